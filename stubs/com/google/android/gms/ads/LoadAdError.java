/* Stand-in for Google Mobile Ads' load error (see AdRequest); every load here fails with no fill. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
