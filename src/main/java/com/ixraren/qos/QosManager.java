/*
 * Tracks one playback session's quality data and schedules its upload. Callers run init (context
 * and host), then setPlayXml, then setParam, which throws if the first two were skipped.
 * onStatus(INITIALIZING) and PREPARING measure start delay and create the QosTask. onBuffering and
 * onSeeking feed two TimeHelper timers. sendOnlineQos sends per-interval deltas, and
 * onStatus(STOPPED) sends session totals. Each QosTask shares the same QosInfo, runs on its own
 * thread and zeroes the tallies after sending.
 */
package com.ixraren.qos;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnera.videoplayer.PPTVVideoViewManager;
import com.zalnera.videoplayer.utils.LogUtils;
import com.ixraren.qos.xml.BoxPlay2;
import com.ixraren.qos.xml.BoxPlayHandler2;

import java.io.File;

public class QosManager {
	private static final String VERSION = "1.0.20170906.0";
	
	private boolean seeking = false;
	private boolean buffering = false;
	private QosInfo qosInfo = new QosInfo();
	/**
	 * Holds timer totals as of the last online send; deltas and getCurrent's per-interval values
	 * are measured against it.
	 */
	private QosInfo lastQosInfo = new QosInfo();
	/**
	 * Null until the first PREPARING status, so status updates and sendOnlineQos do nothing before
	 * then.
	 */
	private QosTask qosTask = null;
	
	private TimeHelper seekTimer = new TimeHelper();
	private TimeHelper stuckTimer = new TimeHelper();
	
	private BoxPlay2 playXml = null;
	private Context context = null;
	private String host = null;
	private PPTVVideoViewManager videoViewManager;

	public QosManager(PPTVVideoViewManager videoViewManager) {
		this.videoViewManager = videoViewManager;
	}

	public static final String ROOT_DIR = Environment.getExternalStorageDirectory()+"/pptv_video_sdk/";
	
	public static final String TUNNEL = "tunnel";
	public static final String VVID = "vvid";
	public static final String PLT = "plt";
	public static final String VST = "vst";
	public static final String DEVICEID = "deviceid";
	public static final String DEVICETYPE = "devicetype";
	public static final String TERMINALCATEGORY = "terminalCategory";
	
	public static final String FT = "ft";
	public static final String SWTYPE = "swtype";
	public static final String CONTROLMODE = "controlmode";
	public static final String SERIAL = "serial";
	public static final String APKNAME = "apkname";
	public static final String APPID = "appid";
	public static final String ROMVER = "romver";
	public static final String ROMCHANNEL = "romchannel";
	public static final String CATEGORYID = "categoryid";
	public static final String CATEGORYNAME = "categoryname";
	public static final String USERTYPE = "usertype";
	public static final String USERID = "userid";
	public static final String CDNIP = "cdnip";
	public static final String TRACEID = "traceid";
	
	/**
	 * Codes from 10000 up select a value in getCurrent; of the 1000–1900 states, onStatus acts
	 * only on INITIALIZING, PREPARING, PAUSED and STOPPED.
	 */
	public static final int CURRENT_STATUS = 10000;
	public static final int START_DURATION = 10001;//起播时长
	public static final int IDLE = 1000;
	public static final int ERROR = 1001;
	public static final int INITIALIZING = 1100;
	public static final int PREPARING = 1200;
	public static final int STARTED = 1300;
	public static final int PAUSED = 1400;
	public static final int STOPPED = 1500;
	
	public static final int BUFFER_START = 1600;
	public static final int BUFFER_END = 1700;
	
	public static final int SEEK_START = 1800;
	public static final int SEEK_END = 1900;
	
	public static final int SEEK_COUNT = 11000;
	public static final int SEEK_DURATION = 11001;
	public static final int TOTAL_SEEK_COUNT = 11002;
	public static final int TOTAL_SEEK_DURATION = 11003;

	public static final int STUCK_COUNT = 12000;
	public static final int STUCK_DURATION = 12001;
	public static final int MAX_STUCK_COUNT = 12002;
	public static final int MAX_STUCK_DURATION = 12003;
	public static final int TOTAL_STUCK_COUNT= 12004;
	public static final int TOTAL_STUCK_DURATION = 12005;
	
