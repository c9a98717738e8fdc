// Stand-in for the WeChat SDK (billing): reads WeChat's answer out of an intent.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
