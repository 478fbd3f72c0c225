/*
 * Toggles the Other nature field from the checkbox state, reaching the field through the
 * activity's synthetic view property.
 */
package app.core.base.ui.injury

import android.view.View
import android.widget.CompoundButton
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import kotlinx.android.synthetic.main.layout_injury_input.*

/** Shows the "Other" nature field while the Other box is ticked. */
class OtherCheckListener(private val activity: InjuryReportActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // GONE rather than INVISIBLE, so the field takes no space while it is hidden.
        activity.injury_report_edt_nature_other.visibility = if (isChecked) View.VISIBLE else View.GONE
    }
}
