package app.config

import android.content.Context
import android.net.ConnectivityManager

/**
 * Checks connectivity through the application context that AppPrefs holds, so callers pass no
 * context. A network that is active but not connected reads false.
 */
object NetworkUtils {

    /** Whether the device has a connected network; false before [AppPrefs.init]. */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val manager = AppPrefs.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
