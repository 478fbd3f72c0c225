/*
 * Shared Kotlin helpers for the screen tests, then Robolectric tests of the injury screens against
 * StubServer. runUploads builds and runs each SignatureUploadService the app asked to start. sign,
 * toast, okLatestDialog, start, click and edit shorten common steps. The tests cover a parent
 * paging through a child's reports in InjuryDetailActivity, staff sending and editing the shown
 * report, and the InjuryReportActivity form: its checks, staff tagging through TagStaffActivity,
 * signature uploads, submission and editing. They read and change the server's injuries list
 * directly to check results and to force a failed save.
 */
package au.com.dortelio.busybeeplayhouse

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.*
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import au.com.dortelio.entity.*
import au.com.dortelio.services.SignatureUploadService
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import au.com.dortelio.ui.tagstaff.TagStaffActivity
import au.com.dortelio.ui.view.SignatureView
import com.google.gson.Gson
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.util.concurrent.TimeUnit.SECONDS

/** Runs the uploads started (Robolectric runs no services) until [done]. */
internal fun runUploads(done: () -> Boolean) = AppRule.waitFor {
    // The sequence ends at the first null intent; because it is taken lazily, a service started
    // during an earlier startCommand is picked up in the same round.
    generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        .forEach { Robolectric.buildService(SignatureUploadService::class.java, it).create().startCommand(0, 1) }
    // The condition is checked after every round, within waitFor's ten-second limit.
    done()
}

internal fun sign(v: SignatureView) {
    // A freshly created 20×20 bitmap is drawn onto the pad, and a second of idling lets the pad's
    // posted callbacks run.
    v.signaturePad.setSignatureBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888))
    ShadowLooper.idleMainLooper(1, SECONDS)
}

/**
 * Null when no toast has shown yet.
 */
internal fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

internal fun okLatestDialog() = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

internal fun <T : Activity> start(cls: Class<T>, intent: Intent.() -> Unit = {}): T =
    Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply(intent)).setup().get()

internal fun Activity.click(id: Int) = findViewById<View>(id).performClick()

internal fun Activity.edit(id: Int): EditText = findViewById(id)

@RunWith(RobolectricTestRunner::class)
class InjuryTest {

    @get:Rule
    val app = AppRule()

    // first fails the test if no record has that id.
    private fun injury(id: String) = app.server.list("injuries").map { it.asJsonObject }.first { it["id"].asString == id }

    private fun detail(extra: String, value: java.io.Serializable, child: String = "k5") = start(InjuryDetailActivity::class.java) {
        putExtra("intent_injury_child", child)
        putExtra(extra, value)
    }.also { a -> AppRule.waitFor { a.injuries != null || a.findViewById<View>(R.id.injury_detail_tv_empty).isShown } }

    private fun pager(a: Activity) = a.findViewById<ViewPager>(R.id.injury_detail_viewpager)

    // The fragment for the current page; !! fails if that page has not been created.
    private fun page(a: InjuryDetailActivity) = a.adapter.fragments[pager(a).currentItem]!!.requireView()

    // Gives [left shown, right shown].
    private fun arrows(a: Activity) = listOf(R.id.injury_detail_imv_left, R.id.injury_detail_imv_right).map { a.findViewById<View>(it).isShown }

    @Test
    fun parentPagesThroughAChildsReportsMarkingEachViewed() {
        app.signIn("parent@example.com", "parent123")
        // Opened as from a push, the pager starts on the last report, so only the left arrow
        // shows, and viewing i2 marks it on the server.
        val a = detail("intent_open_from_push", true)
        assertEquals(listOf(true, false), arrows(a))
        AppRule.waitFor { injury("i2").has("viewed") }
        pager(a).currentItem = 0
        // On the first page only the right arrow shows, and i1 is marked viewed in turn.
        assertEquals(listOf(false, true), arrows(a))
        AppRule.waitFor { injury("i1").has("viewed") }
        a.onBackPressed()
        // Going back from a push-opened screen starts the main activity.
        assertTrue(shadowOf(a).nextStartedActivity.component!!.className.endsWith(".MainActivity"))

        // Child k9 has no reports, so the empty text uses the name passed as an extra.
        val none = detail("intent_injury_child_name", "Zoe", "k9")
        assertEquals("There are no injury reports for Zoe", none.findViewById<TextView>(R.id.injury_detail_tv_empty).text)
    }

