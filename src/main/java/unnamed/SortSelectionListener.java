/*
 * Re-filters the movie grid when a spinner choice changes. onItemSelected ignores which item was
 * chosen and lets MovieAdapter.filter read the spinners and the search box directly;
 * SearchTextWatcher makes the same call for text edits.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A choice on the year spinner (mode 0) or the sort spinner (mode 1) narrows and orders the grid
 * again (MovieAdapter.filter).
 */
public final class SortSelectionListener implements AdapterView.OnItemSelectedListener {

    public SortSelectionListener(AppCompatActivity host, Spinner ratingSpinner, Spinner yearSpinner, EditText searchText, int mode) {
        this.mode = mode;
        this.host = host;
        this.ratingSpinner = ratingSpinner;
        this.yearSpinner = yearSpinner;
        this.searchText = searchText;
    }

    public final int mode;
    public final AppCompatActivity host;
    public final Spinner ratingSpinner, yearSpinner;
    public final EditText searchText;

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is not used; filter takes the chosen item from the spinners themselves.
        MovieAdapter.filter(host, ratingSpinner, yearSpinner, searchText);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
