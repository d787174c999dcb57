/*
 * Data access for DownloadInfo rows through an ORMLite DAO taken from the database helper held by
 * the DownloadManager singleton. Every method catches SQLException, logs it when logging is on,
 * and returns a fallback instead of throwing: a null list or record, 0, an empty string or
 * STATUS_DEFAULT. The single-field updaters read a row by id, change one field and write the whole
 * row back. They are synchronized on this instance. If getDao fails in the constructor, taskDao
 * stays null and every later call throws NullPointerException.
 */
package com.mivaro.mobile.download.core;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.download.DownloadManager;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

/**
 * <p>Title: DownloadSql</p>
 */

public class DownloadSql {
    private SuningDBHelper dbHelper;

    public DownloadSql(Context context) {
        // Uses the helper that the DownloadManager singleton holds, so this instance works on that
        // helper's database.
        dbHelper = DownloadManager.getInstance().getSuningDBHelper();
        try {
            taskDao = dbHelper.getDao(DownloadInfo.class);
        } catch (SQLException e) {
            if(SuningLog.logEnabled) {
                SuningLog.e("DownloadSql", e);
            }
        }
    }

    public void closeDatabase() {
        dbHelper.close();
    }

    /**
     * DAO keyed by the Integer primary key privateFileId. It stays null if getDao threw in the
     * constructor.
     */
    Dao<DownloadInfo, Integer> taskDao;


    /**
     * Builds a query with packageName = the argument, ordered by the column named in order
     * (ascending when asc is true). A null or empty order skips sorting. Returns null, not an
     * empty list, when the query throws.
     */
    public List<DownloadInfo> queryByPackName(String packageName, String order, boolean asc) {
        QueryBuilder<DownloadInfo, Integer> queryBuilder = taskDao.queryBuilder();
        List<DownloadInfo> list = null;
        try {
            if (!TextUtils.isEmpty(order)) {
                // The order string is passed straight to ORMLite as a column name.
                queryBuilder.orderBy(order, asc);
            }
            Where<DownloadInfo, Integer> where = queryBuilder.where().eq(DownloadInfo.PACKAGENAME, packageName);
            if (SuningLog.logEnabled) {
                SuningLog.i(this, "----where.getStatement()---:" + where.getStatement());
            }
            list = where.query();
        } catch (SQLException e) {
            if(SuningLog.logEnabled) {
                SuningLog.e("DownloadSql", e);
            }
        }
        return list;
    }

    /**
     * Unordered lookup by package name with the same null-on-error result.
     */
    public List<DownloadInfo> queryPackName(String packName) {
        return queryByPackName(packName, null, false);
    }

    /**
     * Returns null both when no row has this id and when the query fails, so the two cases cannot
     * be told apart. Every getter below picks its fallback from this null.
     */
    private DownloadInfo queryById(int privateFileId) {
        DownloadInfo msg = null;
        try {
            msg = taskDao.queryForId(privateFileId);
        } catch (SQLException e) {
            if(SuningLog.logEnabled) {
                SuningLog.e("DownloadSql", e);
            }
        }
        return msg;
    }

    /**
     * update writes every column of msg to the row with its id. refresh then reloads msg from the
     * database so the object holds what was stored.
     */
    public void update(DownloadInfo msg) {
        try {
            taskDao.update(msg);
            taskDao.refresh(msg);
        } catch (SQLException e) {
            if(SuningLog.logEnabled) {
                SuningLog.e("DownloadSql", e);
            }
        }
    }

    /**
     * createIfNotExists inserts only when no row has msg's id. An existing row, including its
     * progress and status, is left unchanged; use update to overwrite it.
     */
    public void insert(DownloadInfo msg) {
        try {
            taskDao.createIfNotExists(msg);
        } catch (SQLException e) {
            if(SuningLog.logEnabled) {
                SuningLog.e("DownloadSql", e);
            }
        }
    }

    /**
     * Deletes the row matching msg's id; the other fields play no part in finding it.
     */
    public void delete(DownloadInfo msg) {
        try {
            taskDao.delete(msg);
        } catch (SQLException e) {
            if(SuningLog.logEnabled) {
                SuningLog.e("DownloadSql", e);
            }
        }
    }

    /**
     * The update helpers read the row, change one field and write every column back. An unknown id
     * is silently ignored. They run one at a time, or a pause's status written from the service
     * would put back the length the transfer thread had just stored.
     */
    public synchronized void updateStatus(int privateFileId, int status) {
        DownloadInfo msg = queryById(privateFileId);
        if (msg != null) {
            msg.setStatus(status);
            update(msg);
        }
    }

