/*
 * Robolectric tests that drive myPlayService through a Host and the MusicPlayer screen, checking
 * the service's notification, its progress broadcasts, the end of a track, headset and phone-call
 * handling, and task removal. Fields are built again for each test, so every test gets its own
 * host, service and notification shadow. Each test begins with the second recitation playing one
 * simulated second in.
 */
package zenvodex.androidapp.com.duaequnoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class myPlayServiceTest {

    Host host = new Host();
    myPlayService service = host.service.get();
    ShadowNotificationManager notifications = shadowOf(host.app.getSystemService(NotificationManager.class));
    MusicPlayer player;

    @Before
    public void playSecondRecitation() throws Exception {
        // Uses the reciter list at index 1, which the notification text is later compared against.
        host.localCopies(R.array.qirat_reciters);
        player = host.open("recitations", 1).get();
        host.run(1000);
    }

    /**
     * Scans the recorded broadcasts from newest to oldest, so later calls see fresh values; the
     * loop has no lower bound, so at least one seekprogress broadcast must have been sent already.
     */
    Intent lastProgress() {
        List<Intent> sent = shadowOf(host.app).getBroadcastIntents();
        for (int index = sent.size() - 1; ; index--) {
            if (sent.get(index).getAction().equals("exercise.com.servieplayermusic.seekprogress")) {
                return sent.get(index);
            }
        }
    }

    @Test
    public void notifiesAndReportsProgressUntilCompletion() {
        Notification notification = notifications.getNotification(myPlayService.notificationId);
        assertEquals("Dars In Progress", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(host.app.getResources().getStringArray(R.array.qirat_reciters)[1], notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(500, lastProgress().getIntExtra("counter", 0));
        assertEquals(3000, lastProgress().getIntExtra("mediamax", 0));

        // About 3500 ms have now passed in all, beyond the 3000 ms that mediamax reports, so the
        // track has completed and the service has stopped itself.
        host.run(2500);
        assertEquals(1, lastProgress().getIntExtra("song_ended", 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
        host.service.destroy();
        assertEquals(0, notifications.size());
        assertFalse(player.isPlaying);
        assertEquals(R.drawable.play, shadowOf(player.pauseButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNewStartClearsTheEndOfTheLastTrack() {
        // Sets the static end flag as if an earlier track had finished, so the test can show that
        // starting the next track clears it.
        myPlayService.songEnded = 1;
        player.findViewById(R.id.mnext).performClick();
        host.run(2000);
        // The default is 1, so a broadcast that lacks the extra fails instead of passing.
        assertEquals(0, lastProgress().getIntExtra("song_ended", 1));
        assertTrue(player.isPlaying && service.mediaPlayer.isPlaying());
    }

    @Test
    public void headsetUnplugPauses() {
        // State 1 is a plug-in, and playback must go on; state 0 is an unplug, and it must pause
        // both the service and the screen's flag.
        host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        host.run(0);
        assertTrue(service.mediaPlayer.isPlaying());
        host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        host.run(0);
        assertFalse(service.mediaPlayer.isPlaying());
        assertFalse(player.isPlaying);
    }

    @Test
    public void aCallPausesAndItsEndResumesOnlyWhatItPaused() {
        // Covers three cases: a call pauses playback and its end resumes it; a track paused by
        // hand stays paused after a call; a call that ends after the service is destroyed does not
        // start playback again.
        ShadowTelephonyManager phone = shadowOf(host.app.getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(service.mediaPlayer.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(service.mediaPlayer.isPlaying());

        player.findViewById(R.id.mpause).performClick();
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(service.mediaPlayer.isPlaying());

        player.findViewById(R.id.mnext).performClick();
        host.run(1000);
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        host.service.destroy();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        host.run(0);
        assertFalse(player.isPlaying);
    }

    @Test
    public void removingTheTaskStopsAndClearsTheNotification() {
        // Kept before removal so the released player's END state can still be checked.
        MediaPlayer media = service.mediaPlayer;
        service.onTaskRemoved(null);
        assertEquals(0, notifications.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
        host.service.destroy();
    }
}
