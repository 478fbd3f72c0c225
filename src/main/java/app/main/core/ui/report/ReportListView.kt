/*
 * The contract ReportListPresenter drives; showReports gets null when the load failed.
 */
package app.main.core.ui.report

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.ReportEntity

/** A plain report page: the children of the chosen room. */
@JvmSuppressWildcards
interface ReportListView : BaseView {
    fun showReports(reports: List<ReportEntity>?)
}
