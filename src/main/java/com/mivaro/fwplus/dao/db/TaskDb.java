/*
 * Gives access to a single lazily created TaskDb; the only member beyond what BaseDb provides is
 * this accessor.
 */
package com.mivaro.fwplus.dao.db;

public class TaskDb extends BaseDb {

    private static TaskDb mUtil;

    public static TaskDb getInstance() {
        if (mUtil == null) {
            synchronized (TaskDb.class) {
                if (mUtil == null) {
                    mUtil =new TaskDb();
                }
            }
        }
        return mUtil;
    }
}
