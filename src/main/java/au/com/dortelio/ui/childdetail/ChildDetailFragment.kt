/*
 * Inflates the shared plain layout and fills its title with the child id taken from the fragment
 * arguments. newInstance builds the fragment with those arguments set.
 */
package au.com.dortelio.ui.childdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import au.com.dortelio.busybeeplayhouse.R
import lib.app.core.base.fragment.MvpFragment

/** The child detail screen inside the main screen (tablets): a plain screen naming the child id. */
class ChildDetailFragment : MvpFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_plain, container, false)
        // requireArguments throws if no arguments were set, which newInstance always does; a
        // missing id gives "".
        val childId = requireArguments().getString(ARG_CHILD_ID, "")
        // The id is the format argument of title_child_detail, so an empty id still yields the
        // title text.
        view.findViewById<TextView>(R.id.plain_txt_title).text = getString(R.string.title_child_detail, childId)
        return view
    }

    companion object {
        private const val ARG_CHILD_ID = "intent_child_details"

        /** The three flags (passed as true, false, false) switch nothing on this plain screen. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(childId: String, flag1: Boolean, flag2: Boolean, flag3: Boolean): MvpFragment {
            val fragment = ChildDetailFragment()
            fragment.arguments = Bundle().apply { putString(ARG_CHILD_ID, childId) }
            return fragment
        }
    }
}
