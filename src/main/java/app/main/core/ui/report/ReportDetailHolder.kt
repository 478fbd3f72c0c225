/*
 * Binds one report entity into a two-line row and creates its view.
 */
package app.main.core.ui.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.ReportEntity

/** A row of the report history screens: the child, then date, time, value and room. */
class ReportDetailHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val name: TextView = view.findViewById(R.id.item_report_detail_tv_name)
    private val info: TextView = view.findViewById(R.id.item_report_detail_tv_info)

    fun bind(report: ReportEntity) {
        name.text = report.childName
        // Null or empty parts are skipped, so a report with only a date and a room reads as those
        // two joined by " · ", with no stray separators.
        info.text = listOf(report.attendanceDate, report.time, report.value, report.roomName)
            .filter { !it.isNullOrEmpty() }
            .joinToString(" · ")
    }

    companion object {
        fun create(parent: ViewGroup): ReportDetailHolder =
            ReportDetailHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_report_detail, parent, false))
    }
}
