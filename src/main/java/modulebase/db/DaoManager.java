/*
 * Lazily opens the writable database "ma" and shares one DaoMaster. The table classes extend this
 * class to call getDaoMaster.
 */
package modulebase.db;

import android.database.sqlite.SQLiteDatabase;

import modulebase.db.dao.DaoMaster;
import modulebase.db.helper.AreaOpenHelper;
import modulebase.ui.activity.ModuleApplication;

/**
 * 创建数据库
 */
public abstract class DaoManager {
    private static DaoMaster daoMaster;
    public static DaoMaster getDaoMaster(){//提供程序员获取数据库的对象
        // The first call needs ModuleApplication.appContext already set. Later calls reuse the
        // cached instance.
        if (daoMaster==null){
            AreaOpenHelper dbHelper = new AreaOpenHelper(ModuleApplication.appContext, "ma", null);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
        }

        return daoMaster;
    }

}
