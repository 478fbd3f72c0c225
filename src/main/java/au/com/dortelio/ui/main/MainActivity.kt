package au.com.dortelio.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.AuthActivity
import au.com.dortelio.ui.childdetail.ChildDetailFragment
import au.com.dortelio.ui.menu.MenuFragment
import au.com.dortelio.ui.upload.UploadActivity
import au.com.dortelio.ui.view.searchview.SearchView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*
import app.core.common.mvvm.fragment.BaseFragment
import lib.app.core.base.fragment.MvpFragment
import app.network.ApiClient
import lib.app.core.ui.calendar.CalendarFragment
import lib.app.core.ui.clock.ClockFragment
import app.home.HomeFragment
import lib.app.core.ui.main.DialogCallbacks
import lib.app.core.ui.main.MainView
import lib.app.core.ui.main.MainViewModel
import lib.app.core.ui.main.PopupClickListener
import lib.app.core.ui.main.UpdatePromptListener
import lib.app.core.ui.report.ReportFragment
import lib.app.core.ui.settings.SettingsFragment
import app.selecttask.SelectTaskFragment
import lib.app.core.util.AppConfigCallback
import app.config.AppPrefs
import app.config.CentreConfig
import app.config.LogoutSource
import app.config.DialogHelper
import app.config.UserSession
import java.util.Date
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class MainActivity : BaseViewModelActivity<MainView, MainViewModel>(),
    MainView, DrawerLayout.DrawerListener {

    private var selectedIcon: ImageView? = null

    private var menuView: View? = null

    private var timelineFilter: String? = null

    private var timelineTitle: String? = null

    private val unreadNotificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val unreadCount = intent?.extras?.getInt("intent_unread_notification", 0)
            if (unreadCount == 0) {
                main_bottom_tv_unread_notification.visibility = View.GONE
            } else
                main_bottom_tv_unread_notification.apply {
                    text = unreadCount.toString()
                    visibility = View.VISIBLE
                }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun getViewModelClass(): Class<MainViewModel>? {
        return MainViewModel::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)

        setupWindow(this)

        UserSession.getToken()
        if (UserSession.getToken() == "") {
            showToast(R.string.msg_config_load_fails)

            val disposable = Single.create(LogoutSource(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            CompositeDisposable().add(disposable)
            DialogHelper.clearUser(null)
            startActivity(Intent(this, AuthActivity::class.java))

            CentreConfig.saveConfig(null)
            finish()
            return
        }

        val deviceIds = ArrayList<String>()
        deviceIds.clear()
        deviceIds.addAll(listOf("22B93563D647BC113063161BC970EE8A"))

        /* Click event for Bottom Navigation Bar
        */
        selectBottomTab(R.id.main_bottom_btn_home)

        drawer_layout.addDrawerListener(this)

        main_bottom_btn_home.setOnClickListener(tabClickListener)
        main_bottom_btn_calendar.setOnClickListener(tabClickListener)
        main_bottom_btn_calendar.setOnClickListener(tabClickListener)
        main_bottom_btn_clock.setOnClickListener(tabClickListener)
        main_bottom_btn_setting.setOnClickListener(tabClickListener)

        main_bottom_btn_center.setOnClickListener { syncCenterButton() }
        main_btn_center.setOnClickListener { syncCenterButton() }

        // A parent's start loads the centre config before the screens read it, as the task list
        // does for staff; otherwise the saved config is used at once.
        val parentStart = savedInstanceState == null && UserSession.isParent()
        CentreConfig.loadConfig(this, parentStart, parentStart) { showScreens(savedInstanceState) }
    }

    private fun showScreens(savedInstanceState: Bundle?) {
        var versionCode = 0
        try {
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            versionCode = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }

        val latestVersionCode = AppPrefs.getString("PREF_CONFIG_APP_VER", "").toIntOrNull() ?: 0
        if (latestVersionCode > versionCode) {
            val lastPromptTime = AppPrefs.getLong("pref_update_prompt_time")
            val currentTime = Date()
            val duration: Int = ((currentTime.getTime() - lastPromptTime) / (1000 * 60 * 60)).toInt()

            if (duration >= 48) {
                DialogHelper.showConfirmDialog(this,
                    getString(R.string.app_name),
                    getString(R.string.msg_update_prompt),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    UpdatePromptListener(this),
                    DialogCallbacks.empty,
                    true)
            }
        }

        // Staff toggle the tablet menu through menuView, also when the fragments were restored.
        if (DialogHelper.isStaffUser(this)) menuView = findViewById(R.id.main_fm_menu)
        if (savedInstanceState == null) {
            timelineFilter = intent.getStringExtra("intent_timeline_filter")

            if (intent.getBooleanExtra("intent_select_task_from_login", false))
                replaceScreen(SelectTaskFragment.newInstance(true), false)
            else {
                when (intent.getIntExtra("intent_main_screen", 0)) {
                    1 -> {
                        replaceScreen(SettingsFragment(), false)
                        selectBottomTab(R.id.main_bottom_btn_setting)
                    }
                    2 -> {
                        replaceScreen(CalendarFragment(), false)
                        selectBottomTab(R.id.main_bottom_btn_calendar)
                    }
                    else -> {
                        val studentId = intent.getStringExtra("intent_child_details")
                        val screen: MvpFragment = if (studentId != null && studentId.isNotEmpty()) {
                            ChildDetailFragment.newInstance(studentId, true, false, false)
                        } else {
                            timelineTitle = intent.getStringExtra("intent_timeline_title")
                            HomeFragment.newInstance(timelineFilter, timelineTitle)
                        }
                        replaceScreen(screen, false)
                    }
                }
            }

            /*Get event categories*/
            val callback = AppConfigCallback(this)
            ApiClient().service.getEventCategories(
                    "5c1d72c4f0487413ec1986ac",
                    UserSession.getCentreId(),
                    UserSession.getUserId(), 50, 0
            ).enqueue(callback)

            if (DialogHelper.isStaffUser(this)) {
                supportFragmentManager.beginTransaction()
                        .add(R.id.main_fm_menu, MenuFragment(), "")
                        .commit()
            }

            /* Upload Popup */
            val isEnableAppLogo = AppPrefs.getBoolean("PREF_CONFIG_FEATURE_MAIN_LOGO")
            if (isEnableAppLogo) {
                main_ll_center.visibility = View.VISIBLE
                val logo = AppPrefs.getString("PREF_CONFIG_FEATURE_LOGO", "-")
                DialogHelper.showLogo(this, main_btn_center, if (logo.isEmpty()) "-" else logo, null)
            } else {
                main_ll_center.visibility = View.GONE
            }
        }

        supportFragmentManager.addOnBackStackChangedListener { updateBottomSelection() }
    }

    private fun updateBottomSelection() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.activity_container) as MvpFragment? ?: return

        val iconId = when (currentFragment) {
            is SettingsFragment -> R.id.main_bottom_btn_setting
            is ClockFragment, is ReportFragment -> R.id.main_bottom_btn_clock
            is CalendarFragment -> R.id.main_bottom_btn_calendar
            is HomeFragment -> R.id.main_bottom_btn_home
            else -> return
        }

        selectBottomTab(iconId)
    }

    private val tabClickListener = View.OnClickListener { tab: View ->
        if (tab.isSelected) {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.activity_container) as MvpFragment? ?: return@OnClickListener
            val isTablet = resources.getBoolean(R.bool.is_tablet) ||
                    run {
                        val displayMetrics = DisplayMetrics()
                        windowManager.defaultDisplay.getMetrics(displayMetrics)

                        val yInches = displayMetrics.heightPixels / displayMetrics.ydpi
                        val xInches = displayMetrics.widthPixels / displayMetrics.xdpi
                        val diagonalInches = sqrt(xInches.toDouble().pow(2.0) + yInches.toDouble().pow(2.0))

                        // 6.9" diagonal
                        diagonalInches >= 6.9
                    }

            if (!isTablet || currentFragment is HomeFragment
                    || currentFragment is CalendarFragment
                    || currentFragment is ClockFragment
                    || currentFragment is ReportFragment
                    || currentFragment is SettingsFragment
            ) {
                currentFragment.scrollToTop()
                return@OnClickListener
            }
        }

        selectBottomTab(tab.id)

        val currentFragment = supportFragmentManager.findFragmentById(R.id.activity_container) as BaseFragment?
        if (currentFragment != null) {
            val destFragment: MvpFragment = when (tab.id) {
                R.id.main_bottom_btn_calendar -> CalendarFragment()
                R.id.main_bottom_btn_clock -> ClockFragment()
                R.id.main_bottom_btn_setting -> SettingsFragment()
                else -> HomeFragment.newInstance(timelineFilter, timelineTitle)
            }

            if (currentFragment::class.java != destFragment::class.java)
                replaceScreen(destFragment, true)
        }
    }

    final fun selectBottomTab(id: Int) {
        val selectedImage: ImageView = (delegate.findViewById<View>(id)) as ImageView

        if (selectedIcon != null) {
            selectedIcon!!.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN)
            selectedIcon!!.isSelected = false
        }
        selectedImage.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
        selectedImage.isSelected = true

        selectedIcon = selectedImage
    }

    override fun onBackPressed() {
        when {
            main_rl_popup.visibility == View.VISIBLE -> setPopupHidden(true)
            drawer_layout.isDrawerOpen(GravityCompat.START) -> {
                val isTablet = resources.getBoolean(R.bool.is_tablet) ||
                        run {
                            val displayMetrics = DisplayMetrics()
                            windowManager.defaultDisplay.getMetrics(displayMetrics)

                            val yInches = displayMetrics.heightPixels / displayMetrics.ydpi
                            val xInches = displayMetrics.widthPixels / displayMetrics.xdpi
                            val diagonalInches = sqrt(xInches.toDouble().pow(2.0) + yInches.toDouble().pow(2.0))

                            // 6.9" diagonal
                            diagonalInches >= 6.9
                        }
                if (isTablet) handleOnBackPress()
                else drawer_layout.closeDrawer(GravityCompat.START)
            }
            else -> handleOnBackPress()
        }
    }

    override fun toggleMenu() {
        val isTablet = resources.getBoolean(R.bool.is_tablet) ||
                run {
                    val displayMetrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(displayMetrics)

                    val yInches = displayMetrics.heightPixels / displayMetrics.ydpi
                    val xInches = displayMetrics.widthPixels / displayMetrics.xdpi
                    val diagonalInches = sqrt(xInches.toDouble().pow(2.0) + yInches.toDouble().pow(2.0))

                    // 6.9" diagonal
                    diagonalInches >= 6.9
                }
        if (isTablet) {
            menuView?.let {
                if (it.visibility == View.GONE) {
                    it.visibility = View.VISIBLE
                    hideEmptySearch()
                } else it.visibility = View.GONE
            }
        } else {
            if (drawer_layout!!.isDrawerOpen(GravityCompat.START)) {
                drawer_layout!!.closeDrawer(GravityCompat.START)
            } else {
                drawer_layout!!.openDrawer(GravityCompat.START)
            }
        }

    }

    fun setPopupHidden(hidden: Boolean) {
        val centerButton = main_bottom_btn_center
        val rlPopup = main_rl_popup

        if (hidden) {
            main_btn_center.visibility = View.VISIBLE
            centerButton.visibility = View.VISIBLE
            rlPopup.visibility = View.GONE
        } else {
            /*
                    Popup Menu
                 */
            main_btn_center.visibility = View.GONE
            centerButton.visibility = View.INVISIBLE

            val gx = centerButton.x + centerButton.width / 2
            val gy = main_ll_bottom.y + main_ll_bottom.height / 3

            val listItem = arrayListOf(
                    PopupItem(0, R.drawable.ic_action_close),
                    PopupItem(R.string.main_popup_create_post, R.drawable.ic_popup_text))

            val role = AppPrefs.getString("pref_user_type", "")

            if (role.isEmpty() || role.equals("parent", true)) {
                if (AppPrefs.getBoolean("PREF_CONFIG_MISS_ATTENDANCE")) listItem.add(PopupItem(R.string.main_popup_not_attending, R.drawable.ic_popup_missing))

                if (AppPrefs.getBoolean("PREF_CONFIG_CASUAL_BOOKING_DAYS")) listItem.add(PopupItem(R.string.main_popup_casual_bookings, R.drawable.ic_popup_booking))

                if (AppPrefs.getBoolean("PREF_CONFIG_OWNA_MAIN_HANDOVER")) listItem.add(PopupItem(R.string.main_popup_hand_over_form, R.drawable.ic_popup_handover))
            } else {
                listItem.add(PopupItem(R.string.not_tagged, R.drawable.ic_popup_not_tag))
            }

            rlPopup.removeAllViews()

            val layoutInflater = LayoutInflater.from(this)

            // Items are placed on an arc whose radius is half the width of the bottom bar
            val bLength = main_ll_bottom.width / 2
            val swidth = bLength * 2
            val radius = bLength

            val layoutAngle: Float
            if (listItem.size < 4) {
                layoutAngle = 29.toFloat()
            } else {
                layoutAngle = 87.toFloat() / (listItem.size - 1)
            }

            val popupButton = ImageButton(this)
            popupButton.layoutParams = RelativeLayout.LayoutParams(swidth, swidth)
            popupButton.setBackgroundResource(R.drawable.main_shadow_circle)

            popupButton.x = gx
            popupButton.y = gy - bLength

            rlPopup.addView(popupButton)

            for (i: Int in listItem.indices) {
                val popupButtonLayout = layoutInflater.inflate(R.layout.layout_main_popup_button, null) as LinearLayout
                val labelView = popupButtonLayout.findViewById<TextView>(R.id.main_popup_tv)
                val imageView = popupButtonLayout.findViewById<ImageButton>(R.id.main_popup_imv)

                val itemBean = listItem.get(i)
                imageView.setImageResource(itemBean.iconRes)
                if (itemBean.labelRes > 0) {
                    labelView.setText(itemBean.labelRes)
                } else {
                    labelView.visibility = View.INVISIBLE
                }

                if (i > 3) {
                    popupButtonLayout.gravity = Gravity.END
                    popupButtonLayout.orientation = LinearLayout.VERTICAL
                }

                popupButtonLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

                val angle = (layoutAngle * i / 180 * PI)
                var xPosition = gx - cos(angle) * radius - popupButtonLayout.measuredWidth + imageView.measuredWidth / 2
                var yPosition: Double
                if (i > 3) {
                    yPosition = gy - sin(angle) * radius - popupButtonLayout.measuredHeight + imageView.measuredHeight / 2
                } else {
                    yPosition = gy - sin(angle) * radius - popupButtonLayout.measuredHeight / 2
                }

                popupButtonLayout.y = yPosition.toFloat()
                popupButtonLayout.x = xPosition.toFloat() + bLength

                imageView.tag = itemBean.iconRes
                imageView.setOnClickListener(PopupClickListener(this))

                rlPopup.addView(popupButtonLayout);
            }

            rlPopup.visibility = View.VISIBLE
        }
    }

    override fun onUploadResult(isLimit: Boolean, limit: Int) {
        if (isLimit) {
            val message = getString(R.string.post_over_limit)
            DialogHelper.showMessage(this, message)
        } else
            startActivity(Intent(this, UploadActivity::class.java))
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerStateChanged(newState: Int) {}

    override fun onDrawerOpened(drawerView: View) {
        hideEmptySearch()
    }

    fun hideEmptySearch() {
        val menuFragment = supportFragmentManager.findFragmentById(R.id.main_fm_menu) as MenuFragment?
        if (menuFragment != null) {
            val searchView = menuFragment.requireView().findViewById<SearchView>(R.id.menu_search_view)
            if (searchView.searchText.isEmpty()) {
                menuFragment.setSearchVisible(false)
            }
        }
    }

    private fun syncCenterButton() {
        setPopupHidden(main_rl_popup.visibility == View.VISIBLE)
    }

    class PopupItem(
            val labelRes: Int,
            val iconRes: Int
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = supportFragmentManager.findFragmentById(R.id.activity_container) as MvpFragment?
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            val isPermitted = grantResults.none { it != PackageManager.PERMISSION_GRANTED }
            if (isPermitted) {
                val fragment = supportFragmentManager.findFragmentById(R.id.activity_container) as MvpFragment?
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
            }
        }
    }

    private fun handleOnBackPress() {
        val fragment = supportFragmentManager.findFragmentById(R.id.activity_container) as MvpFragment?

        when (fragment) {
            is HomeFragment -> finish()
            is ClockFragment,
            is ReportFragment,
            is ChildDetailFragment,
            is CalendarFragment -> replaceScreen(HomeFragment.newInstance(timelineFilter, timelineTitle), true)
            else -> super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadNotificationReceiver, IntentFilter("intent_update_unread_notification"))
    }

    override fun onResume() {
        super.onResume()
        updateBottomSelection()
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadNotificationReceiver)
    }
}
