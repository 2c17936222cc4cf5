package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import modulebase.db.area.entity.AreaBean;

/**
 * Maps AreaBean (a district with its province and city) to adr_districts.
 */
public class TableDistrictsDao extends AbstractDao<AreaBean, Long> {

    public static final String TABLENAME = "adr_districts";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProvinceId = new Property(1, String.class, "provinceId", false, "PROVINCE_ID");
        public final static Property ProvinceName = new Property(2, String.class, "provinceName", false, "PROVINCE_NAME");
        public final static Property CityId = new Property(3, String.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(4, String.class, "cityName", false, "CITY_NAME");
        public final static Property DistrictId = new Property(5, String.class, "districtId", false, "DISTRICT_ID");
        public final static Property DistrictName = new Property(6, String.class, "districtName", false, "DISTRICT_NAME");
        public final static Property Index = new Property(7, int.class, "index", false, "INDEX");
    }

    public TableDistrictsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"adr_districts\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PROVINCE_ID\" TEXT," +
                "\"PROVINCE_NAME\" TEXT," +
                "\"CITY_ID\" TEXT," +
                "\"CITY_NAME\" TEXT," +
                "\"DISTRICT_ID\" TEXT," +
                "\"DISTRICT_NAME\" TEXT," +
                "\"INDEX\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"adr_districts\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AreaBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        if (entity.provinceId != null) stmt.bindString(2, entity.provinceId);
        if (entity.provinceName != null) stmt.bindString(3, entity.provinceName);
        if (entity.cityId != null) stmt.bindString(4, entity.cityId);
        if (entity.cityName != null) stmt.bindString(5, entity.cityName);
        if (entity.districtId != null) stmt.bindString(6, entity.districtId);
        if (entity.districtName != null) stmt.bindString(7, entity.districtName);
        stmt.bindLong(8, entity.position);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AreaBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        if (entity.provinceId != null) stmt.bindString(2, entity.provinceId);
        if (entity.provinceName != null) stmt.bindString(3, entity.provinceName);
        if (entity.cityId != null) stmt.bindString(4, entity.cityId);
        if (entity.cityName != null) stmt.bindString(5, entity.cityName);
        if (entity.districtId != null) stmt.bindString(6, entity.districtId);
        if (entity.districtName != null) stmt.bindString(7, entity.districtName);
        stmt.bindLong(8, entity.position);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AreaBean readEntity(Cursor cursor, int offset) {
        return new AreaBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.getInt(offset + 7)
        );
    }

    @Override
    public void readEntity(Cursor cursor, AreaBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.provinceId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.provinceName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.cityId = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.cityName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.districtId = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.districtName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.position = cursor.getInt(offset + 7);
    }

    @Override
    protected final Long updateKeyAfterInsert(AreaBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AreaBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AreaBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
