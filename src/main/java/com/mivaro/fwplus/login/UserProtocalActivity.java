package com.mivaro.fwplus.login;

import android.os.Bundle;

import com.mivaro.fwplus.my.setttings.FwpWebViewActivity;

/**
 * The sign-up agreement: the app's web page on the bundled agreement file.
 */
public class UserProtocalActivity extends FwpWebViewActivity {

    public static final String PROTOCOL_URL = "file:///android_asset/wap-protocol.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("url")) {
            getIntent().putExtra("url", PROTOCOL_URL);
        }
        super.onCreate(savedInstanceState);
    }
}
