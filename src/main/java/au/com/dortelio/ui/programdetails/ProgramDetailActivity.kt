/*
 * Declares the program-detail screen as a plain titled screen. open() starts it with the program
 * id and a flag placed in the intent.
 */
package au.com.dortelio.ui.programdetails

import android.app.Activity
import android.content.Intent
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class ProgramDetailActivity : PlainScreenActivity(R.string.screen_program_detail) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun open(activity: Activity, id: String, flag: Boolean = false) {
            // The flag defaults to false, and @JvmOverloads gives Java callers a two-argument form
            // that uses that default.
            activity.startActivity(Intent(activity, ProgramDetailActivity::class.java).apply {
                putExtra("intent_curriculum_program_id", id)
                putExtra("intent_program_flag", flag)
            })
        }
    }
}
