/*
 * Finishes a signature update once the upload reports back: it frees the bitmap, closes the dialog
 * and shows progress.
 */
package au.com.dortelio.ui.attendancemode

import android.graphics.Bitmap
import android.os.Bundle
import au.com.dortelio.service.UploadResultReceiver

class SignatureUploadCallback(
    val updateListener: SignatureUpdateClickListener,
    val bitmap: Bitmap
) : UploadResultReceiver.UploadListener {
    override fun onReceiveResult(resultCode: Int, bundle: Bundle?) {
        bitmap.recycle()
        updateListener.dialog.dismiss()
        updateListener.activity.showProgress()
        // A null bundle or missing key sends an empty URL.
        val url = bundle?.getString("intent_upload_service_media_url") ?: ""
        updateListener.activity.attendanceApi()
            .updateSignature(updateListener.childId, url, updateListener.attendanceDate)
    }
}
