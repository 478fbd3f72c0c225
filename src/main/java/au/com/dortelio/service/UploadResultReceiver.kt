/*
 * Passes every result, progress ones included, to the listener unchanged, so the listener must
 * tell progress from the final result. Because it runs on the main Looper, the listener may touch
 * views.
 */
package au.com.dortelio.service

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver

/**
 * Hands an upload service's results (200 progress, 201 final) to [listener] on the main thread.
 */
class UploadResultReceiver(private val listener: UploadListener) : ResultReceiver(Handler(Looper.getMainLooper())) {

    interface UploadListener {
        fun onReceiveResult(resultCode: Int, bundle: Bundle?)
    }

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        listener.onReceiveResult(resultCode, resultData)
    }
}
