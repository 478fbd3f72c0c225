/*
 * Binds temperature records through ReportListAdapter and names each row for the scroll bar.
 */
package app.report.temperature

import app.core.common.ui.widget.listener.ItemClickListener
import app.main.core.ui.report.ReportListAdapter
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.mvvm.base.BaseActivity
import com.turingtechnologies.materialscrollbar.INameableAdapter

/**
 * The temperature rows: each child with the temperature taken (blank when not yet). The scroll
 * bar's A-Z indicator reads each row's initial.
 */
class TemperatureReportAdapter(activity: BaseActivity, listener: ItemClickListener, items: List<ReportEntity>?) :
    ReportListAdapter(activity, listener, items), INameableAdapter {

    override fun valueText(item: ReportEntity): String = item.value ?: ""

    /**
     * The letter is the first character of the trimmed child name, in upper case, e.g. " emma"
     * gives 'E'; an out-of-range index or a null or blank name gives null.
     */
    override fun getCharacterForElement(element: Int): Char? =
        items.getOrNull(element)?.childName?.trim()?.firstOrNull()?.uppercaseChar()
}
