/*
 * Turns each record into one string and inserts it into a named queue of CacheDatabase, raising
 * hasData when the insert returns a positive id. A record is a series of label:value fields joined
 * by the literal separator, and a null key is written as empty text.
 */
package com.mivaro.statistics.tools;

/**
 * 发送失败的数据存入离线队列，下次发送时由各 *SendTask 读取
 */
public final class OfflineCache {
    /** 是否有待发送的离线数据 */
    public static volatile boolean hasData = false;

    private static final String SEP = "!@!";

    private OfflineCache() {
    }

    /**
     * 保存单条队列记录
     *
     * @param queueName 队列名称（如 sendQueueCrash）
     */
    public static void save(String sysData, String queueName, String data, String key) {
        saveRecord(sysData, queueName, data, key);
    }

    public static long saveRecord(String sysData, String queueName, String data, String key) {
        // Without a queue name there is nothing to insert into, so -1 is returned and hasData is
        // not touched.
        if (queueName == null) {
            return -1;
        }
        // Example: sysData "s", queue "q", data "d" and a null key give
        // "sys_data:s!@!q:d!@!key_data:".
        String value = "sys_data:" + sysData + SEP + queueName + ":" + data + SEP + "key_data:" + (key == null ? "" : key);
        long id = CacheDatabase.getInstance().insert(queueName, value);
        // Only a positive id sets hasData; nothing here clears it, since PostAllQueuesTask
        // recomputes it after sending.
        if (id > 0) {
            hasData = true;
        }
        return id;
    }

    /**
     * 保存性能监控数据（sendQueueSysInfo）
     */
    public static void save(String sysData, String runData, String httpData, String perfData, String timeData, String key) {
        // Null fields other than key are written as the text null by string concatenation.
        String value = "sys_data:" + sysData + SEP + "run_data:" + runData + SEP + "http_data:" + httpData + SEP
                + "perf_data:" + perfData + SEP + "time_data:" + timeData + SEP + "key_data:" + (key == null ? "" : key);
        if (CacheDatabase.getInstance().insert("sendQueueSysInfo", value) > 0) {
            hasData = true;
        }
    }

    /**
     * 保存Socket数据（sendQueueSocket）
     */
    public static void save(String sysData, String basicData, String rwData, String exceptionData, String totalData) {
        // Socket records have no key field, unlike the other two record shapes.
        String value = "sys_data:" + sysData + SEP + "socket_data_basic:" + basicData + SEP + "socket_data_rw:" + rwData + SEP
                + "socket_data_exception:" + exceptionData + SEP + "socket_data_time:" + totalData;
        if (CacheDatabase.getInstance().insert("sendQueueSocket", value) > 0) {
            hasData = true;
        }
    }
}
