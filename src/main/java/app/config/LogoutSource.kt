/*
 * Runs inside Single.create to clear the session and the saved centre config on whichever
 * scheduler subscribes, then emits the activity.
 */
package app.config

import android.app.Activity
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * The background part of signing out: clears the session and the centre config, then emits the
 * activity it was made for. The caller opens the sign-in screen itself.
 */
class LogoutSource<T : Activity>(private val activity: T) : SingleOnSubscribe<T> {

    override fun subscribe(emitter: SingleEmitter<T>) {
        try {
            UserSession.clear()
            CentreConfig.saveConfig(null)
        } catch (e: Exception) {
            // tryOnError drops the error when the subscriber is already disposed, instead of
            // raising it as undeliverable.
            emitter.tryOnError(e)
            return
        }
        emitter.onSuccess(activity)
    }
}
