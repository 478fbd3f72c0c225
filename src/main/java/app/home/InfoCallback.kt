/*
 * Passes the weather on only when the response succeeded and has a body; an error status, a
 * missing body or a network failure changes nothing.
 */
package app.home

import au.com.dortelio.entity.InfoEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of getInfo: the centre's weather goes to HomeView.onInfoLoaded. A failure leaves the
 * header row as it is.
 */
class InfoCallback(private val presenter: HomePresenter) : Callback<InfoEntity> {

    override fun onResponse(call: Call<InfoEntity>, response: Response<InfoEntity>) {
        if (!response.isSuccessful) return
        val info = response.body() ?: return
        presenter.view?.onInfoLoaded(info)
    }

    override fun onFailure(call: Call<InfoEntity>, t: Throwable) {}
}
