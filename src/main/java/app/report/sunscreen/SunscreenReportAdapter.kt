/*
 * A ReportListAdapter whose value column shows each record's sunscreen time, or an empty string
 * when the time is null; rows, clicks and binding are inherited.
 */
package app.report.sunscreen

import app.core.common.ui.widget.listener.ItemClickListener
import app.main.core.ui.report.ReportListAdapter
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.mvvm.base.BaseActivity

/** The sunscreen rows: each child with the time sunscreen was applied (blank when not yet). */
class SunscreenReportAdapter(activity: BaseActivity, listener: ItemClickListener, items: List<ReportEntity>?) :
    ReportListAdapter(activity, listener, items) {

    override fun valueText(item: ReportEntity): String = item.time ?: ""
}
