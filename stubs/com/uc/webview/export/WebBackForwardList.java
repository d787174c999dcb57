// Stand-in for the UC WebView SDK (com.uc.webview.export), which is not served: hands on to Android's own WebView.
package com.uc.webview.export;

/** The page history of a web view. */
public class WebBackForwardList {
    private final android.webkit.WebBackForwardList mList;

    public WebBackForwardList(android.webkit.WebBackForwardList list) {
        mList = list;
    }

    public int getCurrentIndex() {
        return mList == null ? -1 : mList.getCurrentIndex();
    }

    public int getSize() {
        return mList == null ? 0 : mList.getSize();
    }

    public String getUrlAt(int index) {
        return mList == null || mList.getItemAtIndex(index) == null ? null : mList.getItemAtIndex(index).getUrl();
    }
}
