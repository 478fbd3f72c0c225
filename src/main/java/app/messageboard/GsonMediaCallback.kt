/*
 * Parses a list response for MessageListViewModel. The body is read through ResponseHelper and
 * parsed with Gson into MediaEntity objects, and the result goes to the view's showMessages along
 * with the append flag. JSON that fails to parse becomes an empty list. An unsuccessful read or a
 * network failure passes null instead.
 */
package app.messageboard

import android.app.Activity
import app.config.ResponseHelper
import au.com.dortelio.entity.MediaEntity
import com.google.gson.Gson
import app.config.ApiCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * Parses a JSON array of MediaEntity. append is passed through unchanged to showMessages.
 */
class GsonMediaCallback(private val owner: MessageListViewModel, private val activity: Activity, private val append: Boolean) : ApiCallback<ResponseBody>() {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        // Nothing is parsed or shown once the view is gone.
        owner.view?.apply {
            ResponseHelper.readBody(activity, response.body(), object : ResponseHelper.Callback {
                override fun onResult(success: Boolean, json: String) {

                    if (success) {
                        val result: ArrayList<MediaEntity> = try {
                            // Gson builds a List as an ArrayList by default, which lets the cast
                            // succeed.
                            Gson().fromJson<Any>(json, MediaListTypeToken().type) as ArrayList<MediaEntity>
                        } catch (ex: Exception) {
                            arrayListOf()
                        }

                        owner.view?.showMessages(result, append)
                    } else
                        owner.view?.showMessages(null, append)
                }
            })
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        super.onFailure(call, t)
        owner.view?.showMessages(null, append)
    }
}
