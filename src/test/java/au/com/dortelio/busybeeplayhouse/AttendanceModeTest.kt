/*
 * Robolectric tests of the attendance screen against StubServer. Each test signs in as admin,
 * starts AttendanceModeActivity with a mode extra, fills the form and saves. It then checks
 * toasts, field errors and the sign-in POST body the server recorded. Saving starts upload
 * services, which runUploads runs by hand until the expected toast appears.
 */
package au.com.dortelio.busybeeplayhouse

import android.Manifest.permission.*
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.config.AppPrefs
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity
import au.com.dortelio.ui.attendancemode.AttendanceModeAdapter
import au.com.dortelio.ui.view.SignatureView
import com.google.gson.JsonObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AttendanceModeTest {

    @get:Rule
    val app = AppRule()

    private fun open(mode: Int): AttendanceModeActivity {
        app.signIn("admin@example.com", "admin123")
        val a = start(AttendanceModeActivity::class.java) { putExtra("intent_attendance_mode", mode) }
        // In mode 3 the child list fills in asynchronously, so opening waits until the wanted
        // child's row is bound; other modes are used at once.
        if (mode == 3) AppRule.waitFor { row(a) != null }
        return a
    }

    /** Max's row, scrolled into view (the list holds every child of the centre). */
    private fun row(a: Activity) = a.findViewById<RecyclerView>(R.id.attendance_rv_children).let { rv ->
        (rv.adapter as AttendanceModeAdapter?)?.items?.indexOfFirst { it.name.startsWith("Max") }?.let { row(rv, it) }
    }

    private fun box(row: View) = row.findViewById<CheckBox>(R.id.item_attendance_cb)

    /**
     * The !! fails the test if the child's row is not bound yet.
     */
    private fun box(a: Activity) = box(row(a)!!)

    private fun pad(a: Activity) = a.findViewById<SignatureView>(R.id.attendance_signature_view)

    /**
     * single fails unless exactly one sign-in POST was recorded, so a duplicate save is caught as
     * well.
     */
    private fun saved() = app.server.requests.single { it.startsWith("POST parents/child/signin") }

    @Test
    fun childrenAreSignedInWithPickUpTimeAfterTheChecksAndTheFormResets() {
        val a = open(3)
        a.click(R.id.attendance_btn_save)
        assertNull(toast())
        val pickup = a.edit(R.id.signature_edt_estimate_pickup)
        pickup.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).updateTime(9, 45)
        okLatestDialog()
        assertEquals("09:45", pickup.text.toString())
        a.click(R.id.attendance_imv_clear_pickup)
        assertEquals("", pickup.text.toString())
        box(a).performClick()
        a.click(R.id.attendance_btn_save)
        // With a child ticked and no signature, the save is refused with this toast.
        assertEquals("Please sign before saving", toast())
        sign(pad(a))
        a.click(R.id.attendance_btn_reset)
        // Idles so any work the reset posted has run before the pad and box are checked.
        AppRule.idle()
        assertTrue(pad(a).isEmpty() && !box(a).isChecked)

        box(a).performClick()
        pickup.setText("16:30")
        sign(pad(a))
        a.click(R.id.attendance_btn_save)
        runUploads { toast() == "Attendance saved" }
        // The body must hold the child id, the typed pickup time, and a signature given as an
        // https URL rather than a local file.
        assertTrue(listOf(""""ChildId":"k5"""", "16:30", """"Signature":"https://""").all { saved().contains(it) })
        // After a save the row's label gains the sign-in state, and the box and pad are cleared
        // for the next child.
        AppRule.waitFor { box(a).text == "Max Ng (signin)" && !box(a).isChecked && pad(a).isEmpty() }
    }

    @Test
    fun visitorCheckInNeedsNameCommentAndPhotoWhenPhotosAreOn() {
        val a = open(2)
        // Each round saves with the field still empty and expects its error before filling it, so
        // the name is checked before the comment.
        for (id in listOf(R.id.signature_edt_name, R.id.signature_edt_comment)) {
            a.click(R.id.attendance_btn_save)
            assertNotNull(a.edit(id).error)
            a.edit(id).setText("Vic")
        }
        sign(pad(a))
        // The photo flag is set only once the form is otherwise valid, so the next save stops at
        // the permission request with code 123.
        AppPrefs.putBoolean("PREF_CONFIG_FEATURE_VISITOR_PHOTO", true)
        a.click(R.id.attendance_btn_save)
        assertEquals(123, shadowOf(a).lastRequestedPermission.requestCode)
        shadowOf(a.application).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE)
        // With camera and storage granted, the same save now starts the camera for a result.
        a.click(R.id.attendance_btn_save)
        val camera = shadowOf(a).nextStartedActivityForResult.intent
        // The result carries an 8×8 bitmap under data, the extra a thumbnail capture intent
        // returns.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        runUploads { toast() == "Attendance saved" }
        assertTrue(listOf(""""Comment":"Vic"""", """"Photo":"https://""").all { saved().contains(it) })
    }

    @Test
    fun updatingAChildsSignatureUploadsItForToday() {
        val record = JsonObject().apply { addProperty("childId", "k5"); addProperty("attendanceDate", SimpleDateFormat("yyyy-MM-dd").format(Date())) }
        // The same JsonObject stays in the server's list, so the signature the server writes into
        // it can be read back at the end.
        app.server.list("attendances").add(record)
        val a = open(3)
        row(a)!!.findViewById<View>(R.id.item_attendance_btn_signature).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val save = dialog.findViewById<View>(R.id.dialog_update_signature_btn_save)
        save.performClick()
        // Saving an empty pad keeps the dialog open.
        assertTrue(dialog.isShowing)
        sign(dialog.findViewById(R.id.dialog_update_signature_sv))
        save.performClick()
        runUploads { toast() == "The signature was updated" }
        assertFalse(dialog.isShowing)
        // The stored signature ends in .png once the upload has finished.
        assertTrue(record["signature"].asString.endsWith(".png"))
    }
}
