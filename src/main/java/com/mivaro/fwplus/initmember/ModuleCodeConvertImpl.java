package com.mivaro.fwplus.initmember;

import com.mivaro.mobile.permission.IConvertModuleCode;

/**
 * Names the module a permission is asked for, by the module codes the app's callers of
 * SNPermissionHelper pass, for its tip "为了正常使用X功能".
 */
public class ModuleCodeConvertImpl implements IConvertModuleCode {

    @Override
    public String obtainModuleName(int moduleCode) {
        switch (moduleCode) {
            case 5://个人信息拍照、相册
                return "头像";
            case 10://收货地址选联系人
                return "通讯录";
            case 24://收货地址语音输入
                return "语音输入";
            case 44://分享
                return "分享";
            default:
                return "该";
        }
    }
}
