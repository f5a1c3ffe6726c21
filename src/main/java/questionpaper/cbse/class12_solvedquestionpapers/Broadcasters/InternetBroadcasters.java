package questionpaper.cbse.class12_solvedquestionpapers.Broadcasters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Registered by the screens for connectivity changes; tells the user when the connection is gone.
 */
public class InternetBroadcasters extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on each connectivity change while registered; nothing is shown when the device is
        // online.
        if (!new NetworkChecker(context).isOnline()) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
