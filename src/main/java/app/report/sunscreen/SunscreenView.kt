/*
 * The contract SunscreenPresenter drives; showReports gets null when the load failed.
 */
package app.report.sunscreen

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.ReportEntity

/** The sunscreen page: the room's children with the time of their sunscreen today. */
@JvmSuppressWildcards
interface SunscreenView : BaseView {
    fun showReports(reportEntities: List<ReportEntity>?)
}
