/*
 * Retrofit callback that only writes to the log. On any response it logs a debug line with the
 * activity's local class name and the list size. On failure it logs a warning with the throwable.
 */
package lib.app.core.util

import android.util.Log
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.ui.main.MainActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The event-categories request sent when the main screen opens. Nothing on the screen shows the
 * categories, so the answer is only logged.
 */
class AppConfigCallback(private val activity: MainActivity) : Callback<List<BaseEntity>> {

    override fun onResponse(call: Call<List<BaseEntity>>, response: Response<List<BaseEntity>>) {
        // Retrofit gives a null body for a non-2xx status, so an error answer is logged as 0
        // entries instead of throwing.
        Log.d("AppConfigCallback", "${activity.localClassName}: ${response.body()?.size ?: 0} event categories")
    }

    override fun onFailure(call: Call<List<BaseEntity>>, t: Throwable) {
        Log.w("AppConfigCallback", "event categories failed", t)
    }
}
