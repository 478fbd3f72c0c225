/*
 * Uploads a list of media items from an intent to Firebase Storage on the IntentService worker
 * thread, and reports progress and a final result through the ResultReceiver taken from the same
 * intent. onHandleIntent walks the list, skips items that already carry an uploaded URL, may
 * compress large images, starts one upload task per remaining item and attaches listeners to it.
 * Those listeners fill in each item's uploadedUrl, add up per-upload byte counts into a
 * percentage, and call reportSuccess once the pending count reaches zero. reportSuccess joins the
 * URLs and picks a media type label, and sendResult sends status, URLs and type with code 201,
 * while progress goes out with code 200. The companion flag cancelled is checked between items to
 * stop early.
 */
package au.com.dortelio.services

import android.app.IntentService
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.ResultReceiver
import android.util.ArrayMap

import androidx.core.net.toUri

import au.com.dortelio.MyApplication
import au.com.dortelio.entity.MediaEntity

import app.config.DialogHelper
import app.config.compressor.ImageCompressor

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.firebase.storage.ktx.storageMetadata

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.UUID

class FileUploadService : IntentService("FileUploadService") {
    /**
     * Assigned from each intent before any reply is sent; sendResult and the progress listener
     * both read it, so it must be set before either runs.
     */
    private lateinit var resultReceiver: ResultReceiver

