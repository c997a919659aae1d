/*
 * Keeps one app open ad in memory and shows it over whichever activity was most recently started
 * or resumed. The constructor registers the manager for activity lifecycle callbacks, which keep
 * currentActivity current. Both loadAd and showAd return at once unless all three gate flags are
 * true. When no fresh ad is cached, showAd falls back to loadAd, and dismissing a shown ad clears
 * the cache and starts the next load. The cached ad and the showing flag live in the companion
 * object and are shared across instances, while loadTime belongs to each instance.
 */
package ads.lifecycle

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cyvelia.big.keyboard.application.BaseApplication
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

/**
 * Use getInstance or getOrCreate rather than the constructor, because each construction registers
 * another set of lifecycle callbacks.
 */
class AppOpenAdManager(
    private val application: BaseApplication
) : Application.ActivityLifecycleCallbacks {

    private var currentActivity: Activity? = null
    /**
     * Epoch milliseconds of the last successful load; 0 until the first load completes.
     */
    private var loadTime: Long = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * With nonPersonalized set, the request carries an AdMob extras bundle; otherwise it is a
     * default request.
     */
    private fun buildAdRequest(nonPersonalized: Boolean): AdRequest {
        return if (nonPersonalized) {
            val bundle = Bundle().apply {
                putString("npa", "1") // non-personalized ad
            }

            AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
                .build()
        } else {
            AdRequest.Builder().build()
        }
    }

    /**
     * An ad counts as fresh only while it is cached and was loaded less than four hours ago; an ad
     * exactly four hours old fails the strict comparison.
     */
    private fun isAdAvailable(): Boolean = appOpenAd != null && isLoadedWithin(4)

    /**
     * 3600000 is the number of milliseconds in an hour, so hours = 4 gives a limit of 14,400,000
     * ms.
     */
    private fun isLoadedWithin(hours: Long): Boolean =
        (Date().time - loadTime) < hours * 3600000L

    // Loads an app open ad when all three flags are set and no fresh ad is cached
    fun loadAd(
        isAppOpenEnabled: Boolean,
        isConsentAllowed: Boolean,
        isNetwork: Boolean,
        isNonPersonalizedAdMEnabled: Boolean
    ) {
        if (!isAppOpenEnabled || !isConsentAllowed || !isNetwork) {
            return
        }

        // Returns here so that an unexpired cached ad is never replaced by a new load.
        if (isAdAvailable()) return

        val callback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                super.onAdLoaded(ad)
                // Storing the ad together with its load time is what makes isAdAvailable true for
                // the next four hours.
                appOpenAd = ad
                loadTime = Date().time
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
            }
        }

        val request = buildAdRequest(isNonPersonalizedAdMEnabled)

        // The ad unit id comes from the application singleton's adCodeModel.appopen, and the ad is
        // requested in portrait orientation.
        AppOpenAd.load(
            application,
            BaseApplication.getInstance().adCodeModel.appopen,
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            callback
        )
    }

    // Shows the cached ad if one is ready, otherwise starts loading one
    fun showAd(
        isAppOpenEnabled: Boolean,
        isConsentAllowed: Boolean,
        isNetwork: Boolean,
        isNonPersonalizedAdMEnabled: Boolean
    ) {
        if (!isAppOpenEnabled || !isConsentAllowed || !isNetwork) {
            return
        }

        // When an ad is already on screen, or nothing fresh is cached, this call only requests a
        // load and shows nothing.
        if (isShowingAd || !isAdAvailable()) {
            loadAd(isAppOpenEnabled, isConsentAllowed, isNetwork, isNonPersonalizedAdMEnabled)
            return
        }

        val callback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // The ad must be cleared before loadAd runs, because isAdAvailable would still see
                // the spent ad as fresh and loadAd would return early.
                appOpenAd = null
                isShowingAd = false
                loadAd(isAppOpenEnabled, isConsentAllowed, isNetwork, isNonPersonalizedAdMEnabled)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // The spent ad is dropped, so the next showAd loads a fresh one.
                appOpenAd = null
            }

            override fun onAdShowedFullScreenContent() {
                // isShowingAd becomes true only after the SDK reports that the ad is on screen,
                // not when show is called.
                isShowingAd = true
            }
        }

        // The !! holds because isAdAvailable has just confirmed that appOpenAd is non-null.
        appOpenAd!!.fullScreenContentCallback = callback
        // The last started or resumed activity; null once that activity is destroyed.
        appOpenAd!!.show(currentActivity)
    }

    // Activity Lifecycle Callbacks
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps a newer activity in place when an older activity is destroyed
        // after it.
        if (currentActivity === activity) currentActivity = null
    }
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }
    override fun onActivityStopped(activity: Activity) {}

    companion object {
        /**
         * Because this field is static, any code path that creates another manager still sees the
         * same cached ad.
         */
        private var appOpenAd: AppOpenAd? = null
        private var isShowingAd = false

        @SuppressLint("StaticFieldLeak")
        private var instance: AppOpenAdManager? = null

        /**
         * The first call creates the instance and keeps its application; later calls return that
         * same instance and ignore their argument.
         */
        fun getInstance(baseApplication: BaseApplication): AppOpenAdManager {
            if (instance == null) {
                instance = AppOpenAdManager(baseApplication)
            }
            return instance!!
        }

        // Static entry point for Java callers
        @JvmStatic
        fun getOrCreate(application: BaseApplication): AppOpenAdManager {
            return getInstance(application)
        }
    }
}
