package com.wellebex.winner.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's key-value store in its database (cached files, saved accounts, ...).
 */
public class DBUtils extends SQLiteOpenHelper {

    private static DBUtils instance;
    private final Context context;

    /** The store of the running application. */
    public static synchronized DBUtils getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DBUtils(context.getApplicationContext());
        }
        return instance;
    }

    private DBUtils(Context context) {
        super(context, "winner.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE kv (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void delete(String key) {
        getWritableDatabase().delete("kv", "key = ?", new String[]{key});
    }
}
