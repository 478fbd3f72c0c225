package app.config

import android.app.Activity
import okhttp3.ResponseBody
import java.io.IOException

/**
 * Turns an OkHttp body into text and delivers it, with a success flag, on the activity's UI thread
 * through the nested Callback, so readBody itself may run on any thread.
 */
object ResponseHelper {

    interface Callback {
        fun onResult(success: Boolean, json: String)
    }

    /**
     * Reads the raw body as text and hands it to [cb] on the activity's UI thread. A missing or
     * unreadable body reports failure with "".
     */
    fun readBody(activity: Activity, body: ResponseBody?, cb: Callback) {
        var success = false
        var json = ""
        if (body != null) {
            try {
                // use closes the body even when reading fails; an OkHttp body can be read with
                // string() only once.
                json = body.use { it.string() }
                success = true
            } catch (e: IOException) {
                json = ""
            }
        }
        activity.runOnUiThread { cb.onResult(success, json) }
    }
}
