/*
 * Declares static native methods in pairs: C0 to C4 and CP return an int, while S0 to S4 and SP
 * each take one int. All bodies are native.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.nativemethod;

public class S {
    public static native int C0();

    public static native void S0(int x);

    public static native int C1();

    public static native void S1(int x);

    public static native int C2();

    public static native void S2(int x);

    public static native int C3();

    public static native void S3(int x);

    public static native int C4();

    public static native void S4(int x);

    public static native int CP();

    public static native void SP(int x);
}
