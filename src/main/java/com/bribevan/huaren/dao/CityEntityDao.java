/*
 * Maps CityEntity objects to rows of CITY_ENTITY keyed by the text code. Writes go through
 * bindValues and reads through readKey and the two readEntity methods. All of them use the column
 * order of Properties and createTable, so the three must stay in step. The two ChannelEntity lists
 * are stored as text by the entity's converters. Because the key is the code and not a row id, an
 * insert never changes the key.
 */
package com.bribevan.huaren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bribevan.huaren.api.entity.ChannelEntity;
import com.bribevan.huaren.api.entity.CityEntity;
import com.bribevan.huaren.api.entity.CityEntity.ButtonListConverter;
import com.bribevan.huaren.api.entity.CityEntity.ChannelListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_ENTITY", in the form greenDAO's generator gives it.
 */
public class CityEntityDao extends AbstractDao<CityEntity, String> {

    public static final String TABLENAME = "CITY_ENTITY";

    /**
     * Properties of entity CityEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column's cursor position that readEntity uses, and the boolean
         * marks the primary key.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Img = new Property(2, String.class, "img", false, "IMG");
        /**
         * A primitive long, so the column is NOT NULL and is read without a null check.
         */
        public final static Property Savetime = new Property(3, long.class, "savetime", false, "SAVETIME");
        public final static Property Buttons = new Property(4, String.class, "buttons", false, "BUTTONS");
        public final static Property Channel = new Property(5, String.class, "channel", false, "CHANNEL");
    }

    /**
     * One converter of each kind per DAO, reused by every write and read.
     */
    private final ButtonListConverter buttonsConverter = new ButtonListConverter();
    private final ChannelListConverter channelConverter = new ChannelListConverter();

    public CityEntityDao(DaoConfig config) {
        super(config);
    }

    public CityEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_ENTITY\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"NAME\" TEXT," + // 1: name
                "\"IMG\" TEXT," + // 2: img
                "\"SAVETIME\" INTEGER NOT NULL ," + // 3: savetime
                "\"BUTTONS\" TEXT," + // 4: buttons
                "\"CHANNEL\" TEXT);"); // 5: channel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityEntity entity) {
        // The statement is reused between entities, and null fields are skipped rather than bound.
        // Without clearing they would keep the previous entity's value; cleared, they bind as
        // NULL.
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            // Statement parameters count from 1 while cursor columns count from 0, e.g. savetime
            // is parameter 4 here and offset + 3 in readEntity.
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
        stmt.bindLong(4, entity.getSavetime());

        List<ChannelEntity> buttons = entity.getButtons();
        if (buttons != null) {
            // A null list leaves the column NULL; an empty list still goes through the converter.
            stmt.bindString(5, buttonsConverter.convertToDatabaseValue(buttons));
        }

        List<ChannelEntity> channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(6, channelConverter.convertToDatabaseValue(channel));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityEntity entity) {
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
        stmt.bindLong(4, entity.getSavetime());

        List<ChannelEntity> buttons = entity.getButtons();
        if (buttons != null) {
            stmt.bindString(5, buttonsConverter.convertToDatabaseValue(buttons));
        }

        List<ChannelEntity> channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(6, channelConverter.convertToDatabaseValue(channel));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so offset + 0 is always
        // the code.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CityEntity readEntity(Cursor cursor, int offset) {
        // A NULL list column gives a null list, not an empty one, so the converters only ever see
        // non-NULL text.
        CityEntity entity = new CityEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // img
            cursor.getLong(offset + 3), // savetime
            cursor.isNull(offset + 4) ? null : buttonsConverter.convertToEntityProperty(cursor.getString(offset + 4)), // buttons
            cursor.isNull(offset + 5) ? null : channelConverter.convertToEntityProperty(cursor.getString(offset + 5)) // channel
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityEntity entity, int offset) {
        // Refills an existing entity in place, with the same column mapping as the constructor
        // call above.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSavetime(cursor.getLong(offset + 3));
        entity.setButtons(cursor.isNull(offset + 4) ? null : buttonsConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setChannel(cursor.isNull(offset + 5) ? null : channelConverter.convertToEntityProperty(cursor.getString(offset + 5)));
     }

    @Override
    protected final String updateKeyAfterInsert(CityEntity entity, long rowId) {
        // SQLite's row id is ignored; the code set before the insert stays the key.
        return entity.getCode();
    }

    @Override
    public String getKey(CityEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityEntity entity) {
        // A null code means the entity has no key yet.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
