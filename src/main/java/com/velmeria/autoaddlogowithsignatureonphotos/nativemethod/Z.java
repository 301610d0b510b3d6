/*
 * Declares static native methods: A returns an int, while P, O and N each return a String.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.nativemethod;

public class Z {
    public static native int A();

    public static native String P();

    public static native String O();

    public static native String N();
}
