/*
 * Maps UserLearnTime objects to the USER_LEARN_TIME table for greenDAO: four columns, no primary
 * key, and a unique index on the USER_ID and LEARN_ID pair. createTable and dropTable issue the
 * DDL, the two bindValues overloads fill a statement in column order, and the readEntity methods
 * read a cursor row back starting at a given column offset. The key type is Void, so the key
 * methods report no key: readKey and getKey return null and hasKey returns false.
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
 * DAO for table "USER_LEARN_TIME".
*/
public class UserLearnTimeDao extends AbstractDao<UserLearnTime, Void> {

    public static final String TABLENAME = "USER_LEARN_TIME";

    /**
     * Properties of entity UserLearnTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's position, matching bind indexes 1 to 4 and cursor
         * offsets offset+0 to offset+3; none is flagged as primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property CompleteStatus = new Property(1, int.class, "completeStatus", false, "COMPLETE_STATUS");
        public final static Property LearnId = new Property(2, String.class, "learnId", false, "LEARN_ID");
        public final static Property LearnTime = new Property(3, long.class, "learnTime", false, "LEARN_TIME");
    }


    public UserLearnTimeDao(DaoConfig config) {
        super(config);
    }
    
    public UserLearnTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true both the table and the index get IF NOT EXISTS, so running this on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index rejects a second row with the same USER_ID and LEARN_ID; SQLite treats
        // NULLs as distinct there, so rows with a null id never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_LEARN_TIME\" (" +
                "\"USER_ID\" TEXT," + // 0: userId
                "\"COMPLETE_STATUS\" INTEGER NOT NULL ," + // 1: completeStatus
                "\"LEARN_ID\" TEXT," + // 2: learnId
                "\"LEARN_TIME\" INTEGER NOT NULL );"); // 3: learnTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_LEARN_TIME_USER_ID_LEARN_ID ON \"USER_LEARN_TIME\"" +
                " (\"USER_ID\" ASC,\"LEARN_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_LEARN_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLearnTime entity) {
        // The statement is reused, so clearing first matters: a null userId or learnId is left
        // unbound and becomes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getCompleteStatus());
 
        String learnId = entity.getLearnId();
        if (learnId != null) {
            stmt.bindString(3, learnId);
        }
        stmt.bindLong(4, entity.getLearnTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; a column
     * change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLearnTime entity) {
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getCompleteStatus());
 
        String learnId = entity.getLearnId();
        if (learnId != null) {
            stmt.bindString(3, learnId);
        }
        stmt.bindLong(4, entity.getLearnTime());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Text columns that are NULL become null; the two NOT NULL integer columns are read directly.
     */
    @Override
    public UserLearnTime readEntity(Cursor cursor, int offset) {
        UserLearnTime entity = new UserLearnTime(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.getInt(offset + 1), // completeStatus
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // learnId
            cursor.getLong(offset + 3) // learnTime
        );
        return entity;
    }
     
    /**
     * Overwrites all four fields of an existing instance from the same columns instead of
     * allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, UserLearnTime entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCompleteStatus(cursor.getInt(offset + 1));
        entity.setLearnId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLearnTime(cursor.getLong(offset + 3));
     }
    
    /**
     * The SQLite row id from the insert is dropped because the entity has no key field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(UserLearnTime entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(UserLearnTime entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserLearnTime entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
