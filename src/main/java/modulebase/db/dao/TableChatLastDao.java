package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import modulebase.db.entity.record.RecordEntity;

import org.greenrobot.greendao.a.c_2;
import org.greenrobot.greendao.f;

/**
 * Maps RecordEntity to chat_last. Getter names differ from column names, so the binding order is
 * the only link between them. getLevel fills UN_READ_COUNT, getName DOC_ID, getCode DOC_NAME,
 * getTitle DOC_HEAD, getAvatar DOC_DEPT, isEnabled IS_VIP, getPhone FOLLOW_DOCPAT_ID, getAddress
 * CHAT_MSG, getRemark CHAT_MSG_SENDER_TYPE, getDescription CHAT_MSG_TYPE, getCreatedAt
 * CHAT_MSG_CREATE_TIME, and isDeleted IS_ATTENTION.
 */
public class TableChatLastDao extends org.greenrobot.greendao.a_2 {

    public static final String TABLENAME = "chat_last";

    public static class Properties {
        public final static f Id = new f(0, Long.class, "id", true, "_id");
        public final static f UnReadCount = new f(1, int.class, "unReadCount", false, "UN_READ_COUNT");
        /**
         * DOC_ID is UNIQUE in the table, so a second row with the same value conflicts on insert.
         * SQLite still allows several rows with NULL here.
         */
        public final static f DocId = new f(2, String.class, "docId", false, "DOC_ID");
        public final static f DocName = new f(3, String.class, "docName", false, "DOC_NAME");
        public final static f DocHead = new f(4, String.class, "docHead", false, "DOC_HEAD");
        public final static f DocDept = new f(5, String.class, "docDept", false, "DOC_DEPT");
        public final static f IsVip = new f(6, boolean.class, "isVip", false, "IS_VIP");
        public final static f FollowDocpatId = new f(7, String.class, "followDocpatId", false, "FOLLOW_DOCPAT_ID");
        public final static f ChatMsg = new f(8, String.class, "chatMsg", false, "CHAT_MSG");
        public final static f ChatMsgSenderType = new f(9, String.class, "chatMsgSenderType", false, "CHAT_MSG_SENDER_TYPE");
        public final static f ChatMsgType = new f(10, String.class, "chatMsgType", false, "CHAT_MSG_TYPE");
        /**
         * Stored as an INTEGER of epoch milliseconds, not as text.
         */
        public final static f ChatMsgCreateTime = new f(11, Date.class, "chatMsgCreateTime", false, "CHAT_MSG_CREATE_TIME");
        public final static f IsAttention = new f(12, boolean.class, "isAttention", false, "IS_ATTENTION");
    }

