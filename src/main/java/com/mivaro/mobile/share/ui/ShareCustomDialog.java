package com.mivaro.mobile.share.ui;

import android.view.View;

import com.mivaro.mobile.components.dialog.CustomDialog;

/**
 * The share screens' confirm dialog: a CustomDialog under its own name.
 */
public class ShareCustomDialog extends CustomDialog {

    private static final String NAME = "ShareCustomDialog";

    @Override
    public String getName() {
        return NAME;
    }

    public static class Builder {
        private final CustomDialog.Builder mBuilder = new CustomDialog.Builder();

        public Builder setTitle(CharSequence title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setLeftButton(CharSequence text, View.OnClickListener listener) {
            mBuilder.setLeftButton(text, listener);
            return this;
        }

        public Builder setRightButton(CharSequence text, View.OnClickListener listener) {
            mBuilder.setRightButton(text, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public ShareCustomDialog create() {
            return mBuilder.fill(new ShareCustomDialog());
        }
    }
}
