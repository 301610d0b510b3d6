package com.velmeria.autoaddlogowithsignatureonphotos.utilities;

import android.content.Context;

public class AK {

    /**
     * Static, so each new AK replaces the context used by every instance.
     */
    private static Context mContext;
    /**
     * mPreferencesName names the preferences file that every getter and setter reads and writes.
     */
    private String mPreferencesName, mBommberTessla;

    static {
        System.loadLibrary("Native");
    }

    public AK(Context context) {
        mContext = context;
    }

    /**
     * It is used for get user saved boolean value from preferance
     *
     * @param key          key value to get data from saved preferance
     * @param defaultvalue default value of key
     * @return true/false
     */
    public boolean getBoolean(String key, boolean defaultvalue) {
        return mContext.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE).getBoolean(key, defaultvalue);
    }

    /**
     * It is used for get user saved string value from preferance
     *
     * @param key          key value to get data from saved preferance
     * @param defaultvalue default value of key
     * @return string
     */
    public String getString(String key, String defaultvalue) {
        // The stored value is returned with surrounding whitespace removed; a null default stays null.
        String value = mContext.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE).getString(key, defaultvalue);
        return value == null ? null : value.trim();
    }

    /**
     * It is used for save boolean value in preferance
     *
     * @param key   key value to save data in preferance
     * @param value pass value to put in preferance.
     */
    public void setBoolean(String key, boolean value) {
        // The native call runs before the write, and it runs even when key is null.
        storeDataApplication(mContext);
        if (key != null) {
            mContext.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(key, value).apply();
        }
    }

    /**
     * It is used for save string value in preferance, key and value passed through StringCrypto
     *
     * @param key   key value to save data in preferance
     * @param value pass value to put in preferance.
     */

    public void setString(String key, String value, boolean isEncryptionEnabled) {
        if (key != null) {
            // Key and value are both passed through StringCrypto. getString reads keys as given
            // and returns the stored value without converting it back.
            key = StringCrypto.setEncryptedString(key, isEncryptionEnabled);
            value = StringCrypto.setEncryptedString(value, isEncryptionEnabled);
            mContext.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    /**
     * Implemented in the "Native" library, which the static block loads when the class loads.
     */
    public native void storeDataApplication(Context mContext);
}
