/*
 * Runs file downloads inside an Android service, keeping one FileDownloader per private file id in
 * a static map and storing task rows through DownloadSql. onCreate rebuilds that map from stored
 * rows, and onStartCommand reads an operation code plus a DownloadInfo from the intent extras and
 * dispatches through handleOperation to start, pause, resume, toggle, cancel or react to a network
 * change. download() decides whether a task may run on the current network type, and the progress
 * listener drops finished tasks and stops the service once the map is empty. The map, database
 * helper and context are static, exposed to other classes through getters, and nulled in
 * onDestroy, so isNeedInitData tells whether they must be rebuilt.
 */
package com.mivaro.mobile.download.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.download.DownloadManager;
import com.mivaro.mobile.download.utils.DownloadNetUtils;
import com.mivaro.mobile.download.utils.DownloadUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuningDownloadService extends Service
{
	/**
	 * Key of the int extra that selects the OPERATION_* code; when the key is absent Bundle.getInt
	 * yields 0, which matches no case in handleOperation.
	 */
	public static final String DOWNLOAD_OPERATION = "download_operation";
	public static final int OPERATION_START_DOWNLOAD = 100;
	public static final int OPERATION_PAUSE_DOWNLOAD = 101;
	public static final int OPERATION_CONTINUE_DOWNLOAD = 102;
	public static final int OPERATION_PAUSE_CONTINUE_DOWNLOAD = 103;
	public static final int OPERATION_CANCLE_DOWNLOAD = 104;
	public static final int OPERATION_NETWORK_CHANGE = 105;

	private static final int THREAD_NUM = 1;

	/**
	 * Keyed by DownloadInfo private file id; the listener, cancel and network-change paths lock on
	 * this map before touching it.
	 */
	private static Map<Integer, FileDownloader> mDownloaders;// 下载者集合
	private static DownloadSql mDownloadSql;// 下载数据库操作

	/**
	 * Set in onCreate and nulled in onDestroy; the no-argument hasNetwork() reads it, so with no
	 * live service the context is null, no ConnectivityManager is fetched, both states stay null
	 * and the result is false.
	 */
	private static Context mContext;

	public static final int HANDLER_WHAT_MSG_SHOW_TOAST = 11; // 提示内容，准备下载或者错误等

	/**
	 * Built with the thread that constructs the service, so FileDownloader can post toast text
	 * from download threads and have it shown there; messages with another what code or empty text
	 * are ignored.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case HANDLER_WHAT_MSG_SHOW_TOAST: {
				String textMsg = (String) msg.obj;
				if (!TextUtils.isEmpty(textMsg)) {
					SuningToaster.showMessage(mContext, textMsg);
				}
				break;
			}
			default:
				break;
			}
		}
	};



	/**
	 * Finished tasks are removed by their private file id under the map lock, so a paused or
	 * waiting task left in the map keeps the service running.
	 */
	DownloadProgressListener listener = new DownloadProgressListener()
	{
		// 这里在下载线程中执行
		@Override
		public void onDownloadFinished(FileDownloader fileDownloader)
		{
			if (mDownloaders != null && fileDownloader != null)
			{
				synchronized (mDownloaders)
				{
					mDownloaders.remove(fileDownloader.getmNewDownloadData().getPrivateFileId());

					if (mDownloaders.size() == 0)// 没有下载者时才停止服务
					{
						SuningDownloadService.this.stopSelf();// 停止服务
					}
				}
			}
		}

	};// 实现监听

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients can only start this service with intents, never bind to it.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Assigned before the init check because clearHostDownloadElement and the DownloadSql
		// constructor both use it.
		mContext = SuningDownloadService.this;
		// Rebuilds only when the database helper or the map is null, which onDestroy guarantees
		// for the next creation.
		if (isNeedInitData())
		{
			mDownloaders = new HashMap<Integer, FileDownloader>();
			mDownloadSql = new DownloadSql(mContext);

			// Stale host-package rows are deleted first so they are not turned into downloaders
			// below.
			clearHostDownloadElement();
			List<DownloadInfo> appInfos = mDownloadSql.getAllApp();
			if (appInfos != null)
			{
				for (DownloadInfo appInfo : appInfos)
				{
					DownloadInfo downloadData = appInfo;
					// Status comes from the database row, not from the loaded DownloadInfo object.
					int status = mDownloadSql.getStatus(downloadData.getPrivateFileId());
					// Paused rows get a downloader but are not started, so a user pause survives a
					// service restart; every other unfinished row is reset to wait and passed to
					// download().
					if (status != DownloadInfo.STATUS_FINISH && status != DownloadInfo.STATUS_CANCEL)
					{
						FileDownloader downloader = null;
						downloader = new FileDownloader(getApplicationContext(), downloadData, listener,mUIHandler);
						if (status != DownloadInfo.STATUS_PAUSE)
						{
							status = DownloadInfo.STATUS_WAIT;
							downloadData.setStatus(status);

							downloader.updateStatus(status);
							download(downloader);// 开始下载
						}
						// download() may already have stored this same downloader when the network
						// type forbids starting; this put overwrites the key with the same object.
						mDownloaders.put(downloadData.getPrivateFileId(), downloader);
					}
				}
			}
		}

	}

	/**
	 * Keeps only the last entry of the host-package query result: with three rows, indices 0 and 1
	 * lose their stored file (when a file name is set) and their database row, and index 2 stays.
	 */
	private void clearHostDownloadElement()
	{
		String packageName = mContext.getPackageName();

		List<DownloadInfo> appInfos = mDownloadSql.queryByPackName(packageName, "vcode", true);
		if (appInfos != null && appInfos.size() >= 2)
		{
			// 清除老版本应用中心数据
			int len = appInfos.size();
			for (int i = 0; i < len - 1; i++)
			{
				DownloadInfo downloadInfo = appInfos.get(i);
				String fileDir = downloadInfo.getFiledir();
				String fileName = downloadInfo.getFileName();
				if (!TextUtils.isEmpty(fileName))
				{
					File needDel = new File(fileDir, fileName);
					if (needDel != null && needDel.exists())
						needDel.delete();
				}
				mDownloadSql.delete(downloadInfo);
			}
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				// Pause, continue, toggle and cancel look up the downloader by this object's
				// private file id; the network-change operation does not use it.
				DownloadInfo currentDownloadData = (DownloadInfo) bundle.get(DownloadManager.DOWNLOAD_DATA);
				int operation = bundle.getInt(DOWNLOAD_OPERATION);
				handleOperation(operation, currentDownloadData);
			}
		}
		// Checked even when the intent or extras are null, so a command that leaves no task in the
		// map, such as a network change with nothing queued, stops the service at once.
		if (mDownloaders.size() == 0)
		{
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mDownloadSql = null;
		// Clearing and nulling the static state makes isNeedInitData true so the next onCreate
		// reloads from the database; the downloaders themselves are not paused here.
		mDownloaders.clear();
		mContext = null;
		mDownloaders = null;
	}

	private void handleOperation(int operation, DownloadInfo currentDownloadData)
	{
		switch (operation)
		{
		case OPERATION_START_DOWNLOAD:
			startDownload(currentDownloadData);
			break;
		case OPERATION_PAUSE_DOWNLOAD: {
			FileDownloader currentDownloader = mDownloaders.get(currentDownloadData.getPrivateFileId());
			if (currentDownloader != null)
			{//手动点击暂停按钮，则其状态为暂停状态
				currentDownloader.pause();
			}
		}
			break;
		case OPERATION_CONTINUE_DOWNLOAD: {
			FileDownloader currentDownloader = mDownloaders.get(currentDownloadData.getPrivateFileId());
			if (currentDownloader != null)
			{
				// Marks the task as allowed on non-wifi networks so download() starts it even when
				// the current type is mobile.
				currentDownloader.getmNewDownloadData().setNonWifiDownload(true);
				download(currentDownloader);
			}
		}
			break;
		case OPERATION_PAUSE_CONTINUE_DOWNLOAD: {
			FileDownloader currentDownloader = mDownloaders.get(currentDownloadData.getPrivateFileId());
			if (currentDownloader != null)
			{
				int status = currentDownloader.getStatus();
				// Any active or waiting state, including no-network and connect-retry, is paused;
				// every other state, such as paused, goes through download().
				if (status == DownloadInfo.STATUS_DOWNLOADING || status == DownloadInfo.STATUS_CONNECTING || status == DownloadInfo.STATUS_WAIT || status == DownloadInfo.STATUS_NO_NETWORK || status == DownloadInfo.STATUS_CONNECT_RETRY)
					currentDownloader.pause();
				else
					download(currentDownloader);
			}
		}
			break;
		case OPERATION_CANCLE_DOWNLOAD: {
			FileDownloader currentDownloader = mDownloaders.get(currentDownloadData.getPrivateFileId());
			if (currentDownloader != null)
			{
				// The downloader is cancelled before being dropped from the map, under the same
				// lock the listener uses.
				currentDownloader.cancle();
				synchronized (mDownloaders)
				{
					int downloadKey = currentDownloadData.getPrivateFileId();
					mDownloaders.remove(downloadKey);
				}
			}
		}
			break;
		case OPERATION_NETWORK_CHANGE:
			handleNetChange();
			break;
		default:
			break;
		}

	}

	/**
	 * 处理wifi、g网络变化
	 */
	private void handleNetChange()
	{
		// When connected, a snapshot of the map is taken under the lock and sorted oldest first,
		// so downloads start outside the lock and earlier tasks resume first. A host-package APK
		// whose recorded network type differs from the current one is paused unless already paused
		// or finished and then skipped; any task in no-network or warm-up state is restarted.
		if (hasNetwork())
		{
			List<FileDownloader> list = new ArrayList<FileDownloader>();
			synchronized (mDownloaders)
			{
				for (int key : mDownloaders.keySet())
				{
					FileDownloader downloader = mDownloaders.get(key);
					list.add(downloader);
				}
			}
			sortList(list);
			String hostPackageName = mContext.getPackageName();
			String curNetType = DownloadNetUtils.getCurrentNetworkType(mContext);

			for (FileDownloader downloader : list)
			{
				if (SuningLog.logEnabled)
				{
					SuningLog.i("SuningDownloadService", "---SuningDownloadService-handleNetChange-getDownloadpath::"
							+ downloader.getmNewDownloadData().getDownloadpath());
					SuningLog.i("SuningDownloadService",
							"---SuningDownloadService-handleNetChange-getStatus::" + downloader.getStatus());
				}
				DownloadInfo downloadInfo = downloader.getmNewDownloadData();
				String downloadPN = downloadInfo.getPackageName();
				if (!TextUtils.isEmpty(hostPackageName) && hostPackageName.equals(downloadPN))
				{
					String lastNetType = downloader.getDownloadNetType();
					boolean isAPK = downloadInfo.isAPKFile();
					if (!TextUtils.isEmpty(curNetType) && isAPK && !curNetType.equals(lastNetType)
							&& downloader.getStatus() != DownloadInfo.STATUS_PAUSE && downloader.getStatus() != DownloadInfo.STATUS_FINISH)
					{//开始下载时网络和当前网络类型不相等，且状态不是4或5，则暂停
						downloader.pause();
						continue;
					}
				}
				if (downloader.getStatus() == DownloadInfo.STATUS_NO_NETWORK || downloader.getStatus() == DownloadInfo.STATUS_WARM_UP)
				{//状态为6或0时，开始下载
					download(downloader);
				}

			}

		}
		else
		{
			// Offline, active tasks are marked no-network so the connected branch above restarts
			// them on the next network change.
			synchronized (mDownloaders)
			{
				for (int key : mDownloaders.keySet())
				{
					FileDownloader downloader;
					downloader = mDownloaders.get(key);
					int status = downloader.getStatus();
					if (status == DownloadInfo.STATUS_CONNECTING || status == DownloadInfo.STATUS_DOWNLOADING || status == DownloadInfo.STATUS_WAIT)
					{//状态为1、2、3时，设置为状态6
						downloader.updateStatus(DownloadInfo.STATUS_NO_NETWORK);
					}
				}
			}
		}
	}

	/**
	 * 对现有队列按时间升序排序
	 * @param list
	 */
	private void sortList(List<FileDownloader> list)
	{
		// 按时间升序排列，若时间相同，以fileid升序排列
		Collections.sort(list, new Comparator<FileDownloader>()
		{
			// Orders by create time, then by private file id: equal times 1000 and ids 7 and 3
			// give count 4, so id 3 sorts first.
			public int compare(FileDownloader lhs, FileDownloader rhs)
			{
				int count = (int) (lhs.getCreateTime() - rhs.getCreateTime());
				if (count == 0)
				{
					count = lhs.getmNewDownloadData().getPrivateFileId() - rhs.getmNewDownloadData().getPrivateFileId();
					if (count != 0)
					{// 时间相同，按fileid排序
						return count;
					}
				}
				return count;
			}
		});
	}

	/**
	 * 根据网络状态执行下载操作
	 * @param downloader
	 */
	private void download(FileDownloader downloader)
	{
		// A null, downloading or finished task is not restarted; a finished one gets
		// downloadFinish() instead.
		if (downloader == null || downloader.getStatus() == DownloadInfo.STATUS_DOWNLOADING
				|| downloader.getStatus() == DownloadInfo.STATUS_FINISH)
		{
			if (downloader != null && downloader.getStatus() == DownloadInfo.STATUS_FINISH)
			{
				downloader.downloadFinish();
			}
			return;
		}
		String netType = DownloadNetUtils.getCurrentNetworkType(mContext);

		// Stores the network type the task starts under; handleNetChange compares it with the
		// current type later.
		downloader.setDownloadNetType(netType);
		String netTypeLowerCase = null;
		if (!TextUtils.isEmpty(netType))
		{
			netTypeLowerCase = netType.toLowerCase();
		}
		String mobileDownloadType = downloader.getmNewDownloadData().getMobileDownloadType();

		// Case-insensitive substring match: a mobile download type "wifi,4g" with network type
		// "4G" contains "4g", so the task may run.
		boolean isMobileDownloadSet = false;
		if (!TextUtils.isEmpty(mobileDownloadType))
		{
			String mobileDownloadTypeLowerCase = mobileDownloadType.toLowerCase();
			if (!TextUtils.isEmpty(mobileDownloadTypeLowerCase) && !TextUtils.isEmpty(netTypeLowerCase)
					&& mobileDownloadTypeLowerCase.contains(netTypeLowerCase))
			{
				isMobileDownloadSet = true;
			}
		}
		// With no network type reported nothing happens and the task keeps its current status.
		if (!TextUtils.isEmpty(netType))
		{
			// Starts on wifi, when non-wifi download was allowed, or when the type matched;
			// otherwise the task only stays registered so a later continue or network change can
			// start it.
			if (netType.equalsIgnoreCase("wifi") || downloader.getmNewDownloadData().isNonWifiDownload()
					|| isMobileDownloadSet)
			{
				downloader.downloadFile();
			}
			else
			{
				DownloadInfo downloadData = downloader.getmNewDownloadData();
				if (SuningLog.logEnabled)
				{
					SuningLog.e("SuningDownloadService",
							"---SuningDownloadService-download-getDownloadpath::" + downloadData.getDownloadpath());
				}
				if (downloadData != null && !mDownloaders.containsKey(downloadData.getPrivateFileId()))
				{
					mDownloaders.put(downloadData.getPrivateFileId(), downloader);
				}

			}
		}

	}

	/**
	 * Returns the live map, so callers share the service's state; it is null once the service is
	 * destroyed.
	 */
	public static Map<Integer, FileDownloader> getDownloaders()
	{
		return mDownloaders;
	}

	public static DownloadSql getmDownloadSql()
	{
		return mDownloadSql;
	}

	public static boolean hasNetwork()
	{
		return hasNetwork(mContext);
	}

	public static boolean hasNetwork(Context context)
	{
		boolean hasNetworkState = false;
		ConnectivityManager cm = null;

		if (context != null)
		{
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		NetworkInfo wifiNetworkInfo = (cm != null) ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
		NetworkInfo.State wifiState = (wifiNetworkInfo != null) ? wifiNetworkInfo.getState() : null;

		NetworkInfo mobileNetworkInfo = (cm != null) ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;

		NetworkInfo.State mobileState = (mobileNetworkInfo != null) ? mobileNetworkInfo.getState() : null;

		// Only wifi and mobile NetworkInfo are checked; either being CONNECTED counts as online.
		if (wifiState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTED)
		{
			hasNetworkState = true;
		}
		else
		{
			hasNetworkState = false;
		}
		return hasNetworkState;
	}

	public static boolean isNeedInitData()
	{
		return mDownloadSql == null || mDownloaders == null;
	}

	/**
	 * 处理老版本数据，停止下载
	 * @param currentDownloadData
	 */
	private void pauseOldVersionData(DownloadInfo currentDownloadData)
	{
		// Pauses each host-package downloader whose vcode is lower than the incoming one: incoming
		// 120 with stored 110 and 120 pauses only 110; rows with no downloader in the map are
		// skipped.
		if (currentDownloadData != null)
		{
			String packageName = mContext.getPackageName();

			List<DownloadInfo> appInfos = mDownloadSql.queryByPackName(packageName, "vcode", true);
			if (appInfos != null && appInfos.size() > 0)
			{

				int len = appInfos.size();
				for (int i = 0; i < len; i++)
				{
					DownloadInfo oldDownloadInfo = appInfos.get(i);
					if (oldDownloadInfo != null)
					{
						int vcode = oldDownloadInfo.getVcode();
						if (vcode < currentDownloadData.getVcode())
						{// 比当前版本地，则暂停
							FileDownloader oldDownloader = mDownloaders.get(oldDownloadInfo.getPrivateFileId());
							if (oldDownloader != null)
							{
								oldDownloader.pause();
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Synchronized on the service instance. Host-package requests first pause lower-version tasks,
	 * then an id already in the map goes to duplicate handling and a new id gets a fresh
	 * downloader.
	 */
	private synchronized void startDownload(DownloadInfo currentDownloadData)
	{
		if (currentDownloadData != null)
		{
			String packageName = mContext.getPackageName();
			if (packageName.equals(currentDownloadData.getPackageName()))
			{
				pauseOldVersionData(currentDownloadData);
			}
			if (mDownloaders.containsKey(currentDownloadData.getPrivateFileId()))
			{
				handleDuplicateElement(currentDownloadData);
			}
			else
			{
				startDownloadNewOne(currentDownloadData);
			}
		}

	}

	/**
	 * 处理已存在队列中的重复任务，判断是否取消还是替换原有任务可以判断downloadPath、文件是否存在、noticeAction动作、状态等
	 * @param currentDownloadData
	 */
	private void handleDuplicateElement(DownloadInfo currentDownloadData)
	{
		// Branches are tried in order: a different non-empty URL cancels the old task and starts a
		// new one; a finished task whose file is gone restarts; a different notice action only
		// updates the notice fields; a different notice-downloading flag resumes; anything else
		// simply re-runs download().
		FileDownloader fileDownloader = mDownloaders.get(currentDownloadData.getPrivateFileId());
		FileDownloader oldFileDownloader = mDownloaders.get(currentDownloadData.getPrivateFileId());
		DownloadInfo oldDownloadInfo = oldFileDownloader.getmNewDownloadData();
		String oldUrl = oldDownloadInfo.getDownloadpath();
		String newIrl = currentDownloadData.getDownloadpath();

		String oldFileName = oldDownloadInfo.getFileName();
		String oldFileDir = oldDownloadInfo.getFiledir();
		File oldFile = null;
		if (!TextUtils.isEmpty(oldFileName) && !TextUtils.isEmpty(oldFileDir))
		{
			oldFile = new File(oldFileDir, oldFileName);
		}
		int status = oldDownloadInfo.getStatus();

		if (!TextUtils.isEmpty(oldUrl) && !oldUrl.equals(newIrl))
		{
			// 当下载路径不相同时，则直接删除原相同任务
			synchronized (mDownloaders)
			{
				mDownloaders.remove(fileDownloader);
			}
			fileDownloader.cancle();
			startDownloadNewOne(currentDownloadData);
		}
		else if (oldFile != null && !oldFile.exists() && status == DownloadInfo.STATUS_FINISH)
		{
			synchronized (mDownloaders)
			{
				mDownloaders.remove(fileDownloader);
			}
			startDownloadNewOne(currentDownloadData);
		}
		else if (oldDownloadInfo != null
				&& !oldDownloadInfo.getNoticeAction().equals(currentDownloadData.getNoticeAction()))
		{
			// 当noticeAction不同时，只更新noticeAction
			oldDownloadInfo.setNoticeAction(currentDownloadData.getNoticeAction());
			// The notice flag is also pushed into the running thread, so the change takes effect
			// without restarting the download.
			oldDownloadInfo.setNoticeDownloading(currentDownloadData.isNoticeDownloading());
			DownloadThread downloadThread = fileDownloader.getDownloadThread();
			if (downloadThread != null)
			{
				downloadThread.setIsNoticeDownloading(currentDownloadData.isNoticeDownloading());
			}

		}
		else if (oldDownloadInfo != null
				&& oldDownloadInfo.isNoticeDownloading() != currentDownloadData.isNoticeDownloading())
		{
			boolean isOldNoticeDownloading = oldDownloadInfo.isNoticeDownloading();
			boolean isNewNoticeDownloading = currentDownloadData.isNoticeDownloading();
			// Both sides become true whichever was set; if the flag turned on, non-wifi download
			// is allowed and the task resumes, and if it turned off, the task resumes only when
			// not paused.
			oldDownloadInfo.setNoticeDownloading(true);
			currentDownloadData.setNoticeDownloading(true);

			DownloadThread downloadThread = fileDownloader.getDownloadThread();
			if (downloadThread != null)
			{
				downloadThread.setIsNoticeDownloading(true);
			}
			if (!isOldNoticeDownloading && isNewNoticeDownloading)
			{// 与之前相反，继续下载状态，非wifi下也下载

				fileDownloader.getmNewDownloadData().setNonWifiDownload(true);
				download(fileDownloader);
			}
			else if (fileDownloader.getStatus() != DownloadInfo.STATUS_PAUSE)
			{
				download(fileDownloader);
			}

		}
		else
		{
			// Same URL and notice settings: download() leaves downloading or finished tasks alone
			// and starts the rest.
			FileDownloader fileDownloader1 = mDownloaders.get(currentDownloadData.getPrivateFileId());
			download(fileDownloader1);
		}

	}

	/**
	 * 开始新任务,判断安装路径和文件路径
	 * @param currentDownloadData
	 */
	private void startDownloadNewOne(DownloadInfo currentDownloadData)
	{
		// The custom directory is used only when mkSpecifiedDirs succeeds. Otherwise a failed
		// custom directory or an APK falls back to the software path and other files use the
		// common path, and the chosen directory is saved into the info before the downloader is
		// built.
		String customFireDir = currentDownloadData.getFiledir();
		boolean isAPKFile = currentDownloadData.isAPKFile();
		boolean isNeedMkSpecifiedDirs = !TextUtils.isEmpty(customFireDir);
		String fileDirStr = null;
		boolean mkSpecifiedDirs = false;
		if (isNeedMkSpecifiedDirs)
		{
			mkSpecifiedDirs = DownloadUtil.mkSpecifiedDirs(customFireDir);
			if (mkSpecifiedDirs)
			{
				fileDirStr = customFireDir;
			}
		}
		if (TextUtils.isEmpty(fileDirStr))
		{
			if (isNeedMkSpecifiedDirs && !mkSpecifiedDirs)
			{
				fileDirStr = DownloadUtil.getSoftwareFilePath(SuningDownloadService.this);
			}
			else if (isAPKFile)
			{
				fileDirStr = DownloadUtil.getSoftwareFilePath(SuningDownloadService.this);
			}
			else
			{
				fileDirStr = DownloadUtil.getCommonFilePath(SuningDownloadService.this);
			}
		}
		currentDownloadData.setFiledir(fileDirStr);
		FileDownloader fileDownloader = new FileDownloader(getApplicationContext(), currentDownloadData, listener,mUIHandler);
		// A task FileDownloader reports as already finished is neither stored nor started.
		if (fileDownloader.getStatus() != DownloadInfo.STATUS_FINISH)
		{
			mDownloaders.put(currentDownloadData.getPrivateFileId(), fileDownloader);
			download(fileDownloader);
		}
	}
}
