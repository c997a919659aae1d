package app.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

// This is a simple listener that ignores all ad updates and results
class EmptyAdListener : AdListener() {
    /**
     * Native load failures end here; nothing is retried or hidden.
     */
    override fun onAdFailedToLoad(loadAdError : LoadAdError) {
        // Do nothing
    }

    override fun onAdLoaded() {
        // Do nothing
    }
}
