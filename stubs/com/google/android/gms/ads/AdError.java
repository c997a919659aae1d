// Stand-in for the Google Mobile Ads SDK's AdError: the stand-in ads never fail, so it carries nothing.
package com.google.android.gms.ads;

public class AdError {
}
