/*
 * Handles a response holding a single MediaEntity by wrapping it in a one-element list. That list
 * is shown as a replacement page, never an append, after the progress indicator is dismissed. A
 * null body or a failed call shows null.
 */
package app.messageboard

import au.com.dortelio.entity.MediaEntity
import app.config.ApiCallback
import retrofit2.Call
import retrofit2.Response

class MessageListCallback(private val owner: MessageListViewModel) : ApiCallback<MediaEntity>() {

    override fun onFailure(call: Call<MediaEntity>, t: Throwable) {
        super.onFailure(call, t)

        // When the view is gone, neither progress nor messages are touched.
        owner.view?.apply {
            dismissProgress()
            showMessages(null, false)
        }
    }


    override fun onResponse(call: Call<MediaEntity>, response: Response<MediaEntity>) {
        owner.view?.run {
            dismissProgress()

            response.body()?.let {
                val result: ArrayList<MediaEntity> = arrayListOf()
                result.add(it)
                showMessages(result, false)
            } ?: showMessages(null, false)
        }
    }
}
