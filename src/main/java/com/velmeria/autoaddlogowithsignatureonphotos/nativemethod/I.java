/*
 * Declares a single static native boolean method whose body lives in native code.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.nativemethod;

public class I {
    public static native boolean N();
}
