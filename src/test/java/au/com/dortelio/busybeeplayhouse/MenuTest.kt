/*
 * Drives a signed-in admin's navigation menu through its room tree, totals panel, search and
 * drawer. open() waits for the MenuFragment in a given container to show an expected row count,
 * then keeps the activity, the fragment and its RecyclerView in fields that the small helpers
 * read. Tests edit the server's JSON in place and call onRefresh() or pause and resume the
 * activity to make the menu reload, counting its GET requests to tell whether a reload happened.
 */
package au.com.dortelio.busybeeplayhouse

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.main.ui.menu.MenuAdapter
import app.core.main.ui.menu.MenuItemAdapter
import au.com.dortelio.ui.menu.MenuFragment
import au.com.dortelio.ui.report.listing.ReportListingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuTest {

    @get:Rule
    val app = AppRule()
    private lateinit var screen: Activity
    private lateinit var menu: MenuFragment
    private lateinit var list: RecyclerView

    private fun open(shown: Activity = app.signIn("admin@example.com", "admin123"), container: Int = R.id.menu_container, rows: Int = 7) {
        screen = shown
        // Polls until the adapter reports the row count. menu is assigned only inside that passing
        // check, so later helpers never see a fragment whose list is still loading.
        AppRule.waitFor {
            val f = (shown as FragmentActivity).supportFragmentManager.findFragmentById(container) as MenuFragment?
            f?.view?.findViewById<RecyclerView>(R.id.menu_recycler_view)?.adapter?.itemCount == rows && f.also { menu = it } != null
        }
        list = menu.requireView().findViewById(R.id.menu_recycler_view)
    }

    private fun rows() = list.adapter!!.itemCount
    private fun v(id: Int): View = menu.requireView().findViewById(id)
    private fun text(vararg ids: Int) = ids.joinToString(" ") { (v(it) as TextView).text }
    private fun loads() = app.server.requests.count { it.startsWith("GET staff/dataforleftmenu/") }
    /**
     * Index 2 of compoundDrawables is the right-hand drawable, and the shadow tells which drawable
     * resource it was built from.
     */
    private fun icon() = shadowOf((v(R.id.menu_stats_lb_across_the_service) as TextView).compoundDrawables[2]).createdFromResId
    private fun rooms() = app.server.list("rooms")

    private fun row(position: Int): View {
        // Advances the main looper by 100 ms so that work the menu posts after a click or reload
        // runs before the row is bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return row(list, position)
    }

    private fun search(text: String) {
        val field = v(R.id.search_view_edt_search) as TextView
        field.text = text
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun roomsExpandCollapseAndKeepStateOnReload() {
        app.signIn("admin@example.com", "admin123")
        val controller = Robolectric.buildActivity(ReportListingActivity::class.java).setup()
        open(controller.get())
        assertEquals("Possums", row(0).findViewById<TextView>(R.id.item_menu_parent_tv_title).text.toString())
        v(R.id.menu_btn_collapse).performClick()
        assertEquals(2, rows())
        v(R.id.menu_btn_collapse).performClick()
        assertEquals(7, rows())
        // Clicking the first room header folds it: 7 rows become 4, so that room held three
        // children.
        row(0).performClick()
        assertEquals(4, rows())
        app.server.list("children")[0].asJsonObject.addProperty("roomId", "r2")
        menu.onRefresh()
        // Moving a child into r2 gives 5 rows, not 7, so the folded room stays folded across the
        // reload.
        AppRule.waitFor { rows() == 5 }
        val before = loads()
        // While the tree is showing, a pause and resume reloads the menu exactly once.
        controller.pause().resume()
        AppRule.waitFor { loads() == before + 1 }
        search("Ben")
        AppRule.waitFor { list.adapter is MenuItemAdapter }
        // With search results showing, the same pause and resume must not reload, so the results
        // stay.
        controller.pause().resume()
        AppRule.idle()
        assertEquals(before + 1, loads())
    }

    @Test
    fun totalsShowCheckWhenStaffMeetRequirement() {
        open()
        val totals = intArrayOf(R.id.menu_stats_tv_child, R.id.menu_stats_tv_staff, R.id.menu_stats_tv_staff_req)
        assertEquals("5 1 2", text(*totals))
        assertEquals(R.drawable.ic_across_service_x, icon())
        // Setting the third user's status to signin raises the staff count from 1 to 2. That meets
        // the 2 required, and the icon turns to the check.
        app.server.data.getAsJsonArray("users")[2].asJsonObject.addProperty("status", "signin")
        menu.onRefresh()
        AppRule.waitFor { text(*totals) == "5 2 2" }
        assertEquals(R.drawable.ic_across_service_check, icon())
        // Index 1 is removed first so that index 0 still points at the other room.
        rooms().remove(1)
        rooms().remove(0)
        menu.onRefresh()
        AppRule.waitFor { rows() == 0 }
        // With no rooms every total is 0, and the icon stays the cross even though 0 staff equals
        // 0 required.
        assertEquals("0 0 0", text(*totals))
        assertEquals(R.drawable.ic_across_service_x, icon())
    }

    @Test
    fun searchShowsChildrenAndStaysWhenTheDrawerOpens() {
        open()
        search("mi")
        AppRule.waitFor { list.adapter is MenuItemAdapter }
        assertEquals(2, rows())
        assertEquals("Milo Ray", row(1).findViewById<TextView>(R.id.item_menu_child_tv_name).text.toString())
        search("")
        // Clearing the search swaps the tree adapter back at once, without a wait.
        assertTrue(list.adapter is MenuAdapter)
        screen.onBackPressed()
        // The menu is looked up again, this time in the main_fm_menu container of the screen
        // reached after back.
        open(app.follow(screen), R.id.main_fm_menu)
        screen.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        assertEquals(View.VISIBLE, v(R.id.menu_search_view).visibility)
    }

    @Test
    fun childOpensDetailAndClosesDrawer() {
        open()
        val drawer = screen.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        row(2).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("au.com.dortelio.ui.childdetail.ChildDetailActivity", next.component!!.className)
        assertEquals("k3", next.getStringExtra("intent_child_details"))
        // 40 steps of 50 ms give the drawer's close animation two seconds of clock time.
        for (i in 0 until 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            drawer.computeScroll() // what drawing a frame does
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }
}
