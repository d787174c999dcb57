// Stand-in for the PPTV feedback SDK (com.zalnera.feedback, not available).
package com.zalnera.feedback;

public interface FeedBackListener {
    void onSuccess(int result);

    void onFail(String error);
}
