/*
 * Handles the staff API response. The first user in the body, or null, goes to the presenter's
 * view; when populateSettings is set, the callback also builds the ordered menu of setting entries
 * and hands it over before dismissing progress. Which entries appear depends on the stored staff
 * type, a tablet check, shared-preference feature flags, CentreConfig switches and the user's
 * status. The shared static AppPrefs preferences and editor are reloaded here, so later reads
 * anywhere see the reset state.
 */
package app.selecttask;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import au.com.dortelio.busybeeplayhouse.R;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;

import app.config.ApiCallback;
import app.config.AppPrefs;
import app.config.CentreConfig;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public final class StaffSettingsCallback extends ApiCallback {
    /**
     * Its view field is read fresh and null-checked before each call.
     */
    public final SettingsPresenter presenter;
    /**
     * When false, only onUserLoaded runs: no list is built and progress is not dismissed here.
     */
    public final boolean populateSettings;
    /**
     * Supplies the strings and, when it is a BaseActivity, the window metrics for the size check.
     */
    public final Context context;

    @Override
    public void onResponse(Call call, Response response) {
        List body = (List)response.body();
        // A null or empty body yields a null user, which is still passed to the view.
        UserEntity user = body != null && !body.isEmpty() ? (UserEntity)body.get(0) : null;
        SettingsView settingsView = this.presenter.view;
        if (settingsView != null) {
            settingsView.onUserLoaded(user);
        }

        if (this.populateSettings) {
             Context ctx = this.context;
            // Without a user the status is empty, so staff check-in below can only appear through
            // the non-strict branch.
            String staffStatus = user == null ? "" : user.getStatus();
            ArrayList items = new ArrayList();

            // Reload the shared preferences from the stored context before reading the staff type
            Context prefsContext = AppPrefs.context;
            // With no stored context, both sharedPreferences and editor are cleared and every flag
            // read below falls back. Entries that need a true flag are left out, while the two
            // centre check-in tests, which only exclude on a true flag, keep that entry.
            if (prefsContext != null) {
                String prefsName = AppPrefs.CUSTOM_SHARED_PREFERENCES;
                // A null preferences name throws UninitializedPropertyAccessException before any
                // entry is built.
                if (prefsName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                    throw null;
                }
                SharedPreferences sharedPreferences = prefsContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                AppPrefs.sharedPreferences = sharedPreferences;
                AppPrefs.editor = sharedPreferences.edit();
            } else {
                AppPrefs.editor = null;
                AppPrefs.sharedPreferences = null;
            }
            String staffType = "";
            SharedPreferences preferences = AppPrefs.sharedPreferences;
            if (preferences != null) {
                // A missing key yields the empty default, so only an exact stored admin value
                // matches below.
                String storedType = preferences.getString("pref_staff_type", "");
                if (storedType != null) {
                    staffType = storedType;
                }
            }

            String message;
            // Only an admin staff type adds time sheets, which places that entry first in the
            // list.
            if ("admin".equals(staffType)) {
                message = ctx.getString(R.string.staff_time_sheets);
                items.add(new SettingEntity(R.drawable.ic_listing_staft_time_sheet, message));
            }

            // Entries added without a condition appear whenever a list is built. Insertion order
            // here is the display order, since the adapter binds by index.
            message = ctx.getString(R.string.staff_message_board);
            items.add(new SettingEntity(R.drawable.ic_listing_msg, message));
            message = ctx.getString(R.string.staff_communication_diary);
            items.add(new SettingEntity(R.drawable.ic_listing_diary, message));
            message = ctx.getString(R.string.trello_board);
            items.add(new SettingEntity(R.drawable.ic_trello_board, message));

            boolean isTablet = ctx.getResources().getBoolean(R.bool.is_tablet);
            // A true resource flag wins. The computed size only runs on a BaseActivity, so any
            // other context with a false flag counts as not a tablet.
            if (!isTablet && ctx instanceof BaseActivity) {
                // Phones with a screen diagonal of at least 6.9 inches are treated as tablets
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = ((BaseActivity)ctx).getWindowManager();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                // Pixels over dots per inch give inches. For example, 1080/400 = 2.7 and 2400/400
                // = 6.0 give a diagonal of about 6.58, which is under 6.9, so the device stays a
                // phone.
                double screenWidth = metrics.widthPixels / metrics.xdpi;
                double screenHeight = metrics.heightPixels / metrics.ydpi;
                isTablet = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2)) >= 6.9;
            }

            // Centre check-in uses a different opt-out flag on tablets and on phones; on either, a
            // true flag hides the entry.
            if (isTablet) {
                preferences = AppPrefs.sharedPreferences;
                if (preferences == null || !preferences.getBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", false)) {
                    message = ctx.getString(R.string.centre_check_in);
                    items.add(new SettingEntity(R.drawable.ic_listing_check_in, message));
                }
            } else {
                preferences = AppPrefs.sharedPreferences;
                if (preferences == null || !preferences.getBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", false)) {
                    message = ctx.getString(R.string.centre_check_in);
                    items.add(new SettingEntity(R.drawable.ic_listing_check_in, message));
                }
            }

            // Because && binds tighter than ||, a signin status always shows staff check-in.
            // Otherwise the entry shows when strict check-in is off, or when it is on and the
            // status is centre checkin.
            if (!CentreConfig.isStrictCentreCheckin() || CentreConfig.isStrictCentreCheckin() && "centre checkin".equals(staffStatus) || "signin".equals(staffStatus)) {
                message = ctx.getString(R.string.staff_check_in);
                items.add(new SettingEntity(R.drawable.ic_listing_room, message));
            }

            message = ctx.getString(R.string.check_list);
            items.add(new SettingEntity(R.drawable.ic_listing_check_list, message));
            preferences = AppPrefs.sharedPreferences;
            // From here on, optional preference-gated entries need both loaded preferences and a
            // true flag.
            if (preferences != null && preferences.getBoolean("PREF_CONFIG_ATTENDANCE_ON_TASKS", false)) {
                message = ctx.getString(R.string.title_attendance);
                items.add(new SettingEntity(R.drawable.ic_listing_attend, R.drawable.ic_listing_report, message));
            }

            message = ctx.getString(R.string.daily_info);
            items.add(new SettingEntity(R.drawable.ic_listing_info, R.drawable.ic_listing_report, message));
            message = ctx.getString(R.string.sleep_check);
            items.add(new SettingEntity(R.drawable.ic_listing_sleep, R.drawable.ic_listing_report, message));
            // CentreConfig switches gate the bottle, curriculum and forms rows without reading the
            // preferences here.
            if (CentreConfig.isBottleFeatureEnabled()) {
                message = ctx.getString(R.string.title_bottle);
                items.add(new SettingEntity(R.drawable.ic_listing_bottle, R.drawable.ic_listing_report, R.drawable.ic_listing_bottle_receipt, message));
            }

            preferences = AppPrefs.sharedPreferences;
            if (preferences != null && preferences.getBoolean("PREF_CONFIG_NAPPY_CHANGE_FEATURE", false)) {
                message = ctx.getString(R.string.nappy_changes);
                items.add(new SettingEntity(R.drawable.ic_listing_nappy, R.drawable.ic_listing_report, message));
            }

            preferences = AppPrefs.sharedPreferences;
            if (preferences != null && preferences.getBoolean("PREF_CONFIG_SUNSCREEN_REPORT", false)) {
                message = ctx.getString(R.string.sunscreen_application);
                items.add(new SettingEntity(R.drawable.ic_listing_sunscreen, R.drawable.ic_listing_report, message));
            }

            message = ctx.getString(R.string.temperature_checks);
            items.add(new SettingEntity(R.drawable.ic_listing_thermometer, R.drawable.ic_listing_report, message));
            message = ctx.getString(R.string.title_allergies);
            items.add(new SettingEntity(R.drawable.ic_listing_dietary, message));
            if (CentreConfig.isCurriculumProgramEnabled()) {
                message = ctx.getString(R.string.curriculum_program);
                items.add(new SettingEntity(R.drawable.ic_listing_curriculum, message));
            }

            message = ctx.getString(R.string.view_centre_roster);
            items.add(new SettingEntity(R.drawable.ic_listing_roster, message));
            message = ctx.getString(R.string.view_centre_qip);
            items.add(new SettingEntity(R.drawable.ic_listing_qip, message));
            message = ctx.getString(R.string.staff_reflections);
            items.add(new SettingEntity(R.drawable.ic_listing_feedback, message));
            message = ctx.getString(R.string.staff_document);
            items.add(new SettingEntity(R.drawable.ic_staff_document, message));
            message = ctx.getString(R.string.staff_meeting_minutes);
            items.add(new SettingEntity(R.drawable.ic_listing_meeting, message));
            message = ctx.getString(R.string.evacuation_checklist);
            items.add(new SettingEntity(R.drawable.ic_listing_check_list, message));
            message = ctx.getString(R.string.injury_reports);
            items.add(new SettingEntity(R.drawable.ic_listing_incident, message));
            message = ctx.getString(R.string.hazard_maintain);
            items.add(new SettingEntity(R.drawable.ic_listing_hazard, message));
            if (CentreConfig.isFormBuilderEnabled()) {
                message = ctx.getString(R.string.forms);
                items.add(new SettingEntity(R.drawable.ic_listing_form, message));
            }

            preferences = AppPrefs.sharedPreferences;
            if (preferences != null && preferences.getBoolean("PREF_CONFIG_SWAPSHOP", false)) {
                message = ctx.getString(R.string.swap_shop);
                items.add(new SettingEntity(R.drawable.ic_listing_market, message));
            }

            message = ctx.getString(R.string.schooling_online);
            items.add(new SettingEntity(R.drawable.ic_listing_schooling, message));
            message = ctx.getString(R.string.book_library);
            items.add(new SettingEntity(R.drawable.ic_listing_library, message));
            // The view is re-read and null-checked for each call, and the list is delivered before
            // progress is dismissed.
            settingsView = this.presenter.view;
            if (settingsView != null) {
                settingsView.showSettings(items);
            }

            settingsView = this.presenter.view;
            if (settingsView != null) {
                settingsView.dismissProgress();
            }
        }

    }

    public StaffSettingsCallback(@NotNull SettingsPresenter presenter, boolean populateSettings, @NotNull Context context) {
        super();
        this.presenter = presenter;
        this.populateSettings = populateSettings;
        this.context = context;
    }
}
