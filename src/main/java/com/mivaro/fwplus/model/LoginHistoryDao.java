/*
 * Maps LoginHistory objects to rows of one SQLite table for greenDAO and adds a unique index on
 * the account column. The Properties ordinals, the bindValues positions (ordinal plus one) and the
 * readEntity cursor offsets all follow the column order of the CREATE statement, so they change
 * together.
 */
package com.mivaro.fwplus.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOGIN_HISTORY".
*/
public class LoginHistoryDao extends AbstractDao<LoginHistory, Long> {

    public static final String TABLENAME = "LOGIN_HISTORY";

    /**
     * Properties of entity LoginHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property LoginTime = new Property(2, long.class, "loginTime", false, "LOGIN_TIME");
    }


    public LoginHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public LoginHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // constraint is used for both the table and the index, so with ifNotExists true a second
        // run skips both.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"LOGIN_TIME\" INTEGER NOT NULL);"); // 2: loginTime
        // Inserting a second row with the same non-null ACCOUNT fails on this index. SQLite treats
        // NULLs as distinct, so several rows with no account are still allowed.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LOGIN_HISTORY_ACCOUNT ON \"LOGIN_HISTORY\" (\"ACCOUNT\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_HISTORY\"";
        // Dropping the table also removes its index, so no separate statement is needed for it.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginHistory entity) {
        // Cleared first so a skipped null account is bound as NULL rather than keeping an earlier
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        // loginTime is primitive and its column is NOT NULL, so it is always bound, as 0 when
        // never set.
        stmt.bindLong(3, entity.getLoginTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginHistory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        stmt.bindLong(3, entity.getLoginTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LoginHistory readEntity(Cursor cursor, int offset) {
        // Example: offset 0 and a row (3, account, t) give id 3, that account and loginTime t; a
        // NULL key or account becomes null.
        LoginHistory entity = new LoginHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getLong(offset + 2)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LoginHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginTime(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LoginHistory entity, long rowId) {
        // Stores the row id SQLite assigned, so the same object can later be updated by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LoginHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoginHistory entity) {
        // Needs a non-null entity; getKey is the form that accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
