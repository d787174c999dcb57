/*
 * Groups the contract interfaces that pair each login-flow presenter with its view: a launch
 * screen that routes to login or identity, the login screen itself, and an identity screen that
 * hosts web content. Each view is typed on its presenter through BaseView, so they are wired as
 * matched pairs.
 */
package com.mivaro.fwplus.login;

import android.widget.LinearLayout;

import com.mivaro.fwplus.base.BasePresenter;
import com.mivaro.fwplus.base.BaseView;

public class LoginContact {

    public interface LaunchPresenter extends BasePresenter {

        void start();
    }

    public interface LaunchView extends BaseView<LaunchPresenter> {

        void toLogin();

        void toIdentity();

        void loginSuccess();

        void loginSuccess(String accountType);
    }

    interface LoginPresenter extends BasePresenter {

        void requestNeedVerifyCode(String account);

        void sendLogonReq(String account, String password, String graphCheckCode, String sdkSlideCode, String uuidNo);

        void sendUnionLogin(String code);
    }

    interface LoginView extends BaseView<LoginPresenter> {

        void loginSuccess();

        void loginSuccess(String tag);

        /**
         * LoginPresenter fills the last two arguments from the login response only when the server
         * rejects the login; for other failures it passes null and 0.
         */
        void loginFail(String logDetail, String loginVerifyCode, int failNum);

        void showVerifyCodeLayout(boolean needVerifyCode, boolean useSlideVerifyCode);

        void toIdentity();

    }

    public interface IdentityPresenter extends BasePresenter {

        void loadUrl(LinearLayout linearLayout);

    }

    public interface IdentityView extends BaseView<IdentityPresenter> {

        void toHome();

        void showTitle(String title);
    }
}
