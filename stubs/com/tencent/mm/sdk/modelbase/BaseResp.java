// Stand-in for the WeChat SDK (billing): an answer from WeChat (type 5 is a payment; errCode 0 is paid).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	private final int type;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() { return type; }
}
