/*
 * Extension functions that fill banner, medium-rectangle, native and interstitial ad slots for
 * screens. Each one reads the ad configuration from BaseApplication. An adtype of "Adx", in any
 * case, hands the whole job to AdsManager. Otherwise, when the "isStatusChanged" preference is
 * set, the banner and native slots show a local promo banner built from a JSON data file. Real
 * Google Mobile Ads requests go out only when both IS_FROM_PLAY_STORE and ADS_CONSENT_SET_KEY are
 * true. Two file-level fields are shared by every caller: one holds the single cached interstitial
 * and the other the native ad on screen, so loadInterstitial must finish before
 * displayInterstitial has anything to show.
 */
@file:JvmName("AdHelperKt")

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
import com.common.module.model.ChangeStatus
import com.common.module.storage.AppPref
import com.cyvelia.big.keyboard.R
import com.cyvelia.big.keyboard.application.BaseApplication
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.gson.Gson

/**
 * The one interstitial ready to show, shared by loadInterstitial, displayInterstitial and the
 * full-screen callback; null means none is loaded or the last one was used up.
 */
private var interstitialAd: InterstitialAd? = null
/**
 * Native ad currently attached to a view; it is kept so it can be destroyed when the next native
 * ad replaces it, whichever container that one goes into.
 */
private var nativeAd: NativeAd? = null

/**
 * Converts the screen width from pixels to dp, because the adaptive size API takes dp; for example
 * 1080 px at density 3.0 gives 360, and the SDK returns an anchored banner size for a 360 dp width
 * in the current orientation.
 */
private fun getAdSize(context: Context): AdSize {
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    val display = windowManager.defaultDisplay
    display.getMetrics(outMetrics)
    val density = outMetrics.density
    val adWidthPixels = outMetrics.widthPixels.toFloat()
    val adWidth = (adWidthPixels / density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
}

fun Context.displayBanner(adContainer: ViewGroup?){
    val adCodes = BaseApplication.getInstance().adCodeModel
    if (adCodes.adtype.equals("Adx", true)) {
        AdsManager.loadBannerAd(adContainer, this)
    } else {
        // Demo mode wins over a real request and ignores the Play Store and consent flags.
        if(AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            val view = LayoutInflater.from(this).inflate(R.layout.layout_demo_banner, adContainer, false)
            // The demo path needs a non-null container. It replaces what an earlier call added.
            adContainer!!.removeAllViews()
            adContainer.addView(view)
            populateDemoBanner(this, view)
            adContainer.visibility = View.VISIBLE
        } else {
            // The childCount check stops repeated calls from stacking or reloading banners, so a
            // container that already holds any view, including an earlier demo banner, is left as
            // it is.
            if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)
                && AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false) && adContainer != null && adContainer.childCount == 0
            ) {
                val adView = AdView(this)
                val extras = Bundle()
                // The npa extra is built every time but is attached only when
                // SHOW_NON_PERSONALIZE_ADS_KEY is true; without that flag a plain request is sent.
                extras.putString("npa", "1")
                adView.adSize = getAdSize(this)
                adView.adUnitId = adCodes.banner
                adContainer.removeAllViews()
                adContainer.addView(adView)
                // The container is shown before the ad arrives; the listener below sets visibility
                // again on load but does nothing on failure.
                adContainer.visibility = View.VISIBLE
                val adRequest: AdRequest = if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                    AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
                } else {
                    AdRequest.Builder().build()
                }
                adView.loadAd(adRequest)
                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        adContainer.visibility = View.VISIBLE
                        super.onAdLoaded()
                    }
                }
            }
        }
    }

}

/**
 * Starts an asynchronous interstitial load and returns at once; the result lands in the shared
 * field, not in a return value, so callers must not expect an ad right after this call.
 */
