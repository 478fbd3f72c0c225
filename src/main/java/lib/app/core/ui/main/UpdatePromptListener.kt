/*
 * Stores the answer time in milliseconds before anything else, so it is saved even when no store
 * URL is configured or no app can open it.
 */
package lib.app.core.ui.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.config.AppPrefs
import java.util.Date

/** "OK" on the update prompt: remembers when it was answered and opens the app's store page. */
class UpdatePromptListener(private val activity: Activity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppPrefs.putLong("pref_update_prompt_time", Date().time)
        val url = AppPrefs.getString("PREF_CONFIG_APP_URL", "")
        // A missing URL reads as the empty default and stops here. A device with no app for the
        // URL throws ActivityNotFoundException, which is caught and ignored.
        if (url.isEmpty()) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
        }
    }
}
