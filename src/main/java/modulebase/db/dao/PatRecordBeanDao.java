/*
 * Stores SummaryEntity objects in the pat_record table through greenDAO, with an auto-increment
 * Long key and two optional text columns. The entity's code is written to PAT_ID and its label to
 * ROOM_WELCOME, and readEntity reads those columns back in the same positions. Schema creation and
 * removal are static. Binding and reading follow the column order of Properties, and the generated
 * row id is copied onto the entity after an insert.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.entity.summary.SummaryEntity;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class PatRecordBeanDao extends org.greenrobot.greendao.AbstractDao<SummaryEntity, Long> {

    public static final String TABLENAME = "pat_record";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PatId = new Property(1, String.class, "patId", false, "PAT_ID");
        /**
         * The label field is persisted under the column named ROOM_WELCOME, so queries built from
         * this property filter on the entity's label.
         */
        public final static Property RoomWelcome = new Property(2, String.class, "roomWelcome", false, "ROOM_WELCOME");
    }

    public PatRecordBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"pat_record\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PAT_ID\" TEXT," +
                "\"ROOM_WELCOME\" TEXT);");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pat_record\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, SummaryEntity entity) {
        // Clearing bindings first means a null field from this entity is stored as NULL and never
        // inherits a value from a previous bind on the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        // The code value fills bind slot 2 (PAT_ID), and the label below fills slot 3
        // (ROOM_WELCOME).
        String patId = entity.getCode();
        if (patId != null) stmt.bindString(2, patId);
        String roomWelcome = entity.getLabel();
        if (roomWelcome != null) stmt.bindString(3, roomWelcome);
    }

    protected final void bindValues(SQLiteStatement stmt, SummaryEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String patId = entity.getCode();
        if (patId != null) stmt.bindString(2, patId);
        String roomWelcome = entity.getLabel();
        if (roomWelcome != null) stmt.bindString(3, roomWelcome);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public SummaryEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: id from offset, code from offset plus 1 and
        // label from offset plus 2, with NULL columns becoming null.
        SummaryEntity entity = new SummaryEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    public void readEntity(Cursor cursor, SummaryEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // code and label are assigned as fields directly, because only the id is set through a
        // setter.
        entity.code = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.label = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    protected final Long updateKeyAfterInsert(SummaryEntity entity, long rowId) {
        // The new row id is boxed and stored on the entity, so hasKey returns true for it from
        // then on.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }

    public Long getKey(SummaryEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    public boolean hasKey(SummaryEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
