// Small stand-in for Google Mobile Ads' AdRequest: an empty request; no ad network is reached.
package com.google.android.gms.ads;

public final class AdRequest {

    /** Error code that the stand-in loads report: the network could not be reached. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
