/*
 * Handles a tap on a Huawei offline push notification. It passes a listener bound to this activity
 * to PushClickUtil.onNotificationClicked, then calls finish so the activity does not stay in the
 * back stack.
 */
package com.mivaro.fwplus.push;

import android.os.Bundle;

import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.utils.PushClickUtil;

// 华为点击离线推送通知栏消息后的响应界面
public class HuaweiPushNotifyActivity extends BaseActivity {

    private PushClickUtil.PushLoginListener mPushListener = new PushClickUtil.PushLoginListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushClickUtil.onNotificationClicked(mPushListener);

        finish();

    }

}
