package app.main.core.ui.report.reports

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.RoomEntity

/** The report host (ReportActivity): the centre's rooms, then the page chosen by the intent. */
@JvmSuppressWildcards
interface ReportView : BaseView {

    /** The centre's rooms have arrived; the requested page can be opened. */
    fun showRooms(rooms: List<RoomEntity>)

    /** The report pages enabled for this centre (string resource ids). */
    fun showSettings(items: List<Int>)
}
