package zenvodex.androidapp.com.duaequnoot;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part: Android hands each receiver the broadcast as it was sent, while Robolectric
 * hands on the sender's own Intent, which the service goes on changing before it is received.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class BroadcastCopy extends ShadowContextImpl {

    @Implementation
    @Override
    protected void sendBroadcast(Intent intent) {
        super.sendBroadcast(new Intent(intent));
    }
}
