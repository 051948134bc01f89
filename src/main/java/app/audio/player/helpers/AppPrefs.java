package app.audio.player.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The player's saved values (last played entry and array, volumes) in the app's preferences. */
public class AppPrefs {
    public final SharedPreferences preferences;

    public AppPrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }
}
