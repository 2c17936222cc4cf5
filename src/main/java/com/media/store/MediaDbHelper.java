/*
 * Opens the media database and routes work to it. Reads run on the caller's thread through the
 * shared handle. Deletes and SQL batches are queued on the single DbExecutor thread, so writes run
 * one at a time in the order submitted. Only getInstance sets the database handle, so query,
 * delete and executeBatch need an instance obtained through it.
 */
package com.media.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.media.db.media.MediaColumns;
import com.media.log.LogUtils;

import java.util.List;

public class MediaDbHelper extends SQLiteOpenHelper {

    private static MediaDbHelper instance;

    /**
     * Opens the database on the first call; the context passed to later calls is ignored.
     */
    public static MediaDbHelper getInstance(Context context){
        if(instance == null){
            instance = new MediaDbHelper(context);
            instance.database = instance.getReadableDatabase();
        }
        return instance;
    }
    /**
     * Static, but every constructor sets it to the same DbExecutor singleton.
     */
    private static DbExecutor executor;
    private SQLiteDatabase database;

    public MediaDbHelper(Context context) {
        super(context, "media.db", null, 1);
        executor = DbExecutor.getInstance();

    }

    public Cursor query(String table, String[] columns,
                        String selection, String[] selectionArgs,
                        String groupBy, String having,
                        String orderBy) {

        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * 删除数据（异步）
     */
    public void delete(final String table, final String whereClause, final String[] whereArgs){
        // Returns before the rows are removed; writes queued later run after this one.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.delete(table, whereClause, whereArgs);
            }
        });
    }

    public void executeBatch(final List<String> sqlList, final String table){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // All statements share one transaction. A constraint failure skips only its own
                // statement and the rest still commit, so 3 duplicates among 50 leave 47 inserted.
                // Any other exception skips setTransactionSuccessful, and endTransaction in
                // finally rolls the whole batch back.
                database.beginTransaction();
                try{
                for(String sql: sqlList){
                    try{
                        database.execSQL(sql);
                    } catch (SQLiteConstraintException e){
                        // 插入数据时，对于主键重复的不处理。不影响其他数据仍然能正常插入
                        LogUtils.log("插入数据失败：" + e.getMessage() + "\n" + sql);
                    }

                }
                database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                // Runs on the executor thread after the transaction ends, and passes the given
                // table name.
                if(listener != null){
                    listener.onChanged(table);
                }
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file is first created, at version 1.
        db.execSQL(MediaColumns.createTableSql);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        LogUtils.log("数据库更新");
    }

    public interface ChangeListener{
        void onChanged(String table);
    }

    private ChangeListener listener;
}
