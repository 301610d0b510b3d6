/*
 * Declares static native methods: H, W and P return an int, and S takes one.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.nativemethod;

public class Y {
    public static native int H();

    public static native int W();

    public static native int P();

    public static native void S(int y);
}
