/*
 * Robolectric tests of the nappy, temperature and sleep-check history screens against StubServer,
 * plus the sleep-option spinner adapter on its own. The screen tests sign in, build the activity,
 * wait for its list, and pick rooms from the room spinner. They delete rows with a real swipe
 * gesture answered in the confirmation dialog. They then check the rows shown, the GET lines the
 * server recorded and the server's remaining data. Each screen's toolbar button must leave for
 * ReportActivity with that screen's page title and finish the screen.
 */
package au.com.dortelio.busybeeplayhouse

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import app.calvotor.options.CalvoTorOptionsAdapter
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.ui.nappydetails.NappyDetailActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    @get:Rule
    val app = AppRule()

    private fun <T : Activity> open(cls: Class<T>): T {
        app.signIn("admin@example.com", "admin123")
        // Built only after signIn, so the screen starts with the signed-in admin.
        return Robolectric.buildActivity(cls).setup().get()
    }

    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.report_details_recycler_view)

    private fun rooms(a: Activity) = a.findViewById<Spinner>(R.id.report_list_spn_room)

    /** Drags row [i] leftwards across the list, then answers the confirmation with [button]. */
    private fun swipe(rv: RecyclerView, i: Int, button: Int) {
        // All touch events share the vertical middle of row i, so the drag stays on that row.
        val y = row(rv, i).let { it.top + it.height / 2f }
        val down = SystemClock.uptimeMillis()
        // x runs 470, 430, … 30 in steps of 40, which is 12 events: a DOWN, then 11 MOVEs, each
        // followed by 10 ms of idling so the touch helper sees time passing.
        for (x in 470 downTo 10 step 40) {
            rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), if (x == 470) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x.toFloat(), y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        // The UP lands at x=10, 460 pixels left of the DOWN, which completes the swipe.
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, y, 0))
        // A full second lets the swipe animation settle and the confirmation dialog show before
        // its button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        AppRule.idle()
    }

    private fun leavesFor(a: Activity, button: Int, page: Int) {
        a.findViewById<View>(button).performClick()
        val next = shadowOf(a).nextStartedActivity
        // Both the target class and the page extra are checked, and the screen must be finishing,
        // not left below the report.
        assertEquals(ReportActivity::class.java.name, next.component!!.className)
        assertEquals(str(page), next.getStringExtra("intent_report_page"))
        assertTrue(a.isFinishing)
    }

    @Test
    fun nappyChangesByRoomWithSwipeDelete() {
        val a = open(NappyDetailActivity::class.java)
        AppRule.waitFor { list(a).adapter?.itemCount == 2 }
        // With no room chosen the room segment of the path is a dash.
        assertTrue(app.server.requests.contains("GET nappy/getall/YOUR_CENTRE_ID/u2/tok-admin/-"))
        // setSelection(2, false) picks the third entry without animating; the request then carries
        // room r2, and one row remains.
        rooms(a).setSelection(2, false)
        AppRule.waitFor { app.server.requests.contains("GET nappy/getall/YOUR_CENTRE_ID/u2/tok-admin/r2") && list(a).adapter?.itemCount == 1 }
        assertEquals("Ben Lee", text(row(list(a), 0), R.id.item_report_detail_tv_name))
        // The negative answer keeps the row.
        swipe(list(a), 0, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1, list(a).adapter!!.itemCount)
        // The positive answer removes the row from the list at once.
        swipe(list(a), 0, DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, list(a).adapter!!.itemCount)
        // The server's nappy array shrinks from 2 to 1 only when the delete request has been
        // handled, hence the wait.
        AppRule.waitFor { app.server.data.getAsJsonArray("nappy").size() == 1 }
        leavesFor(a, R.id.toolbar_btn_left, R.string.nappy_changes)
    }

    @Test
    fun temperaturesFilteredOnTheDevice() {
        val a = open(TemperatureDetailActivity::class.java)
        assertNull(a.findViewById<ImageButton>(R.id.toolbar_btn_right).imageTintList)
        // Waits for both rows and three spinner entries, since the list and the spinner fill
        // separately.
        AppRule.waitFor { list(a).adapter?.itemCount == 2 && rooms(a).count == 3 }
        rooms(a).setSelection(1, false)
        AppRule.waitFor { list(a).adapter?.itemCount == 1 }
        swipe(list(a), 0, DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, list(a).adapter!!.itemCount)
        // Back on entry 0 only the other record shows, so the first delete removed exactly one
        // row; deleting it too empties the server's list.
        rooms(a).setSelection(0, false)
        AppRule.waitFor { list(a).adapter?.itemCount == 1 }
        swipe(list(a), 0, DialogInterface.BUTTON_POSITIVE)
        AppRule.waitFor { app.server.data.getAsJsonArray("temperature").size() == 0 }
        assertEquals(0, list(a).adapter!!.itemCount)
        leavesFor(a, R.id.toolbar_btn_right, R.string.temperature_checks)
    }

    @Test
    fun sleepChecksByRoomWithDelete() {
        // The second seeded sleep check loses its attendanceDate, yet the screen must still list
        // both rows.
        app.server.list("sleepcheck")[1].asJsonObject.remove("attendanceDate")
        val a = open(CalvoTorDetailsActivity::class.java)
        AppRule.waitFor { list(a).adapter?.itemCount == 2 }
        val centre = "5c1d72c4f0487413ec1986ac"
        assertTrue(app.server.requests.containsAll(listOf("GET tasks/sleepcheck/rooms/$centre/s1/tok-admin",
            "GET tasks/sleepcheckandsleeptimes/$centre/s1/tok-admin/all")))
        // The sleep filter spinner shows for the admin; the next test shows it is gone for staff.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.report_list_spn_filter).visibility)
        rooms(a).setSelection(2, false)
        AppRule.waitFor { list(a).adapter?.itemCount == 1 }
        swipe(list(a), 0, DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, list(a).adapter!!.itemCount)
        AppRule.waitFor { app.server.data.getAsJsonArray("sleepcheck").size() == 1 }
        leavesFor(a, R.id.toolbar_btn_right, R.string.sleep_check)
    }

    @Test
    fun sleepCheckFilterIsForAdminsOnly() {
        // Signs in directly because open always uses the admin account.
        app.signIn("staff@example.com", "staff123")
        val a = Robolectric.buildActivity(CalvoTorDetailsActivity::class.java).setup().get()
        assertEquals(View.GONE, a.findViewById<View>(R.id.report_list_spn_filter).visibility)
    }

    @Test
    fun optionsAdapterAsSpinnerDropDown() {
        // A bare Activity hosts the spinner, so only the adapter is exercised, with no server
        // data.
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The helper stores its header flag in isChecked and the title in groupTitle.
        fun option(title: String?, header: Boolean) = BaseEntity().apply { groupTitle = title; isChecked = header }
        // MODE_DIALOG makes the drop-down an AlertDialog, which ShadowAlertDialog can find and
        // tap.
        val spinner = Spinner(a, Spinner.MODE_DIALOG)
        a.setContentView(spinner)
        // Entries are: a titled header, an option, a header with a null title at index 2, and an
        // option at index 3.
        spinner.adapter = CalvoTorOptionsAdapter(a, listOf(option("Naps", true), option("Asleep", false), option(null, true), option("Awake", false)))
        fun tap(i: Int) {
            spinner.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val list = ShadowAlertDialog.getLatestAlertDialog().listView
            val row = list.getChildAt(i)
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // A DOWN followed by an UP at the row's middle is a tap on that list row.
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20f, row.top + row.height / 2f, 0))
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (i == 0) {
                assertEquals("Naps", text(row, R.id.item_sleep_spn_group))
                // The header with a null title is laid out with zero height.
                assertEquals(0, list.getChildAt(2).height)
            }
        }
        tap(3)
        // Tapping option 3 selects it.
        assertEquals(3, spinner.selectedItemPosition)
        tap(0)
        // Tapping the header at 0 leaves the selection at 3, so headers cannot be chosen.
        assertEquals(3, spinner.selectedItemPosition)
    }
}
