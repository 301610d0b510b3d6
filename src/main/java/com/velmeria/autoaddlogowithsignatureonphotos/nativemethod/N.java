/*
 * Declares three static native methods; the notification-opened handler calls M with a tapped
 * notification's title.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.nativemethod;

public class N {
    public static native void M(String str);

    public static native String G();

    public static native void I(boolean x);
}
