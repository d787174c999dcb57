/*
 * Hosts the identity-verification web page. On creation it blocks screenshots, builds an
 * IdentityPresenter that registers itself back through setPresenter, and asks it to load the page
 * into the container layout. The presenter then calls showTitle as page titles arrive and toHome
 * once verification completes.
 */
package com.mivaro.fwplus.login.identity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.login.LoginContact;
import com.mivaro.fwplus.utils.ActivityManager;
import com.mivaro.fwplus.utils.StringUtils;

/**
 * 卖场身份认证页面
 */

public class IdentityActivity extends BaseActivity implements LoginContact.IdentityView {

    private LoginContact.IdentityPresenter mPresenter;
    private LinearLayout mLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_identity, true);
        init();
    }

    public void init(){
        setSatelliteMenuVisible(false);
        // The presenter's constructor calls setPresenter on this activity, so mPresenter is set
        // before loadUrl below uses it. For that reason the new object needs no local variable.
        new IdentityPresenter(this);
        mLinearLayout = (LinearLayout) findViewById(R.id.container);
        mPresenter.loadUrl(mLinearLayout);
    }

    @Override
    public void setPresenter(LoginContact.IdentityPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void toHome() {
        displayAlertMessag(getString(R.string.identity_sucess),getString(R.string.to_home),v -> {
            startActivity(new Intent(IdentityActivity.this, MainActivity.class));
            ActivityManager.getInstance().popOtherActivity();
        });
    }

    @Override
    public void showTitle(String title) {
        // An empty title from the page falls back to the authority_title string, so the header is
        // never left blank.
        if (!StringUtils.isEmpty(title)){
            setHeaderTitle(title);
        }else {
            setHeaderTitle(getString(R.string.authority_title));
        }
    }


}
