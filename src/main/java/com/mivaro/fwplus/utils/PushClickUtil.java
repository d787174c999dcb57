/*
 * Routes a tapped push notification into the launch login flow by building a LaunchPresenter with
 * a PushLoginListener as its view. The listener's callbacks each open one screen: the main screen
 * after a successful login, the identity guide, or the login screen after clearing the cookie,
 * chat user info and stored user record. All navigation goes through one helper, which falls back
 * to the application context and adds a new-task flag when the caller is not an Activity.
 */
package com.mivaro.fwplus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.login.LoginContact;
import com.mivaro.fwplus.login.identity.IdentityGuideActivity;
import com.mivaro.fwplus.login.launch.LaunchPresenter;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;

public class PushClickUtil {

    /**
     * 点击推送通知后走启动登录流程
     * @param pushLoginListener 登录结果回调
     */
    public static void onNotificationClicked(PushLoginListener pushLoginListener) {
        new LaunchPresenter(pushLoginListener);
    }

    public static class PushLoginListener implements LoginContact.LaunchView {

        /**
         * Used to build intents and may be null; startActivity then falls back to the application
         * context.
         */
        private Context mContext;

        public PushLoginListener(Context context) {
            this.mContext = context;
        }

        @Override
        public void setPresenter(LoginContact.LaunchPresenter presenter) {

        }

        @Override
        public void loginSuccess() {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("index", 2);
            startActivity(mContext, intent);

        }

        @Override
        public void loginSuccess(String loginSuccessMsg) {
            if(!StringUtils.isEmpty(loginSuccessMsg)){
                ToastUtils.showMessage(loginSuccessMsg);
            }
            // The toast is shown only for a non-empty message, but navigation to the main screen
            // happens either way.
            loginSuccess();
        }

        @Override
        public void toIdentity() {
            startActivity(mContext, new Intent(mContext, IdentityGuideActivity.class));
        }

        @Override
        public void toLogin() {
            // Session state is cleared before the login screen opens: the cookie, the chat user
            // info and the locally stored user record.
            NetworkUtils.getInstance().clearLoginCookie();
            YunTaiChatConfig.getInstance(mContext.getApplicationContext()).setUserInfo(null, false);
            UserService.getInstance().deleteLocalUserInfo();
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(mContext, intent);
        }
        private static void startActivity(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (context == null) {
                context = MyApplication.getContext();
            }

            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an Activity from a
            // non-Activity context, or the call throws. setFlags replaces any flags already on the
            // intent rather than adding to them.
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                MyApplication.getContext().startActivity(intent);
            }

        }
    }
}
