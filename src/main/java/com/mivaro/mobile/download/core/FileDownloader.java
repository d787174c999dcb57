/*
 * Runs one resumable HTTP download as a task on a shared thread pool. downloadFile marks the item
 * as waiting and queues the object. run first reconciles the in-memory DownloadInfo with its
 * database row in checkDownloadData, and startDownload then has initDownload learn the size, check
 * free space, preallocate the file and start a DownloadThread from the saved offset. Status
 * changes go through updateStatus, which writes the database and broadcasts. pause and cancle set
 * state that initDownload checks before and after preparation, and downloadFinish hands the
 * finished task to the listener.
 */
package com.mivaro.mobile.download.core;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.mivaro.mobile.download.R;
import com.mivaro.mobile.download.utils.BroadcastUtil;
import com.mivaro.mobile.download.utils.DownloadUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * <p>Title: FileDownloader</p>
 * <p>Description: 文件下载器</p>
 *
 */
public class FileDownloader implements Runnable {

    public static final String TAG = "FileDownloader";

    /**
     * Result codes of checkStore, compared by initDownload to choose the failure path and the
     * toast text.
     */
    private static final int CHECK_STORE_STATE_NO_PERMISSION = -1;
    private static final int CHECK_STORE_STATE_STORAGE_SPACE_SMALL = 0;
    private static final int CHECK_STORE_STATE_SUCC = 1;

    // 文件下载管理器
    public FileDownloader mFileDownloader;
    public Context mContext;
    // 创建时间
    private long mCreateTime = 0;
    // 下载状态，默认为 11
    private int mStatus = DownloadInfo.STATUS_DEFAULT;
    // 已下载字节数
    private int downloadSize = 0;
    // 原始文件长度
    private long mFileSize = 0;
    // 下载目录
    private String mFileSaveDir;
    // 是否已取消下载
    private boolean mCancleFlag = false;
    // 逻辑数据库服务对象
    private DownloadSql mDao;
    /**
     * Target file inside mFileSaveDir, resolved in checkDownloadData, connectToGetFileSize or
     * initDownload; cancle deletes it.
     */
    private File mSaveFile;
    private String mDownloadUrl;
    private String mFileName;
    private DownloadThread mThread;
    /**
     * Allows one retry after a connect timeout; it is reset to false when the retry also fails, so
     * a later run gets its own retry.
     */
    private boolean mRetred = false;
    private DownloadProgressListener mListener;

    // 准备暂停标志，在连接或等待状态下请求暂停时置位
    private boolean mPreparePause = false;
    /**
     * The caller's entity is the one written to the database and broadcast; mOldDownloadInfo is
     * the row as read in checkDownloadData.
     */
    private DownloadInfo mNewDownloadData;
    private DownloadInfo mOldDownloadInfo;
    private String mDownloadNetType;
    /**
     * Set when connectToGetFileSize saw a 200 response with no host change, so initDownload can
     * skip the second request in checkIsSameHost; it is cleared at the start of each initDownload.
     */
    private boolean mHasCheckHost = false;
    private Handler mHandler;

    /**
     * The status is copied from the entity so pause can tell whether the task is still preparing.
     */
    public FileDownloader(Context context, DownloadInfo downloadData,
                          DownloadProgressListener listener, Handler handler) {
        mDao = SuningDownloadService.getmDownloadSql();
        this.mContext = context;
        // Self reference handed to DownloadThread and to the listener.
        this.mFileDownloader = this;
        this.mNewDownloadData = downloadData;
        this.mListener = listener;
        this.mStatus = downloadData.getStatus();
        mHandler = handler;
    }

    public String getDownloadNetType() {
        return mDownloadNetType;
    }

    public void setDownloadNetType(String mDownloadNetType) {
        this.mDownloadNetType = mDownloadNetType;
    }

