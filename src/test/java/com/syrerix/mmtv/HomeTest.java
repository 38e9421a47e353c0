/*
 * Drives the home screen and the menus behind it against the panel's data. Each bouquet button
 * opens a MenuActivity, and OK on a category opens a sub-menu or the screen for its type. The
 * favourites, settings and logo buttons start their own screens, and without the panel the screens
 * must stay empty rather than fail.
 */
package com.syrerix.mmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.syrerix.mmtv.model.Bouquet;
import com.syrerix.mmtv.model.Category;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import panel.PanelStandIn;

public class HomeTest extends Harness {

    @Before
    public void signedIn() {
        signIn();
    }

    static MenuActivity menu(MainActivity home, int button) throws Exception {
        // next takes the most recently started screen, so each call collects the menu that this
        // click opened.
        home.findViewById(button).performClick();
        MenuActivity menu = next(home, MenuActivity.class);
        await(() -> menu.categories.size() > 0);
        return menu;
    }

    /** Moves the menu's own pager to page, then presses OK. */
    static void ok(MenuActivity menu, int page) {
        ((ViewPager) menu.findViewById(R.id.viewpager)).setCurrentItem(page);
        // Fails unless the menu consumes the key; the screen it starts is then collected with
        // next.
        assertTrue(menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
    }

    @Test
    public void bouquetOpensItsCategoriesAndOkOpensTheScreenOfTheirType() throws Exception {
        MainActivity home = start(MainActivity.class, null, null);
        MenuActivity live = menu(home, R.id.btn_tv);
        assertEquals(Global.APP_LIVE, live.bouquet.id);
        assertEquals(2, MenuActivity.viewPager.getAdapter().getCount());
        assertEquals("Arabic TV", live.categories.get(0).title);

        ok(live, 1);
        // Page 1 of the live menu is the category with id 13, passed on as the CATEGORY extra.
        assertEquals(13, ((Category) next(live, LivePlayer.class).getIntent().getSerializableExtra("CATEGORY")).id);
        MenuActivity movies = menu(home, R.id.btn_movies);
        ok(movies, 1);
        assertEquals("New Releases", next(movies, MovieActivity.class).category.title);
        MenuActivity series = menu(home, R.id.btn_series);
        // Series use page 0 and movies page 1; each opens the screen that matches its bouquet.
        ok(series, 0);
        assertEquals("Drama Series", next(series, SerieActivity.class).category.title);
    }

    @Test
    public void categoryWithChildrenOpensSubMenuAndBackLeavesOkOnTheMenusOwnPage() throws Exception {
        // Built through a controller so the test can pause and resume the menu, as leaving it and
        // coming back would.
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("BOUQUET", Global.bouquets.get(0))).setup();
        MenuActivity live = controller.get();
        await(() -> live.categories.size() > 0);
        ok(live, 0);
        // Paused before the sub-menu is shown, as the device does when a new screen covers the
        // menu.
        controller.pause();
        SubMenuActivity sub = next(live, SubMenuActivity.class);
        await(() -> sub.categories.size() == 2);
        assertEquals("Sports", sub.categories.get(1).title);
        ok(sub, 1);
        assertEquals("Sports", next(sub, LivePlayer.class).categoryName.getText().toString());

        // Back: the sub-menu closes and the menu comes to the front again.
        sub.finish();
        controller.resume();
        // After resuming, OK must act on the menu's own pager again and open the sub-menu a second
        // time.
        ok(live, 0);
        next(live, SubMenuActivity.class);
    }

    @Test
    public void everyBouquetLoadsItsOwnCategories() throws Exception {
        MainActivity home = start(MainActivity.class, null, null);
        // Indexed by bouquet id minus one: bouquet 1 starts with category 10 and bouquet 7 with
        // category 71.
        int[] firstCategory = {10, 20, 31, 41, 51, 61, 71};
        for (Bouquet bouquet : Global.bouquets)
            assertEquals(firstCategory[bouquet.id - 1], menu(home, bouquet.resource_id).categories.get(0).id);
    }

    @Test
    public void settingsAndFavouriteButtons() {
        MainActivity home = start(MainActivity.class, null, null);
        home.findViewById(R.id.btn_config).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        int[] buttons = {R.id.btn_fav_live, R.id.btn_fav_movies, R.id.btn_fav_series};
        Class<?>[] screens = {LivePlayer.class, MovieActivity.class, SerieActivity.class};
        for (int i = 0; i < 3; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Every favourites button passes a category with id 0.
            assertEquals(0, ((Category) intent.getSerializableExtra("CATEGORY")).id);
        }
    }

    @Test
    public void logoReturnsHome() {
        Bouquet live = Global.bouquets.get(0);
        MenuActivity menu = start(MenuActivity.class, "BOUQUET", live);
        menu.findViewById(R.id.app_logo).performClick();
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to the existing home screen and removes the screens above it, and the
        // menu also finishes itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void screensStartedWithoutTheirExtraClose() {
        // Only create runs, and the screen must already be finishing when it is given no BOUQUET
        // or CATEGORY extra.
        for (Class<? extends Activity> screen : List.of(MenuActivity.class, MovieActivity.class, MovieDetailsActivity.class))
            assertTrue(Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).create().get().isFinishing());
    }

    @Test
    public void panelDownLeavesScreensEmpty() throws Exception {
        // Stopped for this test only; finally starts a fresh panel so later tests find it running.
        panel.stop();
        try {
            MenuActivity menu = start(MenuActivity.class, "BOUQUET", Global.bouquets.get(1));
            // Once an adapter is set, the failed load has finished with no categories.
            await(() -> MenuActivity.viewPager.getAdapter() != null);
            assertEquals(0, menu.categories.size());
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            // OK with no categories starts nothing.
            assertNull(shadowOf(menu).getNextStartedActivity());

            Category category = new Category();
            category.id = 21;
            MovieActivity movies = start(MovieActivity.class, "CATEGORY", category);
            LivePlayer live = start(LivePlayer.class, "CATEGORY", category);
            // The sleep gives the failing requests time on their own threads; pass then runs
            // whatever they posted to the main looper.
            Thread.sleep(300);
            pass(500);
            assertEquals(0, movies.adapter.getItemCount());
            assertEquals(0, live.channelAdapter.getCount());
        } finally {
            panel = PanelStandIn.start();
        }
    }
}
