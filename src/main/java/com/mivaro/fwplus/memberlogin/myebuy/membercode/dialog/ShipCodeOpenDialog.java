/*
 * Prompt dialog with two routes. The open text fetches a signed URL and forwards the user to it.
 * The root area, the close icon and the other text all open PayManageActivity with the stored copy
 * info. Both exposure events are logged in init, while each route logs its own click event.
 * setData fills the icon, title and description from a Tag and stores the info handed to the
 * activity, so it should be called before the user can tap; otherwise the extra sent is null.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.PayManangerCopyInfo;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.Tag;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.GetSignUrlTask;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.ui.PayManageActivity;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

public class ShipCodeOpenDialog extends Dialog {

    private Context mContext;
    private ImageView closeImg;
    private ImageView iconImg;
    private TextView titleTxt;
    private TextView descTxt;
    private TextView openOther;
    private TextView openTxt;
    /**
     * Set only by setData and sent as an Intent extra, so the putExtra overload it uses requires a
     * Serializable or Parcelable value.
     */
    private PayManangerCopyInfo payManangerCopyInfo;


    public ShipCodeOpenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.member_ship_code_open,null);
        setContentView(viewDialog);
        init(viewDialog);
    }

    private void init(View mView){

        // Exposure for both routes is recorded while the dialog is being built, even if it is
        // never shown.
        StatistUtil.exposureClick("139","20","1392029");
        StatistUtil.exposureClick("139","20","1392030");

        closeImg = (ImageView) mView.findViewById(R.id.shipcode_open_image_close);
        iconImg = (ImageView) mView.findViewById(R.id.shipcode_open_image_icon);

        titleTxt = (TextView) mView.findViewById(R.id.shipcode_open_text_title);
        descTxt = (TextView) mView.findViewById(R.id.shipcode_open_text_desc);
        openTxt = (TextView) mView.findViewById(R.id.shipcode_open_text);
        openOther = (TextView) mView.findViewById(R.id.shipcode_open_text_other);

        // Three of the four tap targets share this action: open the management screen, then close
        // the dialog.
        mView.findViewById(R.id.rl_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToNext();
                dismiss();
            }
        });

       closeImg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               jumpToNext();
               dismiss();
           }
       });
        openOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNext();
                dismiss();
            }
        });
        openTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same codes as the first exposure logged in init, which pairs this click with
                // that exposure.
                StatistUtil.setSPMClick("139","20","1392029");
                jumpToYifubao();
                dismiss();
            }
        });



    }

    /**
     * Logs the click that matches the second exposure in init, so every route other than the open
     * text records this one event.
     */
    private void jumpToNext(){
        StatistUtil.setSPMClick("139","20","1392030");
        Intent mIntent  = new Intent();
        mIntent.setClass(mContext, PayManageActivity.class);
        mIntent.putExtra("payManangerCopyInfo",payManangerCopyInfo);
        mContext.startActivity(mIntent);
    }

    private void jumpToYifubao(){
        // The click handler calls dismiss right after execute returns, so the listener works only
        // through mContext and touches none of the dialog's views.
        GetSignUrlTask getSignUrlTask = new GetSignUrlTask();
        getSignUrlTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null task or an unsuccessful result does nothing. Only a successful result
                // with an empty URL shows the network error toast.
                if (null != task && result.isSuccess()) {
                    final String url = (String)result.getData();
                    if (!TextUtils.isEmpty(url)) {
                        ModuleMember.homeBtnForward(mContext, url);
                    } else {
                        SuningToaster.showMessage(mContext, R.string.member_network_error);
                    }
                }
            }
        });
        getSignUrlTask.execute();
    }

    /**
     * dialogTag must not be null. Each view is updated only when its Tag value is non-empty;
     * otherwise it keeps its layout default. The picture path is appended to ImageUrlBuilder's
     * prefix, and the description goes through CUtils.interceptStr with a limit of 50.
     */
    public void setData(Tag dialogTag,PayManangerCopyInfo payManangerCopyInfo){

        if(!TextUtils.isEmpty(dialogTag.getPicUrl())){
            Meteor.with(mContext).loadImage( ImageUrlBuilder.getCMSImgPrefixURI() + dialogTag.getPicUrl(), iconImg);
        }
        if(!TextUtils.isEmpty(dialogTag.getElementName())){
            titleTxt.setText(dialogTag.getElementName());
        }
        if(!TextUtils.isEmpty(dialogTag.getElementDesc())){
            descTxt.setText(CUtils.interceptStr(dialogTag.getElementDesc(),50));
        }
        this.payManangerCopyInfo = payManangerCopyInfo;

    }

}
