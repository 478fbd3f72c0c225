/*
 * Retrofit callback that turns the delete request into a boolean for the view. Any 2xx response is
 * success, while an HTTP error or a transport failure both report false.
 */
package app.core.common.ui.nappydetails

import au.com.dortelio.entity.BaseEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The server's answer to deleting a nappy change (the row has already left the list). */
class NappyDeleteCallback(private val vm: NappyDetailViewModel) : Callback<BaseEntity> {

    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
        vm.view?.onActionResult(response.isSuccessful)
    }

    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
        vm.view?.onActionResult(false)
    }
}
