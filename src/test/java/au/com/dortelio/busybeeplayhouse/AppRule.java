/*
 * JUnit rule for the Robolectric tests. Before each test it starts StubServer on the port named by
 * the api_base_url string, so the app's own HTTP calls reach it, and it stops the server
 * afterwards. launch builds the splash activity, and follow keeps building whatever activity the
 * current one started, idling the main looper between hops. signIn drives the real sign-in form.
 * waitFor repeatedly idles the looper and polls a condition until it holds or ten seconds pass.
 */
package au.com.dortelio.busybeeplayhouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import androidx.fragment.app.FragmentActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import au.com.dortelio.ui.splash.SplashActivity;
import stubserver.StubServer;

/**
 * Shared by the tests (a JUnit rule: the server stand-in runs on the port the app's setting names
 * around each test), the app's start and sign-in, waiting.
 */
public final class AppRule extends ExternalResource {

    public StubServer server;

    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the port of the base URL is used; getPort returns -1 when the URL names no explicit
        // port.
        int port = Uri.parse(app.getString(R.string.api_base_url)).getPort();
        server = new StubServer().start(port);
    }

    public void stopServer() {
        // Tests may stop the server mid-test, for example to force a connection error, and after
        // calls this again at the end; server is still null if startServer threw before assigning
        // it.
        if (server != null) server.stop();
    }

    @Override
    protected void before() throws Exception {
        startServer();
    }

    @Override
    protected void after() {
        stopServer();
    }

    /** Starts the launcher activity and follows the activities it starts; returns the one in front. */
    public Activity launch() {
        return follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Follows the activities that {@code from} (and those after it) start, until none is started. */
    public Activity follow(Activity from) {
        Activity current = from;
        // At most five hops are followed, so a screen that keeps starting others cannot stall the
        // test; the last one built is returned.
        for (int i = 0; i < 5; i++) {
            // Idling first lets the current activity run the posted work that starts the next
            // screen.
            idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            // Falls back to the application's shadow when the activity's shadow recorded no
            // started intent.
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent with no component, such as an implicit view intent, names no class to
            // build, so following stops there.
            if (next == null || next.getComponent() == null) break;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The new activity is built from the intent that started it, so its extras reach
                // it; setup takes it through create, start, resume and visible.
                current = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return current;
    }

    /** Signs in through the app's own sign-in screen against the stand-in; returns the screen it routes to. */
    public Activity signIn(String email, String password) {
        Activity auth = launch();
        ((TextView) auth.findViewById(R.id.auth_edt_email)).setText(email);
        ((TextView) auth.findViewById(R.id.auth_edt_password)).setText(password);
        auth.findViewById(R.id.auth_btn_sign_in).performClick();
        // peek leaves the intent queued, so follow can still take it with getNextStartedActivity.
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        FragmentActivity start = (FragmentActivity) follow(auth);
        // the start screen adds its first page once the centre config has loaded
        waitFor(() -> start.getSupportFragmentManager().findFragmentById(R.id.activity_container) != null);
        return start;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is checked only after the condition fails, so a condition that becomes true
        // in the last round still passes.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                // The 20 ms sleep gives background threads time to post their results before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
