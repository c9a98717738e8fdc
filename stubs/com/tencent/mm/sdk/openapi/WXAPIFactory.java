// Stand-in for the WeChat SDK (billing): an answer arrives as intent extras _wxapi_command_type (int) and _wxapi_baseresp_errcode (int); nothing here pays.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean handleIntent(Intent it, IWXAPIEventHandler h) {
				if (it == null || !it.hasExtra("_wxapi_command_type")) return false;
				h.onResp(new BaseResp(it.getIntExtra("_wxapi_command_type", 0), it.getIntExtra("_wxapi_baseresp_errcode", -1)));
				return true;
			}
		};
	}
}
