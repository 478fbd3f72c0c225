/*
 * Runs a signature sign-in kiosk: setupViews shows the fields for the mode and loadRows fills the
 * matching list. A save goes in fixed order: an optional photo upload, then the signature upload,
 * then one attendance request per row. onSaved fires once after the last answer to clear the form
 * and reload. The steps share the mode, the two adapters and the spinner shown when a save starts,
 * which whichever step ends the save dismisses.
 */
package au.com.dortelio.ui.attendancemode

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.UserSession
import app.network.ApiClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.config.UploadHelper
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.service.UploadResultReceiver
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.SignatureView
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Kiosk sign-in with a signature. The mode comes from the Int extra `intent_attendance_mode`:
 * 1 medication, 2 name and comment (staff or visitor check-in), 3 children (centre check-in).
 */
class AttendanceModeActivity : BaseActivity() {

    /**
     * Set back to 0 whenever the form is cleared.
     */
    var state = 0
    /**
     * Defaults to 3 like the intent extra, so an intent without the extra opens centre check-in.
     * The adapter reads it to choose row labels and the signature button.
     */
    var mode = 3
    /**
     * Null until rows of that mode load, and postAttendance then treats the list as empty.
     */
    var medicationAdapter: AttendanceModeAdapter? = null
    var childrenAdapter: AttendanceModeAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_attendance_mode

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        mode = intent.getIntExtra("intent_attendance_mode", 3)
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(
            when (mode) {
                1 -> R.string.attendance_medication
                2 -> R.string.staff_check_in
                else -> R.string.centre_check_in
            }
        )
        // Each field shows only in its own mode and is removed from the layout otherwise.
        show(R.id.attendance_rv_medication_applied, mode == 1)
        show(R.id.attendance_cb_medication, mode == 1)
        show(R.id.signature_edt_medication_name, mode == 1)
        show(R.id.signature_edt_name, mode == 2)
        show(R.id.signature_edt_comment, mode == 2)
        show(R.id.attendance_rv_children, mode == 3)
        show(R.id.attendance_ll_pickup, mode == 3)

