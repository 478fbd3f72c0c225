/*
 * Builds the app's side menu and routes taps on its rows to other screens. On resume it asks the
 * presenter for a parent or a staff menu, chosen by a stored user type, and the presenter calls
 * back with entities to show. Parent lists and staff room lists go into one expandable MenuAdapter
 * that is kept in a field and reused across reloads, so expansion state survives. Room-level
 * results instead swap in a flat MenuItemAdapter until search is cleared. Staff users also get a
 * search box and centre-wide staffing counts, while parents see the centre name.
 */
package au.com.dortelio.ui.menu

import android.app.Activity
import android.content.Intent
import android.util.DisplayMetrics
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.entity.FormBuilderEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.ui.browser.WebViewActivity
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.documents.list.DocumentActivity
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.forms.details.FormDetailsActivity
import au.com.dortelio.ui.helpfulwebsite.HelpfulWebsiteActivity
import au.com.dortelio.ui.invitefamilymembers.InviteMembersActivity
import au.com.dortelio.ui.library.listing.LibraryActivity
import au.com.dortelio.ui.parentnews.ParentNewsActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.qip.QIPActivity
import au.com.dortelio.ui.reenrolments.ReEnrolmentActivity
import au.com.dortelio.ui.roster.RosterActivity
import com.google.gson.JsonObject
import app.network.ApiClient
import app.base.MvpFragment
import app.core.main.ui.menu.MenuAdapter
import app.core.main.ui.menu.MenuItemAdapter
import app.core.main.ui.menu.MenuPresenter
import app.core.main.ui.menu.MenuView
import app.core.main.ui.widget.expandable.ParentHolder
import app.core.main.ui.widget.expandable.model.ExpandableItem
import app.core.common.ui.widget.listener.ItemClickListener
import app.common.search.SearchCallback
import app.config.AppPrefs
import app.core.main.util.DiaryDocumentObserver
import app.config.DialogHelper
import app.config.Navigator
import app.config.UserSession
import kotlinx.android.synthetic.main.fragment_menu.*
import java.util.ArrayList
import kotlin.math.sqrt

/**
 * Acts both as the presenter's view and as the click listener handed to both adapters, so every
 * row tap in either list ends up in onItemClick.
 */
class MenuFragment : MvpFragment<MenuView, MenuPresenter>(), MenuView, ItemClickListener {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Stays null until the first updateAdapter call, then lives for the fragment's life, so search
     * results can replace it in the recycler and it can be put back later.
     */
    private var adapter: MenuAdapter? = null

    override val layoutResId: Int = R.layout.fragment_menu

    override fun getPresenterClass(): Class<MenuPresenter> = MenuPresenter::class.java

