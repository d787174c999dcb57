package com.mivaro.mobile.permission;

/**
 * Names the business module a permission is asked for, for the tip dialog.
 */
public interface IConvertModuleCode {
    String obtainModuleName(int moduleCode);
}
