/*
 * Shows a dialog built from a MsgSecretBean: title text, an optional image loaded by URL, a close
 * image and a detail button. Callers must set the bean and the cancel listener before the dialog
 * is first shown. onCreate reads both once, through setDialogContext, and nothing applies them
 * again later. The detail button records a click statistic, routes to a page parsed from the
 * bean's page-routing string, and then dismisses the dialog.
 */
package com.mivaro.mobile.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.bean.common.MsgSecretBean;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.net.URLDecoder;

/**
 * @Description: 消息保密弹框
 */
public class MsgSecretDialog extends AlertDialog {

    private Context mContext;
    private TextView mSecretTitle;
    private ImageView mCloseImg;
    private Button mSecretDetailBtn;
    /**
     * This listener is attached to the close image only when a bean is present at creation time.
     */
    private View.OnClickListener mCancelListener;
    private MsgSecretBean mMsgSecretInfo;

    private MsgSecertImageView mMsgSecertImageView;

    public MsgSecretDialog(Context context) {
        super(context);
        mContext = context;
    }

    public MsgSecretDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_secret);
        initView();
        // The back key and outside touches cannot dismiss the dialog, so closing relies on the
        // close image listener, the detail button or a dismiss call from the owner.
        setCancelable(false);
        setDialogContext();
    }

    private void initView() {
        mMsgSecertImageView = (MsgSecertImageView)findViewById(R.id.secret_img);
        mSecretTitle = (TextView)findViewById(R.id.secret_title);
        mSecretDetailBtn = (Button)findViewById(R.id.secret_detail);
        mCloseImg = (ImageView)findViewById(R.id.close_img);
        mSecretDetailBtn.setOnClickListener(mDetailBtnOnClickListener);
    }

    /**
     * With no bean set, the layout keeps its inflated defaults, the close image gets no listener
     * and no image load starts.
     */
    private void setDialogContext() {
        if (mMsgSecretInfo != null) {
            mSecretTitle.setText(mMsgSecretInfo.getContent());
            mCloseImg.setOnClickListener(mCancelListener);

            if (!TextUtils.isEmpty(mMsgSecretInfo.getImpUrl())) {
                Meteor.with(mContext).
                        loadImage(mMsgSecretInfo.getImpUrl(),mMsgSecertImageView);
            }

        }
    }

    /**
     * @Description: 取消弹框按钮监听
     * @param listener
     */
    public void setCancelBtnListener(View.OnClickListener listener) {
        this.mCancelListener = listener;

    }

    /**
     * @Description: bean类
     * @param msgSecretInfo
     */
    public void setMsgSecretInfo(MsgSecretBean msgSecretInfo) {
        this.mMsgSecretInfo = msgSecretInfo;
    }


    /***
     * @Description: 获取弹框
     * @param context
     * @return
     */
    public static MsgSecretDialog createUpgradeDialog(Context context) {
        return new MsgSecretDialog(context);
    }

    /**
     * @Description: dp转px
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3.5 dp
        // at density 3.0 gives 10.5 + 0.5 = 11 px.
        return (int) (dpValue * scale + 0.5f);
    }

    private View.OnClickListener mDetailBtnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mMsgSecretInfo != null) {
                String activityNo = mMsgSecretInfo.getActivityNo();
                StatisticsTools.setClickEvent("2018841007_" + activityNo);

                String[] paramsArr = null;

                // Page routing is split on '&'. The first part is the route. Only when there are
                // exactly two parts is the second part URL-decoded as UTF-8 into the "adId" extra.
                // For example, "route&a%20b" routes to "route" with adId "a b".
                if (!TextUtils.isEmpty(mMsgSecretInfo.getPageRouting())){
                    paramsArr = mMsgSecretInfo.getPageRouting().split("&");
                }

                if (paramsArr != null) {
                    Bundle bundle = new Bundle();
                    if (paramsArr.length == 2) {
                        try {
                            String paramValue = URLDecoder.decode(paramsArr[1], "UTF-8");
                            bundle.putString("adId", paramValue);
                        } catch (Exception e) {
                            SuningLog.e("MsgSecretDialog" , e);
                        }
                    }
                    BaseModule.pageRouter(mContext, 0, paramsArr[0], bundle);
                }
            }

            // This runs whether or not a bean or a route exists, so every tap on the detail button
            // closes the dialog.
            dismiss();
        }
    };
}
