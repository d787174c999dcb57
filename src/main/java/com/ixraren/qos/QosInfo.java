/*
 * Holds the fields of one QoS report and turns them into the payload that QosTask uploads.
 * QosManager fills in the stream, device and user identifiers and the seek and stall tallies.
 * QosTask adds the timestamp, network type, watch time and live time just before sending.
 * toString(videoViewManager) then builds an ordered key=value query string and Base64-encodes it.
 * The manager shares one instance with each task it creates, so writes from either side are seen
 * by the other.
 */
package com.ixraren.qos;

import android.text.TextUtils;

import com.zalnera.videoplayer.PPTVVideoViewManager;
import com.zalnera.videoplayer.utils.LogUtils;
import com.ixraren.qos.utils.Base64;
import com.ixraren.qos.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class QosInfo implements Cloneable{
	public String liveondemand;// A
	public String userid;// B
	public String channelid;// C
	public String channelname;// D
	public String categoryid;// E
	public String categoryname;// F
	public String timestamp;// G
	public String status;// p
	public String watchmillisec;// vt
	public String traceid;
	
	public String plt;// 平台标识
	public String vst;
	public String serial;
	public String ft;// 视频码流
	public String swtype;
	public String apkname;
	public String usertype;
	public String appid;
	public String userName;
	public String terminalCategory;// tec
	public String romchannel;
	public String romver;
	public String cdnip;// 当前 cdnip
	public String version;
	public String controlmode;
	public String devicetype;
	public String sectionid;
	public String vvid;
	public String deviceid;// Y5
	public long stuck_count = 0L;// sc, 卡顿次数
	public long stuck_duration_sum = 0L;// sds, 卡顿总时长（单位毫秒）
	public long max_duration = 0L;// maxbuftm,最大缓冲时长（单位毫秒）
	public long continuous_cardon_count = 0L;// ctnbufcnt,连续卡顿次数
	public String network_type;// nt,网络类型

	public String livetime;
	public String sectiontime;// st

	public String bwt = "";
	public long lt = 0L;//起播延时
	public long ilt = 0L;
	public long d_count = 0L;// dc, 拖拽次数
	public long d_s_time = 0L;// dst, 拖拽总时长（单位毫秒）

	/**
	 * Starts all tallies at zero and the user, vvid and device strings empty; empty strings are
	 * left out of the report.
	 */
	public QosInfo() {
		userName = "";
		vvid = "";
		deviceid = "";
		stuck_count = 0L;
		stuck_duration_sum = 0L;

		max_duration = 0L;
		continuous_cardon_count = 0L;

		bwt = "";
		lt =0;
		ilt =0;
		d_count = 0L;
		d_s_time = 0L;
	}
	/**
	 * Returns "" for null or empty input, which putIfNotEmpty then drops; if UTF-8 encoding
	 * throws, the text comes back unencoded.
	 */
	private static String urlEncode(String param) {
		if (TextUtils.isEmpty(param)) {
			return "";
		}
		try {
			param = URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtil.e("URLEncode exception: "+param);
		}
		return param;
	}
	/**
	 * Skipping null and empty values means an absent field produces no key at all rather than
	 * "key=".
	 */
	private static void putIfNotEmpty(Map<String, String> map,String key,String value){
		if(!TextUtils.isEmpty(value)){
			map.put(key, value);
		}
	}
	/**
	 * Rebuilds a string from the Base64 output of the UTF-8 bytes; on any exception the input is
	 * returned unchanged.
	 */
	private static String base64Encode(String param) {
		try {
			byte[] ba = Base64.encode(param.getBytes("UTF-8"));
			param = new String(ba, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("Base64Encode exception: "+param);
		}
		return param;
	}
	/**
	 * The LinkedHashMap keeps insertion order, so keys appear in the order added. Name fields are
	 * URL-encoded first because they may hold spaces or non-ASCII text. Numeric tallies become
	 * strings such as "0", so they are always present.
	 */
	public String toString(PPTVVideoViewManager videoViewManager) {
		Map<String, String> dataMap = new LinkedHashMap<String, String>();
		putIfNotEmpty(dataMap,"A",liveondemand);
		putIfNotEmpty(dataMap,"B",userid);
		putIfNotEmpty(dataMap,"C",channelid);
		putIfNotEmpty(dataMap,"D",urlEncode(channelname));
		putIfNotEmpty(dataMap,"E",categoryid);
		putIfNotEmpty(dataMap,"F",urlEncode(categoryname));
		putIfNotEmpty(dataMap,"G",timestamp);
		putIfNotEmpty(dataMap,"vt",watchmillisec);

		putIfNotEmpty(dataMap,"vvid",vvid);
		putIfNotEmpty(dataMap,"plt",plt);
		putIfNotEmpty(dataMap,"vst",vst);
		putIfNotEmpty(dataMap,"p",status);
		putIfNotEmpty(dataMap,"st",urlEncode(sectiontime));

		putIfNotEmpty(dataMap,"Y5",deviceid);
		putIfNotEmpty(dataMap,"sc",""+stuck_count);
		putIfNotEmpty(dataMap,"sds",""+stuck_duration_sum);
		putIfNotEmpty(dataMap,"nt",network_type);
		putIfNotEmpty(dataMap,"ver",version);
		// ci merges the configured CDN address with the one the view manager reports. If only one
		// is set, that one is used. If both are set and cdnip does not contain the other, they are
		// joined: cdnip "x" and real "y" give "x|y", sent as "x%7Cy". Otherwise cdnip is sent
		// alone, and there is no ci key when both are empty.
		if(!TextUtils.isEmpty(cdnip)||!TextUtils.isEmpty(videoViewManager.s_realcdnip)) {
			if(TextUtils.isEmpty(cdnip))
				putIfNotEmpty(dataMap,"ci",urlEncode(videoViewManager.s_realcdnip));
			else if(!TextUtils.isEmpty(videoViewManager.s_realcdnip)&&!cdnip.contains(videoViewManager.s_realcdnip))
				putIfNotEmpty(dataMap,"ci",urlEncode(cdnip+"|"+videoViewManager.s_realcdnip));
			else
				putIfNotEmpty(dataMap,"ci",urlEncode(cdnip));
		}
		putIfNotEmpty(dataMap,"usr",userName);
		putIfNotEmpty(dataMap,"tec",terminalCategory);
		putIfNotEmpty(dataMap,"ft",ft);
		putIfNotEmpty(dataMap,"bwt",bwt);
		putIfNotEmpty(dataMap,"romver",romver);
		putIfNotEmpty(dataMap,"romchannel",romchannel);
		putIfNotEmpty(dataMap,"controlmode",controlmode);
		putIfNotEmpty(dataMap,"devicetype",devicetype);
		putIfNotEmpty(dataMap,"apkname",apkname);
		putIfNotEmpty(dataMap,"usertype",usertype);
		putIfNotEmpty(dataMap,"appid",appid);
		putIfNotEmpty(dataMap,"lt",""+lt);
		putIfNotEmpty(dataMap,"ilt",""+ilt);
		putIfNotEmpty(dataMap,"sectionid",sectionid);
		putIfNotEmpty(dataMap,"dc",""+d_count);
		putIfNotEmpty(dataMap,"dst",""+ d_s_time);
		putIfNotEmpty(dataMap,"tunnel",tunnel);
		putIfNotEmpty(dataMap,"sdkver", "2.0.20190403.0");//QOS SDK 版本号
		// Reported only for liveondemand "2", which QosManager assigns to channels whose vt is
		// "4".
		if("2".equals(liveondemand)) {
			putIfNotEmpty(dataMap, "maxbuftm", "" + max_duration);//最大缓冲时长，毫秒
			putIfNotEmpty(dataMap, "ctnbufcnt", "" + continuous_cardon_count);//连续缓冲次数
		}

		// Builds e.g. "A=0&C=12&vt=1200&...&"; the sc, sds, lt, ilt, dc and dst entries always
		// exist, so the string is never empty and the substring only strips the trailing "&".
		String retString = "";
		Iterator<Map.Entry<String, String>> iter = dataMap.entrySet().iterator();
		Map.Entry<String, String> entry = null;
		while (iter.hasNext()) {
			entry = iter.next();
			retString+=entry.getKey() + "=" + entry.getValue()+"&";
		}
		retString = retString.substring(0, retString.length() - 1);
		LogUtils.error("QosInfo: "+retString);
		LogUtils.error("Qos日志       Qos卡顿次数="+stuck_count+",卡顿时长="+stuck_duration_sum);
		return base64Encode(retString);
	}
	public String tunnel;
}
