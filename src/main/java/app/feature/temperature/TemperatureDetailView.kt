/*
 * Screen contract for the temperature history: rooms come from TemperatureDetailCallback and
 * reports from TemperatureDetailLoadSuccess, both as fresh mutable lists.
 */
package app.feature.temperature

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity

/** The temperature check history (TemperatureDetailActivity). */
interface TemperatureDetailView : BaseView {
    fun showRooms(roomList: MutableList<RoomEntity>?)

    fun showReports(changes: MutableList<ReportEntity>)

    /** Leaves for the temperature checks page. */
    fun confirmSelection()
}