	/**
	 * With canNotNull true, a missing or empty parameter becomes ""; with false it throws a
	 * RuntimeException naming the parameter, aborting setParam.
	 */
	private static String getQueryParam(Uri uri, String name,boolean canNotNull) throws Exception {
		String result = uri.getQueryParameter(name);
		if(canNotNull){
			return TextUtils.isEmpty(result)?"":result;
		}else{
			if(TextUtils.isEmpty(result)){
				throw new RuntimeException(name+" is null");
			}else{
				return result;
			}
		}
	}
	
	/**
	 * Clears both timers and the stored and current tallies, and sets status "1". It then builds a
	 * fresh QosTask bound to the shared qosInfo.
	 */
	private void resetState(){
		seekTimer.reset();
		stuckTimer.reset();
		seeking = false;
		buffering = false;

		lastQosInfo.d_count = 0L;
		lastQosInfo.d_s_time = 0L;
		lastQosInfo.stuck_count = 0L;
		lastQosInfo.stuck_duration_sum = 0L;
		lastQosInfo.status = "1";

		qosInfo.d_count = 0L;
		qosInfo.d_s_time = 0L;
		qosInfo.stuck_count = 0L;
		qosInfo.stuck_duration_sum = 0L;
		qosInfo.status = "1";

		qosTask = new QosTask(videoViewManager);
		qosTask.setParam(context, host, playXml, qosInfo);
	}
	
	/**
	 * Closing any open seek or stall first lets an in-progress interval count if it exceeds the
	 * timer minimum. Unlike sendOnlineQos, it sends whole-session totals rather than deltas, with
	 * status "5", on a new task and thread.
	 */
	private void sendFinalQos(){
		onSeeking(false);
		onBuffering(false);

		qosInfo.d_count = seekTimer.getCount();
		qosInfo.d_s_time = seekTimer.getDuration();
		qosInfo.stuck_count = stuckTimer.getCount();
		qosInfo.stuck_duration_sum = stuckTimer.getDuration();
		qosInfo.status = "5";
		qosTask = new QosTask(videoViewManager);
		qosTask.setParam(context, host, playXml, qosInfo);
		new Thread(qosTask).start();
	}
	
	/**
	 * Change in stall count since the last online send, clamped at zero; the three methods below
	 * do the same for stall duration and seek count and duration.
	 */
	private long getStuckCountDelta(){
		long val = (stuckTimer.getCount()-lastQosInfo.stuck_count);
		return val<=0?0:val;
	}
	
	private long getSeekCountDelta(){
		long val = (seekTimer.getCount()-lastQosInfo.d_count);
		return val<=0?0:val;
	}
	
	private long getStuckDurationDelta(){
		long val = (stuckTimer.getDuration()-lastQosInfo.stuck_duration_sum);
		return val<=0?0:val;
	}
	
	private long getSeekDurationDelta(){
		long val = (seekTimer.getDuration()-lastQosInfo.d_s_time);
		return val<=0?0:val;
	}

	/**
	 * Returns null for an unknown type, and for CURRENT_STATUS before a task exists.
	 */
	public String getCurrent(int type) {
		String ret = null;
		switch (type) {
		case STUCK_COUNT:
			ret = getStuckCountDelta()+"";
			break;
		case STUCK_DURATION:
			ret = getStuckDurationDelta()+"";
			break;
		case SEEK_COUNT:
			ret = getSeekCountDelta()+"";
			break;
		case SEEK_DURATION:
			ret = getSeekDurationDelta()+"";
			break;
		case TOTAL_STUCK_COUNT:
			ret = stuckTimer.getCount()+"";
			break;
		case TOTAL_STUCK_DURATION:
			ret = stuckTimer.getDuration()+"";
			break;
		case TOTAL_SEEK_COUNT:
			ret = seekTimer.getCount()+"";
			break;
		case TOTAL_SEEK_DURATION:
			ret = seekTimer.getDuration()+"";
			break;
		// Start delay in ms as measured by onStatus; the two max values are copied in by each
		// QosTask run.
		case START_DURATION:
			ret = qosInfo.lt+"";
			break;
		case MAX_STUCK_COUNT:
			ret = qosInfo.continuous_cardon_count+"";
			break;
		case MAX_STUCK_DURATION:
			ret = qosInfo.max_duration+"";
			break;
		case CURRENT_STATUS:
			ret = qosTask!=null?qosTask.getStatus():null;
			break;
		default:
			break;
		}
		return ret;
	}

