/*
 * Declares the re-enrolment screen as a plain titled screen. open() is a static starter for Java
 * callers.
 */
package au.com.dortelio.ui.reenrolments

import android.app.Activity
import android.content.Intent
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class ReEnrolmentActivity : PlainScreenActivity(R.string.screen_re_enrolment) {
    companion object {
        @JvmStatic
        fun open(activity: Activity) {
            // Starts the screen with no extras.
            activity.startActivity(Intent(activity, ReEnrolmentActivity::class.java))
        }
    }
}