    @Test
    fun staffSendsAndEditsTheShownReport() {
        app.signIn("admin@example.com", "admin123")
        synchronized(app.server) { start(InjuryDetailActivity::class.java) { putExtra("intent_injury_child", "k5") }.click(R.id.toolbar_btn_filter) }
        // Opening with the edit extra i1 lands on that report's page, index 0.
        val a = detail("intent_injury_edit", "i1")
        assertEquals(0, pager(a).currentItem)
        a.click(R.id.toolbar_btn_filter)
        AppRule.waitFor { toast() == "The injury report was sent" }
        // Sending marks the record on the server with a sent field.
        assertTrue(injury("i1").has("sent"))

        page(a).findViewById<View>(R.id.injury_page_btn_edit).performClick()
        val edit = shadowOf(a).nextStartedActivityForResult.intent
        val entity = edit.getSerializableExtra("intent_injury_edit") as InjuryEntity
        entity.location = "Garden"
        // The edit screen's result is faked: the same entity comes back with a new location, and
        // the page's third field row must show it.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, Intent().putExtra("intent_injury_edit", entity))
        val row = page(a).findViewById<LinearLayout>(R.id.injury_page_ll_fields).getChildAt(2)
        assertEquals("Garden", row.findViewById<TextView>(R.id.item_injury_field_value).text)
    }

    private fun form(extra: String, value: java.io.Serializable) =
        start(InjuryReportActivity::class.java) { putExtra(extra, value) }.also { a -> AppRule.waitFor { a.checkBoxes.isNotEmpty() } }

    // Ids are looked up by name, so fill can take short field names.
    private fun Activity.field(name: String) = edit(resources.getIdentifier("injury_report_edt_$name", "id", packageName))

    private fun send(a: Activity) = a.click(R.id.toolbar_btn_filter)

    private fun fill(a: Activity, names: String) = names.split(" ").forEach { a.field(it).setText("x") }

    // Signs both pads unless signs is false, sends, confirms the dialog, then runs uploads until
    // done holds.
    private fun signAndSend(a: InjuryReportActivity, signs: Boolean = true, done: () -> Boolean) {
        if (signs) {
            sign(a.findViewById(R.id.injury_report_staff_sign))
            sign(a.findViewById(R.id.injury_report_witness_sign))
        }
        send(a)
        okLatestDialog()
        runUploads(done)
    }

    /** The picker's ticked staff; ticks [name], then confirms or cancels. */
    private fun tag(a: Activity, name: String, ok: Boolean): List<CharSequence> {
        a.click(R.id.injury_report_rl_tag)
        val tag = shadowOf(a).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(TagStaffActivity::class.java, tag).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.tag_staff_recycler_view)
        AppRule.waitFor { list.childCount > 0 }
        val boxes = list.children.map { it.findViewById<CheckBox>(R.id.item_tag_staff_cb) }
        // Read before the tap, so it shows which staff the picker received as already tagged.
        val ticked = boxes.filter { it.isChecked }.map { it.text }.toList()
        boxes.first { it.text == name }.performClick()
        picker.click(if (ok) R.id.toolbar_btn_right else R.id.toolbar_btn_left)
        // The picker's own result code and intent are handed back to the form as if it had
        // finished.
        shadowOf(a).receiveResult(tag, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        return ticked
    }

