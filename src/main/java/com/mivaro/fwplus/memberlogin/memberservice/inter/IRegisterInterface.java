/*
 * Declares no methods; it only extends IBaseServiceInterface.
 */
package com.mivaro.fwplus.memberlogin.memberservice.inter;

public interface IRegisterInterface extends IBaseServiceInterface{
}
