/* Stand-in for Google Mobile Ads, an ad service that can't be had here: every load answers no fill. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
