package modulebase.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema of the app database: creates the tables and hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        NotifyBeanDao.createTable(db, ifNotExists);
        PatRecordBeanDao.createTable(db, ifNotExists);
        TableChatLastDao.createTable(db, ifNotExists);
        TableCitysDao.createTable(db, ifNotExists);
        TableDistrictsDao.createTable(db, ifNotExists);
        TableNewMsgDao.createTable(db, ifNotExists);
        TableProvincesDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(NotifyBeanDao.class);
        registerDaoClass(PatRecordBeanDao.class);
        registerDaoClass(TableChatLastDao.class);
        registerDaoClass(TableCitysDao.class);
        registerDaoClass(TableDistrictsDao.class);
        registerDaoClass(TableNewMsgDao.class);
        registerDaoClass(TableProvincesDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is first made.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
