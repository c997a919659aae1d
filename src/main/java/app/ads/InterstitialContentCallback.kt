package app.ads

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * context is the one given to loadInterstitialAd and is reused to preload the next ad.
 */
class InterstitialContentCallback(private val context: Context) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        // --- Callback for when the interstitial is no longer visible ---
        // (Currently no specific action is taken here)
    }

    /**
     * An ad that failed to show is cleared, so the next loadInterstitialAd replaces it.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // --- Callback for when the interstitial fails to show ---
        AdsManager.interstitialAd = null
    }

    /**
     * Clearing on show rather than on dismissal lets the next ad load while this one is on screen.
     * A shown interstitial is not shown again.
     */
    override fun onAdShowedFullScreenContent() {
        // --- Callback for when the interstitial is successfully displayed ---

        // --- Clear the current interstitial ad so a new one can be loaded next time ---
        AdsManager.interstitialAd = null

        // --- Preload the next interstitial ad to minimize loading delay in future ---
        AdsManager.loadInterstitialAd(context)
    }

}
