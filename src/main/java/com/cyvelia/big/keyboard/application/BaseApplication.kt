/*
 * Application class that publishes itself through a static instance, sets up Firebase, store and
 * window helpers, and registers the background tracker. It holds the adCodeModel that
 * AppOpenAdManager reads for its ad unit id. AppBackgroundListener uses each background event to
 * step BaseActivity.startupStage between 0 and 1. For example, a stage of 0 becomes 1 on one
 * background event, and the next event sets adReloadPending and returns the stage to 0.
 */
package com.cyvelia.big.keyboard.application

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import ads.lifecycle.BackgroundListener
import ads.lifecycle.BackgroundTracker
import app.ads.StoreUtil
import app.ads.logging.EventLogger
import com.common.module.utils.CommonUtils
import com.cyvelia.big.keyboard.activities.BaseActivity
import com.cyvelia.big.keyboard.datalayers.model.AdCodeModel
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import java.util.Date
import java.util.Random

class BaseApplication : MultiDexApplication() {
    
    // ── Ad model ──────────────────────────────────────────────────────────────
    var adCodeModel: AdCodeModel = AdCodeModel()
    
    override fun onCreate() {
        super.onCreate()
        // Assigned first so that getInstance works for any code run later in onCreate or
        // afterwards.
        instance = this
        MultiDex.install(this)
        FirebaseApp.initializeApp(this)
        StoreUtil.init(this)
        CommonUtils.setWindowDimensions(this)
    
        FirebaseApp.initializeApp(this)
        // Enable offline persistence for the Realtime Database
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)
        
        // ── Background / foreground tracker ──────────────────────────────────
        registerLifecycleCallbacks()
    }
    
    private fun registerLifecycleCallbacks() {
        val tracker = BackgroundTracker(AppBackgroundListener())
        // One tracker object is registered for both callback types, so its stored context is
        // shared between them.
        registerActivityLifecycleCallbacks(tracker)   // detect app returning to foreground
        registerComponentCallbacks(tracker)           // detect app going to background
    }
    
    // ── Background listener ───────────────────────────────────────────────────
    class AppBackgroundListener : BackgroundListener {
        override fun onForeground() {}
        
        override fun onBackground() {
            val stage = BaseActivity.startupStage
            // Any positive stage resets to 0; a stage of 0 or below is increased by one.
            if (stage > 0) {
                // Stage already advanced: mark a reload as pending and reset the stage
                BaseActivity.adReloadPending = true
                BaseActivity.startupStage = 0
                EventLogger.log("LifeCycle","BG  0")
            } else {
                // First background event: advance the stage
                BaseActivity.startupStage = stage + 1
                EventLogger.log("LifeCycle","BG")
            }
        }
    }
    
    // ── Static accessors ──────────────────────────────────────────────────────
    companion object {
        @JvmField
        var instance: BaseApplication? = null
        @JvmField
        var isInBackground: Boolean = true

        /**
         * Throws a NullPointerException if called before onCreate has assigned instance.
         */
        @JvmStatic
        fun getInstance(): BaseApplication = instance!!

    }
    
    /**
     * Converts epoch milliseconds to seconds and wraps the result modulo Int.MAX_VALUE so it fits
     * in an Int; for example, 5,000 ms gives 5.
     */
    fun generateId(): Int = try {
        (Date().time / 1000L % Int.MAX_VALUE).toInt()
    } catch (e: Exception) {
        e.printStackTrace()
        // The fallback value lies in the range 10 to 9008.
        Random().nextInt(8999) + 10
    }
}
