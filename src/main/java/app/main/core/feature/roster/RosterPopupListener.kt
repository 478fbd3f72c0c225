/*
 * Handles a tap in the roster filter popup, passing the chosen option on to the view model.
 */
package app.main.core.feature.roster

import android.view.View
import android.widget.AdapterView
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.ui.roster.RosterActivity
import kotlinx.android.synthetic.main.activity_roster.*

/** A filter popup row: closes the popup and shows that view of the week under its name. */
class RosterPopupListener(private val activity: RosterActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Rows that are not SettingEntity items, or a null parent, are ignored.
        val option = parent?.getItemAtPosition(position) as? SettingEntity ?: return
        activity.toggleFilterPopup()
        // The title shows the option's name, while filtering matches by its id.
        activity.toolbar_txt_title.text = option.name
        activity.getViewModel().filterRoster(activity, option)
    }
}
