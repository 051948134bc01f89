/*
 * Opens ListViewContent with each intent_type and checks its title, rows and what a row tap
 * starts. open builds and resumes the activity and finds its list; tap clicks a row, checks the
 * class of the next started activity, then walks the same controller through pause, stop, restart,
 * start and resume, as a return from the opened screen does, so the next tap lands on a list in
 * front. checkPlayerList runs the same checks for both audio lists.
 */
package zenvodex.androidapp.com.duaequnoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListViewContentTest {

    ActivityController<ListViewContent> controller;
    ListView list;

    void open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListViewContent.class).putExtra("intent_type", type);
        controller = Robolectric.buildActivity(ListViewContent.class, intent).setup();
        list = controller.get().findViewById(R.id.listview_product);
    }

    /** Taps a row, checks what opens, and comes back to the list. */
    Intent tap(int row, Class<?> opened) {
        // The row index is passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        // Without bringing the activity back to resumed, later taps would act on a stopped
        // activity.
        controller.pause().stop().restart().start().resume();
        return intent;
    }

    void checkPlayerList(String type, String title, int names) {
        open(type);
        String[] expected = controller.get().getResources().getStringArray(names);
        assertEquals(title, controller.get().getActionBar().getTitle().toString());
        assertEquals(expected.length, list.getCount());
        // Row 2 is laid out in the test window, so getChildAt returns it; its text must be the
        // third name in the array.
        assertEquals(expected[2], ((TextView) list.getChildAt(2)).getText().toString());
        Intent intent = tap(2, MusicPlayer.class);
        // A toast names the tapped entry, for example "Playing " followed by the third name.
        assertEquals("Playing " + expected[2], ShadowToast.getTextOfLatestToast());
        // The player gets the tapped position under message_key and the list's type under
        // array_type; the default of -1 makes a missing extra fail.
        assertEquals(2, intent.getIntExtra("zenvodex.androidapp.com.duaequnoot.message_key", -1));
        assertEquals(type, intent.getStringExtra("array_type"));
    }

    @Test
    public void recitationsOpenThePlayer() {
        checkPlayerList("recitations", "Recitations", R.array.qirat_reciters);
    }

    @Test
    public void lecturesOpenThePlayer() {
        checkPlayerList("lectures", "Audio Lectures", R.array.audio_lecture_names);
    }

    @Test
    public void anAdShowsOnTheTapAfterTheFirstThenAfterFourMore() {
        open("lectures");
        tap(0, MusicPlayer.class);
        // interstitialAd.a() must be true once the first tap is done.
        assertTrue(controller.get().interstitialAd.a());
        assertEquals(1, tap(1, MusicPlayer.class).getIntExtra("zenvodex.androidapp.com.duaequnoot.message_key", -1));
        // After the second tap the intent still carries row 1, and clickCount is 1.
        assertEquals(1, controller.get().clickCount);
        // taps % 4 taps rows 0, 1, 2 and 3 in turn, and interstitialAd.a() must be false before
        // each, so it turns true again only after four more taps.
        for (int taps = 0; taps < 4; taps++) {
            assertFalse(controller.get().interstitialAd.a());
            tap(taps % 4, MusicPlayer.class);
        }
        assertTrue(controller.get().interstitialAd.a());
        tap(3, MusicPlayer.class);
        // The tap at that point leaves clickCount at 1 again.
        assertEquals(1, controller.get().clickCount);
    }

    @Test
    public void ahadithOpenTheirText() {
        open("nav_ahadith");
        assertEquals(50, list.getCount());
        assertEquals("Hadith 1", ((TextView) list.getChildAt(0)).getText().toString());
        // getChildAt covers only laid-out rows, so the last row is built through the adapter.
        assertEquals("Hadith 50", ((TextView) list.getAdapter().getView(49, null, list)).getText().toString());
        Intent intent = tap(3, informationContent.class);
        assertEquals("nav_ahadith", intent.getStringExtra("text_type"));
        // list_number is the row plus one: tapping row 3 sends 4, while text_type carries the
        // list's own type.
        assertEquals(4, intent.getIntExtra("list_number", 0));
    }
}
