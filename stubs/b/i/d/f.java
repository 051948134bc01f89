package b.i.d;

import android.app.Notification;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

/** Stand-in for a support library's minified helpers that keep notification actions in extras. */
public class f {

    /** Gives the extras of an action added to the builder. */
    public static Bundle a(Notification.Builder builder, e action) {
        return a(action);
    }

    /** Gives the extras of an action. */
    public static Bundle a(e action) {
        return new Bundle();
    }

    /** Maps each action's extras by its index, or gives null when there are none. */
    public static SparseArray<Bundle> a(List<Bundle> actionExtras) {
        SparseArray<Bundle> map = null;
        for (int index = 0; index < actionExtras.size(); index++) {
            if (actionExtras.get(index) != null) {
                if (map == null) {
                    map = new SparseArray<>();
                }
                map.put(index, actionExtras.get(index));
            }
        }
        return map;
    }
}
