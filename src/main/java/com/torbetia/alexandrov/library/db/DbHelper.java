/*
 * Key-value storage over SQLite. Each of the three tables has a url primary key and a data column
 * holding the object as Gson JSON. put inserts or replaces a row by url, delete removes one by
 * url, and getAll decodes every row of a table into a list the caller supplies.
 */
package com.torbetia.alexandrov.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbetia.alexandrov.library.utils.SingletonGson;

import java.util.ArrayList;

/** A table for each kind of object: a row is an object as JSON under its url. */
public class DbHelper extends SQLiteOpenHelper {
    public static final String TABLE_BOOKS = "books";
    public static final String TABLE_APPS = "apps";
    public static final String TABLE_ADS = "ads";

    public DbHelper(Context context) {
        // Database version 1 with an empty onUpgrade means the tables are built only by onCreate,
        // on a fresh database.
        super(context, "library.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[] { TABLE_BOOKS, TABLE_APPS, TABLE_ADS })
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (url TEXT PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void put(String table, String url, Object object) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("data", SingletonGson.getInstance().toJson(object));
        // CONFLICT_REPLACE makes put an upsert. A second put with the same url overwrites the
        // earlier JSON instead of failing on the primary key.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String table, String url) {
        getWritableDatabase().delete(table, "url = ?", new String[] { url });
    }

    /**
     * Rows are appended to the array passed in, so a list subtype such as BookInfoArray comes back
     * as that type. With no ORDER BY, rows arrive in SQLite's unspecified order.
     */
    public <T, TArray extends ArrayList<T>> TArray getAll(String table, Class<T> type, TArray array) {
        // Try-with-resources closes the cursor even when Gson throws on a malformed row.
        try (Cursor cursor = getReadableDatabase().query(table, new String[] { "data" }, null, null, null, null, null)) {
            while (cursor.moveToNext())
                array.add(SingletonGson.getInstance().fromJson(cursor.getString(0), type));
        }
        return array;
    }
}
