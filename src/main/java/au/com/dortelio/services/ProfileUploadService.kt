/*
 * Uploads one local image file to Firebase Storage at a path built from the type and ids extras,
 * and returns its public URL through the ResultReceiver in the intent. onHandleIntent builds the
 * path and starts the upload with private, short-lived cache metadata. Each outcome (the success
 * listener, the failure listener or a thrown exception) goes through sendResult, which sends code
 * 201 with the URL, or an empty string on failure.
 */
package au.com.dortelio.services

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver

import au.com.dortelio.MyApplication

import com.google.firebase.storage.ktx.storageMetadata

import java.io.File

class ProfileUploadService : IntentService("ProfileUploadService") {

    override fun onHandleIntent(intent: Intent?) {
        val application = application as MyApplication
        // The cast to String throws when the intent or the extra is missing; since this happens
        // before the try block, no reply is sent.
        val imagePath = intent?.getStringExtra("intent_upload_service_sign") as String
        val receiver = intent?.getParcelableExtra<ResultReceiver>("intent_upload_service_receiver")
        val ids = intent?.getStringExtra("intent_upload_service_ids")
        val type = intent?.getStringExtra("intent_upload_service_media_type")
        try {
            val metadata = storageMetadata {
                setCustomMetadata("cacheControl", "private,max-age=300")
            }
            // Gives "examplecentre/<type>/<ids>.png"; a null type or ids becomes "null". The fixed
            // name means a new upload replaces the old image.
            val fullPath = "examplecentre/" + type + "/" + ids.plus(".").plus("png")
            // Stored under "image/" plus fullPath, the same path that the success URL repeats.
            val uploadTask = application.mStorage.reference.child("image")
                    .child(fullPath)
                    .putFile(Uri.fromFile(File(imagePath)), metadata)
            uploadTask.also {
                it.addOnFailureListener {
                    val url = ""
                    sendResult(receiver, url)
                }.addOnSuccessListener {
                    val url = "https://storage.googleapis.com/example-bucket/image/" + fullPath
                    sendResult(receiver, url)
                }
            }
        } catch (ex: Exception) {
            val url = ""
            sendResult(receiver, url)
        }
    }

    /**
     * A null receiver means no reply is sent.
     */
    private fun sendResult(receiver: ResultReceiver?, url: String) {
        val bundle = Bundle()
        bundle.putString("intent_upload_service_media_url", url)
        receiver?.send(201, bundle)
    }

    companion object {
        const val defaultCode = 0
    }
}
