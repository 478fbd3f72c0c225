/*
 * Opens ReportActivity as an admin on each named report page and checks the fragment shown, the
 * room filter, and what tapping a child records on the server. build() passes the page title and
 * an optional date as intent extras, and page() also waits until a fragment fills
 * activity_container. The top-level row(), text() and str() helpers are shared with the other test
 * classes in this package.
 */
package au.com.dortelio.busybeeplayhouse

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.core.ui.report.bottle.BottleReportFragment
import app.main.core.ui.report.dailyinfo.DailyInfoFragment
import app.main.core.ui.report.nappy.NappyReportFragment
import app.main.core.ui.report.sleepcheck.SleepCheckFragment
import app.report.sunscreen.SunscreenReportFragment
import app.report.temperature.TemperatureReportAdapter
import app.report.temperature.TemperatureReportFragment
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.nappydetails.NappyDetailActivity
import au.com.dortelio.ui.report.attendances.AttendancesFragment
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** The list's row at [position], after scrolling to it and a layout pass (shared by the tests). */
internal fun row(list: RecyclerView, position: Int): View {
    // The exact 480 by 800 size lets the list lay out even when it has no size of its own. If the
    // row is still not bound, findViewHolderForAdapterPosition returns null and !! throws.
    list.scrollToPosition(position)
    list.requestLayout()
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 480, 800)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

internal fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

/**
 * Page names are passed as their shown titles, so tests take them from the app's own resources.
 */
internal fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

@RunWith(RobolectricTestRunner::class)
class ReportPagesTest {

    @get:Rule
    val app = AppRule()

