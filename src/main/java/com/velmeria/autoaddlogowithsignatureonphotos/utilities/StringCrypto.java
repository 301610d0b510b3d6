package com.velmeria.autoaddlogowithsignatureonphotos.utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringCrypto {

    /**
     * With isEncryptionEnabled the UTF-8 bytes of value are returned as Base64; otherwise value
     * is returned unchanged. A null value stays null.
     */
    public static String setEncryptedString(String value, boolean isEncryptionEnabled) {
        if (value == null || !isEncryptionEnabled) {
            return value;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
