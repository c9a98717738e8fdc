/*
 * Checks whether external storage is mounted and creates a directory under its root.
 */
package com.galvotix.wash.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	/**
	 * SD卡是否挂载
	 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 在SD卡上创建目录
	 */
	public static File creatSDDir(String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		// The return value is not checked, so the File comes back whether the directory was made,
		// already existed or could not be created.
		dir.mkdirs();
		return dir;
	}

}
