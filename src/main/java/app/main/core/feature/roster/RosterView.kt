/*
 * Lets RosterViewModel report loads and filters to the roster screen.
 */
package app.main.core.feature.roster

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.entity.UserEntity

/** The weekly centre roster. */
interface RosterView : BaseView {
    fun toggleFilterPopup()

    /**
     * Null means the staff load failed.
     */
    fun onUsersLoaded(list: List<UserEntity>?)

    /** A week loaded: all its shifts, the staff on leave, and its Monday (`yyyy-MM-dd`). */
    fun onRostersAndLeaveStaffLoaded(
        list: ArrayList<RosterEntity>?,
        leaveStaffs: ArrayList<UserEntity>,
        weekStart: String?
    )

    /** A filtered view of the loaded week; [showTotal] asks for its total hours. */
    fun onRostersLoaded(rosters: ArrayList<RosterEntity>, showTotal: Boolean)

    /**
     * Receives the rooms without the all-rooms entry; the list is empty after a failed load.
     */
    fun showFilterPopup(rooms: List<RoomEntity>)

    /**
     * Receives a formatted total such as "7.5".
     */
    fun showTotalHours(totalHours: String)
}
