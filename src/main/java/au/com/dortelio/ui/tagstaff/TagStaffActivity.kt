/*
 * A staff picker that receives the already tagged people in its start intent and loads the
 * centre's staff list with the session's staff id and token. The response goes to TagStaffCallback
 * together with the presenter and those tagged people. showStaffs puts the staff into a vertical
 * list with dividers. The check button returns the adapter's selection under the same extra key
 * that brought the tagged people in, with RESULT_OK. Cancelling returns RESULT_CANCELED with no
 * data.
 */
package au.com.dortelio.ui.tagstaff

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.ViewIds
import app.network.ApiClient
import app.config.UserSession
import app.feature.tagstaff.TagStaffAdapter
import app.feature.tagstaff.TagStaffCallback
import app.feature.tagstaff.TagStaffPresenter
import app.feature.tagstaff.TagStaffView
import app.core.common.ui.widget.DividerDecoration
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

class TagStaffActivity: BaseViewModelActivity<TagStaffView, TagStaffPresenter>(),
    TagStaffView {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The view is attached before the presenter's view is used below to show the loading
        // state.
        attachView(this)

        // A missing or null extra falls back to an empty list, so the callback always receives a
        // non-null list of previously tagged people.
        val tagPeople =
                intent.getSerializableExtra("intent_tag_people") as MutableList<UserEntity>?
                ?: mutableListOf()

        val presenter = getViewModel()
        presenter.view?.showLoading()
        // The callback gets both the presenter and the tagged list, so it can relate the loaded
        // staff to people who are already tagged.
        ApiClient().service.getStaffs("YOUR_CENTRE_ID", UserSession.getStaffId(), UserSession.getToken())
            .subscribe(TagStaffCallback(presenter, tagPeople))
    }

    override fun getLayoutId(): Int = R.layout.activity_tag_staff

    override fun getViewModelClass(): Class<TagStaffPresenter> = TagStaffPresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(ViewIds.toolbar_btn_left)
                .setImageResource(R.drawable.ic_action_back)
        findViewById<ImageButton>(ViewIds.toolbar_btn_right)
                .setImageResource(R.drawable.ic_action_check)
        // The right button is shown here because it carries the check action that confirms the
        // selection.
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = android.view.View.VISIBLE
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
                .setText(R.string.tag_staff)
    }

    override fun showStaffs(staffs: MutableList<UserEntity>) {
        val linearLayoutManager =
                LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.tag_staff_recycler_view)?.apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            addItemDecoration(
                DividerDecoration(
                    this@TagStaffActivity,
                    R.drawable.divider_line_primary
                )
            )
        }

        findViewById<RecyclerView>(ViewIds.tag_staff_recycler_view).adapter =
                TagStaffAdapter(
                    this,
                    staffs,
                    true
                )
    }

    /**
     * Tapping the check button is the same as confirming.
     */
    override fun onRightButtonClick() = confirmSelection()

    override fun confirmSelection() {
        val intent = Intent()
        // Before the staff list has been shown there is no adapter, and the result then has no
        // extra.
        if (findViewById<RecyclerView>(ViewIds.tag_staff_recycler_view).adapter != null) {

            val adapter =
                    findViewById<RecyclerView>(ViewIds.tag_staff_recycler_view).adapter as TagStaffAdapter

            // The selection is put under the key the screen read its input from, so the caller
            // reads and writes tagged people under one key.
            intent.putExtra(
                "intent_tag_people",
                adapter.getSelectedStaffs()
            )
        }

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun cancelSelection() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }
}
