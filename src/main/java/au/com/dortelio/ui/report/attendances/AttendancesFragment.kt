/*
 * Lists the children attending a given day in the selected room. initViews fills the room spinner
 * from the hosting ReportActivity. loadReports asks the presenter for that room and date, and the
 * presenter answers through showChildren, which rebuilds the adapter over a fresh copy of the
 * list. After a move-children request, onChildrenMoved either reloads the same view or shows a
 * connection error.
 */
package au.com.dortelio.ui.report.attendances

import app.main.core.ui.report.BaseMvvmFragment
import app.main.core.ui.report.attendance.AttendanceAdapter
import app.main.core.ui.report.attendance.AttendancePresenter
import app.main.core.ui.report.attendance.AttendanceView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.ui.report.reports.ReportActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The attendance page: the children attending on the day given as argument `attendance_date`
 * (today when absent), filtered by the room spinner. ReportActivity's filter button moves
 * children to another room through the "move children" dialog.
 */
class AttendancesFragment : BaseMvvmFragment<AttendanceView, AttendancePresenter>(), AttendanceView {

    /** The children listed now; the "move children" dialog offers these. */
    @JvmField
    var childList: MutableList<UserEntity> = ArrayList()

    override fun getLayoutId(): Int = R.layout.fragment_report

    override fun getPresenterClass(): Class<AttendancePresenter> = AttendancePresenter::class.java

    override fun initViews() {
        super.initViews()
        // The host must be a ReportActivity, because the cast throws otherwise; its rooms feed the
        // spinner.
        setupRoomSpinner((getBaseActivity() as ReportActivity).rooms, -1)
    }

    override fun loadReports(isLoadMore: Boolean) {
        // The refresh spinner stays on until showChildren turns it off.
        getRefreshLayout().isRefreshing = true
        // A missing or empty argument falls back to today, formatted as a four-digit year,
        // two-digit month and two-digit day joined by hyphens.
        val date = arguments?.getString("attendance_date")
            ?.takeIf { it.isNotEmpty() }
            ?: SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // The room id comes from the spinner's current selection, so changing the room and
        // reloading gives a different list.
        presenter.getChildren(getSelectedRoomId(), date)
    }

    override fun showChildren(children: List<UserEntity>?) {
        getRefreshLayout().isRefreshing = false
        // Copying means childList never shares the presenter's list, and a null result becomes an
        // empty list.
        childList = ArrayList(children.orEmpty())
        // A new adapter is made on every load rather than the old one being updated.
        getRecyclerView().adapter = AttendanceAdapter(getBaseActivity(), childList)
        // The empty state is shown only after the adapter is set, so no stale rows are left
        // visible.
        if (childList.isEmpty()) onListEmpty()
    }

    /**
     * The progress dialog is dismissed whether or not the move succeeded.
     */
    override fun onChildrenMoved(isSuccess: Boolean) {
        dismissProgress()
        if (isSuccess) {
            // On success the same room and date are fetched again, so moved children drop out of
            // the list.
            loadReports(false)
        } else {
            getBaseActivity().showToastRes(R.string.internet_connection_error)
        }
    }

    /** The rooms children can be moved to (every room but "all rooms"). */
    fun getTargetRooms(): List<RoomEntity> = getRooms().filter { it.id != "-" }

    /** The names of [getTargetRooms], in the same order, for the dialog's spinner. */
    fun getRoomNames(): List<String> = getTargetRooms().map { it.roomName ?: "" }
}
