/*
 * Base class for the Robolectric tests. It starts PanelStandIn once and keeps it across tests, and
 * signIn fills the Global fields the screens read: code, preferences, favourites database and
 * players. await and pass drive the main looper while background loads finish, and every test
 * closes the database afterwards. start and next run activities through the full setup up to
 * resume.
 */
package com.syrerix.mmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import panel.PanelStandIn;
import unnamed.FavoritesDbHelper;

/**
 * What the tests share: the panel stand-in, the fields a sign-in sets (the stand-in refuses every
 * sign-in, so the screens behind it start from these), and waiting for background loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    /**
     * Static, so one panel serves every test class in the JVM; a test that stops it must start a
     * new one.
     */
    static PanelStandIn panel;

    @Before
    public final void startPanel() {
        if (panel == null)
            panel = PanelStandIn.start();
    }

    @After
    public final void closeDatabase() {
        // Runs after every test, so each test that signs in opens its own database helper.
        if (Global.db != null)
            Global.db.close();
    }

    static void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        Global.code = "TEST1234";
        Global.spGlobal = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Global.edGlobal = Global.spGlobal.edit();
        Global.db = new FavoritesDbHelper(context, "favorites.db", null, 1);
        Global.db.database = Global.db.getWritableDatabase();
        // Player 0 is the default player, whose VideoView the tests inspect.
        Global.player_live = Global.player_movies = Global.player_series = 0;
    }

    /** Runs the main looper, the clock standing still, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of about 25 ms each, roughly five seconds in all, before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            // The sleep gives work on other threads, which the paused clock does not run, time to
            // move on.
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Moves the clock on, running what falls due: timers and layout. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T start(Class<T> screen, String key, java.io.Serializable extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (key != null)
            intent.putExtra(key, extra);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that from started, which must be a screen, then shown as the device would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
