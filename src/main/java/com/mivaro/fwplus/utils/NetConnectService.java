/*
 * A broadcast receiver that tracks connectivity. updateConnectState runs once at application
 * creation and again on every connectivity broadcast. It sets the network type and mobile
 * generation, posts a NetworkStateEvent on the event bus, then refreshes the Wi-Fi IP, MAC and
 * SSID, which the getters return. Registration is paired by lifecycle: onApplicationCreate with
 * onApplicationDestory, and onActivityCreate with onActivityDestory.
 */
package com.mivaro.fwplus.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.network.event.NetworkStateEvent;

/**
 *
 * 网络状态广播接收
 *
 */

public class NetConnectService extends BroadcastReceiver{

	/**
	 * Holds a TYPE_ constant after the first update. Before that it is 0, which isNetworkAvailable
	 * counts as available because only TYPE_NONE is excluded.
	 */
	private int networkType;//网络状态
	public static final int TYPE_NONE = 1;
	public static final int TYPE_MOBILE = 2;
	public static final int TYPE_WIFI = 3;

	private String mobileNetType = "";//2G,3G,4G
	private String ipAddress = "";
	private String macAddress = "";
	private String wifiSSID = "";//wifi

	public int getNetworkType(){
		return networkType;
	}

	public boolean isNetworkAvailable(){
		return networkType != TYPE_NONE;
	}

	/**
	 * Reads the state once before registering, so the getters are filled before any broadcast
	 * arrives. The application singleton is used, not the argument.
	 */
	public void onApplicationCreate(MyApplication mApp) {
		updateConnectState(MyApplication.getInstance());
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		MyApplication.getInstance().registerReceiver(this, filter);

	}

	public void onActivityCreate(Activity activity){
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// If the receiver is registered on both the application and an activity, each broadcast
		// reaches it once per registration, and the update runs that many times.
		activity.registerReceiver(this, filter);
	}

	public void onActivityDestory(Activity activity){
		// Android throws IllegalArgumentException when a receiver that is not registered on this
		// activity is unregistered, so this must follow onActivityCreate on the same activity.
		activity.unregisterReceiver(this);
	}

	public void onApplicationExit(MyApplication mApp){

	}

	public void onApplicationDestory(MyApplication mApp) {
		MyApplication.getInstance().unregisterReceiver(this);
	}


	public void onReceive(Context context, Intent intent) {

		this.updateConnectState(context);

	}



	/**
	 * 更新网络状态
	 *
	 * @param context
	 */
	private void updateConnectState(Context context) {
		ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectManager.getActiveNetworkInfo();

		// Cleared first so that no network, or a missing telephony service, leaves the generation
		// empty.
		mobileNetType = "";
		if ((info != null) && (info.isAvailable())) {
			FWPlusLog.d(this, "NetworkInfo:" + info.toString());
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = TYPE_WIFI;
				mobileNetType = "wifi";
			} else {
				networkType = TYPE_MOBILE;
				updateMobileNetworkType(context);
			}
		} else {
			networkType = TYPE_NONE;
		}

		//通知网络状态
		NetworkStateEvent event = new NetworkStateEvent();
		event.setNetworkType(networkType);
		// Posted before the Wi-Fi fields below are refreshed, so a subscriber that reads them
		// during delivery can still see the previous values.
		EventBus.getDefault().post(event);


		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		if (wifiInfo != null){

			int ipInt = wifiInfo.getIpAddress();
			ipAddress = ipAddressToString(ipInt);
			macAddress = wifiInfo.getMacAddress();
			wifiSSID = wifiInfo.getSSID();
			// Strips the surrounding quotes, so "\"Home\"" becomes "Home". An SSID without quotes
			// is kept as is.
			if (!TextUtils.isEmpty(wifiSSID) && wifiSSID.startsWith("\"") && wifiSSID.endsWith("\"")){
				wifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);
			}
		}else{
			ipAddress = "";
			macAddress = "";
			wifiSSID = "";
		}

			
	}

	private void updateMobileNetworkType(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonyManager != null) {
			mobileNetType = NetConnectService.getNetworkClass(telephonyManager.getNetworkType());
		}
	}

	public String getMobileNetType(){
		return mobileNetType;
	}

	public static String getNetworkClass(int networkType) {
		String wifiGenerationType = "";


		// Types not listed, including unknown, give "".
		switch (networkType) {
			// 2G
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_GSM:
				wifiGenerationType = "2g";
				break;

			// 3G (< 4G)
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				wifiGenerationType = "3g";
				break;


			// 4G
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
				wifiGenerationType = "4g";
				break;
		}

		return wifiGenerationType;
	}

	private String ipAddressToString(int ip){

		int ip_1 = ip & 0xFF;
		int ip_2 = (ip >> 8) & 0xFF;
		int ip_3 = (ip >> 16) & 0xFF;
		int ip_4 = (ip >> 24)& 0xFF;

		return ip_1 + "." + ip_2 + "." + ip_3 + "." + ip_4;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getWifiSSID() {
		return wifiSSID;
	}
}
