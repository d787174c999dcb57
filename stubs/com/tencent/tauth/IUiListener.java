// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served: shares go to the QQ app through a plain send intent.
package com.tencent.tauth;

/** Result of a QQ request. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
