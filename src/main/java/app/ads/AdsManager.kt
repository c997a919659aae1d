/*
 * Loads Google Ad Manager banner, medium rectangle, native and interstitial ads into the screens
 * that call it, or shows a demo banner filled from the text returned by FileHelper.readDataFile.
 * Every entry point reads flags from AppPref. "isStatusChanged" selects the demo banner, and
 * interstitials have no demo path. Otherwise real ads need both "IS_FROM_PLAY_STORE" and
 * "ADS_CONSENT_SET_KEY", and "SHOW_NON_PERSONALIZE_ADS_KEY" adds the npa extra. The interstitial
 * and native ad live in shared fields that the listener classes fill and clear. showInterstitialAd
 * does nothing until a loadInterstitialAd request has finished and stored an ad.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.cyvelia.big.keyboard.R
import com.cyvelia.big.keyboard.application.BaseApplication
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.gson.Gson

/**
 * Being an object, one instance and one pair of ad fields exist for the whole process, shared by
 * every screen that calls it.
 */
object AdsManager {

    // This saves the Interstitial Ad object so the app doesn't lose it.
    internal var interstitialAd: AdManagerInterstitialAd? = null

    // This saves the Native Ad object so the app doesn't lose it.
    internal var nativeAd: NativeAd? = null