fun Context.loadInterstitial(){
    val adCodes = BaseApplication.getInstance().adCodeModel
    if(adCodes.adtype.equals("Adx", true)){

        AdsManager.loadInterstitialAd(this)
    }else {
        if (AppPref.getInstance(this)
                .getValue("IS_FROM_PLAY_STORE", false) && AppPref.getInstance(
                this
            ).getValue("ADS_CONSENT_SET_KEY", false)
        ) {
            // An ad is already cached, so no second request is started; the slot is cleared once
            // that ad has been shown or has failed to show.
            if (interstitialAd != null) {
                return
            }
            val extras = Bundle()
            extras.putString("npa", "1")
            val adRequest: AdRequest = if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                AdRequest.Builder().addNetworkExtrasBundle(
                    AdMobAdapter::class.java,
                    extras
                ).build()
            } else {
                AdRequest.Builder().build()
            }
            // On success the ad is stored and gets its full-screen callback; on failure the slot
            // stays null, and nothing here retries.
            InterstitialAd.load(
                this,
                adCodes.interstitial,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                        // Must run after the field is set, because the registration reads the
                        // shared field rather than the ad passed in.
                        this@loadInterstitial.registerCallBackForInterstitialAd()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        interstitialAd = null
                    }

                }
            )
        }
    }
}

/**
 * Shows the cached interstitial if one is ready and otherwise does nothing; it never starts a load
 * itself, so a screen that calls this before loadInterstitial has completed shows no ad.
 */
fun Activity.displayInterstitial() {
    val adCodes = BaseApplication.getInstance().adCodeModel
    if(adCodes.adtype.equals("Adx", true)){

        AdsManager.showInterstitialAd(this)
    }else{
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)
            && AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)
        ) {
            if (interstitialAd != null) {
                interstitialAd!!.show(this)
            }
        }
    }
}

/**
 * Same flow as displayBanner but with a fixed 300x250 size and the rectbanner unit. The demo view
 * is inflated with currentActivity while preferences and the AdView use the receiver. There is no
 * childCount guard here, so every call replaces the container's content and sends a new request.
 */
fun Context.displayRectangleBanner(adContainer: ViewGroup?, currentActivity: Context?){
    val adCodes = BaseApplication.getInstance().adCodeModel
    if(adCodes.adtype.equals("Adx", true)){

        AdsManager.loadRectangleBannerAd(adContainer, this)

    }else {
        if(AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            val view = LayoutInflater.from(currentActivity).inflate(R.layout.layout_demo_banner, adContainer, false)
            adContainer!!.removeAllViews()
            adContainer.addView(view)
            populateDemoBanner(this, view)
            adContainer.visibility = View.VISIBLE
        } else {
            if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)
                && AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false) && adContainer != null
            ) {
                val adView = AdView(this)
                val extras = Bundle()
                extras.putString("npa", "1")
                // Unlike the adaptive banner, the container is not made visible yet; it appears
                // only from onAdLoaded below.
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
                adView.adUnitId = adCodes.rectbanner
                adContainer.removeAllViews()
                adContainer.addView(adView)
                val adRequest: AdRequest = if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                    AdRequest.Builder().addNetworkExtrasBundle(
                        AdMobAdapter::class.java,
                        extras
                    ).build()
                } else {
                    AdRequest.Builder().build()
                }
                adView.loadAd(adRequest)
                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        // Consent is read again when the response arrives, so the container stays
                        // hidden if the flag was cleared while the request was pending.
                        if (AppPref.getInstance(currentActivity).getValue(
                                "ADS_CONSENT_SET_KEY",
                                false
                            )
                        ) {
                            adContainer.visibility = View.VISIBLE
                        }
                        super.onAdLoaded()
                    }
                }
            }
        }
    }
}

/**
 * isBigNative picks between the ad_unified_big and ad_unified_inside layouts. In demo mode the
 * flNativeAdView gets the same promo banner as the other slots; otherwise a native ad is requested
 * under the same Play Store and consent conditions.
 */
