/*
 * Downloads one file by HTTP GET on its own thread into an update folder on the SD card, reporting
 * each stage to the given Handler as DataBuffer message codes: card missing or too small, a
 * percent per chunk read, errors, and a final message carrying the written File. run prepares a
 * Looper first and enters Looper.loop at the end. isSdMemoryEnough decides whether writing starts;
 * isLocalMemoryEnough and filesize are standalone helpers.
 */
package com.galvotix.wash.net;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.galvotix.wash.utils.DataBuffer;
import com.galvotix.wash.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

@SuppressLint("SdCardPath")
public class DownFileThread extends Thread {
	private Context context;
	private Handler handler;
	private String url;

	public DownFileThread(Context context, Handler handler, String url) {
		this.context = context;
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void run() {
		super.run();
		Looper.prepare();
		try {
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			File file = null;
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			// getContentLength gives -1 when the server sends no length; then the space check
			// needs only the 10 KiB margin and progress stays 0.
			int length = conn.getContentLength();
			if (FileUtils.checkSDCard()) {
				if (isSdMemoryEnough(length)) {
					File dir = FileUtils
							.creatSDDir("/sdcard/update");
					file = new File(dir, fileName);
					if (file.exists())
						file.delete();
				} else {
					handler.sendEmptyMessage(DataBuffer.MSG_SD_MEMORY_NOTENOUGH);
				}
			} else {
				handler.sendEmptyMessage(DataBuffer.MSG_SDCARD_NOTMOUNT);
			}
			// file stays null when the card is missing or short of space, so nothing is read and
			// no end message follows that failure code.
			if (null != file) {
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buf = new byte[2048];
				conn.connect();
				int responseCode = conn.getResponseCode();
				if (responseCode < 400) {
					int count = 0;
					int numRead;
					while ((numRead = is.read(buf)) != -1) {
						fos.write(buf, 0, numRead);
						count += numRead;
						// Long arithmetic keeps count*100 from overflowing int on large files:
						// 1,024 of 4,096 bytes gives 25.
						int progress = length > 0 ? (int) (count * 100L / length) : 0;
						handler.sendMessage(handler.obtainMessage(
								DataBuffer.MSG_UPDATE_PROGRESS_BAR,
								progress, 0));
					}
				} else {
					handler.sendEmptyMessage(DataBuffer.MSG_ERROR);
				}
				// Also reached after a code of 400 or higher, so the handler then gets MSG_ERROR
				// followed by MESSAGE_DOWNLOAD_END with the empty file.
				is.close();
				fos.close();
				conn.disconnect();
				handler.sendMessage(handler.obtainMessage(
						DataBuffer.MESSAGE_DOWNLOAD_END, file));
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(DataBuffer.MSG_ERROR);
		} catch (IOException e) {
			handler.sendEmptyMessage(DataBuffer.MSG_ERROR);
		}
		// Blocks here running the prepared Looper until it is quit, so the thread does not end by
		// itself.
		Looper.loop();
	}

	/*
	 * 判断SD卡的空间
	 */
	public boolean isSdMemoryEnough(int length) {
		// 获得SD卡的路径
		File path = Environment.getExternalStorageDirectory();
		StatFs statfs = new StatFs(path.getPath());
		// 获取一个block的大小，单位为byte
		int size = statfs.getBlockSize();
		// 获得block的个数
		long availaBlock = statfs.getAvailableBlocks();
		// Free bytes are block size times available blocks, e.g. 4,096 × 1,000 = 4,096,000; the
		// int is widened to long first.
		long sd_kbyte_size = size * availaBlock;
		int extend_size = 10 * 1024;
		// Requires a 10,240-byte margin above the file: a 5,000,000-byte download needs at least
		// 5,010,240 free.
		return sd_kbyte_size >= length + extend_size;
	}

	/*
	 * 判断本地内存是否足够
	 */
	public boolean isLocalMemoryEnough(int length) {
		boolean result;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		long avasize = mi.availMem;
		if (avasize > length) {
			result = true;
		} else {

			result = false;
		}
		return result;
	}

	public String[] filesize(long kbyte) {
		String[] fileizes = new String[2];
		String str = "";
		// Divides by 1024 at most twice, truncating: 3,145,728 gives {"3", "MB"}, 2,000 gives
		// {"1", "KB"}, 500 gives {"500", ""}.
		if (kbyte >= 1024) {
			str = "KB";
			kbyte = kbyte / 1024;
			if (kbyte >= 1024) {
				str = "MB";
				kbyte = kbyte / 1024;
			}
		}
		java.text.DecimalFormat df = new java.text.DecimalFormat();
		// 每三位一组分隔（逗号）
		df.setGroupingSize(3);
		fileizes[0] = String.valueOf(df.format(kbyte));
		fileizes[1] = str;
		return fileizes;
	}
}
