/*
 * Re-filters the movie grid after each edit of the search box: afterTextChanged passes the host,
 * both spinners and the box to MovieAdapter.filter, which reads their current values itself, so
 * the text and the spinner choices always apply together. The other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Each change of the search text narrows the grid again (MovieAdapter.filter).
 */
public final class SearchTextWatcher implements TextWatcher {

    public SearchTextWatcher(AppCompatActivity host, Spinner ratingSpinner, Spinner yearSpinner, EditText searchText, int mode) {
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
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        // Called once the edit is in place, so filter sees the box's final text.
        MovieAdapter.filter(host, ratingSpinner, yearSpinner, searchText);
    }
}
