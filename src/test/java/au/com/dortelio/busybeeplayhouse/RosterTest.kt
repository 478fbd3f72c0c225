package au.com.dortelio.busybeeplayhouse

import android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.ui.roster.RosterActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class RosterTest {

    private val app = AppRule()

    @Before
    fun setUp() = app.startServer()

    @After
    fun tearDown() = app.stopServer()

    /** Opens the roster as the side menu does, on Wednesday 5 March 2025. */
    private fun open(email: String, password: String): RosterActivity {
        val home = app.signIn(email, password)
        RosterActivity.open(home, "2025-03-05")
        val a = app.follow(home) as RosterActivity
        AppRule.waitFor { shown(a).isNotEmpty() && popup(a) != null }
        return a
    }

    private fun pager(a: RosterActivity) = a.findViewById<ViewPager>(R.id.roster_viewpager)!!

    /** The day page shown, as "staff time" per shift. */
    private fun shown(a: RosterActivity): List<String> {
        val page = a.supportFragmentManager.fragments.firstOrNull { it.isResumed } ?: return emptyList()
        val rv = page.requireView().findViewById<RecyclerView>(R.id.roster_day_recycler_view)
        return (0 until rv.childCount).map { i ->
            listOf(R.id.item_roster_tv_staff, R.id.item_roster_tv_time).joinToString(" ") { rv.getChildAt(i).findViewById<TextView>(it).text }.trim()
        }
    }

    private fun popup(a: RosterActivity) =
        RosterActivity::class.java.getDeclaredField("popupWindow").apply { isAccessible = true }.get(a) as ListPopupWindow?

    /** Opens the filter popup with the right toolbar button; its options. */
    private fun options(a: RosterActivity): List<String> {
        if (!popup(a)!!.isShowing) a.click(R.id.toolbar_btn_right)
        return popup(a)!!.listView!!.adapter.let { ad -> (0 until ad.count).map { (ad.getItem(it) as SettingEntity).name } }
    }

    private fun choose(a: RosterActivity, option: String) {
        popup(a)!!.performItemClick(options(a).indexOf(option))
        AppRule.idle()
    }

    @Test
    fun opensOnTheDatesWeekdayAndStepsWeeksKeepingIt() {
        val a = open("staff@example.com", "staff123")
        assertEquals("7 2", "${pager(a).adapter!!.count} ${pager(a).currentItem}")
        assertEquals(listOf("Sam Staff 09:00 - 17:00"), shown(a))
        assertTrue(app.server.requests.contains("GET roster/byweek/YOUR_CENTRE_ID/u3/tok-staff/2025-03-03"))
        a.click(R.id.roster_imv_right)
        AppRule.waitFor { shown(a) == listOf("Sam Staff 08:00 - 12:00") }
        a.click(R.id.roster_imv_left)
        AppRule.waitFor { shown(a) == listOf("Sam Staff 09:00 - 17:00") }
        assertEquals(2, pager(a).currentItem)
    }

    @Test
    fun filterPopupShowsMyShiftWithTotalsRoomsLeaveAndNotRostered() {
        val a = open("admin@example.com", "admin123")
        val opts = options(a)
        assertTrue(opts.first() == "My Shift" && opts.last() == "Staff on Leave" && opts.containsAll(listOf("Possums", "Not Rostered On")))
        choose(a, "My Shift")
        assertFalse(popup(a)!!.isShowing)
        assertEquals("My Shift", a.findViewById<TextView>(R.id.toolbar_txt_title).text)
        val total = a.findViewById<TextView>(R.id.roster_tv_total)
        AppRule.waitFor { total.isShown }
        assertEquals("Total Hours: 8.5", total.text)
        pager(a).currentItem = 0
        AppRule.idle()
        assertEquals(listOf("Ada Admin 07:00 - 15:30"), shown(a))

        pager(a).currentItem = 2
        choose(a, "Staff on Leave")
        assertEquals(listOf("Lee Leave"), shown(a))
        assertEquals(View.GONE, total.visibility)
        choose(a, "Not Rostered On")
        assertTrue(shown(a).contains("Ada Admin") && shown(a).none { it.startsWith("Sam") || it.startsWith("Lee") })
        choose(a, "Possums")
        AppRule.waitFor { total.isShown }
        assertEquals("Total Hours: 16.5", total.text)
    }

    @Test
    fun staffAddTheirShiftsToTheCalendarAfterConfirming() {
        val a = open("staff@example.com", "staff123")
        assertFalse(options(a).contains("Not Rostered On"))
        a.click(R.id.toolbar_btn_filter)
        okLatestDialog()
        AppRule.idle()
        val begin = shadowOf(a).nextStartedActivity.getLongExtra(EXTRA_EVENT_BEGIN_TIME, 0)
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2025-03-05 09:00")!!.time, begin)
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
