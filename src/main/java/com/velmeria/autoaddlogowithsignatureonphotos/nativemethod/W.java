/*
 * Declares static native methods: four return an int, Z and S each take one, and G takes a
 * support-library FragmentActivity. All bodies are native.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.nativemethod;

import android.support.v4.app.FragmentActivity;

public class W {
    public static native int H();

    public static native int WV();

    public static native int A();

    public static native int P();

    public static native void Z(int y);

    public static native void S(int y);

    public static native void G(FragmentActivity activity);
}
