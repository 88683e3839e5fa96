/*
 * Reads the activity, extension, function and args system properties and plays the host: it sets
 * up the named activity, creates the extension by reflection, and runs it through start, call and
 * finishTasks. It then prints the return value, each started intent and the latest toast.
 * ExtensionsTest reuses these three helpers, so the order kept in start (initialize,
 * createContext, then setActivity) is the order every extension sees.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.FutureTask;

/**
 * Plays the Adobe AIR runtime's part under Robolectric (see the README for its command): starts an
 * activity, loads an extension by its initializer class, calls one function and prints what came
 * of it.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

    @Test
    public void run() throws Exception {
        String activityName = System.getProperty("activity", "com.valvovo.whatsapp.MainActivity");
        // setup() takes the activity through create, start and resume; a class that is not an
        // Activity fails asSubclass with ClassCastException.
        Activity activity = Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class)).setup().get();
        String extensionName = System.getProperty("extension");
        if (extensionName == null) {
            System.out.println(activityName + " is showing");
            return;
        }
        FREExtension extension = (FREExtension) Class.forName(extensionName).getDeclaredConstructor().newInstance();
        FREContext context = start(extension, activity);
        String args = System.getProperty("args", "");
        // The empty check matters because splitting an empty string yields one empty argument;
        // "a,b" gives two arguments.
        FREObject result = call(context, System.getProperty("function"), args.isEmpty() ? new String[0] : args.split(","));
        // Runs before intents and toasts are read, since background work may only post them later.
        finishTasks();
        System.out.println("returned: " + (result == null ? null : result.getAsBool()));
        // Each getNextStartedActivity call removes one intent, so the loop prints them all in
        // start order and ends on null.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + describe(intent));
            Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (chosen != null) {
                System.out.println("  chooser for: " + describe(chosen));
            }
        }
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
        context.dispose();
        extension.dispose();
    }

    /** Initializes the extension and hands its new context the activity, as the runtime does. */
    static FREContext start(FREExtension extension, Activity activity) {
        extension.initialize();
        FREContext context = extension.createContext("");
        context.setActivity(activity);
        return context;
    }

    /** Calls a function of the context by name with each argument as a string FREObject. */
    static FREObject call(FREContext context, String function, String... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = FREObject.newObject(args[i]);
        }
        // An unknown function name makes get return null and this line throw NullPointerException.
        return context.getFunctions().get(function).call(context, objects);
    }

    /** Waits for the background tasks started so far, then runs what they posted to the main looper. */
    static void finishTasks() throws Exception {
        // The serial executor runs tasks one at a time in submission order, so this no-op finishes
        // only after every task queued before it, and get blocks until then.
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get();
        // Work those tasks posted to the main thread, such as onPostExecute callbacks, runs now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String describe(Intent intent) {
        return intent.getAction() + ", type " + intent.getType() + ", package " + intent.getPackage()
                + ", extras " + intent.getExtras();
    }
}
