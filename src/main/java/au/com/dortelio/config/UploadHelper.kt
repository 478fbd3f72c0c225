/*
 * Sends a signature bitmap to SignatureUploadService: the bitmap is PNG-encoded on the calling
 * thread, the bytes go into the intent with an UploadResultReceiver, and only results with code
 * 201 reach the caller's listener.
 */
package au.com.dortelio.config

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import au.com.dortelio.service.UploadResultReceiver
import au.com.dortelio.services.SignatureUploadService
import java.io.ByteArrayOutputStream

/** Uploads a drawn signature through SignatureUploadService. */
object UploadHelper {

    /**
     * Encodes [bitmap] to PNG at once (callers recycle it right after) and starts the upload.
     * [listener] gets the final result only: code 201 with intent_upload_service_media_url
     * ("" when the upload failed).
     */
    fun upload(activity: Activity, bitmap: Bitmap, listener: UploadResultReceiver.UploadListener) {
        // use closes the stream after toByteArray has copied out the PNG; the whole image then
        // travels as one byte-array extra.
        val bytes = ByteArrayOutputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            it.toByteArray()
        }
        val receiver = UploadResultReceiver(object : UploadResultReceiver.UploadListener {
            override fun onReceiveResult(resultCode: Int, bundle: Bundle?) {
                // Results with any other code are dropped here.
                if (resultCode == 201) listener.onReceiveResult(resultCode, bundle)
            }
        })
        val intent = Intent(activity, SignatureUploadService::class.java)
            .putExtra("intent_upload_service_sign", bytes)
            .putExtra("intent_upload_service_receiver", receiver)
        activity.startService(intent)
    }
}
