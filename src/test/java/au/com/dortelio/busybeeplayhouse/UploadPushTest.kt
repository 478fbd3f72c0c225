/*
 * Robolectric tests of the upload services and the push notification handler. Upload services are
 * started with a ResultReceiver on the main looper. The shared results list collects each (code,
 * bundle): 200 carries progress and 201 the final result. start() clears that list, runs one
 * command and waits for the single 201. Uploaded files land under the app's files directory at the
 * URL's path after the bucket prefix, which stored() maps back to read them. The push test feeds
 * JSON payloads to a new handler per push and checks the one notification and the intent it would
 * open.
 */
package au.com.dortelio.busybeeplayhouse

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.*
import android.provider.Settings
import app.config.AppPrefs
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gcm.NotificationExtenderService
import au.com.dortelio.services.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import au.com.dortelio.busybeeplayhouse.AppRule.waitFor
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.*
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class UploadPushTest {

    private val ctx = RuntimeEnvironment.getApplication()
    private val results = ArrayList<Pair<Int, Bundle>>()
    private val receiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
        // The let {} turns the list's Boolean result into Unit for the override.
        override fun onReceiveResult(code: Int, data: Bundle) = results.add(code to data).let { }
    }

    @After
    fun tearDown() {
        // cancelled is a static flag shared by every test, so it is reset after each one.
        FileUploadService.cancelled = false
    }

    @Test
    fun fileUpload() {
        // A 1000-byte jpg, a 2400-pixel png padded with 2,000,000 zero bytes, and a video whose
        // bytes are a small png. The fourth entry is already uploaded and passes through by URL.
        val small = file("small.jpg", ByteArray(1000) { it.toByte() })
        val clip = file("clip.mp4", png(64))
        val result = upload(media(small), media(file("big.png", png(2400) + ByteArray(2_000_000))), media(clip, true),
            MediaEntity().apply { uploadedUrl = "https://example.com/menu.pdf" })
        // A video mixed with images gives the type "multi".
        assertEquals(true to "multi", result.getBoolean(SUCCESS) to result.getString("intent_upload_service_media_type"))
        val urls = result.getString(URL)!!.split(",")
        assertEquals(listOf("jpg", "png", "mp4"), urls.take(3).map { it.substringAfterLast('.') })
        assertTrue(urls[0].startsWith("${BUCKET}image/examplecentre/posts/"))
        assertEquals("https://example.com/menu.pdf", urls[3])
        // The small image and the video are stored byte for byte, while the big png comes back
        // smaller than 2,000,000 bytes.
        assertArrayEquals(small.readBytes(), stored(urls[0]).readBytes())
        assertTrue(stored(urls[1]).length() in 1 until 2_000_000)
        assertArrayEquals(clip.readBytes(), stored(urls[2]).readBytes())
        // The video's png thumbnail is written after the result, so it is awaited.
        waitFor { stored(urls[2].replace(".mp4", ".png")).exists() }
        val progress = results.filter { it.first == 200 }.map { it.second.getInt("intent_upload_service_progress") }
        assertTrue(progress.toString(), progress.isNotEmpty() && progress.all { it in 1..100 })
        // One missing file fails the whole upload.
        assertFalse(upload(media(File(ctx.cacheDir, "storage/gone.jpg"))).getBoolean(SUCCESS))
        val one = Robolectric.buildService(FileUploadService::class.java).create()
        // The same service instance runs a failing command and then a passing one, so a failure
        // does not carry into the next command. Each round waits for a progress and a final
        // message.
        for ((medias, ok) in listOf(arrayListOf(media(small), media(File(ctx.cacheDir, "storage/gone.jpg"))) to false, arrayListOf(media(small)) to true)) {
            results.clear()
            one.withIntent(Intent().putExtra("intent_upload_service_medias", medias).putExtra("intent_upload_service_receiver", receiver)).startCommand(0, 1)
            waitFor { results.any { it.first == 201 } && results.any { it.first == 200 } }
            assertEquals(ok, results.single { it.first == 201 }.second.getBoolean(SUCCESS))
        }
        // A successful run's last progress report is 100.
        assertEquals(100, results.last { it.first == 200 }.second.getInt("intent_upload_service_progress"))
        FileUploadService.cancelled = true
        // With cancelled set, only the failing final result arrives and no progress.
        assertFalse(upload(media(small)).getBoolean(SUCCESS))
        assertEquals(1, results.size)
    }

    @Test
    fun finalTypeFollowsTheKindsOfMedia() {
        fun type(vararg urls: String) = upload(*urls.map { u -> MediaEntity().apply { uploadedUrl = u } }.toTypedArray())
            .getString("intent_upload_service_media_type")
        val (video, image, pdf) = listOf("http://h/a.mp4", "http://h/b.jpg", "http://h/c.pdf")
        // Trace: video and image give multi, and video with pdf gives video. An image alone gives
        // image, pdf with image gives image, pdf alone gives pdf, and no media gives text.
        assertEquals(listOf("multi", "video", "image", "image", "pdf", "text"),
            listOf(type(video, image), type(video, pdf), type(image), type(pdf, image), type(pdf), type()))
    }

    @Test
    fun profileUpload() {
        val photo = file("me.png", byteArrayOf(7, 8))
        // The photo's path goes in the sign extra. The ids value becomes the file name and the
        // media type becomes the folder.
        val url = run(ProfileUploadService::class.java, Intent().putExtra(SIGN, photo.path)
            .putExtra("intent_upload_service_ids", "child7").putExtra("intent_upload_service_media_type", "2024-18"))
        assertEquals("${BUCKET}image/examplecentre/2024-18/child7.png", url)
        assertArrayEquals(photo.readBytes(), stored(url).readBytes())
        // A path that does not exist returns an empty URL.
        assertEquals("", run(ProfileUploadService::class.java, Intent().putExtra(SIGN, "/no/such.png")))
    }

    @Test
    fun signatureUpload() {
        val sign = byteArrayOf(1, 2, 3)
        // Raw signature bytes are stored under a 36-character hex-and-dash name; with no bytes the
        // URL is empty.
        val url = run(SignatureUploadService::class.java, Intent().putExtra(SIGN, sign))
        assertTrue(url, url.matches(Regex("${BUCKET}image/examplecentre/[-0-9a-f]{36}\\.png")))
        assertArrayEquals(sign, stored(url).readBytes())
        assertEquals("", run(SignatureUploadService::class.java, Intent()))
    }

    @Test
    fun pushActionsOpenTheirScreens() {
        // user type, action ("-": no data), id ("-": none), screen, extra holding the id
        val table = """
            parent staffmessage m1 MarketItemDetail curriculum_program_id
            parent staffmessage - MarketListing -
            staff staffmessage m1 MessageList program_detail
            staff buyswap b1 MarketItemDetail curriculum_program_id
            staff buyswap - MarketListing -
            staff post p1 PostDetail post_media
            staff event e1 EventDetail event_details
            staff child c1 ChildDetail child_details
            staff incidentreport i1 InjuryDetail injury_child
            staff medication d1 MedicationDetail injury_child
            staff boards b2 BoardDetails curriculum_program_id
            staff tasks stafftasks StaffDiary -
            staff tasks checklists Checklist -
            staff tasks calvotor Report -
            staff tasks other Report -
            staff unknown x Splash -
            staff - - Splash -
            tablet childprofile c2 Main child_details"""
        // Every notification in the table is checked through this one manager.
        val manager = ctx.getSystemService(NotificationManager::class.java)
        fun push(action: String?, id: String?) {
            // A null action leaves out the whole "a" object, while a null id becomes an empty
            // string.
            val data = if (action == null) "" else ""","a":{"action":"$action","id":"${id ?: ""}"}"""
            // A new service handles each push, with onHandleIntent called directly.
            Robolectric.buildService(NotificationExtenderService::class.java).create().get()
                .onHandleIntent(Intent().putExtra("json_payload", """{"title":"Busy Bee","alert":"News $action","custom":{"i":"n1"$data}}"""))
        }
        for (line in table.trimIndent().lines()) {
            // takeIf turns each "-" into null, so the five columns destructure as nullable values.
            val (user, action, id, screen, key) = line.split(" ").map { it.takeIf { it != "-" } }
            // The tablet row, the last one, switches to the sw600dp qualifier and stores "tablet"
            // as the user type.
            if (user == "tablet") RuntimeEnvironment.setQualifiers("+sw600dp")
            AppPrefs.putString("pref_user_type", user!!)
            // Clearing first lets single() see only this push's notification.
            manager.cancelAll()
            push(action, id)
            val shown = shadowOf(manager).allNotifications.single()
            val opens = shadowOf(shown.contentIntent).savedIntent
            // The screen is compared as the class's simple name without the "Activity" suffix.
            assertEquals(line, screen, opens.component!!.className.substringAfterLast('.').removeSuffix("Activity"))
            assertTrue(opens.getBooleanExtra("intent_open_from_push", false))
            if (key != null) assertEquals(id, opens.getStringExtra("intent_$key"))
            // A calvotor task opens the sleep-check report page; other report tasks open the
            // attendance page.
            if (screen == "Report") assertEquals(ctx.getString(if (id == "calvotor") R.string.sleep_check else R.string.title_attendance), opens.getStringExtra("intent_report_page"))
            // Every notification has the app icon, the payload's title, its alert as both text and
            // big text, the default sound on its channel, and auto-cancel.
            assertEquals(listOf(R.drawable.ic_notification, "Busy Bee", "News $action", "News $action", Settings.System.DEFAULT_NOTIFICATION_URI, Notification.FLAG_AUTO_CANCEL),
                listOf(shown.smallIcon.resId, shadowOf(shown).contentTitle, shadowOf(shown).contentText, shadowOf(shown).bigText, manager.getNotificationChannel(shown.channelId).sound, shown.flags and Notification.FLAG_AUTO_CANCEL))
        }
        manager.cancelAll()
        // Two posts with different ids both stay, so one notification does not replace the other.
        push("post", "p1")
        push("post", "p2")
        assertEquals(listOf("p1", "p2"), shadowOf(manager).allNotifications.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("intent_post_media") }.sorted())
    }

    /**
     * Encodes a black size-by-size RGB image as png bytes.
     */
    private fun png(size: Int) = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    /** A file under ".../storage/", as the picker's paths are. */
    private fun file(name: String, bytes: ByteArray) = File(ctx.cacheDir, "storage/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }

    private fun media(f: File, video: Boolean = false) = MediaEntity().apply { data = f.path; thumbnail = f.path; isVideo = video }

    /**
     * Strips the bucket prefix and reads the rest as a path under files/storage.
     */
    private fun stored(url: String) = File(ctx.filesDir, "storage/" + url.removePrefix(BUCKET))

    /**
     * Every file upload uses ids "c1" and the "posts" sub folder.
     */
    private fun upload(vararg medias: MediaEntity) = start(FileUploadService::class.java, Intent().putExtra("intent_upload_service_medias", arrayListOf(*medias))
        .putExtra("intent_upload_service_ids", "c1").putExtra("intent_upload_service_sub_folder", "posts"))

    /**
     * !! requires the final bundle to carry a URL, empty or not.
     */
    private fun <T : Service> run(service: Class<T>, intent: Intent) = start(service, intent).getString(URL)!!

    private fun <T : Service> start(service: Class<T>, intent: Intent): Bundle {
        results.clear()
        Robolectric.buildService(service, intent.putExtra("intent_upload_service_receiver", receiver)).create().startCommand(0, 1)
        waitFor { results.any { it.first == 201 } }
        // single() also asserts that exactly one final result was sent.
        return results.single { it.first == 201 }.second
    }

    private companion object {
        const val BUCKET = "https://storage.googleapis.com/example-bucket/"
        const val SUCCESS = "intent_upload_service_success"
        const val URL = "intent_upload_service_media_url"
        const val SIGN = "intent_upload_service_sign"
    }
}
