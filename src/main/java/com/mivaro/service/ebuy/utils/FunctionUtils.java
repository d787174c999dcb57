package com.mivaro.service.ebuy.utils;

import android.content.Context;

import com.mivaro.service.ebuy.service.system.chanelUtil.ChannelUtils;

public class FunctionUtils {

    /** The channel id of this build (from the packaged channel file), or "" when there is none. */
    public static String getChannelId(Context context) {
        String id = ChannelUtils.getChannelID(ChannelUtils.getChannelJson(context));
        return id == null ? "" : id;
    }
}
