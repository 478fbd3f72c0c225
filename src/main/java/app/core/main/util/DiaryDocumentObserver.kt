/*
 * Ignores the update's result: subscription, value and completion do nothing, and an error is only
 * logged as a warning, so the screen never reacts.
 */
package app.core.main.util

import android.util.Log
import au.com.dortelio.entity.BaseEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Fire-and-forget observer of the staff-diary update sent when a diary document is opened. */
class DiaryDocumentObserver : Observer<BaseEntity> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: BaseEntity) {}

    override fun onError(e: Throwable) {
        Log.w("DiaryDocumentObserver", "staff diary update failed", e)
    }

    override fun onComplete() {}
}
