/*
 * Wraps the Huawei HiAI image super-resolution service as a process-wide singleton. init checks
 * whether the HiAI package is installed and, if it is, starts the vision service connection, whose
 * callbacks set and clear the connected flag. isSupportHwImgSr reports true only while both flags
 * hold. getSrImage runs one super-resolution pass over a bitmap using the application stored by
 * init, so init must be called first.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.image.sr.ImageSuperResolution;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.sr.SuperResolutionConfiguration;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 华为超分
 */
public class HwImgSrManager {

    private static final String TAG = "HwImgSrManager";

    /**
     * 华为HiAI包名
     */
    private static final String HI_AI_PACKAGE_NAME = "com.huawei.hiai";

    /**
     * Volatile, so the double-checked locking in getInstance sees a fully constructed instance.
     */
    private static volatile HwImgSrManager mHwImgSrManager;
    private Application mApplication;
    /**
     * 是否支持HIAI
     */
    private boolean mIsHiAiEnable;
    /**
     * HIAI连接是否连接成功
     */
    private boolean mIsConnected;

    private HwImgSrManager() {
        mIsHiAiEnable = false;
        mIsConnected = false;
    }

    public static HwImgSrManager getInstance() {
        if (mHwImgSrManager == null) {
            synchronized (HwImgSrManager.class) {
                if (mHwImgSrManager == null) {
                    mHwImgSrManager = new HwImgSrManager();
                }
            }
        }
        return mHwImgSrManager;
    }

    public void init(Application application) {
        mApplication = application;
        // The connected flag changes only in these callbacks, so isSupportHwImgSr stays false
        // until onServiceConnect has run.
        mIsHiAiEnable = isHiaiEnable(application);
        if (mIsHiAiEnable) {
            VisionBase.init(application, new ConnectionCallback() {
                @Override
                public void onServiceConnect() {
                    mIsConnected = true;
                }

                @Override
                public void onServiceDisconnect() {
                    mIsConnected = false;
                }
            });
        }
    }

    /**
     * Returns null for a null or recycled input, and also when the service yields no result or no
     * bitmap.
     */
    public Bitmap getSrImage(Bitmap yourBitmap) {
        Bitmap srBitmap = null;
        if (yourBitmap != null && !yourBitmap.isRecycled()) {
            ImageSuperResolution imageSuperResolution = new ImageSuperResolution(mApplication);
            Frame frame = new Frame();
            frame.setBitmap(yourBitmap);
            // A fixed configuration is passed to the library on every call, and a new
            // ImageSuperResolution is built each time.
            SuperResolutionConfiguration config = new SuperResolutionConfiguration(3.0F, 30);
            imageSuperResolution.setSuperResolutionConfiguration(config);
            ImageResult result = imageSuperResolution.doSuperResolution(frame, null);
            if (result != null && result.getBitmap() != null) {
                srBitmap = result.getBitmap();
            }
        }
        return srBitmap;
    }

    /**
     * check 是否支持HiAi
     */
    private boolean isHiaiEnable(Context context) {
        boolean isHiaiEnable = false;
        try {
            // A missing package makes getApplicationInfo throw NameNotFoundException, which is
            // caught below, so the result stays false. The flag also matches a package that was
            // uninstalled but kept its data.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(HI_AI_PACKAGE_NAME, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (applicationInfo != null) {
                isHiaiEnable = true;
            }
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(e.getMessage());
            }
        }
        return isHiaiEnable;
    }

    public boolean isSupportHwImgSr() {
        return mIsHiAiEnable && mIsConnected;
    }
}
