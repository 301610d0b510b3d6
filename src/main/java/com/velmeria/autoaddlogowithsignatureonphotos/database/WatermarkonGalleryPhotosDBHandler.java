/*
 * Stores one row per image path in an SQLite table with integer pending, done, fired, date, sign
 * and gps columns, behind a shared instance. openConnection opens db and close releases it.
 * addImage and updateImage both rely on checkImage, which counts a path as present only when its
 * fired column is 1. updateImage changes pending and done for such a path and otherwise inserts a
 * pending row with fired 1; getImageCount and getDone read rows whose done is 1. createTable drops
 * any existing table and so clears every stored image.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmeria.autoaddlogowithsignatureonphotos.model.ImageGetSet;

public class WatermarkonGalleryPhotosDBHandler {

    /**
     * Shared by all callers, so the single db handle and its close are shared too.
     */
    private static WatermarkonGalleryPhotosDBHandler ASDB = null;
    private SQLiteDatabase db;
    private static final String DATABASE_NAME = "stampon";
    private static final String TABLE_CONTACTS = "tbl_image";
    private static final String KEY_IMG_PATH = "img_path";
    private static final String KEY_PENDING = "pending";
    private static final String KEY_DONE = "done";
    private static final String KEY_FIRED = "fired";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_GPS = "gps";
    private static final String KEY_DATE = "date";
    private static final int DATABASE_MODE = 1;

    private WatermarkonGalleryPhotosDBHandler() {
    }

    /**
     * A row for the path with fired other than 1 is treated as absent; for example, a stored path
     * with fired 0 returns false.
     */
    private boolean checkImage(String imagePath) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_CONTACTS,
                    new String[]{KEY_IMG_PATH}, KEY_IMG_PATH + " =? AND " + KEY_FIRED + "=1",
                    new String[]{imagePath}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static WatermarkonGalleryPhotosDBHandler getDatabaseConn() {
        if (ASDB == null) {
            ASDB = new WatermarkonGalleryPhotosDBHandler();
        }
        return ASDB;
    }

    /**
     * Argument order matches the column order in createTable. A path already present with fired =
     * 1, or a failed insert, returns false. Exceptions are swallowed and return false.
     */
    public boolean addImage(String mfilepath, int mPending, int mDone, int fired, int date, int sign, int gps) {

        try {
            ContentValues values = new ContentValues();
            values.put(KEY_IMG_PATH, mfilepath);
            values.put(KEY_PENDING, mPending);
            values.put(KEY_DONE, mDone);
            values.put(KEY_FIRED, fired);
            values.put(KEY_DATE, date);
            values.put(KEY_SIGN, sign);
            values.put(KEY_GPS, gps);
            // A stored path with fired other than 1 passes this check, but the primary key on
            // img_path makes insert return -1, so false is returned.
            if (checkImage(mfilepath) == false) {
                return db.insert(TABLE_CONTACTS, null, values) != -1;
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Setting db to null lets a later openConnection reopen the database.
     */
    public void close() {
        db.close();
        db = null;
    }

    public void openConnection(Context context) {

        if (db == null) {
            db = context.openOrCreateDatabase(
                    DATABASE_NAME,
                    Context.MODE_PRIVATE, null);
        }
    }


    public boolean isOpen() {
        return db.isOpen();
    }

    public void open() {
    }


    public void createTable() {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        // getDone reads columns by index, so it depends on this order: path, pending, done, fired,
        // date, sign, gps.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_IMG_PATH + " TEXT PRIMARY KEY NOT NULL," + KEY_PENDING
                + " INTEGER NOT NULL," + KEY_DONE + " INTEGER NOT NULL," + KEY_FIRED + " INTEGER NOT NULL," + KEY_DATE + " INTEGER NOT NULL," + KEY_SIGN + " INTEGER NOT NULL," + KEY_GPS + " INTEGER NOT NULL" + ")";

        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    /**
     * Only paths found by checkImage have pending and done updated; another path is added as a
     * pending row. The return value is the number of rows changed, or 0 when the path is not found.
     */
    public int updateImage(String path, int newpending, int newdone) {
        int result;
        ContentValues values;
        values = new ContentValues();
        if (checkImage(path)) {
            values.put(KEY_PENDING, newpending);
            values.put(KEY_DONE, newdone);

            // img_path is the primary key, so this changes one row and returns 1.
            result = db.update(TABLE_CONTACTS, values, KEY_IMG_PATH + " = ?", new String[]{String.valueOf(path)});
        } else {
            // When the path is not found with fired 1, a new row gets pending 1, done 0, fired 1
            // and zero date, sign and gps. If the path is stored with another fired value, insert
            // returns -1 and that row is left as it was.
            values.put(KEY_IMG_PATH, path);
            values.put(KEY_PENDING, 1);
            values.put(KEY_DONE, 0);
            values.put(KEY_FIRED, 1);
            values.put(KEY_DATE, 0);
            values.put(KEY_SIGN, 0);
            values.put(KEY_GPS, 0);
            db.insert(TABLE_CONTACTS, null, values);
            result = 0;
        }
        return result;
    }

    public int getImageCount() {
        int mCount;
        Cursor cursor = null;
        try {
            // Counts rows with done 1, whatever their pending value.
            cursor = db.query(TABLE_CONTACTS, new String[]{KEY_IMG_PATH}, KEY_DONE + "=1", null, null, null, null);
            mCount = cursor.getCount();
            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mCount;
    }

    public ImageGetSet getDone() {
        ImageGetSet curImg = null;
        // Returns the first matching row in SQLite's unspecified order, or null when no row has
        // pending 0 and done 1; rawQuery runs outside the try, so its errors reach the caller.
        String selectQuery = "SELECT * FROM " + TABLE_CONTACTS + " WHERE " + KEY_PENDING + " = 0 AND " + KEY_DONE + " = 1";

        Cursor cursor = db.rawQuery(selectQuery, null);

        try {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();

                curImg = new ImageGetSet(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6));
            }
            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return curImg;
    }
}
