/*
 * A key listener on the search field that ends text entry when OK or Enter goes down. It hides the
 * soft keyboard and hands focus to the search button, so the remote is free to leave the field.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * OK or Enter in the search text closes the keyboard and moves to the search button; the grid
 * already follows the text (SearchTextWatcher).
 */
public final class SearchKeyListener implements View.OnKeyListener {

    public SearchKeyListener(int mode, EditText searchText, ImageView searchButton, AppCompatActivity host) {
        this.mode = mode;
        this.searchText = searchText;
        this.searchButton = searchButton;
        this.host = host;
    }

    public final int mode;
    public final EditText searchText;
    public final ImageView searchButton;
    public final AppCompatActivity host;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Key-up events and every other key return false, so typing and D-pad moves inside the
        // field work as usual.
        if (event.getAction() != KeyEvent.ACTION_DOWN
                || (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER))
            return false;
        InputMethodManager keyboard = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the token of a window that owns the keyboard; flag 0 hides
        // it in every case.
        keyboard.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        searchButton.requestFocus();
        // Returning true consumes the key, so the EditText does not handle OK or Enter as well.
        return true;
    }
}
