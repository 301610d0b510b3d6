/*
 * Declares the app's largest set of static native methods, with every body in native code. A call
 * throws UnsatisfiedLinkError unless a library providing it has been loaded; the
 * notification-opened handler loads one named Native in its static block before calling C, SNIS
 * and SNT. Most declarations come in pairs with matching types: a no-argument method returning
 * int, boolean or String beside a void method taking that same type, such as GFT and SFT or GLINK
 * and LINK.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.nativemethod;

import android.app.Activity;
import android.content.Context;

public class LoadClassData {
    /**
     * Takes a Context. The notification-opened handler calls it first on every tap, before reading
     * the payload.
     */
    public static native void C(Context context);

    public static native void callInappVerification(String script, Activity activity);

    public static native boolean GST();

    public static native void SST(boolean bool);

    /**
     * Unlike the other boolean-taking methods, SR and SC return an int rather than void.
     */
    public static native int SR(boolean bool);

    public static native int GFT();

    public static native void SFT(int value);

    public static native boolean GFD();

    public static native void SFD(boolean bool);

    public static native int GFS();

    public static native void SFS(int value);

    public static native String GIMGURL();

    public static native void IMGURL(String value);

    public static native boolean FT();

    public static native void FTS();

    public static native boolean FTG();

    public static native boolean FO();

    public static native boolean SN(int value);

    public static native void SASA(int value);

    public static native int ASA();

    public static native boolean GFTL1();

    public static native void SFTL1(boolean bool);

    public static native String GFEDTL1();

    public static native void SFEDTL1(String settype);

    public static native boolean GFTL2();

    public static native void SFTL2(boolean bool);

    public static native String GFEDTL2();

    public static native void SFEDTL2(String settype);

    public static native String GCLICK();

    public static native void CLICK(String settype);

    public static native String GBNRCLR();

    public static native void BNRCLR(String settype);

    public static native String GTXTCLR();

    public static native void TXTCLR(String settype);

    public static native boolean GTST();

    public static native void STST(boolean bool);

    public static native String GTURI();

    public static native void STURI(String settype);

    public static native String GLMD();

    public static native void LMD(String settype);

    /**
     * Besides FTS, MD is the only no-argument void method here.
     */
    public static native void MD();

    public static native boolean GEDTLS();

    public static native void SEDTLS(boolean bool);

    public static native String GOFI();

    public static native void OFI(String settype);

    public static native boolean GLST();

    public static native void SLST(boolean bool);

    public static native boolean GNIS();

    /**
     * The opened handler passes true here only when a tapped notification's type is non-empty,
     * just before it starts the splash screen.
     */
    public static native void SNIS(boolean bool);

    public static native int GLP();

    public static native void SLP(int value);

    public static native String GMENABLE();

    public static native void MENABLE(String settype);

    public static native String GENABLE();

    public static native void ENABLE(String settype);

    public static native String GTYPE();

    public static native void TYPE(String settype);

    public static native String GNT();

    /**
     * Receives that same non-empty type string from the opened handler, after the title has gone
     * to N.M.
     */
    public static native void SNT(String settype);

    public static native String GLINK();

    public static native void LINK(String settype);

    public static native String GAID();

    public static native void AID(String settype);

    public static native String GRDN();

    public static native void RDN(String settype);

    public static native String GUSER();

    public static native void USER(String settype);

    public static native int GP();

    public static native void SP(int value);

    public static native boolean UH();

    public static native void XH(int value);

    public static native void XW(int value);

    public static native void UV(boolean value);

    public static native boolean MS();

    public static native int GSONP();

    public static native void SSONP(int value);

    public static native int SC(boolean bool);

    public static native boolean TN();

    public static native void IO(String settype);

    public static native void NT(boolean bool);
}
