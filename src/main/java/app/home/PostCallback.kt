/*
 * Both answers are consumed without effect, so a pinned-posts request leaves the timeline and its
 * view unchanged whatever the result.
 */
package app.home

import au.com.dortelio.entity.MediaEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Delegate for the getPinned answer. The timeline has no pinned row, so the pinned posts are not
 * shown; a failure is reported by the ApiCallback that wraps this delegate.
 */
class PostCallback(private val presenter: HomePresenter) : Callback<List<MediaEntity>> {

    override fun onResponse(call: Call<List<MediaEntity>>, response: Response<List<MediaEntity>>) {}

    override fun onFailure(call: Call<List<MediaEntity>>, t: Throwable) {}
}
