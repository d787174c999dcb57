/*
 * Mutable pair of flags, needVerifyCode and isUseSlideVerifycode, both false until set; the
 * second's accessors repeat the prefix as isIsUseSlideVerifycode.
 */
package com.mivaro.fwplus.model;

public class VerifyCode {
	private boolean needVerifyCode;
	private boolean isUseSlideVerifycode;

	public boolean isNeedVerifyCode() {
		return needVerifyCode;
	}

	public void setNeedVerifyCode(boolean needVerifyCode) {
		this.needVerifyCode = needVerifyCode;
	}

	public boolean isIsUseSlideVerifycode() {
		return isUseSlideVerifycode;
	}

	public void setIsUseSlideVerifycode(boolean isUseSlideVerifycode) {
		this.isUseSlideVerifycode = isUseSlideVerifycode;
	}
}
