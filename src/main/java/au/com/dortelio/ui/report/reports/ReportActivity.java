/*
 * Hosts one staff report page chosen by the intent. setupViews attaches itself as the presenter's
 * view, redirects parent or unknown users to MainActivity, wires the filter button and builds the
 * list of enabled report titles from centre config flags, which it hands to showSettings.
 * showSettings shows loading and requests the centre's rooms, with the response routed through a
 * ReportResultCallback bound to the presenter. showRooms stores a room list and adds the fragment
 * for the page named by intent_report_page, adjusting the toolbar buttons to match. showAd opens
 * the detail screen that matches the current report fragment.
 */
package au.com.dortelio.ui.report.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.busybeeplayhouse.R;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.nappydetails.NappyDetailActivity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity;
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity;
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.core.common.ViewIds;
import app.config.ApiCallback;
import app.config.AppPrefs;
import app.config.DialogHelper;
import app.config.UserSession;
import app.main.core.base.BasePresenter;
import app.core.common.mvvm.BaseView;
import app.core.common.mvvm.fragment.BaseFragment;
import lib.app.core.base.fragment.MvpFragment;
import app.network.ApiClient;
import app.main.core.ui.childroom.ChildRoomAdapter;
import app.main.core.ui.report.BaseMvvmFragment;
import app.main.core.ui.report.attendance.RoomUpdateListener;
import app.main.core.ui.report.bottle.BottleReportFragment;
import app.main.core.ui.report.dailyinfo.DailyInfoFragment;
import app.main.core.ui.report.nappy.NappyReportFragment;
import app.main.core.ui.report.reports.ReportPresenter;
import app.main.core.ui.report.reports.ReportResultCallback;
import app.main.core.ui.report.reports.ReportView;
import app.main.core.ui.report.sleepcheck.SleepCheckFragment;
import app.report.sunscreen.SunscreenReportFragment;
import app.report.temperature.TemperatureReportFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ReportActivity extends BaseViewModelActivity<ReportView, ReportPresenter> implements ReportView {

    /**
     * Null until showRooms runs; it is stored even when the intent names no report page.
     */
    public List<RoomEntity> rooms;
    public HashMap viewCache;

    @Override
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public Class<ReportPresenter> getViewModelClass() {
        return ReportPresenter.class;
    }

    @Override
    public void setupViews(Bundle bundle) {
        super.setupViews(bundle);
        // Done before the settings call at the end of this method, which reaches this activity
        // only through presenter.view and is skipped when that is null.
        this.attachView(this);

        // Reload the shared preferences before reading the user type
        Context context = AppPrefs.context;
        boolean sunscreenReport = false;
        if(context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppPrefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            AppPrefs.sharedPreferences = sharedPreferences;
            AppPrefs.editor = sharedPreferences.edit();
        }
        else {
            AppPrefs.editor = null;
            AppPrefs.sharedPreferences = null;
        }
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        String userType;
        // A missing store or a missing key both yield an empty user type, so the check below never
        // sees null.
        if(preferences == null || (userType = preferences.getString("pref_user_type", "")) == null) {
            userType = "";
        }

        // Parents and unknown users are sent to the main screen
        if(userType.length() == 0 || userType.equalsIgnoreCase("parent")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", "");
            // MainActivity replaces the existing task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
            return;
        }

        ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_filter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // Acts only while an AttendancesFragment is the fragment in activity_container; on
                // any other page the click does nothing.
                MvpFragment current = (MvpFragment) ReportActivity.this.getSupportFragmentManager()
                        .findFragmentById(R.id.activity_container);
                if(current != null && current instanceof AttendancesFragment) {
                    // Dialog for moving several children to another room
                    AttendancesFragment fragment = (AttendancesFragment) current;
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getBaseActivity());
                    // The layout is inflated with a null parent because the AlertDialog supplies
                    // its own container once setView is called.
                    View dialogView = LayoutInflater.from(fragment.getBaseActivity())
                            .inflate(R.layout.dialog_change_child_room_multiple, null);
                    builder.setCancelable(true);
                    builder.setView(dialogView);
                    DialogHelper helper = DialogHelper.INSTANCE;
                    BaseActivity activity = fragment.getBaseActivity();
                    int recyclerViewId = ViewIds.dialog_change_room_recycler_view;
                    helper.setupRecyclerView(activity, (RecyclerView) dialogView.findViewById(recyclerViewId), true,
                            true, R.drawable.divider_line);
                    helper.setupRecyclerView(fragment.getBaseActivity(),
                            (RecyclerView) dialogView.findViewById(recyclerViewId), true, true,
                            R.drawable.divider_line);
                    BaseActivity spinnerActivity = fragment.getBaseActivity();
                    Spinner spinner = (Spinner) dialogView.findViewById(ViewIds.dialog_change_room_multiple_spn);
                    // The spinner starts at index 0 of the fragment's room names.
                    helper.setupSpinner(spinnerActivity, spinner, fragment.getRoomNames(), 0, null);
                    ChildRoomAdapter adapter = new ChildRoomAdapter(false, fragment.getBaseActivity());
                    RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(recyclerViewId);
                    recyclerView.setAdapter(adapter);
                    // The adapter lists the fragment's current children, whose rooms the dialog
                    // can change together.
                    adapter.setItems(fragment.childList);
                    // The dialog is created before the update button is wired because
                    // RoomUpdateListener receives it along with the dialog view and the adapter.
                    AlertDialog dialog = builder.create();
                    ((CustomClickTextView) dialogView.findViewById(ViewIds.dialog_change_room_btn_update))
                            .setOnClickListener(new RoomUpdateListener(fragment, dialogView, adapter, dialog));
                    dialog.show();
                }
            }
        });

        // Build the list of report types enabled for this centre
        BasePresenter presenter = this.getPresenter();
        // The order of adds is the order of the list. Daily info, nappy changes and sleep check
        // are always present; attendance, bottle and sunscreen depend on config flags that default
        // to false, including when the store is null. Example: attendance and bottle off with
        // sunscreen on gives daily info, nappy changes, sleep check, sunscreen application.
        ArrayList<Integer> items = new ArrayList<>();
        SharedPreferences attendancePreferences = AppPrefs.sharedPreferences;
        boolean attendanceOnTasks;
        if(attendancePreferences != null) {
            attendanceOnTasks = attendancePreferences.getBoolean("PREF_CONFIG_ATTENDANCE_ON_TASKS", false);
        }
        else {
            attendanceOnTasks = false;
        }
        if(attendanceOnTasks) {
            items.add(Integer.valueOf(R.string.title_attendance));
        }
        items.add(Integer.valueOf(R.string.daily_info));
        SharedPreferences bottlePreferences = AppPrefs.sharedPreferences;
        boolean bottleFeature;
        if(bottlePreferences != null) {
            bottleFeature = bottlePreferences.getBoolean("PREF_CONFIG_BOTTLE_FEATURE", false);
        }
        else {
            bottleFeature = false;
        }
        if(bottleFeature) {
            items.add(Integer.valueOf(R.string.title_bottle));
        }
        items.add(Integer.valueOf(R.string.nappy_changes));
        items.add(Integer.valueOf(R.string.sleep_check));
        SharedPreferences sunscreenPreferences = AppPrefs.sharedPreferences;
        if(sunscreenPreferences != null) {
            sunscreenReport = sunscreenPreferences.getBoolean("PREF_CONFIG_SUNSCREEN_REPORT", false);
        }
        if(sunscreenReport) {
            items.add(Integer.valueOf(R.string.sunscreen_application));
        }
        // The list reaches showSettings only through the presenter's view; if none is attached, no
        // rooms are requested.
        ReportView view = (ReportView) presenter.view;
        if(view != null) {
            view.showSettings(items);
        }
    }

    @Override
    public void closeActivity() {
        // Lets code holding this activity as a ReportView end the screen.
        this.finish();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        // INVISIBLE keeps the button's space. showRooms makes it visible again once a
        // page has been chosen.
        ImageButton rightButton = (ImageButton)this.findCachedView(ViewIds.toolbar_btn_right);
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showAd() {
        // The fragment in activity_container decides the target screen; with none there, nothing
        // happens.
        BaseFragment current = (MvpFragment) this.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        if(current != null) {
            boolean isNappy = current instanceof NappyReportFragment;
            Intent intent;
            // Nappy, sunscreen, sleep check and temperature report fragments each map to their own
            // detail activity. Any other fragment is asked to close itself, and no activity
            // starts.
            if(isNappy) {
                intent = new Intent(this, NappyDetailActivity.class);
            }
            else if(current instanceof SunscreenReportFragment) {
                intent = new Intent(this, SunscreenDetailActivity.class);
            }
            else if(isNappy) {
                intent = new Intent(this, NappyDetailActivity.class);
            }
            else if(current instanceof SleepCheckFragment) {
                intent = new Intent(this, CalvoTorDetailsActivity.class);
            }
            else {
                if(!(current instanceof TemperatureReportFragment)) {
                    current.closeFragment();
                    return;
                }
                intent = new Intent(this, TemperatureDetailActivity.class);
            }
            // Reached only for those four detail pages, because the closeFragment path returns
            // before this.
            this.startActivity(intent);
            this.popBackStack(true);
        }
    }

    @Override
    public void showRooms(List<RoomEntity> rooms) {
        // Rooms are stored before the page check. With no intent_report_page the toolbar and
        // fragments stay untouched, and the right button stays invisible.
        this.rooms = rooms;
        String reportPage = this.getIntent().getStringExtra("intent_report_page");
        if(reportPage == null) {
            return;
        }

        TextView titleView = (CustomTextView)this.findCachedView(ViewIds.toolbar_txt_title);
        // The page string from the intent is shown as the toolbar title exactly as given.
        titleView.setText(reportPage);
        int filterButtonId = ViewIds.toolbar_btn_filter;
        ImageButton filterButton = (ImageButton)this.findCachedView(filterButtonId);
        // The filter, library and video buttons are removed; only the attendance page
        // brings the filter back.
        filterButton.setVisibility(View.GONE);
        ImageButton libraryButton = (ImageButton)this.findCachedView(ViewIds.toolbar_btn_library);
        libraryButton.setVisibility(View.GONE);
        ImageButton videoButton = (ImageButton)this.findCachedView(ViewIds.toolbar_btn_video);
        videoButton.setVisibility(View.GONE);

        // Pick the report fragment and toolbar icon for the requested page
        BaseMvvmFragment checkFragment;
        // Pages are matched against the localised string resources, so the extra must hold the
        // same text as the current locale's string. Daily info and bottle get the check icon,
        // attendance gets the calendar, and every other page gets the listing icon.
        if(!reportPage.equals(this.getString(R.string.daily_info))) {
            BaseMvvmFragment listFragment;
            if(reportPage.equals(this.getString(R.string.nappy_changes))) {
                listFragment = new NappyReportFragment();
                this.addFragment(listFragment, false);
                ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
            }
            else if(reportPage.equals(this.getString(R.string.sleep_check))) {
                listFragment = new SleepCheckFragment();
                this.addFragment(listFragment, false);
                ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
            }
            else if(reportPage.equals(this.getString(R.string.sunscreen_application))) {
                listFragment = new SunscreenReportFragment();
                this.addFragment(listFragment, false);
                ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
            }
            else if(reportPage.equals(this.getString(R.string.title_bottle))) {
                checkFragment = new BottleReportFragment();
                this.addFragment(checkFragment, false);
                ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_check);
            }
            else if(!reportPage.equals(this.getString(R.string.temperature_checks))) {
                // The event details extra becomes the attendance date argument; it is null when
                // the intent lacks it.
                String attendanceDate = this.getIntent().getStringExtra("intent_event_details");
                AttendancesFragment fragment = new AttendancesFragment();
                Bundle arguments = new Bundle();
                arguments.putString("attendance_date", attendanceDate);
                fragment.setArguments(arguments);
                this.addFragment(fragment, false);
                ImageButton attendanceFilterButton = (ImageButton)this.findCachedView(filterButtonId);
                // Attendance is the only page that brings back the filter button, now with the
                // change icon; its click opens the room change dialog wired in setupViews.
                attendanceFilterButton.setVisibility(View.VISIBLE);
                ((ImageButton)this.findCachedView(filterButtonId)).setImageResource(R.drawable.ic_action_change);
                ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_tab_calendar);
            }
            else {
                listFragment = new TemperatureReportFragment();
                this.addFragment(listFragment, false);
                ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
            }
        }
        else {
            checkFragment = new DailyInfoFragment();
            this.addFragment(checkFragment, false);
            ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_check);
        }

        ImageButton rightButton = (ImageButton)this.findCachedView(ViewIds.toolbar_btn_right);
        // This reveals the right button that setupToolbar left invisible, for every
        // page.
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSettings(List<Integer> items) {
        // Loading is shown only if the presenter has a view attached. The rooms request then goes
        // out for the session's centre and user either way.
        ReportPresenter presenter = this.getPresenter();
        BaseView view = presenter.view;
        if(view != null) {
            view.showLoading();
        }
        ReportResultCallback resultCallback = new ReportResultCallback(presenter);
        new ApiClient().service.getRooms("YOUR_APP_ID", UserSession.getCentreId(), UserSession.getUserId())
                .enqueue(new ApiCallback(this, resultCallback));
    }
}