    public TableChatLastDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"chat_last\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," +
                "\"DOC_ID\" TEXT UNIQUE ," +
                "\"DOC_NAME\" TEXT," +
                "\"DOC_HEAD\" TEXT," +
                "\"DOC_DEPT\" TEXT," +
                "\"IS_VIP\" INTEGER NOT NULL ," +
                "\"FOLLOW_DOCPAT_ID\" TEXT," +
                "\"CHAT_MSG\" TEXT," +
                "\"CHAT_MSG_SENDER_TYPE\" TEXT," +
                "\"CHAT_MSG_TYPE\" TEXT," +
                "\"CHAT_MSG_CREATE_TIME\" INTEGER," +
                "\"IS_ATTENTION\" INTEGER NOT NULL );");
    }

    public static void dropTable(org.greenrobot.greendao.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chat_last\"";
        db.a(sql);
    }

    // Untyped overrides of the base class, delegating to the typed methods below.
    @Override
    public Object a(Object entity) {
        return getKey((RecordEntity) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((RecordEntity) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (RecordEntity) entity);
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        bindValues(stmt, (RecordEntity) entity);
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
     * Uses the same column order as the SQLiteStatement overload below. Keep both in step when a
     * column is added or moved.
     */
    protected final void bindValues(c_2 stmt, RecordEntity entity) {
        stmt.c();
        Long id = entity.getId();
        if (id != null) stmt.a(1, id);
        // UN_READ_COUNT, IS_VIP and IS_ATTENTION are NOT NULL, so these three are always bound,
        // even for a default entity.
        stmt.a(2, entity.getLevel());
        String docId = entity.getName();
        if (docId != null) stmt.a(3, docId);
        String docName = entity.getCode();
        if (docName != null) stmt.a(4, docName);
        String docHead = entity.getTitle();
        if (docHead != null) stmt.a(5, docHead);
        String docDept = entity.getAvatar();
        if (docDept != null) stmt.a(6, docDept);
        // Booleans are stored as 1 or 0. readEntity turns any non-zero value back into true.
        stmt.a(7, entity.isEnabled() ? 1L : 0L);
        String followDocpatId = entity.getPhone();
        if (followDocpatId != null) stmt.a(8, followDocpatId);
        String chatMsg = entity.getAddress();
        if (chatMsg != null) stmt.a(9, chatMsg);
        String chatMsgSenderType = entity.getRemark();
        if (chatMsgSenderType != null) stmt.a(10, chatMsgSenderType);
        String chatMsgType = entity.getDescription();
        if (chatMsgType != null) stmt.a(11, chatMsgType);
        Date chatMsgCreateTime = entity.getCreatedAt();
        if (chatMsgCreateTime != null) stmt.a(12, chatMsgCreateTime.getTime());
        stmt.a(13, entity.isDeleted() ? 1L : 0L);
    }

    protected final void bindValues(SQLiteStatement stmt, RecordEntity entity) {
        // Cleared first so each nullable column left unbound is NULL rather than holding a value
        // from an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT key when the row
        // is inserted.
        if (id != null) stmt.bindLong(1, id);
        stmt.bindLong(2, entity.getLevel());
        String docId = entity.getName();
        if (docId != null) stmt.bindString(3, docId);
        String docName = entity.getCode();
        if (docName != null) stmt.bindString(4, docName);
        String docHead = entity.getTitle();
        if (docHead != null) stmt.bindString(5, docHead);
        String docDept = entity.getAvatar();
        if (docDept != null) stmt.bindString(6, docDept);
        stmt.bindLong(7, entity.isEnabled() ? 1L : 0L);
        String followDocpatId = entity.getPhone();
        if (followDocpatId != null) stmt.bindString(8, followDocpatId);
        String chatMsg = entity.getAddress();
        if (chatMsg != null) stmt.bindString(9, chatMsg);
        String chatMsgSenderType = entity.getRemark();
        if (chatMsgSenderType != null) stmt.bindString(10, chatMsgSenderType);
        String chatMsgType = entity.getDescription();
        if (chatMsgType != null) stmt.bindString(11, chatMsgType);
        Date chatMsgCreateTime = entity.getCreatedAt();
        // Dates are stored as epoch milliseconds. For example, a Date of 1000 ms is stored as 1000
        // and read back as new Date(1000); a null date leaves the column NULL.
        if (chatMsgCreateTime != null) stmt.bindLong(12, chatMsgCreateTime.getTime());
        stmt.bindLong(13, entity.isDeleted() ? 1L : 0L);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : (long) cursor.getLong(offset + 0);
    }

    public RecordEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow cursor offsets 0 to 12. A NULL CHAT_MSG_CREATE_TIME becomes
        // a null Date.
        RecordEntity entity = new RecordEntity(
                cursor.isNull(offset + 0) ? null : (long) cursor.getLong(offset + 0),
                (int) cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getShort(offset + 6) != 0,
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)),
                cursor.getShort(offset + 12) != 0
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(RecordEntity entity, long rowId) {
        // Stores the assigned row id on the entity so later getKey calls return it.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }

    public Long getKey(RecordEntity entity) {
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
