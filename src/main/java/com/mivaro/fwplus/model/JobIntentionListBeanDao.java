/*
 * Maps JobIntentionListBean objects to rows of one SQLite table and back for greenDAO. Three
 * places share the column positions: the Properties ordinals, the bind positions in bindValues
 * (ordinal plus one) and the cursor offsets in readEntity (offset plus ordinal). Adding or moving
 * a column means changing all of them together with the CREATE statement. The DAO also holds a
 * lazily built query that User uses to load a user's intentions by user id.
 */
package com.mivaro.fwplus.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "JOB_INTENTION_LIST_BEAN".
*/
public class JobIntentionListBeanDao extends AbstractDao<JobIntentionListBean, Long> {

    public static final String TABLENAME = "JOB_INTENTION_LIST_BEAN";

    /**
     * Properties of entity JobIntentionListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, stored in column _id; the true flag marks it as the primary key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Checked = new Property(4, int.class, "checked", false, "CHECKED");
    }


    /**
     * Built once on first use and then shared; each call takes a per-thread copy of it.
     */
    private Query<JobIntentionListBean> user_JobIntentionListQuery;

    public JobIntentionListBeanDao(DaoConfig config) {
        super(config);
    }
    
    public JobIntentionListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is the SQLite row id, so a row inserted without an id gets
        // one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_INTENTION_LIST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"CODE\" TEXT," + // 2: code
                "\"NAME\" TEXT," + // 3: name
                "\"CHECKED\" INTEGER NOT NULL);"); // 4: checked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_INTENTION_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobIntentionListBean entity) {
        // Clearing first matters because null fields are skipped below; without it a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        // A null id is left unbound, so the insert stores NULL and SQLite picks the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // checked is a primitive and its column is NOT NULL, so it is always bound; a value never
        // set goes in as 0.
        stmt.bindLong(5, entity.getChecked());
    }

    /**
     * Same binding order as the DatabaseStatement overload, for a plain Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobIntentionListBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getChecked());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JobIntentionListBean readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, a row (5, 1, code, name, 1) gives id 5, userId 1 and checked 1.
        // A NULL in columns 0 to 3 becomes a null field.
        JobIntentionListBean entity = new JobIntentionListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getInt(offset + 4)
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place, using the same offsets as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, JobIntentionListBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChecked(cursor.getInt(offset + 4));
     }
    
    /**
     * Writes the SQLite row id into the entity after insert, so hasKey is true from then on.
     */
    @Override
    protected final Long updateKeyAfterInsert(JobIntentionListBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(JobIntentionListBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; true once an id is set or assigned.
     */
    @Override
    public boolean hasKey(JobIntentionListBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

    /** Internal query to resolve the "jobIntentionList" to-many relationship of User. */
    public List<JobIntentionListBean> _queryUser_JobIntentionList(Long userId) {
        synchronized (this) {
            if (user_JobIntentionListQuery == null) {
                QueryBuilder<JobIntentionListBean> queryBuilder = queryBuilder();
                // eq(null) only reserves a parameter slot in the condition USER_ID = ?; the real
                // value is supplied on each call below.
                queryBuilder.where(Properties.UserId.eq(null));
                user_JobIntentionListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not disturb another thread running the same query.
        Query<JobIntentionListBean> query = user_JobIntentionListQuery.forCurrentThread();
        // Example: userId 1 sets parameter 0 to 1, and list() returns every row whose USER_ID is
        // 1, or an empty list.
        query.setParameter(0, userId);
        return query.list();
    }
}
