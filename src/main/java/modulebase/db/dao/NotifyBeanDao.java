/*
 * Maps NotifyBean objects to the NOTIFY_BEAN SQLite table for greenDAO, with an auto-increment
 * Long key in _id, an optional text consult id and a required integer notify id. The static
 * createTable and dropTable manage the schema. bindValues writes an entity into a prepared
 * statement in column order 1 to 3, and readEntity reads a cursor row back in that same order from
 * a given offset. After an insert, updateKeyAfterInsert stores the new row id on the entity, so
 * getKey and hasKey see it from then on.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.notify.NotifyBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class NotifyBeanDao extends org.greenrobot.greendao.AbstractDao<NotifyBean, Long> {

    public static final String TABLENAME = "NOTIFY_BEAN";

    public static class Properties {
        /**
         * Each ordinal here must match the column order in createTable, the bind index used in
         * bindValues (ordinal plus one) and the cursor offset used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConsultId = new Property(1, String.class, "consultId", false, "CONSULT_ID");
        public final static Property NotifyId = new Property(2, int.class, "notifyId", false, "NOTIFY_ID");
    }

    public NotifyBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing schema does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CONSULT_ID\" TEXT," +
                "\"NOTIFY_ID\" INTEGER NOT NULL );");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFY_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, NotifyBean entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values. A
        // null id or consult id is left unbound and so stored as SQL NULL, and a null id lets
        // AUTOINCREMENT assign the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String consultId = entity.getConsultId();
        if (consultId != null) stmt.bindString(2, consultId);
        // notifyId is a primitive int, so it is always bound, which satisfies the NOT NULL column.
        stmt.bindLong(3, entity.getNotifyId());
    }

    protected final void bindValues(SQLiteStatement stmt, NotifyBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String consultId = entity.getConsultId();
        if (consultId != null) stmt.bindString(2, consultId);
        stmt.bindLong(3, entity.getNotifyId());
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public NotifyBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. For example, offset 3 reads _id
        // from column 3, the consult id from column 4 and the notify id from column 5.
        NotifyBean entity = new NotifyBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2)
        );
        return entity;
    }

    public void readEntity(Cursor cursor, NotifyBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConsultId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNotifyId(cursor.getInt(offset + 2));
    }

    protected final Long updateKeyAfterInsert(NotifyBean entity, long rowId) {
        // rowId is the key SQLite assigned to the inserted row, and it is written back so that
        // later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(NotifyBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    public boolean hasKey(NotifyBean entity) {
        // Returns true once an id is present, whether the caller set it or updateKeyAfterInsert
        // did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
