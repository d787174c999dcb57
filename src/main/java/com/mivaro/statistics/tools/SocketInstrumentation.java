/*
 * Adds socket records to the shared socket list in SNInstrumentation when socket collection is
 * enabled, and turns caught exceptions into socket exception records.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.SocketExceptionData;
import com.mivaro.statistics.beans.StatInfo;
import com.mivaro.statistics.beans.StatisticsData2;

import java.io.IOException;

/**
 * Socket数据收集
 */
public final class SocketInstrumentation {

    private SocketInstrumentation() {
    }

    public static void syncList(StatisticsData2 data) {
        if (data != null && StatisticsUtils.shouldGetSocketData()) {
            SNInstrumentation.mSocketList.add(data);
        }
    }

    public static void collectException(Exception e, StatInfo statInfo) {
        SocketExceptionData data = new SocketExceptionData();
        // The throw time is taken when the record is built, so call this right after the exception
        // is caught.
        data.setExceptionThrowTime(StatisticsUtils.formatNow());
        // Without statInfo the socket key and request URL stay unset.
        if (statInfo != null) {
            data.setSocketKey(statInfo.getSocketKey());
            data.setRequestUrl(statInfo.getRequestUrl());
        }
        data.setExceptionCode(StatisticsUtils.getExceptionCode(e));
        data.setExceptionName(e.getClass().getSimpleName());
        // String.valueOf keeps a null message as the text null.
        data.setExceptionInfo(String.valueOf(e.getMessage()));
        syncList(data);
    }
}
