/*
 * Keeps a static, ordered fallback list of socket addresses built from the chat configuration, and
 * picks the one to try after a failure. init pairs every configured host with the main port and
 * then with the backup port. It goes from the main host through the fourth backup host, and
 * getAddress moves one step down that order per failure. The list is shared across the process, so
 * init must run before getAddress; until then getAddress returns null. NettyConnection calls
 * getAddress when an attempt fails and treats null as the end of the chain.
 */
package com.mivaro.yunxin.fwchat.network.socket.core;

import android.content.Context;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.KeyValueEntity;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

public class AddressManager {
    private static final String TAG = "AddressManager";
    /**
     * Host/port pairs whose order is the retry order; both the duplicate check and the lookup of a
     * failed address compare entries with the pair type's equals.
     */
    private static List<KeyValueEntity<String, Integer>> hostLs = new ArrayList<KeyValueEntity<String, Integer>>();

    public static void init(Context context) {
        // Clearing first lets init be called again, replacing the earlier list instead of
        // appending to it.
        hostLs.clear();
        List<KeyValueEntity<String, Integer>> tmpHostList = new ArrayList<KeyValueEntity<String, Integer>>();
        tmpHostList.add(new KeyValueEntity<String, Integer>(YunTaiChatConfig.getInstance(context).chatTimelyConnectHost, Integer.valueOf(YunTaiChatConfig.getInstance(context).chatTimelyConnectPort)));          //正式地址
        tmpHostList.add(new KeyValueEntity<String, Integer>(YunTaiChatConfig.getInstance(context).chatTimelyConnectHost, Integer.valueOf(YunTaiChatConfig.getInstance(context).chatTimelyConnectPortBak)));       //正式地址
        tmpHostList.add(new KeyValueEntity<String, Integer>(YunTaiChatConfig.getInstance(context).chatTimelyConnectHostBak1, Integer.valueOf(YunTaiChatConfig.getInstance(context).chatTimelyConnectPort)));        //备用一
        tmpHostList.add(new KeyValueEntity<String, Integer>(YunTaiChatConfig.getInstance(context).chatTimelyConnectHostBak1, Integer.valueOf(YunTaiChatConfig.getInstance(context).chatTimelyConnectPortBak)));     //备用一
        tmpHostList.add(new KeyValueEntity<String, Integer>(YunTaiChatConfig.getInstance(context).chatTimelyConnectHostBak2, Integer.valueOf(YunTaiChatConfig.getInstance(context).chatTimelyConnectPort)));        //备用二
        tmpHostList.add(new KeyValueEntity<String, Integer>(YunTaiChatConfig.getInstance(context).chatTimelyConnectHostBak2, Integer.valueOf(YunTaiChatConfig.getInstance(context).chatTimelyConnectPortBak)));     //备用二
        tmpHostList.add(new KeyValueEntity<String, Integer>(YunTaiChatConfig.getInstance(context).chatTimelyConnectHostBak3, Integer.valueOf(YunTaiChatConfig.getInstance(context).chatTimelyConnectPort)));        //备用三
        tmpHostList.add(new KeyValueEntity<String, Integer>(YunTaiChatConfig.getInstance(context).chatTimelyConnectHostBak3, Integer.valueOf(YunTaiChatConfig.getInstance(context).chatTimelyConnectPortBak)));     //备用三
        tmpHostList.add(new KeyValueEntity<String, Integer>(YunTaiChatConfig.getInstance(context).chatTimelyConnectHostBak4, Integer.valueOf(YunTaiChatConfig.getInstance(context).chatTimelyConnectPort)));        //备用四
        tmpHostList.add(new KeyValueEntity<String, Integer>(YunTaiChatConfig.getInstance(context).chatTimelyConnectHostBak4, Integer.valueOf(YunTaiChatConfig.getInstance(context).chatTimelyConnectPortBak)));     //备用四

        // Copying one by one drops repeats while keeping first-seen order. For example, if two
        // config fields hold the same host, its second pair with the same port is skipped, so the
        // list can hold fewer than ten entries.
        if (!tmpHostList.isEmpty()) {
            for (KeyValueEntity<String, Integer> item : tmpHostList) {
                if (!hostLs.contains(item)) {
                    hostLs.add(item);
                }
            }
        }
    }

    /**
     * Returns the entry after failedAddress; null, or an address not in the list, restarts at
     * index 0, and the last entry yields null. With ten distinct entries, a failure at index 3
     * returns index 4 and a failure at index 9 returns null; an empty list always gives null.
     */
    public static KeyValueEntity<String, Integer> getAddress(KeyValueEntity<String, Integer> failedAddress) {
        KeyValueEntity<String, Integer> backupAddress = null;
        YunTaiLog.i(TAG, "_fun#getAddress:failedAddress = " + failedAddress);
        if (!hostLs.isEmpty()) {
            if (failedAddress == null) {
                backupAddress = hostLs.get(0);
            } else {
                int size = hostLs.size();
                int index = hostLs.indexOf(failedAddress);
                YunTaiLog.i(TAG, "_fun#getAddress:failedAddress index = " + index + ",size - 1 = " + (size - 1));
                if (index < 0) {
                    backupAddress = hostLs.get(0);
                } else {
                    if (index < size - 1) {
                        int nextIndex = index + 1;
                        backupAddress = hostLs.get(nextIndex);
                    }
                }
            }
        }
        return backupAddress;
    }
}
