/*
 * Sends one QoS report to the configured host. QosManager calls setParam with the context, host,
 * parsed play XML and its shared QosInfo, may update status through setStatus, then runs the task
 * on a new thread. run fills in time- and network-dependent fields, signs the serialized report
 * with MD5 and issues an HTTP GET. Afterwards it zeroes the seek and stall tallies in the shared
 * QosInfo, so the next report starts from zero.
 */
package com.ixraren.qos;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnera.videoplayer.PPTVVideoViewManager;
import com.zalnera.videoplayer.utils.LogUtils;
import com.ixraren.qos.utils.LogUtil;
import com.ixraren.qos.utils.NetworkUtils;
import com.ixraren.qos.utils.ParseUtil;
import com.ixraren.qos.xml.BoxPlay2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class QosTask extends TimerTask {

	protected static final int END = 2;
	protected static final int CIRCLE = 1;

	private static final String SIGN_SECRET = "QOS_SIGN_SECRET_PLACEHOLDER";

	private Context context;
	private String host;
	private BoxPlay2 playXml;
	private QosInfo qosInfo;
	private QosInfo lastQosInfo;
	private int qosType = 1;
	private PPTVVideoViewManager videoViewManager;

	public QosTask(PPTVVideoViewManager videoViewManager){
		this.videoViewManager = videoViewManager;
	}
	/**
	 * Maps a signed byte to its unsigned value as two lowercase hex digits: -1 becomes 255, "ff";
	 * 10 becomes "0a".
	 */
	private static String toHexByte(byte b) {
		int ib = b;
		if (ib < 0) {
			ib = 128 + (ib & 0x7F);
		}
		return (ib < 16 ? "0" : "") + Integer.toHexString(ib).toLowerCase();
	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or "" if encoding or the
	 * MessageDigest lookup fails.
	 */
	private static String md5(String data) {
		String dstr = "";
		byte[] input = null;
		try {
			input = data.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtil.e(e.toString());
			return dstr;
		}

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			LogUtil.e(e.toString());
			return dstr;
		}

		md.update(input);
		byte bytes[] = md.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			byte b = bytes[i];
			String s = toHexByte(b);
			sb.append(s);
		}
		dstr = sb.toString();
		return dstr;
	}

	public String getStatus(){
		return qosInfo.status;
	}
	
	/**
	 * Returns without sending when context, qosInfo, playXml or host is missing.
	 */
	@Override
	public void run() {
		if (null == context) {
			LogUtil.e("some param is null");
			return;
		}
		if (null == qosInfo) {
			LogUtil.e("some param is null");
			return;
		}
		if (null == playXml) {
			LogUtil.e("some param is null");
			return;
		}
		if(TextUtils.isEmpty(host)){
			LogUtil.e("some param is null");
			return;
		}
		LogUtil.e("begin");
		
		LogUtil.e("d_count="+qosInfo.d_count+", d_s_time="+qosInfo.d_s_time+", last_d_count="+lastQosInfo.d_count+", last_d_s_time="+lastQosInfo.d_s_time);
		LogUtils.error("计算前    mQosInfo.stuck_count="+qosInfo.stuck_count+", mQosInfo.stuck_duration_sum="+qosInfo.stuck_duration_sum+", mLastQosInfo.stuck_count="+lastQosInfo.stuck_count+", mLastQosInfo.stuck_duration_sum="+lastQosInfo.stuck_duration_sum);
		LogUtils.error("计算后    mQosInfo.stuck_count="+qosInfo.stuck_count+", mQosInfo.stuck_duration_sum="+qosInfo.stuck_duration_sum+", mLastQosInfo.stuck_count="+lastQosInfo.stuck_count+", mLastQosInfo.stuck_duration_sum="+lastQosInfo.stuck_duration_sum);
		// Timestamp in whole seconds.
		qosInfo.timestamp = System.currentTimeMillis() / 1000+"";
		qosInfo.network_type = NetworkUtils.getNT(context);
		qosInfo.watchmillisec = videoViewManager.s_watch_time+"";
		qosInfo.sectionid = videoViewManager.s_sid;
		qosInfo.max_duration = videoViewManager.s_max_buffer_time;
		qosInfo.continuous_cardon_count = videoViewManager.s_max_buffer_count;
		int i_dt = ParseUtil.parseInt(qosInfo.ft);
		String s_st = null;
		if(playXml.getDt(i_dt).st!=null)
			s_st = playXml.getDt(i_dt).st;
		// For live streams with a server time st, estimates the current server time as st plus the
		// elapsed time since the play XML request. Example: st parses to T, the request was at
		// 5000 ms elapsed and now is 65000, giving T+60000 ms. The result is sent under the st
		// key.
		if(!TextUtils.isEmpty(s_st)&&qosInfo.liveondemand.equals("2")){
			Date datepptv = new Date(s_st);
			long utc = datepptv.getTime()+SystemClock.elapsedRealtime()-playXml.boxplayRequestTime;
			qosInfo.livetime = ParseUtil.getUTCTimeString(utc);
			qosInfo.sectiontime = qosInfo.livetime;
		}
		// Path is dol_launcher2.html for plt "atv" and smart.html otherwise; the md5 covers the
		// Base64 data plus "&" and the signing constant.
		String method = qosInfo.plt.equals("atv")?"dol_launcher2":"smart";
		String url_path = qosInfo.toString(videoViewManager);
		String url = String.format("http://%s/%s.html?data=%s&md5=%s",host,method,url_path,md5(url_path+"&"+SIGN_SECRET));

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		// 30 s connect and read timeouts; the retry handler allows up to 3 retries, including for
		// requests already sent.
		HttpConnectionParams.setConnectionTimeout(params, 30*1000);
		HttpConnectionParams.setSoTimeout(params, 30*1000);
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, true));
		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse = null;
		try {
			// Failures are only logged; the report is not queued for later.
			httpResponse = httpClient.execute(httpGet);
		} catch (Exception e) {
			LogUtil.e("Exception: "+e.toString());
		}
		if (null != httpResponse) {
			LogUtil.e("statusCode="+httpResponse.getStatusLine().getStatusCode());
		}
		// Runs whether or not the request succeeded, clearing the manager's max-buffer statistic
		// and the shared tallies.
		videoViewManager.getStatistics().resetMaxDuration();
		qosInfo.stuck_count = 0L;
		qosInfo.stuck_duration_sum = 0L;

		qosInfo.d_count = 0L;
		qosInfo.d_s_time = 0L;

		qosInfo.stuck_count = 0L;
		qosInfo.stuck_duration_sum = 0L;
		LogUtil.e("end");
	}

	/**
	 * Stores the arguments even when one is null or empty; run checks them later and skips the
	 * send.
	 */
	public void setParam(Context ctx, String ip, BoxPlay2 play, QosInfo info) {
		LogUtil.e("setParam");
		if (null == ctx||TextUtils.isEmpty(ip)||null==play||null==info) {
			LogUtil.e("some param is null");
		}
		context = ctx;
		host = ip;
		playXml = play;
		qosInfo = info;
		lastQosInfo = new QosInfo();
	}

	public void setQosType(int type) {
		LogUtil.e("sendType="+type);
		qosType = type;
	}

	/**
	 * Ignored before setParam, while qosInfo is still null.
	 */
	public void setStatus(String status){
		LogUtil.e("status="+status);
		if (null != qosInfo) {
			qosInfo.status = status;
		}
	}
}
