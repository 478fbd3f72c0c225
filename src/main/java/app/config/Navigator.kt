/*
 * Stateless helpers that start activities, open links, and show a picker and toasts for the
 * screens. The only layout choice made here is phone versus tablet for child details. The only
 * state read is the ads flag in AppPrefs.
 */
package app.config

import android.app.Activity
import android.app.TimePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.Toast
import app.main.core.config.DeviceUtils
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.childdetail.ChildDetailActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.upload.UploadActivity
import java.util.Calendar
import java.util.Locale

/** Opens the screens and outside views that several screens share. */
object Navigator {

    /** The interstitial ad unless ads are off (AdUtil's ad is a stand-in that shows nothing). */
    fun showInterstitialAd(act: Activity, flag: Boolean) {
        // An unset key reads false, so the ad shows unless the flag is explicitly true; a host
        // that is not a BaseActivity, or has no ad, shows nothing.
        if (AppPrefs.getBoolean("PREF_CONFIG_FEATURE_ADS_OFF")) return
        (act as? BaseActivity)?.mAdUtil?.ads?.show()
    }

    /** Opens [url] in whatever app views it; a blank URL does nothing. */
    fun openUrl(act: Activity, url: String?) {
        // Uri.parse does not validate its input, so a malformed link fails only if no app accepts
        // it.
        if (url.isNullOrBlank()) return
        try {
            act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // startActivity throws when no app handles the intent; the toast replaces the crash.
            Toast.makeText(act, R.string.msg_no_app_for_link, Toast.LENGTH_SHORT).show()
        }
    }

    /** Post creation; [flag] is not read by the upload screen. */
    fun openCreatePost(act: Activity, flag: Boolean) {
        act.startActivity(Intent(act, UploadActivity::class.java))
    }

    /**
     * A child's details: inside MainActivity on tablets, in its own screen on phones. On tablets
     * [clearTask] makes that MainActivity the only screen left.
     */
    fun openChildDetail(act: Activity, childId: String, clearTask: Boolean) {
        // On phones, clearTask has no effect.
        val intent = if (DeviceUtils.isTablet(act)) {
            Intent(act, MainActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK finishes every activity in the task before MainActivity
                // starts, so back then leaves the app.
                if (clearTask) flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        } else {
            Intent(act, ChildDetailActivity::class.java)
        }
        // Both targets get the child id under the same extra key.
        intent.putExtra("intent_child_details", childId)
        act.startActivity(intent)
    }

    /** A document (PDF or other file) by its URL, in whatever app views it. */
    fun openDocument(act: Activity, url: String?) {
        openUrl(act, url)
    }

    /** A custom curriculum program opens in the program detail screen; [title] is shown there from its data. */
    fun openCustomProgram(act: Activity, title: String, id: String, flag: Boolean) {
        ProgramDetailActivity.open(act, id, flag)
    }

    /** Tells the user the feature is off for the centre, and closes [act] when [finish]. */
    fun openFeatureDisabled(act: Activity, finish: Boolean) {
        Toast.makeText(act, R.string.msg_feature_not_enabled, Toast.LENGTH_LONG).show()
        // The toast is shown before finish and stays visible after the activity closes.
        if (finish) act.finish()
    }

    /** A time picker that writes "HH:mm" into [target]. */
    fun showPicker(act: Activity, target: EditText) {
        val now = Calendar.getInstance()
        // The picker uses 24-hour mode and starts at the current time; %02d pads, so 9:05 is
        // written as "09:05", and Locale.ROOT keeps the digits ASCII.
        TimePickerDialog(act, { _, hour, minute ->
            target.setText(String.format(Locale.ROOT, "%02d:%02d", hour, minute))
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show()
    }
}
