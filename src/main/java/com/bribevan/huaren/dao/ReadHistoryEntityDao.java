/*
 * Maps ReadHistoryEntity objects to the READ_HISTORY_ENTITY table for greenDAO, keyed by the text
 * newsId instead of a row id. The json column holds whatever text the entity carries, stored and
 * returned unchanged. time and type are NOT NULL numbers that are always written. Column positions
 * line up throughout: Property ordinal, CREATE TABLE order and cursor offset match, and the bind
 * index is one higher.
 */
package com.bribevan.huaren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bribevan.huaren.api.entity.ReadHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READ_HISTORY_ENTITY", in the form greenDAO's generator gives it.
 */
public class ReadHistoryEntityDao extends AbstractDao<ReadHistoryEntity, String> {

    public static final String TABLENAME = "READ_HISTORY_ENTITY";

    /**
     * Properties of entity ReadHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property. Its column is TEXT PRIMARY KEY NOT NULL, so each newsId has at most one
         * row, and a plain insert of an existing id fails unless a replacing insert is used.
         */
        public final static Property NewsId = new Property(0, String.class, "newsId", true, "NEWS_ID");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }


    public ReadHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public ReadHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike an INTEGER PRIMARY KEY, a TEXT primary key is not the SQLite row id, so the key
        // always comes from the entity and is never generated.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_HISTORY_ENTITY\" (" + //
                "\"NEWS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: newsId
                "\"JSON\" TEXT," + // 1: json
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"TYPE\" INTEGER NOT NULL );"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadHistoryEntity entity) {
        // Cleared first so that a null json stays NULL instead of keeping a value bound for an
        // earlier entity.
        stmt.clearBindings();

        String newsId = entity.getNewsId();
        if (newsId != null) {
            // A null newsId leaves the key unbound, and the NOT NULL constraint then rejects the
            // insert. The id must be set before saving.
            stmt.bindString(1, newsId);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getType());
    }

    /**
     * Same bindings as the DatabaseStatement overload above; keep the two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadHistoryEntity entity) {
        stmt.clearBindings();

        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(1, newsId);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ReadHistoryEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the four columns starting at offset, in ordinal order.
        ReadHistoryEntity entity = new ReadHistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // newsId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // json
            cursor.getLong(offset + 2), // time
            cursor.getInt(offset + 3) // type
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place. The column order must match the constructor call
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, ReadHistoryEntity entity, int offset) {
        entity.setNewsId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
     }

    @Override
    protected final String updateKeyAfterInsert(ReadHistoryEntity entity, long rowId) {
        // rowId is ignored, because the key is the entity's own newsId and an insert never changes
        // it.
        return entity.getNewsId();
    }

    @Override
    public String getKey(ReadHistoryEntity entity) {
        if(entity != null) {
            return entity.getNewsId();
        } else {
            return null;
        }
    }

    /**
     * A null newsId means no key. getKey reads the same field and also accepts a null entity.
     */
    @Override
    public boolean hasKey(ReadHistoryEntity entity) {
        return entity.getNewsId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
