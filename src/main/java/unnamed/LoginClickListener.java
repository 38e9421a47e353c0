/*
 * Click handler for LoginActivity's three buttons. OK passes true to host.updateLoginStatus and
 * Restore passes false; in both cases ActivityLoadTask starts in mode 1 only when that call
 * returns true. Retry sends nothing and only switches the screen back to the form.
 */
package unnamed;

import android.view.View;

import com.syrerix.mmtv.Global;
import com.syrerix.mmtv.LoginActivity;

/**
 * Mode 0 is the OK button, 1 Restore and any other value Retry on LoginActivity.
 */
public final class LoginClickListener implements View.OnClickListener {

    public LoginClickListener(LoginActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final LoginActivity host;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The typed code is sent; updateLoginStatus stops codes under 4 characters.
                Global.code = host.codeInput.getText().toString().trim();
                // When updateLoginStatus returns false, nothing is loaded.
                if (host.updateLoginStatus(true))
                    new ActivityLoadTask(host, 1).execute();
                break;
            case 1:
                // Restore asks again with no code: getLogin then names the restore request.
                if (host.updateLoginStatus(false))
                    new ActivityLoadTask(host, 1).execute();
                break;
            default:
                // Hiding the status layout before showing the form and focusing the code field
                // leaves the remote on the input.
                host.statusLayout.setVisibility(View.GONE);
                host.loginForm.setVisibility(View.VISIBLE);
                host.codeInput.requestFocus();
                break;
        }
    }
}
