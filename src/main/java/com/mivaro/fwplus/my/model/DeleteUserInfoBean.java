/*
 * Response to deleting a user record. It asks for a second confirmation only when the outer code
 * is 0, the data is present and the inner resultCode equals "2".
 */
package com.mivaro.fwplus.my.model;

import com.mivaro.fwplus.training.bean.BaseDataBean;

/**
 * <p>
 * 功能描述：删除个人信息(经理身份或下属员工信息)响应数据实体<br>
 */
public class DeleteUserInfoBean extends BaseDataBean<DeleteUserInfoBean.DeleteUserInfo> {

    /** 二次确认标识 */
    public static final String CONFIRM_CODE = "2";

    /**
     * 是否需要二次确认
     */
    public boolean needConfirm() {
        // Null data gives false instead of throwing.
        return getCode()==0 && getData()!=null && getData().needConfirm();
    }


    public static class DeleteUserInfo {

        /** 2表示需要再次确认 */
        private String resultCode;

        public boolean needConfirm() {
            return CONFIRM_CODE.equals(resultCode);
        }
    }

}
