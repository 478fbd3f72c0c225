/*
 * Routes popup button clicks by the view's tag, which must be an Int drawable id. The close button
 * hides the popup; the text button hides it and starts the post-limit check through the activity's
 * presenter.
 */
package lib.app.core.ui.main

import android.view.View
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.main.MainActivity

/**
 * Clicks on the centre popup's buttons; each button's tag is its icon id. Not attending, casual
 * bookings, hand-over form and not tagged have no screen in the project, so they do nothing.
 */
class PopupClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (view.tag) {
            R.drawable.ic_action_close -> activity.setPopupHidden(true)
            R.drawable.ic_popup_text -> {
                activity.setPopupHidden(true)
                activity.presenter.checkUploadLimit(activity)
            }
            else -> {
            }
        }
    }
}
