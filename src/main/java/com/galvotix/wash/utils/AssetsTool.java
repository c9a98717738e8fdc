/*
 * Reads an asset file as UTF-8 text and keeps a copy so that numbered placeholders in it can be
 * filled. readAssert must run before replace, which returns null until a read succeeds.
 */
package com.galvotix.wash.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class AssetsTool {
	private String								res;

	private Context context;

	public AssetsTool(Context context, String res) {
		this.context = context;
		this.res = res;
	}

	private String	result	= null;
	private String	TAG		= AssetsTool.class.getSimpleName();

	/**
	 * 替换res资源文件根据要求
	 * @param vals
	 * @return 替换结果
	 */
	public String replace(String[] vals) {
		// Works on a copy so the stored text can be filled again with other values; placeholders
		// are %1$s, %2$s and so on, replaced in index order.
		String newResult = result == null ? null : new String(result);
		if (newResult != null) {
			for (int i = 0; i < vals.length; i++) {
				// Replacement is sequential: with vals {"%2$s", "x"}, %1$s first becomes %2$s and
				// then becomes x.
				newResult = newResult.replace("%" + (i + 1) + "$s", vals[i]);
			}
		}
		return newResult;
	}

	public String readAssert() {
		L.d(TAG, "readAssert");
		AssetManager am = context.getResources().getAssets();
		L.d(TAG, "context.getAssets()" + res);
		String buffer = null;
		try {
			InputStream inputStream = am.open(res);
			Log.i(TAG, "read " + res + "\t" + inputStream);
			int size = inputStream.available();
			byte[] buf = new byte[size];
			int length = inputStream.read(buf);
			inputStream.close();
			Log.i(TAG, "read " + res + " length\t" + length + "-----is.available===" + size);
			buffer = new String(buf, "UTF-8");

			Log.i(getClass().getName(), res + "\t" + buffer);

		} catch (IOException e1) {
			Log.i("cuowu", e1 + "错误信息=============");
		}
		// On IOException buffer stays null, so the stored result is reset to null.
		result = buffer == null ? null : new String(buffer);
		Log.i(getClass().getName(), "read Assert content " + result);
		return buffer;
	}

}
