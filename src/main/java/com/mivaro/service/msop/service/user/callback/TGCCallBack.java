/*
 * Receives the outcome of a token request relayed by UserService: the model on success, the
 * network error on failure.
 */
package com.mivaro.service.msop.service.user.callback;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.service.msop.service.user.model.tgc.TGCModel;

/**
 * @TGC Token回调接口类
 */
public interface TGCCallBack {

    public void onSuccess(TGCModel tgcModel);

    public void onFailure(VolleyNetError error);
}
