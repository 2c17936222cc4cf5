package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.entity.summary.SummaryEntity;

import org.greenrobot.greendao.a.c_2;
import org.greenrobot.greendao.f;

/**
 * Maps SummaryEntity to the pat_record table. getCode fills PAT_ID and getLabel fills
 * ROOM_WELCOME.
 */
public class PatRecordBeanDao extends org.greenrobot.greendao.a_2 {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "pat_record";

    public static class Properties {
        public final static f Id = new f(0, Long.class, "id", true, "_id");
        public final static f PatId = new f(1, String.class, "patId", false, "PAT_ID");
        public final static f RoomWelcome = new f(2, String.class, "roomWelcome", false, "ROOM_WELCOME");
    }

    public PatRecordBeanDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"pat_record\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PAT_ID\" TEXT," +
                "\"ROOM_WELCOME\" TEXT);");
    }

    public static void dropTable(org.greenrobot.greendao.a.a_2 db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pat_record\"";
        db.a(sql);
    }

    // Untyped overrides of the base class, delegating to the typed methods below.
    @Override
    public Object a(Object entity) {
        return getKey((SummaryEntity) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((SummaryEntity) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (SummaryEntity) entity);
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        bindValues(stmt, (SummaryEntity) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * Uses the same order as the SQLiteStatement overload below. Bind index 2 is PAT_ID and 3 is
     * ROOM_WELCOME, each one above its cursor offset.
     */
    protected final void bindValues(c_2 stmt, SummaryEntity entity) {
        stmt.c();
        Long id = entity.getId();
        if (id != null) stmt.a(1, id);
        String patId = entity.getCode();
        if (patId != null) stmt.a(2, patId);
        String roomWelcome = entity.getLabel();
        if (roomWelcome != null) stmt.a(3, roomWelcome);
    }

    protected final void bindValues(SQLiteStatement stmt, SummaryEntity entity) {
        // Cleared first so null fields stay NULL instead of keeping values bound for an earlier
        // entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite picks the next AUTOINCREMENT key when the row is
        // inserted.
        if (id != null) stmt.bindLong(1, id);
        String patId = entity.getCode();
        if (patId != null) stmt.bindString(2, patId);
        String roomWelcome = entity.getLabel();
        if (roomWelcome != null) stmt.bindString(3, roomWelcome);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : (long) cursor.getLong(offset + 0);
    }

    public SummaryEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: id, PAT_ID, ROOM_WELCOME. Each column may be
        // NULL and is read back as null.
        SummaryEntity entity = new SummaryEntity(
                cursor.isNull(offset + 0) ? null : (long) cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(SummaryEntity entity, long rowId) {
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

    @Override
    protected final boolean a() {
        return true;
    }
}
