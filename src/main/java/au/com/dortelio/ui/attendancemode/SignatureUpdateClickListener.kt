/*
 * Uploads a signature redrawn in an update dialog. An empty pad is ignored; otherwise its bitmap
 * goes to UploadHelper with a SignatureUploadCallback that holds this listener, so the dialog,
 * child and date are there when the upload finishes.
 */
package au.com.dortelio.ui.attendancemode

import android.app.AlertDialog
import android.view.View
import au.com.dortelio.ui.view.SignatureView
import au.com.dortelio.config.UploadHelper
import app.core.common.ViewIds

class SignatureUpdateClickListener(
    val activity: AttendanceModeActivity,
    val view: View,
    val dialog: AlertDialog,
    val childId: String,
    val attendanceDate: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (view.findViewById<SignatureView>(ViewIds.dialog_update_signature_sv).isEmpty()) return
        val bitmap = view.findViewById<SignatureView>(ViewIds.dialog_update_signature_sv)
            .signaturePad.signatureBitmap
        UploadHelper.upload(activity, bitmap, SignatureUploadCallback(this, bitmap))
    }
}
