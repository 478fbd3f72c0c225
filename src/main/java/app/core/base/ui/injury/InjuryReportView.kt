/*
 * The form's screen receives the submit outcome here; msgs may be null.
 */
package app.core.base.ui.injury

import app.core.common.mvvm.BaseView

/** The injury report form. */
interface InjuryReportView : BaseView {
    fun onSubmitResult(isSuccess: Boolean, msgs: String?)
}
