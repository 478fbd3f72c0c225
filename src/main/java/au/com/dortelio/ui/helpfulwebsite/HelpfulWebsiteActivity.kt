/*
 * Declares the helpful-website screen as a plain titled screen. open() is a static starter for
 * Java callers.
 */
package au.com.dortelio.ui.helpfulwebsite

import android.app.Activity
import android.content.Intent
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class HelpfulWebsiteActivity : PlainScreenActivity(R.string.screen_helpful_website) {
    companion object {
        @JvmStatic
        fun open(activity: Activity) {
            // No extras are sent; the screen needs nothing beyond its title.
            activity.startActivity(Intent(activity, HelpfulWebsiteActivity::class.java))
        }
    }
}
