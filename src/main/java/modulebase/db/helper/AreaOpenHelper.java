package modulebase.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import modulebase.db.dao.DaoMaster;

/**
 * Opens the app database, creating its tables the first time.
 */
public class AreaOpenHelper extends DaoMaster.OpenHelper {

    public AreaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
