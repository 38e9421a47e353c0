/*
 * Holds app-wide state in static fields: strings such as status and expire, bg_ strings, player
 * choices and grid sizes, and the list of menu bouquets. Episode and movie progress is kept in
 * preferences under keys made of a prefix and the item id, read through spGlobal and written
 * through edGlobal, both of which must be set before these accessors run. Server data and stream
 * links come from native methods in native-lib, loaded when the class is first initialised. Each
 * get…Player method builds a new player from a 0 or 1 setting.
 */
package com.syrerix.mmtv;

import android.content.SharedPreferences;

import com.syrerix.mmtv.model.Bouquet;

import java.util.List;

import unnamed.AlternatePlayer;
import unnamed.BouquetList;
import unnamed.DefaultPlayer;
import unnamed.FavoritesDbHelper;
import unnamed.VideoPlayer;

public class Global {

    public static String msg;
    public static String expire;
    public static int status;
    public static String hash;
    public static int version;
    public static int year;


    /**
     * Each bouquet's id is one of the APP_ constants below.
     */
    public final static List<Bouquet> bouquets = new BouquetList(){{

        // Entries are added in this order, and every one names MenuActivity.class as its last
        // argument.
        add(new Bouquet(
                APP_LIVE,
                R.id.btn_tv,"live",
                "Live Categories",
                MenuActivity.class
        ));

        add(new Bouquet(
                APP_MOVIES,
                R.id.btn_movies,"movies",
                "Movies Categories",
                MenuActivity.class
        ));

        add(new Bouquet(
                APP_SERIES,
                R.id.btn_series,"series",
                "Series Categories",
                MenuActivity.class
        ));

        add(new Bouquet(
                APP_SHAHID,
                R.id.btn_shahid,"shahid",
                "Shahid",
                MenuActivity.class
        ));

        add(new Bouquet(
                APP_MATCH,
                R.id.btn_match,"match",
                "Matchs du jour",
                MenuActivity.class
        ));

        add(new Bouquet(
                APP_QURAN,
                R.id.btn_quran,"quran",
                "Quran",
                MenuActivity.class
        ));

        add(new Bouquet(
                APP_NOW,
                R.id.btn_now,"now",
                "يعرض اﻵن",
                MenuActivity.class
        ));

    }};

    /**
     * These are compile-time constants, so the bouquets initializer above sees their values
     * although they are declared after it; they run from 1 to 7 in bouquet order.
     */
    public static final int APP_LIVE = 1;
    public static final int APP_MOVIES = 2;
    public static final int APP_SERIES = 3;
    public static final int APP_SHAHID = 4;
    public static final int APP_MATCH = 5;
    public static final int APP_QURAN = 6;
    public static final int APP_NOW = 7;

    public static FavoritesDbHelper db;

    public static String model = "";
    public static String code = "";
    public static String mac = "";
    public static String sn = "";

    public static String bg_main = null;
    public static String bg_live = null;
    public static String bg_movies = null;
    public static String bg_series = null;
    public static String bg_settings = null;
    public static String bg_match = null;
    public static String bg_shahid = null;
    public static String bg_quran = null;
    public static String bg_now = null;

    public static String password = "0000";
    /**
     * Read by the get…Player methods: 0 gives DefaultPlayer, 1 AlternatePlayer, any other value
     * null.
     */
    public static int player_live = 0;
    public static int player_movies = 0;
    public static int player_series = 0;

    public static int movies_grid_size = 6;
    public static int series_grid_size = 6;

    public static SharedPreferences spGlobal;
    /**
     * Each setter puts one value and calls apply, which updates the in-memory preferences at once
     * and writes to disk in the background.
     */
    public static SharedPreferences.Editor edGlobal;

    /**
     * A missing key reads as false, and a missing position as 0, so an unseen id counts as not
     * started with nothing to resume.
     */
    public static boolean getMovieStarted(int id){
        return spGlobal.getBoolean("movie_started_"+id,false);
    }

    public static void setMovieStarted(int id){
        edGlobal.putBoolean("movie_started_"+id,true);
        edGlobal.apply();
    }

    public static long getMovieStopped(int id){
        return spGlobal.getLong("movie_stopped_"+id,0);
    }

    public static void setMovieStopped(int id, long value){
        edGlobal.putLong("movie_stopped_"+id,value);
        edGlobal.apply();
    }

    /**
     * Episode 42 is stored under episode_started_42 and episode_stopped_42; movies use their own
     * prefixes, so the same id in both never clashes.
     */
    public static boolean getEpisodeStarted(int id){
        return spGlobal.getBoolean("episode_started_"+id,false);
    }

    public static void setEpisodeStarted(int id){
        edGlobal.putBoolean("episode_started_"+id,true);
        edGlobal.apply();
    }

    public static long getEpisodeStopped(int id){
        return spGlobal.getLong("episode_stopped_"+id,0);
    }

    public static void setEpisodeStopped(int id, long value){
        edGlobal.putLong("episode_stopped_" + id,value);
        edGlobal.apply();
    }

    /**
     * Each returns a String and is resolved in native-lib, loaded by the static block at the end
     * of the class.
     */
    public static native String getLogin();
    public static native String getRestore();
    public static native String getUpdate();

    public static native String getLiveCategories();
    public static native String getMovieCategories();
    public static native String getSerieCategories();

    public static native String getShahidCategories();
    public static native String getMatchCategories();
    public static native String getNowCategories();
    public static native String getQuranCategories();

    public static native String getLiveStreams(int category_id);

    public static native String getLiveCatEpg(int category_id);
    public static native String getLiveStreamEpg(int stream_id);

    public static native String getMovieStreams(int category_id);
    public static native String getSeries(int category_id);

    public static native String getMovieDetails(int id);
    public static native String getSerieDetails(int id);
    public static native String getSerieEpisodes(int id);

    public static native String getMovieLink(int id);
    public static native String getEpisodeLink(int id);
    public static native String getLiveLink(int id);

    /**
     * A new instance is made on each call, so every channel or episode switch gets a fresh player
     * fragment.
     */
    public static VideoPlayer getLivePlayer() {

        switch (player_live) {
            case 0:
                return new DefaultPlayer();
            case 1:
                return new AlternatePlayer();
            default:
                return null;
        }
    }

    public static VideoPlayer getMoviesPlayer() {

        switch (player_movies) {
            case 0:
                return new DefaultPlayer();
            case 1:
                return new AlternatePlayer();
            default:
                return null;
        }
    }

    public static VideoPlayer getSeriesPlayer() {

        switch (player_series) {
            case 0:
                return new DefaultPlayer();
            case 1:
                return new AlternatePlayer();
            default:
                return null;
        }
    }

    static {
        // Runs once, on first use of Global; if the library cannot be loaded, class initialisation
        // fails and none of Global can be used.
        System.loadLibrary("native-lib");
    }
}
