/*
 * Turns memory-trim signals into background events and the next resumed activity into a foreground
 * event. The "IS_APP_IN_BG" flag is stored in AppPref and links the two sides: onTrimMemory sets
 * it, and onActivityResumed reads it and clears it. As a result, onForeground fires once after
 * each recorded background event, not on every resume. The same object must be registered for both
 * callback types so that the two sides share context.
 */
package ads.lifecycle

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.common.module.storage.AppPref

class BackgroundTracker(private val listener: BackgroundListener) : Application.ActivityLifecycleCallbacks,
    ComponentCallbacks2 {

    /**
     * The last resumed activity, used to reach AppPref from onTrimMemory; it stays null until the
     * first activity resumes.
     */
    private var context: Context? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {
        context = activity
        // On the first resume after launch the flag is normally false, so no foreground event is
        // sent.
        if (AppPref.getInstance(activity).getValue("IS_APP_IN_BG", false)) {
            listener.onForeground()
            AppPref.getInstance(context).setValue("IS_APP_IN_BG", false)
        }
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() {}

    // UI hidden or process about to be dropped: remember that the app went to background
    override fun onTrimMemory(level: Int) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE || level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            listener.onBackground()
            AppPref.getInstance(context).setValue("IS_APP_IN_BG", true)
        }
    }

    override fun onActivityStarted(activity: Activity) {}
}
