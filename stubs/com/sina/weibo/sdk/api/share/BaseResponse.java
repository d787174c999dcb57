// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: shares go to the Weibo app through a plain send intent.
package com.sina.weibo.sdk.api.share;

/** Answer of the Weibo app to a share: errCode 0 done, 1 cancelled, 2 failed. */
public class BaseResponse {
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

    public int errCode;
    public String errMsg;
}
