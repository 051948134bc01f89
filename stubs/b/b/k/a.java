package b.b.k;

import android.app.ActionBar;

/** Stand-in for a support library's minified action bar, on the framework's ActionBar. */
public class a {

    public final ActionBar bar;

    public a(ActionBar bar) {
        this.bar = bar;
    }

    /** Sets the title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
