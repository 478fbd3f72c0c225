/*
 * RxJava observer for the injury list request that posts each result or error to the main thread.
 * The presenter's view is read only when the posted task runs, so a view detached in the meantime
 * receives nothing.
 */
package app.core.common.ui.injury

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.mvvm.base.BaseActivity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** Hands the child's injury reports to the view, on the main thread. */
class InjuryFetchCallback(private val presenter: InjuryDetailPresenter) :
    Observer<ArrayList<InjuryEntity>> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(injuries: ArrayList<InjuryEntity>) {
        // onNext may run on a background thread, so the view work is reposted instead of being
        // done here.
        AndroidSchedulers.mainThread().scheduleDirect {
            presenter.view?.dismissProgress()
            presenter.view?.showInjuries(injuries)
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            // The error toast needs a BaseActivity; any other view only has its progress indicator
            // dismissed.
            val view = presenter.view ?: return@scheduleDirect
            view.dismissProgress()
            (view as? BaseActivity)?.showToastRes(R.string.internet_connection_error)
        }
    }

    override fun onComplete() {
    }
}
