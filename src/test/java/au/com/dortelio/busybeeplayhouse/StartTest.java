/*
 * Robolectric check that launching with no stored session, as on a fresh install, shows the
 * sign-in activity first.
 */
package au.com.dortelio.busybeeplayhouse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import au.com.dortelio.ui.AuthActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void newInstallStartsOnSignIn() {
        Activity shown = app.launch();
        assertEquals(AuthActivity.class, shown.getClass());
    }
}
