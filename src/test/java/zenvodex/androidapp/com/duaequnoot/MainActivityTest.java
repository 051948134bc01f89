/*
 * Checks that MainActivity's four buttons start the right screen. The three list buttons must each
 * start ListViewContent with their own intent_type, and the fab must start MusicPlayer with
 * message_key_fab set to 1.
 */
package zenvodex.androidapp.com.duaequnoot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a freshly resumed MainActivity.
     */
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Clicks the button and asserts the class of the activity it started.
     */
    Intent click(int button, Class<?> opened) {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void opensEachListAndResumesTheLastEntry() {
        assertEquals("recitations", click(R.id.recitations, ListViewContent.class).getStringExtra("intent_type"));
        assertEquals("lectures", click(R.id.lectures, ListViewContent.class).getStringExtra("intent_type"));
        assertEquals("nav_ahadith", click(R.id.nav_ahadith, ListViewContent.class).getStringExtra("intent_type"));
        // The default of 0 makes a missing extra fail.
        assertEquals(1, click(R.id.fab, MusicPlayer.class).getIntExtra("zenvodex.androidapp.com.duaequnoot.message_key_fab", 0));
    }
}
