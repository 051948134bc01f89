/*
 * Checks SplashScreen's timing by advancing the main looper's clock. It shows a saying taken from
 * short_ahadith and a fixed character in splashBism, does not finish on back, and starts
 * MainActivity and finishes after six seconds. The hold button pauses the countdown, and on resume
 * three seconds are left.
 */
package zenvodex.androidapp.com.duaequnoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

    /**
     * Advances the clock, then checks that MainActivity was started and the splash is finishing,
     * or that nothing was started.
     */
    void waitFor(long millis, boolean opensMain) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        if (opensMain) {
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } else {
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void showsASayingAndOpensMainAfterSixSeconds() {
        String saying = ((TextView) splash.findViewById(R.id.splashText)).getText().toString();
        assertTrue(Arrays.asList(splash.getResources().getStringArray(R.array.short_ahadith)).contains(saying));
        assertEquals("\uFDFD", ((TextView) splash.findViewById(R.id.splashBism)).getText().toString());
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // 5900 ms and then 100 ms pin the switch to 6000 ms exactly.
        waitFor(5900, false);
        waitFor(100, true);
    }

    @Test
    public void holdWaitsThirtySecondsAndResumeThree() {
        Button hold = splash.findViewById(R.id.holdButton);
        hold.performClick();
        assertEquals("Resume", hold.getText().toString());
        // While held, 29900 ms pass without a switch.
        waitFor(29900, false);
        hold.performClick();
        assertEquals("Hold", hold.getText().toString());
        // After Resume, nothing starts within 2900 ms and MainActivity starts at 3000 ms.
        waitFor(2900, false);
        waitFor(100, true);
    }
}