fun Activity.displayNativeAd(flNativeAdView: FrameLayout, isBigNative : Boolean){
    val adCodes = BaseApplication.getInstance().adCodeModel
    if(adCodes.adtype.equals("Adx", true)){
        AdsManager.loadNativeAd(flNativeAdView, isBigNative, this)
    }else {
        val appPref = AppPref.getInstance(this)
        if(appPref.getValue("isStatusChanged", false)) {
            val view = LayoutInflater.from(this).inflate(R.layout.layout_demo_banner, flNativeAdView, false)
            flNativeAdView.removeAllViews()
            flNativeAdView.addView(view)
            populateDemoBanner(this, view)
            flNativeAdView.visibility = View.VISIBLE
        } else if (appPref.getValue("IS_FROM_PLAY_STORE", false) && appPref.getValue("ADS_CONSENT_SET_KEY", false)) {
            val adLoaderBuilder = AdLoader.Builder(this, adCodes.native)
            // Runs when an ad arrives; if consent was withdrawn in the meantime the ad is dropped
            // and the container is not touched.
            adLoaderBuilder.forNativeAd { ad ->
                if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
                    val adView: NativeAdView = if (isBigNative)
                        layoutInflater.inflate(R.layout.ad_unified_big, null) as NativeAdView
                    else
                        layoutInflater.inflate(R.layout.ad_unified_inside, null) as NativeAdView
                    // The previous native ad is destroyed before the shared field is overwritten;
                    // otherwise it would lose its last reference without being released.
                    nativeAd?.destroy()
                    nativeAd = ad
                    nativeAd?.let { populateNativeAdView(it, adView) }
                    flNativeAdView.visibility = View.VISIBLE
                    flNativeAdView.removeAllViews()
                    flNativeAdView.addView(adView)
                }
            }
            val videoOptions =
                VideoOptions.Builder().setStartMuted(true).build()
            adLoaderBuilder.withNativeAdOptions(
                NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            )
            val adLoader =
                adLoaderBuilder.withAdListener(object : AdListener() {
                    // Load failures are ignored, so the container keeps whatever content and
                    // visibility it had.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    }
                }).build()
            val extras = Bundle()
            extras.putString("npa", "1")
            val adRequest: AdRequest =
                if (appPref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                    AdRequest.Builder().addNetworkExtrasBundle(
                        AdMobAdapter::class.java,
                        extras
                    ).build()
                } else {
                    AdRequest.Builder().build()
                }
            adLoader.loadAd(adRequest)
        }
    }

}

/**
 * Binds each asset view by ID, then fills or hides every optional asset. Body and call-to-action
 * become INVISIBLE when absent, keeping their layout space, while icon, price, store, rating and
 * advertiser become GONE and collapse. The headline is set with no null check, and the layouts
 * must contain each ID with the view type cast to here.
 */
private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
    adView.mediaView = adView.findViewById(R.id.ad_media)
    adView.headlineView = adView.findViewById(R.id.ad_headline)
    adView.bodyView = adView.findViewById(R.id.ad_body)
    adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
    adView.iconView = adView.findViewById(R.id.ad_app_icon)
    adView.priceView = adView.findViewById(R.id.ad_price)
    adView.starRatingView = adView.findViewById(R.id.ad_stars)
    adView.storeView = adView.findViewById(R.id.ad_store)
    adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
    (adView.headlineView as TextView).text = nativeAd.headline
    if (nativeAd.body == null) {
        adView.bodyView?.visibility = View.INVISIBLE
    } else {
        adView.bodyView?.visibility = View.VISIBLE
        (adView.bodyView as TextView).text = nativeAd.body
    }
    val callToAction = nativeAd.callToAction
    if (callToAction == null) {
        adView.callToActionView?.visibility = View.INVISIBLE
    } else {
        adView.callToActionView?.visibility = View.VISIBLE
        (adView.callToActionView as AppCompatTextView).text = callToAction
    }
    val icon = nativeAd.icon
    if (icon == null) {
        adView.iconView?.visibility = View.GONE
    } else {
        (adView.iconView as ImageView).setImageDrawable(icon.drawable)
        adView.iconView?.visibility = View.VISIBLE
    }
    val price = nativeAd.price
    if (price == null) {
        adView.priceView?.visibility = View.GONE
    } else {
        adView.priceView?.visibility = View.VISIBLE
        (adView.priceView as TextView).text = price
    }
    val store = nativeAd.store
    if (store == null) {
        adView.storeView?.visibility = View.GONE
    } else {
        adView.storeView?.visibility = View.VISIBLE
        (adView.storeView as TextView).text = store
    }
    val starRating = nativeAd.starRating
    if (starRating == null) {
        adView.starRatingView?.visibility = View.GONE
    } else {
        (adView.starRatingView as RatingBar).rating = starRating.toFloat()
        adView.starRatingView?.visibility = View.VISIBLE
    }
    if (nativeAd.advertiser == null) {
        adView.advertiserView?.visibility = View.GONE
    } else {
        (adView.advertiserView as TextView).text = nativeAd.advertiser
        adView.advertiserView?.visibility = View.VISIBLE
    }
    // Assigned last, after every asset view is registered and filled, so the SDK binds the ad to
    // the finished views.
    adView.nativeAd = nativeAd
}

