/*
 * Shows a splash picture in a container built in code, then either starts LaunchPresenter at once,
 * when the first-launch flag is stored, or first runs the agreement dialog and the intro pager
 * inside the same container. The pager's finish callback stores the flag, removes the pager and
 * starts the presenter, so the flag is only set once the intro ends. The LaunchView callbacks
 * toLogin, toIdentity and loginSuccess each open one screen and finish this activity.
 */
package com.mivaro.fwplus.login.launch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.login.LoginContact;
import com.mivaro.fwplus.login.guide.CustomPresentationPagerFragment;
import com.mivaro.fwplus.login.identity.IdentityGuideActivity;
import com.mivaro.fwplus.custome.guide.SimplePagerFragment;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;

/**
 * The launcher. On the first run it asks for the agreement and shows the intro pages; then
 * LaunchPresenter picks the first screen: login, the identity check or the main screen. A launch
 * from a chat notification (isMsgFromYunxin) opens the message tab after sign-in and hands the
 * push extras (type, messageType, categoryType, pushChannelId, pushLastMsgId, href, userData) on.
 */
public class LaunchActivity extends BaseActivity implements LoginContact.LaunchView,
        SimplePagerFragment.OnPagerFinishListener {

    /** Set once the user agreed and saw the intro pages. */
    public static final String KEY_FIRST_LAUNCH_DONE = "first_launch_done";

    private LoginContact.LaunchPresenter mPresenter;
    private FrameLayout mContainer;
    private boolean mFromPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainer = new FrameLayout(this);
        // The container needs an id because showGuide adds the intro pager into it by that id.
        mContainer.setId(View.generateViewId());
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageResource(R.drawable.launch_bg);
        mContainer.addView(splash, new FrameLayout.LayoutParams(-1, -1));
        setContentView(mContainer);
        mFromPush = getIntent().getBooleanExtra("isMsgFromYunxin", false);

        // Without the flag, the presenter does not start until the user agrees and finishes the
        // intro; only the sure callback moves on.
        if (FWPlusSP.getInstance().getPreferencesVal(KEY_FIRST_LAUNCH_DONE, false)) {
            new LaunchPresenter(this);
        } else {
            ProtocolDialog.showFistInView(this, new ProtocolDialog.OnBtnClick() {
                @Override
                public void sure() {
                    showGuide();
                }
            });
        }
    }

    private void showGuide() {
        getSupportFragmentManager().beginTransaction()
                .add(mContainer.getId(), new CustomPresentationPagerFragment(), CustomPresentationPagerFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onPagerFinished(SimplePagerFragment pager) {
        FWPlusSP.getInstance().putPreferencesVal(KEY_FIRST_LAUNCH_DONE, true);
        // commitAllowingStateLoss lets the pager be removed even after the activity state was
        // saved, at the cost of that change being lost on restore.
        getSupportFragmentManager().beginTransaction().remove(pager).commitAllowingStateLoss();
        mContainer.setVisibility(View.VISIBLE);
        new LaunchPresenter(this);
    }

    @Override
    public void setPresenter(LoginContact.LaunchPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void toLogin() {
        Intent intent = new Intent(this, LoginNewActivity.class);
        intent.putExtra("from_push", mFromPush);
        startActivity(intent);
        finish();
    }

    @Override
    public void toIdentity() {
        startActivity(new Intent(this, IdentityGuideActivity.class));
        finish();
    }

    @Override
    public void loginSuccess() {
        Intent intent = new Intent(this, MainActivity.class);
        if (mFromPush) {
            // All launch extras are copied, push fields included, and index is put after them so
            // it overrides any index they carry.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            intent.putExtra("index", 2);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void loginSuccess(String accountType) {
        // The account type is ignored; every account type goes to the main screen the same way.
        loginSuccess();
    }
}
