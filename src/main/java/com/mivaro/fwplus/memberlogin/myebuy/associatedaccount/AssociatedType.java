/*
 * Maps each AssociatedType constant to its display name from Android string resources through
 * getAssociatedTypeName. A null type and OTHER both resolve to the same "other" string. The bind
 * task below uses this label to build its error text.
 */
package com.mivaro.fwplus.memberlogin.myebuy.associatedaccount;

import android.content.Context;

import com.mivaro.fwplus.R;

public enum AssociatedType {
    QQ,WEIXIN,
    ALIPAY,
    EPA,
    OTHER;

    public static String getAssociatedTypeName(Context context, AssociatedType type) {
        String name;
        // Null is accepted and treated like OTHER, so a caller whose type was never set still gets
        // a label instead of an exception.
        if (type==null) name=context.getResources().getString(R.string.myebuy_ass_acc_other);
        else {
            switch (type) {
                case QQ:
                    name=context.getResources().getString(R.string.myebuy_ass_acc_qq);
                    break;
                case WEIXIN:
                    name=context.getResources().getString(R.string.myebuy_ass_acc_weixin);
                    break;
                case ALIPAY:
                    name=context.getResources().getString(R.string.myebuy_ass_acc_alipay);
                    break;
                case EPA:
                    name=context.getResources().getString(R.string.myebuy_ass_acc_epa);
                    break;
                case OTHER:
                default:
                    name=context.getResources().getString(R.string.myebuy_ass_acc_other);
            }

        }

        return name;
    }
}
