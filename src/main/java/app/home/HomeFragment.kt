/*
 * Shows the post timeline in a swipe-to-refresh list and narrows it by a single filter string sent
 * with every page request. initViews wires the list, search box, toolbar buttons and a view
 * counter, then requests pinned posts and the first page. The HomeView overrides below take the
 * loaded data and refill or extend the list, patch the header row, or reload. currentFilter,
 * previousFilter and pageIndex are shared by search, the filter menu, avatar taps and paging, and
 * each filter change ends in loadPosts(false), which restarts at offset 0. The filter popup exists
 * only after onRoomsLoaded builds it, and items only after the first full page arrives.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.PollResultEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity
import au.com.dortelio.ui.childrencollage.ChildCollageActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.schoolingonline.SchoolingOnlineActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.searchview.SearchView
import com.google.gson.JsonObject
import app.core.common.ViewIds
import app.listener.post.ListItemListener
import app.common.search.SearchCallback
import app.base.MvpFragment
import app.network.ApiClient
import app.config.ApiCallback
import app.config.AppPrefs
import app.config.Navigator
import lib.app.core.ui.main.MainView
import app.config.NetworkUtils
import app.config.UserSession

class HomeFragment : MvpFragment<HomeView, HomePresenter>(), HomeView, SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener, ListItemListener {

    /**
     * Marks the post detail request so onActivityResult acts only on its results; it must match
     * the code passed to startActivityForResult in onItemClick.
     */
    private val requestCode = 101
    /**
     * Filter key sent to getPosts: "-" for none, "search_" plus text, "roomid_" plus a room id, a
     * poster's user id, or a word such as "draft"; null or empty becomes "-" in loadPosts.
     */
    private var currentFilter: String? = null
    /**
     * Filter to return to when the search box is cleared; onSearch sets it and onSearchCleared
     * consumes it.
     */
    private var previousFilter: String? = null
    /**
     * Room list behind the popup menu; each room's menu item id is its index here.
     */
    private var rooms: List<RoomEntity>? = null
    /**
     * Pages already loaded; the next request starts at pageIndex * 20, so once the first page
     * arrives it is 1 and load-more asks for offset 20.
     */
    private var pageIndex = 0
    /**
     * Public so ToolbarClickListener can show it; null until onRoomsLoaded builds it, so the
     * filter button does nothing before then.
     */
    var popupMenu: PopupMenu? = null

    private lateinit var adapter: HomeFeedAdapter
    /**
     * Assigned only by a full load in onPostsLoaded; onActivityResult checks isInitialized before
     * reading it.
     */
    private lateinit var items: ArrayList<MediaEntity>

    override val layoutResId: Int
        get() {
            // Reading the layout id also sets the screen name as a side effect.
            screenName = "Home"
            return R.layout.fragment_home
        }

    override fun getPresenterClass(): Class<HomePresenter> {
        return HomePresenter::class.java
    }

    override fun initViews() {
        // Binds the presenter to this view before any request below is made.
        attachView(this)
        adapter = HomeFeedAdapter(requireBaseActivity() as MainActivity, this)
        requireView().findViewById<RecyclerView>(ViewIds.fragment_home_recycler_view)?.adapter = adapter

        // An explicit filter argument wins; with none, a parent with the my-children timeline
        // setting on starts on "children" with its title, and everyone else gets the title
        // argument. For example, filter "" and setting true for a parent give filter "children".
        currentFilter = requireArguments().getString("home_filter", "")
        val title = if (currentFilter.isNullOrEmpty()) {
            if (AppPrefs.sharedPreferences?.getBoolean("PREF_CONFIG_MY_CHILDREN_TIMELINE", false) ?: false) {
                if (UserSession.isParent()) {
                    currentFilter = "children"
                    getString(R.string.filter_my_child)
                } else {
                    requireArguments().getString("home_title", "")
                }
            } else {
                requireArguments().getString("home_title", "")
            }
        } else {
            requireArguments().getString("home_title", "")
        }

        // An empty title falls back to the default timeline title in setToolbarTitle.
        setToolbarTitle(title)

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.fragment_home_refresh_layout)?.setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(ViewIds.fragment_home_recycler_view)?.addOnScrollListener(scrollListener)

        val layoutManager = LinearLayoutManagerWrapper(requireBaseActivity(), RecyclerView.VERTICAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.fragment_home_recycler_view)
        recyclerView?.setHasFixedSize(false)
        recyclerView?.layoutManager = layoutManager
        // Counts a view when the first visible post is still the first one a second after scrolling stops
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val scrolledLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItem = scrolledLayoutManager.findFirstVisibleItemPosition()
                    // NO_POSITION (-1) comes back when no row is visible, so there is nothing to
                    // count.
                    if (firstVisibleItem < 0) {
                        return
                    }
                    // The position and layout manager are captured now and compared a second
                    // later; if the user scrolled on, the first row differs and no view is sent.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (firstVisibleItem == scrolledLayoutManager.findFirstVisibleItemPosition()) {
                            // The list may have shrunk or been replaced during the delay, so the
                            // index is checked again.
                            if (firstVisibleItem < items.size) {
                                val entity = items[firstVisibleItem]
                                // Advertisements and rows without a media type are never counted.
                                if (entity.mediaType != null && entity.mediaType != "Advertisement") {
                                    val postId = entity.id
                                    val activityObject = JsonObject().apply {
                                        addProperty("Token", UserSession.getToken())
                                        addProperty("UserId", UserSession.getUserId())
                                        addProperty("PostId", postId)
                                        addProperty("UserType", UserSession.getUserType())
                                        addProperty("CentreId", "YOUR_CENTRE_ID")
                                        addProperty("Username", UserSession.getUsername())
                                    }
                                    // The fields are wrapped under an "activity" key, the same
                                    // shape onPostsLoaded sends for the top post of a full load.
                                    ApiClient().service.postView(JsonObject().apply {
                                        add("activity", activityObject)
                                    }).enqueue(ApiCallback())
                                }
                            }
                        }
                    }, 1000)
                }
            }
        })

        val searchView = requireView().findViewById<SearchView>(ViewIds.fragment_home_search_view)?.searchView
        searchView?.setTextColor(requireBaseActivity().getColor(R.color.item_list_content))
        searchView?.setHintTextColor(requireBaseActivity().getColor(R.color.excursion_edt_hint))
        // Typed text passes through AlphanumericFilter, so search keys hold only letters, digits
        // and spaces.
        searchView?.filters = arrayOf<InputFilter>(AlphanumericFilter)

        // Mode 0 opens the library screen; showToolbarButtons makes this button visible for
        // parents.
        requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_library)?.setOnClickListener(ToolbarClickListener(0, this))

        requireView().findViewById<SearchView>(ViewIds.fragment_home_search_view)?.setCallback(object : SearchCallback {
            override fun onSearchCleared() {
                // Returns to the filter used before the search and reloads from the first page;
                // previousFilter is emptied, so a second clear loads with "" and thus "-".
                currentFilter = previousFilter
                previousFilter = ""
                loadPosts(false)
            }

            override fun onSearch(filter: String) {
                // Keeps the filter in effect before searching so onSearchCleared can return to
                // it; a search that follows another search keeps the one from before both.
                if (currentFilter?.startsWith("search_") != true) previousFilter = currentFilter

                // Trims spaces and control characters (anything up to U+0020) from both ends.
                val filterTrimmed = filter.trim { it <= ' ' }

                if (filterTrimmed.isNotEmpty()) {

                    // Text under three characters after trimming, such as "ab", is ignored without
                    // a message, though previousFilter has already been updated above.
                    if (filterTrimmed.length < 3) {
                        return
                    }

                    val activity = requireBaseActivity()
                    val view = activity.currentFocus
                    if (view != null) {
                        // Hides the soft keyboard from whichever view holds focus before results
                        // load.
                        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }

                    // The key carries the text as typed, untrimmed, so " cat" is sent as "search_
                    // cat".
                    currentFilter = "search_$filter"
                    loadPosts(false)
                }
            }

            override fun onTextChanged(filter: String) {}
        })

        // Mode 1 shows the popup built in onRoomsLoaded.
        requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_filter)?.setOnClickListener(ToolbarClickListener(1, this))

        // Pinned posts are requested once per initViews through PostCallback, apart from the paged
        // timeline.
        ApiClient().service.getPinned("YOUR_CENTRE_ID", UserSession.getUserId(), UserSession.getToken())
                .enqueue(ApiCallback(requireBaseActivity(), PostCallback(presenter)))

        // Starts the timeline at offset 0 with the filter chosen above.
        loadPosts(false)

    }

    /**
     * Staff get the menu button on the left; parents get the video and library buttons instead
     * and, with swap shop on, a market icon on the right button, matching onToolbarRightClick.
     */
    override fun showToolbarButtons() {
        super.showToolbarButtons()

        // Staff open the side menu with the left button; parents have no menu, so it is hidden.
        val btnLeft = requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_left)
        if (UserSession.isParent()) {
            btnLeft?.visibility = View.GONE
        } else {
            btnLeft?.setImageResource(R.drawable.ic_action_menu)
            btnLeft?.contentDescription = getString(R.string.shell_menu)
            btnLeft?.setOnClickListener { (requireActivity() as MainView).toggleMenu() }
        }

        if (UserSession.isParent()) {
            val btnVideo = requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_video)
            btnVideo?.visibility = View.VISIBLE
            btnVideo?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(Intent(requireBaseActivity(), SchoolingOnlineActivity::class.java))
                }
            })

            // A missing preferences object counts as the setting being off.
            val swapShop = AppPrefs.sharedPreferences?.getBoolean("PREF_CONFIG_SWAPSHOP", false) ?: false
            if (swapShop) {
                requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_right)
                    ?.setImageResource(R.drawable.ic_action_market)
            }

            requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_library)?.visibility = View.VISIBLE

        }
    }

    /**
     * Parents with the swap shop on open the market listing; everyone else creates a post.
     */
    override fun onToolbarRightClick() {
        if (UserSession.isParent() && AppPrefs.sharedPreferences?.getBoolean("PREF_CONFIG_SWAPSHOP", false) == true) {
            startActivity(Intent(requireBaseActivity(), MarketListingActivity::class.java))
            return
        }
        Navigator.openCreatePost(mAct, false)
    }

    override fun scrollToTop() {
        requireView().findViewById<RecyclerView>(ViewIds.fragment_home_recycler_view)?.scrollToPosition(0)
    }

    private fun setToolbarTitle(title: String?) {

        if (title.isNullOrEmpty()) {
            requireView().findViewById<CustomTextView>(ViewIds.toolbar_txt_title)?.setText(R.string.title_time_line)
        } else {
            requireView().findViewById<CustomTextView>(ViewIds.toolbar_txt_title)?.text = title
        }

    }

    /**
     * Every load turns the refresh spinner on and onPostsLoaded turns it off on each outcome. A
     * full load resets pageIndex to request offset 0; load-more keeps it, so with pageIndex 2 it
     * asks for 20 posts from offset 40.
     */
    override fun loadPosts(isLoadmore: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.fragment_home_refresh_layout)?.isRefreshing = true
        // Null or empty is sent as "-", the same key the room entry with id "-" selects.
        if (currentFilter.isNullOrEmpty()) {
            currentFilter = "-"
        }
        if (!isLoadmore) {
            pageIndex = 0
        }

        ApiClient().service.getPosts(UserSession.getUserId(), UserSession.getToken(), "YOUR_CENTRE_ID", currentFilter!!, 20, pageIndex * 20)
                .enqueue(TimelineCallback(presenter, requireBaseActivity(), isLoadmore))
    }

    /**
     * Null means the request failed; an empty load-more page means no more posts, so the current
     * list and offset stay.
     */
    override fun onPostsLoaded(items: List<MediaEntity>?, isLoadmore: Boolean) {
        if (items == null) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.fragment_home_refresh_layout)?.isRefreshing = false
            showToastRes(R.string.internet_connection_error)
            return
        }

        if (items.isEmpty() && isLoadmore) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.fragment_home_refresh_layout)?.isRefreshing = false
            return
        }

        // Counted only after a full load or a non-empty page, so an empty load-more can be retried
        // at the same offset.
        pageIndex++

        if (isLoadmore) {
            this.items.addAll(items)
            // items is the adapter's own list, header row included
            adapter.notifyDataSetChanged()
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.fragment_home_refresh_layout)?.isRefreshing = false
        } else {
            // The cast requires an ArrayList; this same list is then kept, appended to and edited
            // in place.
            this.items = items as ArrayList<MediaEntity>
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.fragment_home_refresh_layout)?.isRefreshing = false
            // Only when online are staff details and info requested again; a blank user id or
            // token is sent as "-".
            if (NetworkUtils.isNetworkAvailable()) {
                val activity = requireBaseActivity()
                val userId = UserSession.getUserId()
                val token = UserSession.getToken()
                ApiClient().service
                        .getStaffInfo(if (userId.isEmpty()) "-" else userId, if (token.isEmpty()) "-" else token, "YOUR_CENTRE_ID")
                        .enqueue(HomeCallback(presenter, activity))
                ApiClient().service.getInfo("YOUR_CENTRE_ID", "Houston").enqueue(InfoCallback(presenter))
            }

            // An empty full load puts pageIndex back to 0, undoing the increment, so load-more
            // still starts at offset 0.
            if (this.items.isEmpty()) {
                pageIndex = 0
            } else {
                // The top post is counted as viewed on every full load, since the scroll listener
                // reports only after scrolling stops.
                val postId = this.items[0].id
                val activityObject = JsonObject().apply {
                    addProperty("Token", UserSession.getToken())
                    addProperty("UserId", UserSession.getUserId())
                    addProperty("PostId", postId)
                    addProperty("UserType", UserSession.getUserType())
                    addProperty("CentreId", "YOUR_CENTRE_ID")
                    addProperty("Username", UserSession.getUsername())
                }
                ApiClient().service.postView(JsonObject().apply {
                    add("activity", activityObject)
                }).enqueue(ApiCallback())
            }
            adapter.setItemsWithHeader(this.items)
        }
    }

    /**
     * Tapping a poster's avatar or name shows only that user's posts, with the user id as filter
     * key and the name as title; a null id falls back to "-" in loadPosts. Any other tap opens the
     * post detail with its id and list position, whose result returns to onActivityResult under
     * requestCode.
     */
    override fun onItemClick(view: View, entity: MediaEntity, position: Int) {
        when (view.id) {
            R.id.view_post_imv_avatar, R.id.view_post_txt_username -> {
                currentFilter = entity.userId
                setToolbarTitle(entity.username)
                loadPosts(false)
            }
            else -> {
                val activity = requireBaseActivity()
                activity.startActivityForResult(Intent(activity, PostDetailActivity::class.java)
                        .apply {
                            putExtra("intent_post_media", entity.id)
                            putExtra("intent_post_pos", position)
                        }, requestCode)
            }
        }
    }

    /**
     * Here items is the room list parameter, not the posts field. Each room is added with its
     * index as item id, which onMenuItemClick uses to look it up in rooms; entries are then
     * removed by role.
     */
    override fun onRoomsLoaded(items: List<RoomEntity>) {
        this.rooms = items
        popupMenu = PopupMenu(requireBaseActivity(), requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_filter))
        popupMenu?.setOnMenuItemClickListener(this)
        popupMenu?.inflate(R.menu.home_filter)

        val menu = popupMenu?.menu

        val staffType = AppPrefs.staffType
        items.indices.forEach {
            menu?.add(0, it, 0, items[it].roomName)
        }

        val userType = AppPrefs.userType
        // An empty user type counts as a parent. Parents lose staff-only entries and get "my post"
        // re-added under the id R.string.filter_my_post, which onMenuItemClick handles as its own
        // case.
        if (userType.isEmpty() || userType.equals("parent", true)) {
            menu?.removeItem(R.id.home_filter_draft)
            menu?.removeItem(R.id.home_filter_approval)
            menu?.removeItem(R.id.home_filter_my_post)
            menu?.add(0, R.string.filter_my_post, 0, getString(R.string.filter_my_post))
        } else {
            menu?.removeItem(R.id.home_filter_my_child)
            menu?.removeItem(R.id.home_filter_child_collage)
            menu?.removeItem(R.id.home_filter_portfolio)

            AppPrefs.sharedPreferences?.getBoolean("pref_staff_post_approval", false)
            // Only admin staff keep the approval entry.
            if (staffType != "admin") {
                menu?.removeItem(R.id.home_filter_approval)
            }

            val isStaffCreateDraftPostEnabled = AppPrefs.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", false)
                    ?: false
            // Staff see the draft entry only when the draft-post setting is on; a missing
            // preferences object counts as off.
            if (!isStaffCreateDraftPostEnabled) {
                menu?.removeItem(R.id.home_filter_draft)
            }
        }

        // The filter button appears only once the popup exists.
        requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_filter)?.visibility = View.VISIBLE

    }

    /**
     * Writes the staff id and name into row 0, the header row; nothing happens before the adapter
     * exists, offline, or with no rows.
     */
    override fun onStaffLoaded(entity: UserEntity) {
        if (::adapter.isInitialized) {
            if (NetworkUtils.isNetworkAvailable()) {
                if (adapter.adapterItems.size > 0) {
                    val item = adapter.adapterItems[0]
                    item.userId = entity.staffId
                    item.username = entity.staffName
                    adapter.updateItem(item, 0)
                }
            }
        }
    }

    /**
     * Maps each fixed entry to a filter key and title, then reloads from the first page; every
     * branch returns false. The collage entry only opens its screen and leaves the filter as it
     * was.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        var title: String? = null
        when (item.itemId) {
            R.id.home_filter_parent_post -> {
                currentFilter = "parents"
                title = getString(R.string.filter_parent_post)
            }
            R.id.home_filter_announcement -> {
                currentFilter = "announcements"
                title = getString(R.string.filter_announcement)
            }
            R.id.home_filter_portfolio -> {
                currentFilter = "portfolio"
                title = getString(R.string.filter_portfolio)
            }
            R.id.home_filter_popular -> {
                mAct.logScreenView("Popular")
                currentFilter = "popular"
                title = getString(R.string.filter_popular)
            }
            R.id.home_filter_approval -> {
                currentFilter = "review"
                title = getString(R.string.filter_approval_needed)
            }
            R.id.home_filter_my_post -> {
                currentFilter = "mypost"
                title = getString(R.string.filter_my_post)
            }
            R.id.home_filter_draft -> {
                currentFilter = "draft"
                title = getString(R.string.filter_draft)
            }
            R.id.home_filter_my_child -> {
                currentFilter = "children"
                title = getString(R.string.filter_my_child)
            }
            R.string.filter_my_post -> {
                currentFilter = "mypost"
                title = getString(R.string.filter_my_post)
            }
            R.id.home_filter_child_collage -> {
                requireBaseActivity().startActivity(Intent(requireBaseActivity(), ChildCollageActivity::class.java))
                return false
            }
            else -> {
                // Any other id is a room index; rooms is set before the popup is built, so it is
                // present here. The room with id "-" clears filter and title, which falls back to
                // the default; others use "roomid_" plus the id, e.g. id 7 gives "roomid_7".
                val entity = rooms!![item.itemId]
                if (entity.id == "-") {
                    currentFilter = "-"
                    title = ""
                } else {
                    currentFilter = "roomid_" + entity.id
                    title = entity.roomName!!
                }
            }
        }
        setToolbarTitle(title)
        loadPosts(false)
        return false
    }

    override fun onPostUpdated(entity: MediaEntity, position: Int) {
        adapter.updateItem(entity, position)
        dismissProgress()
    }

    override fun onPollVoted(entity: PollResultEntity, isSuccess: Boolean) {
        if (isSuccess) {
            showToastRes(R.string.poll_voted)
        }
    }

    /**
     * Reloads from the first page after pinning or unpinning; any action other than "unpinned"
     * shows the pinned message.
     */
    override fun onPinResult(action: String) {
        dismissProgress()
        showToastRes(if (action == "unpinned") R.string.post_unpinned else R.string.post_pinned)
        loadPosts(false)
    }

    /**
     * Puts "UV Alert: " plus the uv value into the header row's uploadedUrl, e.g. uv 5 gives "UV
     * Alert: 5"; skipped before the adapter exists, offline, or with no rows.
     */
    override fun onInfoLoaded(infoBean: InfoEntity) {
        if (::adapter.isInitialized) {
            val uvAlert = String.format("UV Alert: %s", infoBean.uv)
            if (NetworkUtils.isNetworkAvailable()) {
                if (adapter.adapterItems.size > 0) {
                    val item = adapter.adapterItems[0]
                    item.uploadedUrl = uvAlert
                    adapter.updateItem(item, 0)
                }
            }
        }
    }

    /**
     * On success the entity is removed from the adapter list by equality, not by position, and the
     * whole list redrawn; progress is dismissed either way.
     */
    override fun onPostDeleted(entity: MediaEntity, position: Int, isSuccess: Boolean) {
        showToastRes(if (isSuccess) R.string.msg_post_deleted else R.string.err_post_could_not_delete)
        if (isSuccess) {
            adapter.adapterItems.remove(entity)
            adapter.notifyDataSetChanged()
        }
        dismissProgress()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Ignores other request codes, results without data, and any time before a full load; e.g.
        // position 3 with value 5 sets post 3's comments to 5, and value -1 removes it.
        if (requestCode == this.requestCode) {

            if (data == null) {
                return
            }

            if (!::items.isInitialized) {
                return
            }

            if (items.isEmpty()) {
                return
            }

            // The count travels in the "intent_post_media" extra, defaulting to 0; a missing
            // position defaults to -1 and is ignored.
            val commentNumber = data.getIntExtra("intent_post_media", 0)
            val position = data.getIntExtra("intent_post_pos", -1)

            // A non-negative value is taken as the new comment count and a negative one removes
            // the post, each applied only when position lies inside items.
            if (position < 0) {
                return
            }
            if (position >= items.size) {
                return
            }
            if (commentNumber >= 0) {
                val entity = items[position]
                entity.comments = commentNumber
                adapter.notifyItemChanged(position)
            } else {
                items.removeAt(position)
                adapter.notifyItemRemoved(position)
            }
        }
    }

    companion object {

        /**
         * Both values land in the arguments read by initViews, where a null value reads back as ""
         * through getString's default.
         */
        fun newInstance(filter: String?, title: String?): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            args.putString("home_title", title)
            args.putString("home_filter", filter)
            fragment.arguments = args
            return fragment
        }
    }
}