    override fun initViews() {
        attachView(this)
        menu_refresh_layout.setOnRefreshListener(this)
        DialogHelper.setupRecyclerView(
            requireBaseActivity(),
            menu_recycler_view,
            true,
            true
        )
        // The button's selected flag holds the toggle state: selected means all collapsed with a
        // right arrow, unselected means expanded with a down arrow. The flag is flipped before the
        // adapter block reads it.
        menu_btn_collapse.setOnClickListener {
            if (it.isSelected) {
                menu_btn_collapse.isSelected = false
                menu_btn_collapse.setImageResource(R.drawable.ic_arrow_down)
            } else {
                menu_btn_collapse.isSelected = true
                menu_btn_collapse.setImageResource(R.drawable.ic_menu_arrow_right)
            }

            adapter?.apply {
                if (it.isSelected) {
                    // Each parent is looked up through an equal ExpandableItem wrapper, and
                    // indexOf runs again for every parent, so positions already shifted by earlier
                    // collapses are seen correctly. Parents missing from flatItems are skipped.
                    parentList.forEach { entity ->
                        val itemKey = ExpandableItem(entity)
                        val index = flatItems.indexOf(itemKey)
                        if (index == -1) return@forEach
                        val item = flatItems[index]

                        // Any visible, still expanded holder at that position gets its flag
                        // cleared and onExpansionToggled(true) called, so the row's own state
                        // matches before collapseParent changes the data.
                        attachedRecyclerViews.forEach { recyclerView ->
                            val holder = recyclerView.findViewHolderForAdapterPosition(index) as ParentHolder?
                            if (holder != null && holder.isExpanded) {
                                holder.isExpanded = false
                                holder.onExpansionToggled(true)
                            }
                        }
                        collapseParent(item, index, false)
                    }
                } else {
                    expandAll()
                }
            }
        }

        // Staff branch: the button is reset to unselected, which matches the expandAll done when
        // the adapter is first built.
        if (!DialogHelper.isParentUser()) {
            menu_btn_collapse.isSelected = false
            menu_v_top_staff.visibility = View.VISIBLE
            menu_search_view.visibility = View.VISIBLE
            menu_search_view.setSearchHint(getString(R.string.search_child))
            menu_search_view.setCallback(object : SearchCallback {
                override fun onSearchCleared() {
                    // Restores the kept menu adapter in place of search results. If no menu has
                    // loaded yet, no adapter is set.
                    menu_recycler_view.adapter = adapter
                }

                // Typing alone does nothing; the search runs only when submitted.
                override fun onTextChanged(filter: String) = Unit

                override fun onSearch(filter: String) {
                    presenter.searchChildren(requireBaseActivity(), filter)
                }
            })
        } else {
            menu_tv_parent_name.visibility = View.VISIBLE
            menu_tv_parent_name.text = AppPrefs.getString("pref_centre_name", "")
        }

    }

    override fun loadPosts(isLoadmore: Boolean) {
        val userType = AppPrefs.getString("pref_user_type", "")
        // An empty or missing user type counts as parent; any other value, such as "staff", loads
        // the staff menu.
        if (userType.isEmpty() || userType.equals("parent", ignoreCase = true)) {
            presenter.loadParentMenu(requireBaseActivity())
        } else {
            presenter.loadStaffMenu(requireBaseActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading is skipped while a search term is present, so the results on screen are not
        // replaced.
        if (menu_search_view.searchText.isEmpty()) {
            loadPosts(false)
        }
    }

    override fun onParentMenuLoaded(listData: List<BaseEntity>?) {
        // The spinner stops before the null check, so a null result still ends the refresh and
        // leaves the previous rows in place.
        menu_refresh_layout.isRefreshing = false
        if (listData == null) return
        updateAdapter(listData)
    }

    override fun onStaffMenuLoaded(listData: List<BaseEntity>?, isRoom: Boolean) {
        menu_refresh_layout.isRefreshing = false
        if (listData == null) return

        // Room results replace the recycler's adapter with a flat list and leave the kept
        // expandable adapter untouched for later restoring.
        if (isRoom) {
            menu_recycler_view.adapter = MenuItemAdapter(
                requireBaseActivity(),
                listData,
                this
            )
        } else {
            // An empty staff list shows 0 in all three counters and the x icon on the
            // across-service label.
            if (listData.isEmpty()) {
                menu_stats_tv_child.text = "0"
                menu_stats_tv_staff.text = "0"
                menu_stats_tv_staff_req.text = "0"
                menu_stats_lb_across_the_service.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_across_service_x,
                    0
                )
            } else {
                // Only the first entry supplies the centre-wide totals. Every entry must be a
                // RoomEntity, or this cast and the one below throw ClassCastException.
                val entity = listData[0] as RoomEntity

                menu_stats_tv_child.text = entity.totalChildrenInCentre.toString()
                menu_stats_tv_staff.text = entity.totalStaffInRooms.toString()
                menu_stats_tv_staff_req.text =
                    entity.centreStaffRequirements.toString()
                menu_stats_lb_across_the_service.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (entity.totalStaffInRooms >= entity.centreStaffRequirements) {
                        R.drawable.ic_across_service_check
                    } else {
                        R.drawable.ic_across_service_x
                    },
                    0
                )
            }

            // Each room is titled by its roomId before the list goes to the expandable adapter.
            listData.forEach { entity ->
                val room = entity as RoomEntity
                entity.setGroupTitle(room.roomId)
            }
            updateAdapter(listData)
        }
    }

