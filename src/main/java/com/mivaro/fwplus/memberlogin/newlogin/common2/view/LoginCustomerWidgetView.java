/*
 * Shows a customer-service icon that, when tapped, opens a customer-service page or else opens the
 * phone dialer with a fixed number. During construction initView reads a server switch, and when
 * its value is "1" an async task fetches the page URL into jumpUrl. A tap goes through
 * toCustomerOrPhone first and then notifies any listener set with setCustomerOnClickListener.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.newlogin.task.CustomerVistorTask;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * @title LoginCustomerWidgetView
 * @description 客服浮窗
 */
public class LoginCustomerWidgetView extends LinearLayout{
    private Context mContext;
    private View line;
    private ImageView mIcon;
    /**
     * Defaults to 1; a value of 2 makes every tap dial, whatever the switch or URL.
     */
    private int type = 1;
    private OnClickListener mListener;
    private boolean isSwitchOpen;
    private String jumpUrl;

    public LoginCustomerWidgetView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public LoginCustomerWidgetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public LoginCustomerWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * The task is not awaited: until its result arrives, jumpUrl stays null and taps fall back to
     * dialing.
     */
    private void queryJumpUrl() {
        if (isSwitchOpen) {
            CustomerVistorTask customerVistorTask = new CustomerVistorTask();
            customerVistorTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                    // Drops the result if the context is null, the task was canceled or no result
                    // came back; data that is not a String also leaves jumpUrl unchanged.
                    if (mContext == null || suningNetTask.isCanceled() || result == null) {
                        return;
                    }
                    Object data = result.getData();
                    if (data != null && data instanceof String) {
                        jumpUrl = (String) data;
                    }
                }
            });
            customerVistorTask.execute();
        }
    }

    private void initView(){
        //客服开关
        String kefuphone = SwitchManager.getInstance(mContext).getSwitchValue("kefuphone", "0");
        // Any value other than "1", including the default "0" used when the switch is absent,
        // turns the URL query off.
        isSwitchOpen = "1".equals(kefuphone);
        queryJumpUrl();

        View view = View.inflate(mContext, R.layout.login_customer_widget_layout2, null);
        addView(view);

        mIcon = (ImageView)view.findViewById(R.id.iv_icon_lion);

        // The listener sits on the whole container, so a tap anywhere in it counts; routing runs
        // before the caller's listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toCustomerOrPhone();
                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });
    }

    private void callPhone() {
        String phoneNum ="4000000000";
        // ACTION_DIAL only fills the number into the dialer; the user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+phoneNum));
        // Checked first because startActivity throws when no app can handle the dial intent.
        if(intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }
    private void toCustomerOrPhone() {
        // Opens the page only when type is not 2, the switch is on and a URL has arrived; for
        // example, type 1 with the switch at "1" but the query still pending dials instead.
        if (type != 2 && isSwitchOpen && !TextUtils.isEmpty(jumpUrl)){
            ModuleMember.homeBtnForward(mContext,jumpUrl);
        }else {
            callPhone();
        }
    }

    public void setCustomerOnClickListener(OnClickListener onClickListener){
        this.mListener = onClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    private void toCompanyRegister() {
        String url = SuningUrl.REG_SUNING_COM + "wap/companystep1_show1.do";
        new SuningBaseIntent(mContext).toWebView(url);
    }

}
