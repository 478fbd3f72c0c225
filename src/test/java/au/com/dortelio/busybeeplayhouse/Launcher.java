/*
 * Boots the app in Robolectric against a server run by AppRule, prints the visible text and can
 * render the window to a PNG. main() runs launch() through JUnitCore, so the runner builds the
 * Android environment even from a plain java command.
 */
package au.com.dortelio.busybeeplayhouse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric with the server stand-in running (not a test: the name does not
 * match *Test). It prints what the screen shows and saves a screenshot.
 *   -Dlaunch.png=path/to/out.png   (optional)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        AppRule app = new AppRule();
        app.startServer();
        // The server must be running before launch(), and it is stopped in finally even when the
        // launch or the file write throws.
        try {
            Activity activity = app.launch();
            View root = activity.getWindow().getDecorView();
            System.out.println("LAUNCHED " + activity.getClass().getName());
            print(root, "  ");
            String png = System.getProperty("launch.png");
            if (png != null && !png.isEmpty()) {
                // The bitmap takes the laid-out decor view's size, and createBitmap throws if
                // either side is zero.
                Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bmp));
                // Made absolute so getParentFile() is not null for a bare file name such as
                // out.png.
                File out = new File(png).getAbsoluteFile();
                out.getParentFile().mkdirs();
                try (FileOutputStream os = new FileOutputStream(out)) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                System.out.println("WROTE " + out);
            }
        } finally {
            app.stopServer();
        }
    }

    private static void print(View view, String indent) {
        // A hidden view's whole subtree is skipped, not just the view itself.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, and one with no hint prints [null].
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The indent is passed on unchanged, so the output is one flat list in layout order.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }

    /** Entry point for `java -cp <test classpath> ...Launcher` (exec-maven-plugin). */
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Launcher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit code is 0 only when the test passed, so a calling script can check the launch.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
