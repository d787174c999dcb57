/*
 * Holds one device and app profile as thirty string fields and renders it three ways: a
 * pipe-delimited record from toString, a key-to-value map from toMap, and a labelled brace-wrapped
 * text from toDetailString. The all-arguments constructor fills every field in one step. After
 * that, only the launch flag can change, through setAppLaunch, and only the device token has its
 * own getter. All three renderers read the same fields, so adding a field means extending the
 * constructor and every renderer.
 */
package com.mivaro.statistics.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息
 */
public final class DeviceInfo {
	/** 应用ID */
	private String appId;
	/** 手机应用的版本 */
	private String appVersion;
	/** 客户机类型 */
	private String clientType;
	/** 手机生产厂商名称 */
	private String producerName;
	/** 手机客户端操作系统版本 */
	private String clientOsVersion;
	/** 设备机型 */
	private String deviceType;
	/** 设备标识 */
	private String deviceToken;
	/** 客户端请求ip */
	private String ip;
	/** 地区信息：省 */
	private String province;
	/** 地区信息：市 */
	private String city;
	/** 联网方式 */
	private String accessMode;
	/** 运营商信息 */
	private String operator;
	/** 用户信息 */
	private String userId;
	/** 渠道标识 */
	private String channel;
	/** sdk版本号 */
	private String sdkVersion;
	/** 区域码 */
	private String locationCode;
	/** 分辨率 */
	private String resolution;
	/** app名称 */
	private String appName;
	/** app版本码 */
	private String versionCode;
	/** app包名 */
	private String packageName;
	/** OSversion */
	private String osVersion;
	/** root标记 */
	private String isRoot;
	/** 发行平台 */
	private String apiLevel;
	/** 经度 */
	private String longitude;
	/** 纬度 */
	private String latitude;
	/** 国家 */
	private String country;
	/** 街道 */
	private String street;
	/** 用户等级 */
	private String userLevel;
	/** 是否返利联盟用户 */
	private String isSuper;
	/** 是否app启动 */
	private String isAppLaunch;

	/**
	 * 构造函数
	 */
    public DeviceInfo() {
	}

	/**
	 * 构造函数
	 *
	 * @param appId 应用id
	 * @param appVersion 应用版本
	 * @param clientType 客户端类型
	 * @param producerName 生产商
	 * @param clientOsVersion 客户端操作系统版本
	 * @param deviceType 设备类型
	 * @param deviceToken 设备标识
	 * @param ip ip
	 * @param province 省
	 * @param city 市
	 * @param accessMode 联网方式
	 * @param operator 运营商
	 * @param userId 用户id
	 * @param channel 渠道
	 * @param sdkVersion sdk版本
	 * @param locationCode 区域码
	 * @param resolution 分辨率
	 * @param appName app名称
	 * @param versionCode app版本码
	 * @param packageName 包名
	 * @param osVersion osVersion
	 * @param isRoot 是否root
	 * @param apiLevel 发行平台
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param country 国家
	 * @param street 街道
	 * @param userLevel 用户等级
	 * @param isSuper 是否返利联盟用户
	 * @param isAppLaunch 是否app启动
	 */
	public DeviceInfo(final String appId, final String appVersion, final String clientType,
			final String producerName, final String clientOsVersion, final String deviceType,
			final String deviceToken, final String ip, final String province, final String city,
			final String accessMode, final String operator, final String userId,
			final String channel, final String sdkVersion, final String locationCode, final String resolution,
			final String appName, final String versionCode, final String packageName,
			final String osVersion, final String isRoot, final String apiLevel,
			final String longitude, final String latitude, final String country,
			final String street, final String userLevel, final String isSuper,
			final String isAppLaunch) {
		// Assignment is purely positional and every parameter is a String, so a caller that swaps
		// two arguments still compiles but stores values under the wrong fields. The parameter
		// order matches both the field order and the order toString writes them.
		this.appId = appId;
		this.appVersion = appVersion;
		this.clientType = clientType;
		this.producerName = producerName;
		this.clientOsVersion = clientOsVersion;
		this.deviceType = deviceType;
		this.deviceToken = deviceToken;
		this.ip = ip;
		this.province = province;
		this.city = city;
		this.accessMode = accessMode;
		this.operator = operator;
		this.userId = userId;
		this.channel = channel;
		this.sdkVersion = sdkVersion;
		this.locationCode = locationCode;
		this.resolution = resolution;
		this.appName = appName;
		this.versionCode = versionCode;
		this.packageName = packageName;
		this.osVersion = osVersion;
		this.isRoot = isRoot;
		this.apiLevel = apiLevel;
		this.longitude = longitude;
		this.latitude = latitude;
		this.country = country;
		this.street = street;
		this.userLevel = userLevel;
		this.isSuper = isSuper;
		this.isAppLaunch = isAppLaunch;
	}

	/**
	 * 获取设备标识
	 * 
	 * @return 设备标识
	 */
	public String getDeviceToken() {
		return deviceToken;
	}
	
	/**
	 * This is the only mutator after construction; it lets the launch flag change while every
	 * other field keeps the value passed to the constructor.
	 */
	public void setAppLaunch(String isAppLaunch) {
		this.isAppLaunch = isAppLaunch;
	}

