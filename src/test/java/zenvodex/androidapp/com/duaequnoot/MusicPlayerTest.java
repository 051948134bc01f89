/*
 * Exercises MusicPlayer together with myPlayService under Robolectric, with Host running the
 * service, delivering its start commands and advancing the main looper. The tests cover the
 * local-copy path, the choice popup shown when no copy exists, the no-network alert, streaming
 * with buffering and progress, downloads from a local HttpServer that finish, break off or are
 * cancelled, moving through the list and playlist, pause, seek, repeat and stop, volume, rotation
 * and resuming from the main screen. plays reads the service's MediaPlayer and audioLink;
 * stopServer frees the server after each test.
 */
package zenvodex.androidapp.com.duaequnoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    /**
     * A new Host per test; it must come before lectures, because field initializers run in order
     * and lectures reads host.app.
     */
    Host host = new Host();
    String[] lectures = host.app.getResources().getStringArray(R.array.audio_lecture_names);
    /**
     * Set only by the download tests; stopServer skips the null left by the others.
     */
    HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    boolean plays(String name) {
        // True only while the service's player runs and its link ends in "/" + name + ".mp3",
        // which both a local file path and a URL with that file name satisfy.
        return host.service.get().mediaPlayer.isPlaying() && host.service.get().audioLink.endsWith("/" + name + ".mp3");
    }

    /** Checks the latest alert's title, presses its positive button and sees the player close. */
    void confirm(String title, MusicPlayer player) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // run(0) delivers any service commands the click caused before isFinishing is checked.
        host.run(0);
        assertTrue(player.isFinishing());
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aLocalCopyPlaysAtOnce() throws Exception {
        // Every lecture gets a 100-byte file in files/, which ShadowMediaPlayer plays as 3 seconds
        // of audio.
        host.localCopies(R.array.audio_lecture_names);
        MusicPlayer player = host.open("lectures", 1).get();
        host.run(1000);
        // No dialog at all: with a local copy the player skips the choice popup and plays at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(player.isPlaying && plays(lectures[1]));
    }

    @Test
    public void withoutACopyThePopupNamesTheEntry() {
        host.open("recitations", 2);
        Dialog popup = ShadowDialog.getLatestDialog();
        // darsheader shows the entry's name from the list's own array.
        assertEquals(host.app.getResources().getStringArray(R.array.qirat_reciters)[2], text(popup, R.id.darsheader));
        // popheader shows the entry at the same index of recitations_size.
        assertEquals(host.app.getResources().getStringArray(R.array.recitations_size)[2], text(popup, R.id.popheader));
    }

    @Test
    public void withoutANetworkOkClosesThePlayer() {
        // A null active network makes the player show its no-network alert, whose OK must close
        // it.
        shadowOf(host.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MusicPlayer player = host.open("lectures", 0).get();
        confirm("Mobile Network Not Available", player);
    }

    @Test
    public void streamBuffersThenFollowsTheProgress() {
        String url = host.app.getResources().getStringArray(R.array.lectures_urls)[3];
        // 3,725,000 ms is 1 h 2 min 5 s, which gives the 01:02:05 total checked below.
        Host.playable(url, 3_725_000);
        MusicPlayer player = host.open("lectures", 3).get();
        // first_option streams: the service is then given the URL itself as audioLink.
        ShadowDialog.getLatestDialog().findViewById(R.id.first_option).performClick();
        host.run(0);
        assertEquals(url, host.service.get().audioLink);
        Dialog buffering = ShadowDialog.getLatestDialog();
        assertTrue(buffering instanceof ProgressDialog && buffering.isShowing());
        // Host.playable sets a 500 ms preparation, so the buffering dialog closes once 500 ms have
        // passed.
        host.run(500);
        assertFalse(buffering.isShowing());
        host.run(1500);
        assertEquals(3_725_000, player.progressSeekBar.getMax());
        // After 1500 ms of playback the bar's progress is 1500 while currD shows 00:00:01, so the
        // time text drops the part of a second.
        assertEquals(1500, player.progressSeekBar.getProgress());
        assertEquals("00:00:01", ((TextView) player.findViewById(R.id.currD)).getText().toString());
        assertEquals("01:02:05", ((TextView) player.findViewById(R.id.totalD)).getText().toString());
    }

    /** Serves 4000 bytes of audio; the second half waits for the latch, and is left out unless whole. */
    String serve(CountDownLatch latch, boolean whole) throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reports below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pool of threads lets a handler block on the latch while the test and other requests go
        // on.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // The header promises 4000 bytes; when whole is false only 2000 arrive before the
            // close, so the client sees a body cut short.
            exchange.sendResponseHeaders(200, 4000);
            exchange.getResponseBody().write(new byte[2000]);
            // Flushing sends the first half before waiting, so the partial file already grows
            // while the latch holds.
            exchange.getResponseBody().flush();
            try {
                latch.await();
            } catch (InterruptedException e) {
                return;
            }
            if (whole) {
                exchange.getResponseBody().write(new byte[2000]);
            }
            exchange.close();
        });
        server.start();
        // The file name in the URL plays no part: the tests expect the saved file to be named
        // after the list entry.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/lecture3.mp3";
    }

    MusicPlayer download(CountDownLatch latch, File file, boolean whole) throws Exception {
        MusicPlayer player = host.open("lectures", 2).get();
        // The URL of entry 2 is replaced after the player opened and before the download is
        // chosen, so the download goes to the local server.
        player.duarUrls[2] = serve(latch, whole);
        // The file the download will write is made playable ahead, so it can play as soon as it is
        // saved.
        Host.playable(file.getPath(), 3000);
        // second_option starts the download, whose progress dialog must then be showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.second_option).performClick();
        assertTrue(player.downloadDialog.isShowing());
        return player;
    }

    @Test
    public void downloadSavesTheFileThenPlaysIt() throws Exception {
        File file = new File(host.app.getFilesDir(), lectures[2] + ".mp3");
        // A latch at 0 never blocks, so the server sends both halves at once.
        MusicPlayer player = download(new CountDownLatch(0), file, true);
        finish(player);
        // 4000 bytes means the whole body was saved.
        assertEquals(4000, file.length());
        host.run(1000);
        assertTrue(plays(lectures[2]));
    }

    static void finish(MusicPlayer download) throws InterruptedException {
        // The download runs off the main thread; polling isDownloading while idling the looper
        // lets the results it posts to the main thread be handled.
        while (download.isDownloading) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aDownloadCutShortIsDeletedAndOfferedAgain() throws Exception {
        File file = new File(host.app.getFilesDir(), lectures[2] + ".mp3");
        // Only 2000 of the promised 4000 bytes arrive, so the download must fail, delete the file
        // and leave nothing playing.
        MusicPlayer player = download(new CountDownLatch(0), file, false);
        finish(player);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download failed", shadowOf(alert).getTitle().toString());
        assertFalse(file.exists() || player.isPlaying);
        // The neutral button retries, which shows entry 2's choice popup again with its name in
        // darsheader.
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        host.run(0);
        assertEquals(lectures[2], text(ShadowDialog.getLatestDialog(), R.id.darsheader));
    }

    @Test
    public void cancelDownloadDeletesThePartAndClosesThePlayer() throws Exception {
        // A latch of 1 holds back the second half until the test has cancelled.
        CountDownLatch latch = new CountDownLatch(1);
        File file = new File(host.app.getFilesDir(), lectures[2] + ".mp3");
        MusicPlayer player = download(latch, file, true);
        // Waits until the first half has reached the file, so the cancel meets a partly written
        // file.
        while (file.length() == 0) {
            Thread.sleep(10);
        }
        player.downloadDialog.getButton(ProgressDialog.BUTTON_POSITIVE).performClick();
        // Releasing the latch lets the server thread finish its response.
        latch.countDown();
        host.run(0);
        assertFalse(file.exists());
        assertTrue(player.isFinishing());
        host.service.destroy();
    }

    static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone reports a change not made by the user, so the listener is then called
        // directly with fromUser true, as a finger drag reports it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void nextPreviousAndThePlaylistStayWithinTheList() throws Exception {
        host.localCopies(R.array.audio_lecture_names);
        ActivityController<MusicPlayer> controller = host.open("lectures", 0);
        MusicPlayer player = controller.get();
        player.findViewById(R.id.mprevious).performClick();
        // Previous on the first entry only shows a toast.
        assertEquals("First Dars", ShadowToast.getTextOfLatestToast());
        // Each next plays the following lecture, from entry 1 up to the last.
        for (int entry = 1; entry < lectures.length; entry++) {
            player.findViewById(R.id.mnext).performClick();
            host.run(1000);
            assertTrue(plays(lectures[entry]));
        }
        player.findViewById(R.id.mnext).performClick();
        // Next on the last entry only shows a toast.
        assertEquals("Last Dars", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.mprevious).performClick();
        host.run(1000);
        // Previous from the last entry must play lectures[2], so the test takes the array to have
        // four entries.
        assertTrue(plays(lectures[2]));

        assertTrue(shadowOf(player).clickMenuItem(R.id.ic_playlist));
        ListView playlist = player.findViewById(R.id.playlist);
        assertTrue(playlist.isShown());
        // Tapping playlist position 0 plays the first lecture.
        playlist.performItemClick(null, 0, 0);
        host.run(1000);
        assertTrue(plays(lectures[0]));
    }

    @Test
    public void pauseSeekRepeatAndStopReachTheService() throws Exception {
        host.localCopies(R.array.audio_lecture_names);
        MusicPlayer player = host.open("lectures", 1).get();
        host.run(1000);
        // The pause button toggles: the first press pauses the service's player, the second
        // resumes the same entry.
        player.findViewById(R.id.mpause).performClick();
        assertFalse(host.service.get().mediaPlayer.isPlaying());
        player.findViewById(R.id.mpause).performClick();
        host.run(0);
        assertTrue(plays(lectures[1]));

        drag(player.progressSeekBar, 2000);
        host.run(0);
        // Dragging to 2000 makes the service seek its MediaPlayer to 2000 ms.
        assertEquals(2000, host.service.get().mediaPlayer.getCurrentPosition());
        shadowOf(player).clickMenuItem(R.id.repeat);
        // The repeat menu item turns on looping in the service's MediaPlayer.
        assertTrue(host.service.get().mediaPlayer.isLooping());

        host.run(1000);
        // Even with looping on, dragging to the full duration stops playback and sends the host a
        // stop for the service.
        drag(player.progressSeekBar, player.mediaDuration);
        assertFalse(player.isPlaying);
        assertNotNull(shadowOf(host.app).getNextStoppedService());
    }

    @Test
    public void volumeMenusBackAndRotationKeepTheState() throws Exception {
        host.localCopies(R.array.audio_lecture_names);
        ActivityController<MusicPlayer> controller = host.open("lectures", 0);
        MusicPlayer player = controller.get();
        host.run(1000);
        AudioManager audio = host.app.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        player.findViewById(R.id.musicicon).performClick();
        // The music icon mutes the stream, and a second press restores the volume it had.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.findViewById(R.id.musicicon).performClick();
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.volumeSeekBar.setProgress(3);
        // The volume bar's progress is set as the stream volume as it is.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.findViewById(R.id.mnext).performClick();
        host.run(1000);

        Configuration landscape = new Configuration(player.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // After the landscape change the title, the playlist highlight, the playing flag and the
        // pause icon must all still match entry 1.
        assertEquals(lectures[1], ((TextView) player.findViewById(R.id.mmusictext)).getText().toString());
        assertEquals(1, player.playlistAdapter.selectedIndex);
        assertTrue(player.isPlaying);
        assertEquals(R.drawable.pause, shadowOf(player.pauseButton.getDrawable()).getCreatedFromResId());

        shadowOf(player).clickMenuItem(R.id.show_text);
        // The show_text menu item starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        player.onBackPressed();
        // Back while a lecture plays asks first; its positive button closes the player.
        confirm("Dars in Progress..", player);
    }

    @Test
    public void resumeFromMainPlaysTheLastPlayedEntry() throws Exception {
        host.localCopies(R.array.audio_lecture_names);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lectures).performClick();
        ListViewContent list = Robolectric.buildActivity(ListViewContent.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.listview_product);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        MusicPlayer player = host.open(shadowOf(list).getNextStartedActivity()).get();
        host.run(1000);
        // With playback stopped, back closes the player without the alert.
        player.findViewById(R.id.mstop).performClick();
        player.onBackPressed();
        assertTrue(player.isFinishing());

        main.findViewById(R.id.fab).performClick();
        // The fab's intent must play entry 1 again, the entry last played from the lectures list.
        host.open(shadowOf(main).getNextStartedActivity());
        host.run(1000);
        assertTrue(plays(lectures[1]));
    }
}
