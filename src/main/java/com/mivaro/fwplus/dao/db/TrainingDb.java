/*
 * Gives access to a single lazily created TrainingDb; the only member beyond what BaseDb provides
 * is this accessor.
 */
package com.mivaro.fwplus.dao.db;

public class TrainingDb extends BaseDb {

    private static TrainingDb mUtil;

    public static TrainingDb getInstance() {
        if (mUtil == null) {
            synchronized (TrainingDb.class) {
                if (mUtil == null) {
                    mUtil =new TrainingDb();
                }
            }
        }
        return mUtil;
    }
}
