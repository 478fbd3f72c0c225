/*
 * Checked-change listener that, on every change of either box, asks InjuryReportActivity to update
 * the medical details visibility, so that activity alone decides whether the field shows.
 */
package listeners

import android.widget.CompoundButton
import au.com.dortelio.ui.injuryreport.InjuryReportActivity

/** The medical (index 0) and service (1) boxes of the injury form: both toggle the details field. */
class InjuryCheckedListener(private val index: Int, private val activity: InjuryReportActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.updateMedicalDetailsVisibility()
    }
}
