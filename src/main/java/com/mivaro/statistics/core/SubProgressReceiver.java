/*
 * Lets the main process react to a sub-process broadcast by posting StatisticsService message 18
 * after 1200 ms.
 */
package com.mivaro.statistics.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsService;

final class SubProgressReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// A missing pid reads as -1, which never equals this process's pid, so such an intent
			// is still handled.
			int pid = intent.getIntExtra("process_pid", -1);
			// 只处理本应用其他进程发出的广播
			if (context.getPackageName().equals(intent.getPackage())
					&& pid != Process.myPid()) {
				Logger.info("subProgressReceiver...");
				StatisticsService.getInstance().sendMessageDelayed(18,
						1200L);
			}
		}
	}
}