    override fun onHandleIntent(intent: Intent?) {
        // Counted for this intent alone, so an earlier intent's failed or pending uploads don't
        // hold back its success or lower its progress.
        var totalBytes: Long = 0
        var pendingCount: Int = 0
        var hasImage = false
        var hasVideo = false
        var hasFile = false
        // set once any media needed uploading; success is then reported by the upload callbacks
        var isUploading = false

        intent?.apply {
            // Without a receiver the intent is dropped with no reply at all, since every result
            // and progress message goes through it.
            resultReceiver = getParcelableExtra<ResultReceiver>("intent_upload_service_receiver") ?: return
            // A missing extra gives null, which skips the loop and goes straight to reportSuccess
            // with an empty URL string and type "text".
            val mediaList = getSerializableExtra("intent_upload_service_medias") as List<MediaEntity>?
            val mApplication = application as MyApplication
            val imagesTag = getStringExtra("intent_upload_service_ids")
            val subFolder = getStringExtra("intent_upload_service_sub_folder")
            // Defaults to true, so a sub folder goes under the common root unless the sender
            // passes false.
            val useBaseAlias = getBooleanExtra("intent_upload_service_need_alias", true)
            // This metadata, carrying the tag string, is attached to each media upload of this
            // intent; the video thumbnail upload is sent without it.
            val metadata = storageMetadata {
                setCustomMetadata("tags", imagesTag)
            }
            if (!mediaList.isNullOrEmpty()) {
                val uploadMap = ArrayMap<String, Any>()
                for (media in mediaList) {
                    // Checked before each item; a cancel sends a failure and returns without
                    // calling reportSuccess.
                    if (cancelled) {
                        sendResult(false, "", "")
                        stopSelf()
                        return
                    }

                    // Items that already have a URL only set the type flags, judged by
                    // DialogHelper.mediaType on that URL; they add nothing to totalBytes or
                    // pendingCount.
                    if (!media.uploadedUrl.isNullOrEmpty()) {
                        when (DialogHelper.mediaType(media.uploadedUrl)) {
                            "video" -> hasVideo = true
                            "pdf" -> hasFile = true
                            else -> hasImage = true
                        }
                    } else {
                        // Incremented once for each item that needs uploading; each successful
                        // upload callback decrements it.
                        pendingCount++
                        isUploading = true
                        val path = media.data
                        if (path != null) {
                            var fileToUpload = File(path)
                            var isCompressImage = false
                            val type = if (media.isVideo) {
                                hasVideo = true
                                "video/"
                            } else {
                                hasImage = true
                                // Images over 2,000,000 bytes are compressed to fit within 1200 by
                                // 1400 at quality 90. For example, a 3 MB photo is replaced by the
                                // compressor's output file, while a 1.5 MB photo is uploaded as it
                                // is.
                                if (fileToUpload.length() > 2000000) {
                                    val compressor = ImageCompressor(this@FileUploadService)
                                    compressor.maxWidth = 1200.0f
                                    compressor.maxHeight = 1400.0f
                                    compressor.quality = 90
                                    try {
                                        // A thumbnail containing "/storage/" is treated as a file
                                        // path, so the file itself is compressed; otherwise the
                                        // thumbnail is parsed as a URI and compressed from there.
                                        // If compression throws, the original file is kept and
                                        // isCompressImage stays false.
                                        fileToUpload = if (media.thumbnail!!.contains("/storage/")) {
                                            compressor.compress(fileToUpload, fileToUpload.name)
                                        } else {
                                            compressor.compress(media.thumbnail!!.toUri(), fileToUpload.name)
                                        }
                                        isCompressImage = true
                                    } catch (_: Exception) {

                                    }
                                }
                                "image/"
                            }
                            // Added once the final file is known, so a compressed image counts at
                            // its smaller size; the progress listeners divide by this running
                            // total.
                            totalBytes += fileToUpload.length()
                            if (cancelled) {
                                sendResult(false, "", "")
                                stopSelf()
                                return
                            }
                            var isSuccess = false
                            try {
                                val commonRoot = "examplecentre/"
                                val uuid = UUID.randomUUID().toString()
                                // With uuid u: no sub folder gives "examplecentre/u"; sub folder
                                // "a" with useBaseAlias false gives "a/u"; otherwise the result is
                                // "examplecentre/a/u".
                                val baseName = when {
                                    subFolder.isNullOrEmpty() -> {
                                        "$commonRoot$uuid"
                                    }
                                    !useBaseAlias -> {
                                        "$subFolder/$uuid"
                                    }
                                    else -> {
                                        "${commonRoot}$subFolder/$uuid"
                                    }
                                }
                                // Keeps the file's extension, so "photo.jpg" yields baseName plus
                                // ".jpg". A name with no dot yields baseName followed by a bare
                                // ".".
                                val nameFile = baseName.plus(".").plus(fileToUpload.name.substringAfterLast('.', ""))

                                // The object sits under type ("image/" or "video/") and then
                                // nameFile; the success listener rebuilds the public URL from the
                                // same pair.
                                val storageRef = mApplication.mStorage
                                        .reference.child(type).child(nameFile)
                                val uploadTask = when {
                                    // A compressed image is read into a byte array sized to the
                                    // file length and uploaded with putBytes.
                                    isCompressImage -> {
                                        val data = ByteArray(fileToUpload.length().toInt())
                                        val cis = FileInputStream(fileToUpload)
                                        cis.read(data)
                                        cis.close()
                                        storageRef.putBytes(data, metadata)
                                    }
                                    else -> {
                                        // An uncompressed item is uploaded from a file URI when
                                        // the thumbnail contains "/storage/", and otherwise from
                                        // the thumbnail parsed as a URI.
                                        val uri = if (media.thumbnail!!.contains("/storage/")) fileToUpload.toUri() else media.thumbnail!!.toUri()
                                        val task = storageRef.putFile(uri, metadata)
                                        if (media.isVideo) {
                                            // For videos, Glide's get() loads a 600 by 600
                                            // center-cropped frame synchronously, blocking this
                                            // worker thread. The frame is uploaded as a PNG under
                                            // baseName.png next to the video, and its outcome is
                                            // neither awaited nor reported.
                                            val bitmap = Glide.with(this@FileUploadService)
                                                    .asBitmap()
                                                    .load(uri)
                                                    .centerCrop().override(600, 600)
                                                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                                            bitmap?.let {
                                                val storageThumb = mApplication.mStorage
                                                        .reference.child(type).child(baseName.plus(".png"))
                                                val baos = ByteArrayOutputStream()
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, baos)
                                                val dataThumb = baos.toByteArray()
                                                storageThumb.putBytes(dataThumb)
                                            }
                                        }
                                        task
                                    }
                                }
                                // These listeners run later as callbacks and share the counters,
                                // flags and map with every other item of this intent.
                                uploadTask.also {
                                    val folder = type
                                    it.addOnFailureListener {
                                        sendResult(false, "", "")
                                    }.addOnSuccessListener {
                                        // The public URL is built from the folder and file name
                                        // rather than fetched from storage.
                                        media.uploadedUrl = "https://storage.googleapis.com/example-bucket/$folder$nameFile"
                                        pendingCount -= 1
                                        // Only the upload that brings the count to zero reports
                                        // success. It passes the type flags and the whole list, so
                                        // items uploaded earlier are included.
                                        if (pendingCount == 0) {
                                            reportSuccess(booleanArrayOf(hasVideo, hasImage, hasFile), mediaList)
                                        }
                                    }.addOnProgressListener {
                                        // Each upload's latest byte count is kept under its uuid,
                                        // and the sum over all entries is divided by totalBytes.
                                        // With 4,000,000 total bytes and two entries of 1,000,000
                                        // each, percent is 50.
                                        uploadMap[uuid] = it.bytesTransferred
                                        // Prevents division by zero when every file counted so far
                                        // was empty.
                                        if (totalBytes != 0L) {
                                            var total = 0L
                                            uploadMap.entries.forEach { entry -> total += (entry.value as Number).toLong() }
                                            val percent = (total * 100 / totalBytes).toInt()
                                            val bundleProgress = Bundle()
                                            bundleProgress.putInt("intent_upload_service_progress", percent)
                                            resultReceiver.send(200, bundleProgress)
                                        }
                                    }
                                }
                                // Set only when building and starting the upload did not throw; a
                                // later upload failure is reported by the failure listener
                                // instead.
                                isSuccess = true
                            } catch (_: Exception) {

                            }
                            if (!isSuccess) {
                                sendResult(false, "", "")
                            }
                        } else {
                            // An item with no data path is reported as a failure, and the loop
                            // goes on with the next item.
                            sendResult(false, "", "")
                        }
                    }
                }
            }
            // When nothing needed uploading, success is reported right away; otherwise the success
            // listener reports it.
            if (!isUploading) {
                reportSuccess(booleanArrayOf(hasVideo, hasImage, hasFile), mediaList)
            }
        }
    }

    /**
     * Indexes 0, 1 and 2 hold the video, image and file flags, in that order.
     */
    fun reportSuccess(mediaTypes: BooleanArray, mediaList: List<MediaEntity>?) {
        val hasVideo = mediaTypes[0]
        val hasImage = mediaTypes[1]
        val hasFile = mediaTypes[2]
        // Video and image together give "multi"; the file flag only counts when neither is set,
        // and no flags at all give "text".
        val mediaType = when {
            hasVideo && hasImage -> "multi"
            hasVideo -> "video"
            hasImage -> "image"
            hasFile -> "pdf"
            else -> "text"
        }
        val sb = StringBuilder()
        var separator = ""
        // Joins every non-empty uploadedUrl with commas and no trailing comma, for example
        // "u1,u2"; items without a URL are skipped.
        mediaList?.forEach { mediaEntity ->
            if (!mediaEntity.uploadedUrl.isNullOrEmpty()) {
                sb.run {
                    append(separator)
                    append(mediaEntity.uploadedUrl)
                }
                separator = ","
            }

        }
        val url = sb.toString()
        sendResult(true, url, mediaType)
    }

    /**
     * Failures and the final success share code 201, apart from the code 200 progress bundles; the
     * success boolean tells them apart.
     */
    fun sendResult(status: Boolean, url: String, type: String) {
        val bundle = Bundle()
        bundle.putBoolean("intent_upload_service_success", status)
        bundle.putString("intent_upload_service_media_url", url)
        bundle.putString("intent_upload_service_media_type", type)
        resultReceiver.send(201, bundle)
    }

    companion object {
        /**
         * A companion field shared by all instances; onHandleIntent only reads it.
         */
        var cancelled: Boolean = false
    }
}
