/*
 * Checks the newsletter list, the schooling-online video grid and the staff reflections titles for
 * a staff user who is signed in before each test. Each list is waited on until its adapter shows
 * the one seeded item. Rows are opened by clicking, and the activity they start is read back from
 * the Robolectric shadow.
 */
package au.com.dortelio.busybeeplayhouse

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import au.com.dortelio.ui.newsletter.NewsletterActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.reflections.staffreflections.StaffReflectionsActivity
import au.com.dortelio.ui.schoolingonline.SchoolingOnlineActivity
import org.junit.*
import org.junit.Assert.assertEquals
import au.com.dortelio.busybeeplayhouse.AppRule.waitFor
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NewsletterVideoTest {

    @get:Rule
    val app = AppRule()

    @Before
    fun setUp() {
        app.signIn("staff@example.com", "staff123")
    }

    @Test
    fun newsletters() {
        val screen = Robolectric.buildActivity(NewsletterActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.newsletter_recycler_view)
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(1, list.itemDecorationCount)
        val row = row(list, 0)
        assertEquals("March newsletter", row.findViewById<TextView>(R.id.item_newsletter_tv_title).text.toString())
        row.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        // Tapping a newsletter opens its PDF through ACTION_VIEW and records the click on the
        // server with the document's id.
        assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1:8089/docs/march.pdf", opened.action to opened.dataString)
        waitFor { app.server.list("documentClicks").size() == 1 }
        assertEquals("n1", app.server.list("documentClicks")[0].asJsonObject["DocumentId"].asString)
    }

    @Test
    fun schoolingOnlineVideos() {
        val screen = videos(1)
        pull(screen, R.id.schooling_online_refresh_layout)
        // The pull must fetch the video feed a second time.
        waitFor { app.server.requests.count { it == "GET feeds/videos.xml" } == 2 }
        val row = row(screen.findViewById(R.id.schooling_online_recycler_view), 0)
        assertEquals("Counting & blocks", row.findViewById<TextView>(R.id.item_schooling_online_tv_title).text.toString())
        row.performClick()
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The preview screen loads the video's page into its WebView.
        assertEquals("https://www.youtube.com/watch?v=v1", shadowOf(preview.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // With the server stopped, a pull fails and shows the connection-error toast.
        app.stopServer()
        pull(screen, R.id.schooling_online_refresh_layout)
        waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.internet_connection_error) }
        app.startServer()
        // A 600dp smallest width applies to activities built after this call and turns the grid
        // into two columns.
        RuntimeEnvironment.setQualifiers("+sw600dp")
        videos(2)
    }

    @Test
    fun staffReflections() {
        val screen = Robolectric.buildActivity(StaffReflectionsActivity::class.java).setup().get()
        for (title in listOf(R.id.toolbar_txt_title, R.id.plain_txt_title))
            assertEquals(screen.getString(R.string.staff_reflections), screen.findViewById<TextView>(title).text.toString())
    }

    /**
     * Builds the screen, waits for its one video and checks the grid's column count, which follows
     * the screen width.
     */
    private fun videos(columns: Int) = Robolectric.buildActivity(SchoolingOnlineActivity::class.java).setup().get().also {
        val list = it.findViewById<RecyclerView>(R.id.schooling_online_recycler_view)
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(columns, (list.layoutManager as StaggeredGridLayoutManager).spanCount)
    }
}
