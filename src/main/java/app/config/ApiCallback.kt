/*
 * Wraps a Retrofit Callback so that network failures share one handling path: a warning log with
 * the request URL, then the wrapped callback, then progress and toast cleanup on the activity.
 */
package app.config

import android.util.Log
import android.widget.Toast
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.mvvm.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback base. The no-arg form ignores both results (a failure is only logged) unless a
 * subclass overrides what it handles; the two-argument form forwards both results to
 * [delegate] and, on a failure, also dismisses the activity's progress and shows the
 * connection-error toast.
 */
open class ApiCallback<T>() : Callback<T> {

    private var activity: BaseActivity? = null
    private var delegate: Callback<T>? = null

    constructor(activity: BaseActivity, delegate: Callback<T>) : this() {
        this.activity = activity
        this.delegate = delegate
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Retrofit delivers non-2xx responses here rather than to onFailure, so they get no toast
        // or progress dismissal.
        delegate?.onResponse(call, response)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        Log.w("ApiCallback", "${call.request().url()} failed", t)
        // The delegate runs before the progress is dismissed.
        delegate?.onFailure(call, t)
        activity?.let {
            it.dismissProgress()
            // Progress is dismissed either way; only the toast is skipped for a finishing
            // activity.
            if (!it.isFinishing) {
                Toast.makeText(it, R.string.internet_connection_error, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
