/*
 * Backs the settings screen with the logic behind its controls. It stores three switches (accept
 * messages, vibrate, sound) in shared preferences, and each one reads as true until it is first
 * written. It measures and clears the camera cache folder on an IO thread and passes the size text
 * to the activity on the main thread. It also asks the server for the latest version, sends
 * account-deletion requests, and clears the current user's chat records. getCacheSize chains
 * getFolderSize and getFormatSize, and deleteCache calls it again after deleting so the screen
 * shows what is left.
 */
package com.mivaro.fwplus.my.setttings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivaro.fwplus.config.constants.DataConstants;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.model.DeleteUserInfoBean;
import com.mivaro.fwplus.my.model.UpdateVersionBean;
import com.mivaro.fwplus.network.api.MyPageApi;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.mobile.util.ApkUtil;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.thread.runnable.MsgUnreadRunnable;
import com.galvedor.lib.GalveDorManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingsPresenter {
    private MyPageApi mApi;
    /**
     * The same activity is held under two types: as the main settings view, and as the view that
     * receives account-deletion results.
     */
    private SettingsActivity mView;
    private SettingsDelUserInfoView mDeleteUserView;

    public SettingsPresenter(SettingsActivity view) {
        mView = view;
        mDeleteUserView = view;
        mApi = new MyPageApi();
        // The API is set up here, before any request method below calls mApi.
        mApi.initMyHomeApi();
        // The presenter registers itself with the activity so the activity can call back into it.
        mView.setPresenter(this);
    }

    /**
     * 获取消息是否接受设置
     *
     * @return boolean
     */
    public static boolean getAcceptMsgStatus() {
        // The "acceptMsg", "vibrate" and "sound" keys are shared with the setters below, so any
        // key change must be made in both places.
        return FWPlusSP.getInstance().getPreferencesVal("acceptMsg", true);
    }

    /**
     * 获取震动是否设置
     *
     * @return boolean
     */
    public static boolean getVibrateStatus() {
        return FWPlusSP.getInstance().getPreferencesVal("vibrate", true);
    }

    /**
     * 获取声音是否设置
     *
     * @return boolean
     */
    public static boolean getSoundStatus() {
        return FWPlusSP.getInstance().getPreferencesVal("sound", true);
    }

    public void setAcceptMsgStatus(boolean status) {
        // The push library is switched first and the preference is stored after, so push state and
        // the saved value change together.
        GalveDorManager.setPushEnable(status);
        FWPlusSP.getInstance().putPreferencesVal("acceptMsg", status);
    }

    public void setVibrateStatus(boolean status) {
        FWPlusSP.getInstance().putPreferencesVal("vibrate", status);
    }

    public void setSoundStatus(boolean status) {
        FWPlusSP.getInstance().putPreferencesVal("sound", status);
    }

    public void initCacheCount() {

        // The source emits one size string and never calls onCompleted, so only the Action1 below
        // receives anything.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                FWPlusLog.d(this, "当前线程为：" + Thread.currentThread().getName());
                subscriber.onNext(getCacheSize());
            }
        }).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String size) {
                        // An empty string arrives here when the folder holds zero bytes (see
                        // getCacheSize).
                        mView.setCacheCountTv(size);
                    }
                });

    }

    public void initVersion() {
        // The defaults are "latest" and the installed version name. They reach the view unchanged
        // on a network error, on a response whose code is not 1, or when the data list is empty or
        // its first item is null.
        final UpdateVersionEntity entity = new UpdateVersionEntity();
        entity.setLast(true);
        entity.setVersion(getVersion());
        mApi.getVersion()
                .subscribeOn(Schedulers.io())// 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())// 指定 Subscriber 的回调发生在主线程
                .subscribe(new BaseModel<UpdateVersionBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            mView.setVersion(entity);
                        }
                    }

                    @Override
                    public void onNext(UpdateVersionBean bean) {
                        super.onNext(bean);
                        // Only code 1 counts as success, and only the first data item is compared.
                        if (bean != null && bean.getCode() == 1) {
                            List<UpdateVersionBean.DataBean> beans = bean.getData();
                            if (beans != null && beans.size() > 0) {
                                UpdateVersionBean.DataBean data = beans.get(0);
                                if (data != null) {
                                    // The two versions are compared part by part as numbers.
                                    // The installed one counts as latest when it is equal to or
                                    // after the server's versionNo.
                                    boolean isLastVersion = ApkUtil.compareVersion(getVersion(), data.getVersionNo()) >= 0;
                                    entity.setLast(isLastVersion);
                                    if (!isLastVersion) {
                                        // When a newer version exists, the server's version number
                                        // and description replace the installed name, so the view
                                        // shows the update.
                                        entity.setVersion(data.getVersionNo());
                                        entity.setDesc(data.getVersionDesc());
                                    }
                                }
                            }
                        }

                        if (mView != null) {
                            mView.setVersion(entity);
                        }
                    }
                });
    }

    public void delUserInfo(boolean isFirst) {
        // isFirst chooses the type sent to the server: an empty string when true, "1" when false.
        String type = isFirst ? "" : "1";
        mApi.delUserInfo(type)
                .subscribeOn(Schedulers.io())// 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())// 指定 Subscriber 的回调发生在主线程
                .subscribe(new BaseModel<DeleteUserInfoBean>() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mDeleteUserView.showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(DeleteUserInfoBean bean) {
                        super.onNext(bean);
                        // There are three outcomes. Success passes the message to deleteSuccess,
                        // needConfirm passes it to deleteFail, and any other reply only shows the
                        // message as a toast.
                        if (bean == null) {
                            mDeleteUserView.showToast("网络异常，请稍后重试");
                        } else {
                            String msg = bean.getMsg();
                            if (bean.isSuccess()) {
                                mDeleteUserView.deleteSuccess(msg);
                            } else if (bean.needConfirm()) {
                                mDeleteUserView.deleteFail(msg);
                            } else {
                                mDeleteUserView.showToast(msg);
                            }
                        }
                    }
                });
    }

    private String getCacheSize() {
        // If the path does not exist, getFolderSize returns 0 (see below).
        long size = getFolderSize(new File(DataConstants.CAMERA_CACHE_PATH));
        String cacheSize = getFormatSize(size);
        FWPlusLog.d(this, "获取缓存文件：" + DataConstants.CAMERA_CACHE_PATH + "大小为：" + cacheSize);
        // Zero bytes would format as "0.0B", so the text is blanked and the view shows nothing.
        if (size == 0) {
            cacheSize = "";
        }
        return cacheSize;
    }

    public void deleteCache() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                FWPlusLog.d(this, "当前线程为：" + Thread.currentThread().getName());
                // The size is measured again after deleting, so any file that failed to delete is
                // still counted in the displayed value. The cache root is deleted too once it is
                // empty; the later measure then finds no folder and returns "".
                deleteFolderFile(DataConstants.CAMERA_CACHE_PATH);
                subscriber.onNext(getCacheSize());
            }
        }).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String size) {
                        mView.setCacheCountTv(size);
                        mView.showClearCacheResult();
                    }
                });
    }

    /**
     * 清理历史会话记录
     */
    public void deleteSession() {
        // 取出当前登录用户的uuid　根据此uuid进行清理表中对应的数据
        String uuid = ChatService.getInstance().getUserInfo().userID;
        // 从数据库中清除
        DBManager.deleteChatInfo(mView, uuid);
        DBManager.deleteMessage(mView, uuid);
        // 刷新小红点群组的新消息 更新显示
        MsgUnreadRunnable runnable = new MsgUnreadRunnable(mView, 2);
        new Thread(runnable).start();
        // This is the same result message that deleteCache shows.
        mView.showClearCacheResult();
    }

    /**
     * 取得文件夹大小
     *
     * @param file file
     * @return result
     */
    private long getFolderSize(File file) {
        // Sums file lengths recursively, going into each subdirectory. If the path is missing or
        // is not a directory, listFiles returns null, the loop throws, and the catch returns the
        // total gathered so far, which is 0 at the top level.
        long totalSize = 0;
        try {
            if (file == null) {
                return totalSize;
            }
            File[] fileList = file.listFiles();
            for (File temp : fileList) {
                if (temp.isDirectory()) {
                    totalSize = totalSize + getFolderSize(temp);
                } else {
                    totalSize = totalSize + temp.length();
                }
            }
        } catch (Exception e) {
            FWPlusLog.e(this, "获取文件大小出现异常：" + e.toString());
        }
        return totalSize;

    }

    /**
     * 将字节数格式化为 B/KB/MB/GB/TB 文本
     */
    private String getFormatSize(double size) {
        // Each step divides by 1024 until the value drops below 1. For example, 1536 bytes gives
        // 1.5 kilobytes, then about 0.0015 megabytes, which is below 1, so the result is "1.50KB".
        // Under 1024 bytes the raw double is printed, e.g. 512 becomes "512.0B".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString gives BigDecimal the short decimal form of the double
            // rather than its full binary expansion, so the half-up rounding to two places works
            // on the digits as printed.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 递归删除文件
     */
    private boolean deleteFolderFile(String filePath) {
        // Deletes depth-first: all children first, then a plain file directly, or a directory only
        // once listing it again shows it empty. If a child fails to delete, its parent directories
        // stay.
        FWPlusLog.d(this, "删除缓存文件：" + filePath);
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File childFile : files) {
                        if (childFile != null) {
                            String path = childFile.getAbsolutePath();
                            deleteFolderFile(path);
                        }
                    }
                }
                if (!file.isDirectory()) {
                    boolean flag = file.delete();
                    if (flag) {
                        FWPlusLog.d(this, "删除文件：" + file.getAbsolutePath());
                    } else {
                        FWPlusLog.w(this, "删除文件：" + file.getAbsolutePath() + "失败");
                    }
                } else if (file.listFiles().length == 0) {
                    FWPlusLog.d(this, "删除目录：" + file.getAbsolutePath());
                    boolean flag = file.delete();
                    if (flag) {
                        FWPlusLog.d(this, "删除文件：" + file.getAbsolutePath());
                    } else {
                        FWPlusLog.w(this, "删除文件：" + file.getAbsolutePath() + "失败");
                    }
                }
                // true is returned for any non-empty path that threw no exception, whether or not
                // the deletes succeeded. deleteCache ignores the value.
                result = true;
            }
        } catch (Exception e) {
            FWPlusLog.e(this, "删除文件出现异常：" + e.toString());
        }
        return result;

    }


    /**
     * Reads versionName for this package from the package manager. On any exception it logs and
     * returns "0.0.0". initVersion calls it twice: once for the default entity, and again when
     * comparing against the server.
     */
    public String getVersion() {
        String versionName = null;
        try {
            PackageManager packageManager = mView.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    mView.getPackageName(), 0);
            versionName = packageInfo.versionName;
            FWPlusLog.d(this, "当前版本："+versionName);
        } catch (Exception e) {
            FWPlusLog.e(this, "获取版本号出现异常：" + e.toString());
            versionName = "0.0.0";
        }
        return versionName;
    }


}
