/*
 * A click handler that moves focus into the search field and asks the system to show the soft
 * keyboard for it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * The search button moves to the search text and opens the keyboard.
 */
public final class SearchClickListener implements View.OnClickListener {

    public SearchClickListener(int mode, EditText searchText, ImageView searchButton) {
        this.mode = mode;
        this.searchText = searchText;
        this.searchButton = searchButton;
    }

    public final int mode;
    public final EditText searchText;
    public final ImageView searchButton;

    @Override
    public final void onClick(View view) {
        // Focus comes first because showSoftInput only works for the view that currently has input
        // focus.
        searchText.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system may decline, for example when a hardware keyboard
        // is attached.
        keyboard.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
    }
}
