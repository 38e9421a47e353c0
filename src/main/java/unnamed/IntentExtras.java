/*
 * Static helpers that read a typed Serializable extra from an Intent under a fixed key ("BOUQUET",
 * "CATEGORY", "MOVIE" or "SERIE"), using the overload that checks the class. LoadCategoriesTask
 * calls getCategoryExtra only on TIRAMISU and above, and uses a plain cast below that.
 */
package unnamed;

import android.content.Intent;

import com.syrerix.mmtv.model.Bouquet;
import com.syrerix.mmtv.model.Category;
import com.syrerix.mmtv.model.Movie;
import com.syrerix.mmtv.model.Serie;

/**
 * Typed reads of the screens' Serializable extras. getSerializableExtra(String, Class) exists only
 * from API 33, so callers check the SDK level first. Each returns null when the extra is missing.
 */
public abstract class IntentExtras {

    public static Bouquet getBouquetExtra(Intent intent) {
        return intent.getSerializableExtra("BOUQUET", Bouquet.class);
    }

    public static Category getCategoryExtra(Intent intent) {
        return intent.getSerializableExtra("CATEGORY", Category.class);
    }

    public static Movie getMovieExtra(Intent intent) {
        return intent.getSerializableExtra("MOVIE", Movie.class);
    }

    /**
     * Unlike the other three, this name has no Extra suffix. Its key "SERIE" is the same one
     * LogoClickListener and MovieAdapter write.
     */
    public static Serie getSerie(Intent intent) {
        return intent.getSerializableExtra("SERIE", Serie.class);
    }
}
