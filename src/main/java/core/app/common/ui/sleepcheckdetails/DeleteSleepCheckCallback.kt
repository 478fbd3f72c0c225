/*
 * Logs the result of a delete request under the SleepCheckDetails tag, with the status code for a
 * refused answer and the exception for a failed call, and changes nothing on screen.
 */
package core.app.common.ui.sleepcheckdetails

import android.util.Log
import au.com.dortelio.entity.BaseEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The server's answer to deleting a sleep check (the row has already left the list). */
class DeleteSleepCheckCallback : Callback<BaseEntity> {

    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
        if (!response.isSuccessful) Log.w("SleepCheckDetails", "sleep check delete refused: ${response.code()}")
    }

    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
        Log.w("SleepCheckDetails", "sleep check delete failed", t)
    }
}
