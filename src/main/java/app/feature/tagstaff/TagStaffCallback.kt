/*
 * Sets each loaded staff member's tick from the already-tagged list, then posts every view call to
 * the main thread.
 */
package app.feature.tagstaff

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseActivity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** Shows the centre's staff with those in [alreadyTagged] selected. */
class TagStaffCallback(
    private val presenter: TagStaffPresenter,
    private val alreadyTagged: MutableList<UserEntity>
) : Observer<List<UserEntity>> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(staffs: List<UserEntity>) {
        // Staff are matched by staffId, or by id when staffId is null. Nulls are dropped from the
        // keys, so an entry with neither id is never ticked.
        val taggedKeys = alreadyTagged.mapNotNull { key(it) }.toSet()
        for (staff in staffs) {
            staff.isChecked = key(staff) in taggedKeys
        }
        AndroidSchedulers.mainThread().scheduleDirect {
            presenter.view?.dismissProgress()
            presenter.view?.showStaffs(staffs.toMutableList())
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            // With no view attached the error is dropped; the toast appears only when the view is
            // a BaseActivity.
            val view = presenter.view ?: return@scheduleDirect
            view.dismissProgress()
            (view as? BaseActivity)?.showToastRes(R.string.internet_connection_error)
        }
    }

    override fun onComplete() {
    }

    private fun key(user: UserEntity): String? = user.staffId ?: user.id
}
