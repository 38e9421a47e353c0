/*
 * Drives the launcher's activation screen and checks what each way of signing in leaves behind:
 * the message, the retry and form visibility, Global.code, Global.status and the saved
 * "active_code" preference. Each test builds the activity through open(), which also answers its
 * permission request, then types a code and clicks OK through ok(). Answers that arrive later are
 * waited for through the retry button becoming visible, while checks made before any request is
 * sent are asserted at once.
 */
package com.syrerix.mmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends Harness {

    LoginActivity login;

    @Before
    public void reset() {
        // Global.code is a static field, so it is cleared before every test; otherwise a code left
        // by an earlier test would make the "" check in restoreAsksWithoutCode depend on test
        // order.
        Global.code = "";
    }

    /** Starts the launcher as the device does, answering its permission request. */
    void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onRequestPermissionsResult(1, new String[]{"android.permission.INTERNET"}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    void ok(String code) {
        login.codeInput.setText(code);
        login.okButton.performClick();
    }

    @Test
    public void panelRefusesTheCodeAndRetryShowsTheFormAgain() throws Exception {
        open();
        // The app database must already be open once the launcher has started, before any code is
        // entered.
        assertTrue(Global.db.database.isOpen());
        ok("1234-5678");
        await(() -> login.retryButton.getVisibility() == View.VISIBLE);
        assertEquals("This activation code is not accepted by the panel.", login.messageView.getText().toString());
        // After a refusal, status stays 0, the screen stays open and no code is stored, so the
        // next start won't sign in with the refused code.
        assertEquals(0, Global.status);
        assertFalse(login.isFinishing());
        assertEquals("", Global.spGlobal.getString("active_code", ""));

        login.retryButton.performClick();
        assertEquals(View.VISIBLE, login.loginForm.getVisibility());
        assertEquals(View.GONE, login.statusLayout.getVisibility());
    }

    @Test
    public void shortCodeIsRefusedBeforeAsking() {
        open();
        ok("123");
        // "123" is turned down before anything is sent, so the message is checked without waiting.
        assertEquals(login.getString(R.string.invalid_code), login.messageView.getText().toString());
        assertEquals(View.VISIBLE, login.retryButton.getVisibility());
    }

    @Test
    public void restoreAsksWithoutCode() throws Exception {
        open();
        login.codeInput.setText("1234-5678");
        login.restoreButton.performClick();
        await(() -> login.retryButton.getVisibility() == View.VISIBLE);
        // Restore ignores the typed code, so Global.code is still the "" that reset() set.
        assertEquals("", Global.code);
        assertEquals("No subscription is linked to this device.", login.messageView.getText().toString());
    }

    @Test
    public void savedCodeSignsInAtStart() throws Exception {
        // commit() writes at once, so the code is in "user_info" before the activity starts and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .edit().putString("active_code", "5678-1234").commit();
        open();
        // The saved code is taken up at start without OK being pressed.
        assertEquals("5678-1234", Global.code);
        await(() -> login.retryButton.getVisibility() == View.VISIBLE);
        assertEquals("This activation code is not accepted by the panel.", login.messageView.getText().toString());
    }

    @Test
    public void noNetworkShowsTheConnectionMessage() {
        open();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, and the connection message then
        // shows at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        ok("1234-5678");
        assertEquals(login.getString(R.string.check_internet_connection), login.messageView.getText().toString());
    }
}
