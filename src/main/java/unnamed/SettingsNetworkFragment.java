/*
 * Builds one text view that describes the connection. It starts with a connected line naming the
 * active network's type, or a check-connection message, then lists every non-loopback address as
 * "interface: address", then the MAC from Global.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syrerix.mmtv.Global;
import com.syrerix.mmtv.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Settings page: whether the device is connected, and its addresses.
 */
public final class SettingsNetworkFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConnectivityManager cm = (ConnectivityManager) inflater.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A missing active network and one that exists but is not connected both give the
        // check-connection text.
        StringBuilder text = new StringBuilder(network != null && network.isConnected()
                ? getString(R.string.network_connected, network.getTypeName()) : getString(R.string.check_internet_connection));
        try {
            // Any exception while listing interfaces stops the listing; addresses already appended
            // stay, and the MAC line still follows.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses()))
                    if (!address.isLoopbackAddress())
                        text.append('\n').append(networkInterface.getName()).append(": ").append(address.getHostAddress());
        } catch (Exception ignore) { }
        text.append("\nMAC: ").append(Global.mac);

        TextView page = new TextView(inflater.getContext());
        page.setText(text);
        return page;
    }
}
