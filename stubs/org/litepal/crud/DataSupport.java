// Stand-in for LitePal (not served): a small ORM on SQLite; a table per class from its declared fields, made on first use.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.litepal.LitePalApplication;

/**
 * Keeps every model in one fixed litepal.db file and, on each access, creates a class's table from
 * its String, number and boolean fields, unlike LitePal, which takes the database name and model
 * list from litepal.xml. A declared field named id is skipped here, so it is never filled; the row
 * id is held only in baseObjId.
 */
public class DataSupport {
	private static SQLiteDatabase db;
	private static Context dbContext;
	private long baseObjId;

	public static class Query {
		private final String[] conditions;

		Query(String[] conditions) { this.conditions = conditions; }

		public <T> List<T> find(Class<T> cls) {
			List<T> out = new ArrayList<T>();
			Cursor c = db(cls).query(cls.getSimpleName(), null, clause(conditions), args(conditions), null, null, "id");
			try {
				while (c.moveToNext()) {
					T o = cls.getDeclaredConstructor().newInstance();
					((DataSupport) o).baseObjId = c.getLong(c.getColumnIndex("id"));
					for (Field f : fields(cls)) {
						int i = c.getColumnIndex(f.getName());
						if (i < 0 || c.isNull(i)) continue;
						Class<?> t = f.getType();
						f.set(o, t == String.class ? c.getString(i) : t == int.class || t == Integer.class ? (Object) c.getInt(i)
								: t == long.class || t == Long.class ? (Object) c.getLong(i) : t == double.class || t == Double.class
								? (Object) c.getDouble(i) : t == float.class || t == Float.class ? (Object) c.getFloat(i) : (Object) (c.getInt(i) != 0));
					}
					out.add(o);
				}
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			} finally {
				c.close();
			}
			return out;
		}
	}

	public static Query where(String... conditions) { return new Query(conditions); }

	public boolean save() {
		ContentValues cv = values(false);
		if (baseObjId > 0) return db(getClass()).update(getClass().getSimpleName(), cv, "id=?", new String[] { "" + baseObjId }) > 0;
		baseObjId = db(getClass()).insert(getClass().getSimpleName(), null, cv);
		return baseObjId > 0;
	}

	public int updateAll(String... conditions) {
		ContentValues cv = values(true);
		if (cv.size() == 0) return 0;
		return db(getClass()).update(getClass().getSimpleName(), cv, clause(conditions), args(conditions));
	}

	private ContentValues values(boolean onlySet) {
		ContentValues cv = new ContentValues();
		try {
			for (Field f : fields(getClass())) {
				Object v = f.get(this);
				if (onlySet && (v == null || f.getType().isPrimitive() && (Boolean.FALSE.equals(v)
						|| v instanceof Number && ((Number) v).doubleValue() == 0))) continue;
				if (v == null) cv.putNull(f.getName());
				else if (v instanceof String) cv.put(f.getName(), (String) v);
				else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
				else if (v instanceof Double || v instanceof Float) cv.put(f.getName(), ((Number) v).doubleValue());
				else cv.put(f.getName(), ((Number) v).longValue());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return cv;
	}

	private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class, long.class,
			Long.class, double.class, Double.class, float.class, Float.class, boolean.class, Boolean.class);

	private static List<Field> fields(Class<?> cls) {
		List<Field> fs = new ArrayList<Field>();
		for (Field f : cls.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || !TYPES.contains(f.getType())
					|| f.getName().equalsIgnoreCase("id")) continue;
			f.setAccessible(true);
			fs.add(f);
		}
		return fs;
	}

	private static String clause(String[] c) { return c.length > 0 ? c[0] : null; }

	private static String[] args(String[] c) { return c.length > 1 ? Arrays.copyOfRange(c, 1, c.length) : null; }

	private static synchronized SQLiteDatabase db(Class<?> cls) {
		Context ctx = LitePalApplication.getContext();
		if (db == null || dbContext != ctx || !db.isOpen()) {
			db = ctx.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
			dbContext = ctx;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + cls.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields(cls)) {
			Class<?> t = f.getType();
			sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
					: t == double.class || t == Double.class || t == float.class || t == Float.class ? " REAL" : " INTEGER");
		}
		db.execSQL(sql.append(")").toString());
		return db;
	}
}
