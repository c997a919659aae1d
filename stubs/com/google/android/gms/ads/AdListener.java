// Stand-in for the Google Mobile Ads SDK's AdListener: banner and native load events.
package com.google.android.gms.ads;

/**
 * This stub has only the load events, while the SDK's AdListener also reports opens, closes,
 * clicks and impressions.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
