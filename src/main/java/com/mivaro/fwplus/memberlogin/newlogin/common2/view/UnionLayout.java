/*
 * Builds a row of third-party login icons once, in the constructor, from four switch values and
 * from which of three app packages are installed. When none of the three is both switched on and
 * installed, the row holds only the fallback icons from createDefault. Otherwise it shows one icon
 * per installed app, then a more icon that removes itself when tapped and appends the fallback
 * icons. Every tap goes through getDispose, which lazily creates a UnionDispose bound to the
 * activity from setActivity, so taps do nothing until a live activity has been set. Each icon
 * added is also reported to StatistUtil as an exposure.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.common2.assistant.UnionDispose;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * 登录注册页底部登录第三方布局
 */

public class UnionLayout extends LinearLayout {

    /**
     * Created on the first getDispose call that finds a live activity, and reused after that.
     */
    private UnionDispose mUnionDispose;
    private SuningBaseActivity mActivity;
    private Context context;

    /**
     * Only needs to happen before the first icon tap, because the icons are built in the
     * constructor but the UnionDispose is created on demand.
     */
    public void setActivity(SuningBaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Both constructors build the icons at once, so switch values that change afterwards do not
     * affect this instance.
     */
    public UnionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public UnionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        createUnionLayout();
    }

    private void createUnionLayout() {
        // The second argument is the value used when a switch has none: the first two options
        // default to "1" (on) and the last two to "0" (off).
        String wxSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("weixinLogin", "1");
        String qqSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("QQLogin", "1");
        String yfbSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("eppLogin", "0");
        String zfbSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("NewAliPayLogin", "0");
        final boolean shouldWx = "1".equals(wxSwitch);
        final boolean shouldQq = "1".equals(qqSwitch);
        final boolean shouldZfb = "1".equals(zfbSwitch);
        final boolean shouldYfb = "1".equals(yfbSwitch);
        // Install checks run only for switched-on options, so a switched-off app counts as not
        // installed; the yfb option has no install check and is gated only by its switch.
        final boolean isWxAppInstalled = shouldWx ? CUtils.isInstall(context, "com.tencent.mm") : false; // 微信
        final boolean isQqAppInstalled = shouldQq ? CUtils.isInstall(context, "com.tencent.mobileqq") : false; // QQ
        final boolean isZfbAppInstalled = shouldZfb ? CUtils.isInstall(context, "com.eg.android.AlipayGphone") : false; // 支付宝
        // For example, with every switch on but none of the three packages installed, the row is
        // built directly by createDefault and no more icon appears.
        boolean isNoneAppInstall = !isWxAppInstalled && !isQqAppInstalled && !isZfbAppInstalled; // 均未安装
        if (isNoneAppInstall) {
            createDefault(shouldYfb);
        } else {
            // Each app icon is a 33dp square with a 27dp right margin, and this one params object
            // is shared by all of them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 33), DimenUtils.dip2px(context, 33));
            params.rightMargin = DimenUtils.dip2px(context, 27);
            if (isWxAppInstalled) { // 微信
                ImageView imageView = new ImageView(context);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getDispose() != null) {
                            getDispose().wxLoginClicked();
                        }
                    }
                });
                imageView.setImageResource(R.drawable.login_union_new_wx);
                addView(imageView, params);
                StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr9");
            }
            if (isQqAppInstalled) { // QQ
                ImageView imageViewQq = new ImageView(context);
                imageViewQq.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getDispose() != null) {
                            getDispose().qqLoginClicked();
                        }
                    }
                });
                imageViewQq.setImageResource(R.drawable.login_union_new_qq);
                addView(imageViewQq, params);
                StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr10");
            }
            if (isZfbAppInstalled) { // 支付宝
                ImageView imageViewZfb = new ImageView(context);
                imageViewZfb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getDispose() != null) {
                            getDispose().zfbLoginClicked();
                        }
                    }
                });
                imageViewZfb.setImageResource(R.drawable.login_union_new_zfb);
                addView(imageViewZfb, params);
                StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr11");
            }

            // The more icon comes last and has no right margin. For example, with only the first
            // app installed the row reads [app, more]; after tapping more it reads [app, yfb if
            // switched on, md].
            final ImageView imageViewMore = new ImageView(context);
            imageViewMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "ndxdlfr12");
                    // Removes itself before adding the fallback icons, so it works only once and
                    // the fallback icons take its place at the end of the row.
                    UnionLayout.this.removeView(imageViewMore);
                    createDefault(shouldYfb);
                }
            });
            imageViewMore.setImageResource(R.drawable.login_union_new_more);
            LayoutParams imageViewMoreLayoutParams = new LayoutParams(DimenUtils.dip2px(context, 33), DimenUtils.dip2px(context, 33));
            addView(imageViewMore, imageViewMoreLayoutParams);
            StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr12");
        }
    }

    /**
     * Appends the optional yfb icon (with the 27dp margin), then the md icon, which is always
     * added and comes last with no trailing margin.
     */
    private void createDefault(boolean shouldYfb) {
        if (shouldYfb) {
            ImageView imageViewYfb = new ImageView(context);
            imageViewYfb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getDispose() != null) {
                        getDispose().yfbLoginClicked();
                    }
                }
            });
            imageViewYfb.setImageResource(R.drawable.login_union_new_yfb);
            LinearLayout.LayoutParams imageViewYfbLayoutParams = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 33), DimenUtils.dip2px(context, 33));
            imageViewYfbLayoutParams.rightMargin = DimenUtils.dip2px(context, 27);
            addView(imageViewYfb, imageViewYfbLayoutParams);
            StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr13");
        }

        ImageView imageViewMd = new ImageView(context);
        imageViewMd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDispose() != null) {
                    getDispose().memberCardLoginClick();
                }
            }
        });
        imageViewMd.setImageResource(R.drawable.login_union_new_md);
        LinearLayout.LayoutParams imageViewMdLayoutParams = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 33), DimenUtils.dip2px(context, 33));
        addView(imageViewMd, imageViewMdLayoutParams);
        StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr14");
    }

    /**
     * Returns null while no activity has been set or the activity is finishing, and every click
     * handler checks for that; once created, the cached instance is returned even if the activity
     * later finishes.
     */
    public UnionDispose getDispose() {
        if (mUnionDispose == null) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mUnionDispose = new UnionDispose();
                mUnionDispose.setActivity(mActivity);
            }
        }
        return mUnionDispose;
    }
}