    /**
     * Shows or hides the search results. MainActivity hides them when the drawer opens with an
     * empty search box: the menu's own rows come back, and the box stays for the next search.
     */
    fun setSearchVisible(visible: Boolean) {
        if (!visible) menu_recycler_view.adapter = adapter
    }

    /**
     * The first call creates, attaches and fully expands the adapter. Later calls keep the same
     * instance and replace only its data.
     */
    fun updateAdapter(baseEntity: List<BaseEntity>) {
        if (adapter == null) {
            adapter =
                    MenuAdapter(requireBaseActivity(), baseEntity, this@MenuFragment)
            menu_recycler_view.adapter = adapter
            adapter!!.expandAll()
        } else {
            val currentAdapter = adapter!!
            // The runtime list must be a java.util.ArrayList, or this cast throws. Both items and
            // parentList then refer to that one list.
            val items = baseEntity as ArrayList<BaseEntity>
            currentAdapter.items = items
            currentAdapter.parentList = items
            // Rebuild the flat list, keeping each parent's known expansion state
            val expansionStates = currentAdapter.expansionStates
            val flatItems = ArrayList<ExpandableItem<BaseEntity>>()
            for (i in 0 until items.size) {
                val parent = items[i]
                // A parent with no recorded state, such as a room new since the last load, falls
                // back to isInitiallyExpanded(). One the user collapsed stays collapsed after a
                // refresh.
                val isExpanded = expansionStates[parent.itemId()]
                currentAdapter.addParentItems(
                    flatItems,
                    parent,
                    isExpanded ?: parent.isInitiallyExpanded()
                )
            }
            currentAdapter.flatItems = flatItems
            // The whole flat list was replaced, so a full change notification is used rather than
            // per-item updates.
            currentAdapter.notifyDataSetChanged()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Dispatches on type: UserEntity and FormBuilderEntity get their own screens, and anything
     * else is cast to DiaryEntity, so a null or other type fails that cast.
     */
    override fun onItemClick(item: Any?, view: View, position: Int) {
        when (item) {
            is UserEntity -> {

                Navigator.openChildDetail(requireBaseActivity(), item.id, true)

                requireBaseActivity().apply {
                    // The drawer closes only on phones. Example: 1080x1920 px at 400 dpi is 2.7 by
                    // 4.8 inches, sqrt(7.29 + 23.04) ≈ 5.51, below 6.9, so it closes.
                    var isTablet = resources.getBoolean(R.bool.is_tablet)
                    if (!isTablet) {
                        // Screens with a diagonal of 6.9 inches or more count as tablets
                        val metrics = DisplayMetrics()
                        windowManager.defaultDisplay.getMetrics(metrics)
                        val widthInches = metrics.widthPixels / metrics.xdpi
                        val heightInches = metrics.heightPixels / metrics.ydpi
                        val diagonalInches = sqrt(
                            heightInches.toDouble() * heightInches.toDouble() + widthInches * widthInches
                        )
                        isTablet = diagonalInches >= 6.9
                    }
                    if (!isTablet) {
                        closeMenu()
                    }
                }
            }
            is FormBuilderEntity -> {
                val intent = Intent(requireBaseActivity(), FormDetailsActivity::class.java)
                intent.putExtra("intent_program_detail", item.id)
                requireBaseActivity().startActivity(intent)
            }
            else -> {
                item as DiaryEntity
                // The checks run in a fixed order and the first match returns: checked, document,
                // excursion, fixed ids, custom, then the program detail fallback. An item flagged
                // both document and excursion opens as a document.
                if (item.isChecked) {
                    startActivity(Intent(requireBaseActivity(), ParentNewsActivity::class.java))
                    return
                }
                if (item.isDocument) {
                    var title = item.title
                    if (item.isLoyalty) title = getString(R.string.loyalty_points)

                    // For diary documents, the user's session fields are wrapped under "user" and
                    // sent to updateStaffDiary. The document opens at once without waiting, and
                    // the response goes to DiaryDocumentObserver.
                    if (item.isDiary) {
                        val documentId = item.id
                        val json = JsonObject()
                        json.addProperty("Id", UserSession.getUserId())
                        json.addProperty("Token", UserSession.getToken())
                        json.addProperty("CentreId", "YOUR_CENTRE_ID")
                        json.addProperty("DocumentId", documentId)
                        json.addProperty("Firstname", UserSession.getFirstName())
                        json.addProperty("Surname", UserSession.getSurname())
                        val userType = UserSession.getUserType()
                        json.addProperty("UserType", userType)
                        val user = JsonObject()
                        user.add("user", json)
                        val apiService = ApiClient().service
                        apiService.updateStaffDiary(user).subscribe(DiaryDocumentObserver())
                    }
                    // Titles are compared with localized strings, and loyalty items are retitled
                    // first. Statement invoices and the CCS calculator open in WebViewActivity
                    // with a non-null document, or !! throws; the last flag is true only for
                    // invoices.
                    if (title == getString(R.string.statement_invoices) ||
                        title == getString(R.string.ccs_calculator)
                    ) {
                        WebViewActivity.open(
                            requireBaseActivity(),
                            item.document!!,
                            title,
                            "",
                            title == getString(R.string.statement_invoices)
                        )
                    } else Navigator.openDocument(requireBaseActivity(), item.document)
                    return
                }
                if (item.isExcursion) {
                    ExcursionActivity.open(requireBaseActivity(), item.id)
                    return
                }

                // Fixed menu entries are recognised by an id equal to a localized label, so the
                // ids depend on the current string resources.
                if (item.id == getString(R.string.library)) {
                    startActivity(Intent(requireBaseActivity(), LibraryActivity::class.java))
                    return
                }
                if (item.id == getString(R.string.useful_document)) {
                    startActivity(Intent(requireBaseActivity(), DocumentActivity::class.java))
                    return
                }

                if (item.id == getString(R.string.helpful_websites)) {
                    HelpfulWebsiteActivity.open(requireBaseActivity())
                    return
                }

                if (item.id == getString(R.string.view_centre_qip)) {
                    QIPActivity.open(requireBaseActivity())
                    return
                }

                if (item.id == getString(R.string.view_centre_roster)) {
                    RosterActivity.open(requireBaseActivity(), "")
                    return
                }

                if (item.id == getString(R.string.re_enrol_for)) {
                    ReEnrolmentActivity.open(requireBaseActivity())
                    return
                }

                if (item.id == getString(R.string.invite_family_members)) {
                    startActivity(Intent(requireBaseActivity(), InviteMembersActivity::class.java))
                    return
                }
                if (item.id == getString(R.string.show_more)) {
                    CurriculumActivity.open(requireBaseActivity(), false, false)
                    return
                }
                // Custom programs need a non-null title, or !! throws.
                if (item.custom != null) {
                    Navigator.openCustomProgram(
                        requireBaseActivity(),
                        item.title!!,
                        item.id,
                        false
                    )
                    return
                }
                // Any item that matched nothing above opens as a program detail.
                ProgramDetailActivity.open(requireBaseActivity(), item.id, false)
            }
        }
    }

}

/** Closes the host's side drawer (MainActivity and ReportListingActivity hold it in drawer_layout). */
private fun Activity.closeMenu() {
    // The safe call makes this do nothing when the host has no view with that id.
    findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawer(GravityCompat.START)
}
