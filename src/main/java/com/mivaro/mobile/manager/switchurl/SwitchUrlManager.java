/*
 * Turns a long URL into a short link in three steps: it passes the URL through the caller-wide
 * task URL filter, percent-encodes it and sends it with CreatShortUrlTask. The task's result then
 * reaches the listener as a short link and a success flag.
 */
package com.mivaro.mobile.manager.switchurl;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.net.URL;
import java.net.URLEncoder;

public class SwitchUrlManager {
	
	
	public static void creatShortUrl(String longUrl, String bizCode,final CreateShortUrlListener listener) {
		
		String targetUrl = "";
		SuningHurlStack.UrlFilter urlFilter = SuningCaller.getInstance().getTaskUrlFilter();
		// A malformed URL or a failing filter is only logged; targetUrl stays empty, so the
		// unfiltered longUrl is encoded below instead.
		try {
			// 进行url转换
			if (urlFilter != null && !TextUtils.isEmpty(longUrl)) {
				URL url = new URL(longUrl);
				targetUrl = urlFilter.performFiltering(url).toString();
			}
		} catch (Exception e) {
			SuningLog.e("SwitchUrlManager", e);
		}
		
		if(!TextUtils.isEmpty(targetUrl)){
			targetUrl = URLEncoder.encode(targetUrl);	
		}else if(!TextUtils.isEmpty(longUrl)) {
			targetUrl = URLEncoder.encode(longUrl);
		}
		CreatShortUrlTask creatShortUrlTask = new CreatShortUrlTask(targetUrl, bizCode);
		creatShortUrlTask.setLoadingType(0);
		creatShortUrlTask.setOnResultListener(new SuningNetTask.OnResultListener() {

			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

				// Success needs a successful result whose data is a String; every other outcome,
				// including a null result, reports an empty link and false. A null listener is
				// skipped.
				if (result != null && result.isSuccess() && (result.getData() instanceof String)) {
					
					String shortUrl = (String) result.getData();
					if(listener != null){
						listener.onResult(shortUrl, true);
					}
				} else {
					if(listener != null){
						listener.onResult("", false);
					}
			   	}
			}
		});

		creatShortUrlTask.execute();
	}
	
	/*生成短链回调接口*/
	public static  interface CreateShortUrlListener {
		
		public void onResult(String shortUrl, boolean success);
		
	}
}