	public String getVersion(){
		return VERSION;
	}
	
	/**
	 * Stores the context and report host that each QosTask needs; with an empty host, task runs
	 * skip the send.
	 */
	public void init(Context ctx,String ip){
		context = ctx;
		host = ip;
		String cacheDir = ROOT_DIR+".local/";
		File parent = new File(cacheDir);
		if(!parent.exists()){
			parent.mkdir();
		}
	}
	
	/**
	 * A start always restarts the timer, even while already buffering; an end with no open start
	 * does nothing. Status "2" marks a stall or seek in progress and "4" its end.
	 */
	public void onBuffering(boolean isBuffering) {
		if (isBuffering) {
			buffering = isBuffering;
			stuckTimer.start();
			if(qosTask!=null){
				qosTask.setStatus("2");
			}
		}
		if (buffering&&!isBuffering) {
			buffering = false;
			stuckTimer.stop();
			// Running totals; sendOnlineQos later replaces them with deltas.
			qosInfo.stuck_count = stuckTimer.getCount();
			qosInfo.stuck_duration_sum = stuckTimer.getDuration();
			if(qosTask!=null){
				qosTask.setStatus("4");
			}
			LogUtils.error("stuck_count="+qosInfo.stuck_count+", stuck_duration_sum="+qosInfo.stuck_duration_sum);
		}
	}

	public void onSeeking(boolean isSeeking) {
		if (isSeeking) {
			seeking = isSeeking;
			seekTimer.start();
			if(qosTask!=null){
				qosTask.setStatus("2");
			}
		}
		if (seeking&&!isSeeking) {
			seeking = false;
			seekTimer.stop();
			qosInfo.d_count = seekTimer.getCount();
			qosInfo.d_s_time = seekTimer.getDuration();
			if(qosTask!=null){
				qosTask.setStatus("4");
			}
		}
	}

