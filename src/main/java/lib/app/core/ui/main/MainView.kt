package lib.app.core.ui.main

import app.core.common.mvvm.BaseView

/** The main screen as its view model and popup see it. */
interface MainView : BaseView {

    /** Opens or closes the side menu (a drawer on phones, a panel on tablets). */
    fun toggleMenu()

    /** The answer of the post-limit check: over the limit shows a message, else post creation opens. */
    fun onUploadResult(isLimit: Boolean, limit: Int)
}
