/*
 * Shares a local image to one of several third-party apps by launching a fixed activity in that
 * app with an ACTION_SEND intent. Each share method first checks that the target activity resolves
 * via isInstallApp, then filters the given paths with getLegalImageList. It shows a toast and
 * returns if either check fails. sharePhoto is the asynchronous entry point: it caches a remote
 * image on a background thread, then hands the local path to a main-looper Handler. That Handler
 * picks a share method from the position code and reports to an ISharePic callback.
 */
package com.mivaro.mobile.share.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.share.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享的辅助类
 **/

public class ShareUtils {
    private static final String TAG = "ShareUtils";
    // 微信
    public static final String PACKAGE_NAME_WX = "com.tencent.mm";
    /**
     * isInstallWeChart needs both this activity and CLASS_NAME_WX_FRIEND to resolve before either
     * WX share method proceeds.
     */
    public static final String CLASS_NAME_WX_CIRCLE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    public static final String CLASS_NAME_WX_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";
    // 微博
    public static final String PACKAGE_NAME_WEI_BO = "com.sina.weibo";
    public static final String CLASS_NAME_WEI_BO = "com.sina.weibo.composerinde.ComposerDispatchActivity";
    // QQ
    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
    public static final String CLASS_NAME_QQ = "com.tencent.mobileqq.activity.JumpActivity";
    // QQ空间
    public static final String PACKAGE_NAME_QZONE = "com.qzone";
    public static final String CLASS_NAME_QZONE = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";

    /**
     * 查询指定应用的页面是否存在
     */
    private static boolean isInstallApp(Context context, String packageName,
                                        String activityName) {
        boolean bln = false;
        // PackageManager.getActivityInfo throws NameNotFoundException when the package or activity
        // is absent. The catch logs it and leaves bln false, so any failure counts as not
        // installed.
        try {
            ComponentName cn = new ComponentName(packageName, activityName);
            if (context.getPackageManager().getActivityInfo(cn,
                    PackageManager.GET_META_DATA) != null) {
                bln = true;
            }
        } catch (Exception e) {
            SuningLog.e(TAG, e);
        }
        return bln;
    }

    /**
     * 判断微信客户端是否安装
     */
    public static boolean isInstallWeChart(Context context) {
        // 检查是否安装分享（微信）平台
        boolean isFriend = isInstallApp(context, PACKAGE_NAME_WX, CLASS_NAME_WX_FRIEND);
        boolean isCircle = isInstallApp(context, PACKAGE_NAME_WX, CLASS_NAME_WX_CIRCLE);
        // If only one of the two activities resolves, the result is false and both WX share
        // methods show the no-client toast.
        return isFriend && isCircle;
    }

    /**
     * 判断微博客户端是否安装
     */
    public static boolean isInstallWeiBo(Context context) {
        // 检查是否安装分享（微博）平台
        return isInstallApp(context, PACKAGE_NAME_WEI_BO, CLASS_NAME_WEI_BO);
    }

    /**
     * 判断QQ客户端是否安装
     */
    public static boolean isInstallQQ(Context context) {
        // 检查是否安装分享（qq）平台
        return isInstallApp(context, PACKAGE_NAME_QQ, CLASS_NAME_QQ);
    }

