/*
 * Robolectric tests of the home timeline fragment inside the main activity, against StubServer.
 * open signs in and waits for the feed. done waits for a condition and for the swipe-refresh
 * spinner to stop, so checks run only after a load has finished. The tests page, refresh, search,
 * filter through the toolbar popup, and tap rows and toolbar buttons. They assert on row counts
 * and texts, on the GET and POST lines the server recorded, and on the class of the next started
 * activity.
 */
package au.com.dortelio.busybeeplayhouse

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config.AppPrefs
import app.home.HomeFeedAdapter
import app.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @get:Rule
    val app = AppRule()
    private lateinit var main: Activity
    private lateinit var list: RecyclerView
    /**
     * Every parent timeline request starts with this prefix. A filter segment follows (a dash for
     * none, an author id, search_ plus the text, or roomid_ plus the room), then page size and
     * offset; -/20/20 is the unfiltered second page.
     */
    private val posts = "GET posts/getall/u1/tok-parent/YOUR_CENTRE_ID/"

    /** Signs in (staff go back from the task list) and waits for the header and 20 posts. */
    private fun open(email: String = "parent@example.com", password: String = "parent123") {
        main = app.signIn(email, password)
        // The admin lands on another screen after sign-in; going back returns to the main
        // activity, and follow builds whatever that starts.
        if (email.startsWith("admin")) {
            main.onBackPressed()
            main = app.follow(main)
        }
        list = main.findViewById(R.id.fragment_home_recycler_view)
        // 21 rows are one header row plus a first page of 20 posts.
        done { rows() == 21 }
    }

    private fun home() = (main as FragmentActivity).supportFragmentManager.findFragmentById(R.id.activity_container) as HomeFragment
    private fun v(id: Int): View = home().requireView().findViewById(id)
    private fun text(id: Int) = (v(id) as TextView).text.toString()
    private fun rows() = list.adapter!!.itemCount
    private fun items() = (list.adapter as HomeFeedAdapter).adapterItems
    private fun count(request: String) = app.server.requests.count { it.startsWith(request) }
    private fun viewed(id: String) = app.server.requests.any { it.startsWith("POST posts/view") && "\"PostId\":\"$id\"" in it }
    /**
     * Strips the common package, so assertions name only the subpackage and class.
     */
    private fun started() = shadowOf(main).nextStartedActivity.component!!.className.removePrefix("au.com.dortelio.ui.")

    private fun done(condition: () -> Boolean = { true }) =
        AppRule.waitFor { condition() && !(v(R.id.fragment_home_refresh_layout) as SwipeRefreshLayout).isRefreshing }

    private fun row(position: Int, child: Int): View = row(list, position).findViewById(child)

    private fun rowText(position: Int, child: Int) = (row(position, child) as TextView).text.toString()

    private fun search(text: String) {
        val field = v(R.id.search_view_edt_search) as TextView
        field.text = text
        // The search fires only on the keyboard's search action; setting the text alone sends
        // nothing.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        done()
    }

    private fun pick(id: Int) {
        v(R.id.toolbar_btn_filter).performClick()
        // Runs the item by id as if it had been tapped in the filter popup.
        home().popupMenu!!.menu.performIdentifierAction(id, 0)
        done()
    }

    @Test
    fun timelinePagesRefreshesAndReportsFailure() {
        open()
        assertEquals("Sandpit 1", rowText(1, R.id.view_post_txt_content))
        // Scrolling far past the end loads offset 20; the server returns five more posts, so rows
        // grow from 21 to 26.
        list.scrollBy(0, 100000)
        done { rows() == 26 }
        assertEquals(1, count(posts + "-/20/20"))
        list.scrollBy(0, -300)
        // Reaching the end again asks for offset 40 just once and adds nothing, so the count stays
        // 26.
        list.scrollBy(0, 100000)
        done { count(posts + "-/20/40") == 1 }
        assertEquals(26, rows())
        // A refresh reloads from offset 0 (the second such request) and drops back to one page.
        home().onRefresh()
        done { rows() == 21 }
        assertEquals(2, count(posts + "-/20/0"))
        // With the server stopped, a refresh shows the connection-error toast and keeps the 21
        // rows already shown.
        app.stopServer()
        home().onRefresh()
        done()
        assertEquals(main.getString(R.string.internet_connection_error), ShadowToast.getTextOfLatestToast())
        assertEquals(21, rows())
    }

    @Test
    fun searchNeedsThreeCharactersAndClearingRestoresTheFilter() {
        open()
        search("Mia's")
        // The field is empty again after this search.
        assertEquals("", text(R.id.search_view_edt_search))
        // Tapping the post's author name filters the feed by author u2.
        row(1, R.id.view_post_txt_username).performClick()
        done { count(posts + "u2/") == 1 }
        // Two characters send no search request.
        search("ba")
        assertEquals(0, count(posts + "search_"))
        // Bubbles sends one request at offset 0, and the feed shows a header plus 2 posts.
        search("Bubbles")
        assertEquals(1, count(posts + "search_Bubbles/20/0"))
        assertEquals(3, rows())
        assertEquals("Bubbles 8", rowText(1, R.id.view_post_txt_content))
        search("Zebras")
        // No match leaves only the header row.
        assertEquals(1, rows())
        search("")
        // Clearing the search restores the author filter chosen earlier, hence a second u2
        // request.
        assertEquals(2, count(posts + "u2/"))
    }

    @Test
    fun filtersRoomsAuthorsAndCollage() {
        open()
        AppRule.waitFor { v(R.id.toolbar_btn_filter).visibility == View.VISIBLE }
        val menu = home().popupMenu!!.menu
        // Room entries use small ids such as 1, with the room name as title; the parent's menu has
        // no draft filter.
        assertEquals("Possums", menu.findItem(1).title.toString())
        assertNull(menu.findItem(R.id.home_filter_draft))
        pick(1)
        (v(R.id.search_view_edt_search) as TextView).text = "z"
        (v(R.id.search_view_edt_search) as TextView).text = ""
        done()
        // Typing a character and erasing it without a search action sends no new unfiltered
        // request; the room filter stays at 13 rows, a header plus 12 posts.
        assertEquals(1, count(posts + "-/20/0"))
        assertEquals(1, count(posts + "roomid_r1/20/0"))
        assertEquals("Possums 13", text(R.id.toolbar_txt_title) + " " + rows())
        pick(R.id.home_filter_announcement)
        // The announcement filter leaves a header plus 2 posts.
        assertEquals(3, rows())
        pick(0)
        // Item 0 restores the timeline title and the 21 rows.
        assertEquals(main.getString(R.string.title_time_line) + " 21", text(R.id.toolbar_txt_title) + " " + rows())
        // Tapping a row's avatar filters by that author, here u1, giving 8 posts.
        row(2, R.id.view_post_imv_avatar).performClick()
        done { count(posts + "u1/20/0") == 1 }
        assertEquals("Pat Parent 9", text(R.id.toolbar_txt_title) + " " + rows())
        pick(R.id.home_filter_child_collage)
        assertEquals("childrencollage.ChildCollageActivity", started())
    }

    @Test
    fun headerShowsStaffOfTheDayAndUv() {
        open()
        AppRule.waitFor { rowText(0, R.id.item_home_rp_tv_name) + rowText(0, R.id.item_home_rp_tv_uv) == "Sam StaffUV Alert: 7" }
        // Even with no active network, rebinding the header keeps it visible.
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        list.adapter!!.notifyItemChanged(0)
        assertEquals(View.VISIBLE, row(0, R.id.item_home_ll_rp).visibility)
    }

    @Test
    fun viewsAdvertisementsAndPinned() {
        open()
        // Showing post p1 is reported with a POST that names its id.
        AppRule.waitFor { viewed("p1") }
        assertEquals(1, count("GET posts/pinned/YOUR_CENTRE_ID/u1/tok-parent"))
        // Row 3 is an advertisement: the post view is hidden and the ad frame is shown.
        assertEquals(View.GONE, row(3, R.id.item_home_post_view).visibility)
        assertEquals(View.VISIBLE, row(3, R.id.item_home_fl_ads).visibility)
        AppRule.waitFor { (row(3, R.id.item_home_imv_ads) as ImageView).drawable != null }
        row(3, R.id.item_home_imv_ads).performClick()
        // Tapping the ad starts an intent whose data is the ad's link.
        assertEquals("https://shop.example.com", shadowOf(main).nextStartedActivity.dataString)
        AppPrefs.putBoolean("PREF_CONFIG_FEATURE_ADS_OFF", true)
        list.adapter!!.notifyItemChanged(3)
        // With ads turned off, rebinding the same row hides the ad frame.
        assertEquals(View.GONE, row(3, R.id.item_home_fl_ads).visibility)
        row(0, R.id.item_home_ll_rp)
        list.smoothScrollBy(0, 900)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // After a smooth scroll the first visible item is looked up by position, and it too must
        // be reported as viewed, so views follow scrolling and not only the first bind.
        val id = items()[(list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()].id
        AppRule.waitFor { viewed(id) }
    }

    @Test
    fun postOpensDetailAndReturnedCommentCountUpdatesRow() {
        open()
        row(2, R.id.view_post_txt_content).performClick()
        val detail = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("au.com.dortelio.ui.postdetails.PostDetailActivity", detail.component!!.className)
        // The detail screen receives the post id and its adapter position, p2 at 2.
        assertEquals("p2 2", detail.getStringExtra("intent_post_media") + " " + detail.getIntExtra("intent_post_pos", -1))
        // The returned comment count, 4, is written into the row at the returned position.
        shadowOf(main).receiveResult(detail, Activity.RESULT_OK, Intent().putExtra("intent_post_media", 4).putExtra("intent_post_pos", 2))
        assertEquals("4 comments", rowText(2, R.id.view_post_txt_comments))
    }

    @Test
    fun parentToolbarOpensVideosLibraryAndMarket() {
        open()
        // Parents get no left button and a market icon on the right.
        assertEquals(View.GONE, v(R.id.toolbar_btn_left).visibility)
        assertEquals(R.drawable.ic_action_market, shadowOf((v(R.id.toolbar_btn_right) as ImageButton).drawable).createdFromResId)
        v(R.id.toolbar_btn_video).performClick()
        assertEquals("schoolingonline.SchoolingOnlineActivity", started())
        v(R.id.toolbar_btn_library).performClick()
        assertEquals("library.listing.LibraryActivity", started())
        v(R.id.toolbar_btn_right).performClick()
        assertEquals("buyswapsell.list.MarketListingActivity", started())
        // With swap-shop off, the same button opens upload instead.
        AppPrefs.putBoolean("PREF_CONFIG_SWAPSHOP", false)
        v(R.id.toolbar_btn_right).performClick()
        assertEquals("upload.UploadActivity", started())
    }

    @Test
    fun staffToolbarCreatesPostsAndFilterHasReview() {
        open("admin@example.com", "admin123")
        // Staff get no video button, and the right button opens upload.
        assertEquals(View.GONE, v(R.id.toolbar_btn_video).visibility)
        v(R.id.toolbar_btn_right).performClick()
        assertEquals("upload.UploadActivity", started())
        // The popup menu is built only after its data arrives, so the test waits for it.
        AppRule.waitFor { home().popupMenu != null }
        // The staff menu has no my-child filter.
        assertNull(home().popupMenu!!.menu.findItem(R.id.home_filter_my_child))
        pick(R.id.home_filter_approval)
        // The approval filter puts post p27 first after the header.
        assertEquals("p27", items()[1].id)
    }
}
