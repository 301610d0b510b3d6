package com.velmeria.autoaddlogowithsignatureonphotos.utilities;

public class HelperClass {

    // Preference key: true once every font of the style list has been downloaded.
    public static final String IS_ALL_SIGNATURE_FONT_DOWNLOADED = "is_all_signature_font_downloaded";
}
