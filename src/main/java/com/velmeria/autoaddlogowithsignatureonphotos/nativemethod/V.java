/*
 * Declares four static native methods: P and A return an int, while Z and S each take one.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.nativemethod;

public class V {
    public static native int P();

    public static native int A();

    public static native void Z(int x);

    public static native void S(int y);
}
