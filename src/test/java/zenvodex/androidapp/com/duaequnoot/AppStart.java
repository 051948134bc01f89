/*
 * Walks the app's screens in the order they start one another, beginning from the manifest's
 * launcher intent. For each screen it builds the activity with that intent, prints its class,
 * title and every text on it, then advances the main looper six seconds so timed transitions fire.
 * The activity that screen started becomes the next one, until a screen starts nothing.
 */
package zenvodex.androidapp.com.duaequnoot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric from the manifest's launcher activity, lets the splash's time
 * pass, follows each activity that is started and prints what each screen shows.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // The component named in the intent must be an Activity subclass, or asSubclass throws
            // and the walk stops.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("== " + screen.getSimpleName() + " (" + activity.getTitle() + ")");
            print(activity.findViewById(android.R.id.content));
            // Six seconds lets the splash screen's timed switch to the main screen run;
            // getNextStartedActivity then returns null for a screen that started nothing, which
            // ends the loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    static void print(View view) {
        // ListView is checked before ViewGroup because it is one, and its children are only the
        // rows laid out; building every row from the adapter prints entries that are off screen
        // too.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int row = 0; row < list.getCount(); row++) {
                print(list.getAdapter().getView(row, null, list));
            }
        } else if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) {
                print(((ViewGroup) view).getChildAt(child));
            }
        }
    }
}
