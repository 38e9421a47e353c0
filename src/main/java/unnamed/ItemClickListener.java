/*
 * Handles list clicks for two hosts chosen by mode. Mode 0 treats the host as a LivePlayer whose
 * rows are channels. Any other mode treats rows as settings sections and swaps the matching
 * fragment into R.id.fragment_content.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.syrerix.mmtv.LivePlayer;
import com.syrerix.mmtv.R;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public ItemClickListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    /**
     * 0 selects the live channel list; every other value selects the settings menu.
     */
    public final int mode;
    public final AppCompatActivity host;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (mode){
            case 0:
                LivePlayer player = (LivePlayer) host;
                // Clicking the channel already playing hides the left menu and shows the info bar
                // instead of restarting it; any other row starts that channel.
                if (player.currentIndex == position) {
                    player.leftMenu.setVisibility(View.GONE);
                    player.showInfoBar();
                } else {
                    player.playChannel(position);
                }
                break;
            default:
                     // Rows 0 to 3 open About, Player, Network and General; other positions do
                     // nothing. No transaction is added to the back stack, so Back does not return
                     // to the previous pane.
                     if (position==0) {
                        FragmentTransaction fragmentTransaction = host.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_content, new SettingsAboutFragment());
                        fragmentTransaction.commit();
                    } else if (position == 1) {
                        FragmentTransaction fragmentTransaction = host.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_content, new SettingsPlayerFragment());
                        fragmentTransaction.commit();
                    } else if (position == 2) {
                        FragmentTransaction fragmentTransaction = host.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_content, new SettingsNetworkFragment());
                        fragmentTransaction.commit();
                    } else if (position == 3) {
                        FragmentTransaction fragmentTransaction = host.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_content, new SettingsGeneralFragment());
                        fragmentTransaction.commit();
                    }
                break;

        }

    }
}