    /**
     * Picks one of three outcomes in order: the demo banner when "isStatusChanged" is true, a real
     * adaptive banner when the install and consent flags are both true, or nothing. frame may be
     * null only on the ad path; the demo path unwraps it with !! and throws.
     */
    fun loadBannerAd(frame: ViewGroup?, context: Context) {
        // Check if we have to show the demo banner instead of a normal ad
        if (AppPref.getInstance(context).getValue("isStatusChanged",false)) {
            // Create the demo banner view from XML
            val inflater = LayoutInflater.from(context)
            val adView = inflater.inflate(R.layout.layout_demo_banner, frame, false)
            frame!!.removeAllViews() // Replace what an earlier call added
            frame.addView(adView) // Add it to the screen

            // Function to fill in the logo, text, and click actions
            bindDemoBanner(adView, context)
            frame.visibility = View.VISIBLE // Make it visible
        }

        // Normal Ad Manager Ad Logic
        else if (AppPref.getInstance(context).getValue("IS_FROM_PLAY_STORE",false)
        ) {
            if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY",false)) {

                // A frame that already has children gets no new request, so repeated calls on the
                // same screen load one banner. This also means a frame still holding the demo
                // banner keeps it.
                if (frame != null && frame.childCount == 0) {
                    // Create a new AdView (like a mini TV screen for ads)
                    val adView = AdManagerAdView(context)
                    frame.addView(adView) // Add it to our app's layout

                    // Auto-calculate the perfect ad size based on screen width
                    val adSize = getAdaptiveBannerSize(context)
                    adView.setAdSize(adSize)
                    adView.adUnitId = BaseApplication.getInstance().adCodeModel.adxbanner

                    // Check if user wants only Privacy (Non-personalized) ads
                    val shouldShowNonPersonalizeAds: Boolean =
                        AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY",false)

                    val adRequest: AdManagerAdRequest

                    // The npa branch and the standard branch differ only in the extras bundle. The
                    // flag is read on every call, so a changed preference takes effect on the next
                    // request.
                    if (shouldShowNonPersonalizeAds) {
                        val extras = Bundle()
                        extras.putString("npa", "1") // "npa" requests non-personalized ads
                        adRequest = AdManagerAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                            .build()
                    }
                    // Standard request ("Normal Ad mode")
                    else {
                        adRequest = AdManagerAdRequest.Builder().build()
                    }

                    adView.loadAd(adRequest)
                    // loadAd returns before the result arrives, so the listener set here still
                    // gets onAdLoaded. There it makes frame visible if consent is still given.
                    adView.adListener = BannerAdListener(context, frame)
                }
            }
        }
    }

    /**
     * Returns an anchored adaptive size whose width is the screen width in dp, truncated. For
     * example, 1080 px at density 2.75 gives 392.7, so 392 dp, and the SDK picks the matching
     * height for the current orientation.
     */
    private fun getAdaptiveBannerSize(context: Context): AdSize {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics) // Get the screen height/width

        val density = outMetrics.density
        val adWidthPixels = outMetrics.widthPixels

        // Full screen width in dp
        val adWidth = (adWidthPixels/density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    /**
     * Same flag order and empty-frame guard as loadBannerAd, but with the fixed medium rectangle
     * size, the adxrectbanner unit and RectangleBannerAdListener.
     */
    fun loadRectangleBannerAd(frame: ViewGroup?, context: Context) {
        if (AppPref.getInstance(context).getValue("isStatusChanged",false)) {
            val inflater = LayoutInflater.from(context)
            val adView = inflater.inflate(R.layout.layout_demo_banner, frame, false)
            frame!!.removeAllViews()
            frame.addView(adView)
            bindDemoBanner(adView, context)
            frame.visibility = View.VISIBLE
        }else if (AppPref.getInstance(context).getValue("IS_FROM_PLAY_STORE",false)
        ) {
            if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY",false)) {

                if (frame != null && frame.childCount == 0) {
                    val adView = AdManagerAdView(context)
                    frame.addView(adView)
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE) // 300x250 size for IAB rectangles
                    adView.adUnitId = BaseApplication.getInstance().adCodeModel.adxrectbanner
                    val adRequest: AdManagerAdRequest
                    val shouldShowNonPersonalizeAds: Boolean = AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY",false)

                    if (shouldShowNonPersonalizeAds) {
                        val extras = Bundle()
                        extras.putString("npa", "1")
                        adRequest = AdManagerAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                            .build()
                    } else {
                        adRequest = AdManagerAdRequest.Builder().build()
                    }

                    adView.loadAd(adRequest)
                    adView.adListener = RectangleBannerAdListener(
                        context,
                        frame,
                    )
                }
            }
        }
    }

    /**
     * Returns the shared field as is; it stays null until NativeAdLoadListener has stored an ad.
     */
    fun getNativeAd(): NativeAd? {
        return nativeAd
    }

    /**
     * A null or empty url does nothing. Any exception from parsing or starting the activity is
     * caught and dropped, so a failed open leaves the screen unchanged.
     */
    internal fun startViewIntent(url: String?, context: Context) {
        if (!TextUtils.isEmpty(url)) {
            try {
                val intent = Intent(Intent.ACTION_VIEW) // Basic Intent to view the url

                // Parse the url string into a Uri
                intent.data = Uri.parse(url)

                // Open the url
                context.startActivity(intent)
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Precondition: interstitialAd must already be set, since it is unwrapped with !!.
     * InterstitialLoadCallback calls this right after storing a loaded ad.
     */
    internal fun setInterstitialCallback(context: Context) {

        // Create callback to listen for when the ad is shown or closed
        interstitialAd!!.fullScreenContentCallback = InterstitialContentCallback(context)
    }

    /**
     * Fills the inflated demo layout from the JSON text returned by FileHelper.readDataFile,
     * parsed into AdDataResponse. The five views must exist in the layout, and changeStatus and
     * its buttonText must be non-null, or the !! unwraps throw.
     */
    private fun bindDemoBanner(view: View, context: Context) {
        val rlMain = view.findViewById<RelativeLayout>(R.id.rlMain)!!
        val ivAdsLogo = view.findViewById<ImageView>(R.id.ivLogo)!!
        val tvDescription = view.findViewById<AppCompatTextView>(R.id.tvDescription)!!
        val tvName = view.findViewById<AppCompatTextView>(R.id.tvName)!!
        val tvNavigate = view.findViewById<AppCompatTextView>(R.id.tvNavigate)!!

        val data = FileHelper.readDataFile(context)
        val adDataResponse = Gson().fromJson(data, AdDataResponse::class.java)

        val changeStatus = adDataResponse.changeStatus
        try {
            // Errors thrown while starting the logo load are caught and printed rather than passed
            // to the caller.
            Glide.with(context).load(changeStatus!!.appLogo).into(ivAdsLogo)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        tvDescription.text = changeStatus!!.description
        // The button text may hold a name and an action label separated by "##"
        val buttonParts = changeStatus.buttonText!!.split("##")
        // Example: "Name##Open" gives tvName "Name" and tvNavigate "Open". "Open" or "a##b##c" do
        // not split into exactly two parts, so the whole text goes to tvNavigate and tvName keeps
        // its layout text.
        if (buttonParts.size == 2) {
            tvName.text = buttonParts[0]
            tvNavigate.text = buttonParts[1]
        } else {
            tvNavigate.text = changeStatus.buttonText
        }

        // A click anywhere on the banner opens changeStatus.playStoreUrl through startViewIntent.
        rlMain.setOnClickListener(PlayStoreClickListener(adDataResponse, context))
    }

    /**
     * Registers each asset view by id on the NativeAdView, then fills it from the ad; nativeAd
     * must be non-null. A missing body or call to action hides its view with INVISIBLE, so its
     * space stays. A missing icon, price, store, rating or advertiser uses GONE, which collapses
     * the view.
     */
    internal fun bindNativeAdView(nativeAd: NativeAd?, adView: NativeAdView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media))
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd!!.headline

        if (nativeAd.mediaContent != null) adView.mediaView?.setMediaContent(nativeAd.mediaContent)

        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as AppCompatTextView).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView?.visibility = View.GONE
        } else {
            adView.priceView?.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView?.visibility = View.GONE
        } else {
            adView.storeView?.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView?.visibility = View.GONE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView?.visibility = View.GONE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }

        // Attached last, after all asset views are registered and filled, so the view is tied to
        // this ad with its final content.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Has no demo branch. The early return stops a second request once an ad is stored. However,
     * interstitialAd stays null while a load is in flight, so two calls before the callback each
     * send a request. The result is stored by InterstitialLoadCallback.
     */
    fun loadInterstitialAd(context: Context) {
        // Check install source and consent first
        if (AppPref.getInstance(context).getValue("IS_FROM_PLAY_STORE",false)
        ) {
            if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY",false)) {

                // Only load a new ad if we don't have one ready already
                if (interstitialAd != null) {
                    return
                }

                // Setup privacy settings (non-personalized if selected)
                val shouldShowNonPersonalizeAds: Boolean =
                    AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY",false)
                val adRequest: AdManagerAdRequest

                if (shouldShowNonPersonalizeAds) {
                    val extras = Bundle()
                    extras.putString("npa", "1")
                    adRequest = AdManagerAdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                        .build()
                } else {
                    adRequest = AdManagerAdRequest.Builder().build()
                }

                // Load the Interstitial Ad in the background
                AdManagerInterstitialAd.load(
                    context, BaseApplication.getInstance().adCodeModel.adxinterstitial,
                    adRequest, InterstitialLoadCallback(context)
                )
            }
        }
    }

    /**
     * Does nothing when no ad has loaded or when the flags are false at show time. After showing,
     * InterstitialContentCallback clears the field and starts the next load; a failure to show
     * only clears it.
     */
    fun showInterstitialAd(context: Activity) {
        if (AppPref.getInstance(context).getValue("IS_FROM_PLAY_STORE",false)
        ) {
            if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY",false)) {
                if (interstitialAd != null) {
                    interstitialAd!!.show(context)
                }
            }
        }
    }

    /**
     * Unlike the banners, there is no empty-container guard, so each call sends a new request. On
     * success, NativeAdLoadListener inflates the big or inside layout per isBig, destroys the
     * previous native ad and replaces the container's children. EmptyAdListener ignores failures,
     * so the container is left as it was.
     */
    fun loadNativeAd(flNativeAdView: FrameLayout, isBig: Boolean, context: Activity) {
        if (AppPref.getInstance(context).getValue("isStatusChanged",false)) {
            val inflater = LayoutInflater.from(context)
            val adView = inflater.inflate(R.layout.layout_demo_banner, flNativeAdView, false)
            flNativeAdView.removeAllViews()
            flNativeAdView.addView(adView)
            bindDemoBanner(adView, context)
            flNativeAdView.visibility = View.VISIBLE
        } else if (AppPref.getInstance(context).getValue("IS_FROM_PLAY_STORE",false)
        ) {
            if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY",false)) {
                val builder: AdLoader.Builder =
                    AdLoader.Builder(context, BaseApplication.getInstance().adCodeModel.adxnative)
                builder.forNativeAd(NativeAdLoadListener(context, isBig, flNativeAdView))

                // Video assets start muted, and the request asks for custom mute-this-ad handling.
                val videoOptions: VideoOptions = VideoOptions.Builder().setStartMuted(true).build()

                val adOptions: NativeAdOptions =
                    NativeAdOptions.Builder().setVideoOptions(videoOptions)
                        .setRequestCustomMuteThisAd(true).build()

                builder.withNativeAdOptions(adOptions)

                val adLoader: AdLoader = builder.withAdListener(EmptyAdListener()).build()

                val shouldShowNonPersonalizeAds: Boolean =
                    AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY",false)
                val adRequest: AdManagerAdRequest

                if (shouldShowNonPersonalizeAds) {
                    val extras: Bundle = Bundle()
                    extras.putString("npa", "1")
                    adRequest = AdManagerAdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
                } else {
                    adRequest = AdManagerAdRequest.Builder().build()
                }

                adLoader.loadAd(adRequest)
            }
        }
    }

}
