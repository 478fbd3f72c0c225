/*
 * Adds single-row removal to the report adapter.
 */
package app.feature.temperature

import android.app.Activity
import app.main.core.ui.report.ReportDetailAdapter
import au.com.dortelio.entity.ReportEntity

/** Temperature rows. */
class TemperatureDetailAdapter(activity: Activity, items: MutableList<ReportEntity>?) : ReportDetailAdapter(activity, items) {

    /** Takes [item] out of the rows shown. */
    fun remove(item: ReportEntity) {
        val index = adapterItems.indexOf(item)
        // The row is found with indexOf, which uses the entities' equals; an item that is not
        // shown is ignored.
        if (index < 0) return
        adapterItems.removeAt(index)
        notifyItemRemoved(index)
    }
}