    /**
     * A result of -1 from initDownload means a thread was started or nothing is left to fetch; any
     * other value ends the attempt and is returned as is.
     */
    private synchronized int startDownload() {
        try {
            // The URL is re-encoded first; a malformed result lands in the MalformedURLException
            // catch below.
            URL url = new URL(DownloadUtil.toUtf8String(mDownloadUrl));
            // 下载状态，进行相应的废弃处理并且返回
            int ret = initDownload(url);
            if (ret != -1) {
                return ret;
            }

            // Example: on resume the row shows 5000 of 5000 bytes, initDownload starts no thread
            // and returns -1, and the task finishes here without a new transfer.
            if (downloadSize >= mFileSize) {
                downloadFinish();
            } else {
                // When the status reads CONNECT_TIMEOUT, one retry runs after a one-second pause
                // by calling this method again; synchronized is reentrant, so the nested call does
                // not block.
                if (mStatus == DownloadInfo.STATUS_CONNECT_TIMEOUT) {
                    if (!mRetred) {
                        mRetred = true;
                        updateStatus(DownloadInfo.STATUS_CONNECT_RETRY);
                        Thread.sleep(1000);
                        startDownload();
                    } else {
                        mRetred = false;
                        updateStatus(DownloadInfo.STATUS_FAIL);
                    }
                }
            }
        } catch (UnknownHostException e) {
            // Each of the catches below picks NO_NETWORK when no network is up and FAIL otherwise.
            if (SuningDownloadService.hasNetwork()) {
                updateStatus(DownloadInfo.STATUS_FAIL);
            } else {
                updateStatus(DownloadInfo.STATUS_NO_NETWORK);
            }
            if (SuningLog.logEnabled) {
                SuningLog.e(this, e);
            }
        } catch (MalformedURLException e) {
            if (SuningDownloadService.hasNetwork()) {
                updateStatus(DownloadInfo.STATUS_FAIL);
            } else {
                updateStatus(DownloadInfo.STATUS_NO_NETWORK);
            }
            if (SuningLog.logEnabled) {
                SuningLog.e(this, e);
            }
        } catch (InterruptedException e) {
            if (SuningDownloadService.hasNetwork()) {
                updateStatus(DownloadInfo.STATUS_FAIL);
            } else {
                updateStatus(DownloadInfo.STATUS_NO_NETWORK);
            }
            if (SuningLog.logEnabled) {
                SuningLog.e(this, e);
            }
        } catch (FileNotFoundException e) {
            if (SuningDownloadService.hasNetwork()) {
                updateStatus(DownloadInfo.STATUS_FAIL);
            } else {
                updateStatus(DownloadInfo.STATUS_NO_NETWORK);
            }
            if (SuningLog.logEnabled) {
                SuningLog.e(this, e);
            }
        } catch (ConnectTimeoutException cte) {
            // This catch must stay ahead of the IOException catch because ConnectTimeoutException
            // is a subclass of it; here the single retry runs without the one-second pause.
            updateStatus(DownloadInfo.STATUS_CONNECT_TIMEOUT);
            if (!mRetred) {
                mRetred = true;
                updateStatus(DownloadInfo.STATUS_CONNECT_RETRY);
                startDownload();
            } else {
                mRetred = false;
                updateStatus(DownloadInfo.STATUS_FAIL);
            }
        } catch (IOException e) {
            if (SuningDownloadService.hasNetwork()) {
                updateStatus(DownloadInfo.STATUS_FAIL);
            } else {
                updateStatus(DownloadInfo.STATUS_NO_NETWORK);
            }
            if (SuningLog.logEnabled) {
                SuningLog.e(this, e);
            }
        }
        // run ignores this value; callers read the count through getDownloadSize.
        return downloadSize;
    }

