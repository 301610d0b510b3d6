/*
 * Declares two static native methods: L returns an int and P takes one.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.nativemethod;

public class X {
    public static native int L();

    public static native void P(int y);
}
