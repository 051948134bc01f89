package android.support.v4.media.session;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the minified support library class that holds a notification helper and the ad
 * SDK's start.
 */
public class MediaSessionCompat {

    /** Gives the notification's extras. */
    public static Bundle a(Notification notification) {
        return notification.extras;
    }

    /** Starts the ad SDK with the application id; the stand-in has nothing to start. */
    public static void b(Context context, String applicationId) {
    }
}
