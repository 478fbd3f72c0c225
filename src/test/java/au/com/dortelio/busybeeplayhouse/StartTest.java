package au.com.dortelio.busybeeplayhouse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import au.com.dortelio.ui.AuthActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppRule app = new AppRule();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stopServer();
    }

    @Test
    public void newInstallStartsOnSignIn() {
        Activity shown = app.launch();
        assertEquals(AuthActivity.class, shown.getClass());
    }
}
