/*
 * Extension properties for the menu fragment's views, resolved through requireView, so each read
 * searches the fragment's own view rather than the activity's.
 */
package kotlinx.android.synthetic.main.fragment_menu

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.view.searchview.SearchView

/** The views of fragment_menu, looked up in the fragment's view. */
val Fragment.menu_refresh_layout: SwipeRefreshLayout
    get() = requireView().findViewById(R.id.menu_refresh_layout)

/**
 * requireView throws IllegalStateException when the fragment has no view. These properties may
 * only be read between onCreateView returning and onDestroyView. Callbacks that arrive later, such
 * as a finished network request, must check for a view first.
 */
val Fragment.menu_recycler_view: RecyclerView
    get() = requireView().findViewById(R.id.menu_recycler_view)

val Fragment.menu_btn_collapse: ImageButton
    get() = requireView().findViewById(R.id.menu_btn_collapse)

/**
 * Typed as a plain View, so any view class under that id is accepted.
 */
val Fragment.menu_v_top_staff: View
    get() = requireView().findViewById(R.id.menu_v_top_staff)

val Fragment.menu_search_view: SearchView
    get() = requireView().findViewById(R.id.menu_search_view)

val Fragment.menu_tv_parent_name: TextView
    get() = requireView().findViewById(R.id.menu_tv_parent_name)

val Fragment.menu_stats_tv_child: TextView
    get() = requireView().findViewById(R.id.menu_stats_tv_child)

val Fragment.menu_stats_tv_staff: TextView
    get() = requireView().findViewById(R.id.menu_stats_tv_staff)

val Fragment.menu_stats_tv_staff_req: TextView
    get() = requireView().findViewById(R.id.menu_stats_tv_staff_req)

val Fragment.menu_stats_lb_across_the_service: TextView
    get() = requireView().findViewById(R.id.menu_stats_lb_across_the_service)