    public synchronized void updateFileSize(int privateFileId, long filesize) {
        DownloadInfo msg = queryById(privateFileId);
        if (msg != null) {
            msg.setFilesize(filesize);
            update(msg);
        }
    }

    public synchronized void updateFileName(int privateFileId, String filename) {
        DownloadInfo msg = queryById(privateFileId);
        if (msg != null) {
            msg.setFileName(filename);
            update(msg);
        }
    }

    public synchronized void updateFileDir(int privateFileId, String filedir) {
        DownloadInfo msg = queryById(privateFileId);
        if (msg != null) {
            msg.setFiledir(filedir);
            update(msg);
        }
    }

    /**
     * downloadlength is unboxed in setDownlength, so a null throws NullPointerException there,
     * after the row has been read.
     */
    public synchronized void updateDownloadLength(int privateFileId, Integer downloadlength) {
        DownloadInfo msg = queryById(privateFileId);
        if (msg != null) {
            msg.setDownlength(downloadlength);
            update(msg);
        }
    }

    /**
     * Rows pass through a HashSet, so the list comes back in the set's iteration order, not
     * database order. DownloadInfo keeps Object's equals and hashCode, so the set compares object
     * identity. Returns null if the query fails.
     */
    public List<DownloadInfo> getAllApp() {
        List<DownloadInfo> list = null;
        try {
            list = taskDao.queryForAll();
        } catch (SQLException e) {
            if(SuningLog.logEnabled) {
                SuningLog.e("DownloadSql", e);
            }
        }
        if (list != null) {
            HashSet<DownloadInfo> setA = new HashSet<DownloadInfo>(list);
            list.clear();
            list.addAll(setA);
        }
        return list;
    }

    /**
     * An unknown id gives 0, the same as a row with nothing downloaded yet.
     */
    public Integer getDownloadLengthData(int privateFileId) {
        DownloadInfo msg = queryById(privateFileId);
        if (msg != null) {
            return msg.getDownlength();
        }
        return 0;
    }

    /**
     * Also false when the lookup throws.
     */
    public boolean isExist(int privateFileId) {
        DownloadInfo msg = queryById(privateFileId);
        if (msg != null) {
            return true;
        } else {
            return false;
        }
    }

    public long getCreateTime(int privateFileId) {
        DownloadInfo msg = queryById(privateFileId);
        if (msg != null) {
            return msg.getCreatetime();
        } else {
            return 0;
        }
    }

    public DownloadInfo getDownloadData(int privateFileId) {
        return queryById(privateFileId);
    }

    /**
     * An unknown id gives STATUS_DEFAULT (11) rather than 0, which callers would read as
     * STATUS_WARM_UP.
     */
    public int getStatus(int privateFileId) {
        DownloadInfo msg = queryById(privateFileId);
        if (msg != null) {
            return msg.getStatus();
        } else {
            return  DownloadInfo.STATUS_DEFAULT;
        }
    }

    public long getFileSize(int privateFileId) {
        DownloadInfo msg = queryById(privateFileId);
        if (msg != null) {
            return msg.getFilesize();
        } else {
            return 0;
        }
    }

    /**
     * An unknown id gives an empty string, never null; a row that stores a null file name still
     * returns null.
     */
    public String getFileName(int privateFileId) {
        DownloadInfo msg = queryById(privateFileId);
        if (msg != null) {
            return msg.getFileName();
        } else {
            return "";
        }
    }

    /**
     * Takes the first row whose package name matches. No order is requested, so with several rows
     * the database decides which comes first. Returns "" when nothing matches or the query fails.
     */
    public String getFileName(String packageName) {
        List<DownloadInfo> list = null;
        try {
            list = taskDao.queryForEq(DownloadInfo.PACKAGENAME, packageName);
        } catch (SQLException e) {
            if(SuningLog.logEnabled) {
                SuningLog.e(this, e);
            }
        }
        if (list != null && list.size() > 0) {
            DownloadInfo msg = list.get(0);
            return msg.getFileName();
        } else {
            return "";
        }
    }

    /**
     * An unknown id gives "" rather than null.
     */
    public String getFileDir(int privateFileId) {
        DownloadInfo msg = queryById(privateFileId);
        if (msg != null) {
            return msg.getFiledir();
        } else {
            return "";
        }
    }
}
