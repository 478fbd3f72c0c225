/*
 * Shows a plain page whose only content set in code is its title, the staff reflections string.
 */
package app.main.core.ui.reflections.staff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import au.com.dortelio.busybeeplayhouse.R
import lib.app.core.base.fragment.MvpFragment

/**
 * The plain page StaffReflectionsActivity hosts.
 */
class StaffReflectionsFragment : MvpFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_plain, container, false)
        view.findViewById<TextView>(R.id.plain_txt_title).setText(R.string.staff_reflections)
        return view
    }
}
