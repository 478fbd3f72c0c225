// Ads are not rebuilt: the ad network's SDK is not part of this build, so the ad object here is a
// plain stand-in that loads and shows nothing.
package app.core.common.ui.ads

import android.app.Activity

/** The activity's ad slot. */
class AdUtil(val activity: Activity) {

    val ads = Ads()

    /** Stand-in for the interstitial ad: nothing is fetched or shown. */
    class Ads {
        fun load() {}

        fun show() {}
    }
}
