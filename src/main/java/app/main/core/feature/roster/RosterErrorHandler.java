/*
 * Serves as the shared error consumer of an RxJava subscription; one instance is enough because it
 * keeps no state.
 */
package app.main.core.feature.roster;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Logs a failed total-hours computation; the total then stays hidden or as it was. */
public final class RosterErrorHandler implements Consumer<Throwable> {
    public static final RosterErrorHandler INSTANCE = new RosterErrorHandler();

    private RosterErrorHandler() {
    }

    @Override
    public void accept(Throwable throwable) {
        // Logged at warning level with the stack trace.
        Log.w("RosterErrorHandler", "total hours failed", throwable);
    }
}
