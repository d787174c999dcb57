/*
 * Holds one action button of an order as parsed from a JSON object, and carries it between Android
 * components through a Parcel. The JSON constructor fills seven string fields through the
 * inherited getString helper. The Parcel constructor and writeToParcel move the same fields in one
 * fixed order that both sides must share. The int and string constants name the button kinds that
 * btnType may hold. OrderNewModel matches btnType against the payment codes "1" to "4", "31", "32"
 * and "36" to decide whether an order shows its total.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyOrderBaseModel;

import org.json.JSONObject;

/**
 * Only btnType decides what a button does; the other fields carry the label, the target and the
 * highlight flag.
 */
public class CommBtnModel extends MyOrderBaseModel implements Parcelable {
    public static final int BTN_GO_PAY_DEPOSIT = 1;
    /**
     * The _STRING twins exist because btnType is stored as text, so a check against the text form
     * avoids parsing it, as OrderNewModel does with "1", "2", "3" and "4".
     */
    public static final String BTN_GO_PAY_DEPOSIT_STRING = "1";
    public static final int BTN_GO_PAY_BALANCE = 2;
    public static final String BTN_GO_PAY_BALANCE_STRING = "2";
    public static final int BTN_GO_PAY_EPP = 3;
    public static final String BTN_GO_PAY_EPP_STRING = "3";
    public static final int BTN_GO_PAY_ALIPAY = 4;
    public static final String BTN_GO_PAY_ALIPAY_STRING = "4";
    /**
     * These three payment codes have only string forms, with no int constant beside them.
     */
    public static final String BTN_GO_PAY_WECHAT_STRING = "32";
    public static final String BTN_GO_PAY_ALIPAY_DEPOSIT_STRING = "31";
    public static final String BTN_GO_PAY_WECHAT_DEPOSIT_STRING = "36";
    public static final int BTN_OTHER_OAY = 5;
    public static final int BTN_CONFIRM_ORDER_CSHOP = 6;
    public static final int BTN_CONFIRM_ORDER_FACTORY = 7;
    public static final int BTN_COMMENT_ORDER = 8;
    public static final int BTN_COMMENT_ORDER_AGAIN = 9;
    public static final int BTN_CHECK_LOGISTICS = 10;
    public static final int BTN_REMIND_ORDER = 11;
    public static final int BTN_RETURN_ORDER = 12;
    public static final int BTN_CANCEL_ORDER = 13;
    public static final int BTN_MEDICA_EXPIRE = 14;
    public static final int BTN_DELAY_DELIVERY = 15;
    public static final int BTN_CARD_SEND_AGAIN = 16;
    public static final int BTN_DELETE_ORDER = 17;
    public static final int BTN_JNBT = 18;
    public static final int BTN_MODIFY = 19;
    public static final int BTN_REBUY = 20;
    public static final int BTN_PAID_MODIFY = 21;
    public static final int BTN_YIJIAN_ZHUANMAI = 22;
    public static final int BTN_NOTIFY_SHIP = 23;
    public static final int BTN_INVITE_FRIEND = 24;//邀请好友页面
    public static final int BTN_PG_TUAN = 25;//拼购跳转
    public static final int BTN_ELEC_VOUCHER = 26;//电子凭证
    public static final int BTN_TUIHUAN = 27;//还款按钮
    public static final int BTN_GO_USE = 28;//去使用按钮
    public static final int BTN_DELAY_FIX = 29;//去延保按钮
    /**
     * At 10000 this code lies well clear of the server range 1–29 and the local ranges that start
     * at 100 and 200.
     */
    public static final int BTN_GO_WEB = 10000;//跳转H5页面，特殊使用

    //下面的几个值是本地定义的
    public static final int BTN_LOGISTICS_START = 100;    //查看物流
    /**
     * The local logistics codes start at 100 and the invoice codes at 200, so they can't collide
     * with the server codes 1–29 above.
     */
    public static final int BTN_LOGISTICS_SERVICE = 101;    //查看物流
    public static final int BTN_LOGISTICS_TOUSU = 102;    //物流--客服投诉

    // 下面几个值是发票按钮
    public static final int BTN_INVOICE_START = 200;//        发票开始
    public static final int BTN_INVOICE_CERTIFICATE = 201;//        资质查看
    public static final int BTN_INVOICE_INSTRUCTION = 202;        //电子版使用说明
    public static final int BTN_INVOICE_URGEING = 203;        //        正在催开发票
    public static final int BTN_INVOICE_URGE_SUCCESS = 204;        //        催开发票成功
    public static final int BTN_INVOICE_CHECK_PROGRESS = 205;        //        查看进度
    public static final int BTN_INVOICE_COMPENSATE = 206;        //        申请补偿

    private String btnName;//		按钮名称
    /**
     * btnType is kept as a string, so compare it with the _STRING constants, or parse it before
     * comparing it with the int ones.
     */
    private String btnType;//			按钮类型
    private String btnUrl;//		按钮跳转
    private String daName;        //优惠大礼包跳转资源位
    private String colorType;//		按钮高亮标记 1：高亮
    private String linkName;//		点击跳转名称 如 ：小蕴检测服务协议
    private String linkUrl;//		点击跳转url
    /**
     * Reads the fields in exactly the order writeToParcel writes them, with colorType before
     * daName. If only one of the two orders changes, values land in the wrong fields without any
     * error.
     */
    protected CommBtnModel(Parcel in) {
        btnName = in.readString();
        btnType = in.readString();
        btnUrl = in.readString();
        colorType = in.readString();
        daName = in.readString();
        linkName = in.readString();
        linkUrl = in.readString();
    }

    /**
     * The order of reads here doesn't matter, because each value is looked up by its key.
     */
    public CommBtnModel(JSONObject jo) {
        btnName = getString(jo, "btnName");
        btnType = getString(jo, "btnType");
        btnUrl = getString(jo, "btnUrl");
        daName = getString(jo, "daName");
        colorType = getString(jo, "colorType");
        linkName = getString(jo, "linkName");
        linkUrl = getString(jo, "linkUrl");
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay the same as the reads in CommBtnModel(Parcel).
        dest.writeString(btnName);
        dest.writeString(btnType);
        dest.writeString(btnUrl);
        dest.writeString(colorType);
        dest.writeString(daName);
        dest.writeString(linkName);
        dest.writeString(linkUrl);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays of them when it unparcels; each
     * instance comes from the protected Parcel constructor.
     */
    public static final Creator<CommBtnModel> CREATOR = new Creator<CommBtnModel>() {
        @Override
        public CommBtnModel createFromParcel(Parcel in) {
            return new CommBtnModel(in);
        }

        @Override
        public CommBtnModel[] newArray(int size) {
            return new CommBtnModel[size];
        }
    };

    public String getBtnName() {
        return btnName;
    }

    public String getBtnType() {
        return btnType;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public String getDaName() {
        return daName;
    }

    public String getColorType() {
        return colorType;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
