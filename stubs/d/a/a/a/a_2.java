package d.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Stand-in for a minified key-value store library, on the app's default SharedPreferences. */
public class a_2 {

    public final SharedPreferences preferences;

    public a_2(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Opens the store. */
    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** Saves a value. */
    public void a(String key, Float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}
