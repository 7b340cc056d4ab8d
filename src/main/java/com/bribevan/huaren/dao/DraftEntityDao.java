/*
 * Maps DraftEntity objects to rows of the DRAFT_ENTITY table for greenDAO's AbstractDao, which
 * runs inserts, loads and updates and calls back into this class. Each column has one fixed index,
 * and that number appears in several places: the Property ordinal, the position in the CREATE
 * TABLE list, the cursor offset when reading and, plus one, the SQLite bind index when writing. A
 * column change must therefore be made in all of these places at once. The Long key is the SQLite
 * row id, filled in after insert, and the picture list is stored as one text column through
 * picListConverter.
 */
package com.bribevan.huaren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bribevan.huaren.api.entity.DraftEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAFT_ENTITY", in the form greenDAO's generator gives it.
 */
public class DraftEntityDao extends AbstractDao<DraftEntity, Long> {

    public static final String TABLENAME = "DRAFT_ENTITY";

    /**
     * Properties of entity DraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and the fourth marks the primary key. Draft_id
         * is the only key, and its column is INTEGER PRIMARY KEY, so SQLite uses it as the row id.
         */
        public final static Property Draft_id = new Property(0, Long.class, "draft_id", true, "DRAFT_ID");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property SiteId = new Property(5, String.class, "siteId", false, "SITE_ID");
        public final static Property SiteName = new Property(6, String.class, "siteName", false, "SITE_NAME");
        public final static Property SubjectId = new Property(7, String.class, "subjectId", false, "SUBJECT_ID");
        public final static Property SubjectName = new Property(8, String.class, "subjectName", false, "SUBJECT_NAME");
        /**
         * The int and long properties map to NOT NULL columns and are always bound. Every String,
         * Long and list property may be stored as NULL.
         */
        public final static Property ThemeId = new Property(9, int.class, "themeId", false, "THEME_ID");
        /**
         * PicList is a String column even though the entity holds a List<String>. The conversion
         * between the two happens in picListConverter.
         */
        public final static Property PicList = new Property(10, String.class, "picList", false, "PIC_LIST");
        public final static Property Poster = new Property(11, String.class, "poster", false, "POSTER");
    }

    /**
     * One converter serves both directions. The bindValues methods turn the list into PIC_LIST
     * text, and both readEntity methods turn that text back. A NULL column is read as a null list
     * without calling the converter.
     */
    private final FastJsonListConverter<String> picListConverter = new FastJsonListConverter<>(String.class);

    public DraftEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors pass their arguments straight to AbstractDao and do no other work.
     */
    public DraftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call does nothing on an existing table, so it can run at every
        // start. With false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT_ENTITY\" (" + //
                "\"DRAFT_ID\" INTEGER PRIMARY KEY," + // 0: draft_id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TITLE\" TEXT," + // 2: title
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 3: updateTime
                "\"CONTENT\" TEXT," + // 4: content
                "\"SITE_ID\" TEXT," + // 5: siteId
                "\"SITE_NAME\" TEXT," + // 6: siteName
                "\"SUBJECT_ID\" TEXT," + // 7: subjectId
                "\"SUBJECT_NAME\" TEXT," + // 8: subjectName
                "\"THEME_ID\" INTEGER NOT NULL ," + // 9: themeId
                "\"PIC_LIST\" TEXT," + // 10: picList
                "\"POSTER\" TEXT);"); // 11: poster
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // All stored drafts go with the table. With ifExists false, a missing table makes execSQL
        // fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftEntity entity) {
        // Clearing first matters because the statement is reused. A null field below is simply not
        // bound, and only this cleared state turns it into SQL NULL rather than the previous
        // entity's value.
        stmt.clearBindings();

        Long draft_id = entity.getDraft_id();
        if (draft_id != null) {
            // A null id leaves the key unbound, so on insert SQLite picks a new row id and
            // updateKeyAfterInsert copies it back into the entity.
            stmt.bindLong(1, draft_id);
        }
        // The bind index is the property ordinal plus one, because SQLite counts parameters from
        // 1. For example, Type is ordinal 1 and binds at 2.
        stmt.bindLong(2, entity.getType());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getUpdateTime());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(6, siteId);
        }
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(7, siteName);
        }
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(8, subjectId);
        }
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(9, subjectName);
        }
        stmt.bindLong(10, entity.getThemeId());
        List<String> picList = entity.getPicList();
        if (picList != null) {
            // An empty list is still passed to the converter and stored. Only a null list leaves
            // PIC_LIST as NULL, which both readEntity methods turn back into null.
            stmt.bindString(11, picListConverter.convertToDatabaseValue(picList));
        }
        String poster = entity.getPoster();
        if (poster != null) {
            stmt.bindString(12, poster);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement. The two
     * must keep identical indices and null handling, or rows would differ depending on which
     * statement type wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftEntity entity) {
        stmt.clearBindings();

        Long draft_id = entity.getDraft_id();
        if (draft_id != null) {
            stmt.bindLong(1, draft_id);
        }
        stmt.bindLong(2, entity.getType());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getUpdateTime());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(6, siteId);
        }
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(7, siteName);
        }
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(8, subjectId);
        }
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(9, subjectName);
        }
        stmt.bindLong(10, entity.getThemeId());
        List<String> picList = entity.getPicList();
        if (picList != null) {
            stmt.bindString(11, picListConverter.convertToDatabaseValue(picList));
        }
        String poster = entity.getPoster();
        if (poster != null) {
            stmt.bindString(12, poster);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's offset. It checks isNull first, so a NULL key
        // comes back as null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DraftEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor and may be nonzero, so every
        // index is relative to it. Values reach the constructor in Properties ordinal order, and
        // primitive columns are read without a NULL check, matching their NOT NULL declaration.
        DraftEntity entity = new DraftEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // draft_id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getLong(offset + 3), // updateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // siteId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // siteName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subjectId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subjectName
            cursor.getInt(offset + 9), // themeId
            cursor.isNull(offset + 10) ? null : picListConverter.convertToEntityProperty(cursor.getString(offset + 10)), // picList
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // poster
        );
        return entity;
    }

    /**
     * Refills an existing entity in place, using the same column order and null rules as the
     * method above. The two methods must change together.
     */
    @Override
    public void readEntity(Cursor cursor, DraftEntity entity, int offset) {
        entity.setDraft_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSiteId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSiteName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubjectId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSubjectName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setThemeId(cursor.getInt(offset + 9));
        entity.setPicList(cursor.isNull(offset + 10) ? null : picListConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setPoster(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(DraftEntity entity, long rowId) {
        // rowId is the id SQLite assigned. Because DRAFT_ID is the row id, this value is the key
        // itself, and writing it back lets later updates and deletes find this row.
        entity.setDraft_id(rowId);
        return rowId;
    }

    /**
     * Accepts a null entity. An entity that has not been inserted and has no id also gives null.
     */
    @Override
    public Long getKey(DraftEntity entity) {
        if(entity != null) {
            return entity.getDraft_id();
        } else {
            return null;
        }
    }

    /**
     * True once an id is set, either by the caller or by updateKeyAfterInsert after an insert.
     */
    @Override
    public boolean hasKey(DraftEntity entity) {
        return entity.getDraft_id() != null;
    }

    /**
     * Returning true allows entities of this DAO to be updated and refreshed in place; the second
     * readEntity is the refresh path.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
