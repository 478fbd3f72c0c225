/*
 * Routes a toolbar click by mode: 0 opens the library screen, 1 shows the fragment's filter popup
 * once built, any other value does nothing.
 */
package app.home

import android.content.Intent
import android.view.View
import au.com.dortelio.ui.library.listing.LibraryActivity

class ToolbarClickListener(val mode: Int, private val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(view: View?) {

        when (mode) {
            0 -> {
                fragment.startActivity(Intent(fragment.requireBaseActivity(), LibraryActivity::class.java))
            }

            1 -> {
                fragment.popupMenu?.show()
            }

            else -> {}
        }

    }
}
