/*
 * Gives hosted fragments typed access to their BaseActivity, plus hooks that subclasses override
 * for sending a report, closing and visibility changes.
 */
package app.core.common.mvvm.fragment

import androidx.fragment.app.Fragment
import au.com.dortelio.mvvm.base.BaseActivity

/**
 * Base of every fragment hosted by a BaseActivity (BaseActivity.addFragment takes this type).
 */
open class BaseFragment : Fragment() {

    /** The host activity; only valid while attached. */
    open fun getBaseActivity(): BaseActivity = activity as BaseActivity

    /** Sends the report this fragment shows; pages that send nothing keep the no-op. */
    open fun sendReport() {}

    /** Closes this fragment: pops the top of the back stack, or finishes the host when empty. */
    open fun closeFragment() {
        // The cast in getBaseActivity throws when the fragment is detached or hosted by another
        // activity type, so call this only while attached to a BaseActivity.
        getBaseActivity().popBackStack(false)
    }

    /** Told when the fragment is covered (false) or shown again (true). */
    open fun onUserVisibilityChanged(visible: Boolean) {}
}