        findViewById<View>(R.id.attendance_imv_clear_pickup).setOnClickListener(ActionClickListener(0, this))
        findViewById<View>(R.id.attendance_btn_reset).setOnClickListener(ActionClickListener(1, this))
        findViewById<View>(R.id.attendance_btn_save).setOnClickListener(ActionClickListener(2, this))
        findViewById<View>(R.id.signature_edt_estimate_pickup).setOnClickListener(ActionClickListener(3, this))
        // Layout managers are set first, so adapters can be attached whenever the rows arrive.
        findViewById<RecyclerView>(R.id.attendance_rv_medication_applied).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.attendance_rv_children).layoutManager = LinearLayoutManager(this)
        loadRows()
    }

    /** Loads today's medications (mode 1) or today's children (mode 3). */
    private fun loadRows() {
        val service = ApiClient().service
        val uid = UserSession.getUserId()
        val token = UserSession.getToken()
        // Mode 2 has no list and returns without a request. The others query on the IO scheduler
        // and deliver rows on the main thread, where views may be touched.
        when (mode) {
            // toObservable lets the medications call share one Rx chain with the children call.
            1 -> service.getTodayMedications(CENTRE_ID, uid, token).toObservable()
            3 -> service.getTodayChildren(CENTRE_ID, uid, token, "-")
            else -> return
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rows ->
                val adapter = AttendanceModeAdapter(this, rows.toMutableList())
                // Each load builds a new adapter, so earlier ticks are dropped.
                if (mode == 1) {
                    medicationAdapter = adapter
                    findViewById<RecyclerView>(R.id.attendance_rv_medication_applied).adapter = adapter
                } else {
                    childrenAdapter = adapter
                    findViewById<RecyclerView>(R.id.attendance_rv_children).adapter = adapter
                }
            }, {
                // On failure the previous adapter, if any, stays in place.
                showToastRes(R.string.internet_connection_error)
            })
    }

    /** Takes the visitor photo; the attendance is saved once it is back. */
    fun openCamera() {
        try {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST)
        } catch (e: ActivityNotFoundException) {
            // No camera app: the attendance is saved without a photo.
            showProgress()
            saveAttendance(null)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSION_REQUEST) return
        // An empty result, which Android gives when the request is interrupted, counts as a
        // denial.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            openCamera()
        } else {
            showToastRes(R.string.attendance_camera_denied)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture saves nothing and leaves the form filled in.
        if (requestCode != CAMERA_REQUEST || resultCode != Activity.RESULT_OK) return
        showProgress()
        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail in the data extra; if
        // it is missing, the save goes on without a photo.
        val photo = data?.extras?.get("data") as? Bitmap
        if (photo == null) {
            saveAttendance(null)
            return
        }
        // The spinner stays up across both uploads. saveAttendance runs from this upload's
        // callback, and an empty or missing URL means no photo.
        UploadHelper.upload(this, photo, object : UploadResultReceiver.UploadListener {
            override fun onReceiveResult(resultCode: Int, bundle: Bundle?) {
                val url = bundle?.getString("intent_upload_service_media_url")
                saveAttendance(if (url.isNullOrEmpty()) null else url)
            }
        })
    }

    /** Uploads the signature, then signs the rows of this mode in (or out) on the server. */
    fun saveAttendance(photoUrl: String?) {
        val bitmap = findViewById<SignatureView>(R.id.attendance_signature_view).signaturePad.signatureBitmap
        UploadHelper.upload(this, bitmap, object : UploadResultReceiver.UploadListener {
            override fun onReceiveResult(resultCode: Int, bundle: Bundle?) {
                val url = bundle?.getString("intent_upload_service_media_url") ?: ""
                // A missing or empty signature URL ends the save here, with nothing posted.
                if (url.isEmpty()) {
                    dismissProgress()
                    showToastRes(R.string.attendance_save_fails)
                } else {
                    postAttendance(url, photoUrl)
                }
            }
        })
    }

    private fun postAttendance(signatureUrl: String, photoUrl: String?) {
        // Mode 1 posts every listed medication row, mode 3 only the ticked children, and mode 2
        // one request with no row.
        val rows: List<UserEntity?> = when (mode) {
            1 -> medicationAdapter?.items.orEmpty()
            3 -> childrenAdapter?.children.orEmpty()
            else -> listOf(null)
        }
        // With no rows to post (nothing ticked, or the list never loaded), the save ends quietly
        // without a toast.
        if (rows.isEmpty()) {
            dismissProgress()
            return
        }
        // Retrofit delivers callbacks on the main thread, so these plain counters need no locking.
        // For example, three rows with one failing count 3, 2, 1, 0 and call onSaved(true) once.
        var pending = rows.size
        var failed = false
        val api = ApiClient().userApi
        for (child in rows) {
            val body = JsonObject()
            body.add("attendance", attendanceJson(child, signatureUrl, photoUrl))
            // A child whose status is "signin" is signed out; every other row, and every row
            // outside mode 3, is signed in.
            val call = if (mode == 3 && child?.status == "signin") api.signOutChild(body) else api.signInChild(body)
            call.enqueue(object : Callback<BaseEntity> {
                override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                    if (!response.isSuccessful) failed = true
                    if (--pending == 0) onSaved(failed)
                }

                override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                    failed = true
                    if (--pending == 0) onSaved(failed)
                }
            })
        }
    }

    private fun attendanceJson(child: UserEntity?, signatureUrl: String, photoUrl: String?): JsonObject {
        val json = JsonObject()
        // Every request repeats the centre, user and token in the body.
        json.addProperty("CentreId", CENTRE_ID)
        json.addProperty("UserId", UserSession.getUserId())
        json.addProperty("Token", UserSession.getToken())
        json.addProperty("Mode", mode)
        json.addProperty("AttendanceDate", today())
        // 24-hour HH:mm with Locale.US keeps ASCII digits on any device locale; a quarter past two
        // in the afternoon becomes "14:15".
        json.addProperty("Time", SimpleDateFormat("HH:mm", Locale.US).format(Date()))
        json.addProperty("Signature", signatureUrl)
        // Null when no photo was taken or its upload returned no URL.
        json.addProperty("Photo", photoUrl)
        if (child != null) {
            // childId wins, and the inherited id is the fallback.
            json.addProperty("ChildId", child.childId ?: child.id)
            json.addProperty("Name", child.name)
        }
        when (mode) {
            1 -> {
                json.addProperty("Medication", child?.medication)
                json.addProperty("MedicationDisclaimer", findViewById<CustomCheckbox>(R.id.attendance_cb_medication).isChecked)
                json.addProperty("MedicationName", text(R.id.signature_edt_medication_name))
            }
            2 -> {
                // In mode 2 the row is null, so Name comes from the typed field.
                json.addProperty("Name", text(R.id.signature_edt_name))
                json.addProperty("Comment", text(R.id.signature_edt_comment))
            }
            // The pickup field's text, trimmed, with no format check.
            3 -> json.addProperty("EstimatedPickup", text(R.id.signature_edt_estimate_pickup))
        }
        return json
    }

    private fun onSaved(failed: Boolean) {
        dismissProgress()
        if (failed) {
            showToastRes(R.string.attendance_save_fails)
            return
        }
        showToastRes(R.string.attendance_saved)
        // The reset unticks the old adapters, and loadRows then replaces them with fresh ones.
        resetSignatureForm(this)
        // Signed-in children are now signed out next time, and the other way round.
        loadRows()
    }

    /** Opens the dialog that replaces [child]'s signature for today. */
    fun showUpdateSignature(child: UserEntity) {
        // Inflated with a null parent, so the dialog's window supplies the layout parameters.
        val view = layoutInflater.inflate(R.layout.dialog_update_signature, null)
        val dialog = AlertDialog.Builder(this).setView(view).create()
        view.findViewById<View>(R.id.dialog_update_signature_btn_save).setOnClickListener(
            SignatureUpdateClickListener(this, view, dialog, child.childId ?: child.id ?: "", today())
        )
        view.findViewById<View>(R.id.dialog_update_signature_btn_cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * A new helper per call; being inner, it uses this activity's spinner and toasts.
     */
    fun attendanceApi(): AttendanceApi = AttendanceApi()

    /** Signature updates of the attendance records. */
    inner class AttendanceApi {
        fun updateSignature(childId: String, signatureUrl: String, attendanceDate: String) {
            // An empty URL means the signature upload gave nothing, so no request is sent. The
            // caller is expected to have shown the spinner, which this dismisses.
            if (signatureUrl.isEmpty()) {
                dismissProgress()
                showToastRes(R.string.attendance_signature_fails)
                return
            }
            val json = JsonObject()
            json.addProperty("CentreId", CENTRE_ID)
            json.addProperty("UserId", UserSession.getUserId())
            json.addProperty("Token", UserSession.getToken())
            json.addProperty("ChildId", childId)
            json.addProperty("AttendanceDate", attendanceDate)
            json.addProperty("Signature", signatureUrl)
            val body = JsonObject()
            body.add("attendance", json)
            // Both outcomes dismiss the spinner and end with a toast, and any non-2xx status
            // counts as a failure.
            ApiClient().service.updateChildSignature(body).enqueue(object : Callback<BaseEntity> {
                override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                    dismissProgress()
                    showToastRes(
                        if (response.isSuccessful) R.string.attendance_signature_updated
                        else R.string.attendance_signature_fails
                    )
                }

                override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                    dismissProgress()
                    showToastRes(R.string.attendance_signature_fails)
                }
            })
        }
    }

    private fun show(id: Int, visible: Boolean) {
        // GONE rather than INVISIBLE, so hidden fields take no space.
        findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    /**
     * Locale.US keeps the date in ASCII digits whatever the device locale.
     */
    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    companion object {
        private const val CENTRE_ID = "YOUR_CENTRE_ID"
        // Public so code outside this class can ask for the camera permission with the one code
        // onRequestPermissionsResult reacts to.
        const val PERMISSION_REQUEST = 123
        private const val CAMERA_REQUEST = 124

        /** Clears the form: signature, fields, disclaimer and the ticked rows. */
        fun resetSignatureForm(activity: AttendanceModeActivity) {
            // Lives in the companion and takes the activity, so anything holding the activity can
            // clear the form.
            activity.state = 0
            activity.findViewById<SignatureView>(R.id.attendance_signature_view).signaturePad.clear()
            for (id in intArrayOf(
                R.id.signature_edt_name, R.id.signature_edt_comment,
                R.id.signature_edt_medication_name, R.id.signature_edt_estimate_pickup
            )) {
                activity.findViewById<EditText>(id).setText("")
            }
            activity.findViewById<CustomCheckbox>(R.id.attendance_cb_medication).isChecked = false
            // Adapters not yet loaded are skipped. Every row, not only the visible ones, is
            // unticked and then redrawn.
            for (adapter in listOfNotNull(activity.medicationAdapter, activity.childrenAdapter)) {
                adapter.items.forEach { it.isChecked = false }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
