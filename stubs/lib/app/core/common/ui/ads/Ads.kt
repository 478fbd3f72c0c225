// Stand-in for the ad network's interstitial ad: ads are not rebuilt (the SDK is not part of this
// build), so nothing is fetched or shown.
package app.core.common.ui.ads

class Ads {
    fun load() {}

    fun show() {}
}
