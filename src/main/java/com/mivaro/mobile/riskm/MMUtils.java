/*
 * Picks the parameter string for a scene based on the key_manm switch. With the value "1" it asks
 * Collector, passing the Application when one is available; otherwise it returns the gesture
 * parameter.
 */
package com.mivaro.mobile.riskm;

import android.app.Application;
import android.content.Context;

import com.mivaro.detect.service.GestureUtils;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * MaMi工具类
 */
public class MMUtils {
	private static final String KEY_MM = "key_manm";
	/**
	 * 获取MaMi参数，开关关闭时使用旧的手势参数
	 * 
	 * @param context
	 * @return
	 */
	public static String getMMParam(Context context, Collector.SCENE scene) {
		// The default "1" sends a missing switch to the Collector path; any other value uses
		// GestureUtils.
		String switchMM = SwitchManager.getInstance(context).getSwitchValue(KEY_MM, "1");
		String result="";
		if ("1".equals(switchMM)) {
            try {
                if (context != null) {
                    Context appContext = context.getApplicationContext();
                    // The instanceof test also rejects null and guards the cast; a non-Application
                    // context falls back to the scene-only call.
                    if (appContext != null && appContext instanceof Application) {
                        result = Collector.getInstance().getMMDS((Application) appContext, scene);
                    } else {
                        result = getMMParamNew(scene);
                    }
                } else {
                    result = getMMParamNew(scene);
                }
            } catch(Exception e){
                SuningLog.e("MMUtils getMMParam", e);
            }
		} else {
			result = getMMParamOld();
		}
		return result;
	}

    private static String getMMParamNew(Collector.SCENE scene) {
        return Collector.getInstance().getMMDS(scene);
    }
	
	private static String getMMParamOld() {
		return GestureUtils.getParam();
	}
}
