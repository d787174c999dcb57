/*
 * Declares a single shared string constant for the member code package.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode;

/*
 *  会员码静态参数
 */
public interface MemberConstant {
    String SIGN_KEY = "SIGN_SECRET_PLACEHOLDER";
}
