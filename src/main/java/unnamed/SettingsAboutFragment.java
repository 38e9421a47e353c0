/*
 * Builds a single text view that formats R.string.settings_about with the code, expiry, model, MAC
 * and serial held in Global.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syrerix.mmtv.Global;
import com.syrerix.mmtv.R;

/**
 * Settings page: the account and the device as the app knows them.
 */
public final class SettingsAboutFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        // The values are read once, when the view is created; a page already shown does not follow
        // later changes to Global.
        page.setText(getString(R.string.settings_about, Global.code, Global.expire, Global.model, Global.mac, Global.sn));
        return page;
    }
}
