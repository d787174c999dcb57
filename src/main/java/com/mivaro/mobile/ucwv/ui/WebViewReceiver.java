/*
 * Listens for the "com.mivaro.mobile.ebuy.WebView" broadcast and opens WebViewActivity on the URL
 * from its "background" extra. The activity is started in a new task from the application context
 * because a receiver has no activity of its own.
 */
package com.mivaro.mobile.ucwv.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * WebView的广播接收者
 *
 */
public class WebViewReceiver extends BroadcastReceiver {

	private static final String webACTION = "com.mivaro.mobile.ebuy.WebView";

	@Override
	public void onReceive(Context context, Intent intent) {

		if (context != null) {
			String action = intent.getAction();
			if (action != null) {
				// Other actions, and broadcasts without a URL extra, are ignored.
				if (action.equals(webACTION)) {
					String url = intent.getStringExtra("background");
					if (url != null) {
						Intent i = new Intent();
						i.setClass(context, WebViewActivity.class);
						i.putExtra("background", url);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.getApplicationContext().startActivity(i);
					}
				}
			}
		}
	}

}
