/*
 * SQLite store for the favourites. onCreate makes one table keyed by type and id. Adding inserts
 * or replaces a row, and removing deletes by the same key. The three getters share one query by
 * type, ordered by insertion, and map its columns to model objects. Every call goes through the
 * database field, which this class never sets itself.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrerix.mmtv.model.Channel;
import com.syrerix.mmtv.model.Movie;
import com.syrerix.mmtv.model.Serie;

import java.util.ArrayList;

/**
 * The favourite channels, movies and series in one table; type is the Category type (1 live,
 * 2 movies, 3 series). LoginActivity opens database before any screen reads it.
 */
public final class FavoritesDbHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public FavoritesDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The composite key allows one row per item and type, so a channel and a movie may share
        // an id.
        db.execSQL("CREATE TABLE favorites (type INTEGER, id INTEGER, title TEXT, image TEXT, year TEXT, rating REAL, PRIMARY KEY (type, id))");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one.
    }

    public final void addFavorite(int type, int id, String title, String image, String year, double rating) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("id", id);
        values.put("title", title);
        values.put("image", image);
        values.put("year", year);
        values.put("rating", rating);
        // REPLACE deletes the old row and inserts a new one, so adding again keeps a single
        // favourite with the newest title and image. The item also gets a new rowid and moves to
        // the end of the list.
        database.insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns true when the item was a favourite.
     */
    public final boolean removeFavorite(int type, int id) {
        // delete returns the number of rows removed, which with the primary key is 0 or 1.
        return database.delete("favorites", "type = ? AND id = ?", new String[]{String.valueOf(type), String.valueOf(id)}) > 0;
    }

    public final ArrayList<Channel> getFavoriteChannels() {
        ArrayList<Channel> list = new ArrayList<>();
        // try-with-resources closes the cursor even when a getter throws.
        try (Cursor cursor = query(1)) {
            while (cursor.moveToNext()) {
                Channel channel = new Channel();
                // Column indexes follow the projection in query: 0 id, 1 title, 2 image, 3 year, 4
                // rating.
                channel.id = cursor.getInt(0);
                channel.title = cursor.getString(1);
                channel.image = cursor.getString(2);
                list.add(channel);
            }
        }
        return list;
    }

    public final ArrayList<Movie> getFavoriteMovies() {
        ArrayList<Movie> list = new ArrayList<>();
        try (Cursor cursor = query(2)) {
            while (cursor.moveToNext()) {
                Movie movie = new Movie();
                movie.id = cursor.getInt(0);
                movie.title = cursor.getString(1);
                movie.image = cursor.getString(2);
                movie.year = cursor.getString(3);
                movie.rating = cursor.getDouble(4);
                list.add(movie);
            }
        }
        return list;
    }

    public final ArrayList<Serie> getFavoriteSeries() {
        ArrayList<Serie> list = new ArrayList<>();
        try (Cursor cursor = query(3)) {
            while (cursor.moveToNext()) {
                Serie serie = new Serie();
                serie.id = cursor.getInt(0);
                serie.title = cursor.getString(1);
                serie.image = cursor.getString(2);
                serie.year = cursor.getString(3);
                serie.rating = cursor.getDouble(4);
                list.add(serie);
            }
        }
        return list;
    }

    private Cursor query(int type) {
        // Ordering by rowid lists favourites in the order they were added.
        return database.query("favorites", new String[]{"id", "title", "image", "year", "rating"}, "type = ?",
                new String[]{String.valueOf(type)}, null, null, "rowid");
    }
}