	/**
	 * INITIALIZING stores an absolute clock reading in lt, and PREPARING turns it into the delay:
	 * 10000 then 11250 gives lt 1250 ms. PAUSED sets status "3".
	 */
	public void onStatus(int status){
		switch (status) {
		case INITIALIZING:
		{	long nstime = SystemClock.elapsedRealtime();
			qosInfo.lt = nstime;
			break;
		}
		case PREPARING:
			long netime = SystemClock.elapsedRealtime();
			qosInfo.lt = netime - qosInfo.lt;
			videoViewManager.s_play_delay = qosInfo.lt;
			qosInfo.ilt = 1;
			// Follows the delay calculation so the task created here carries lt.
			resetState();
			if(qosTask!=null){
				qosTask.setStatus("4");
			}
			break;
		case PAUSED:
			if(qosTask!=null){
				qosTask.setStatus("3");
			}
			break;
		case STOPPED:
			sendFinalQos();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends only the change since the previous call. Each timer's values are updated only when its
	 * total count and duration are both non-zero. Example: stall totals of 3 and 2400 ms against
	 * stored values of 1 and 900 send 2 and 1500, and 3 and 2400 become the stored values.
	 */
	public void sendOnlineQos(){
		if (null != qosTask) {
			long tmp_d_count = seekTimer.getCount();
			long tmp_d_s_time = seekTimer.getDuration();
			if(tmp_d_count!=0 && tmp_d_s_time!=0){
				qosInfo.d_count = tmp_d_count-lastQosInfo.d_count;
				qosInfo.d_s_time = tmp_d_s_time-lastQosInfo.d_s_time;
				if(qosInfo.d_count<0) qosInfo.d_count=0;
				if(qosInfo.d_s_time<0) qosInfo.d_s_time=0;
				if(tmp_d_count>0) lastQosInfo.d_count = tmp_d_count;
				if(tmp_d_s_time>0) lastQosInfo.d_s_time = tmp_d_s_time;
			}

			tmp_d_count = stuckTimer.getCount();
			tmp_d_s_time = stuckTimer.getDuration();
			if(tmp_d_count!=0 && tmp_d_s_time!=0){
				qosInfo.stuck_count = tmp_d_count-lastQosInfo.stuck_count;
				qosInfo.stuck_duration_sum = tmp_d_s_time-lastQosInfo.stuck_duration_sum;
				if(qosInfo.stuck_count<0) qosInfo.stuck_count=0;
				if(qosInfo.stuck_duration_sum<0) qosInfo.stuck_duration_sum=0;
				if(tmp_d_count>0) lastQosInfo.stuck_count = tmp_d_count;
				if(tmp_d_s_time>0) lastQosInfo.stuck_duration_sum = tmp_d_s_time;
			}
			// Each call starts another thread running the same QosTask object.
			new Thread(qosTask).start();
		}
	}

	/**
	 * Keys tunnel through appid are required; the rest may be absent and become "". ft must parse
	 * as an integer, otherwise a NumberFormatException is thrown. It selects the play XML entry
	 * that supplies bwt and the CDN address.
	 */
	public void setParam(String trackPath) throws Exception {
		if (playXml==null||context==null) {
			throw new RuntimeException("please call init and setPlayXml first");
		}
		Uri uri = Uri.parse("pptv://player/?"+trackPath);
		qosInfo.tunnel = getQueryParam(uri, TUNNEL,false);
		qosInfo.vvid = getQueryParam(uri, VVID,false);
		qosInfo.plt = getQueryParam(uri, PLT,false);
		qosInfo.vst = getQueryParam(uri, VST,false);
		qosInfo.deviceid = getQueryParam(uri, DEVICEID,false);
		qosInfo.devicetype = getQueryParam(uri, DEVICETYPE,false);
		qosInfo.terminalCategory = getQueryParam(uri, TERMINALCATEGORY,false);
		qosInfo.ft = getQueryParam(uri, FT,false);
		qosInfo.swtype = getQueryParam(uri, SWTYPE,false);
		qosInfo.controlmode = getQueryParam(uri, CONTROLMODE,false);
		qosInfo.serial = getQueryParam(uri, SERIAL,false);
		qosInfo.apkname = getQueryParam(uri, APKNAME,false);
		qosInfo.appid = getQueryParam(uri, APPID,false);
		qosInfo.romver = getQueryParam(uri, ROMVER,true);
		qosInfo.romchannel = getQueryParam(uri, ROMCHANNEL,true);
		qosInfo.categoryid = getQueryParam(uri, CATEGORYID,true);
		qosInfo.categoryname = getQueryParam(uri, CATEGORYNAME,true);
		qosInfo.usertype = getQueryParam(uri, USERTYPE,true);
		qosInfo.userid = getQueryParam(uri, USERID,true);
		qosInfo.userName = videoViewManager.s_userName;
		qosInfo.traceid = getQueryParam(uri, TRACEID,true);
		int dt = Integer.parseInt(qosInfo.ft);
		qosInfo.bwt = playXml.getDt(dt).bwt;
		qosInfo.cdnip = playXml.getDt(dt).sh;
		qosInfo.channelid = videoViewManager.s_cid;
		qosInfo.channelname = playXml.channel.nm;
		// liveondemand "2" switches on the live-only fields in QosInfo and QosTask.
		qosInfo.liveondemand = playXml.channel.vt.equals("4")?"2":"0";
		PackageManager manager;
		PackageInfo info = null;
		manager = context.getPackageManager();
		info = manager.getPackageInfo(context.getPackageName(), 0);
		qosInfo.version = info.versionName;
	}

	/**
	 * Parses with the context stored by init; the result is read by setParam and by every QosTask.
	 */
	public void setPlayXml(String body) throws Exception {
		BoxPlayHandler2 handler = new BoxPlayHandler2(context);
		playXml = handler.parseXMLforStreamSDK(body);
	}
}
