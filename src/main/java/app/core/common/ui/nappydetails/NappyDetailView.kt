/*
 * Sets the calls the nappy history callbacks make: rooms fill the room spinner, reports fill the
 * list, and delete outcomes arrive as a boolean.
 */
package app.core.common.ui.nappydetails

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity

/** The nappy change history (NappyDetailActivity). */
interface NappyDetailView : BaseView {
    fun showRooms(roomList: List<RoomEntity>)

    fun showReports(reportList: List<ReportEntity>)

    /** The server's answer to a delete. */
    fun onActionResult(isSuccess: Boolean)
}
