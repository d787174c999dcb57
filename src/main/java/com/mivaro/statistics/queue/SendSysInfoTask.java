/*
 * Uploads queued system records from sendQueueSysInfo, reading the rows itself in an overridden
 * run(). Each non-empty row must split on !@! into six prefixed fields, which are stripped and
 * passed to reportMonitor. A row is deleted once sent, kept when the report fails, and deleted at
 * once when empty or malformed.
 */
package com.mivaro.statistics.queue;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * 功能描述: 上传系统运行信息
 */
public final class SendSysInfoTask extends QueueSendTask {

    public SendSysInfoTask(CacheDatabase cache, StatisticsReporter reporter) {
        super(cache, reporter);
    }

    @Override
    protected boolean sendRecord(String sysInfo, String sysInfo_2, String sysInfo_3) {
        return false;
    }

    // 重写方法
    @Override
    public String getQueueName() {
        return "sendQueueSysInfo";
    }

    //重写run方法
    @Override
    public void run() {
        boolean result = false;
        Cursor cursor = cache.queryQueue(getQueueName());
        try {
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    String data = getStringColumn(cursor, "value");
                    int id = getIntColumn(cursor, "_id");
                    if (TextUtils.isEmpty(data)) {
                        cache.deleteRecord(id);
                    } else {
                        String[] dataList = data.split("!@!");
                        // Six parts in the order sys_data, run_data, http_data, perf_data,
                        // time_data, key_data; any other count deletes the row.
                        if (dataList.length != 6) {
                            cache.deleteRecord(id);
                        } else {
                            String sysInfo = dataList[0].replace("sys_data:", "");
                            String sysInfo1 = dataList[1].replace("run_data:", "");
                            String sysInfo2 = dataList[2].replace("http_data:", "");
                            String sysInfo3 = dataList[3].replace("perf_data:", "");
                            String sysInfo4 = dataList[4].replace("time_data:", "");
                            String sysInfo5 = dataList[5].replace("key_data:", "");
                            result = StatisticsReporter.reportMonitor(sysInfo, sysInfo1, sysInfo2, sysInfo3, sysInfo4, sysInfo5, false);
                            if (result) {
                                // Re-reads the same _id column as id above; result is reset so the
                                // next row starts from false.
                                cache.deleteRecord(getIntColumn(cursor, "_id"));
                                result = false;
                            }
                        }
                    }
                }
            }
        } finally {
            // No catch: an exception stops the loop, but the cursor is still closed here.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
