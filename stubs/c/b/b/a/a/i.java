package c.b.b.a.a;

import android.content.Context;

/**
 * Stand-in for an ad SDK's minified interstitial ad; it shows nothing. A request marks it loaded;
 * b() (show) clears that and reports the ad closed at once.
 */
public class i {

    private boolean loaded;
    private b_2 listener;

    public i(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Requests an ad. */
    public void a(d_2 request) {
        loaded = true;
    }

    /** Sets the listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad has loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad. */
    public void b() {
        loaded = false;
        if (listener != null) {
            listener.a();
        }
    }
}
