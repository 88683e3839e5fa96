/*
 * Drives each extension through AirHostExample's helpers against a MainActivity and checks what
 * Android recorded: window flags, toasts, dialogs, started intents and saved files. The share test
 * serves its downloads from a local HTTP server. Every test ends by disposing the extension and
 * checking that its static context fields are null again.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.adobe.fre.FREContext;
import com.sun.net.httpserver.HttpServer;
import com.valnetra.nativeExtensions.instagram.InstagramExtension;
import com.valvovo.calendar.CalendarExtension;
import com.valvovo.fullscreen.FullscreenExtension;
import com.valvovo.whatsapp.MainActivity;
import com.valvovo.whatsapp.WhatsAppExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** Each extension as the AIR runtime loads it: see AirHostExample. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void fullscreenHidesTheBarsImmersivelyAndToasts() throws Exception {
        FullscreenExtension extension = new FullscreenExtension();
        FREContext context = AirHostExample.start(extension, activity);
        AirHostExample.call(context, "fullscreen");

        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // Masking with the same three bits checks that all of them are set while ignoring any
        // other visibility bits.
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
        assertEquals("Test", ShadowToast.getTextOfLatestToast());
        assertSame(context, FullscreenExtension.extensionContext);
        extension.dispose();
        assertNull(FullscreenExtension.extensionContext);
        assertNull(FullscreenExtension.appContext);
    }

    @Test
    public void shareSavesAnImageOrVideoAndOffersItToWhatsApp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 3 bitmap encoded as PNG; the quality argument is ignored for PNG, which is
        // lossless.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] video = "not really a video, but bytes to copy".getBytes();
        // Port 0 lets the system pick a free port, which is read back below to build base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // getPath drops the query, so /photo.png?size=4 gets the PNG; paths ending .mp4 get
            // the fake video bytes, and everything else gets the PNG.
            byte[] body = path.endsWith(".mp4") ? video : png.toByteArray();
            // Paths under /gone answer 404 but still send a body, so only the status marks the
            // failure.
            exchange.sendResponseHeaders(path.startsWith("/gone") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        WhatsAppExtension extension = new WhatsAppExtension();
        FREContext context = AirHostExample.start(extension, activity);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // A PNG download is still saved as images/temp.jpg and typed image/jpeg.
            assertShared(context, base + "/photo.png?size=4", "images/temp.jpg", "image/jpeg");
            assertShared(context, base + "/clip.mp4", "videos/temp.mp4", "video/mp4");
            for (String gone : new String[] {base + "/gone.png", base + "/gone.mp4"}) {
                // For a 404 the loader must close, the toast must show a FileNotFoundException
                // naming the URL, and no chooser may start.
                AirHostExample.call(context, "share", gone);
                AirHostExample.finishTasks();
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertEquals("java.io.FileNotFoundException: " + gone, ShadowToast.getTextOfLatestToast());
                // This relies on assertShared having already taken its chooser off the queue.
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
        // After the 404 for gone.mp4, videos/temp.mp4 still holds exactly the bytes served for
        // clip.mp4.
        assertArrayEquals(video, Files.readAllBytes(new File(activity.getFilesDir(), "videos/temp.mp4").toPath()));
        extension.dispose();
        assertNull(WhatsAppExtension.extensionContext);
        assertNull(WhatsAppExtension.appContext);
    }

    /**
     * Shares url, then checks that the loader is up before the background work runs and down after
     * it, and that a chooser wraps a WhatsApp SEND intent whose stream points at the file saved
     * under the files dir.
     */
    private void assertShared(FREContext context, String url, String saved, String type) throws Exception {
        AirHostExample.call(context, "share", url);
        assertTrue("the loader shows while it downloads", ShadowDialog.getLatestDialog().isShowing());
        AirHostExample.finishTasks();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(type, send.getType());
        assertEquals(Uri.parse("content://com.valvovo.whatsapp/" + saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(activity.getFilesDir(), saved).length() > 0);
    }

    @Test
    public void addEventOpensThePrefilledEditorOrToastsABadDate() throws Exception {
        CalendarExtension extension = new CalendarExtension();
        FREContext context = AirHostExample.start(extension, activity);
        AirHostExample.call(context, "addEvent", "2026-12-24", "2026-12-26", "Holidays");

        // The editor is started through the application, so the application's shadow records it,
        // not the activity's.
        Intent editor = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        assertEquals("vnd.android.cursor.item/event", editor.getType());
        // Each day is expected as midnight of that day in the default time zone, in milliseconds.
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 24).getTimeInMillis(), editor.getLongExtra("beginTime", 0));
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 26).getTimeInMillis(), editor.getLongExtra("endTime", 0));
        assertEquals("Holidays", editor.getStringExtra("title"));

        AirHostExample.call(context, "addEvent", "24.12.2026", "2026-12-26", "Holidays");
        // A differently formatted begin day starts nothing and toasts the parse error message
        // instead.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals("Unparseable date: \"24.12.2026\"", ShadowToast.getTextOfLatestToast());
        extension.dispose();
        assertNull(CalendarExtension.extensionContext);
        assertNull(CalendarExtension.appContext);
    }

    @Test
    public void isInstagramAvailableAsksThePackageManager() throws Exception {
        InstagramExtension extension = new InstagramExtension();
        FREContext context = AirHostExample.start(extension, activity);
        // With no package installed, the lookup fails and the function returns false.
        assertFalse(AirHostExample.call(context, "isInstagramAvailable").getAsBool());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installing a PackageInfo with that package name through the shadow package manager is
        // enough to make the lookup succeed.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        assertTrue(AirHostExample.call(context, "isInstagramAvailable").getAsBool());
        extension.dispose();
        // InstagramExtension keeps only this one static field.
        assertNull(InstagramExtension.context);
    }
}
