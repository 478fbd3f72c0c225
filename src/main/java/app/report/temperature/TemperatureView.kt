/*
 * The contract TemperaturePresenter drives: showReports gets null when the load failed, and
 * showMessage explains a refused entry.
 */
package app.report.temperature

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.ReportEntity

/** The temperature page: the room's children with their temperature today. */
@JvmSuppressWildcards
interface TemperatureView : BaseView {
    fun showReports(reportEntities: List<ReportEntity>?)

    /** A short message (string resource) for the user. */
    fun showMessage(resId: Int)
}
