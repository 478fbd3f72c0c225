/*
 * Robolectric tests of the staff task list shown in the listing's container. The list is filled
 * from the fake server's staff data and centre config. tasks() waits until that fragment exists
 * and its adapter is set. rows() reads the entity names from the adapter, and tap() lays the list
 * out by hand and sends a touch to one row's child view. The tests check which rows each role and
 * config yields, which screen and extras each row and history icon opens, the options popup, and
 * the left button's drawer or finish behaviour.
 */
package au.com.dortelio.busybeeplayhouse;

import static au.com.dortelio.busybeeplayhouse.ShellTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config.UserSession;
import app.selecttask.SelectTaskFragment;
import app.selecttask.SettingsAdapter;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;
import lib.app.core.ui.calendar.CalendarFragment;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    @Rule
    public final AppRule app = new AppRule();

    private static SelectTaskFragment tasks(FragmentActivity a) {
        // The adapter is set only after the staff request returns, so the fragment appearing alone
        // is not enough.
        AppRule.waitFor(() -> {
            Fragment f = shown(a, R.id.activity_container);
            return f instanceof SelectTaskFragment && list((SelectTaskFragment) f).getAdapter() != null;
        });
        return (SelectTaskFragment) shown(a, R.id.activity_container);
    }

    private static RecyclerView list(SelectTaskFragment f) {
        return f.requireView().findViewById(R.id.select_task_recycler_view);
    }

    private static List<String> rows(SelectTaskFragment f) {
        List<String> rows = new ArrayList<>();
        // Rows come from the adapter's items, not the views, so rows scrolled out of sight are
        // counted too.
        for (Object o : ((SettingsAdapter) list(f).getAdapter()).getItems()) rows.add(((SettingEntity) o).getName());
        return rows;
    }

    @Test
    public void rowsFollowRoleStatusAndFlags() {
        List<String> admin = rows(tasks(signIn(app, "admin")));
        // The staff request path carries the centre, staff id, user id and token from the stored
        // session.
        assertTrue(app.server.requests.contains("GET staff/get/c1/s1/u2/tok-admin"));
        assertEquals(str(R.string.staff_time_sheets), admin.get(0));
        // Rows that should disappear when their config flag is off, the role changes or a strict
        // feature is added.
        int[] gated = {R.string.centre_check_in, R.string.staff_check_in, R.string.title_attendance, R.string.title_bottle,
                R.string.nappy_changes, R.string.sunscreen_application, R.string.curriculum_program, R.string.forms, R.string.swap_shop};
        for (int id : gated) assertTrue(str(id), admin.contains(str(id)));

        UserSession.clear();
        // The fake server's config is changed before the next sign-in, so the staff account loads
        // it with these features off, an empty app package and the strict centre check-in feature
        // added.
        JsonObject config = app.server.data.getAsJsonObject("config");
        for (String flag : new String[]{"showAttendances", "bottlesFeature", "nappyChanges", "sunscreenFeature", "curriculumProgramming", "swapshop"})
            config.addProperty(flag, false);
        config.addProperty("appPackage", "");
        config.getAsJsonArray("features").add(JsonParser.parseString("{sku:strictcentrecheckin}"));
        List<String> staff = rows(tasks(signIn(app, "staff")));
        // on a phone centre check-in stays; time sheets and (status signout) staff check-in go
        assertEquals(admin.size() - gated.length, staff.size());
        assertTrue(staff.contains(str(R.string.centre_check_in)));
        assertFalse(staff.contains(str(R.string.staff_time_sheets)));
        // MainActivity started with the from-login flag shows the same rows.
        assertEquals(staff, rows(tasks(main(new Intent().putExtra("intent_select_task_from_login", true)))));
    }

    /** A finger on the row's child view (label or icon), as a user taps it. */
    private static void tap(RecyclerView list, int position, int childId) {
        // No frames are drawn here, so the list is measured and laid out by hand after scrolling.
        // That makes the row's view holder exist and gives its children their positions.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View row = list.findViewHolderForAdapterPosition(position).itemView, child = row.findViewById(childId);
        // The touch lands on the centre of the child's bounds.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down followed 10 ms later by an up at the same point counts as a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        AppRule.idle();
    }

    @Test
    public void rowsOpenTheirScreens() {
        FragmentActivity a = signIn(app, "admin");
        SelectTaskFragment f = tasks(a);
        List<String> rows = rows(f);
        String report = "ReportActivity", attendance = "AttendanceModeActivity";
        // Pairs of label and expected screen. Null means no screen is started. The shared report
        // and attendance strings mark rows whose extras are checked below.
        Object[] screens = {
                R.string.staff_message_board, "MessageListActivity", R.string.view_centre_roster, "RosterActivity",
                R.string.staff_reflections, "StaffReflectionsActivity", R.string.injury_reports, "InjuryReportActivity",
                R.string.schooling_online, "SchoolingOnlineActivity", R.string.book_library, "LibraryActivity",
                R.string.swap_shop, "MarketListingActivity", R.string.staff_document, "DocumentActivity",
                R.string.centre_check_in, attendance, R.string.staff_check_in, attendance,
                R.string.daily_info, report, R.string.title_bottle, report, R.string.title_attendance, report,
                R.string.nappy_changes, report, R.string.sleep_check, report, R.string.temperature_checks, report,
                R.string.sunscreen_application, report, R.string.staff_time_sheets, null, R.string.trello_board, null,
                R.string.title_allergies, null, R.string.forms, null};
        for (int i = 0; i < screens.length; i += 2) {
            String name = str((Integer) screens[i]);
            tap(list(f), rows.indexOf(name), R.id.item_listing_lb);
            Intent opened = shadowOf(a).peekNextStartedActivity();
            assertEquals(name, screens[i + 1], started(a));
            // Compared by identity, which holds because the array reuses the same local strings.
            if (screens[i + 1] == report) assertEquals(name, opened.getStringExtra("intent_report_page"));
            if (screens[i + 1] == attendance)
                assertEquals(name.equals(str(R.string.centre_check_in)) ? 3 : 2, opened.getIntExtra("intent_attendance_mode", 0));
            // The first row, the message board, passes an empty program detail.
            if (i == 0) assertEquals("", opened.getStringExtra("intent_program_detail"));
        }
        Object[] history = {R.string.nappy_changes, "NappyDetailActivity", R.string.sleep_check, "CalvoTorDetailsActivity",
                R.string.temperature_checks, "TemperatureDetailActivity", R.string.sunscreen_application, "SunscreenDetailActivity"};
        for (int i = 0; i < history.length; i += 2) {
            // The row's second icon opens a history screen instead of the row's own screen.
            tap(list(f), rows.indexOf(str((Integer) history[i])), R.id.item_listing_imv_2);
            assertEquals(history[i + 1], started(a));
        }
    }

    @Test
    public void optionsPopupOpensScreensAndCloses() {
        FragmentActivity a = signIn(app, "admin");
        SelectTaskFragment f = tasks(a);
        f.requireView().findViewById(R.id.toolbar_btn_right).performClick();
        int[] labels = {R.string.administrator_portal, R.string.early_years_news, R.string.my_document, R.string.my_employee_details, R.string.my_stats};
        String[] screens = {"VIEW", "StaffNewsActivity", "DocumentActivity", "EmployeeDetailsActivity", "MyStatsActivity"};
        for (int i = 0; i < labels.length; i++) {
            // An item click closes the popup, so it is shown again for every item after the first
            // one, which the toolbar opened.
            if (i > 0) f.mOptionPopup.show();
            assertEquals(str(labels[i]), ((SettingEntity) f.mOptionPopup.getListView().getAdapter().getItem(i)).getName());
            f.mOptionPopup.performItemClick(i);
            AppRule.idle();
            assertEquals(screens[i], started(a));
            assertFalse(f.mOptionPopup.isShowing());
        }
    }

    @Test
    public void fromLoginMenuAndHiddenWhenCovered() {
        ReportListingActivity a = (ReportListingActivity) signIn(app, "admin");
        SelectTaskFragment f = tasks(a);
        f.requireView().findViewById(R.id.toolbar_btn_left).performClick();
        assertTrue(drawerOpen(a));
        f.requireView().findViewById(R.id.toolbar_btn_right).performClick();
        assertTrue(f.mOptionPopup.isShowing());
        // Covering the task list with another fragment hides it and dismisses its popup.
        a.addFragment(new CalendarFragment(), true);
        AppRule.idle();
        assertTrue(f.isHidden());
        assertFalse(f.mOptionPopup.isShowing());

        // Built without the from-login extra, the listing's left button finishes the activity
        // instead of opening the drawer.
        ReportListingActivity notFromLogin = Robolectric.buildActivity(ReportListingActivity.class).setup().get();
        tasks(notFromLogin).requireView().findViewById(R.id.toolbar_btn_left).performClick();
        assertTrue(notFromLogin.isFinishing());
    }
}
