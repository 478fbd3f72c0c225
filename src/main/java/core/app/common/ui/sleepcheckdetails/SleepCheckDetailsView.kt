/*
 * The screen contract fed with rooms by SleepCheckCallback and with reports by the sleep check
 * consumers, which end the loading state through hideLoading.
 */
package core.app.common.ui.sleepcheckdetails

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity

/** The sleep check history (CalvoTorDetailsActivity). */
interface SleepCheckDetailsView : BaseView {
    /** The room spinner's entries; the first one stands for all rooms. */
    fun showRooms(rooms: List<RoomEntity>)

    fun showReports(sleepChecks: List<ReportEntity>)

    /** Leaves for the sleep check page. */
    fun openReportList()
}
