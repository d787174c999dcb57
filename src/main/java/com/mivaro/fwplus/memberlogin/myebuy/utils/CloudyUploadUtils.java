/*
 * Reports an image failure to BusyStatistic with a detail string separated by semicolons. The
 * string holds the device brand, model, device name, OS release, app version name and a 0 or 1
 * flag for the crop path. The record is filed under the image-upload string and the calling
 * context's class name, with an empty URL and no task. No start is issued first.
 */
package com.mivaro.fwplus.memberlogin.myebuy.utils;

import android.content.Context;
import android.os.Build;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.statistics.BusyStatistic;
import com.mivaro.mobile.util.ApkUtil;

public class CloudyUploadUtils {
    public static void getImageFailedCollection(String errcode,Context context,boolean isShouldDealKITKAT){
        String isShouldKitKatWay="0";
        if(isShouldDealKITKAT){
            isShouldKitKatWay="1";
        }
        StringBuilder errorMsgDetail=new StringBuilder();
        errorMsgDetail.append("手机品牌：").append(android.os.Build.BRAND).append(";")
                .append("手机型号：").append(android.os.Build.MODEL).append(";").append("设备名：").append(android.os.Build.DEVICE)
                .append(";").append("系统版本号：").append(android.os.Build.VERSION.RELEASE).append(";")
                .append("易购版本号：").append(ApkUtil.getVersionName(context)).append(";").append("是否采用新的裁减方式：").append(isShouldKitKatWay);
        // Because the page name is taken from context.getClass(), the same error code from two
        // different screens produces two separate records.
        BusyStatistic.fail(context.getString(R.string.myebuy_image_upload), context.getClass().getName(), "", errcode, errorMsgDetail.toString(), null);
    }
}
