/*
 * Base for screens that show only the shared toolbar. Each subclass passes a string resource, and
 * setupToolbar writes it into the toolbar's title view after the base toolbar setup. All
 * subclasses share the activity_plain layout.
 */
package au.com.dortelio.ui.plain

import androidx.annotation.StringRes
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomTextView

/**
 * The plainest screen for a navigation target: the shared toolbar (back button and the given
 * title) over an empty activity_container.
 */
abstract class PlainScreenActivity(@StringRes private val titleRes: Int) : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_plain

    override fun setupToolbar() {
        super.setupToolbar()
        // This runs after super.setupToolbar(), so the title is set on the toolbar the base class
        // has already prepared.
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(titleRes)
    }
}
