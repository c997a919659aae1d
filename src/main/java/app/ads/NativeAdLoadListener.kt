package app.ads

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.common.module.storage.AppPref
import com.cyvelia.big.keyboard.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Shows a freshly loaded native ad in layout, replacing the native ad that AdsManager held.
 */
internal class NativeAdLoadListener(private val activity: Activity,
                                    private val isBig: Boolean,
                                    private val layout: FrameLayout
) : NativeAd.OnNativeAdLoadedListener {
    /**
     * Consent is checked again on delivery. Without it the new ad is neither stored nor shown.
     */
    override fun onNativeAdLoaded(ad: NativeAd) {

        // --- Stop here if no consent to show ads was given by the user ---
        if (AppPref.getInstance(activity)
                .getValue("ADS_CONSENT_SET_KEY",false)
        ) {

            // Declare the visual design slot
            val adView: NativeAdView

            // Check if we should inflate the big design
            if (isBig) {
                adView = activity.getLayoutInflater()
                    .inflate(R.layout.ad_unified_big, null) as NativeAdView
            }
            // Use the small inline design instead
            else {
                adView = activity.getLayoutInflater()
                    .inflate(R.layout.ad_unified_inside, null) as NativeAdView
            }

            // Destroy the old ad before keeping the new one
            if (AdsManager.getNativeAd() != null) {
                // The previous ad is destroyed before being replaced so its resources are
                // released; AdsManager keeps only one native ad.
                AdsManager.getNativeAd()!!.destroy()
            }

            // Save the newly downloaded ad in our system
            AdsManager.nativeAd = ad

            // Pour all the ad info into our visual layout
            AdsManager.bindNativeAdView(AdsManager.getNativeAd(), adView)

            // Show this finalized layout back to the user!
            layout.visibility = View.VISIBLE
            // Clears the demo banner or an earlier ad so the frame holds a single child.
            layout.removeAllViews()

            layout.addView(adView)
        }
    }
}
