/*
 * Makes the rectangle banner container visible once its ad loads, but only while the stored ads
 * consent flag is still true. Otherwise the container keeps its current visibility.
 */
package app.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdListener

class RectangleBannerAdListener(
    private val context: Context,
    private val group: ViewGroup
) : AdListener() {

    override fun onAdLoaded() {
        if (AppPref.getInstance(context)
                .getValue("ADS_CONSENT_SET_KEY",false)
        ) {
            group.visibility = View.VISIBLE
        }
        super.onAdLoaded()
    }
}
