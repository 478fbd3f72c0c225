/*
 * Click listener whose index selects which screen InjuryReportActivity starts for a result, each
 * with its own request code. An index other than 0 or 1 makes the click a no-op.
 */
package listeners

import android.content.Intent
import android.view.View
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import au.com.dortelio.ui.tagstaff.TagStaffActivity
import au.com.dortelio.ui.upload.UploadActivity

/**
 * Rows of the injury form: 0 opens the staff tag picker (request 107) with the people tagged so
 * far, 1 opens the media picker (request 108).
 */
class InjuryClickListener(private val index: Int, private val activity: InjuryReportActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val intent = Intent(activity, TagStaffActivity::class.java)
                // The tagged people are copied into a new ArrayList, a Serializable list type, so
                // they can travel as an intent extra without handing over the activity's own
                // collection.
                intent.putExtra("intent_tag_people", ArrayList(activity.taggedPeople))
                activity.startActivityForResult(intent, 107)
            }
            // The media picker is a plain screen (it returns no media).
            1 -> activity.startActivityForResult(Intent(activity, UploadActivity::class.java), 108)
        }
    }
}
