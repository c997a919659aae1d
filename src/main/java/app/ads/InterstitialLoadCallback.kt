package app.ads

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

/**
 * Callback for Interstitial ad loading
 */
class InterstitialLoadCallback(private val context: Context) : AdManagerInterstitialAdLoadCallback() {

    /**
     * The field must be set first, because setInterstitialCallback reads it.
     */
    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
        // ✅ Ad successfully loaded

        // ✅ Save loaded ad to global variable
        AdsManager.interstitialAd = interstitialAd

        // ✅ Set the full-screen content callback
        AdsManager.setInterstitialCallback(context)
    }

    /**
     * No retry happens here. The next loadInterstitialAd call requests again.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // ❌ Ad failed to load

        // ✅ Clear the global interstitial ad
        AdsManager.interstitialAd = null
    }
}
