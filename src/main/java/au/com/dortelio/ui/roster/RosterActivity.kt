/*
 * Shows a week of staff rosters as a tabbed pager with one page per weekday. The user can step
 * between weeks, filter by room or shift type, and start adding events to the device calendar.
 * mCal is the week cursor: initView sets it from today or the intent date, the arrow listeners
 * move it a week at a time, and loadWeek asks RosterViewModel for that week. The view model
 * answers through the RosterView overrides, which rebuild the pager in setupPager and can trigger
 * a total worked out in the background. The filter popup exists only once showFilterPopup has run,
 * and toggling it before then does nothing.
 */
package au.com.dortelio.ui.roster

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import com.google.android.material.tabs.TabLayout
import app.config.AppPrefs
import app.main.core.config.DeviceUtils
import app.config.DialogHelper
import app.selecttask.OptionAdapter
import app.main.core.feature.roster.CalendarDialogCallback
import app.main.core.feature.roster.RosterErrorHandler
import app.main.core.feature.roster.RosterPagerAdapter
import app.main.core.feature.roster.RosterPopupListener
import app.main.core.feature.roster.RosterSaveCallback
import app.main.core.feature.roster.RosterTotalSource
import app.main.core.feature.roster.RosterView
import app.main.core.feature.roster.RosterViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_roster.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements RosterView itself, so the view model's results come back into the overrides below,
 * which store them or redraw the pager and toolbar.
 */
class RosterActivity : BaseViewModelActivity<RosterView, RosterViewModel>(), RosterView {

    /**
     * Shared by initView, loadWeek and the arrow listeners. Because it is lateinit, initView must
     * set it before either arrow or loadWeek touches it.
     */
    lateinit var mCal: Calendar
    /**
     * Last list from onUsersLoaded, and null until then.
     */
    private var users: List<UserEntity>? = null
    private var rosters: List<RosterEntity>? = null
    /**
     * Null until showFilterPopup runs, and replaced on each later call to it.
     */
    private var popupWindow: ListPopupWindow? = null
    private var leaveStaffs: List<UserEntity>? = null
    /**
     * Becomes true once setupPager has picked the weekday page. Later reloads keep the page the
     * user was on instead.
     */
    private var dateInitialized = false
    /**
     * Pager page to select after the adapter is swapped. Both setupPager and loadWeek read it from
     * the pager before a rebuild.
     */
    private var currentPage: Int = 0
    private var eventDate: String? = null

    override fun getLayoutId(): Int = R.layout.activity_roster

