/*
 * Exposes one SQLite table, prise in prise.db, through the standard ContentProvider calls. query,
 * insert, update and delete pass the caller's selection, values and order straight to the
 * database, whatever Uri is given. The open helper is built in onCreate; the database file opens
 * only on the first read or write, and the table is created then.
 */
package com.raltetix.news.qinghairb.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The articles this device liked (column PRISED_NEWSID), so a like shows as done when the article
 * is opened again; PriseManager writes and reads it.
 */
public class PriseProvider extends ContentProvider {
    public static final String AUTHORITY = "com.raltetix.news.qinghairb.provider.PriseProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/prise");
    private static final String TABLE = "prise";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Version 1: onCreate of the helper runs only when the database file does not yet exist.
        helper = new SQLiteOpenHelper(getContext(), "prise.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // PRISED_NEWSID is UNIQUE, and that constraint is what lets insert ignore a
                // repeated like.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, PRISED_NEWSID TEXT UNIQUE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // A directory MIME type built from the authority and the table name.
        return "vnd.android.cursor.dir/" + AUTHORITY + "." + TABLE;
    }

    /** An article already liked stays one row. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // CONFLICT_IGNORE skips a row whose PRISED_NEWSID already exists; SQLiteDatabase then
        // returns -1, so the returned Uri ends in -1 instead of a row id.
        long id = helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}
