/*
 * Persists RecordEntity objects in the chat_last table through greenDAO, with thirteen columns
 * whose SQL names differ from the entity accessors that feed them. bindValues maps each getter to
 * a fixed bind slot, and readEntity walks the cursor in the same order, so property ordinals, bind
 * indexes and cursor offsets must stay in step. Booleans are stored as the integers 1 and 0, and
 * the creation time is stored as epoch milliseconds. DOC_ID is declared UNIQUE, so each non-null
 * name value can appear in at most one row. The row id produced by an insert is written back onto
 * the entity for later key lookups.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import modulebase.db.entity.record.RecordEntity;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class TableChatLastDao extends org.greenrobot.greendao.AbstractDao<RecordEntity, Long> {

    public static final String TABLENAME = "chat_last";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 0 to 12 line up with the CREATE TABLE column order and with the cursor offsets
         * in readEntity; adding a column means shifting all three together.
         */
        public final static Property UnReadCount = new Property(1, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property DocId = new Property(2, String.class, "docId", false, "DOC_ID");
        public final static Property DocName = new Property(3, String.class, "docName", false, "DOC_NAME");
        public final static Property DocHead = new Property(4, String.class, "docHead", false, "DOC_HEAD");
        public final static Property DocDept = new Property(5, String.class, "docDept", false, "DOC_DEPT");
        public final static Property IsVip = new Property(6, boolean.class, "isVip", false, "IS_VIP");
        public final static Property FollowDocpatId = new Property(7, String.class, "followDocpatId", false, "FOLLOW_DOCPAT_ID");
        public final static Property ChatMsg = new Property(8, String.class, "chatMsg", false, "CHAT_MSG");
        public final static Property ChatMsgSenderType = new Property(9, String.class, "chatMsgSenderType", false, "CHAT_MSG_SENDER_TYPE");
        public final static Property ChatMsgType = new Property(10, String.class, "chatMsgType", false, "CHAT_MSG_TYPE");
        /**
         * The Date property is stored as an INTEGER column of milliseconds, so comparisons in
         * queries need millisecond values.
         */
        public final static Property ChatMsgCreateTime = new Property(11, Date.class, "chatMsgCreateTime", false, "CHAT_MSG_CREATE_TIME");
        public final static Property IsAttention = new Property(12, boolean.class, "isAttention", false, "IS_ATTENTION");
    }

    public TableChatLastDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"chat_last\" (" +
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

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chat_last\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, RecordEntity entity) {
        // Clearing first keeps null fields from inheriting values bound for an earlier entity,
        // since nulls are simply skipped below.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        // level is written to UN_READ_COUNT and is always bound, matching that column's NOT NULL
        // constraint.
        stmt.bindLong(2, entity.getLevel());
        // The entity's name goes to DOC_ID, code to DOC_NAME, title to DOC_HEAD and avatar to
        // DOC_DEPT, so each accessor name differs from its column name.
        String docId = entity.getName();
        if (docId != null) stmt.bindString(3, docId);
        String docName = entity.getCode();
        if (docName != null) stmt.bindString(4, docName);
        String docHead = entity.getTitle();
        if (docHead != null) stmt.bindString(5, docHead);
        String docDept = entity.getAvatar();
        if (docDept != null) stmt.bindString(6, docDept);
        // enabled is stored in IS_VIP as 1 or 0, and deleted in slot 13 is stored in IS_ATTENTION
        // the same way.
        stmt.bindLong(7, entity.isEnabled() ? 1L : 0L);
        // phone goes to FOLLOW_DOCPAT_ID, address to CHAT_MSG, remark to CHAT_MSG_SENDER_TYPE and
        // description to CHAT_MSG_TYPE.
        String followDocpatId = entity.getPhone();
        if (followDocpatId != null) stmt.bindString(8, followDocpatId);
        String chatMsg = entity.getAddress();
        if (chatMsg != null) stmt.bindString(9, chatMsg);
        String chatMsgSenderType = entity.getRemark();
        if (chatMsgSenderType != null) stmt.bindString(10, chatMsgSenderType);
        String chatMsgType = entity.getDescription();
        if (chatMsgType != null) stmt.bindString(11, chatMsgType);
        Date chatMsgCreateTime = entity.getCreatedAt();
        // getTime gives epoch milliseconds, so a null date leaves column 12 NULL rather than zero.
        if (chatMsgCreateTime != null) stmt.bindLong(12, chatMsgCreateTime.getTime());
        stmt.bindLong(13, entity.isDeleted() ? 1L : 0L);
    }

    protected final void bindValues(SQLiteStatement stmt, RecordEntity entity) {
        // Same slot mapping as the DatabaseStatement overload above, applied to the platform
        // SQLiteStatement type.
        stmt.clearBindings();
        Long id = entity.getId();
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
        if (chatMsgCreateTime != null) stmt.bindLong(12, chatMsgCreateTime.getTime());
        stmt.bindLong(13, entity.isDeleted() ? 1L : 0L);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public RecordEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset. Booleans are rebuilt as getShort != 0, so a
        // stored 1 becomes true and 0 becomes false, and a non-null time becomes new Date(millis).
        RecordEntity entity = new RecordEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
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

    public void readEntity(Cursor cursor, RecordEntity entity, int offset) {
        // remark (CHAT_MSG_SENDER_TYPE) and deleted (IS_ATTENTION) have no setter and keep their values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Columns 1 to 8 map back to level, name, code, title, avatar, enabled, phone and address,
        // the reverse of bind slots 2 to 9.
        entity.setLevel(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnabled(cursor.getShort(offset + 6) != 0);
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDescription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // A NULL time column yields a null date, mirroring the skipped bind when the date is null.
        entity.setCreatedAt(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
    }

    protected final Long updateKeyAfterInsert(RecordEntity entity, long rowId) {
        // Boxing the SQLite row id and setting it marks the entity as keyed for hasKey and getKey.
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

    public boolean hasKey(RecordEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
