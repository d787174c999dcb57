/*
 * Builds a horizontal row of login icons from remote switches and app-install checks, and passes
 * taps to a lazily created UnionDispose. The constructor lays out the icons at once, but taps only
 * act after setActivity, because getDispose needs the activity. When any of the wx, qq or zfb
 * icons qualifies, those icons appear followed by a more icon that replaces itself with the icons
 * from createDefault. Otherwise the createDefault icons are shown straight away. Every icon sends
 * an exposure event when it is added.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.view;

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
import com.mivaro.fwplus.memberlogin.newlogin.common.assistant.UnionDispose;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DimenUtils;

public class UnionLayout extends LinearLayout {

    private Context context;
    private SuningBaseActivity mActivity;
    private UnionDispose mUnionDispose;

    public void setActivity(SuningBaseActivity activity) {
        mActivity = activity;
    }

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
        String wxSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("weixinLogin", "1");
        String qqSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("QQLogin", "1");
        String yfbSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("eppLogin", "0");
        String zfbSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("NewAliPayLogin", "0");
        // A switch counts as on only when its value equals "1" exactly.
        boolean shouldWx = "1".equals(wxSwitch);
        boolean shouldQq = "1".equals(qqSwitch);
        boolean shouldZfb = "1".equals(zfbSwitch);
        boolean shouldYfb = "1".equals(yfbSwitch);

        // An enabled wx, qq or zfb switch still needs its app package installed; yfb has no
        // install check.
        if (shouldWx) {
            shouldWx = CUtils.isInstall(context, "com.tencent.mm");
        }
        if (shouldQq) {
            shouldQq = CUtils.isInstall(context, "com.tencent.mobileqq");
        }
        if (shouldZfb) {
            shouldZfb = CUtils.isInstall(context, "com.eg.android.AlipayGphone");
        }
        // Example: wx on and installed, qq on but not installed, zfb off gives wx then more. When
        // none qualifies, the more icon is skipped and the default icons are added directly.
        if (!shouldWx && !shouldQq && !shouldZfb) {
            createDefault(shouldYfb);
            return;
        }

        // 33dp square icons with a 27dp gap on the right; this one params object is shared by the
        // three optional icons.
        LayoutParams marginParams = new LayoutParams(DimenUtils.dip2px(context, 33), DimenUtils.dip2px(context, 33));
        marginParams.rightMargin = DimenUtils.dip2px(context, 27);
        if (shouldWx) {
            ImageView imageViewWx = new ImageView(context);
            imageViewWx.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getDispose() != null) {
                        getDispose().wxLoginClicked();
                    }
                }
            });
            imageViewWx.setImageResource(R.drawable.login_union_new_wx);
            addView(imageViewWx, marginParams);
            StatistUtil.exposureClick("1Jej", "dxdlfr", "dxdlfr9");
        }
        if (shouldQq) {
            ImageView imageVieQq = new ImageView(context);
            imageVieQq.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getDispose() != null) {
                        getDispose().qqLoginClicked();
                    }
                }
            });
            imageVieQq.setImageResource(R.drawable.login_union_new_qq);
            addView(imageVieQq, marginParams);
            StatistUtil.exposureClick("1Jej", "dxdlfr", "dxdlfr10");
        }
        if (shouldZfb) {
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
            addView(imageViewZfb, marginParams);
            StatistUtil.exposureClick("1Jej", "dxdlfr", "dxdlfr11");
        }
        // The more icon gets no right margin since it ends the row.
        final ImageView imageViewMore = new ImageView(context);
        imageViewMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //snmetric添加更多登录方式切换页面点位
                StatistUtil.setSPMClick("1Jej","dxdlfr","dxdlfr12");
                // Removing itself before appending puts the default icons after the ones already
                // shown, e.g. wx, yfb, md. shouldYfb is the value read when the row was built.
                removeView(imageViewMore);
                createDefault(shouldYfb);
            }
        });
        imageViewMore.setImageResource(R.drawable.login_union_new_more);
        addView(imageViewMore, new LayoutParams(DimenUtils.dip2px(context, 33), DimenUtils.dip2px(context, 33)));
        StatistUtil.exposureClick("1Jej", "dxdlfr", "dxdlfr12");
    }

    /**
     * Adds the yfb icon only when its switch is on, then always adds the md icon, which ends the
     * row and so has no right margin.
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

            LayoutParams layoutParamsYfb = new LayoutParams(DimenUtils.dip2px(context, 33), DimenUtils.dip2px(context, 33));
            layoutParamsYfb.rightMargin = DimenUtils.dip2px(context, 27);
            addView(imageViewYfb, layoutParamsYfb);
            StatistUtil.exposureClick("1Jej","dxdlfr","dxdlfr13");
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
        LayoutParams layoutParamsMd = new LayoutParams(DimenUtils.dip2px(context, 33), DimenUtils.dip2px(context, 33));
        addView(imageViewMd, layoutParamsMd);
        StatistUtil.exposureClick("1Jej","dxdlfr","dxdlfr14");
    }

    /**
     * Created on first use and reused afterwards. It returns null, so the tap is ignored, while no
     * activity is set or the activity is finishing. Once created, it is kept even if the activity
     * later finishes.
     */
    public UnionDispose getDispose() {
        if (mUnionDispose == null && mActivity != null && !mActivity.isFinishing()) {
            mUnionDispose = new UnionDispose();
            mUnionDispose.setActivity(mActivity);
        }
        return mUnionDispose;
    }
}
