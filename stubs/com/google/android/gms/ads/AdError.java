/* Stand-in for Google Mobile Ads' error (see AdRequest). */
package com.google.android.gms.ads;

public class AdError {
}
