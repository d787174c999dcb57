/*
 * Shows a connection-conflict notice as an activity styled like a dialog, reusing a generic dialog
 * layout with its title hidden. The left button, labelled with the confirm text, just closes it.
 * The right button reads the user info from YunTaiChatConfig and stores it back through
 * setUserInfo with the flag true before closing.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.vfast.R;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;

/**
 * 
 * 该activity为连接冲突的时候提示用户的dialog,使用activity来充当弹出框
 */
public class ConnectConflictDialogActivity extends Activity {

    private Button mCancelBtn;
    private Button mReLoginBtn;
    private TextView mTips;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_custom);
        // Touching outside the dialog does not close it, so the user must choose one of the two
        // buttons.
        this.setFinishOnTouchOutside(false);
        findViewById(R.id.tv_cdialog_title).setVisibility(View.GONE);
        mTips = (TextView) findViewById(R.id.tv_cdialog_content);
        // Texts come from com.mivaro.fwplus.R, while the layout and view ids come from
        // com.mivaro.vfast.R.
        mTips.setText(getString(com.mivaro.fwplus.R.string.yx_tip_connect_conflict));

        mCancelBtn = (Button) findViewById(R.id.btn_cdialog_left);
        mReLoginBtn = (Button) findViewById(R.id.btn_cdialog_right);
        mReLoginBtn.setText(com.mivaro.fwplus.R.string.relogin_yx);
        mCancelBtn.setText(R.string.app_dialog_confirm);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });

        mReLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The same user info is read and then written back unchanged; only the true
                // argument to setUserInfo differs from a plain read.
                YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(ConnectConflictDialogActivity.this).getUserInfo();
                // 重新登录
                YunTaiChatConfig.getInstance(getApplicationContext()).setUserInfo(userInfo, true);
                finish();
            }
        });

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
