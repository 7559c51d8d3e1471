package com.wellebex.winner.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's key-value store in its database (cached files, saved accounts, saved trade passwords, ...).
 */
public class DBUtils extends SQLiteOpenHelper {

    private static final String PASSWORD_PREFIX = "password_";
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

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** Stores the value under the key; extra is a note for the value that this store does not keep. */
    public synchronized void putValue(String key, String value, String extra) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        getWritableDatabase().insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The value, or null when none is stored. */
    public synchronized String getValue(String key) {
        try (Cursor c = getWritableDatabase().query("kv", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The password saved for the key: null when none was saved, "" when the user chose not to save it. */
    public String getPassword(String key) {
        return getValue(PASSWORD_PREFIX + key);
    }

    public void savePassword(String key, String password) {
        putValue(PASSWORD_PREFIX + key, password, null);
    }
}
