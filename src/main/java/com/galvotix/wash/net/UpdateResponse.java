/*
 * Parses a version-check reply into a VersionInfo made with the response, so getVersionInfo
 * returns the same object before and after process.
 */
package com.galvotix.wash.net;

import android.content.Context;

import com.galvotix.wash.entity.VersionInfo;
import com.galvotix.wash.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResponse extends ShengdaResponse {
	private VersionInfo versionInfo = new VersionInfo();
	public UpdateResponse(JSONObject jsonobject) {
		super(jsonobject);
	}
	public VersionInfo getVersionInfo(){
		return versionInfo;
	}
	@Override
	public void process(Context context) throws JSONException {
		JSONObject jo = getJsonobject();
		// A missing resultCode throws; SUCCESS marks success and need-update and copies download,
		// description and version, NOT_HAVE_FORMAL_VERSION marks failure, and any other code
		// counts as success with no update.
		String resultCode = jo.getString("resultCode");
		L.d(getClass().getName(), "resultCode" + resultCode);
		if (resultCode.equals("SUCCESS")) {// 有新版本
			isSuccessed = true;// 解析成功也要设置
			versionInfo.setNeedUpdate(true);
			versionInfo.setDownloadUrl(jo.getString("download"));
			versionInfo.setDescription(jo.getString("description"));
			versionInfo.setVersion(jo.getString("version"));
		} else if(resultCode.equals("NOT_HAVE_FORMAL_VERSION")){
			isSuccessed = false;
			versionInfo.setNeedUpdate(false);
		} else{
			isSuccessed = true;// 解析成功也要设置
			versionInfo.setNeedUpdate(false);
		}
	}

}
