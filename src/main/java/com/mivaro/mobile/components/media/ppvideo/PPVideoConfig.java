/*
 * Holds the PPTV SDK setup for the player: the init flag, the scale-type and player-message
 * constants, and static methods that start and stop the SDK. initPPSDK prepares a logs folder
 * under the external cache dir and passes its path to the SDK. unintPPSDK releases the SDK. Both
 * methods set mIsInit before calling the SDK.
 */
package com.mivaro.mobile.components.media.ppvideo;

import android.content.Context;

import com.zalnera.sdk.PPTVSdkMgr;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;

/**
 * 配置变量
 *
 */
public class PPVideoConfig {

    /*PPTV SDK 初始化标记*/
    public static boolean mIsInit = false;

    /**VideoView scale_type*/
    public interface VideoScaleType {
        /**Scale from (0, 0) to (vwidth, vheight) */
        int FIT_XY = 0;
        /**Scale to fit with aspect ratio kept*/
        int FIT_CENTER = 1;
        int CENTER_CROP = 2;
    }

    /**VideoView 播放状态相关*/
    public static final int MSG_UPDATE_PROGRESS = 1001;

    /**
     * The player message codes continue after MSG_UPDATE_PROGRESS and are distinct, so a handler
     * can switch on them.
     */
    public static final int MSG_PLAY_ERROR = 1002;
    public static final int MSG_PLAY_BUFFER_START = 1003;
    public static final int MSG_PLAY_BUFFER_END = 1004;
    public static final int MSG_PLAY_PREPARED = 1005;
    public static final int MSG_PLAY_COMPLETE = 1006;
    public static final int MSG_PLAY_START = 1007;
    public static final int MSG_PLAY_PAUSE = 1008;
    public static final int MSG_PLAY_STOP = 1009;
    public static final int MSG_PLAY_BUFFERING_UPDATE = 1010;

    /**
     * 初始化pptv播放
     */
    public static void initPPSDK(Context appContext){
        // A null context makes this a no-op and leaves mIsInit unchanged.
        if(null != appContext)
        {
            final String accountData = "tunnel=3018&terminalCategory=19";
            try {
                // The flag is set before any step that can throw, so it reads true even when a
                // later step fails.
                mIsInit = true;
                // getExternalCacheDir returns null when external storage is unavailable; the
                // resulting NullPointerException lands in the catch below.
                File logDir = new File(appContext.getExternalCacheDir().getAbsolutePath() + "/logs");
                if (!logDir.exists()) {
                    // This creates the logs folder and any missing parents; the path is passed to
                    // init whether or not creation succeeded.
                    logDir.mkdirs();
                }
                PPTVSdkMgr.getInstance().init(appContext, null, accountData, null,
                        logDir.getPath());
            }catch(Exception ex)
            {
                if (SuningLog.logEnabled) {
                    SuningLog.e("pptv sdk init exception");
                }
            }
        }
    }

    /**
     * 清空ppsdk
     */
    public static void unintPPSDK(Context appContext) {
        if(null != appContext)
        {
            try {
                // The flag is cleared before the SDK call, so it reads false even if unit throws.
                mIsInit = false;
                PPTVSdkMgr.getInstance().unit(appContext);
            }catch (Exception ex)
            {
                if (SuningLog.logEnabled) {
                    SuningLog.e("pptv sdk uninit exception");
                }
            }
        }
    }
}
