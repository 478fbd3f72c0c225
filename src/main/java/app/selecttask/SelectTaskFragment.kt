/*
 * Shows the staff task list. When the view is created it sets up the toolbar, builds the options
 * popup and requests the signed-in staff member; StaffSettingsCallback turns the answer into
 * SettingEntity rows, which arrive in showSettings and fill the list. A tapped row is matched by
 * its label string to the screen it opens, so the labels and the strings compared here must come
 * from the same resources. The presenter's view link lives from onViewCreated to onDestroyView,
 * and the popup is dismissed whenever the view goes or the screen is hidden.
 */
package app.selecttask

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.ApiCallback
import app.config.UserSession
import app.core.common.ui.widget.listener.ItemClickListener
import app.network.ApiClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity
import au.com.dortelio.ui.checklist.ChecklistActivity
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.documents.list.DocumentActivity
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import au.com.dortelio.ui.library.listing.LibraryActivity
import au.com.dortelio.ui.messageboard.list.MessageListActivity
import au.com.dortelio.ui.nappydetails.NappyDetailActivity
import au.com.dortelio.ui.qip.QIPActivity
import au.com.dortelio.ui.reflections.staffreflections.StaffReflectionsActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.schoolingonline.SchoolingOnlineActivity
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import lib.app.core.base.fragment.MvpFragment
import lib.app.core.ui.main.MainView
import retrofit2.Callback

/**
 * The staff task list: asks the server for the signed-in staff member, shows the rows
 * StaffSettingsCallback builds from it and opens the screen of a tapped row. The toolbar's right
 * button shows the options popup (portal, news, documents, employee details, stats).
 */
class SelectTaskFragment : MvpFragment(), SettingsView, ItemClickListener {

    /** The options popup; SettingsItemClickListener dismisses it after a choice. */
    lateinit var mOptionPopup: ListPopupWindow

    private val presenter = SettingsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_select_task, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before loadTasks, so the answer has a view to reach; it is cleared again in
        // onDestroyView.
        presenter.view = this

