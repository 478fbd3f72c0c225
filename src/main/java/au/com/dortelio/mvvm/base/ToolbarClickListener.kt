/*
 * Routes a toolbar tap to its BaseActivity by index: 0 closes the activity, 1 shows an ad, and any
 * other index throws.
 */
package au.com.dortelio.mvvm.base

import android.view.View

class ToolbarClickListener(private val index: Int, private val activity: BaseActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> activity.closeActivity()
            1 -> activity.showAd()
            else -> throw NullPointerException()
        }
    }
}
