// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: shares go to the Weibo app through a plain send intent.
package com.sina.weibo.sdk.api.share;

/** Receivers of Weibo answers. */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
