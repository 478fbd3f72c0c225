/*
 * Robolectric tests of the app shell: sign-in routing, the centre config load, the main activity's
 * tabs, popup and badge, the report listing screen and the shared base-activity behaviour. Every
 * test runs against AppRule, whose fake server records each request as a "METHOD path body" string
 * and serves data the tests can change between steps. The static helpers are shared with
 * TaskListTest through a static import. signIn, main and launch create activities, and shown idles
 * the main looper before each fragment lookup. started pops the next intent an activity fired and
 * reduces it to a short name, so most checks compare that name or the fragment class in a
 * container.
 */
package au.com.dortelio.busybeeplayhouse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppPrefs;
import app.config.CentreConfig;
import app.config.UserSession;
import app.home.HomeFragment;
import app.selecttask.SelectTaskFragment;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.menu.MenuFragment;
import au.com.dortelio.ui.report.listing.ReportListingActivity;
import lib.app.core.ui.calendar.CalendarFragment;
import lib.app.core.ui.clock.ClockFragment;
import lib.app.core.ui.settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Resolves a string resource through the test application, so assertions match the app's own
     * text.
     */
    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Each fixture account's password is its role name followed by "123", and its address is the
     * role name at the example domain.
     */
    static FragmentActivity signIn(AppRule app, String who) {
        return (FragmentActivity) app.signIn(who + "@example.com", who + "123");
    }

    static Fragment shown(Activity a, int id) {
        // Idling first lets pending fragment transactions commit before the container is looked
        // up.
        AppRule.idle();
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(id);
    }

    /** The simple class name (or the action's last word) of the next screen {@code a} started. */
    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // An implicit intent has no component, so its action is used instead. For a view intent
        // this yields "VIEW" after the last dot.
        String name = next == null ? "" : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
        // With no started intent the result is null. Otherwise the text after the last dot is
        // kept, e.g. the class name "ReportListingActivity".
        return next == null ? null : name.substring(name.lastIndexOf('.') + 1);
    }

    static MainActivity main(Intent extras) {
        // setClass is applied to the caller's intent, so its extras reach MainActivity. setup()
        // runs it through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    static boolean drawerOpen(Activity a) {
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Fifty 20 ms steps give the drawer one simulated second to finish sliding.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll(); // no frames are drawn here, so the slide is stepped by hand
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private boolean requested(String prefix) {
        // Matches by prefix, so a request counts whatever follows the given part of its path or
        // body.
        return app.server.requests.stream().anyMatch(r -> r.startsWith(prefix));
    }

    @Test
    public void startRoutesBySession() {
        // Parents are routed to MainActivity both right after sign-in and on a later launch with
        // the session still stored.
        assertEquals(MainActivity.class, signIn(app, "parent").getClass());
        assertEquals(MainActivity.class, app.launch().getClass());
        // The session is cleared first, so the staff sign-in starts from the sign-in screen.
        UserSession.clear();
        Activity staff = signIn(app, "staff");
        assertEquals(ReportListingActivity.class, staff.getClass());
        // Staff land on the report listing, flagged as coming from login.
        assertTrue(staff.getIntent().getBooleanExtra("intent_select_task_from_login", false));
        assertEquals(ReportListingActivity.class, app.launch().getClass());
    }

    @Test
    public void signInRefusesEmptyAndWrongThenStoresSession() {
        Activity auth = app.launch();
        TextView email = auth.findViewById(R.id.auth_edt_email), password = auth.findViewById(R.id.auth_edt_password);
        View button = auth.findViewById(R.id.auth_btn_sign_in);
        // Empty fields are checked locally, e-mail before password, before any request is sent.
        button.performClick();
        assertEquals(str(R.string.msg_enter_email), ShadowToast.getTextOfLatestToast());
        email.setText("admin@example.com");
        button.performClick();
        assertEquals(str(R.string.msg_enter_password), ShadowToast.getTextOfLatestToast());
        password.setText("wrong");
        button.performClick();
        // The wrong-password message comes back from the server asynchronously, and no screen is
        // started.
        AppRule.waitFor(() -> "The e-mail or password is not correct".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(auth));
        password.setText("admin123");
        button.performClick();
        AppRule.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals("ReportListingActivity", started(auth));
        assertTrue(requested("POST users/login {\"user\":{\"Email\":\"admin@example.com\""));
        List<String> session = new ArrayList<>();
        // Nine session keys, each stored under "pref_" plus the key. The expected list follows the
        // same order, so the admin account has user type "staff" and staff type "admin".
        for (String k : "token user_id staff_id username first_name surname user_type staff_type centre_id".split(" "))
            session.add(AppPrefs.INSTANCE.getString("pref_" + k, ""));
        assertEquals(Arrays.asList("tok-admin", "u2", "s1", "Ada Admin", "Ada", "Admin", "staff", "admin", "c1"), session);
    }

    @Test
    public void centreConfigSavesFlagsAndEmptyLoadSignsOut() {
        signIn(app, "staff");
        // The config loads asynchronously after sign-in; the bottle flag turning on marks that it
        // has been saved.
        AppRule.waitFor(CentreConfig::isBottleFeatureEnabled);
        assertTrue(requested("GET config/get/"));
        assertTrue(CentreConfig.isFormBuilderEnabled() && CentreConfig.isDailyDiaryEnabled() && CentreConfig.isCurriculumProgramEnabled());
        assertTrue(CentreConfig.isExcursionEnabled() && !CentreConfig.isStrictCentreCheckin());
        assertTrue(AppPrefs.INSTANCE.getBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", false) && AppPrefs.INSTANCE.getBoolean("PREF_CONFIG_FEATURE_ROSTERING", false));
        assertEquals("Busy Bee Playhouse", AppPrefs.INSTANCE.getString("pref_centre_name", ""));

        // With the config removed from the fake server, the next launch gets an empty load.
        // Confirming the failure dialog signs the user out: the token and the saved flags are
        // cleared, the sign-in screen opens and the listing finishes.
        app.server.data.remove("config");
        Activity listing = app.launch();
        AppRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.msg_config_load_fails), shadowOf(alert).getMessage());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.idle();
        assertEquals("AuthActivity", started(listing));
        assertTrue(listing.isFinishing());
        assertEquals("", UserSession.getToken());
        assertFalse(CentreConfig.isBottleFeatureEnabled());
    }

    @Test
    public void mainShellTabsPopupBadgeAndEvents() {
        MainActivity main = (MainActivity) signIn(app, "parent");
        assertTrue(shown(main, R.id.activity_container) instanceof HomeFragment);
        AppRule.waitFor(() -> requested("GET events/categories/5c1d72c4f0487413ec1986ac/c1/u1/50/0"));
        // A parent on a phone has no menu fragment.
        assertNull(shown(main, R.id.main_fm_menu));
        int[] tabs = {R.id.main_bottom_btn_calendar, R.id.main_bottom_btn_clock, R.id.main_bottom_btn_setting, R.id.main_bottom_btn_home};
        Class<?>[] screens = {CalendarFragment.class, ClockFragment.class, SettingsFragment.class, HomeFragment.class};
        // Each tab replaces the container's fragment with its screen, ending back on Home.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(screens[i], shown(main, R.id.activity_container).getClass());
        }
        Fragment home = shown(main, R.id.activity_container);
        // Pressing the tab that is already shown keeps the same fragment instance.
        main.findViewById(R.id.main_bottom_btn_home).performClick();
        assertSame(home, shown(main, R.id.activity_container));

        // Parents get no left toolbar button on Home.
        assertEquals(View.GONE, home.requireView().findViewById(R.id.toolbar_btn_left).getVisibility());
        // The flag is set before the centre button is pressed, and the popup's third entry then
        // reads the not-attending label.
        AppPrefs.INSTANCE.putBoolean("PREF_CONFIG_MISS_ATTENDANCE", true);
        ViewGroup popup = main.findViewById(R.id.main_rl_popup);
        // Dismissing the prompt means that, when no new dialog appears, the latest dialog is not
        // showing.
        ShadowAlertDialog.getLatestAlertDialog().dismiss(); // the update prompt
        // Limit 9 equals the parent's 9 posts, so creating a post is refused with the over-limit
        // dialog. Limit 20 lets the upload screen start. In that round the message check still
        // reads the first round's dialog, which stays the latest one.
        for (int limit : new int[]{9, 20}) { // the parent has 9 posts
            app.server.data.addProperty("postLimit", limit);
            main.findViewById(R.id.main_bottom_btn_center).performClick();
            assertEquals(Arrays.asList("", str(R.string.main_popup_create_post), str(R.string.main_popup_not_attending)), popupLabels(popup));
            // Child 2 is the create-post entry, because popupLabels starts at child 1.
            popup.getChildAt(2).findViewById(R.id.main_popup_imv).performClick();
            assertEquals(View.GONE, popup.getVisibility());
            AppRule.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals(limit == 9, ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals(str(R.string.post_over_limit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        // The intent left after the loop is the one fired in the limit-20 round.
        assertEquals("UploadActivity", started(main));
        main.findViewById(R.id.main_bottom_btn_center).performClick();
        // Tapping child 1, the entry whose label is hidden, also closes the popup.
        popup.getChildAt(1).findViewById(R.id.main_popup_imv).performClick();
        assertEquals(View.GONE, popup.getVisibility());

        TextView badge = main.findViewById(R.id.main_bottom_tv_unread_notification);
        for (int unread : new int[]{3, 0}) {
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("intent_update_unread_notification").putExtra("intent_unread_notification", unread));
            AppRule.idle();
            // A count of 3 shows the badge and 0 hides it. The text is left at "3", as the final
            // check shows.
            assertEquals(unread == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
        }
        assertEquals("3", badge.getText().toString());
    }

    private static List<String> popupLabels(ViewGroup popup) {
        // Only called while the popup is open, and it asserts that.
        assertEquals(View.VISIBLE, popup.getVisibility());
        List<String> labels = new ArrayList<>();
        // Child 0 is skipped. An entry whose label is not visible is recorded as "".
        for (int i = 1; i < popup.getChildCount(); i++) {
            TextView label = popup.getChildAt(i).findViewById(R.id.main_popup_tv);
            labels.add(label.getVisibility() == View.VISIBLE ? label.getText().toString() : "");
        }
        return labels;
    }

    @Test
    public void mainShellScreensForExtrasStaffMenuPromptAndNoToken() {
        signIn(app, "admin");
        // Waiting for config version "2" to be stored makes MainActivity raise the update prompt.
        AppRule.waitFor(() -> AppPrefs.INSTANCE.getString("PREF_CONFIG_APP_VER", "").equals("2"));
        // Screen extra 1 opens Settings; 2 opens the calendar further down.
        MainActivity main = main(new Intent().putExtra("intent_main_screen", 1));
        assertTrue(shown(main, R.id.activity_container) instanceof SettingsFragment);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.msg_update_prompt), shadowOf(prompt).getMessage());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.idle();
        assertEquals("VIEW", started(main));
        // Unlike a parent, an admin gets the menu fragment, and the popup's third entry reads the
        // not-tagged label.
        assertTrue(shown(main, R.id.main_fm_menu) instanceof MenuFragment);
        main.findViewById(R.id.main_bottom_btn_center).performClick();
        assertEquals(Arrays.asList("", str(R.string.main_popup_create_post), str(R.string.not_tagged)), popupLabels(main.findViewById(R.id.main_rl_popup)));

        main = main(new Intent().putExtra("intent_main_screen", 2));
        assertTrue(shown(main, R.id.activity_container) instanceof CalendarFragment);
        // A second MainActivity raises no new prompt, so the latest dialog is still the first one.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shown(main(new Intent().putExtra("intent_child_details", "st1")), R.id.activity_container) instanceof ChildDetailFragment);
        // With or without the from-login flag, the left toolbar button opens the drawer on a
        // phone.
        for (Intent start : new Intent[]{new Intent().putExtra("intent_select_task_from_login", true), new Intent()}) {
            main = main(start);
            shown(main, R.id.activity_container).requireView().findViewById(R.id.toolbar_btn_left).performClick();
            assertTrue(drawerOpen(main));
        }
        // Under the sw600dp qualifier the left button shows the menu pane instead of using the
        // drawer.
        RuntimeEnvironment.setQualifiers("+sw600dp");
        ActivityController<MainActivity> tablet = Robolectric.buildActivity(MainActivity.class).setup();
        tablet.recreate();
        shown(tablet.get(), R.id.activity_container).requireView().findViewById(R.id.toolbar_btn_left).performClick();
        assertEquals(View.VISIBLE, tablet.get().findViewById(R.id.main_fm_menu).getVisibility());

        // With no stored token, MainActivity sends the user to sign in and finishes.
        UserSession.clear();
        main = main(new Intent());
        assertEquals("AuthActivity", started(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void reportListingForStaffAndParents() {
        FragmentActivity listing = signIn(app, "staff");
        AppRule.waitFor(() -> shown(listing, R.id.activity_container) instanceof SelectTaskFragment);
        assertTrue(shown(listing, R.id.menu_container) instanceof MenuFragment);
        // Back from the listing goes to MainActivity, and it still does after the activity is
        // recreated.
        listing.onBackPressed();
        assertEquals("MainActivity", started(listing));
        ActivityController<ReportListingActivity> again = Robolectric.buildActivity(ReportListingActivity.class, listing.getIntent()).setup();
        again.recreate();
        again.get().onBackPressed();
        assertEquals("MainActivity", started(again.get()));
        UserSession.clear();
        signIn(app, "parent");
        // A parent who opens the listing is sent straight to MainActivity.
        assertEquals("MainActivity", started(Robolectric.buildActivity(ReportListingActivity.class).setup().get()));
    }

    @Test
    public void baseActivityToolbarToastDialogFragmentsRotation() {
        Activity auth = app.launch();
        // On the sign-in screen the left toolbar button finishes the activity.
        auth.findViewById(R.id.toolbar_btn_left).performClick();
        assertTrue(auth.isFinishing());

        signIn(app, "parent");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppRule.waitFor(() -> shown(main, R.id.activity_container) != null);
        main.showToast("first");
        Toast first = ShadowToast.getLatestToast();
        // A new toast cancels the previous one, so only one is pending.
        main.showToast("second");
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("second", ShadowToast.getTextOfLatestToast());

        int dialogs = ShadowDialog.getShownDialogs().size();
        main.showProgress();
        // A second showProgress while the first is still showing adds no dialog.
        main.showProgress();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        main.dismissProgress();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Fragment home = shown(main, R.id.activity_container);
        // Adding with true hides the current fragment and keeps it on the back stack, so popping
        // shows the same instance again.
        main.addFragment(new CalendarFragment(), true);
        assertTrue(shown(main, R.id.activity_container) instanceof CalendarFragment);
        assertTrue(home.isHidden());
        main.popBackStack(false);
        assertSame(home, shown(main, R.id.activity_container));
        assertFalse(home.isHidden());

        Object presenter = main.getPresenter();
        controller.recreate();
        // The presenter outlives the recreate and is bound to the new activity. With nothing left
        // on the back stack, popping finishes the activity.
        assertSame(presenter, controller.get().getPresenter());
        assertSame(controller.get(), controller.get().getPresenter().view);
        controller.get().popBackStack(false);
        assertTrue(controller.get().isFinishing());
    }
}