    override fun getViewModelClass(): Class<RosterViewModel> = RosterViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        mCal = Calendar.getInstance()
        // The tabs take their titles from whatever adapter the pager holds, so each adapter swap
        // in setupPager also redraws them.
        roster_tab.setupWithViewPager(roster_viewpager)
        // Tablets show all tabs at a fixed width, while phones scroll the tab strip.
        roster_tab.tabMode =
            if (DeviceUtils.isTablet(this)) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
        // attachView has already run, so this activity is registered as the view before the view
        // model is asked for users and rooms.
        getViewModel().addUsers()
        getViewModel().getRooms(this)
        // This moves to Monday of the current week. It is replaced below
        // when the intent carries a date that parses.
        mCal.firstDayOfWeek = Calendar.MONDAY
        mCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        roster_imv_left.setOnClickListener(ClickListener(0, this))
        roster_imv_right.setOnClickListener(ClickListener(1, this))
        val date = intent.getStringExtra("intent_event_details")
        // A missing or empty extra keeps the Monday set above. A parsed value moves mCal to that
        // exact day, so a Thursday stays a Thursday rather than becoming its Monday. An unparsable
        // value is dropped and Monday stays.
        if (!date.isNullOrEmpty()) {
            try {
                mCal.time =
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date) as Date
            } catch (ignored: ParseException) {
            }
        }
        toolbar_btn_filter.setOnClickListener(ClickListener(2, this))
        // Runs last so the first request uses the final cursor value.
        loadWeek()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.centre_roster)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_filter)
        toolbar_btn_right.visibility = View.VISIBLE
        toolbar_btn_filter.setImageResource(R.drawable.ic_event_add)
        // The add-event button shows for any stored user type other than "parent", ignoring case.
        // An empty type also hides it.
        val userType = AppPrefs.getString("pref_user_type", "")
        toolbar_btn_filter.visibility =
            if (userType.isNotEmpty() && !userType.equals("parent", ignoreCase = true)
            ) View.VISIBLE else View.GONE
    }

    override fun onRightButtonClick() = toggleFilterPopup()

    override fun toggleFilterPopup() {
        // Before showFilterPopup has built a window there is nothing to toggle, so the call is
        // ignored.
        val listPopupWindow = this.popupWindow ?: return
        if (listPopupWindow.isShowing) {
            popupWindow?.dismiss()
        } else {
            // The anchor is set on every show because showFilterPopup creates each window without
            // one.
            popupWindow?.anchorView = toolbar_btn_right
            popupWindow?.show()
        }
    }

    override fun onUsersLoaded(list: List<UserEntity>?) {
        users = list
    }

    override fun onRostersAndLeaveStaffLoaded(
        list: ArrayList<RosterEntity>?,
        leaveStaffs: ArrayList<UserEntity>,
        weekStart: String?
    ) {
        eventDate = weekStart
        this.rosters = list
        this.leaveStaffs = leaveStaffs
        setupPager(list)
        toolbar_txt_title.setText(R.string.centre_roster)
    }

    override fun onRostersLoaded(rosters: ArrayList<RosterEntity>, showTotal: Boolean) {
        setupPager(rosters)
        // The result goes to RosterSaveCallback on the main thread and any error goes to
        // RosterErrorHandler. The return skips the hide below, so the label is hidden only when no
        // total is wanted.
        if (showTotal) {
            val rosterViewModel = getViewModel()
            val onTotal = RosterSaveCallback(rosterViewModel)
            val onError = RosterErrorHandler.INSTANCE
            // the total is worked out off the main thread
            Observable.fromCallable(RosterTotalSource(rosters)).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(onTotal, onError)
            return
        }
        roster_tv_total.visibility = View.GONE
    }

    /**
     * Builds the filter list but does not show it; toggleFilterPopup does that. "My shift" comes
     * first for non-parent users, then one entry per room keyed by id and labelled by name, then
     * "not rostered on" for admin staff, and "leave staffs" always comes last.
     */
    override fun showFilterPopup(rooms: List<RoomEntity>) {
        val options = ArrayList<SettingEntity>()
        val userType = AppPrefs.getString("pref_user_type", "")
        if (userType.isNotEmpty() && !userType.equals("parent", ignoreCase = true)
        ) {
            options.add(
                SettingEntity(
                    getString(R.string.my_shift),
                    getString(R.string.my_shift)
                )
            )
        }
        if (rooms.isNotEmpty()) {
            for (roomEntity in rooms) {
                options.add(
                    SettingEntity(
                        roomEntity.id,
                        roomEntity.roomName
                    )
                )
            }
        }
        if (AppPrefs.getString("pref_staff_type", "") == "admin") {
            options.add(
                SettingEntity(
                    getString(R.string.not_restered_on),
                    getString(R.string.not_restered_on)
                )
            )
        }
        options.add(
            SettingEntity(
                getString(R.string.leave_staffs),
                getString(R.string.leave_staffs)
            )
        )
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val displayWidth = displayMetrics.widthPixels
        // Replaces any earlier window, so a repeated rooms load drops the old list and its anchor.
        popupWindow = ListPopupWindow(this, null, R.attr.listPopupWindowStyle)
        popupWindow?.setAdapter(OptionAdapter(this, options))
        popupWindow?.isModal = true
        // The width is a share of the screen width: 35% on tablets and 65% on phones. For example,
        // a 1080 px phone gives 702 px and a 1600 px tablet gives 560 px.
        popupWindow?.width =
            (displayWidth * (if (DeviceUtils.isTablet(this)) 0.35 else 0.65)).toInt()
        popupWindow?.setOnItemClickListener(RosterPopupListener(this))
    }

    override fun showTotalHours(totalHours: String) {
        roster_tv_total.text = String.format("Total Hours: %s", totalHours)
        // Shows the label that onRostersLoaded hides when no total is requested.
        roster_tv_total.visibility = View.VISIBLE
    }

    fun setupPager(arrayList: List<RosterEntity>?) {
        // This is read before the adapter is replaced, because a new adapter can send the pager
        // back to page 0. The saved index is restored at the end.
        currentPage = roster_viewpager.currentItem

        val pagerAdapter = RosterPagerAdapter(supportFragmentManager, arrayList)

        // Keeps one page on each side of the current one alive.
        roster_viewpager.offscreenPageLimit = 1
        roster_viewpager.adapter = pagerAdapter
        // Loading is hidden even for an empty list, which returns before any page is selected.
        hideLoading()
        if (arrayList.isNullOrEmpty()) return
        // Only on the first non-empty load, the page is picked from the weekday of the intent
        // date, or of today when that date is absent or unparsable.
        if (!dateInitialized) {

            val cal: Calendar = Calendar.getInstance()

            val date = intent.getStringExtra("intent_event_details")
            if (!date.isNullOrEmpty()) {
                try {
                    cal.time =
                        SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date) as Date
                } catch (ignored: ParseException) {
                }
            }

            // pages run from Monday (0) to Sunday (6)
            val index = cal.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY

            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, with Monday=2. So Wednesday gives
            // 4-2=2, and Sunday gives -1, which maps to the last page, 6.
            currentPage = if (index < 0) 6 else index

            dateInitialized = true
        }
        roster_viewpager.setCurrentItem(currentPage)
    }


    companion object {
        /** Opens the roster on the week of [date] (`yyyy-MM-dd`; empty means today). */
        fun open(activity: Activity, date: String) {
            val intent = Intent(activity, RosterActivity::class.java)
            intent.putExtra("intent_event_details", date)
            activity.startActivity(intent)
        }
    }

    /**
     * Requests the week containing mCal. The arrows call it after moving mCal, and initView calls
     * it once at the end.
     */
    fun loadWeek() {
        val cal = Calendar.getInstance()
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        // The view model gets a separate Calendar carrying mCal's instant, so changes it makes to
        // that object leave the cursor alone.
        cal.time = mCal.time
        currentPage = roster_viewpager.currentItem
        getViewModel().getRosterByWeek(this, cal)
    }

    /**
     * One listener class serves three buttons, chosen by index: 0 is the left arrow, 1 the right
     * arrow and 2 the add-event button. owner must be a RosterActivity or the casts fail, and any
     * other index does nothing.
     */
    private class ClickListener(private val index: Int, private val owner: Any) :
        View.OnClickListener {
        override fun onClick(view: View) {
            when (this.index) {
                // Subtracting one WEEK_OF_YEAR moves the cursor back seven days and keeps its
                // weekday, then that week is reloaded.
                0 -> {
                    (this.owner as RosterActivity).mCal.add(Calendar.WEEK_OF_YEAR, -1)
                    (this.owner as RosterActivity).loadWeek()
                }

                1 -> {
                    (this.owner as RosterActivity).mCal.add(Calendar.WEEK_OF_YEAR, 1)
                    (this.owner as RosterActivity).loadWeek()
                }

                2 -> {
                    // Asks the user to confirm adding events to the calendar, with
                    // CalendarDialogCallback given this activity.
                    DialogHelper.showConfirmDialog(
                        this.owner as RosterActivity,
                        (this.owner as RosterActivity).getString(R.string.calendar),
                        (this.owner as RosterActivity).getString(R.string.add_events_to_calendar),
                        (this.owner as RosterActivity).getString(R.string.ok),
                        (this.owner as RosterActivity).getString(R.string.cancel),
                        CalendarDialogCallback(
                            this.owner as RosterActivity
                        ),
                        null, true
                    )
                }
            }
        }
    }
}
