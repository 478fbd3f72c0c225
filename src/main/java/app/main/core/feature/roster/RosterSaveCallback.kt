/*
 * Receives the total computed by RosterTotalSource; nothing is shown once the view is detached.
 */
package app.main.core.feature.roster

import io.reactivex.functions.Consumer

/** Shows the computed total hours. */
class RosterSaveCallback(private val viewModel: RosterViewModel) : Consumer<String> {
    override fun accept(total: String) {
        viewModel.view?.showTotalHours(total)
    }
}
