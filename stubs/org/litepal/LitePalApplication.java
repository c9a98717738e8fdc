// Stand-in for LitePal (not served): the application whose context holds the ORM's database.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	public static Context getContext() { return context; }
}
