package com.mivaro.yuntai.service;

public final class R {

    /**
     * string对应的资源文件ID
     */
    public static final class string {
        public static final int app_name = 2131296424;
    }

}
