/*
 * Opens the demo banner's changeStatus.playStoreUrl through AdsManager.startViewIntent on click; a
 * null changeStatus makes the !! unwrap throw.
 */
package app.ads

import android.content.Context
import android.view.View
import com.common.module.model.AdDataResponse

internal class PlayStoreClickListener(private val adDataResponse: AdDataResponse,
                                      private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        val changeStatus = adDataResponse.changeStatus

        AdsManager.startViewIntent(changeStatus!!.playStoreUrl, context)
    }
}