    private fun build(page: String, date: String? = null): ReportActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportActivity::class.java)
            .putExtra("intent_report_page", page).putExtra("intent_event_details", date)
        return Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
    }

    private fun page(page: String, date: String? = null) = build(page, date).also { a ->
        AppRule.waitFor { a.supportFragmentManager.findFragmentById(R.id.activity_container) != null }
    }

    private fun list(a: ReportActivity) = a.findViewById<RecyclerView>(R.id.report_list_recycler_view)

    @Test
    fun opensTheNamedPageOnceRoomsLoad() {
        app.signIn("admin@example.com", "admin123")
        val pages = mapOf(R.string.daily_info to DailyInfoFragment::class.java, R.string.nappy_changes to NappyReportFragment::class.java,
            R.string.sleep_check to SleepCheckFragment::class.java, R.string.title_bottle to BottleReportFragment::class.java,
            R.string.sunscreen_application to SunscreenReportFragment::class.java,
            R.string.temperature_checks to TemperatureReportFragment::class.java, R.string.title_attendance to AttendancesFragment::class.java)
        for ((name, cls) in pages) {
            val a = page(str(name))
            assertEquals(cls, a.supportFragmentManager.findFragmentById(R.id.activity_container)!!.javaClass)
            assertEquals(str(name), text(a.window.decorView, R.id.toolbar_txt_title))
        }
        // Opening the pages fetches the room list from the server.
        assertTrue(app.server.requests.contains("GET rooms/getall/YOUR_APP_ID/c1/u2"))
        val daily = page(str(R.string.daily_info))
        val spinner = daily.findViewById<Spinner>(R.id.report_list_spn_room)
        // The spinner lists an all-rooms entry before the rooms from the server.
        assertEquals(listOf("All rooms", "Possums", "Wombats"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        AppRule.waitFor { list(daily).adapter?.itemCount == 5 }
        assertEquals("Cleo Diaz", text(row(list(daily), 2), R.id.item_report_tv_name))
    }

    @Test
    fun parentsAndUnknownUsersGoToMain() {
        // The signed-out case runs first, since the loop never signs out.
        for (signIn in listOf({}, { app.signIn("parent@example.com", "parent123") })) {
            signIn()
            // Built without waiting for a fragment, because these users are sent to MainActivity
            // instead.
            val a = build(str(R.string.daily_info))
            assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun sunscreenRecordsTheTimeForTheTappedChild() {
        app.signIn("admin@example.com", "admin123")
        val a = page(str(R.string.sunscreen_application))
        AppRule.waitFor { list(a).adapter?.itemCount == 5 }
        // Choosing the first room narrows 5 children to 3, and the requests show '-' for all rooms
        // and r1 for the chosen room.
        a.findViewById<Spinner>(R.id.report_list_spn_room).setSelection(1)
        AppRule.waitFor { list(a).adapter?.itemCount == 3 }
        assertTrue(app.server.requests.containsAll(listOf("-", "r1").map { "GET tasks/children/YOUR_CENTRE_ID/s1/tok-admin/sunscreen/$it" }))
        // The time typed into the page's input field is what a row tap records.
        a.findViewById<TextView>(R.id.report_list_edt_nappy).text = "10:30"
        row(list(a), 1).performClick()
        AppRule.waitFor { text(row(list(a), 1), R.id.item_report_tv_value) == "10:30" }
        // The tapped row's child id goes out in the POST's JSON body.
        assertTrue(app.server.requests.any { it.startsWith("POST tasks/sunscreen/add") && it.contains("\"ChildId\":\"k3\"") })
    }

    @Test
    fun temperatureRecordsTheValueForTheTappedChild() {
        app.signIn("admin@example.com", "admin123")
        val a = page(str(R.string.temperature_checks))
        AppRule.waitFor { list(a).adapter?.itemCount == 5 }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.report_list_touch_scroll_bar).visibility)
        // The touch scroll bar indexes the list by letter, and element 1 maps to B.
        assertEquals('B', (list(a).adapter as TemperatureReportAdapter).getCharacterForElement(1))
        a.findViewById<TextView>(R.id.report_list_edt_nappy).text = "37.5"
        // a finger's tap at the row's middle: the scroll bar beside the list must let it through
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val tapped = list(a).findViewHolderForAdapterPosition(1)!!.itemView
        // Uses the row's window coordinates so that the events reach it through the activity's
        // dispatch, as a real finger would.
        val at = IntArray(2).also { tapped.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + tapped.width / 2f, at[1] + tapped.height / 2f, 0))
        AppRule.waitFor { text(row(list(a), 1), R.id.item_report_tv_value) == "37.5" }
        assertTrue(app.server.requests.any { it.startsWith("POST tasks/temperature/add") && it.contains("\"ChildId\":\"k2\"") })
    }

    @Test
    fun attendanceMovesTheChosenChildren() {
        app.signIn("admin@example.com", "admin123")
        val a = page(str(R.string.title_attendance), "2026-08-04") // a Tuesday: Cleo comes on Mondays
        // Only 4 rows show on this date, one fewer than the 5 children on the other pages.
        AppRule.waitFor { list(a).adapter?.itemCount == 4 }
        // The filter button opens the change-room dialog. There the first child is ticked, the
        // room spinner is set to its second entry and the change is sent.
        a.findViewById<View>(R.id.toolbar_btn_filter).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        row(dialog.findViewById(R.id.dialog_change_room_recycler_view), 0).performClick()
        dialog.findViewById<Spinner>(R.id.dialog_change_room_multiple_spn).setSelection(1)
        dialog.findViewById<View>(R.id.dialog_change_room_btn_update).performClick()
        AppRule.waitFor { text(row(list(a), 0), R.id.item_report_tv_value) == "Wombats" }
        // The update posts the chosen room's id together with the ids of the ticked children.
        assertTrue(app.server.requests.any { it.startsWith("POST children/update") && it.contains("\"RoomId\":\"r2\",\"ChildIds\":[\"k1\"]") })
    }

    @Test
    fun rightButtonOpensTheHistoryOrClosesThePage() {
        app.signIn("admin@example.com", "admin123")
        val targets = mapOf(R.string.nappy_changes to NappyDetailActivity::class.java, R.string.sunscreen_application to SunscreenDetailActivity::class.java,
            R.string.sleep_check to CalvoTorDetailsActivity::class.java, R.string.temperature_checks to TemperatureDetailActivity::class.java,
            R.string.daily_info to null, R.string.title_bottle to null, R.string.title_attendance to null)
        for ((name, target) in targets) {
            val a = page(str(name))
            a.findViewById<View>(R.id.toolbar_btn_right).performClick()
            // Lets work posted by the click run before the started activity and the finishing
            // state are read.
            AppRule.idle()
            assertEquals(target?.name, shadowOf(a).nextStartedActivity?.component?.className)
            // Every page finishes after the right button is clicked, whether or not it opened a
            // history screen.
            assertTrue(a.isFinishing)
        }
    }
}
