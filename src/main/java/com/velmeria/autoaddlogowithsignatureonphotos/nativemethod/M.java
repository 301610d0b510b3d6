/*
 * Declares a single static native method returning a String, implemented in native code.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.nativemethod;

public class M {
    public static native String N();
}
