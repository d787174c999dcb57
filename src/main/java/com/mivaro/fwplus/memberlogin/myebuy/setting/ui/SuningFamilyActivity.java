/*
 * Shows a page of four companion apps, marking each one as installed or not, and on a tap either
 * launches the app or offers to download and install its APK. A tap disables its row in onClick;
 * handleClick checks whether the package is installed; loadApk then asks for confirmation, and
 * both dialog buttons re-enable the rows through enClick. Confirming with mounted external storage
 * runs downLoadApk, which shows a progress dialog and starts downloadFile's background thread;
 * that thread streams the file to the software path and calls install. Download failures are
 * posted to MyHandler, which shows a toast on the main thread, and onResume refreshes the install
 * marks and re-enables the rows.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.ApkUtil;
import com.mivaro.mobile.util.SuningPaths;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SuningFamilyActivity extends SuningBaseActivity implements View.OnClickListener {

    /**
     * File names for the saved APKs. install rebuilds the path from the same name that
     * downloadFile wrote to, so each download must pass one name to both.
     */
    public static final String SNSL_APK_NAME = "snsl.apk";
    private static final String REDBBAY_APK_NAME = "redbaby.apk";
    private static final String PPTV_APK_NAME = "pptv.apk";
    private static final String SNBU_APK_NAME = "snyd.apk";
    private static final String SNYFB_APK_NAME = "snyfb.apk";

    /**
     * Download sources, each paired in onClick with one file name and one package name.
     */
    public static final String SUNING_BTRAVEL_APK_URL = "https://zhishi.vendor.example/docs/software/software/Btravel_android.apk";
    private static final String SUNING_REDBABY_APK_URL = "https://oss.vendor.example/vfast/vfast_app/150_453_16001_1533299240562_signed.apk";
    private static final String SUNING_READ_APK_URL = "https://app.vendor.example/d.php?pack=com.mivaro.mobile.subook";
    private static final String SUNING_EPA_APK_URL = "https://respay.vendor.example/eppClientApp/apk/epa_app.apk";
    private static final String SUNING_PPTV_APK_URL = "https://download.zalnera.com/aphone/pptv_aph_745.apk";
    /**
     * Package names used both for the install check in initData and handleClick and for getting a
     * launch intent.
     */
    private static final String PACKAGE_NAME_SNYFB = "com.mivaro.mobile.epa";
    private static final String PACKAGE_NAME_PPTV = "com.zalnera.androidphone";

    /**
     * Per-app badges that initData switches between the checked drawable and the download
     * drawable.
     */
    private ImageView mSNRedbabyDownload, mSNReadDownload, mSNYfbDownload, mSNPPTVDownload;
    /**
     * Tappable rows. onClick disables the tapped row, and enClick re-enables all four.
     */
    private View mLayoutRedbaby, mLayoutRead, mLayoutEpa, mLayoutPPTV;
    private final static String TAG = SuningFamilyActivity.class.getSimpleName();
    /**
     * Message code posted by the download thread on failure, and the only code handleMessage acts
     * on.
     */
    private final static int MSG_DOWNLOAD_FAIL = 0x1500;
    /**
     * Created in onCreate, which runs on the main thread, so the toasts it shows run there even
     * though failures are reported from the download thread.
     */
    private MyHandler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myebuy_activity_suning_family, true);
        setHeaderTitle(R.string.myebuy_pagetitle_suningfamily);
        setHeaderBackVisible(true);

        // The view fields assigned here must exist before onResume, because initData and enClick
        // use them without null checks.
        initComponent();
        mHandler = new MyHandler(this);
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_layer4_myebuy_suning_family));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an app installed meanwhile (for example after returning from
        // the system installer) shows the checked badge. enClick here also re-enables a row that
        // stayed disabled after launching an installed app.
        initData();
        enClick();
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.myebuy_page_suningfamily);
    }

    /**
     * Each of the four apps is checked on its own: the checked drawable if its package is
     * installed, otherwise the download icon.
     */
    private void initData() {
        if (ApkUtil.isAppInstall(this, "com.redbaby")) {
            mSNRedbabyDownload.setImageResource(R.drawable.checkbox_selected);
        } else {
            mSNRedbabyDownload.setImageResource(R.drawable.suning_home_download);
        }
        if (ApkUtil.isAppInstall(this, "com.mivaro.mobile.subook")) {
            mSNReadDownload.setImageResource(R.drawable.checkbox_selected);
        } else {
            mSNReadDownload.setImageResource(R.drawable.suning_home_download);
        }
        if (ApkUtil.isAppInstall(this, PACKAGE_NAME_SNYFB)) {
            mSNYfbDownload.setImageResource(R.drawable.checkbox_selected);
        } else {
            mSNYfbDownload.setImageResource(R.drawable.suning_home_download);
        }
        if (ApkUtil.isAppInstall(this, PACKAGE_NAME_PPTV)) {
            mSNPPTVDownload.setImageResource(R.drawable.checkbox_selected);
        } else {
            mSNPPTVDownload.setImageResource(R.drawable.suning_home_download);
        }
    }

    private void initComponent() {
        mSNRedbabyDownload = (ImageView) findViewById(R.id.icon_download_suning_redbaby);
        mSNReadDownload = (ImageView) findViewById(R.id.icon_download_suning_read);
        mSNYfbDownload = (ImageView) findViewById(R.id.icon_download_suning_yfb);
        mSNPPTVDownload = (ImageView) findViewById(R.id.icon_download_suning_pptv);
        mLayoutRedbaby = findViewById(R.id.suning_app_redbaby);
        mLayoutRead = findViewById(R.id.suning_app_read);
        mLayoutEpa = findViewById(R.id.suning_app_epa);
        mLayoutPPTV = findViewById(R.id.suning_app_pptv);
        mLayoutRedbaby.setOnClickListener(this);
        mLayoutRead.setOnClickListener(this);
        mLayoutEpa.setOnClickListener(this);
        mLayoutPPTV.setOnClickListener(this);
    }

    /**
     * Both buttons call enClick, so the row that onClick disabled becomes tappable again whichever
     * choice is made.
     */
    private void loadApk(String title, String msg, final String apkUrl, final String apkName) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(R.string.myebuy_pub_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        enClick();
                        // Only MEDIA_MOUNTED counts as usable storage. Any other state shows a
                        // toast instead of starting the download.
                        boolean isHaveSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                        if (isHaveSDCard) {
                            downLoadApk(SuningFamilyActivity.this, apkUrl, apkName);
                        } else {
                            displayToast(R.string.myebuy_version_action);
                        }
                    }
                }).setNegativeButton(R.string.myebuy_pub_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        enClick();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * 从服务器中下载APK
     */
    private void downLoadApk(SuningFamilyActivity context, String apkUrl, String apkName) {
        // Not cancelable, so the user waits until the download thread dismisses it.
        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(getResources().getString(R.string.myebuy_version_loading));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // downloadFile only starts a thread, so this catch sees only errors raised while starting
        // it. Errors during the transfer are handled inside that thread.
        try {
            downloadFile(context, apkUrl, mProgressDialog, apkName);
        } catch (Exception e) {
            SuningLog.e(TAG, e);
        }
    }

    private void downloadFile(final Context context, final String urlString, final ProgressDialog progressDialog, final String apkName) throws Exception {
        // The network and file work runs on a new thread, away from the UI thread. It uses the
        // Apache HTTP client with a plain GET.
        new Thread() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    Looper.prepare();
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(urlString);
                    HttpResponse response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // getContentLength returns -1 when the length is unknown, and -1 is at most
                    // 102400, so such responses take the failure path. A 5,242,880-byte APK passes
                    // the check and becomes the bar's maximum.
                    final int totalsize = (int) entity.getContentLength();
                    progressDialog.setMax(totalsize);
                    // responses of 100 KB or less are treated as a failed download
                    if (totalsize <= 102400) {
                        SuningLog.e(TAG, "file size to short error");
                        progressDialog.dismiss();
                        mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
                        return;
                    }
                    InputStream input = entity.getContent();
                    if (input != null) {
                        // Opening a FileOutputStream replaces any earlier file with the same name,
                        // so a repeated download overwrites the old APK.
                        File file = new File(SuningPaths.getSoftwareFilePath(context), apkName);
                        fos = new FileOutputStream(file);
                        bis = new BufferedInputStream(input);
                        // Reads up to 1024 bytes at a time, and the progress is the running byte
                        // total. For a 204,800-byte file this means at least 200 reads, and the
                        // bar ends at its maximum.
                        byte[] buffer = new byte[1024];
                        int ch;
                        int currentSize = 0;
                        while ((ch = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, ch);
                            currentSize += ch;
                            progressDialog.setProgress(currentSize);
                        }
                        progressDialog.dismiss();
                        input.close();
                        fos.flush();
                    }
                    // Hands the file off by name; install resolves the same directory and name to
                    // find it.
                    install(SuningFamilyActivity.this, apkName);
                } catch (Exception e) {
                    SuningLog.e(TAG, e);
                    progressDialog.dismiss();
                    mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
                } finally {
                    // On the early size-check return, both streams are still null and nothing is
                    // closed. Closing bis also closes the underlying entity stream.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            SuningLog.e(TAG, e);
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            SuningLog.e(TAG, e);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Opens the saved APK with an ACTION_VIEW intent and the package-archive MIME type, so the
     * system installer handles it.
     */
    private void install(Context context, String apkName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apk = new File(SuningPaths.getSoftwareFilePath(context), apkName);
        if (Build.VERSION.SDK_INT >= 24) {
            // 7.0 起不能把 file:// 交给其他应用，安装包经 FileProvider 交给安装程序
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.mivaro.fwplus.fileprovider", apk),
                    "application/vnd.android.package-archive");
            // Without this grant, the installer could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below API 24 a plain file URI is still accepted by other apps.
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Disables the row before handling the tap, so repeated taps do not stack dialogs. After
        // an installed app is launched, the row stays disabled until onResume calls enClick.
        int id = v.getId();
        if (id == R.id.suning_app_redbaby) {
            mLayoutRedbaby.setClickable(false);
            handleClick("com.redbaby", R.string.myebuy_version_download_update_redbaby, SUNING_REDBABY_APK_URL, REDBBAY_APK_NAME);
        } else if (id == R.id.suning_app_read) {
            mLayoutRead.setClickable(false);
            handleClick("com.mivaro.mobile.subook", R.string.myebuy_version_download_update_snyd, SUNING_READ_APK_URL, SNBU_APK_NAME);
        } else if (id == R.id.suning_app_epa) {
            mLayoutEpa.setClickable(false);
            handleClick(PACKAGE_NAME_SNYFB, R.string.myebuy_version_download_update_epa, SUNING_EPA_APK_URL, SNYFB_APK_NAME);
        } else if (id == R.id.suning_app_pptv) {
            mLayoutPPTV.setClickable(false);
            handleClick(PACKAGE_NAME_PPTV, R.string.myebuy_version_download_update_pptv, SUNING_PPTV_APK_URL, PPTV_APK_NAME);
        }
    }

    private void enClick() {
        mLayoutRedbaby.setClickable(true);
        mLayoutRead.setClickable(true);
        mLayoutEpa.setClickable(true);
        mLayoutPPTV.setClickable(true);
    }

    /**
     * Chooses between launching and downloading. An installed package is started directly;
     * otherwise the download prompt is shown with the app-specific text.
     */
    private void handleClick(String packageName, int updateContentRes, String downloadUrl, String apkName) {
        if (ApkUtil.isAppInstall(this, packageName)) {
            // getLaunchIntentForPackage returns null when the package has no launcher activity. In
            // that case a failure toast is shown instead.
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (null != intent) {
                startActivity(intent);
            } else {
                displayToast(R.string.myebuy_jump_2_3rd_app_fail);
            }
        } else {
            loadApk(getResources().getString(R.string.myebuy_version_download),
                    getResources().getString(updateContentRes), downloadUrl, apkName);
        }
    }

    /**
     * Static, holding only a weak reference, so a pending message does not keep a finished
     * activity alive. If the activity has already been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SuningFamilyActivity> mActivity;

        public MyHandler(SuningFamilyActivity activity) {
            mActivity = new WeakReference<SuningFamilyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SuningFamilyActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DOWNLOAD_FAIL:
                    activity.displayToast(R.string.myebuy_act_update_download_error);
                    break;
                default:
                    break;
            }
        }
    }

}
