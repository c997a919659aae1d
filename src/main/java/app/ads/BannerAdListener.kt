package app.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdListener

/**
 * Reveals the banner frame when an ad loads. Consent is checked again at that moment; without it
 * the frame keeps its visibility.
 */
class BannerAdListener (
    private val context: Context,

    // The layout that holds the ad banner
    private val group: ViewGroup

) : AdListener() {

    // Called when the ad content was loaded successfully
    override fun onAdLoaded() {
        // Only show the banner if the user gave ads consent
        if(AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY",false)) {
            group.visibility = View.VISIBLE
        }

        super.onAdLoaded() // Follow default protocol for success
    }
}
