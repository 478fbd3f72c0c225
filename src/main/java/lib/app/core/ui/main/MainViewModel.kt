/*
 * Runs the post-limit check: it shows progress, sends the centre, user and token from UserSession,
 * and reports isLimit and limit from the JSON answer to the view.
 */
package lib.app.core.ui.main

import app.config.ApiCallback
import app.config.UserSession
import app.main.core.base.BasePresenter
import app.network.ApiClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.mvvm.base.BaseActivity
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The main screen's view model: asks the server whether the user may create another post. */
class MainViewModel : BasePresenter<MainView>() {

    fun checkUploadLimit(activity: BaseActivity) {
        view?.showProgress()
        ApiClient().service.getPostLimit(UserSession.getCentreId(), UserSession.getUserId(), UserSession.getToken())
            .enqueue(ApiCallback(activity, object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    view?.dismissProgress()
                    val body = response.body()
                    // A missing body, as with an error status, is treated as a connection error,
                    // and the view gets no result.
                    if (body == null) {
                        activity.showToastRes(R.string.internet_connection_error)
                        return
                    }
                    // Absent or non-primitive fields fall back to false and 0, so a body of {}
                    // reports no limit and post creation opens.
                    val isLimit = body.get("isLimit")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
                    val limit = body.get("limit")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
                    view?.onUploadResult(isLimit, limit)
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
            }))
    }
}
