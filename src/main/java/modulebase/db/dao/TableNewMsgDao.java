package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import modulebase.db.newmsg.MsgCountBean;

/**
 * Maps MsgCountBean (the badge counters) to new_msg.
 */
public class TableNewMsgDao extends AbstractDao<MsgCountBean, Long> {

    public static final String TABLENAME = "new_msg";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property UnReadCount = new Property(2, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property ConsultCount = new Property(3, int.class, "consultCount", false, "CONSULT_COUNT");
        public final static Property OutpatientCount = new Property(4, int.class, "outpatientCount", false, "OUTPATIENT_COUNT");
        public final static Property MessageBoxCount = new Property(5, int.class, "messageBoxCount", false, "MESSAGE_BOX_COUNT");
    }

    public TableNewMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"new_msg\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MSG_ID\" TEXT," +
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," +
                "\"CONSULT_COUNT\" INTEGER NOT NULL ," +
                "\"OUTPATIENT_COUNT\" INTEGER NOT NULL ," +
                "\"MESSAGE_BOX_COUNT\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"new_msg\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgCountBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String msgId = entity.getMsgId();
        if (msgId != null) stmt.bindString(2, msgId);
        stmt.bindLong(3, entity.getUnReadCount());
        stmt.bindLong(4, entity.getConsultCount());
        stmt.bindLong(5, entity.getOutpatientCount());
        stmt.bindLong(6, entity.getMessageBoxCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgCountBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String msgId = entity.getMsgId();
        if (msgId != null) stmt.bindString(2, msgId);
        stmt.bindLong(3, entity.getUnReadCount());
        stmt.bindLong(4, entity.getConsultCount());
        stmt.bindLong(5, entity.getOutpatientCount());
        stmt.bindLong(6, entity.getMessageBoxCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MsgCountBean readEntity(Cursor cursor, int offset) {
        return new MsgCountBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5)
        );
    }

    @Override
    public void readEntity(Cursor cursor, MsgCountBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnReadCount(cursor.getInt(offset + 2));
        entity.setConsultCount(cursor.getInt(offset + 3));
        entity.setOutpatientCount(cursor.getInt(offset + 4));
        entity.setMessageBoxCount(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(MsgCountBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgCountBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MsgCountBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
