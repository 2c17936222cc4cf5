package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import modulebase.db.area.entity.ProvinceEntity;

/**
 * Maps ProvinceEntity to adr_provinces.
 */
public class TableProvincesDao extends AbstractDao<ProvinceEntity, Long> {

    public static final String TABLENAME = "adr_provinces";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProvinceName = new Property(1, String.class, "provinceName", false, "PROVINCE_NAME");
        public final static Property ProvinceId = new Property(2, String.class, "provinceId", false, "PROVINCE_ID");
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
    }

    public TableProvincesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"adr_provinces\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PROVINCE_NAME\" TEXT," +
                "\"PROVINCE_ID\" TEXT," +
                "\"INDEX\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"adr_provinces\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProvinceEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String provinceName = entity.getProvinceName();
        if (provinceName != null) stmt.bindString(2, provinceName);
        String provinceId = entity.getProvinceId();
        if (provinceId != null) stmt.bindString(3, provinceId);
        stmt.bindLong(4, entity.getPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProvinceEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String provinceName = entity.getProvinceName();
        if (provinceName != null) stmt.bindString(2, provinceName);
        String provinceId = entity.getProvinceId();
        if (provinceId != null) stmt.bindString(3, provinceId);
        stmt.bindLong(4, entity.getPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProvinceEntity readEntity(Cursor cursor, int offset) {
        return new ProvinceEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, ProvinceEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.provinceName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.provinceId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.position = cursor.getInt(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(ProvinceEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProvinceEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ProvinceEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
