/*
 * Static helpers that launch screens of another application package by explicit class name. Three
 * of them open the same web-view activity and pass the page address in a Bundle under the key
 * "url". Two build that address from MsopEnvConfig's base URL plus a relative path, while
 * startWebViewActivity takes the address from the caller.
 */
package com.mivaro.service.msop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.service.msop.utils.MsopEnvConfig;

public class StartMsopActivityUtils {
    public static void startMainActivity(Context context, int position){
        // Returns without launching when context is null or position is outside 0 to 3, so 4 or -1
        // starts nothing.
        if (context==null || position > 3 || position < 0 ) return ;

        Intent intent=new Intent();
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, bringing
        // it to the front instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClassName("com.mivaro.msop", "com.mivaro.msop.ui.MainActivity");
        context.startActivity(intent);
    }

	//自选商品列表
	public static void startRecommendProductActivity(Activity context, int requestCode){
        // The relative path is appended directly, so the base URL is expected to end with a slash.
        String url = MsopEnvConfig.getInstance().getBaseUrl(context) + "custview/product/recommendItemList.htm";
        Bundle pBundle=new Bundle();
        pBundle.putString("url", url);
        Intent intent=new Intent();
        intent.setClassName("com.mivaro.msop", "com.mivaro.msop.ui.MyWebViewActivity");
        intent.putExtras(pBundle);
        // Started for a result, so the outcome comes back to this activity's onActivityResult with
        // the given requestCode.
        context.startActivityForResult(intent,requestCode);
    }
	
	//查询该会员下的订单列表
	public static void startCustomerOrderActivity(Context context, String id){
        // The customer id is concatenated into the query string as given, with no URL encoding.
        String url = MsopEnvConfig.getInstance().getBaseUrl(context)
                + "custview/transaction/queryCustomerList.htm?customerNo=" + id;
        
        Bundle pBundle=new Bundle();
        pBundle.putString("url", url);
        Intent intent = new Intent();
        intent.setClassName("com.mivaro.msop", "com.mivaro.msop.ui.MyWebViewActivity");
        intent.putExtras(pBundle);
        context.startActivity(intent);
    }

    /**
     * 跳转msop业务主功能页
     *
     * @param context
     * @param url
     *            webview加载的url
     */
    public static void startWebViewActivity(Context context, String url) {
        Bundle pBundle = new Bundle();
        pBundle.putString("url", url);
        Intent intent = new Intent();
        intent.setClassName("com.mivaro.msop", "com.mivaro.msop.ui.MyWebViewActivity");
        intent.putExtras(pBundle);
        context.startActivity(intent);
    }
}
