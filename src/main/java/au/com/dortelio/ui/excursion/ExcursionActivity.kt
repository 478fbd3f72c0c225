/*
 * Declares the excursion screen as a plain titled screen. open() starts it with the excursion id
 * placed in the intent.
 */
package au.com.dortelio.ui.excursion

import android.app.Activity
import android.content.Intent
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class ExcursionActivity : PlainScreenActivity(R.string.screen_excursion) {
    companion object {
        @JvmStatic
        fun open(activity: Activity, id: String) {
            activity.startActivity(Intent(activity, ExcursionActivity::class.java).apply {
                // The id is stored unchanged under "intent_excursion_id".
                putExtra("intent_excursion_id", id)
            })
        }
    }
}
