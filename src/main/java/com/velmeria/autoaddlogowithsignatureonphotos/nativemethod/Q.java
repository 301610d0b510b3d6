/*
 * Declares one static native method that takes an Android Context and is implemented natively.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.nativemethod;

import android.content.Context;

public class Q {
    public static native void U(Context context);
}
