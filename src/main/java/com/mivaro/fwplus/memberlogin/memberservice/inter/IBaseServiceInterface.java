/*
 * Empty base that the login, register and user interfaces extend.
 */
package com.mivaro.fwplus.memberlogin.memberservice.inter;

public interface IBaseServiceInterface {

}
