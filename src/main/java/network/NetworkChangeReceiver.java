/*
 * On each connectivity broadcast, reads the active network from ConnectivityManager. It shows a
 * short toast when there is no active network or it is not connected. A connected network produces
 * nothing, and every broadcast while offline shows a fresh toast.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/** Registered by MainActivity for the connectivity broadcast: warns when no network is connected. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            Toast.makeText(context, "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }
    }
}
