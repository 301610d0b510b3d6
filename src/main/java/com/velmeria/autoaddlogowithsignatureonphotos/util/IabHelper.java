package com.velmeria.autoaddlogowithsignatureonphotos.util;

/**
 * Describes the in-app billing response codes for IabResult.
 */
public class IabHelper {

    // Play Billing response codes 0..8.
    private static final String[] BILLING_MESSAGES = {
            "0:OK",
            "1:User Canceled",
            "2:Unknown",
            "3:Billing Unavailable",
            "4:Item unavailable",
            "5:Developer Error",
            "6:Error",
            "7:Item Already Owned",
            "8:Item not owned"
    };

    // The helper's own codes, -1001 downwards.
    private static final String[] HELPER_MESSAGES = {
            "-1001:Remote exception during initialization",
            "-1002:Bad response received",
            "-1003:Purchase signature verification failed",
            "-1004:Send intent failed",
            "-1005:User cancelled",
            "-1006:Unknown purchase response",
            "-1007:Missing token",
            "-1008:Unknown error",
            "-1009:Subscriptions not available",
            "-1010:Invalid consumption attempt"
    };

    /**
     * Returns "code:description"; a code outside both tables is "code:Unknown" or, at -1000 and
     * below, "code:Unknown IAB Helper Error".
     */
    public static String getResponseDesc(int code) {
        if (code <= -1000) {
            int index = -1001 - code;
            if (index >= 0 && index < HELPER_MESSAGES.length) {
                return HELPER_MESSAGES[index];
            }
            return code + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= BILLING_MESSAGES.length) {
            return code + ":Unknown";
        }
        return BILLING_MESSAGES[code];
    }
}
