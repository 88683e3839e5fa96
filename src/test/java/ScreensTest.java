/*
 * Checks two small parts of the program under Robolectric: that GetVersionCode prints nothing but
 * the version line, and that each MainActivity, once set up, shows an action bar above a content
 * view holding one FrameLayout.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import air.com.edno.EdnoCommForTeachers.GetVersionCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void versionPrinterPrintsOnlyTheVersion() {
        // System.out is swapped for a buffer and restored in finally, so a throwing main does not
        // leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            GetVersionCode.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Exactly one version string followed by one platform line separator must be printed.
        assertEquals("2.9.0" + System.lineSeparator(), printed.toString());
    }

    @Test
    public void whatsAppTestScreenShowsItsLayoutUnderAnActionBar() {
        assertShowsActivityMain(com.valvovo.whatsapp.MainActivity.class);
    }

    @Test
    public void fullscreenTestScreenShowsItsLayoutUnderAnActionBar() {
        assertShowsActivityMain(com.valvovo.fullscreen.MainActivity.class);
    }

    private static void assertShowsActivityMain(Class<? extends AppCompatActivity> screen) {
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
        assertTrue(activity.getSupportActionBar().isShowing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Exactly one child under android.R.id.content means only the activity's own content view
        // was added there.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }
}
