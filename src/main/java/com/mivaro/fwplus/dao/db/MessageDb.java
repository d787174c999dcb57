/*
 * Gives access to a single lazily created MessageDb; the only member beyond what BaseDb provides
 * is this accessor.
 */
package com.mivaro.fwplus.dao.db;

public class MessageDb extends BaseDb {

    private static MessageDb mUtil;

    public static MessageDb getInstance() {
        if (mUtil == null) {
            synchronized (MessageDb.class) {
                if (mUtil == null) {
                    mUtil =new MessageDb();
                }
            }
        }
        return mUtil;
    }
}
