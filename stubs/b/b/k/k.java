package b.b.k;

import android.app.Activity;

/**
 * Stand-in for a support library's minified activity base, on the framework's Activity: i() gives
 * the action bar and f handles Back.
 */
public class k extends Activity {

    public final BackDispatcher f = new BackDispatcher();

    public a i() {
        return new a(getActionBar());
    }

    public class BackDispatcher {
        public void a() {
            onBackPressed();
        }
    }
}
