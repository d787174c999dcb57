/*
 * Collects the inputs of a login request: account name, a plain or encrypted password, encrypted
 * name, version strings, a LocationService, channel, theme and a Risk answer. Every setter returns
 * this, so a request can be built in one chained expression, and the getters hand the values back
 * unchanged. Nothing is validated when a value is set; isOk is the only check, and it is called
 * separately.
 */
package com.mivaro.fwplus.memberlogin.memberservice.model;

import android.text.TextUtils;

import com.mivaro.service.ebuy.service.location.LocationService;

public class LoginRequestModel {
	private String loginName;
	private String mVersion;
	private String password;
	private String encrypedPassword;
	private String appVersion;
	private LocationService mLocation;
	private String encryptedName;
	private String loginChannel;
	private String mLoginTheme;
	private Risk mRisk;

	public LoginRequestModel setLoginName(String loginName) {
		this.loginName = loginName;

		return this;
	}

	public LoginRequestModel setmVersion(String mVersion) {
		this.mVersion = mVersion;

		return this;
	}

	public LoginRequestModel setPassword(String password) {
		this.password = password;

		return this;
	}

	public LoginRequestModel setEncrypedPassword(String encrypedPassword) {
		this.encrypedPassword = encrypedPassword;

		return this;
	}

	public LoginRequestModel setAppVersion(String appVersion) {
		this.appVersion = appVersion;

		return this;
	}

	public LoginRequestModel setmLocation(LocationService mLocation) {
		this.mLocation = mLocation;

		return this;
	}

	public LoginRequestModel setEncryptedName(String encryptedName) {
		this.encryptedName = encryptedName;

		return this;
	}

	public LoginRequestModel setLoginChannel(String loginChannel) {
		this.loginChannel = loginChannel;

		return this;
	}

	public LoginRequestModel setmLoginTheme(String mLoginTheme) {
		this.mLoginTheme = mLoginTheme;

		return this;
	}

	public LoginRequestModel setmRisk(Risk mRisk) {
		this.mRisk = mRisk;
		return this;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getmVersion() {
		return mVersion;
	}

	public String getEncryptedName() {
		return encryptedName;
	}

	public String getPassword() {
		return password;
	}

	public String getEncrypedPassword() {
		return encrypedPassword;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public LocationService getmLocation() {
		return mLocation;
	}

	public String getLoginChannel() {
		return loginChannel;
	}

	public String getmLoginTheme() {
		return mLoginTheme;
	}

	public Risk getmRisk() {
		return mRisk;
	}

	/**
	 * True only when the login name is non-empty and at least one password form is non-empty;
	 * TextUtils.isEmpty treats null and "" alike. Example: name "a", password null and encrypted
	 * "x" passes, while name "a" with both passwords empty fails.
	 */
	public boolean isOk() {
		return !TextUtils.isEmpty(getLoginName()) && !(TextUtils.isEmpty(getPassword()) && TextUtils.isEmpty(getEncrypedPassword()));
	}
}
