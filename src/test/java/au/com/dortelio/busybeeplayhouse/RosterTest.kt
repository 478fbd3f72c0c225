/*
 * Robolectric tests that drive the roster screen through AppRule. Each test signs in, opens the
 * roster for a fixed day through the home activity, and waits until the current day page has rows
 * and the filter popup exists. Helpers read the visible rows as "staff time" text and reach the
 * private popup field by reflection. They open the popup through the toolbar's right button when
 * it is hidden and pick an option by its position in the popup's adapter. The tests cover week
 * stepping, the filter options with their hour totals, and adding a shift to the calendar.
 */
package au.com.dortelio.busybeeplayhouse

import android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.ui.roster.RosterActivity
import kotlinx.android.synthetic.main.activity_roster.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class RosterTest {

    @get:Rule
    val app = AppRule()

    /** Opens the roster as the side menu does, on Wed 2025-03-05. */
    private fun open(email: String, password: String): RosterActivity {
        val home = app.signIn(email, password)
        RosterActivity.open(home, "2025-03-05")
        val a = app.follow(home) as RosterActivity
        // Both conditions are awaited because the helpers below read the resumed page's rows and
        // dereference the popup with !!.
        AppRule.waitFor { shown(a).isNotEmpty() && popup(a) != null }
        return a
    }

    private fun shown(a: RosterActivity): List<String> {
        // The first resumed fragment is taken as the page on screen. With no resumed page an empty
        // list comes back, so waitFor keeps polling instead of failing.
        val page = a.supportFragmentManager.fragments.firstOrNull { it.isResumed } ?: return emptyList()
        val rv = page.requireView().findViewById<RecyclerView>(R.id.roster_day_recycler_view)
        // Each row joins the staff text and the time text with a space and trims the result, so a
        // row with an empty time reads as the name alone, as the leave filter shows.
        return (0 until rv.childCount).map { i ->
            listOf(R.id.item_roster_tv_staff, R.id.item_roster_tv_time).joinToString(" ") { rv.getChildAt(i).findViewById<TextView>(it).text }.trim()
        }
    }

    /**
     * The popup is held in a private field, so it is read by reflection. It is null until the
     * activity creates it.
     */
    private fun popup(a: RosterActivity) =
        RosterActivity::class.java.getDeclaredField("popupWindow").apply { isAccessible = true }.get(a) as ListPopupWindow?

    private fun options(a: RosterActivity): List<String> {
        // ListPopupWindow only has a listView while showing, so the popup is opened first. The
        // click is skipped when it is already open, so the button is not pressed twice.
        if (!popup(a)!!.isShowing) a.toolbar_btn_right.performClick()
        return popup(a)!!.listView!!.adapter.let { adapter -> (0 until adapter.count).map { (adapter.getItem(it) as SettingEntity).name } }
    }

    private fun choose(a: RosterActivity, option: String) {
        // The click position is the option's index in the adapter, which options() reads after
        // making sure the popup is open.
        popup(a)!!.performItemClick(options(a).indexOf(option))
        AppRule.idle()
    }

    @Test
    fun opensOnTheDatesWeekdayAndStepsWeeksKeepingIt() {
        val a = open("staff@example.com", "staff123")
        // Seven day pages with index 2 current: in a Monday-first week this is the opened
        // Wednesday.
        assertEquals("7 2", "${a.roster_viewpager.adapter!!.count} ${a.roster_viewpager.currentItem}")
        assertEquals(listOf("Sam Staff 09:00 - 17:00"), shown(a))
        // The right arrow steps a whole week while the page stays on the same weekday, so a
        // different shift shows.
        a.roster_imv_right.performClick()
        AppRule.waitFor { shown(a) == listOf("Sam Staff 08:00 - 12:00") }
        a.roster_imv_left.performClick()
        AppRule.waitFor { shown(a) == listOf("Sam Staff 09:00 - 17:00") }
    }

    @Test
    fun filterPopupShowsMyShiftWithTotalsRoomsLeaveAndNotRostered() {
        val a = open("admin@example.com", "admin123")
        val opts = options(a)
        assertTrue(opts.first() == "My Shift" && opts.last() == "Staff on Leave" && opts.containsAll(listOf("Possums", "Not Rostered On")))
        choose(a, "My Shift")
        assertEquals("My Shift false", "${a.toolbar_txt_title.text} ${popup(a)!!.isShowing}")
        AppRule.waitFor { a.roster_tv_total.isShown }
        // 8.5 is the single shift below: 07:00 to 15:30 is 8 hours 30 minutes.
        assertEquals("Total Hours: 8.5", a.roster_tv_total.text)
        a.roster_viewpager.currentItem = 0
        AppRule.idle()
        assertEquals(listOf("Ada Admin 07:00 - 15:30"), shown(a))

        a.roster_viewpager.currentItem = 2
        choose(a, "Staff on Leave")
        assertEquals(listOf("Lee Leave"), shown(a))
        // The hour total is hidden while the leave filter is chosen.
        assertFalse(a.roster_tv_total.isShown)
        choose(a, "Not Rostered On")
        assertTrue(shown(a).contains("Ada Admin") && shown(a).none { it.startsWith("Sam") || it.startsWith("Lee") })
        choose(a, "Possums")
        AppRule.waitFor { a.roster_tv_total.text == "Total Hours: 16.5" }
    }

    @Test
    fun staffAddTheirShiftsToTheCalendarAfterConfirming() {
        val a = open("staff@example.com", "staff123")
        a.toolbar_btn_filter.performClick()
        okLatestDialog()
        AppRule.idle()
        // The calendar intent's begin time must equal the shift's 09:00 start, parsed in the
        // default time zone.
        val begin = shadowOf(a).nextStartedActivity.getLongExtra(EXTRA_EVENT_BEGIN_TIME, 0)
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2025-03-05 09:00")!!.time, begin)
    }
}