	@Override
	public String toString() {
		// The capacity of 200 is only an initial size; the builder grows if the thirty values need
		// more room.
		StringBuilder builder = new StringBuilder(200);
		// Writes all thirty fields in declaration order with one '|' between neighbours and none
		// after the last, giving thirty columns and twenty-nine separators. A null field is
		// written as the text null. A value that itself contains '|' would shift every later
		// column, so readers of this record depend on the fixed order.
		builder.append(appId).append("|")//
				.append(appVersion).append("|")//
				.append(clientType).append("|")//
				.append(producerName).append("|")//
				.append(clientOsVersion).append("|")//
				.append(deviceType).append("|")//
				.append(deviceToken).append("|")//
				.append(ip).append("|")//
				.append(province).append("|")//
				.append(city).append("|")//
				.append(accessMode).append("|")//
				.append(operator).append("|")//
				.append(userId).append("|")//
				.append(channel).append("|")//
				.append(sdkVersion).append("|")//
				.append(locationCode).append("|")//
				.append(resolution).append("|")//
				.append(appName).append("|")//
				.append(versionCode).append("|")//
				.append(packageName).append("|")//
				.append(osVersion).append("|")//
				.append(isRoot).append("|")//
				.append(apiLevel).append("|")//
				.append(longitude).append("|")//
				.append(latitude).append("|")//
				.append(country).append("|")//
				.append(street).append("|")//
				.append(userLevel).append("|")//
				.append(isSuper).append("|")//
				.append(isAppLaunch);//
		return builder.toString();
	}

	/**
	 * 转换为Map
	 * 
	 * @return map
	 */
	public Map<String, String> toMap() {
		// Keys mostly repeat the field names, but clientOsVersion is stored under clientOSVersion
		// and osVersion under OSVersion, so readers of the map must use those exact spellings.
		// HashMap accepts null values, so an unset field appears as a key mapped to null rather
		// than being left out.
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", appId);
		map.put("appVersion", appVersion);
		map.put("clientType", clientType);
		map.put("producerName", producerName);
		map.put("clientOSVersion", clientOsVersion);
		map.put("deviceType", deviceType);
		map.put("deviceToken", deviceToken);
		map.put("ip", ip);
		map.put("province", province);
		map.put("city", city);
		map.put("accessMode", accessMode);
		map.put("operator", operator);
		map.put("userId", userId);
		map.put("channel", channel);
		map.put("sdkVersion", this.sdkVersion);
		map.put("locationCode", locationCode);
		map.put("resolution", resolution);
		map.put("appName", appName);
		map.put("versionCode", versionCode);
		map.put("packageName", packageName);
		map.put("OSVersion", osVersion);
		map.put("isRoot", isRoot);
		map.put("apiLevel", apiLevel);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("country", country);
		map.put("street", street);
		map.put("userLevel", userLevel);
		map.put("isSuper", isSuper);
		map.put("isAppLaunch", isAppLaunch);
		return map;
	}

	/**
	 * 详细信息
	 * 
	 * @return 详细信息
	 */
	public String toDetailString() {
		// The labels here do not always match the field names: appId is shown as appKey,
		// deviceToken as deviceId, sdkVersion as jarVersion and clientOsVersion as
		// androidSdkVersion.
		StringBuilder sb = new StringBuilder(128);
		sb.append("{");
		sb.append("appKey='").append(appId).append('\'');
		sb.append(", deviceId='").append(deviceToken).append('\'');
		sb.append(", userId='").append(userId).append('\'');
		sb.append(", jarVersion='").append(sdkVersion).append('\'');
		sb.append(", androidSdkVersion='").append(clientOsVersion).append('\'');
		sb.append(", ip='").append(ip).append('\'');
		sb.append(", city='").append(city).append('\'');
		sb.append(", version='").append(appVersion).append('\'');
		// The deviceType label here carries clientType; the deviceType field itself is printed
		// below under model, and producerName appears as factory.
		sb.append(", deviceType='").append(clientType).append('\'');
		sb.append(", factory='").append(producerName).append('\'');
		sb.append(", model='").append(deviceType).append('\'');
		sb.append(", province='").append(province).append('\'');
		// accessMode is shown as connectType and operator as provider.
		sb.append(", connectType='").append(accessMode).append('\'');
		sb.append(", provider='").append(operator).append('\'');
		sb.append(", channel='").append(channel).append('\'');
		sb.append(", locationCode='").append(locationCode).append('\'');
		sb.append(", resolution='").append(resolution).append('\'');
		sb.append(", appName='").append(appName).append('\'');
		sb.append(", versionCode='").append(versionCode).append('\'');
		sb.append(", packageName='").append(packageName).append('\'');
		// osVersion is labelled productName in this text.
		sb.append(", productName='").append(osVersion).append('\'');
		sb.append(", isRoot='").append(isRoot).append('\'');
		sb.append(", apiLevel='").append(apiLevel).append('\'');
		// Country and street come before longitude and latitude here, unlike toString, where the
		// coordinates come first.
		sb.append(", country='").append(country).append('\'');
		sb.append(", street='").append(street).append('\'');
		sb.append(", longitude='").append(longitude).append('\'');
		sb.append(", latitude='").append(latitude).append('\'');
		sb.append(", userLevel='").append(userLevel).append('\'');
		sb.append(", isSuper='").append(isSuper).append('\'');
		sb.append(", isAppLaunch='").append(isAppLaunch).append('\'');
		// Each value is wrapped in single quotes without escaping, so a null field reads as
		// 'null'.
		sb.append('}');
		return sb.toString();
	}
}
