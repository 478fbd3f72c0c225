/*
 * Pairs an activity with one Ads object, created together with the helper.
 */
package app.core.common.ui.ads

import android.app.Activity

/** The activity's ad slot (the ad itself is the stand-in in stubs/lib). */
class AdUtil(val activity: Activity) {

    val ads = Ads()
}
