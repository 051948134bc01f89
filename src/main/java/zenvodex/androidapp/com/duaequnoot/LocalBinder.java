package zenvodex.androidapp.com.duaequnoot;

import android.os.Binder;

/** The binder myPlayService hands to a bound activity; it gives the running service. */
public class LocalBinder extends Binder {
    public final myPlayService service;

    public LocalBinder(myPlayService service) {
        this.service = service;
    }

    public myPlayService getService() {
        return service;
    }
}
