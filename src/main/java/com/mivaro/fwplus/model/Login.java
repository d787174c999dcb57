/*
 * Plain mutable holder for a login response: success flag, result code and message, error code,
 * several boolean flags, an int remainTimes, a role type and a snapshot id. Each field has a
 * getter and setter with no checks, and toString prints them all for logging.
 */
package com.mivaro.fwplus.model;

public class Login {
	/**
	 * Fields never set keep Java defaults, so a fresh instance reports isSuccess() false,
	 * getRes_code() 0 and getRoleType() null.
	 */
	private boolean needVerifyCode;
	private boolean dfpTokenExpired;
	private int remainTimes;
	private String errorCode;
	private boolean tgtTimeoutOrKickoff;
	private int res_code;
	private String res_message;
	private boolean success;
	private String roleType;
	private String snapshotId;

	public boolean isNeedVerifyCode() {
		return needVerifyCode;
	}

	public void setNeedVerifyCode(boolean needVerifyCode) {
		this.needVerifyCode = needVerifyCode;
	}

	public int getRemainTimes() {
		return remainTimes;
	}

	public void setRemainTimes(int remainTimes) {
		this.remainTimes = remainTimes;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isTgtTimeoutOrKickoff() {
		return tgtTimeoutOrKickoff;
	}

	public void setTgtTimeoutOrKickoff(boolean tgtTimeoutOrKickoff) {
		this.tgtTimeoutOrKickoff = tgtTimeoutOrKickoff;
	}

	public int getRes_code() {
		return res_code;
	}

	public void setRes_code(int res_code) {
		this.res_code = res_code;
	}

	public String getRes_message() {
		return res_message;
	}

	public void setRes_message(String res_message) {
		this.res_message = res_message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getSnapshotId() {
		return snapshotId;
	}

	public void setSnapshotId(String snapshotId) {
		this.snapshotId = snapshotId;
	}

	public boolean isDfpTokenExpired() {
		return dfpTokenExpired;
	}

	public void setDfpTokenExpired(boolean dfpTokenExpired) {
		this.dfpTokenExpired = dfpTokenExpired;
	}

	/**
	 * Prints all ten fields in declaration order, with String values in single quotes; a null
	 * errorCode therefore appears as errorCode='null'.
	 */
	@Override
	public String toString() {
		return "Login{" + "needVerifyCode=" + needVerifyCode + ", dfpTokenExpired=" + dfpTokenExpired
				+ ", remainTimes=" + remainTimes + ", errorCode='" + errorCode + '\'' + ", tgtTimeoutOrKickoff="
				+ tgtTimeoutOrKickoff + ", res_code=" + res_code + ", res_message='" + res_message + '\''
				+ ", success=" + success + ", roleType='" + roleType + '\'' + ", snapshotId='" + snapshotId + '\'' + '}';
	}
}
