/*
 * Keeps a one-column SQLite table of font names, one row per distinct name, behind a single shared
 * instance. Callers get the instance with getDatabaseConn and call openConnection before anything
 * else, since every other method uses db directly. close releases the handle and clears it so that
 * openConnection can reopen it. createTable drops and recreates the table, and addFontName checks
 * for an existing name before inserting. The three readers return the names as plain strings, as
 * list models with selection cleared, or as FontData without a fixed set of six names.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velmeria.autoaddlogowithsignatureonphotos.WebService.FontData;
import com.velmeria.autoaddlogowithsignatureonphotos.model.SingleItemListModel;

import java.util.ArrayList;

public class FontDataBase {

    /**
     * Created on the first getDatabaseConn call and shared by all callers, so db is shared too,
     * and a close by any caller affects every caller.
     */
    private static FontDataBase FDB = null;
    /**
     * Null until openConnection and again after close; every query method and isOpen throw
     * NullPointerException while it is null.
     */
    private SQLiteDatabase db;
    private static final String DATABASE_NAME = "fontstore";
    private static final String TABLE_CONTACTS = "tbl_font_name";
    private static final String KEY_FONT_NAME = "fontnames";
    private static final int DATABASE_MODE = 1;

    private FontDataBase() {
    }

    /**
     * SQLite's = on TEXT is case-sensitive under the default collation, so Arial.ttf and arial.ttf
     * count as different names here and under the primary key.
     */
    private boolean checkFontName(String fontName) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_CONTACTS,
                    new String[]{KEY_FONT_NAME},
                    KEY_FONT_NAME + " =?",
                    new String[]{fontName}, null, null, null);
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

    public static FontDataBase getDatabaseConn() {
        if (FDB == null) {
            FDB = new FontDataBase();
        }
        return FDB;
    }

    @SuppressWarnings("ConstantConditions")
    public boolean addFontName(String mFontName) {

        try {
            ContentValues values = new ContentValues();
            values.put(KEY_FONT_NAME, mFontName);
            // Returns true after inserting an absent name. Returns false when the name is already
            // stored or when any exception is thrown, such as db still being null.
            if (checkFontName(mFontName) == false) {
                Log.e("HomeFragment", "addFontName: Ineserted" + mFontName);
                db.insert(TABLE_CONTACTS, null, values);
                return true;
            } else {
                Log.e("HomeFragment", "addFontName: Not Ineserted" + mFontName);
                return false;
            }
        } catch (Exception e) {
            Log.e("HomeFragment", "addFontName: " + e.getMessage());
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

        // Repeated calls reuse the open handle; openOrCreateDatabase creates the file in the app's
        // private database directory on first use.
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
        // Dropping first removes every stored name, so this resets the table rather than creating
        // it only when absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_FONT_NAME + " TEXT PRIMARY KEY NOT NULL)";

        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    public int getFontCount() {
        int mCount;
        Cursor cursor = null;
        try {
            // Counts every row; query errors are not caught and reach the caller.
            cursor = db.query(TABLE_CONTACTS, new String[]{FontDataBase.KEY_FONT_NAME}, null, null, null, null, null);
            mCount = cursor.getCount();
            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mCount;
    }

    public ArrayList<String> getFontName() {
        ArrayList<String> mlist = new ArrayList<>();
        Cursor mCursor = null;

        try {
            // No ORDER BY is given, so the rows come in whatever order SQLite returns; errors are
            // logged and the names read so far are returned.
            mCursor = db.query(TABLE_CONTACTS, null, null, null, null, null, null);
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    mlist.add("" + mCursor.getString(mCursor.getColumnIndex(KEY_FONT_NAME)));
                }
                mCursor.close();
            }
        } catch (Exception e) {
            Log.e("HomeFragment", "getFontName: " + e.getMessage());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return mlist;
    }

    /**
     * Same rows as getFontName, wrapped in models whose selected flag is set to false.
     */
    public ArrayList<SingleItemListModel> getFontNameList() {
        ArrayList<SingleItemListModel> mlist = new ArrayList<>();

        String selectQuery;
        Cursor cursor = null;

        try {
            selectQuery = "Select " + KEY_FONT_NAME + " from " + TABLE_CONTACTS;

            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SingleItemListModel mSignatureModel = new SingleItemListModel();

                    mSignatureModel.setItemData("" + cursor.getString(cursor.getColumnIndex(KEY_FONT_NAME)));
                    Log.e("HomeFragment", "getFontNameList: ---- " + cursor.getString(cursor.getColumnIndex(KEY_FONT_NAME)));
                    mSignatureModel.setSelected(false);

                    mlist.add(mSignatureModel);
                }

                cursor.close();
            }
        } catch (Exception e) {
            Log.e("HomeFragment", "getFontName: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mlist;
    }

    public ArrayList<FontData> getFontList() {
        ArrayList<FontData> mlist = new ArrayList<>();
        Cursor mCursor = null;

        try {
            mCursor = db.rawQuery("Select * from " + TABLE_CONTACTS, null);
            if (mCursor != null) {
                if (mCursor.getCount() > 0) {
                    while (mCursor.moveToNext()) {
                        FontData mFont = new FontData();
                        Log.e("HomeFragment", "getFontNameList: ---- " + mCursor.getString(mCursor.getColumnIndex(KEY_FONT_NAME)));
                        String fontName = mCursor.getString(mCursor.getColumnIndex(KEY_FONT_NAME));

                        // The six names are skipped ignoring case, so precious.ttf is left out
                        // while Precious2.TTF is kept; unlike the other readers, errors here are
                        // not caught.
                        if (!fontName.equalsIgnoreCase("PRECIOUS.TTF") && !fontName.equalsIgnoreCase("Halida_Sans.TTF") && !fontName.equalsIgnoreCase("Dancing_Script.TTF") && !fontName.equalsIgnoreCase("Tracer.TTF") && !fontName.equalsIgnoreCase("Yellowtail_Regular.ttf") && !fontName.equalsIgnoreCase("Reenie_Beanie.ttf")) {
                            mFont.setFontName(fontName);

                            mlist.add(mFont);
                        }
                    }
                    mCursor.close();
                }
            }
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return mlist;
    }
}