/**
 * Attaches callbacks to whatever interstitial is cached right now; if the slot is null nothing is
 * registered. Both the failure and the shown callbacks empty the slot, and only the shown one
 * starts the next load; dismissal does nothing.
 */
fun Context.registerCallBackForInterstitialAd(){
    interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError
        ) {
            // The ad cannot be shown again; clearing the slot lets the next load replace it.
            interstitialAd = null
        }

        override fun onAdShowedFullScreenContent() {
            // The shown ad is used up; preload the next one
            interstitialAd = null
            // Preloads the next interstitial so a later displayInterstitial can find one; because
            // the slot was cleared on the line above, the null check in loadInterstitial lets the
            // request through.
            this@registerCallBackForInterstitialAd.loadInterstitial()
        }
    }
}

/**
 * An empty URL is skipped. Any exception from parsing or starting the activity, such as no app
 * handling the link, is swallowed, so a tap on the promo banner may do nothing.
 */
private fun startViewIntent(context: Context, url: String){
        if(!TextUtils.isEmpty(url)){
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            } catch (ex: Exception) {
                // Failures to open the link are ignored
            }
        }
}

/**
 * Fills the demo banner view. On every call it parses the text from FileHelper.readDataFile with
 * Gson into AdDataResponse. Missing view IDs throw through the double-bang calls. A null change
 * status leaves the logo load with a null model and the description empty.
 */
private fun populateDemoBanner(context: Context, view: View) {
    val rlMain = view.findViewById<RelativeLayout>(R.id.rlMain)!!
    val ivAppLogo = view.findViewById<ImageView>(R.id.ivLogo)!!
    val tvDescription = view.findViewById<AppCompatTextView>(R.id.tvDescription)!!
    val tvTop = view.findViewById<AppCompatTextView>(R.id.tvName)!!
    val tvBottom = view.findViewById<AppCompatTextView>(R.id.tvNavigate)!!
    val parsedData: AdDataResponse = Gson().fromJson(FileHelper.readDataFile(context), AdDataResponse::class.java)
    val changeStatus: ChangeStatus? = parsedData.getChangeStatus()
    try {
        // Only a Glide failure is caught here, so the text fields and the click handler are still
        // set up when the logo cannot load.
        Glide.with(context).load(changeStatus?.getAppLogo()).into(ivAppLogo)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    tvDescription.text = changeStatus?.getDescription()
    // Button text may hold "name##action"; otherwise it is shown as a whole
    val buttonText = changeStatus?.getButtonText()
    if (buttonText != null) {
        // For "Keyboard##Install" the split gives two parts, so the top shows "Keyboard" and the
        // bottom shows "Install". For "Install" or "A##B##C" the part count is not 2, and the
        // whole text goes to the bottom while the top keeps its layout text. For "Keyboard##" the
        // trailing empty part is dropped, leaving one part, so the whole string is shown.
        val parts = buttonText.split(Regex("##")).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (parts.size == 2) {
            tvTop.text = parts[0]
            tvBottom.text = parts[1]
        } else {
            tvBottom.text = buttonText
        }
    } else {
        tvBottom.text = null
    }
    rlMain.setOnClickListener {
        // The URL is read when the banner is tapped, from the data parsed in this call; a missing
        // change status or URL makes the tap do nothing.
        parsedData.getChangeStatus()?.getPlayStoreUrl()?.let { startViewIntent(context, it) }
    }
}
