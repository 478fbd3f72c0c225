/*
 * Retrofit callback for the newsletter request. It always dismisses the progress indicator first,
 * then shows the list, or on failure shows a connection toast when the view is a BaseActivity.
 */
package app.core.common.ui.newsletter

import app.config.ApiCallback
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.mvvm.base.BaseActivity
import retrofit2.Call
import retrofit2.Response

/**
 * Shows the newsletters that arrived (an empty list when the body is empty); a failure shows the
 * connection notice.
 */
class NewsletterListCallback(private val owner: NewsletterViewModel) : ApiCallback<List<DiaryEntity>>() {

    override fun onResponse(call: Call<List<DiaryEntity>>, response: Response<List<DiaryEntity>>) {
        owner.view?.run {
            dismissProgress()
            // A null body, as on an HTTP error, shows as an empty list rather than a toast.
            showNewsletters(response.body() ?: emptyList())
        }
    }

    override fun onFailure(call: Call<List<DiaryEntity>>, t: Throwable) {
        owner.view?.run {
            dismissProgress()
            (this as? BaseActivity)?.showToastRes(R.string.internet_connection_error)
        }
    }
}
