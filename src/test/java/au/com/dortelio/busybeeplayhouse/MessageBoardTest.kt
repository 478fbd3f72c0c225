/*
 * Exercises the staff message board: paging, search, pull-to-refresh, hiding the keyboard, add,
 * edit, delete, flag, the single-message view opened from a push, and the guards for guests and a
 * disabled feature. signIn() signs staff in, sets the feature flag and builds MessageListActivity
 * through open(). The other helpers check the adapter's items and the list requests the server
 * recorded rather than reading the views.
 */
package au.com.dortelio.busybeeplayhouse

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec.*
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config.AppPrefs
import app.messageboard.MessageBoardAdapter
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.messageboard.add.AddMessageActivity
import au.com.dortelio.ui.messageboard.list.MessageListActivity
import com.google.gson.JsonObject
import org.junit.*
import org.junit.Assert.*
import au.com.dortelio.busybeeplayhouse.AppRule.waitFor
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Calls the refresh listener that SwipeRefreshLayout keeps in its private mListener field, as a
 * finished pull would, without driving a gesture. It throws if the layout has no listener set.
 */
internal fun pull(a: Activity, id: Int) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
    .apply { isAccessible = true }.get(a.findViewById(id)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

@RunWith(RobolectricTestRunner::class)
class MessageBoardTest {

    @get:Rule
    val app = AppRule()
    private lateinit var board: MessageListActivity
    private val meeting = "Staff meeting Friday"
    private val restock = "Restock the nappy room"

    @Test
    fun pagingSearchRefreshAndKeyboard() {
        // 23 extra notes plus the 2 seeded messages make 25, which is more than one page of 20.
        for (i in 1..23) app.server.list("messages").add(JsonObject().apply { addProperty("id", "x$i"); addProperty("post", "Note $i") })
        signIn()
        shows(20)
        scrollToEnd()
        shows(25)
        search("note")
        shows(20)
        scrollToEnd()
        shows(23)
        // Pulling reloads the first page and, as checked next, empties the search field.
        pull(board, R.id.message_list_rl)
        shows(20)
        val edit = board.findViewById<EditText>(R.id.search_view_edt_search)
        assertEquals("", edit.text.toString())
        search("restock")
        waitFor { posts() == listOf(restock) }
        tap(R.id.search_view_imv_clear)
        shows(20)
        // Keeps the last three path segments of each list request: the search term ('-' when there
        // is none), then 20, then 0 for the first page or 20 for the second.
        assertEquals("-/20/0 -/20/20 note/20/0 note/20/20 -/20/0 restock/20/0 -/20/0", lists().joinToString(" ") { it.split("/").takeLast(3).joinToString("/") })
        val keyboard = board.getSystemService(InputMethodManager::class.java)
        val list = list()
        val touch = { action: Int, y: Float -> list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 9f, y, 0)) }
        // Each kind of scroll, a drag from y 200 to 50 or a direct stopScroll(), must hide a soft
        // keyboard shown for the search field.
        for (scroll in listOf({ touch(MotionEvent.ACTION_DOWN, 200f); touch(MotionEvent.ACTION_MOVE, 50f) }, { list.stopScroll() })) {
            edit.requestFocus()
            // Makes the activity report the field as its focused view, as a real window would
            // after requestFocus().
            shadowOf(board).setCurrentFocus(edit)
            keyboard.showSoftInput(edit, 0)
            assertTrue(shadowOf(keyboard).isSoftInputVisible)
            scroll()
            assertFalse(shadowOf(keyboard).isSoftInputVisible)
        }
    }

    @Test
    fun addAndEdit() {
        signIn()
        shows(2)
        tap(R.id.toolbar_btn_right)
        write("Fire drill at 10am")
        waitFor { posts() == listOf("Fire drill at 10am", restock, meeting) }
        tap(R.id.view_message_btn_edit, 0)
        write("Fire drill at 11am")
        waitFor { posts() == listOf("Fire drill at 11am", restock, meeting) }
    }

    @Test
    fun deleteAndFlag() {
        app.server.list("messages").add(JsonObject().apply { addProperty("id", "x1"); addProperty("post", "Note 1") })
        signIn()
        shows(3)
        // Taken while three rows are shown, so the second click hits the message that was second
        // before the first delete.
        val second = row(list(), 1).findViewById<View>(R.id.view_message_btn_delete)
        tap(R.id.view_message_btn_delete, 0)
        second.performClick()
        // Both deletions leave the list at once, before the server is seen to hold one message.
        assertEquals(listOf(meeting), posts())
        waitFor { app.server.list("messages").size() == 1 }
        tap(R.id.view_message_btn_flag, 0)
        // Flagging triggers a second list request, after which the first row's button reads
        // Unflag.
        waitFor { lists().size == 2 && row(list(), 0).findViewById<TextView>(R.id.view_message_btn_flag).text.toString() == "Unflag" }
    }

    @Test
    fun singleMessageFromPushThenBack() {
        signIn("m1", push = true)
        // Opened for m1 from a push, the board shows only that message, with search, the add
        // button and pull-to-refresh turned off.
        waitFor { posts() == listOf(meeting) }
        assertEquals(View.GONE, board.findViewById<View>(R.id.message_list_search_view).visibility)
        assertEquals(View.INVISIBLE, board.findViewById<View>(R.id.toolbar_btn_right).visibility)
        assertFalse(board.findViewById<View>(R.id.message_list_rl).isEnabled)
        board.onBackPressed()
        // Back from the single message starts a full board, built here from that intent, and its
        // own back leads to MainActivity.
        board = Robolectric.buildActivity(MessageListActivity::class.java, shadowOf(board).nextStartedActivity).setup().get()
        shows(2)
        board.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(board).nextStartedActivity.component!!.className)
    }

    @Test
    fun guestOrFeatureOff() {
        open("", false)
        assertEquals(MainActivity::class.java.name, shadowOf(board).nextStartedActivity.component!!.className)
        signIn(diary = false)
        // With the staff-diary flag off, the board finishes at once and shows a toast.
        assertTrue(board.isFinishing)
        assertEquals(board.getString(R.string.msg_feature_not_enabled), ShadowToast.getTextOfLatestToast())
    }

    /** Signs staff in (centre config loaded), sets the staff-diary flag and opens the board. */
    private fun signIn(id: String = "", push: Boolean = false, diary: Boolean = true) {
        val tasks = app.signIn("staff@example.com", "staff123") as FragmentActivity
        // The flag is written only after the signed-in screen has fragments, so that screen's
        // startup has run first.
        waitFor { tasks.supportFragmentManager.fragments.isNotEmpty() }
        AppPrefs.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", diary)
        open(id, push)
    }

    private fun open(id: String, push: Boolean) {
        board = Robolectric.buildActivity(MessageListActivity::class.java,
            Intent().putExtra("intent_program_detail", id).putExtra("intent_open_from_push", push)).setup().get()
    }

    private fun list(): RecyclerView = board.findViewById(R.id.message_list_recycler_view)

    private fun shows(rows: Int) = waitFor { posts().size == rows }

    private fun posts() = (list().adapter as MessageBoardAdapter).items.map { it.post }

    private fun lists() = app.server.requests.filter { it.startsWith("GET staff/messageboard/list") }

    // A negative position searches the whole window, and any other value searches only the row at
    // that position.
    private fun tap(id: Int, at: Int = -1) = (if (at < 0) board.window.decorView else row(list(), at)).findViewById<View>(id).performClick()

    // Laying out row 0 first gives the list its size, so the large scrollBy can reach the bottom.
    private fun scrollToEnd() = list().run { scrollToPosition(0); row(this, 0); scrollBy(0, 99999) }

    private fun search(text: String) = board.findViewById<EditText>(R.id.search_view_edt_search).run {
        setText(text)
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Posts [text] from the editor the board started and hands its result back. */
    private fun write(text: String) {
        // The intent the board started for result is reused both to build the editor and to hand
        // its result back.
        val started = shadowOf(board).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(AddMessageActivity::class.java, started.intent).setup().get()
        editor.findViewById<EditText>(R.id.add_message_edt_message).setText(text)
        editor.findViewById<View>(R.id.add_message_btn_post).performClick()
        waitFor { editor.isFinishing }
        // The editor's result code is delivered to the board with no data.
        shadowOf(board).receiveResult(started.intent, shadowOf(editor).resultCode, null)
    }
}
