/*
 * Uploads queued socket records by reading the sendQueueSocket rows directly in an overridden
 * run(). Each non-empty row is split on !@! into five prefixed fields, which are stripped and sent
 * with reportSocket. A sent row is deleted and an unsent one stays for a later run, while empty or
 * malformed rows are deleted at once.
 */
package com.mivaro.statistics.queue;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * 功能描述: 上传socket数据
 */
public final class SendSocketTask extends QueueSendTask {

    public SendSocketTask(CacheDatabase cache, StatisticsReporter reporter) {
        super(cache, reporter);
    }

    @Override
    protected boolean sendRecord(String sysInfo, String sysInfo_5, String sysInfo_6) {
        return false;
    }

    @Override
    public String getQueueName() {
        return "sendQueueSocket";
    }

    @Override
    public void run() {
        boolean result = false;
        Cursor cursor = cache.queryQueue(getQueueName());
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex("value"));
                    if (TextUtils.isEmpty(data)) {
                        cache.deleteRecord(cursor.getInt(cursor.getColumnIndex("_id")));
                    } else {
                        String[] dataList = data.split("!@!");
                        // Exactly five parts are required: socket_data_basic, socket_data_rw,
                        // socket_data_exception and socket_data_time follow sys_data, and any
                        // other count deletes the row.
                        if (dataList.length != 5) {
                            cache.deleteRecord(cursor.getInt(cursor.getColumnIndex("_id")));
                        } else {
                            String sysInfo = dataList[0].replace("sys_data:", "");
                            String sysInfo1 = dataList[1].replace("socket_data_basic:", "");
                            String sysInfo2 = dataList[2].replace("socket_data_rw:", "");
                            String sysInfo3 = dataList[3].replace("socket_data_exception:", "");
                            String sysInfo4 = dataList[4].replace("socket_data_time:", "");

                            result = StatisticsReporter.reportSocket(sysInfo, sysInfo1, sysInfo2, sysInfo3, sysInfo4, false);
                            if (result) {
                                cache.deleteRecord(cursor.getInt(cursor.getColumnIndex("_id")));
                                // Reset after each delete so the next row starts from false; a
                                // failed report leaves the row in place.
                                result = false;
                            }
                        }
                    }
                }
            }
        } finally {
            // There is no catch, so an exception ends the loop, but the cursor is still closed
            // here.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