    /**
     * The size is taken only from a 200 response whose host did not change through redirects;
     * otherwise mFileSize keeps its earlier value, and a value of 0 or less makes initDownload
     * fail. All exceptions, including the one for a non-positive size, are logged and swallowed,
     * and the entity and database are then left unchanged.
     */
    private void connectToGetFileSize() {
        try {
            mNewDownloadData.setStatus(DownloadInfo.STATUS_CONNECTING);
            // Only the entity and the broadcast show CONNECTING here; mStatus and the row are not
            // changed.
            noticeDownloadResult();
            HttpURLConnection conn = getConnection();
            // The host is read before getResponseCode and again after it, because
            // HttpURLConnection follows redirects and getURL then reports the final location.
            String oldHost = conn.getURL().getHost();
            int responseCode = conn.getResponseCode();
            mFileName = getFileName(conn);
            mSaveFile = new File(mFileSaveDir, mFileName);
            String newHost = conn.getURL().getHost();

            if (responseCode == 200 && oldHost.equals(newHost)) {
                mHasCheckHost = true;
                // getContentLength gives -1 when the length header is missing or cannot be read.
                mFileSize = conn.getContentLength();
                if (mFileSize <= 0) {
                    throw new RuntimeException("Unkown file size ");
                }
            }

            // 更新条目对象
            mNewDownloadData.setFilesize(mFileSize);
            mNewDownloadData.setFileName(mFileName);
            // false writes the row without a second broadcast.
            updateDBData(false);
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(this, e);
            }
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(this, e);
            }
        }
    }

    /**
     * flag chooses whether the change is also broadcast.
     */
    private void updateDBData(boolean flag) {
        mDao.update(mNewDownloadData);
        if (flag)
            noticeDownloadResult();
    }

    /**
     * 下载状态改变的时候，通知相应状态的改变
     */
    public void noticeDownloadResult() {
        BroadcastUtil.sendDownloadStatusBroadcast(mContext, mNewDownloadData);
    }

    /**
     * 更新下载的文件名称
     *
     * @param privateFileId
     * @param downloadFileName
     */
    private void updateFileName(int privateFileId, String downloadFileName) {
        mNewDownloadData.setFileName(downloadFileName);
        mDao.updateFileName(privateFileId, downloadFileName);
    }

    /**
     * 更新下载的文件大小
     *
     * @param privateFileId
     * @param fileSize
     */
    private void updateFileSize(int privateFileId, long fileSize) {
        mNewDownloadData.setFilesize(fileSize);
        mDao.updateFileSize(privateFileId, fileSize);
    }

    /**
     * 获取文件名称
     *
     * @param conn
     * @return
     * @throws IOException
     */
    private String getFileName(HttpURLConnection conn) throws IOException {
        String filename = mDownloadUrl.substring(mDownloadUrl.lastIndexOf('/') + 1);
        if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
            // Headers are walked by index until getHeaderField returns null; index 0 is the status
            // line.
            for (int i = 0;; i++) {
                String mine = conn.getHeaderField(i);
                if (mine == null)
                    break;
                // 状态行没有键名，键名可能为 null
                String key = conn.getHeaderFieldKey(i);
                if ("content-disposition".equalsIgnoreCase(key)) {
                    // The value is lower-cased before matching, so the returned name is lower
                    // case. The greedy prefix uses the last "filename=", and quotes are kept:
                    // 'attachment; filename="A.apk"' gives '"a.apk"'.
                    Matcher m = Pattern.compile(".*filename=(.*)").matcher(mine.toLowerCase());
                    if (m.find()) {
                        String name = baseName(m.group(1));
                        if (name != null)
                            return name;
                    }
                }
            }
            // A new random name is produced on every call that finds nothing.
            filename = UUID.randomUUID() + ".tmp";// 默认取一个文件名
        }
        return filename;
    }

    /**
     * 取路径中的最后一段作为文件名称，无有效名称时返回 null
     *
     * @param name
     * @return
     */
    private static String baseName(String name) {
        // Cuts after the last '/' or '\\'; when neither is present the max is -1 and the whole
        // string is kept. The untrimmed base is returned, and a null result makes getFileName keep
        // scanning headers.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        String trimmed = base.trim();
        if (trimmed.length() == 0 || ".".equals(trimmed) || "..".equals(trimmed)) {
            return null;
        }
        return base;
    }

    public long getmFileSize() {
        return mFileSize;
    }

    /**
     * Description : 取下载的内容长度<br>
     *
     * @return
     */
    public int getDownloadSize() {
        return downloadSize;
    }

    /**
     * 累加已下载字节数
     *
     * @param size
     */
    protected synchronized void appendDownloadSize(int size) {
        // synchronized like startDownload and initDownload, which read downloadSize; the entity is
        // updated too so broadcasts carry the new length.
        downloadSize = downloadSize + size;
        mNewDownloadData.setDownlength(downloadSize);
    }

    protected synchronized void saveLogFile() {
        // Persisting the count lets a later checkDownloadData resume from it.
        this.mDao.updateDownloadLength(mNewDownloadData.getPrivateFileId(), this.downloadSize);
    }

    /**
     * If the task is still connecting, default or warming up, mPreparePause makes initDownload
     * turn into a pause after its host check instead of starting a thread.
     */
    public void pause() {
        if (mStatus == DownloadInfo.STATUS_CONNECTING || mStatus == DownloadInfo.STATUS_DEFAULT || mStatus == DownloadInfo.STATUS_WARM_UP) {
            mPreparePause = true;
        } else {
            mPreparePause = false;
        }
        updateStatus(DownloadInfo.STATUS_PAUSE);
        ThreadPoolExecutor threadPool = FileDownloadManage.getThreadPoolExecutor(mContext);
        // ThreadPoolExecutor.remove only drops the task if it is still queued; a task already
        // running continues to its next status check.
        threadPool.remove(this);
    }

    /**
     * 取下载状态
     *
     * @return
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * 更新状态
     *
     * @param status
     */
    public void updateStatus(int status) {
        // The order is field, entity, database, then broadcast, so receivers see a row that is
        // already updated.
        mStatus = status;
        if (SuningLog.logEnabled) {
            SuningLog.d(TAG, "mNewDownloadData.getApkId()==" + mNewDownloadData.getPrivateFileId() + " mStatus==" + status);
        }
        mNewDownloadData.setStatus(status);
        mDao.updateStatus(mNewDownloadData.getPrivateFileId(), status);
        noticeDownloadResult();
    }

    /**
     * 删除
     */
    public void cancle() {
        // The flag is set first so an initDownload in progress returns early. The status is not
        // written to the row because the row is deleted just after, and file deletion runs on its
        // own thread, off the caller's thread.
        mCancleFlag = true;
        mStatus = DownloadInfo.STATUS_CANCEL;
        mNewDownloadData.setStatus(mStatus);
        noticeDownloadResult();
        mDao.delete(mNewDownloadData);
        ThreadPoolExecutor threadPool = FileDownloadManage.getThreadPoolExecutor(mContext);
        threadPool.remove(this);
        new Thread() {
            @Override
            public void run() {
                DownloadUtil.deleteFile(mSaveFile);
            }
        }.start();
    }

    /**
     * 下载完成
     */
    public void downloadFinish() {
        // The FINISH status is stored and broadcast before the listener runs.
        updateStatus(DownloadInfo.STATUS_FINISH);
        mListener.onDownloadFinished(mFileDownloader);
    }

    public DownloadInfo getmNewDownloadData() {
        return mNewDownloadData;
    }

    /**
     * 开始下载
     */
    public void downloadFile() {
        // WAIT is stored and broadcast before queueing; execute later calls run on a pool thread.
        updateStatus(DownloadInfo.STATUS_WAIT);
        //加入处理队列，执行该类的run方法中的逻辑
        ThreadPoolExecutor threadPool = FileDownloadManage.getThreadPoolExecutor(mContext);
        threadPool.execute(this);
    }

    public boolean isCancleFlag() {
        return mCancleFlag;
    }

    /**
     * Lets a caller re-arm or use up the single timeout retry.
     */
    public void setRetred(boolean mRetred) {
        this.mRetred = mRetred;
    }

    /**
     * Stays 0 until checkDownloadData sets it from the row or the clock.
     */
    public long getCreateTime() {
        return mCreateTime;
    }
    /**
     * Description : startDownload中进行一系列的入库操作<br>
     */
    @Override
    public void run() {
        // checkDownloadData must come first: it fills mFileSaveDir, mDownloadUrl and the resume
        // state that startDownload and initDownload read.
        checkDownloadData();
        startDownload();
    }

    /**
     * The check always connects to mDownloadUrl. It yields true only when the response is read and
     * the host is unchanged, and any IOException yields false.
     */
    private boolean checkIsSameHost(String downloadUrl) {
        boolean result = false;

        try {
            boolean isSameHost = true;
            HttpURLConnection conn = getConnection();
            String oldHost = conn.getURL().getHost();
            // The response code is read only to force the request, so that getURL shows where
            // redirects ended.
            conn.getResponseCode();
            String newHost = conn.getURL().getHost();

            if (!oldHost.equals(newHost)) {
                isSameHost = false;
            }

            result = isSameHost;
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(this, e);
            }
            result = false;
        }

        return result;
    }

    public DownloadThread getDownloadThread() {
        return mThread;
    }

    /**
     * Returns -1 to let startDownload continue; any other value stops the attempt with that value.
     */
    private synchronized int initDownload(URL url) throws IOException {
        int resultCode = -1;
        // A cancelled, paused or offline task returns its count, not -1, so startDownload neither
        // finishes nor retries.
        if (mCancleFlag || ((mStatus == DownloadInfo.STATUS_PAUSE || mStatus == DownloadInfo.STATUS_NO_NETWORK))) {
            return downloadSize;
        }
        mHasCheckHost = false;
        // The row is read again because checkDownloadData may have deleted it (file gone or empty
        // name) or left a size of 0.
        DownloadInfo currentDBDataInfo = mDao.getDownloadData(this.mNewDownloadData.getPrivateFileId());

        // 如果文件的大小为0,连接获取文件大小，并更新库中相应属性
        if (currentDBDataInfo != null && currentDBDataInfo.getFilesize() == 0) {
            // 获取文件大小
            connectToGetFileSize();
        } else if (currentDBDataInfo == null) { // 入库条目
            // A missing row is inserted before connecting so the later updates have a row to
            // change.
            mDao.insert(this.mNewDownloadData);
            connectToGetFileSize();
        } else {
            // A known size means no connection is needed here; the file name falls back to the URL
            // when the row had none.
            if (mSaveFile == null) {
                // 创建或者生成mSaveFile对象
                if (TextUtils.isEmpty(mFileName)) {
                    mFileName = getFileNameByURL();
                }
                mSaveFile = new File(mFileSaveDir, mFileName);
            }

            // A missing file restarts from byte 0 even if the row recorded progress.
            if (!mSaveFile.exists()) {
                this.downloadSize = 0;
            }
        }

        // A size of 0 or less means the size could not be learned, so the attempt ends.
        if (mFileSize <= 0) {
            updateStatus(DownloadInfo.STATUS_FAIL);
            return downloadSize;
        }
        // Free space is compared with the whole mFileSize, not with the remaining bytes.
        int res = checkStore(mFileSaveDir, mFileSize);
        if (CHECK_STORE_STATE_STORAGE_SPACE_SMALL == res) {
            updateStatus(DownloadInfo.STATUS_FAIL);
            // The handler is optional; without it the failure is only stored and broadcast.
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.obj = mContext.getString(R.string.no_sdcard_volume);
                mHandler.sendEmptyMessage(SuningDownloadService.HANDLER_WHAT_MSG_SHOW_TOAST);
            }
            return downloadSize;
        } else if (CHECK_STORE_STATE_NO_PERMISSION == res) {
            updateStatus(DownloadInfo.STATUS_FAIL);
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.obj = mContext.getString(R.string.no_sdcard_permission);
                mHandler.sendEmptyMessage(SuningDownloadService.HANDLER_WHAT_MSG_SHOW_TOAST);
            }
            return downloadSize;
        }

        // setLength on an existing file of the same size keeps its bytes, so resumed data survives
        // preallocation.
        if (mFileSize > 0) {
            // 创建RandomAcessFile对象
            RandomAccessFile randOut = new RandomAccessFile(mSaveFile, "rw");
            // 将文件长度设置为文件大小
            randOut.setLength(mFileSize);
            randOut.close();
        }

        // A pause requested while preparing takes effect here.
        if (mStatus == DownloadInfo.STATUS_PAUSE) {
            return downloadSize;
        }
        // 刷新一下数据库
        mStatus = DownloadInfo.STATUS_CONNECTING;
        // Only the field and the row change here, with no broadcast.
        mDao.updateStatus(mNewDownloadData.getPrivateFileId(), this.mStatus);
        // The second request is skipped when connectToGetFileSize already confirmed the host.
        if (mHasCheckHost || checkIsSameHost(this.mDownloadUrl)) {
            // A pause requested while preparing takes effect only after all preparation, and 0 is
            // returned so startDownload stops.
            if (mPreparePause) {
                mPreparePause = false;
                updateStatus(DownloadInfo.STATUS_PAUSE);
                resultCode = 0;
            } else {
                if (downloadSize < mFileSize) {
                    // The whole range 0 to mFileSize-1 is passed with downloadSize as the resume
                    // offset; for example, with a size of 1000 and 400 bytes done, the values are
                    // 0, 999 and 400.
                    mThread = new DownloadThread(mFileDownloader, url, mSaveFile, 0, mFileSize - 1, downloadSize);
                    DownloadInfo downloadInfo = mFileDownloader.getmNewDownloadData();
                    if (downloadInfo != null) {
                        boolean isAPKFile = downloadInfo.isAPKFile();
                        String packageName = downloadInfo.getPackageName();
                        if (isAPKFile && mContext.getPackageName().equalsIgnoreCase(packageName)) {
                            // Only this app's own APK gets the maximum.
                            mThread.setPriority(Thread.MAX_PRIORITY);
                        } else {
                            // Other files and other packages' APKs run at normal priority.
                            mThread.setPriority(Thread.NORM_PRIORITY);
                        }
                    }
                    mThread.start();
                } else {
                    mThread = null;
                }

                // Records the offset the thread started from.
                mDao.updateDownloadLength(mNewDownloadData.getPrivateFileId(), downloadSize);
            }
        } else {
            // Either the host changed through a redirect or the check request failed.
            updateStatus(DownloadInfo.STATUS_FAIL);
            resultCode = downloadSize;
        }

        return resultCode;
    }

    /**
     * checkDownloadData: 此方法用于确定下载数据库操作 <br>
     */
    private void checkDownloadData() {
        // 1.数据库使用变量准备
        mFileSaveDir = mNewDownloadData.getFiledir();
        // With an empty directory nothing is loaded or created.
        if (!TextUtils.isEmpty(mFileSaveDir)) {
            //根据参数动态的创建目录
            File fileSaveDir = new File(mFileSaveDir);
            if (!fileSaveDir.exists()) {
                fileSaveDir.mkdirs();
            }
            mDownloadUrl = mNewDownloadData.getDownloadpath();
            // 2.从数据库中查询下载数据
            mOldDownloadInfo = mDao.getDownloadData(mNewDownloadData.getPrivateFileId());

            /********************************************************
             * 数据库中存在此数据时: <br>
             * 1.下载地址发生变化，更新数据库并删除原有文件<br>
             * 2.文件存在，沿用数据库中的下载进度<br>
             * 3.文件不存在或文件名为空，删除数据库条目<br>
             ********************************************************/
            if (mOldDownloadInfo != null) {
                // 获取相关的文件名
                mFileName = mOldDownloadInfo.getFileName();
                // 获取原先的下载地址
                String oldDownloadPath = mOldDownloadInfo.getDownloadpath();
                // 当前需要下载的下载地址
                String newDownloadPath = mNewDownloadData.getDownloadpath();
                // 下载地址发生变化需要重新下载,且需要刷新下载地址
                if (!TextUtils.isEmpty(newDownloadPath) && !newDownloadPath.equals(oldDownloadPath)) {
                    // The row takes the new entity, and the size is zeroed so initDownload
                    // reconnects for it.
                    this.mDao.update(mNewDownloadData);
                    mFileSize = 0;
                    /*
                     * 因文件下载地址不同，原有的下载一定要清除掉 否则文件名一样，大小却不一定会相同。那么文件写的时候下次会出现问题
                     */
                    if (!TextUtils.isEmpty(mFileName)) {
                        mSaveFile = new File(mFileSaveDir, mFileName);
                        if (mSaveFile.exists()) {
                            mSaveFile.delete();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(mFileName)) {
                        mSaveFile = new File(mFileSaveDir, mFileName);
                        // 文件已经被用户删除了
                        if (!mSaveFile.exists()) {
                            // The row is deleted and the name cleared, so initDownload inserts a
                            // fresh row and connects again.
                            this.mDao.delete(mNewDownloadData);
                            mFileName = "";// 将文件名置空
                            mCreateTime = System.currentTimeMillis();
                        } else {
                            // 下载的长度
                            downloadSize = mOldDownloadInfo.getDownlength();
                            // 文件大小
                            mFileSize = (int) mOldDownloadInfo.getFilesize();
                            // 新的文件名
                            mFileName = mOldDownloadInfo.getFileName();
                            // 当前状态
                            mStatus = mOldDownloadInfo.getStatus();
                            // 创建时间
                            mCreateTime = mOldDownloadInfo.getCreatetime();
                            // 如果下载实体的相关属性为空，从数据库读取
                            if (TextUtils.isEmpty(mNewDownloadData.getFileName())) {
                                // Entity fields are filled from the row only when the caller left
                                // them empty or zero, so values supplied by the caller win.
                                mNewDownloadData.setFileName(mFileName);
                            }
                            if (mNewDownloadData.getDownlength() == 0) {
                                mNewDownloadData.setDownlength(downloadSize);
                            }
                            if (mNewDownloadData.getFilesize() == 0) {
                                mNewDownloadData.setFilesize(mFileSize);
                            }
                        }
                    } else {// 文件名称为空，删除数据重新下载
                        // Without a stored name the saved progress cannot be matched to a file, so
                        // the row is dropped and the download starts over.
                        this.mDao.delete(mNewDownloadData);
                        mCreateTime = System.currentTimeMillis();
                    }
                }
            } else {
                // 如果不存在，插入新的下载条目
                this.mDao.insert(mNewDownloadData);
                // New task: the status comes from the caller's entity and the creation time from
                // the clock.
                mStatus = mNewDownloadData.getStatus();
                mCreateTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 得到联接对象
     *
     * @return
     * @throws IOException
     * @throws SecurityException
     */
    private HttpURLConnection getConnection() throws SecurityException, IOException {
        HttpURLConnection conn = HttpConnectionUtils.openConnection(mDownloadUrl.toString());

        // The Referer header is set to the download URL itself.
        conn.addRequestProperty("Referer", mDownloadUrl);
        conn.addRequestProperty("Charset", "UTF-8");
        conn.addRequestProperty("http.keepAlive", "false");

        return conn;
    }

    /**
     * 判断指定目录空间大小
     *
     * @param filePath
     * @param fileSize
     * @return 0 空间不足 1 空间充足 -1 无法读取
     */
    private int checkStore(final String filePath, final long fileSize) {
        // The storage area is chosen only by prefix: "/data/user/0/x/files" is measured on the
        // data partition, and any other path, such as "/sdcard/Download", on external storage.
        if (filePath.startsWith("/data")) {
            return checkStore(Environment.getDataDirectory(), fileSize);
        } else {
            return checkStore(Environment.getExternalStorageDirectory(), fileSize);
        }
    }

    /**
     * 判断指定目录空间大小
     *
     * @param path
     * @param availSize
     * @return 0 空间不足 1 空间充足 -1 无法读取
     */
    private int checkStore(final File path, final long availSize) {
        try {
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes are available blocks times block size. For example, 1000 blocks of 4096
            // bytes give 4,096,000 bytes, which is too small for a 5,000,000-byte file.
            return availableBlocks * blockSize < availSize ? CHECK_STORE_STATE_STORAGE_SPACE_SMALL:CHECK_STORE_STATE_SUCC;
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(this, e);
            }
            // Any failure, such as a path StatFs cannot read, is reported as the no-permission
            // code.
            return CHECK_STORE_STATE_NO_PERMISSION;
        }
    }

    /**
     * 从下载的文件路径去文件名称做为本地随机文件的名称,此方法适用于下载地址不管跳多少次转，最终得到的下载地址必须是带文件名称和格式的文件地址
     *
     * @return
     */
    public String getFileNameByURL() {
        // Same URL rule as getFileName but without the header scan; the random fallback differs on
        // each call.
        String fileName;
        fileName = mDownloadUrl.substring(mDownloadUrl.lastIndexOf('/') + 1);
        if (fileName == null || "".equals(fileName.trim())) {// 如果获取不到文件名称
            fileName = UUID.randomUUID() + ".tmp";// 默认取一个文件名
        }
        return fileName;
    }
}
