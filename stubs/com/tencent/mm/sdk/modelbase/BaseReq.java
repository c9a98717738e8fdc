// Stand-in for the WeChat SDK (billing): a request from WeChat; none is ever delivered.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
