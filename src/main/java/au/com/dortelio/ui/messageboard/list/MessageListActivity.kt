/*
 * Shows a paged, searchable list of staff messages, or a single message when started with a
 * non-empty message id extra. initView first sends guests to the main screen and closes the screen
 * when the staff diary feature flag is off. It then sets up paging on the recycler and either
 * loads one message or wires swipe refresh and search to fetchMessages. Results come back through
 * showMessages, which appends to or replaces `messages` and hands it to the adapter. navigateBack
 * picks its destination from openFromPush and messageId.
 */
package au.com.dortelio.ui.messageboard.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.config.AppPrefs
import app.config.DialogHelper
import app.config.Navigator
import app.messageboard.MessageBoardAdapter
import app.messageboard.MessageListView
import app.messageboard.MessageListViewModel
import app.core.common.ui.widget.listener.ItemClickListener
import app.widget.recycler.RecyclerPagingCallback
import app.common.search.SearchCallback
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.messageboard.add.AddMessageActivity
import au.com.dortelio.ui.view.CustomEditText
import kotlinx.android.synthetic.main.activity_message_list.*
import java.io.Serializable

class MessageListActivity :
    BaseViewModelActivity<MessageListView, MessageListViewModel>(),
    MessageListView, ItemClickListener {
    /**
     * Set from the launch intent; navigateBack uses it with messageId to pick where back leads.
     */
    var openFromPush = false
    var messageId = ""

    /**
     * Replaced by the incoming list on a non-append load, so later pages are added to that list.
     */
    private var messages: ArrayList<MediaEntity> = ArrayList()
    private val adapter: MessageBoardAdapter = MessageBoardAdapter(this)

    override fun getLayoutResId(): Int {
        setScreenName("MessageListActivity")
        return R.layout.activity_message_list
    }

    override fun getViewModelClass(): Class<MessageListViewModel> = MessageListViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        setupWindow(this)
        // Guests get a fresh task on the main screen, and the return skips all list setup below.
        if (DialogHelper.isGuest()) {
            Intent(this, MainActivity::class.java).run {
                putExtra("intent_main_screen", 0)
                putExtra("intent_open_from_push", false)
                putExtra("intent_timeline_filter", "")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(this)
            }
            return
        }
        if (!AppPrefs.getBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY")) {
            Navigator.openFeatureDisabled(this, true)
            finish()
            return
        }
        message_list_recycler_view.run {
            DialogHelper.setupRecyclerView(this@MessageListActivity, this, true, false)
            // Items of view type 1 are not kept in the recycled pool, so each one is inflated
            // fresh instead of reused.
            recycledViewPool.setMaxRecycledViews(1, 0)
            adapter = this@MessageListActivity.adapter
            addOnScrollListener(object : RecyclerPagingCallback() {
                override fun onLoadMore() {
                    val swipe = message_list_rl
                    // The refresh spinner doubles as an in-flight flag: fetchMessages turns it on
                    // and showMessages turns it off, so only one page loads at a time.
                    if (!swipe.isRefreshing) {
                        swipe.setRefreshing(true)
                        // The next page starts after the rows already shown, e.g. 20 loaded
                        // messages give offset 20.
                        val offset = this@MessageListActivity.adapter.messageCount()
                        // Keeps the current search filter while paging; with no search text, the
                        // default filter is used.
                        if (message_list_search_view.getSearchText().isNotEmpty()) {
                            fetchMessages(
                                message_list_search_view.getSearchText(),
                                offset,
                                true
                            )
                        } else {
                            fetchMessages(offset = offset, append = true)
                        }
                    }
                }

                override fun onScrollStarted() {
                    hideSearchKeyboard(this@MessageListActivity)
                }

                override fun onScrollStopped() {
                    hideSearchKeyboard(this@MessageListActivity)
                }

                override fun onScrollFling() {
                    hideSearchKeyboard(this@MessageListActivity)
                }
            })
        }
        messageId = intent.getStringExtra("intent_program_detail") as String
        openFromPush = intent.getBooleanExtra("intent_open_from_push", false)
        // Single-message mode disables swipe refresh and hides search and the add button, and
        // returns before the refresh and search listeners are attached.
        if (messageId.isNotEmpty()) {
            viewModel.fetchMessage(messageId)
            message_list_rl.run {
                setEnabled(false)
            }
            message_list_search_view.run {
                visibility = View.GONE
            }
            toolbar_btn_right.run {
                visibility = View.INVISIBLE
            }
            return
        }
        // A pull-to-refresh drops any search and reloads the first page.
        message_list_rl.setOnRefreshListener {
            message_list_search_view.clearSearch()
            fetchMessages()
        }
        message_list_search_view.run {
            setSearchHint(getString(R.string.search_message_hint))
            setCallback(object : SearchCallback {
                override fun onSearch(filter: String) {
                    fetchMessages(filter)
                    message_list_rl.setRefreshing(true)
                    hideKeyboard(this@MessageListActivity)
                }

                // Typing alone does not search; only a submitted search in onSearch fetches.
                override fun onTextChanged(filter: String) {}

                override fun onSearchCleared() {
                    message_list_rl.setRefreshing(true)
                    fetchMessages()
                }
            })
        }
        message_list_rl.setRefreshing(true)
        fetchMessages()
    }

    /**
     * A null list closes the screen. With append the page is added to the current list; otherwise
     * the list is replaced. Either way the adapter is fully redrawn.
     */
    override fun showMessages(messageList: List<MediaEntity>?, append: Boolean) {
        messageList?.let {
            message_list_rl.setRefreshing(false)
            if (append) {
                messages.addAll(it)
            } else {
                messages = it as ArrayList<MediaEntity>
            }
            adapter.setMessages(messages)
            adapter.notifyDataSetChanged()
        } ?: kotlin.run {
            finish()
        }
    }

    override fun navigateBack() {
        if (openFromPush && messageId.isNotEmpty()) {
            // Opened on a single message from a push: go back to the full list
            Intent(this, MessageListActivity::class.java).run {
                putExtra("intent_program_detail", "")
                putExtra("intent_open_from_push", openFromPush)
                startActivity(this)
            }
        } else if (openFromPush) {
            Intent(this, MainActivity::class.java).run {
                putExtra("intent_main_screen", 0)
                putExtra("intent_open_from_push", false)
                putExtra("intent_timeline_filter", "")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(this)
            }
        } else {
            super.navigateBack()
        }
    }

    override fun onRightButtonClick() {
        Intent(this, AddMessageActivity::class.java).run {
            putExtra("intent_program_detail", null as Serializable?)
            // onActivityResult reloads on RESULT_OK whatever the request code, so 10 is not
            // checked there.
            startActivityForResult(this, 10)
        }
    }

    /**
     * Defaults reload the first page with filter "-", replacing the list. For example,
     * fetchMessages("abc") searches from offset 0 without appending.
     */
    fun fetchMessages(filter: String = "-", offset: Int = 0, append: Boolean = false) {
        message_list_rl.setRefreshing(true)
        viewModel.fetchMessageList(this, filter, offset, append)
    }

    /**
     * Any item tap reloads the first page unfiltered, discarding loaded pages.
     */
    override fun onItemClick(item: Any?, view: View, position: Int) {
        fetchMessages()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            fetchMessages()
        }
    }

    /**
     * Routes the system back key through the push-aware logic in navigateBack.
     */
    override fun onBackPressed() {
        navigateBack()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.staff_message_board)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_add)
        // The add button starts visible; single-message mode in initView hides it.
        toolbar_btn_right.visibility = View.VISIBLE
    }

    companion object {
        /**
         * The keyboard is hidden only while the search field has focus, so scroll gestures leave
         * other focused inputs alone.
         */
        private fun hideSearchKeyboard(activity: MessageListActivity) {
            val searchField = activity.message_list_search_view.findViewById<CustomEditText>(
                R.id.search_view_edt_search
            )
            if (searchField.isFocused) {
                hideKeyboard(activity)
            }
        }

        private fun hideKeyboard(act: Activity) {
            val currentFocus = act.currentFocus
            // With no focused view there is no window token to hide the keyboard from, so nothing
            // is done.
            if (currentFocus != null) {
                val inputMethodManager =
                    act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }
    }
}
