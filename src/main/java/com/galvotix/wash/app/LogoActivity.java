/*
 * Splash screen that shows the installed version, asks the server whether an update exists, and
 * then moves on to the introduction or the login screen. onResume either warns that the network is
 * down or sends the current version with Volley. A successful reply goes through the handler,
 * which parses it and then either offers an upgrade dialog or schedules MSG_LOGO_ONTO after 1500
 * ms. Download messages drive the progress dialog and the package installer. gotoMain picks the
 * next screen from a launch counter kept in shared preferences.
 */
package com.galvotix.wash.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.navisdk.R;
import com.galvotix.wash.activity.LoginActivity;
import com.galvotix.wash.entity.VersionInfo;
import com.galvotix.wash.net.DownFileThread;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.UpdateResponse;
import com.galvotix.wash.request.UpdateRequest;
import com.galvotix.wash.utils.DataBuffer;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.L;
import com.galvotix.wash.utils.NetUtils;
import com.galvotix.wash.utils.T;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 洗车服务logo界面
 * 
 */
public class LogoActivity extends Activity {
	private static final String TAG = LogoActivity.class.getSimpleName();
	private SharedPreferences sharedPreferences;
	public static final String SHARED_PREFERENCES_NAME = "GuangfaCarWashAndroid";
	/**
	 * 0 is the value of Context.MODE_PRIVATE, so the preferences file is readable only by this
	 * app.
	 */
	public static final int SHARED_PREFERENCES_MODE = 0;
	private Dialog progressDialog = null;
	public static String source = "";
	/**
	 * Static and filled in init from the installed package's versionName, then sent in the update
	 * request.
	 */
	public static String version;
	private ProgressBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nsdk_layout_dialog);
		sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, SHARED_PREFERENCES_MODE);
		init();
	}

	private void init() {

		
		try {
			// The package is looked up by the GEN_PACKGE constant. If it is not found, the
			// exception is only printed and version keeps whatever it held before.
			version = this.getPackageManager().getPackageInfo(GeJinWashApp.GEN_PACKGE, PackageManager.GET_ACTIVITIES).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TextView txt_version = (TextView) this.findViewById(R.string.nsdk_string_rg_open_gps);
		
		String txtVersion =version;
		// With two or more dots the first and last dots differ, and the text is rebuilt from the
		// part before the last dot, a dot, and the part after it. For example, 1.2.3 gives
		// Version1.2.3 with no space. With one dot or none, the else branch adds a space, e.g. 1.2
		// gives Version 1.2.
		if(version.indexOf(".")!=version.lastIndexOf(".")){
			txtVersion = "Version"+version.substring(0,version.lastIndexOf("."))+"."+version.substring(version.lastIndexOf(".")+1);
		}else{
			txtVersion = "Version "+version;
		}
		
		txt_version.setText(txtVersion);

	}

	/**
	 * NetMess.getAddress is given 17, the request carrying the current version, and a base
	 * address, and its result is used as the URL. The POST has a null body, so the request carries
	 * only what that URL holds. A new queue is created on every call.
	 */
	private void requestring() {
		RequestQueue mQueue = Volley.newRequestQueue(this);
		UpdateRequest request = new UpdateRequest();
		request.setVersion(version);
		String requestUrl = NetMess.getAddress(17, request, "http://203.0.113.10:8042/ExampleAutoPlatform/client!");
		L.d(LogoActivity.class.getSimpleName(), requestUrl);
		JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST, requestUrl, null, createMyReqSuccessListener(), createMyReqErrorListener());
		mQueue.add(myReq);
	}

	private Response.Listener<JSONObject> createMyReqSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				L.d(response.toString());
				// Volley delivers this on the main thread; the reply is still passed to the
				// handler so the MSG_REQUEST_SUCCESS case does all of the parsing.
				handler.sendMessage(handler.obtainMessage(DataBuffer.MSG_REQUEST_SUCCESS, response));
			}
		};

	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				L.d("ddd", error.toString());
				// Any Volley error, not only a timeout, shows the timeout toast, then closes this
				// screen and every activity registered with the application.
				T.showShort(LogoActivity.this, "请求超时");
				LogoActivity.this.finish();
				((GeJinWashApp) LogoActivity.this.getApplication()).exit();
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so coming back to this screen repeats the network check and
		// the update request.
		if (!NetUtils.isNetworkAvailable(this)) {
			handler.sendEmptyMessage(DataBuffer.MSG_INTERPET_RUN);
		} else {

			requestring();

		}
	}

	private void updateClient(final VersionInfo updateInfo) {

		final String url = updateInfo.getDownloadUrl();
		L.d(TAG, url);
		String description = updateInfo.getDescription();// 获取更新说明

		String msgText = description + "<br>";

		// The description goes through Html.fromHtml, so markup sent by the server is rendered.
		// The two labels passed are for the confirm and cancel buttons looked up below.
		final Dialog dialog = DialogTool.createDialog(this, -1, 1, "版本升级", Html.fromHtml(msgText), "确认升级", -1, "取消升级", -1);
		// Outside taps are ignored so the user must choose one of the two buttons.
		dialog.setCanceledOnTouchOutside(false);
		Button cancel = (Button) dialog.findViewById(R.string.nsdk_string_route_option_add_via);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Declining the upgrade continues to the next screen after the same 1500 ms delay
				// used on the other paths.
				handler.sendEmptyMessageDelayed(DataBuffer.MSG_LOGO_ONTO, 1500);
			}
		});
		Button up = (Button) dialog.findViewById(R.string.nsdk_string_navi_dist_const);
		up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				progressDialog = DialogTool.createDialog(LogoActivity.this, -1, 5, "下载进度", Html.fromHtml("正在下载,请稍候......"), null, -1, null, -1);
				bar = (ProgressBar) progressDialog.findViewById(R.string.nsdk_string_navi_route_node_bubble_format);
				Button btnDouwloadBg = (Button) progressDialog.findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
				btnDouwloadBg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						progressDialog.dismiss();
						// Moving to the background only dismisses the dialog and schedules the
						// next screen; nothing here stops the download thread.
						handler.sendEmptyMessageDelayed(DataBuffer.MSG_LOGO_ONTO, 1500);
					}
				});
				// The thread is given the handler, whose progress, storage, error and end cases
				// below update the progress dialog and launch the installer.
				new DownFileThread(LogoActivity.this, handler, url).start();
				dialog.dismiss();
			}
		});

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created on the main thread during construction, so every case can
			// touch dialogs and the progress bar directly.
			switch (msg.what) {
			case DataBuffer.MSG_INTERPET_RUN:
				interpetRun();
				break;
			case DataBuffer.MSG_REQUEST_SUCCESS:
				JSONObject object = (JSONObject) msg.obj;
				L.d(TAG, object.toString());
				UpdateResponse res = new UpdateResponse(object);
				try {
					// A JSONException raised while reading the reply lands in the catch, which
					// shows a parse-error toast and still moves on after 1500 ms.
					res.process(LogoActivity.this);
					if (res.isSuccessed()) {
						VersionInfo versionInfo = res.getVersionInfo();
						if (versionInfo.isNeedUpdate()) {
							updateClient(versionInfo);
						}else {
							L.d(TAG, "不需要刷新");
							T.showShort(LogoActivity.this, "当前为最新版本");
							handler.sendEmptyMessageDelayed(DataBuffer.MSG_LOGO_ONTO, 1500);
						}
					} else {
						L.d(TAG, "返回不成功");
						handler.sendEmptyMessageDelayed(DataBuffer.MSG_LOGO_ONTO, 1500);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					T.showShort(LogoActivity.this, "数据解析出错");
					L.i(LogoActivity.class.getName(), e1.getMessage());
					handler.sendEmptyMessageDelayed(DataBuffer.MSG_LOGO_ONTO, 1500);
				}
				break;
			case DataBuffer.MSG_LOGO_ONTO:
				gotoMain();
				break;
			case DataBuffer.MSG_SD_MEMORY_NOTENOUGH:// 内存空间不足
				final Dialog d1 = DialogTool.createToast(LogoActivity.this, "您的内存卡空间不足，先清理下再来升级吧！");
				Button bt1 = (Button) d1.findViewById(R.string.nsdk_string_navi_dist_const);
				// Both storage cases stop here: the dialog button finishes this screen without
				// going on to login.
				bt1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						d1.dismiss();
						LogoActivity.this.finish();
					}
				});
				progressDialog.dismiss();

				break;
			case DataBuffer.MSG_SDCARD_NOTMOUNT:// 没有内存卡
				final Dialog d2 = DialogTool.createToast(LogoActivity.this, "您的内存卡未挂载，不能保存下载的文件。");
				Button bt2 = (Button) d2.findViewById(R.string.nsdk_string_navi_dist_const);
				bt2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						d2.dismiss();
						LogoActivity.this.finish();
					}
				});
				progressDialog.dismiss();
				break;

			case DataBuffer.MSG_ERROR:// 下载失败
				progressDialog.dismiss();
				T.showShort(LogoActivity.this, "下载失败");
				handler.sendEmptyMessageDelayed(DataBuffer.MSG_LOGO_ONTO, 1500);
				break;
			case DataBuffer.MSG_UPDATE_PROGRESS_BAR:
				int download = msg.arg1;
				bar.setProgress(download);
				break;
			case DataBuffer.MESSAGE_DOWNLOAD_END:
				File file = (File) msg.obj;
				progressDialog.dismiss();
				// Neither branch of this case schedules MSG_LOGO_ONTO; a null file simply closes
				// the progress dialog.
				if (file != null) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					// 调用系统程序安装
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					startActivity(intent);

				}
				break;
			default:
				break;
			}
		};
	};

	protected void interpetRun() {
		// The only button closes this screen and every registered activity, so without a network
		// the app goes no further than the splash screen.
		final Dialog dialag = DialogTool.createToast(LogoActivity.this, "当前网络不可用，请打开网络");
		Button bt = (Button) dialag.findViewById(R.string.nsdk_string_navi_dist_const);
		dialag.show();
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogoActivity.this.finish();
				((GeJinWashApp) LogoActivity.this.getApplication()).exit();
				dialag.dismiss();
			}

		});

	}

	private void gotoMain() {
		L.d(TAG, "userCount---=" + getUsedCount());
		// The counter is 0 until the first gotoMain stores 1, so the introduction appears on the
		// first launch only and every later launch goes to login.
		if (getUsedCount() <= 0) {
			Intent intent = new Intent();
			intent.setClass(this, LeadingActivity.class);
			startActivity(intent);
		}

		else {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}

		// setUsedCount pre-increments its argument, so this stores the current count plus one,
		// e.g. 0 becomes 1.
		setUsedCount(getUsedCount());
		LogoActivity.this.finish();
	}

	public int getUsedCount() {
		// Returns 0 when the key has never been written.
		int count = sharedPreferences.getInt("count", 0);
		return count;
	}

	public void setUsedCount(int count) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("count", ++count);
		// commit writes to storage synchronously on the calling thread, here the main thread.
		editor.commit();
	}
}
