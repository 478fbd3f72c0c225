/*
 * Declares a screen that shows only the shared toolbar titled for the curriculum. The companion's
 * open() is its entry point from Kotlin or Java code.
 */
package au.com.dortelio.ui.curriculum

import android.app.Activity
import android.content.Intent
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class CurriculumActivity : PlainScreenActivity(R.string.screen_curriculum) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun open(activity: Activity, a: Boolean = false, b: Boolean = false) {
            // Both flags are always put on the intent. A Java caller that passes neither sends
            // false for both.
            activity.startActivity(Intent(activity, CurriculumActivity::class.java).apply {
                putExtra("intent_curriculum_option_a", a)
                putExtra("intent_curriculum_option_b", b)
            })
        }
    }
}
