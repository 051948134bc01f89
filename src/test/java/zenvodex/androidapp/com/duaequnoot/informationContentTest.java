/*
 * Checks informationContent opened from the ahadith list: it shows the ahadith entry of the tapped
 * row, its font-size buttons change the text size by touch and while held, the size carries over
 * to the next hadith opened, and home finishes the screen. open goes through ListViewContent as a
 * user does, so the screen gets the intent the list builds.
 */
package zenvodex.androidapp.com.duaequnoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class informationContentTest {

    /** Opens a hadith from the ahadith list, as a user does. */
    informationContent open(int row) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListViewContent.class).putExtra("intent_type", "nav_ahadith");
        ListViewContent list = Robolectric.buildActivity(ListViewContent.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.listview_product);
        rows.performItemClick(rows.getChildAt(row), row, row);
        return Robolectric.buildActivity(informationContent.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /**
     * The menu buttons react to touch events, so a DOWN and an UP at the current uptime and at
     * position 0,0 stand for a press.
     */
    static void touch(View button, int action) {
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    /**
     * The buttons are the action views of the options menu's items.
     */
    static void tap(informationContent screen, int item) {
        View button = shadowOf(screen).getOptionsMenu().findItem(item).getActionView();
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
    }

    @Test
    public void showsTheHadithAndKeepsItsFontSize() {
        informationContent screen = open(3);
        TextView text = screen.findViewById(R.id.contentText);
        assertEquals(screen.getResources().getStringArray(R.array.ahadith)[3], text.getText().toString());
        float size = text.getTextSize();
        tap(screen, R.id.inc_font_size);
        tap(screen, R.id.inc_font_size);
        tap(screen, R.id.dec_font_size);
        // Two increases and one decrease leave the text one pixel larger than at the start.
        assertEquals(size + 1, text.getTextSize(), 0.01);

        screen = open(49);
        text = screen.findViewById(R.id.contentText);
        assertEquals(screen.getResources().getStringArray(R.array.ahadith)[49], text.getText().toString());
        // The hadith opened next starts at that same larger size.
        assertEquals(size + 1, text.getTextSize(), 0.01);

        View decrease = shadowOf(screen).getOptionsMenu().findItem(R.id.dec_font_size).getActionView();
        // A long click on decrease keeps shrinking the text until the UP arrives 50 ms later; the
        // size must drop by more than one pixel.
        decrease.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(decrease, MotionEvent.ACTION_UP);
        float held = text.getTextSize();
        assertTrue(held < size - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // After the release another 50 ms leave the size unchanged, so the shrinking stops on UP.
        assertEquals(held, text.getTextSize(), 0.01);

        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
