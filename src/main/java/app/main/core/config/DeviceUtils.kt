/*
 * Decides whether the device counts as a tablet, first from a resource flag, then from the
 * physical screen size.
 */
package app.main.core.config

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import au.com.dortelio.busybeeplayhouse.R
import kotlin.math.sqrt

object DeviceUtils {

    /** The is_tablet resource, or a screen diagonal of 6.9 inches or more. */
    fun isTablet(ctx: Context): Boolean {
        if (ctx.resources.getBoolean(R.bool.is_tablet)) return true
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        // Pixels divided by dots per inch gives inches. For example, 1200 x 1920 px at 240 dpi is
        // 5 x 8 in, a diagonal of about 9.4, so it counts as a tablet.
        val widthInches = metrics.widthPixels / metrics.xdpi
        val heightInches = metrics.heightPixels / metrics.ydpi
        return sqrt((widthInches * widthInches + heightInches * heightInches).toDouble()) >= 6.9
    }
}
