/*
 * Handles clicks for the attendance screen, choosing an action by callbackType: 0 clears the
 * estimated pickup field, 1 resets the signature form, 2 checks and submits the attendance, and 3
 * opens a picker for the clicked field. For type 2, the checks depend on the activity's mode, then
 * a signature is required. After that, visitor mode with the photo feature on goes to the camera;
 * every other case shows progress and saves. Any other type throws.
 */
package au.com.dortelio.ui.attendancemode

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.SignatureView
import app.config.AppPrefs
import app.config.DialogHelper
import app.config.Navigator
import app.core.common.ViewIds

class ActionClickListener(
    val callbackType: Int,
    val activity: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (callbackType) {
            0 -> {
                (activity as AttendanceModeActivity).findViewById<CustomEditText>(
                    ViewIds.signature_edt_estimate_pickup
                ).setText("")
            }
            1 -> AttendanceModeActivity.resetSignatureForm(activity as AttendanceModeActivity)
            2 -> {
                // Smart-casts activity for the rest of this branch; a non-AttendanceModeActivity
                // throws ClassCastException here.
                activity as AttendanceModeActivity
                // State is reset before any check, so it stays 0 even when validation returns
                // early.
                activity.state = 0
                when (activity.mode) {
                    1 -> {
                        // Mode 1 (medication) returns silently when there is no adapter or no
                        // items yet.
                        val medicationAdapter = activity.medicationAdapter ?: return
                        if (medicationAdapter.items.size == 0) {
                            return
                        }
                        val disclaimerCheckBox = activity
                            .findViewById<CustomCheckbox>(ViewIds.attendance_cb_medication)
                        // The medication name is only validated when the disclaimer box is ticked.
                        if (disclaimerCheckBox.isChecked) {
                            val nameEditText = activity
                                .findViewById<CustomEditText>(ViewIds.signature_edt_medication_name)
                            if (!DialogHelper.validate(nameEditText)) {
                                return
                            }
                        }
                        // Child selection is only enforced while the applied-children list is
                        // shown.
                        if (activity
                                .findViewById<RecyclerView>(ViewIds.attendance_rv_medication_applied)
                                .visibility == View.VISIBLE
                        ) {
                            val children = activity
                                .findViewById<RecyclerView>(ViewIds.attendance_rv_medication_applied)
                                .adapter
                                .let {
                                    it as AttendanceModeAdapter
                                    it.items
                                }
                            // isNullOrEmpty also covers an adapter whose items list is null.
                            if (children.isNullOrEmpty()) {
                                activity.showToastRes(R.string.please_select_a_child)
                                return
                            }
                        }
                    }
                    2 -> {
                        // Mode 2 needs both name and comment to pass validation, checked in that
                        // order.
                        val nameEditText =
                            activity.findViewById<CustomEditText>(ViewIds.signature_edt_name)
                        if (!DialogHelper.validate(nameEditText)) {
                            return
                        }
                        val commentEditText =
                            activity.findViewById<CustomEditText>(ViewIds.signature_edt_comment)
                        if (!DialogHelper.validate(commentEditText)) {
                            return
                        }
                    }
                    3 -> {
                        // Mode 3 needs an adapter holding at least one child.
                        val childrenAdapter = activity.childrenAdapter ?: return
                        if (childrenAdapter.children.isEmpty()) {
                            return
                        }
                    }
                }

                // Signature empty
                if (activity.findViewById<SignatureView>(ViewIds.attendance_signature_view)
                        .isEmpty()
                ) {
                    activity.showToastRes(R.string.must_sign_signature)
                    return
                }

                // This path returns without saving; the save is left to the camera or permission
                // flow.
                if (activity.mode == 2 &&
                    AppPrefs.getBoolean("PREF_CONFIG_FEATURE_VISITOR_PHOTO", false)
                ) {
                    val permissions = arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    val hasPermission = permissions.all {
                        ContextCompat.checkSelfPermission(
                            activity,
                            it
                        ) == PackageManager.PERMISSION_GRANTED
                    }
                    if (hasPermission) {
                        activity.openCamera()
                    } else {
                        // PERMISSION_REQUEST lets the activity match the result of this request.
                        ActivityCompat.requestPermissions(
                            activity, permissions, AttendanceModeActivity.PERMISSION_REQUEST
                        )
                    }
                    return
                }

                activity.showProgress()
                activity.saveAttendance(null)
            }
            3 -> {
                // Assumes the clicked view is an EditText; anything else throws
                // ClassCastException.
                val editText = v as EditText
                activity as AttendanceModeActivity
                Navigator.showPicker(activity, editText)
            }
            else -> throw NullPointerException()
        }
    }
}
