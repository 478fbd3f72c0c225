/*
 * Uploads signature image bytes from the intent to Firebase Storage under a new random PNG name.
 * It then reports the public URL, or an empty string on any failure, to the intent's
 * ResultReceiver with code 201.
 */
package au.com.dortelio.services

import android.app.IntentService
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver

import au.com.dortelio.MyApplication

import java.io.ByteArrayInputStream
import java.util.UUID

class SignatureUploadService : IntentService("SignatureUploadService") {

    override fun onHandleIntent(intent: Intent?) {
        val application = application as MyApplication
        val signBytes = intent?.getByteArrayExtra("intent_upload_service_sign")
        val receiver = intent?.getParcelableExtra<ResultReceiver>("intent_upload_service_receiver")
        try {
            // A fresh UUID on each call gives each signature its own object, so earlier uploads
            // are not overwritten.
            val nameFile = UUID.randomUUID().toString() + ".png"
            val fullPath = "examplecentre/$nameFile"
            val uploadTask = application.mStorage
                .reference.child("image").child(fullPath).putStream(ByteArrayInputStream(signBytes))
            uploadTask.also {
                it.addOnFailureListener {
                    sendResult(defaultCode, receiver, "")
                }.addOnSuccessListener {
                    val url = "https://storage.googleapis.com/example-bucket/image/" + fullPath
                    sendResult(defaultCode, receiver, url)
                }
            }
        } catch (ex: Exception) {
            sendResult(defaultCode, receiver, "")
        }
    }

    /**
     * A null receiver means no reply is sent.
     */
    private fun sendResult(code: Int, receiver: ResultReceiver?, url: String?) {
        val bundle = Bundle()
        bundle.putString("intent_upload_service_media_url", url)
        receiver?.send(201, bundle)
    }


    companion object {
        const val defaultCode = 0
    }
}
