/*
 * Keeps the loaded week in memory and builds the roster screen's filtered lists from it.
 * getRosterByWeek fetches the week's shifts and leave together and replaces the stored week, and
 * addUsers stores the staff list. filterRoster and myShifts then read this state without new
 * requests, so they return empty lists until a week has loaded. Results reach the attached view on
 * the main thread, and nothing is reported once it is detached.
 */
package app.main.core.feature.roster

import android.app.Activity
import app.config.UserSession
import app.main.core.base.BasePresenter
import app.network.ApiClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseActivity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Loads the centre's staff, rooms and weekly rosters, and filters the loaded week. */
class RosterViewModel : BasePresenter<RosterView>() {

    /**
     * These four fields are replaced only by a successful load; a failed one keeps the previous
     * values.
     */
    private var users: List<UserEntity> = emptyList()
    private var rosters: ArrayList<RosterEntity> = ArrayList()
    private var leaveStaffs: ArrayList<UserEntity> = ArrayList()
    /**
     * The seven yyyy-MM-dd dates of the loaded week, Monday first; they drive the per-day lists.
     */
    private var weekDays: List<String> = emptyList()

    /** Loads the centre's staff (for the "not rostered on" view). */
    fun addUsers() {
        ApiClient().service.getAllStaff(CENTRE_ID, UserSession.getUserId(), UserSession.getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                users = list
                view?.onUsersLoaded(list)
            }, {
                // A failed load reports null but keeps the earlier staff list.
                view?.onUsersLoaded(null)
            })
    }

    /** Loads the rooms that make up the filter popup. */
    fun getRooms(activity: Activity) {
        ApiClient().service.getLeftMenuRooms(CENTRE_ID, UserSession.getUserId(), UserSession.getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rooms ->
                // "-" stands for all rooms, which the unfiltered week already shows.
                view?.showFilterPopup(rooms.filter { it.id != "-" })
            }, {
                view?.showFilterPopup(emptyList())
            })
    }

    /** Loads the shifts and the staff on leave of the week holding [cal]. */
    fun getRosterByWeek(activity: Activity, cal: Calendar) {
        val monday = cal.clone() as Calendar
        // Steps back to Monday without changing the caller's calendar: a Wednesday has dayIndex 2,
        // so two days are subtracted.
        monday.add(Calendar.DAY_OF_MONTH, -dayIndex(monday))
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val days = (0..6).map { day ->
            val c = monday.clone() as Calendar
            c.add(Calendar.DAY_OF_MONTH, day)
            format.format(c.time)
        }
        val date = days[0]
        view?.showLoading()
        val service = ApiClient().service
        val uid = UserSession.getUserId()
        val token = UserSession.getToken()
        // zip waits for both requests; if either fails, neither result is stored and only the
        // error branch runs.
        Single.zip(
            service.getRostersByWeek(CENTRE_ID, uid, token, date),
            service.getLeaveStaffs(CENTRE_ID, uid, token, date),
            BiFunction<List<RosterEntity>, List<UserEntity>, Pair<List<RosterEntity>, List<UserEntity>>> { r, l ->
                Pair(r, l)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (weekRosters, leave) ->
                weekDays = days
                rosters = ArrayList(weekRosters)
                leaveStaffs = ArrayList(leave)
                view?.onRostersAndLeaveStaffLoaded(rosters, leaveStaffs, date)
            }, {
                view?.hideLoading()
                (activity as? BaseActivity)?.showToastRes(R.string.internet_connection_error)
            })
    }

    /** Shows one view of the loaded week for a popup option (see RosterActivity.showFilterPopup). */
    fun filterRoster(activity: Activity, option: SettingEntity) {
        // An option whose id and name both equal one of the three view labels picks that view. Any
        // other id is taken as a room id, so an option with id R1 and name Toddlers lists the
        // shifts whose roomId is R1.
        val label = option.id
        when {
            // Only the my-shifts and room views ask for total hours; the leave and not-rostered
            // entries have no times to add.
            label == activity.getString(R.string.my_shift) && option.name == label ->
                view?.onRostersLoaded(myShifts(), true)
            label == activity.getString(R.string.not_restered_on) && option.name == label ->
                view?.onRostersLoaded(notRosteredOn(), false)
            label == activity.getString(R.string.leave_staffs) && option.name == label ->
                view?.onRostersLoaded(onLeave(), false)
            else -> view?.onRostersLoaded(ArrayList(rosters.filter { it.roomId == label }), true)
        }
    }

    /** The signed-in staff member's shifts of the loaded week. */
    fun myShifts(): ArrayList<RosterEntity> {
        val staffId = UserSession.getStaffId()
        // Without a staff id in the session, the list is empty rather than matching entries that
        // have no staff id.
        return ArrayList(rosters.filter { !staffId.isNullOrEmpty() && it.staffId == staffId })
    }

    /** For each day, the staff with neither a shift nor leave that day. */
    private fun notRosteredOn(): ArrayList<RosterEntity> {
        val result = ArrayList<RosterEntity>()
        for (day in weekDays) {
            // A staff member is busy on a day if they have a shift or a leave span covering it.
            // For example, with A rostered and B on leave that day, only C of users A, B and C
            // gets an entry.
            val busy = rosters.filter { it.date == day }.map { it.staffId }.toSet() +
                leaveStaffs.filter { isOnLeave(it, day) }.map { staffKey(it) }.toSet()
            for (user in users) {
                // Users are matched by staffKey, so a user without a staffId is matched through
                // id.
                if (staffKey(user) in busy) continue
                result.add(entry(user, day))
            }
        }
        return result
    }

    /** For each day, the staff on leave that day. */
    private fun onLeave(): ArrayList<RosterEntity> {
        val result = ArrayList<RosterEntity>()
        for (day in weekDays) {
            leaveStaffs.filter { isOnLeave(it, day) }.forEach { result.add(entry(it, day)) }
        }
        return result
    }

    private fun isOnLeave(user: UserEntity, day: String): Boolean {
        val from = user.leaveFrom
        val to = user.leaveTo
        // Compares the dates as text, which follows date order for zero-padded yyyy-MM-dd values;
        // a missing bound leaves that side open.
        return (from.isNullOrEmpty() || from <= day) && (to.isNullOrEmpty() || day <= to)
    }

    private fun staffKey(user: UserEntity): String? = user.staffId ?: user.id

    /**
     * Builds a name-and-date entry with no room or times, so RosterDayFragment shows only the
     * name.
     */
    private fun entry(user: UserEntity, day: String): RosterEntity = RosterEntity().apply {
        staffId = staffKey(user)
        staffName = user.staffName ?: user.name
            ?: listOfNotNull(user.firstname, user.surname).joinToString(" ")
        date = day
    }

    companion object {
        private const val CENTRE_ID = "YOUR_CENTRE_ID"

        /** Monday 0 .. Sunday 6. */
        fun dayIndex(cal: Calendar): Int = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7
    }
}
