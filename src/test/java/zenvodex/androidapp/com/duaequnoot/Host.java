package zenvodex.androidapp.com.duaequnoot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the Android host's part that Robolectric leaves to a test: it runs myPlayService for the
 * app, hands its binder to a binding activity, delivers start commands, makes sources playable
 * and lets time pass.
 */
class Host {
    final Application app = RuntimeEnvironment.getApplication();
    final ServiceController<myPlayService> service = Robolectric.buildService(myPlayService.class).create();

    Host() {
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, myPlayService.class), service.get().onBind(null));
    }

    /** Makes a source playable for the given time, after a preparation of 500 ms. */
    static void playable(String source, int millis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(millis, 500));
    }

    /** Puts local copies of all entries of an array in files/, each playing for 3 s. */
    void localCopies(int names) throws IOException {
        for (String name : app.getResources().getStringArray(names)) {
            File file = new File(app.getFilesDir(), name + ".mp3");
            try (FileOutputStream output = new FileOutputStream(file)) {
                output.write(new byte[100]);
            }
            playable(file.getPath(), 3000);
        }
    }

    /** Opens the player on an entry, as a tap on its list does. */
    ActivityController<MusicPlayer> open(String arrayType, int index) {
        return open(new Intent(app, MusicPlayer.class)
                .putExtra("zenvodex.androidapp.com.duaequnoot.message_key", index).putExtra("array_type", arrayType));
    }

    ActivityController<MusicPlayer> open(Intent intent) {
        ActivityController<MusicPlayer> player = Robolectric.buildActivity(MusicPlayer.class, intent).setup();
        run(0);
        return player;
    }

    /**
     * Delivers each start command to the service, then lets the time pass. Robolectric lists the
     * app's binds among the starts; they alone carry no extras.
     */
    void run(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getExtras() != null) {
                service.withIntent(started).startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
