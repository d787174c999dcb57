/*
 * Base for managers that need a Context: initialize stores it, release is an empty hook for
 * subclasses, and getPreferences opens private SharedPreferences by name, or returns null before
 * initialize.
 */
package com.mivaro.yunxin.fwchat.im;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 抽象对象Manager
 */
public abstract class IManager {

    protected Context context;

    public void initialize(Context context) {
        this.context = context;
    }


    /**
     * 释放系统资源
     */
    public void release() {
    }

    /**
     * 获取SharedPreferences
     *
     * @param key key
     * @return {@link SharedPreferences}
     */
    public SharedPreferences getPreferences(String key) {
        if (context != null) {
            return context.getSharedPreferences(key, Context.MODE_PRIVATE);
        }
        return null;
    }

}
