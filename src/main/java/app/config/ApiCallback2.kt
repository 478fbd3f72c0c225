package app.config

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Fire-and-forget callback: the request is sent and its result ignored. */
class ApiCallback2<T> : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {}

    override fun onFailure(call: Call<T>, t: Throwable) {}
}