        view.findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.title_tasks)
        // Opened at sign-in the list is the staff's home, so the left button opens the side menu;
        // otherwise it goes back.
        val leftButton = view.findViewById<ImageButton>(R.id.toolbar_btn_left)
        // The flag comes from newInstance; requireArguments throws if the fragment was created
        // without arguments.
        if (requireArguments().getBoolean(ARG_FROM_LOGIN, false)) {
            leftButton.setImageResource(R.drawable.ic_action_menu)
            leftButton.contentDescription = getString(R.string.shell_menu)
            leftButton.setOnClickListener { toggleMenu() }
        } else {
            leftButton.setOnClickListener { requireActivity().onBackPressed() }
        }

        val optionsButton = view.findViewById<ImageButton>(R.id.toolbar_btn_right)
        optionsButton.setImageResource(R.drawable.ic_action_more)
        optionsButton.contentDescription = getString(R.string.shell_options)
        optionsButton.visibility = View.VISIBLE
        // The popup must exist before the click listener below can show it, since mOptionPopup is
        // lateinit.
        setupOptionPopup(optionsButton)
        optionsButton.setOnClickListener { mOptionPopup.show() }

        view.findViewById<RecyclerView>(R.id.select_task_recycler_view).layoutManager =
            LinearLayoutManager(requireContext())
        // The list starts empty; its rows arrive later through showSettings.
        loadTasks()
    }

    override fun onDestroyView() {
        presenter.view = null
        // The isInitialized check avoids an exception if setup never reached setupOptionPopup.
        if (::mOptionPopup.isInitialized) mOptionPopup.dismiss()
        super.onDestroyView()
    }

    /** Covered by another screen: the options popup closes. */
    override fun onUserVisibilityChanged(visible: Boolean) {
        super.onUserVisibilityChanged(visible)
        if (!visible && ::mOptionPopup.isInitialized) mOptionPopup.dismiss()
    }

    private fun setupOptionPopup(anchor: View) {
        // Each option is a SettingEntity holding the string id and its text;
        // SettingsItemClickListener receives this same list, so its positions line up with the
        // popup rows.
        val options = listOf(
            R.string.administrator_portal, R.string.early_years_news, R.string.my_document,
            R.string.my_employee_details, R.string.my_stats
        ).map { SettingEntity(0, it, getString(it)) }
        mOptionPopup = ListPopupWindow(requireContext())
        mOptionPopup.setAdapter(OptionAdapter(requireActivity(), options))
        mOptionPopup.anchorView = anchor
        // Modal: the popup takes all touch and key input, and a touch outside it dismisses it.
        mOptionPopup.isModal = true
        // The popup is 65% of the screen width, e.g. 1080 px gives 702 px; toInt drops the
        // fraction.
        mOptionPopup.width = (resources.displayMetrics.widthPixels * 0.65).toInt()
        mOptionPopup.setOnItemClickListener(SettingsItemClickListener(this, options))
    }

    /** The hosts' side menu: MainActivity toggles it itself, ReportListingActivity in afterSetup. */
    private fun toggleMenu() {
        // MainView is checked first, so a host that is both gets toggleMenu; any other host does
        // nothing.
        when (val host = activity) {
            is MainView -> host.toggleMenu()
            is BaseActivity -> host.afterSetup()
        }
    }

    private fun loadTasks() {
        // Only a BaseActivity host works, since the cast throws otherwise. Progress is shown here
        // and dismissed in showSettings.
        val host = requireActivity() as BaseActivity
        host.showProgress()
        @Suppress("UNCHECKED_CAST")
        val callback = StaffSettingsCallback(presenter, true, host) as Callback<List<UserEntity>>
        ApiClient().service.getStaffMember(
            UserSession.getCentreId(), UserSession.getStaffId(), UserSession.getUserId(), UserSession.getToken()
        ).enqueue(ApiCallback(host, callback))
    }

    /** The rows are built from the staff member's status; nothing else shows the user. */
    override fun onUserLoaded(userEntity: UserEntity?) {}

    override fun showSettings(list: List<SettingEntity>) {
        // If the answer comes after the view is gone, nothing is built.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.select_task_recycler_view) ?: return
        // Each answer replaces the adapter, so the list shows exactly the rows of the latest
        // answer; this fragment handles clicks on rows and their icons.
        recyclerView.adapter = SettingsAdapter(requireContext(), list, this)
        (activity as? BaseActivity)?.dismissProgress()
    }

    /**
     * A row (or its icon) was tapped. Rows are told apart by their label, which is the string
     * StaffSettingsCallback gave them; a row whose screen the project lacks opens nothing.
     */
    override fun onItemClick(item: Any?, view: View, position: Int) {
        // Anything but a SettingEntity with a non-null name is ignored.
        val name = (item as? SettingEntity)?.name ?: return
        val host = requireActivity()
        // The row's two icon views open a record's detail screen; any other tapped view counts as
        // the row itself.
        val onReportIcon = view.id == R.id.item_listing_imv_2 || view.id == R.id.item_listing_imv_3
        // Labels are compared with strings read now, in the current locale, and the first matching
        // branch wins.
        val intent: Intent = when (name) {
            getString(R.string.nappy_changes) ->
                if (onReportIcon) Intent(host, NappyDetailActivity::class.java) else reportPage(name)
            getString(R.string.sleep_check) ->
                if (onReportIcon) Intent(host, CalvoTorDetailsActivity::class.java) else reportPage(name)
            getString(R.string.temperature_checks) ->
                if (onReportIcon) Intent(host, TemperatureDetailActivity::class.java) else reportPage(name)
            getString(R.string.sunscreen_application) ->
                if (onReportIcon) Intent(host, SunscreenDetailActivity::class.java) else reportPage(name)
            // These three pages have no detail screen, so both the icons and the row open
            // ReportActivity.
            getString(R.string.daily_info), getString(R.string.title_bottle), getString(R.string.title_attendance) ->
                reportPage(name)
            getString(R.string.staff_message_board) ->
                Intent(host, MessageListActivity::class.java).putExtra("intent_program_detail", "")
            getString(R.string.staff_communication_diary) -> Intent(host, StaffDiaryActivity::class.java)
            getString(R.string.check_list) -> Intent(host, ChecklistActivity::class.java)
            getString(R.string.centre_check_in) ->
                Intent(host, AttendanceModeActivity::class.java).putExtra("intent_attendance_mode", 3)
            getString(R.string.staff_check_in) ->
                Intent(host, AttendanceModeActivity::class.java).putExtra("intent_attendance_mode", 2)
            getString(R.string.view_centre_roster) -> Intent(host, RosterActivity::class.java)
            getString(R.string.staff_reflections) -> Intent(host, StaffReflectionsActivity::class.java)
            getString(R.string.staff_document) ->
                Intent(host, DocumentActivity::class.java).putExtra("intent_document_staff", 1)
            getString(R.string.injury_reports) -> Intent(host, InjuryReportActivity::class.java)
            getString(R.string.swap_shop) -> Intent(host, MarketListingActivity::class.java)
            getString(R.string.schooling_online) -> Intent(host, SchoolingOnlineActivity::class.java)
            getString(R.string.book_library) -> Intent(host, LibraryActivity::class.java)
            // These screens start themselves through their own open helpers, so the method returns
            // before startActivity.
            getString(R.string.view_centre_qip) -> {
                QIPActivity.open(host)
                return
            }
            getString(R.string.curriculum_program) -> {
                CurriculumActivity.open(host, false, false)
                return
            }
            else -> return
        }
        startActivity(intent)
    }

    /**
     * ReportActivity receives the row's label as intent_report_page, the same string matched
     * above.
     */
    private fun reportPage(name: String): Intent =
        Intent(requireActivity(), ReportActivity::class.java).putExtra("intent_report_page", name)

    companion object {
        // The Bundle key for the from-login flag that onViewCreated reads.
        private const val ARG_FROM_LOGIN = "intent_select_task_from_login"

        // Use this instead of the constructor, because onViewCreated needs the arguments bundle
        // that it sets.
        @JvmStatic
        fun newInstance(fromLogin: Boolean): SelectTaskFragment {
            val fragment = SelectTaskFragment()
            fragment.arguments = Bundle().apply { putBoolean(ARG_FROM_LOGIN, fromLogin) }
            return fragment
        }
    }
}
