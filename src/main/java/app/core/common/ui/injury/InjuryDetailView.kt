/*
 * Sets the calls the injury pager screen answers for its presenter and its pages. It extends
 * BaseView, so the progress calls come with defaults.
 */
package app.core.common.ui.injury

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.InjuryEntity

/** The injury pager screen. */
interface InjuryDetailView : BaseView {
    fun showInjuries(injuryEntities: ArrayList<InjuryEntity>?)

    fun setLoadingState(z: Boolean, z2: Boolean)

    /** Opens the injury form for the page shown. */
    fun openEditor()

    /** Leaves the screen (back to the main screen when opened from a push). */
    fun goBack()
}
