/*
 * RxJava observer for the viewed update whose result is ignored. Only onError acts, logging a
 * warning with the exception under the class's tag.
 */
package app.core.common.ui.injury

import android.util.Log
import au.com.dortelio.entity.BaseEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Fire-and-forget answer of the "viewed" update; a failure is only logged. */
class InjuryViewedCallback : Observer<BaseEntity> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(result: BaseEntity) {
    }

    override fun onError(e: Throwable) {
        Log.w("InjuryViewedCallback", "viewed update failed", e)
    }

    override fun onComplete() {
    }
}
