/*
 * Entry screen for choosing a staff task. setupViews reloads the shared preferences into AppPrefs
 * and sends parent or unknown users to MainActivity as a fresh task. Otherwise it records whether
 * the screen was opened from login and, on first creation, loads the centre config. When that load
 * completes it adds SelectTaskFragment and, on phone-sized screens, a MenuFragment in the menu
 * container. onBackPressed uses the login flag to choose between returning to MainActivity and
 * normal back handling, and afterSetup toggles the start drawer.
 */
package au.com.dortelio.ui.report.listing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.dortelio.busybeeplayhouse.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.menu.MenuFragment;

import app.core.common.ViewIds;
import app.config.AppPrefs;
import app.config.CentreConfig;
import app.selecttask.SelectTaskFragment;

import java.util.HashMap;

public final class ReportListingActivity extends BaseActivity {

    /**
     * Stays false unless setupViews passes the user-type check and the intent carries
     * intent_select_task_from_login as true.
     */
    public boolean selectTaskFromLogin;
    /**
     * Raw map from view id to the view found for it; only findCachedView fills it.
     */
    public HashMap viewCache;

    @Override
    public void afterSetup() {
        int drawerLayoutId = ViewIds.drawer_layout;
        // This toggles the start-side drawer: it closes the drawer if it
        // is open and opens it otherwise.
        boolean isOpen = ((DrawerLayout)this.findCachedView(drawerLayoutId)).isDrawerOpen(Gravity.START);

        DrawerLayout layout = (DrawerLayout)this.findCachedView(drawerLayoutId);
        if(isOpen) {
            layout.closeDrawer(Gravity.START);
            return;
        }
        layout.openDrawer(Gravity.START);
    }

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
        return R.layout.activity_report_listing;
    }

    @Override
    public void onBackPressed() {
        // Set from the login flag of the intent. When true, back goes to MainActivity instead of
        // the previous screen.
        if(this.selectTaskFromLogin) {
            // Return to the main screen with the default launch options
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", "");
            // MainActivity replaces the whole existing task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // Reload the shared preferences before reading the user type
        Context context = AppPrefs.context;
        if(context != null) {
            // The store and its editor are replaced together, so the editor always belongs to the
            // current store; with no context both are cleared.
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
        // A missing store or a missing key both give an empty user type, so the check below never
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
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
            return;
        }

        this.selectTaskFromLogin = this.getIntent().getBooleanExtra("intent_select_task_from_login", false);
        // A recreated activity gets a non-null bundle and its fragments back from the
        // FragmentManager, so fragments are added here only on first creation.
        if(savedInstanceState == null) {
            CentreConfig.loadConfig(this, true, true, new CentreConfig.Callback() {
                @Override
                public void onComplete() {
                    ReportListingActivity activity = ReportListingActivity.this;
                    SelectTaskFragment fragment = SelectTaskFragment.newInstance(activity.selectTaskFromLogin);
                    activity.addFragment(fragment, false);
                    ReportListingActivity ctx = ReportListingActivity.this;
                    boolean isTablet = ctx.getResources().getBoolean(R.bool.is_tablet);
                    if(!isTablet) {
                        // Treat screens with a large diagonal (in inches) as tablets
                        DisplayMetrics metrics = new DisplayMetrics();
                        WindowManager windowManager = ctx.getWindowManager();
                        windowManager.getDefaultDisplay().getMetrics(metrics);
                        // The diagonal fallback runs only when the resource flag says not a
                        // tablet. Example: 1080 by 1920 pixels at 420 dpi on both axes gives about
                        // 2.57 by 4.57 inches and a diagonal near 5.25, below 6.9, so the screen
                        // counts as a phone and the menu is added.
                        float heightInches = metrics.heightPixels / metrics.ydpi;
                        float widthInches = metrics.widthPixels / metrics.xdpi;
                        double height = heightInches;
                        isTablet = Math.sqrt(height * height + widthInches * widthInches) >= 6.9;
                    }

                    if(!isTablet) {
                        FragmentManager fragmentManager = ReportListingActivity.this.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.add(R.id.menu_container, new MenuFragment(), "");
                        // commitAllowingStateLoss does not throw if the config callback arrives
                        // after the activity state has been saved, where commit would.
                        transaction.commitAllowingStateLoss();
                    }
                }
            });
        }
    }
}
