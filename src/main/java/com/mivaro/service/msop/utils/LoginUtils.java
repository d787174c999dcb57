/*
 * Reads the saved login ID and password from the "node" preference group, where the password is
 * decrypted with a key stored in the same group, and triggers a logout through a class looked up
 * by name at run time.
 */
package com.mivaro.service.msop.utils;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class LoginUtils {
    private static final String LOGIN_PASSWORD_KEY = "login_password_key";
    private static String NODE = "node";
    private static String USER_NAME = "user_name";
    private static String PWD = "pwd";

    public static String getLoginID(Context context) {
        return PreferenceUtil.getValue(context, NODE, USER_NAME, "");
    }

    public static String getPassWord(Context context) {
        String pwd = PreferenceUtil.getValue(context, NODE, PWD, "");
        // Stays null, not empty, unless both the stored ciphertext and its key are non-empty.
        String passWord = null;
        if (!TextUtils.isEmpty(pwd)) {
            String mKey = PreferenceUtil.getValue(context, NODE, LOGIN_PASSWORD_KEY, "");
            if (!TextUtils.isEmpty(mKey)) {
                passWord = AESOperator.getInstance().decrypt(mKey, pwd);
            }
        }
        return passWord;
    }

    public static void openLoginActivity(Context context) throws Exception {
        // A missing class, public no-argument constructor or logout(Context) method is thrown to
        // the caller as an exception.
        Class<?> mClass = Class.forName("com.mivaro.msop.util.LoginUtils");
        Constructor<?> constructor = mClass.getConstructor();
        Object obj = constructor.newInstance();
        Method method = mClass.getMethod("logout", Context.class);
        method.invoke(obj, context);
    }
}
