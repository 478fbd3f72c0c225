/*
 * Returns the very context it receives, so wrapping an activity's base context changes nothing.
 */
package app.core.common.config

import android.content.Context

/** Wraps the base context of every activity; the app uses the context as it is. */
class ContextHelper {

    fun wrap(ctx: Context): Context = ctx
}
