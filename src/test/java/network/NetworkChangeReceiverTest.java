/*
 * Checks the receiver that MainActivity registers by sending the connectivity broadcast from the
 * activity itself. It sends it once under the network state the test starts with, which must raise
 * no toast. It sends it again after the active network is marked disconnected, which must show the
 * warning.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calneren.sskbl.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    @Test
    public void connectivityBroadcastWarnsOnlyWhenOffline() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Registered receivers get the broadcast through the main looper, so idle() runs onReceive
        // before the toast check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // A disconnected Wi-Fi network as the active network makes isConnected false, which the
        // receiver treats as offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
    }
}
