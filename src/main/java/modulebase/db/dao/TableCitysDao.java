/*
 * Maps CityEntity objects to the adr_citys table for greenDAO, with an auto-increment key, four
 * optional text columns for province and city names and ids, and a required integer INDEX column.
 * The entity's position is what fills INDEX. bindValues writes fields in column order, and
 * readEntity rebuilds them from a cursor offset, using the constructor for new objects or direct
 * field assignment for existing ones. After an insert, the assigned row id is stored on the
 * entity.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.area.entity.CityEntity;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class TableCitysDao extends org.greenrobot.greendao.AbstractDao<CityEntity, Long> {

    public static final String TABLENAME = "adr_citys";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProvinceName = new Property(1, String.class, "provinceName", false, "PROVINCE_NAME");
        public final static Property ProvinceId = new Property(2, String.class, "provinceId", false, "PROVINCE_ID");
        public final static Property CityName = new Property(3, String.class, "cityName", false, "CITY_NAME");
        public final static Property CityId = new Property(4, String.class, "cityId", false, "CITY_ID");
        /**
         * The Java name is index but the entity value behind it is position, so queries on this
         * property compare against position.
         */
        public final static Property Index = new Property(5, int.class, "index", false, "INDEX");
    }

    public TableCitysDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INDEX is quoted like every other column name; this matters here because INDEX is an SQL
        // keyword and would not parse bare.
        db.execSQL("CREATE TABLE " + constraint + "\"adr_citys\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PROVINCE_NAME\" TEXT," +
                "\"PROVINCE_ID\" TEXT," +
                "\"CITY_NAME\" TEXT," +
                "\"CITY_ID\" TEXT," +
                "\"INDEX\" INTEGER NOT NULL );");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"adr_citys\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, CityEntity entity) {
        // Clearing bindings first means a null text field leaves its slot NULL instead of reusing
        // a stale value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String provinceName = entity.getProvinceName();
        if (provinceName != null) stmt.bindString(2, provinceName);
        String provinceId = entity.getProvinceId();
        if (provinceId != null) stmt.bindString(3, provinceId);
        String cityName = entity.getCityName();
        if (cityName != null) stmt.bindString(4, cityName);
        String cityId = entity.getCityId();
        if (cityId != null) stmt.bindString(5, cityId);
        // position is a primitive int, always bound into slot 6, which satisfies the INDEX
        // column's NOT NULL constraint.
        stmt.bindLong(6, entity.getPosition());
    }

    protected final void bindValues(SQLiteStatement stmt, CityEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String provinceName = entity.getProvinceName();
        if (provinceName != null) stmt.bindString(2, provinceName);
        String provinceId = entity.getProvinceId();
        if (provinceId != null) stmt.bindString(3, provinceId);
        String cityName = entity.getCityName();
        if (cityName != null) stmt.bindString(4, cityName);
        String cityId = entity.getCityId();
        if (cityId != null) stmt.bindString(5, cityId);
        stmt.bindLong(6, entity.getPosition());
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public CityEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: id, province name, province id, city name,
        // city id, then position from offset plus 5.
        CityEntity entity = new CityEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getInt(offset + 5)
        );
        return entity;
    }

    public void readEntity(Cursor cursor, CityEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The text fields and position are assigned directly rather than through setters; only the
        // id goes through setId.
        entity.provinceName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.provinceId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.cityName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.cityId = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.position = cursor.getInt(offset + 5);
    }

    protected final Long updateKeyAfterInsert(CityEntity entity, long rowId) {
        // The row id from SQLite is boxed and stored, so a later update on this entity targets the
        // row just inserted.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }

    public Long getKey(CityEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    public boolean hasKey(CityEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
