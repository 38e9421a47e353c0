/*
 * Runs one of six network loads off the main thread and then updates the host activity, with the
 * integer mode choosing the job: episode list (0), login (1), movies of a category (2), movie
 * details (3), series of a category (4), and series details for any other value. doInBackground
 * calls loadInBackground, which reads a response through ResponseReader, parses the JSON, and
 * stores model objects on the host or in Global. onPostExecute then calls applyResult on the main
 * thread, which moves that stored data into the host's adapters and views. Both phases cast host
 * to the class the mode expects, so the activity passed in must match the mode.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrerix.mmtv.EpisodePlayer;
import com.syrerix.mmtv.Global;
import com.syrerix.mmtv.LoginActivity;
import com.syrerix.mmtv.MainActivity;
import com.syrerix.mmtv.MovieActivity;
import com.syrerix.mmtv.MovieDetailsActivity;
import com.syrerix.mmtv.SerieActivity;
import com.syrerix.mmtv.SerieDetailsActivity;
import com.syrerix.mmtv.model.Bouquet;
import com.syrerix.mmtv.model.Episode;
import com.syrerix.mmtv.model.Movie;
import com.syrerix.mmtv.model.Season;
import com.syrerix.mmtv.model.Serie;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActivityLoadTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Selects the job in every phase: 0 to 4 as listed above, and any other value runs the
     * series-details path.
     */
    public final int mode;
    /**
     * Both phases cast this to the activity class that matches the mode; a host of another class
     * throws ClassCastException.
     */
    public final AppCompatActivity host;

    public ActivityLoadTask(AppCompatActivity activity, int mode) {
        super();
        this.mode = mode;
        this.host = activity;
    }

    /**
     * Mode 0 skips super.onPreExecute() and the other modes call it; AsyncTask's own onPreExecute
     * does nothing, so both paths behave alike.
     */
    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    /**
     * params are ignored and every branch makes the same call; the real mode dispatch happens
     * inside loadInBackground.
     */
    @Override
    public final Boolean doInBackground(String[] params) {
        switch (mode) {
            case 0:
                return loadInBackground();
            case 1:
                return loadInBackground();
            case 2:
                return loadInBackground();
            case 3:
                return loadInBackground();
            case 4:
                return loadInBackground();
            default:
                return loadInBackground();
        }
    }

    /**
     * Runs on the main thread; every branch forwards the worker result to applyResult, which
     * switches on mode again.
     */
    @Override
    public final void onPostExecute(Boolean result) {
        switch (mode) {
            case 0:
                applyResult(result);
                return;
            case 1:
                applyResult(result);
                return;
            case 2:
                applyResult(result);
                return;
            case 3:
                applyResult(result);
                return;
            case 4:
                applyResult(result);
                return;
            default:
                applyResult(result);
                return;
        }
    }

    /**
     * Reads what loadInBackground left on the host, on the main thread. result is unboxed
     * directly, which is safe because loadInBackground returns only TRUE or FALSE, never null.
     * Mode 1 ignores result and decides on Global.status instead.
     */
    public final void applyResult(Boolean result) {
        ArrayList list;
        switch (mode){
            case 0:
                // Builds the season filter: an entry numbered 0 and titled ALL always comes first,
                // followed by one entry per new season.
                if (result) {
                    EpisodePlayer player = (EpisodePlayer) host;
                    if (player.serie != null) {
                        Season season = new Season();
                        season.number = 0;
                        season.title = "ALL";
                        // list refers to player.seasons itself, so the entries are appended to
                        // whatever it already holds, and that same list is then copied into the
                        // adapter.
                        list = player.seasons;
                        list.add(season);
                        // highestSeason is the highest season number so far, and a new entry is
                        // added only when an episode's season exceeds it. Episodes must therefore
                        // arrive in season order: seasons 1,1,2,1,3 give ALL, S 1, S 2, S 3. A
                        // season of 0 or below never gets its own entry.
                        int highestSeason = 0;
                        for (int i = 0; i < player.serie.episodes.size(); i++) {
                            int seasonNumber = player.serie.episodes.get(i).season;
                            if (seasonNumber > highestSeason) {
                                season = new Season();
                                season.number = seasonNumber;
                                season.title = "S " + seasonNumber;
                                list.add(season);
                                highestSeason = seasonNumber;
                            }
                        }
                        // The season adapter is an EpisodeAdapter created for the player and
                        // filled with a copy of the season entries.
                        player.seasonAdapter = new EpisodeAdapter(player);
                        player.seasonAdapter.items.addAll(list);
                        player.seasonList.setAdapter(player.seasonAdapter);
                        // Row 0 is selected and checked so that the ALL filter starts active.
                        player.seasonList.setSelection(0);
                        player.seasonList.setItemChecked(0, true);
                        // Episodes are appended to the episode adapter, not swapped in, and focus
                        // then moves to the episode list.
                        player.episodeAdapter.items.addAll(player.serie.episodes);
                        player.episodeAdapter.notifyDataSetChanged();
                        player.episodeList.requestFocus();
                    }
                }
                break;
            // Login outcome is taken from Global.status, which loadInBackground set to -1 first
            // and replaces only with the server's status. Global.msg is shown in both outcomes.
            case 1:
                LoginActivity loginActivity = (LoginActivity) host;
                loginActivity.progressBar.setVisibility(View.INVISIBLE);
                loginActivity.messageView.setText(Global.msg);
                if (Global.status == 1) {
                    // On success, grid sizes (default 6) and player choices (default 0) are
                    // reloaded from saved preferences before MainActivity starts. finish() removes
                    // the login screen from the back stack.
                    Global.movies_grid_size = Global.spGlobal.getInt("movies_grid_size", 6);
                    Global.series_grid_size = Global.spGlobal.getInt("series_grid_size", 6);
                    Global.player_live = Global.spGlobal.getInt("player_live", 0);
                    Global.player_movies = Global.spGlobal.getInt("player_movies", 0);
                    Global.player_series = Global.spGlobal.getInt("player_series", 0);
                    loginActivity.startActivity(new Intent(loginActivity, MainActivity.class));
                    loginActivity.finish();
                } else {
                    // On failure, the retry button is shown and focused so a remote or D-pad user
                    // can act on it at once.
                    loginActivity.retryButton.setVisibility(View.VISIBLE);
                    loginActivity.retryButton.requestFocus();
                }
                break;
            // Adapter contents are cleared before the category's movies are added, so a repeated
            // load replaces the rows instead of duplicating them.
            case 2:
                if (result) {
                    MovieActivity movieActivity = (MovieActivity) host;
                    if (movieActivity.category != null) {
                        movieActivity.adapter.items.clear();
                        movieActivity.adapter.items.addAll(movieActivity.category.movies);
                        movieActivity.adapter.notifyDataSetChanged();
                    }
                }
                break;
            // bindMovie runs only when a movie is set and its details parsed successfully.
            case 3:
                MovieDetailsActivity movieDetailsActivity = (MovieDetailsActivity) host;
                if (movieDetailsActivity.movie != null && result){
                    movieDetailsActivity.bindMovie();
                }
                break;
            // Same replace-then-notify pattern as mode 2, and focus then moves to the series grid.
            case 4:
                if (result){
                    SerieActivity serieActivity = (SerieActivity) host;
                    if (serieActivity.category !=null){
                        serieActivity.adapter.items.clear();
                        serieActivity.adapter.items.addAll(serieActivity.category.series);
                        serieActivity.adapter.notifyDataSetChanged();
                        serieActivity.seriesGrid.requestFocus();
                    }
                }
                break;
            // Any mode above 4 lands here; the host is cast to SerieDetailsActivity only after a
            // successful load.
            default:
                if (result){
                    ((SerieDetailsActivity) host).bindSerie();
                }
                break;
        }
    }

    /**
     * Runs on the worker thread and writes parsed data into host or Global fields, which
     * applyResult reads afterwards. A null response from ResponseReader.read, a missing host
     * model, or any parse exception ends the branch with FALSE.
     */
    public final Boolean loadInBackground() {
        int i;
        // Shared return value for every error path.
        Boolean failure = Boolean.FALSE;
        String response;
        JSONObject jObj;
        Bouquet bouquet;
        JSONArray jArr;
        Movie movie;
        JSONObject json;
        Serie serie;
        RequestOptions requestOptions;
        switch (mode) {
            case 0:
                EpisodePlayer player = (EpisodePlayer) host;
                Serie currentSerie = player.serie;
                if (currentSerie == null) {
                    return failure;
                }
                // Expects a JSON array whose first element holds the episodes under "list".
                response = ResponseReader.read(Global.getSerieEpisodes(currentSerie.id));
                if (response == null) {
                    return failure;
                }
                // Episodes are cleared before parsing, so a parse error leaves an empty or partial
                // list while returning FALSE, and applyResult then does nothing.
                player.serie.episodes.clear();
                try {
                       jArr = new JSONArray(response);
                        // An empty array or a missing "list" key still returns TRUE, with no
                        // episodes.
                        if (jArr.length() > 0) {
                            jObj = jArr.getJSONObject(0);
                            if (jObj.has("list")) {
                                JSONArray jsonEpisodes = jObj.getJSONArray("list");
                                for (i = 0; i < jsonEpisodes.length(); i++) {
                                    JSONObject jEpisode = jsonEpisodes.getJSONObject(i);
                                    Episode episode = new Episode();
                                    // getInt and getString throw when a key is missing, so a
                                    // single incomplete episode aborts the whole parse.
                                    episode.id = jEpisode.getInt("id");
                                    episode.title = jEpisode.getString("name");
                                    episode.oTitle = jEpisode.getString("oname");
                                    episode.episode = jEpisode.getInt("episode");
                                    episode.season = jEpisode.getInt("season");
                                    player.serie.episodes.add(episode);
                                }
                            }
                        }
                        return Boolean.TRUE;

                } catch (Exception e) {
                    return failure;
                }
            case 1:
                // Status starts at -1 so that every early exit reads as failure in applyResult.
                Global.status = -1;
                try {
                response = ResponseReader.read(Global.getLogin());
                if (response == null) {
                    // A null response is reported as a network problem.
                    Global.msg = "No available networks.";
                    return failure;
                }
                // Default message, replaced by the server's "msg" when one is present. It stays in
                // place if the JSON has no status or fails to parse.
                Global.msg = "Invalid data from server";
               jObj = new JSONObject(response);
                if (jObj.has("status")) {
                    Global.status = jObj.getInt("status");
                    if (jObj.has("msg")) {
                        Global.msg = jObj.getString("msg");
                    }
                    // Only status 1 counts as success; any other server status returns FALSE with
                    // the server's message. Activation details are written through edGlobal, and
                    // commit() saves them synchronously.
                    if (Global.status == 1) {
                        Global.edGlobal.putInt("version", 52);
                        Global.edGlobal.putString("active_code", Global.code);
                        Global.edGlobal.putString("device_model", Global.model);
                        Global.edGlobal.putString("device_mac", Global.mac);
                        Global.edGlobal.putString("device_serial", Global.sn);
                        Global.edGlobal.putString("expire_time", jObj.getString("expire"));
                        Global.edGlobal.commit();

                        // hash and expire are required here; if either is missing, getString
                        // throws and the branch returns FALSE.
                        Global.hash = jObj.getString("hash");
                        Global.expire = jObj.getString("expire");
                        // Images are scaled to 1280x720, and DiskCacheStrategy.ALL stores both the
                        // source data and the resized result.
                        requestOptions = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(1280, 720);
                        // Each bouquet looks up the key "bg_" plus its name; for example, a
                        // bouquet named news reads "bg_news". preload() warms Glide's cache, and
                        // bouquets without a key keep their current background.
                        for (i = 0; i < Global.bouquets.size(); i++) {
                            bouquet = Global.bouquets.get(i);
                            if (jObj.has("bg_" + bouquet.name)) {
                                bouquet.background = jObj.getString("bg_" + bouquet.name);
                                Glide.with(host).asBitmap().load(bouquet.background).apply(requestOptions).preload();
                            }
                        }
                        // Screen backgrounds are optional, and an absent key leaves the earlier
                        // Global value unchanged.
                        if (jObj.has("bg_settings")) {
                            Global.bg_settings = jObj.getString("bg_settings");
                        }
                        if (jObj.has("bg_main")) {
                            Global.bg_main = jObj.getString("bg_main");
                        }
                        if (jObj.has("bg_live")) {
                            Global.bg_live = jObj.getString("bg_live");
                        }
                        if (jObj.has("bg_movies")) {
                            Global.bg_movies = jObj.getString("bg_movies");
                        }
                        if (jObj.has("bg_series")) {
                            Global.bg_series = jObj.getString("bg_series");
                        }
                        return Boolean.TRUE;
                    }
                }
                return failure;

                } catch (Exception e) {
                    return failure;
                }
            case 2:
                if (((MovieActivity) host).category== null) {
                    return failure;
                }
                // Expects an array of categories. Only an entry whose id matches the host's
                // category and that has "list" contributes movies.
                response = ResponseReader.read(Global.getMovieStreams(((MovieActivity) host).category.id));
                if (response == null) {
                    return failure;
                }
                ((MovieActivity) host).category.movies.clear();
                try {
                       jArr = new JSONArray(response);
                        // Example: with entries for categories 3 and 7 and a host category of 7,
                        // only the list under 7 is parsed. Several matching entries would all be
                        // appended.
                        for (i = 0; i < jArr.length(); i++) {
                            JSONObject jCategory = jArr.getJSONObject(i);
                            if (jCategory.has("id") && jCategory.getInt("id") == ((MovieActivity) host).category.id &&
                                    jCategory.has("list")) {
                                JSONArray jStreams = jCategory.getJSONArray("list");
                                for (int j = 0; j < jStreams.length(); j++) {
                                    JSONObject jStream = jStreams.getJSONObject(j);
                                    movie = new Movie();
                                    movie.id = jStream.getInt("id");
                                    movie.year = jStream.getString("year");
                                    // Every movie must carry id, year, rating, name and icon; a
                                    // missing or non-numeric field fails the whole load.
                                    movie.rating = jStream.getDouble("rating");
                                    movie.title = jStream.getString("name");
                                    movie.image = jStream.getString("icon");
                                    ((MovieActivity) host).category.movies.add(movie);
                                }
                            }
                        }
                        return Boolean.TRUE;

                } catch (Exception e) {
                   return failure;
                }
            case 3:
                if (((MovieDetailsActivity) host).movie== null) {
                    return failure;
                }
                response = ResponseReader.read(Global.getMovieDetails(((MovieDetailsActivity) host).movie.id));
                if (response == null) {
                    return failure;
                }
                try {
                       jArr = new JSONArray(response);
                        // The array must hold exactly one object whose id matches the current
                        // movie; otherwise the branch falls through to FALSE.
                        if (jArr.length() == 1) {
                            json = jArr.getJSONObject(0);
                            if (((MovieDetailsActivity) host).movie.id == json.getInt("id")) {
                                ((MovieDetailsActivity) host).movie.date = json.getString("date");
                                // The year is the text before the first dash: "2019-05-01" gives
                                // "2019". With no dash, or a dash at index 0, the year from the
                                // list stays.
                                int dashIndex = ((MovieDetailsActivity) host).movie.date.indexOf("-");
                                if (dashIndex > 0) {
                                    ((MovieDetailsActivity) host).movie.year = ((MovieDetailsActivity) host).movie.date.substring(0, dashIndex);
                                }
                                ((MovieDetailsActivity) host).movie.genre = json.getString("genre");
                                ((MovieDetailsActivity) host).movie.cast = json.getString("cast");
                                ((MovieDetailsActivity) host).movie.director = json.getString("director");
                                ((MovieDetailsActivity) host).movie.plot = json.getString("plot");
                                ((MovieDetailsActivity) host).movie.age = json.getInt("age");
                                ((MovieDetailsActivity) host).movie.rating = json.getDouble("rating");
                                // back and url are optional, while every field read above is
                                // required.
                                if (json.has("back")) {
                                    ((MovieDetailsActivity) host).movie.background = json.getString("back");
                                }
                                if (json.has("url")) {
                                    ((MovieDetailsActivity) host).movie.url = json.getString("url");
                                }
                                return Boolean.TRUE;
                            }
                        }

                } catch (Exception e) {
                }
                // Reached on a length or id mismatch and after any parse exception, since the
                // catch block is empty.
                return failure;
            // Unlike movies, the series response is a flat array of series objects.
            case 4:
                if (((SerieActivity) host).category== null) {
                    return failure;
                }
                response = ResponseReader.read(Global.getSeries(((SerieActivity) host).category.id));
                if (response == null) {
                    return failure;
                }
                try {
                    ((SerieActivity) host).category.series.clear();

                       jArr = new JSONArray(response);
                        for (i = 0; i < jArr.length(); i++) {
                            json = jArr.getJSONObject(i);
                            serie = new Serie();
                            serie.id = json.getInt("id");
                            serie.title = json.getString("name");
                            if (json.has("year")) {
                                serie.year = json.getString("year");
                            }
                            // An icon that is absent or JSON null leaves the image unset.
                            if (json.has("icon") && !json.isNull("icon")) {
                                serie.image = json.getString("icon");
                            }
                            // Rating defaults to 0.0. An absent, null or empty-string rating keeps
                            // that default, and a numeric string such as "7.5" is parsed to 7.5.
                            serie.rating = 0.0d;
                            if (json.has("rating") && !json.isNull("rating") && !json.getString("rating").isEmpty()) {
                                serie.rating = json.getDouble("rating");
                            }
                            ((SerieActivity) host).category.series.add(serie);
                        }
                        return Boolean.TRUE;
                } catch (Exception e) {
                }
                return failure;
            default:
                    // Series details come as a single JSON object, not an array.
                    if (((SerieDetailsActivity)host).serie== null) {
                        return failure;

                    }
                    response = ResponseReader.read(Global.getSerieDetails(((SerieDetailsActivity)host).serie.id));
                    if (response == null) {
                        return failure;
                    }
                    try {
                            JSONObject jSerie = new JSONObject(response);
                            // A different id returns FALSE and leaves the series untouched.
                            if (((SerieDetailsActivity)host).serie.id == jSerie.getInt("id")) {
                                ((SerieDetailsActivity)host).serie.date = jSerie.getString("date");
                                // Same year derivation as for movies: the text before a dash found
                                // after index 0.
                                int dashIndex = ((SerieDetailsActivity)host).serie.date.indexOf("-");
                                if (dashIndex > 0) {
                                    ((SerieDetailsActivity)host).serie.year = ((SerieDetailsActivity)host).serie.date.substring(0, dashIndex);
                                }
                                ((SerieDetailsActivity)host).serie.genre = jSerie.getString("genre");
                                ((SerieDetailsActivity)host).serie.cast = jSerie.getString("cast");
                                ((SerieDetailsActivity)host).serie.director = jSerie.getString("director");
                                ((SerieDetailsActivity)host).serie.plot = jSerie.getString("plot");
                                ((SerieDetailsActivity)host).serie.tmdb_id = jSerie.getString("tmdb_id");
                                ((SerieDetailsActivity)host).serie.rating = jSerie.getDouble("rating");
                                // back is optional; genre, cast, director, plot, tmdb_id and
                                // rating are required.
                                if (jSerie.has("back")) {
                                    ((SerieDetailsActivity)host).serie.background = jSerie.getString("back");
                                }
                                return Boolean.TRUE;
                            }

                } catch (Exception e) {
                }
                return failure;
        }
    }

}