    @Test
    fun reportFormTagsStaffIsCheckedUploadedSubmittedAndEdited() {
        app.signIn("staff@example.com", "staff123")
        val a = form("intent_injury_child", UserEntity().apply { id = "k5" })
        // The last box is the Other option, saved as Other with the text typed beside it, and box
        // 3 is saved as Bruise.
        a.checkBoxes.last().isChecked = true
        a.field("nature_other").setText("Nosebleed")
        a.checkBoxes[3].isChecked = true
        // Ticking both action boxes makes the medical details field required later.
        listOf(R.id.injury_report_cb_action_service, R.id.injury_report_cb_action_medical).forEach { a.findViewById<CheckBox>(it).isChecked = true }
        a.click(R.id.injury_report_edt_incident_date)
        assertTrue(ShadowDialog.getLatestDialog() is DatePickerDialog)
        a.click(R.id.injury_report_rl_media)
        assertEquals(108, shadowOf(a).nextStartedActivityForResult.requestCode)
        // The first run starts with nobody ticked and confirms one person.
        assertEquals(listOf<String>(), tag(a, "Ada Admin", true))
        // The second run shows that person ticked but cancels, so the tag count stays 1 and only
        // s1 is saved.
        assertEquals(listOf("Ada Admin"), tag(a, "Sam Staff", false))
        assertEquals("1", a.findViewById<TextView>(R.id.injury_report_tv_tag).text)

        // Only the date is filled, so the next send flags the location as required.
        fill(a, "incident_date")
        send(a)
        assertEquals("This field is required", a.field("incident_loc").error)
        fill(a, "incident_loc incident_activity incident_cause incident_surrounding incident_missing incident_removed " +
            "action_medical_step noti_director noti_director_date witness_name")
        send(a)
        // The medical details field is required once the action boxes are ticked.
        assertNotNull(a.field("action_medical_details").error)
        fill(a, "action_medical_details")
        send(a)
        // With every field valid but no signatures, saving is refused with this toast.
        assertEquals("Please sign before saving", toast())
        sign(a.findViewById(R.id.injury_report_staff_sign))
        // Only the staff pad was signed before this send.
        signAndSend(a, false) { a.isFinishing }
        assertEquals("The injury report was saved", toast())
        val saved = app.server.list("injuries").last().asJsonObject
        // The three JSON values are joined into one string, so a single assert covers the affected
        // list, the tagged staff and the child id.
        assertEquals("""["Bruise","Other - Nosebleed"]["s1"]"k5"""", "${saved["affected"]}${saved["taggedPeople"]}${saved["childId"]}")
        assertTrue(saved["witnessSignature"].asString.endsWith(".png"))

        // The form is reopened from the record as the server holds it, read through Gson into
        // InjuryEntity.
        val editForm = form("intent_injury_edit", Gson().fromJson(saved, InjuryEntity::class.java))
        val boxes = listOf(R.id.injury_report_cb_action_medical, R.id.injury_report_cb_action_service).map { editForm.findViewById<CheckBox>(it) }
        val checked = (boxes + editForm.checkBoxes).filter { it.isChecked }.map { it.text }
        // The edit form restores the details text and ticks the two action boxes plus both nature
        // boxes.
        assertEquals("x [Medical personnel contacted, Emergency services attended, Bruise, Other]", "${editForm.field("action_medical_details").text} $checked")
        editForm.checkBoxes.last().isChecked = false
        // Unticking the Other box hides its text field.
        assertEquals(View.GONE, editForm.field("nature_other").visibility)
        editForm.checkBoxes.last().isChecked = true
        editForm.field("incident_loc").setText("Swing")
        // With the record removed from the server the edit fails with this toast and the form
        // stays open; the record is then put back.
        app.server.list("injuries").remove(saved)
        signAndSend(editForm) { toast() == "The injury report could not be saved" }
        app.server.list("injuries").add(saved)
        val signatures = saved["personCompletingSignature"].asString + saved["witnessSignature"]
        // A form opened from the saved record and sent without new signatures must leave the
        // stored signature URLs unchanged.
        val unsigned = form("intent_injury_edit", Gson().fromJson(saved, InjuryEntity::class.java))
        signAndSend(unsigned, false) { unsigned.isFinishing }
        assertEquals(signatures, saved["personCompletingSignature"].asString + saved["witnessSignature"])
        signAndSend(editForm) { editForm.isFinishing }
        // A successful edit updates the server record and returns the edited entity to the caller
        // in the result intent.
        assertEquals("Swing", saved["location"].asString)
        assertEquals("Swing", (shadowOf(editForm).resultIntent.getSerializableExtra("intent_injury_edit") as InjuryEntity).location)
    }
}
