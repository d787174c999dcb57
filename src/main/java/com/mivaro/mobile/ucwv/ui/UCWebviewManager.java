/*
 * Configures and starts the asynchronous setup of the UC web view core, logging how long each
 * setup stage takes after init began. The "success" event stores the resulting core type in
 * coreType, which keeps its default of 2 until then. After starting setup, init turns off the UC
 * proxy and dispatcher globally. When openUC is "1", it also asks UCCore to update the kernel from
 * a package chosen by environment, gated on the network type.
 */
package com.mivaro.mobile.ucwv.ui;

import android.content.Context;
import android.webkit.ValueCallback;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.NetUtils;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.extension.UCSettings;
import com.uc.webview.export.utility.SetupTask;
import com.uc.webview.export.utility.download.UpdateTask;

import java.util.concurrent.Callable;

public class UCWebviewManager {


    /**
     * Default until the setup task reports success; from then on it holds WebView.getCoreType().
     */
    public static int coreType = 2;

    public static void init(Context context, String optProvKey, String openUC) {

        SuningLog.e("~~~~~~~~~~~~~~~~~", " openUC " + openUC);
        UCCore.setPrintLog(SuningLog.logEnabled);
        final long begin = System.currentTimeMillis();
        // SYSTEM_WEBVIEW is true only when openUC is exactly "0"; null or any other value leaves
        // it false. The provided key list holds just optProvKey.
        SetupTask task = UCCore.setup("CONTEXT", context.getApplicationContext())
                .setup("MULTI_CORE_TYPE", true)
                .setup("setup_priority", -20)
                .setup("loadPolicy", "SPECIFIED_ONLY")
                .setup("AC", true)
                .setup("VIDEO_AC", true)
                .setup("VERIFY_POLICY", 1073741871)
                .setup("provided_keys", new String[]{optProvKey})
                .setup("init_setup_thread", true)
                .setup("SYSTEM_WEBVIEW", "0".equals(openUC) ? true : false); //是否使用系统内核

        // If the update root cannot be resolved, the exception is logged and setup continues
        // without a dex file path.
        try {
            task.setup("dexFilePath", UpdateTask.getUpdateRoot(context.getApplicationContext()).getAbsolutePath());
        } catch (Exception e) {
            SuningLog.e("UCWebviewManager", e);
        }

        // Each listener logs the milliseconds elapsed since begin, which was taken before the
        // setup chain was built.
        task
                .onEvent("setup", new ValueCallback<SetupTask>() {
                    public void onReceiveValue(SetupTask value) {
                        SuningLog.d("UCCore.init",
                                "UCCore setup U3 dex files finished,用时:" + (System.currentTimeMillis() - begin));
                    }
                })
                .onEvent("load", new ValueCallback<SetupTask>() {
                    public void onReceiveValue(SetupTask value) {
                        SuningLog.d("UCCore.init",
                                "UCCore load U3 so files finished,用时:" + (System.currentTimeMillis() - begin));
                    }
                })
                .onEvent("init", new ValueCallback<SetupTask>() {
                    public void onReceiveValue(SetupTask value) {
                        SuningLog.d("UCCore.init",
                                "UCCore init UCMobilewebkit finished,用时:" + (System.currentTimeMillis() - begin));
                    }
                })
                .onEvent("switch", new ValueCallback<SetupTask>() {
                    public void onReceiveValue(SetupTask value) {
                        SuningLog.d("UCCore.init",
                                "UCCore switch to CoreType=U3 finished,用时:" + (System.currentTimeMillis() - begin));
                    }
                })
                .onEvent("pause", new ValueCallback<SetupTask>() {
                    public void onReceiveValue(SetupTask value) {
                        SuningLog.i("UCCore.init",
                                "UCCore pause finished,用时:" + (System.currentTimeMillis() - begin));
                    }
                })
                .onEvent("resume", new ValueCallback<SetupTask>() {
                    public void onReceiveValue(SetupTask value) {
                        SuningLog.i("UCCore.init",
                                "UCCore resume finished,用时:" + (System.currentTimeMillis() - begin));
                    }
                })
                .onEvent("success", new ValueCallback<SetupTask>() {
                    public void onReceiveValue(SetupTask value) {
                        coreType = WebView.getCoreType();
                        SuningLog.e("UCCore==type::"+coreType);
                    }
                })
                .onEvent("exception", new ValueCallback<SetupTask>() {
                    // The exception message is logged when there is one; otherwise an empty string
                    // is logged.
                    public void onReceiveValue(SetupTask value) {
                        SuningLog.e("UCCore.init",
                                "UCCore exception: " + (value.getException() != null ? value.getException().getMessage() : ""));
                    }
                });
        task.start();

        // These settings run right after start, without waiting for any setup event.
        UCSettings.setGlobalEnableUCProxy(false);
        UCSettings.setEnableDispatcher(false);

        if ("1".equals(openUC)) {
            String corePath;
            // A case-insensitive "prd" picks the production package; every other environment uses
            // the pre-release one.
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                corePath = "https://files.example/vfast/vfast_app/libkernelu4_zip_uc_20181102152319.zip";
            } else {
                corePath = "https://files-pre.example/vfast/vfast_app/libkernelu4_zip_uc_20181102153140.zip";
            }
            // If scheduling the update throws, the exception is logged and init returns normally.
            try {
                // The network type is read once, here; the callable compares this captured value,
                // so a later switch to or from wifi is not seen by it.
                String netType = NetUtils.getNetType(context);
                // 仅在 wifi 网络下更新内核
                UCCore.update(context.getApplicationContext(), corePath, new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return "wifi".equalsIgnoreCase(netType);
                    }
                });
            } catch (Exception e) {
                SuningLog.e("UCWebviewManager init", e);
            }
        }
    }
}
