/*
 * Orders service notes newest first by comparing their addTime strings.
 */
package com.mivaro.yunxin.fwchat.model;

import com.mivaro.yunxin.fwchat.network.http.bean.ServiceBackupListResp;

import java.util.Comparator;

/**
 * 服务备注按添加时间排序，新的在前；addTime 形如 yyyy-MM-dd HH:mm:ss，按字符串比较即按时间比较
 */
public class ServiceBackupComparator implements Comparator<ServiceBackupListResp> {

    @Override
    public int compare(ServiceBackupListResp o1, ServiceBackupListResp o2) {
        // A null entry or a null addTime becomes "", which is smaller than any text, so after the
        // reversed comparison it sorts last.
        String t1 = o1 == null || o1.getaddTime() == null ? "" : o1.getaddTime();
        String t2 = o2 == null || o2.getaddTime() == null ? "" : o2.getaddTime();
        return t2.compareTo(t1);
    }
}
