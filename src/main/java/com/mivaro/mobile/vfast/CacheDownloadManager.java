/*
 * Keeps a local store of downloadable resource packages in step with a server list. A call to
 * startNatResDownload fetches that list, and onResult keeps entries whose enableRce is "1". It
 * then deletes local records and folders whose sourceId is no longer listed, and requests an
 * address for each resource that is new or has a lower stored version. Each address result is
 * written to the DAO with the old version before the download is handed to DownloadManager. The
 * stored version only rises to the server's after dealDownloadNativeResSuccess checks the MD5 and
 * unzips. downloadResIDList holds the ids still pending, and the listener is told once it empties.
 */
package com.mivaro.mobile.vfast;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.download.DownloadManager;
import com.mivaro.mobile.download.bean.ComDownloadInfo;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.download.utils.DownloadUtil;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.vfast.dao.NativeResDao;
import com.mivaro.mobile.vfast.model.NativeResource;
import com.mivaro.mobile.vfast.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheDownloadManager implements SuningNetTask.OnResultListener {
	/**
	 * Both request types report to the same onResult, so these ids are how it tells the two
	 * results apart.
	 */
	private static final int TASK_LATEST_CACHE_LIST = 2001;
	private static final int TASK_CACHE_ADDRESS = 2002;
	public interface OnDownloadOverListener{
		void onDownloadOver(boolean isSuccess);
	}
	
	/**
	 * Default root, used whenever no override has been set; each resource gets a subfolder named
	 * by its sourceId.
	 */
	public final static String WV_NATIVE_RES_HOME = "/data/data/com.mivaro.mobile.ebuy/nativeWebCache/";
	public final static String WV_NATIVE_RES_PUBLIC = "/data/data/com.mivaro.mobile.ebuy/nativeWebCache/1/";
	public final static String ACTION_FROM_NATIVE_RESOURCE = "com.mivaro.mobile.ebuy.nativeres.download" ;
	public final static String ACTION_PREVIEW_NATIVE_RESOURCE = "com.mivaro.mobile.ebuy.nativeres.preview";
	
	/**
	 * Overrides for the two roots; null, empty or whitespace-only values make the getters fall
	 * back to the defaults.
	 */
	private static String vfastNativeResHome = "";
	private static String vfastNativeResPublic = "";
	
	/**
	 * Single shared instance; the context given on the first getInstance call is kept for every
	 * later download start.
	 */
	private static CacheDownloadManager manager ;
	private NativeResDao resDao ;
	private OnDownloadOverListener mOnDownloadOverListener;
	private Context mContext;
	
	/**
	 * sourceIds whose download was started by the latest list pass and has not yet been unzipped;
	 * it is refilled on each pass, and becoming empty fires the listener.
	 */
	private Set<Integer> downloadResIDList = new HashSet<Integer>();
	private CacheDownloadManager(Context context){
		this.mContext = context;
	}
	/**
	 * Lazily created; once the instance exists, the context argument of later calls is ignored.
	 */
	public static CacheDownloadManager getInstance(Context context){
		if(manager == null){
			manager = new CacheDownloadManager(context);
		}
		return manager;
	}
	
	/**
	 * 启动更新任务
	 * @param maxVersion
	 * @return
	 */
	public boolean startNatResDownload(String maxVersion){
        // The return value is fixed at true; the actual outcome arrives later through onResult.
        getLatestVersionList(maxVersion);
		return true;	
	}
	/**
	 * 获取最新版本资源列表
	 * @param maxVersion
	 */
	private void getLatestVersionList(String maxVersion){
	      GetLatestCacheListTask cacheListTask = new GetLatestCacheListTask(maxVersion);
	       cacheListTask.setLoadingType(0);
	       cacheListTask.setId(TASK_LATEST_CACHE_LIST);
	       cacheListTask.setOnResultListener(this);
	       cacheListTask.execute();	
   }
	@Override
	public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
		int taskId = task.getId();
        switch (taskId) {
			case TASK_LATEST_CACHE_LIST:
				// Failed results are dropped without calling the listener.
				if(result.isSuccess()){
					dealGetCacheListSuccess(result);
				}
				break;
			case TASK_CACHE_ADDRESS:
				if(result.isSuccess()){
					SuningLog.e("****","cache address success");
					dealGetCacheAddressSuccess(result);
				}
				break;
			default:
				break;
		}		
	}

	/**
	 * 首先删除无用资源，然后根据获取的查询列表，启动下载资源
	 * @param result
	 */
	private void dealGetCacheListSuccess(SuningNetResult result){
		// Data is the JSONArray from GetLatestCacheListTask, which is null when the server code
		// was not "0", so nothing is deleted or downloaded then.
		JSONArray cacheListArray = (JSONArray) result.getData();
		if(cacheListArray != null){
			HashMap<Integer,JSONObject> reserved = new HashMap<Integer, JSONObject>();
			int i = 0;
			for( i=0; i<cacheListArray.length(); i++ ){	
				JSONObject cacheItem = cacheListArray.optJSONObject(i);
				if(cacheItem != null){				
				// A missing enableRce counts as "1", so an item is kept unless it is explicitly
				// set to another value.
				String stopUseingFlag = cacheItem.optString("enableRce", "1");
				if("1".equals(stopUseingFlag)){
					// optInt gives 0 when sourceId is absent; a repeated sourceId keeps only the
					// last item, because put overwrites.
					int srcId = cacheItem.optInt("sourceId");
						reserved.put(srcId, cacheItem);
				  }
				}
			}			
			//删除无用资源
			List<NativeResource> resInDB = getResDao().queryAllNativeRes();
			if(resInDB != null && resInDB.size() > 0){		
				Set<Integer> keys = reserved.keySet();				
				for(i=0;i<resInDB.size();i++){
					NativeResource nr = resInDB.get(i);					
					// A local resource that is absent from the kept ids, for example one the
					// server now marks enableRce "0", loses both its folder and its record.
					if(!keys.contains(nr.getSourceId())){
						//删除资源
						deleteLocalRes(nr.getSourceId());						
					}
				}				
			}			
			//更新、下载需要使用的资源
			downloadResIDList.clear();
			Set<Integer> sets = reserved.keySet();
			Iterator<Integer> it = sets.iterator();
			int preVersion ;
			while(it.hasNext()){
				Integer key = it.next();
				JSONObject cacheItem = reserved.get(key);
				int srcId = cacheItem.optInt("sourceId");
				int version = cacheItem.optInt("version", 0);
				
				NativeResource resource = getResDao().getNativeResource(srcId);
				if(resource != null){
					preVersion = resource.getVersion();
					// Example: stored version 3 and server version 5 sends a request with version
					// 3 and tracks the id; stored 5 and server 5 is skipped.
					if(preVersion < version){
						getLatestNativeResTask(srcId, preVersion, 0);
						downloadResIDList.add(resource.getSourceId());
					}
				}else{
					// With no local record, the request goes out with version 0 and the id is
					// tracked.
					getLatestNativeResTask(srcId, 0, 0);
				    downloadResIDList.add(srcId);
				}	
			}					
		}			
	}	
	/**
	 * 删除指定资源，包括本地文件和数据库记录
	 * @param srcId
	 */
	private void deleteLocalRes(int srcId){
		// The root and the id are concatenated directly, so the root must end with a separator, as
		// the default does.
		String filePath = getVfastNativeResHome()+srcId;
		FileUtil.deleteDirOrFile(new File(filePath));
		// Removing the record means a later pass treats the id as new again.
		getResDao().deleteByResId(srcId);
		SuningLog.d("---nat res---", srcId+" has been deleted");
	}
	/**
	 * 获取指定资源在服务器上的最新版本地址
	 * @param srcId
	 * @param version
	 * @param typePreView
	 */
	public void getLatestNativeResTask(int srcId, int version, int typePreView){
		 // For a preview, the stored version is reset to 0 so that writeIntoDatabase sees it as
		 // older. For example, stored 5 and server 5 becomes 0 < 5, so the download starts anyway.
		 if(typePreView == GetCacheAddressTask.FLAG_PREVIEW){
				NativeResource resInDB = getResDao().getNativeResource(srcId);
				if(resInDB!=null){
					resInDB.setVersion(0);
					getResDao().addNativeResource(resInDB);
				}
		 }
		GetCacheAddressTask getCacheAddressTask = new GetCacheAddressTask(srcId,version,typePreView);
		getCacheAddressTask.setLoadingType(0);
		getCacheAddressTask.setId(TASK_CACHE_ADDRESS);
		getCacheAddressTask.setOnResultListener(this);
		getCacheAddressTask.execute();	
	}
	
	private 	void dealGetCacheAddressSuccess(SuningNetResult result){
		// The model comes from GetCacheAddressTask; when the server code was not "0", it holds
		// only the preview flag.
		NativeResource res = (NativeResource) result.getData();	
		if(res != null){
			writeIntoDatabase(res);
		}	
	}
	/**
	 * 根据结果资源相关信息，写入数据库，通知下载
	 * @param resource
	 */
	private void writeIntoDatabase(NativeResource resource){
		NativeResource preRes = getResDao().getNativeResource(resource.getSourceId());
		
		if(preRes != null){
			int preVersion = preRes.getVersion();
			// An equal or lower server version writes nothing and starts no download.
			if(preVersion < resource.getVersion()){
				//需要更新
				go2downloadRes(resource);
                resource.setVersion(preVersion);//此步是为了避免更新完成前出现异常，版本号取旧版本号
                getResDao().updateNativeResource(resource);
			}else{
				return ;
			}
		}else{
			go2downloadRes(resource);
			resource.setVersion(0);                    //此步是为了避免更新完成前出现异常，版本号取0
		    getResDao().addNativeResource(resource);
		}
	}
	/**
	 * 1.对于全量包，先删除已有资源
	 * 2.通知DM下载资源
	 * @param resource
	 */
	private void go2downloadRes(NativeResource resource){
		String packageType = resource.getPackageType();
		if(!TextUtils.isEmpty(packageType)){
			// Package type "0" clears the existing folder first, so the unzip starts from empty;
			// other types unzip over the existing files.
			if("0".equals(packageType)){
				String resPath =  getVfastNativeResHome() + resource.getSourceId();
				FileUtil.deleteDirOrFile(new File(resPath));
			}
		}
		//通知下载
		ComDownloadInfo downloadInfo = new ComDownloadInfo();
		downloadInfo.setMd5(resource.getMd5());
		// The download URL is the channel name, which GetCacheAddressTask fills from
		// resourceAddress.
		downloadInfo.setDownloadURL(resource.getChannelName());
		
		 // The sourceId is packed into the private file id with 2000; the success handler unpacks
		 // it with the same 2000, so the two values must match.
		 int fileId = DownloadUtil.computePrivateFileId(
				 						resource.getSourceId(), 
				                        2000);
		
		downloadInfo.setPrivateFileId(fileId);
		// The version travels as a string so the success handler can parse it back into the
		// record.
		downloadInfo.setVersion(""+resource.getVersion());
		downloadInfo.setMobileDownloadType(resource.getDownLimit());
		
		// Preview downloads finish under a different broadcast action from normal ones.
		if(resource.getTypePreview()==1){
			DownloadManager.startDownloadComFile(mContext, downloadInfo,
					ACTION_PREVIEW_NATIVE_RESOURCE);
		}else{
			DownloadManager.startDownloadComFile(mContext, downloadInfo,
					ACTION_FROM_NATIVE_RESOURCE);
		}
		SuningLog.i("---nat res---", "start download,resId="
				+ resource.getSourceId() + "url= " + resource.getChannelName());
	}	
	
	
	/**
	 * 处理下载成功结果，
	 * 1.校验MD5,通过再下一步,2,通过解压替换本地资源，3.更新数据库一条记录.
	 * @param downloadInfo
	 * @param context
	 * @param handler 
	 */
	public void dealDownloadNativeResSuccess(final DownloadInfo downloadInfo,
			final Context context, final Handler handler) {

		// A separate DAO instance is used on the worker thread instead of the lazily created
		// field.
		final NativeResDao nativeResDao = new NativeResDao();
		// Hashing and unzipping run on a new thread; the caller only hears back through the
		// handler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int sourceId = DownloadUtil.getFileId(
						downloadInfo.getPrivateFileId(),
						2000);
				String version = downloadInfo.getVerison();
				String fileName = downloadInfo.getFileName();
				String zipPath = downloadInfo.getFiledir();
				SuningLog.d("---nat res---", "file download finished,resId:"
						+ sourceId);
				// If any of these is missing, the thread ends without updating anything or
				// messaging the handler.
				if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(zipPath)
						|| TextUtils.isEmpty(version)) {
					SuningLog.d("---nat res---",
							"file download finish,but filename or path is null");
					return;
				}
				
				// The file's MD5 is checked against the MD5 stored in the database record, not
				// against the one given to the download.
				String zipMd5 = FileUtil.getFileMD5(new File(zipPath,fileName));
				
				NativeResource resource = nativeResDao.getNativeResource(sourceId);
				if(resource==null){
					SuningLog.i("---nat res---", "local resource is null,sourceId="+sourceId);
					return ;
				}
				String resMd5 = resource.getMd5();
				SuningLog.i("---nat res---", "MD5,local file:"+zipMd5+" resMd5:"+resMd5);
				// On a mismatch or an empty hash nothing changes, so the old stored version makes
				// the next list pass request the resource again.
				if(!TextUtils.isEmpty(resMd5)&&!TextUtils.isEmpty(zipMd5)&&resMd5.equals(zipMd5)){		
					boolean unzipSuccess = FileUtil.unZipFolder(zipPath
							+ fileName, getVfastNativeResHome() + sourceId);
					SuningLog.i("---nat res---", "unzip result:" + unzipSuccess);
					if (unzipSuccess && resource != null) {
						try {
							// A version that is not a number throws NumberFormatException. It is
							// caught below, which leaves the old version in place and skips the
							// completion bookkeeping.
							resource.setVersion(Integer.parseInt(version));
							resource.setForceFlag("0");
							nativeResDao.updateNativeResource(resource);
							downloadOneResSuccess(resource);
						} catch (Exception e) {
							SuningLog.e(this, e);
						}
					}
					// Message 100 is sent after any MD5 match, whether or not the unzip worked.
					if(handler != null){
						handler.sendEmptyMessage(100);
					}
				}
			}
		}).start();
	
	}
	
	/**
	 * 每个资源下载成功后，检测是否全部下载完成，通知主线程
	 * @param resource
	 */
	public synchronized void downloadOneResSuccess(NativeResource resource){
		   // Synchronized because worker threads call it. An id that is not tracked, such as a
		   // preview, still fires the listener when the set is already empty.
		   if(downloadResIDList.contains(resource.getSourceId())){
	    	    downloadResIDList.remove(resource.getSourceId());  
		    }		
			if (downloadResIDList.size() == 0
					&& mOnDownloadOverListener != null) {
				mOnDownloadOverListener.onDownloadOver(true);
			}
	}
	
	public void setOnDownloadOverListener(OnDownloadOverListener lsn){
		this.mOnDownloadOverListener = lsn;
	}
	
	/**
	 * Created on first use.
	 */
	private NativeResDao getResDao(){
		if(resDao == null){
			resDao = new NativeResDao();
		}
		return resDao;
	}
	public static  String getVfastNativeResHome() {
		// Returns the override unless it is null or blank after trim, in which case it returns the
		// default root.
		return vfastNativeResHome!=null&&!TextUtils.isEmpty(vfastNativeResHome.trim())?vfastNativeResHome:WV_NATIVE_RES_HOME;
	}
	public static void setVfastNativeResHome(String vfastNativeResHome) {
		CacheDownloadManager.vfastNativeResHome = vfastNativeResHome;
	}
	public static String getVfastNativeResPublic() {
		return vfastNativeResPublic!=null&&!TextUtils.isEmpty(vfastNativeResPublic.trim())?vfastNativeResPublic:WV_NATIVE_RES_PUBLIC;
	}
	public static void setVfastNativeResPublic(String vfastNativeResPublic) {
		CacheDownloadManager.vfastNativeResPublic = vfastNativeResPublic;
	}
	
	
	
}
