// Stand-in for the WeChat SDK: keeps the requests sent; no result comes back.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
