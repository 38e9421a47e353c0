/*
 * Builds one label and spinner per entry of R.array.grid_settings through
 * SettingsPlayerFragment.addChoice, and stores each choice as a grid size. Spinner positions and
 * sizes differ by SMALLEST_GRID in both directions, and the spinner's tag, which is its label
 * index, says which grid a choice is for.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.syrerix.mmtv.Global;
import com.syrerix.mmtv.R;

/**
 * Settings page: the columns of the movies and the series grids. A choice goes into Global and
 * into the preferences that the next sign-in reads.
 */
public final class SettingsGeneralFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * The first choice of R.array.grid_sizes.
     */
    public static final int SMALLEST_GRID = 3;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        String[] labels = getResources().getStringArray(R.array.grid_settings);
        // Indexed like grid_settings: entry 0 is the movies grid, entry 1 the series grid.
        int[] sizes = {Global.movies_grid_size, Global.series_grid_size};
        for (int i = 0; i < labels.length; i++)
            SettingsPlayerFragment.addChoice(page, labels[i], getResources().getStringArray(R.array.grid_sizes), sizes[i] - SMALLEST_GRID, i, this);
        return page;
    }

    @Override
    public final void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
        // The inverse of the offset used when building: position 2 gives size 5.
        int size = position + SMALLEST_GRID;
        // Tag 0 is the movies grid; any other tag is taken as the series grid.
        switch ((int) spinner.getTag()) {
            case 0:
                Global.movies_grid_size = size;
                Global.edGlobal.putInt("movies_grid_size", size);
                break;
            default:
                Global.series_grid_size = size;
                Global.edGlobal.putInt("series_grid_size", size);
                break;
        }
        // A single apply after the switch writes whichever key was put.
        Global.edGlobal.apply();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> spinner) {
    }
}