    /**
     * 判断QQZone客户端是否安装
     */
    public static boolean isInstallQQZone(Context context) {
        // 检查是否安装QZone
        return isInstallApp(context, PACKAGE_NAME_QZONE, CLASS_NAME_QZONE);
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareMutiPicsToWXCircle(final Activity context, String shareMsg, List<String> iconPaths) {
        // Every share method keeps this order: install check, then image check, then build and
        // launch. An early return starts nothing.
        if (!isInstallWeChart(context)) {
            SuningToaster.showMessage(context, R.string.app_share_no_weixin);
            return;
        }
        // The filtered list only decides whether to continue. The stream attached below is built
        // from the first entry of iconPaths itself.
        List<Uri> resultList = getLegalImageList(iconPaths);
        if (resultList.size() == 0) {
            SuningToaster.showMessage(context, R.string.app_share_no_photo);
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PACKAGE_NAME_WX, CLASS_NAME_WX_CIRCLE));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= 24) {// 7.0及以上通过FileProvider共享文件
            Uri uri = FileProvider.getUriForFile(context, "com.mivaro.mobile.ebuy.fileprovider", new File(iconPaths.get(0)));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(iconPaths.get(0))));
        }

        // Only the timeline share sets this Kdescription extra to carry the caption. Other targets
        // use EXTRA_TEXT or no text.
        intent.putExtra("Kdescription", shareMsg);
        context.startActivity(intent);

    }

    /**
     * 分享到微信好友
     */
    public static void shareMutiPicsToWXFriend(final Activity context, List<String> iconPaths) {
        if (!isInstallWeChart(context)) {
            SuningToaster.showMessage(context, R.string.app_share_no_weixin);
            return;
        }
        List<Uri> resultList = getLegalImageList(iconPaths);
        if (resultList.size() == 0) {
            SuningToaster.showMessage(context, R.string.app_share_no_photo);
            return;
        }

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= 24) {// 7.0及以上通过FileProvider共享文件
            Uri uri = FileProvider.getUriForFile(context, "com.mivaro.mobile.ebuy.fileprovider", new File(iconPaths.get(0)));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(iconPaths.get(0))));
        }

        // The component is set after the extras, unlike the other methods. MULTIPLE_TASK with
        // NEW_TASK launches the target in its own task.
        intent.setComponent(new ComponentName(PACKAGE_NAME_WX, CLASS_NAME_WX_FRIEND));
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 分享多图到微博
     */
    public static void shareMutiPicsToWeiBo(Activity context, String shareMsg, List<String> iconPaths) {
        if (!isInstallWeiBo(context)) {
            SuningToaster.showMessage(context, R.string.app_share_no_weibo);
            return;
        }
        List<Uri> resultList = getLegalImageList(iconPaths);
        if (resultList.size() == 0) {
            SuningToaster.showMessage(context, R.string.app_share_no_photo);
            return;
        }
        Intent shareIntent = new Intent();
        // 设置分享到的目标程序
        shareIntent.setComponent(new ComponentName(PACKAGE_NAME_WEI_BO,
                CLASS_NAME_WEI_BO));
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("image/*");
        // The caption travels as EXTRA_TEXT alongside the image stream.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        if (Build.VERSION.SDK_INT >= 24) {// 7.0及以上通过FileProvider共享文件
            Uri uri = FileProvider.getUriForFile(context, "com.mivaro.mobile.ebuy.fileprovider", new File(iconPaths.get(0)));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(iconPaths.get(0))));
        }

        // This is the only share launched for a result, with request code 0. Any result returns to
        // the calling activity's onActivityResult.
        context.startActivityForResult(shareIntent, 0);
    }

    /**
     * 分享多图到QQ
     */
    public static void shareMutiPicsToQQ(Activity context, List<String> iconPaths) {
        if (!isInstallQQ(context)) {
            SuningToaster.showMessage(context, R.string.app_share_no_qq_client);
            return;
        }
        List<Uri> resultList = getLegalImageList(iconPaths);
        if (resultList.size() == 0) {
            SuningToaster.showMessage(context, R.string.app_share_no_photo);
            return;
        }
        Intent shareIntent = new Intent();
        // 设置分享到的目标程序
        shareIntent.setComponent(new ComponentName(PACKAGE_NAME_QQ,
                CLASS_NAME_QQ));
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 7.0及以上通过FileProvider共享文件
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority is split across two literals but is the same string used by the other
            // methods.
            Uri uri = FileProvider.getUriForFile(context, "com.mivaro.mobile.ebuy" +
                    ".fileprovider", new File(iconPaths.get(0)));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(iconPaths.get(0))));
        }

        context.startActivity(shareIntent);
    }

    /**
     * 分享多图到QQ空间
     */
    public static void shareMultiPicsToQQZone(Activity context, String title, List<String> iconPaths) {
        // A missing QZone activity shows the same QQ-client toast as shareMutiPicsToQQ.
        if (!isInstallQQZone(context)) {
            SuningToaster.showMessage(context, R.string.app_share_no_qq_client);
            return;
        }
        List<Uri> resultPaths = getLegalImageList(iconPaths);
        if (resultPaths.size() == 0) {
            SuningToaster.showMessage(context, R.string.app_share_no_photo);
            return;
        }
        Intent shareIntent = new Intent();
        // 设置分享到的目标程序
        shareIntent.setComponent(new ComponentName(PACKAGE_NAME_QZONE, CLASS_NAME_QZONE));
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This target receives only the title as EXTRA_TEXT. No EXTRA_STREAM is attached here.
        shareIntent.putExtra(Intent.EXTRA_TEXT, title);
        context.startActivity(shareIntent);
    }

    /**
     * 獲取可用的圖片列表
     */
    private static ArrayList<Uri> getLegalImageList(List<String> iconPaths) {
        // A null list yields an empty result. Only paths ending in lowercase .png or .jpg that
        // exist on disk are kept. For example, an existing /a.jpg, plus /b.gif and /c.PNG, gives
        // one Uri.
        ArrayList<Uri> resultList = new ArrayList<>();
        if (iconPaths != null) {
            for (String url : iconPaths) {
                File f = new File(url);
                if ((url.endsWith(".png") || url.endsWith(".jpg")) && f.exists()) {
                    resultList.add(Uri.fromFile(f));
                }
            }
        }
        return resultList;
    }

    /**
     * 根据图片地址获取图片进行分享
     *
     * @param context 当前界面
     * @param picUrl  图片地址
     * @param position  1微信好友，2微信朋友圈，3QQ，4空间，6微博
     * @param responseCallback  图片下载结果的回调
     */
    public static void sharePhoto(final Activity context, final String picUrl, final String position, final ISharePic responseCallback) {
        // Returns without calling responseCallback when any required argument is missing.
        if (context == null || TextUtils.isEmpty(picUrl) || TextUtils.isEmpty(position)) {
            return;
        }
        // Bound to the main looper so that the toasts and startActivity calls in the share methods
        // run on the UI thread after the background download.
        final Handler h = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String cuurPath = (String) msg.obj;
                boolean isSuccess = true;
                // An empty or null path from the download step is reported as result(false).
                if (!TextUtils.isEmpty(cuurPath)) {
                    List<String> iconPaths = new ArrayList<>();
                    iconPaths.add(cuurPath);

                    //1微信好友，2微信朋友圈，3QQ，4空间，6微博
                    if (position.contains("1")) {//1微信好友
                        ShareUtils.shareMutiPicsToWXFriend(context, iconPaths);
                    } else if (position.contains("2")) {//2微信朋友圈
                        ShareUtils.shareMutiPicsToWXCircle(context, "", iconPaths);
                    } else if (position.contains("3")) {//3QQ
                        ShareUtils.shareMutiPicsToQQ(context, iconPaths);
                    } else if (position.contains("4")) {//4空间
                        ShareUtils.shareMultiPicsToQQZone(context, "", iconPaths);
                    } else if (position.contains("6")) {//6微博
                        ShareUtils.shareMutiPicsToWeiBo(context, "", iconPaths);
                    } else {
                        isSuccess = false;
                    }
                    // result(true) only means a share method was called. That method may still
                    // have stopped with a toast because the app or image was missing.
                    if (isSuccess && responseCallback != null) {
                        responseCallback.result(true);
                    }
                } else if (responseCallback != null) {
                    responseCallback.result(false);
                }
            }
        };
        // 异步处理url对应的图片
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The downloaded image's local path, or an empty value on failure, is posted to
                // the Handler above as msg.obj.
                String imageUrl = SuningImageUtil.cacheImage(picUrl);
                Message msg = Message.obtain();
                // handleMessage never reads what; only obj is used.
                msg.what = 0x3E8;
                msg.obj = imageUrl;
                h.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Receives true after a share method is invoked, and false when no local image path was
     * obtained.
     */
    public interface ISharePic {
        void result(boolean isSuccess);
    }
}
