/*
 * Builds one label and spinner per entry of R.array.player_settings with addChoice, preselecting
 * the stored player, and writes each change to Global and to the preferences. The tag that
 * addChoice sets to the label index tells onItemSelected which setting changed. The grid settings
 * page uses addChoice too, with its own listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syrerix.mmtv.Global;
import com.syrerix.mmtv.R;

/**
 * Settings page: the player (0 Default, 1 Alternate) for live, movies and series. A choice goes
 * into Global and into the preferences that the next sign-in reads.
 */
public final class SettingsPlayerFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        String[] labels = getResources().getStringArray(R.array.player_settings);
        // Indexed like player_settings: 0 live, 1 movies, 2 series. Each value is also the spinner
        // position, so it must lie within R.array.players.
        int[] players = {Global.player_live, Global.player_movies, Global.player_series};
        for (int i = 0; i < labels.length; i++)
            addChoice(page, labels[i], getResources().getStringArray(R.array.players), players[i], i, this);
        return page;
    }

    @Override
    public final void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
        // Tag 0 is live, 1 movies and any other tag series. The position is stored unchanged, so
        // choosing position 1 stores 1.
        switch ((int) spinner.getTag()) {
            case 0:
                Global.player_live = position;
                Global.edGlobal.putInt("player_live", position);
                break;
            case 1:
                Global.player_movies = position;
                Global.edGlobal.putInt("player_movies", position);
                break;
            default:
                Global.player_series = position;
                Global.edGlobal.putInt("player_series", position);
                break;
        }
        // A single apply after the switch writes whichever key was put.
        Global.edGlobal.apply();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> spinner) {
    }

    /**
     * Adds a label and a spinner of choices to a settings page; the spinner's tag is its index.
     */
    public static void addChoice(LinearLayout page, String label, String[] choices, int selected, int index, AdapterView.OnItemSelectedListener listener) {
        TextView text = new TextView(page.getContext());
        text.setText(label);
        page.addView(text);

        Spinner spinner = new Spinner(page.getContext());
        spinner.setAdapter(new ArrayAdapter<>(page.getContext(), android.R.layout.simple_spinner_dropdown_item, choices));
        // selected must be a position inside choices; false selects it without animation.
        spinner.setSelection(selected, false);
        // The tag is boxed as an Integer, which the listeners cast back with (int).
        spinner.setTag(index);
        spinner.setOnItemSelectedListener(listener);
        page.addView(spinner);
    }
}
