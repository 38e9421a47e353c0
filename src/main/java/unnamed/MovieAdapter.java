/*
 * A RecyclerView adapter over a raw ArrayList that holds Movie or Serie objects; each cell shows
 * the item's title and a Glide-loaded image. The static filter finds the adapter through the
 * host's recycler_view, rebuilds items from list and refreshes the grid, so it must run after the
 * adapter is set. The private title, image, year and rating helpers dispatch on instanceof and
 * treat anything that is not a Movie as a Serie. The click handlers use the same test to choose
 * the details screen and the favourite type.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syrerix.mmtv.Global;
import com.syrerix.mmtv.MovieDetailsActivity;
import com.syrerix.mmtv.R;
import com.syrerix.mmtv.SerieDetailsActivity;
import com.syrerix.mmtv.model.Movie;
import com.syrerix.mmtv.model.Serie;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The grid of MovieActivity (Movie items) or SerieActivity (Serie items). list is the category's
 * full list; items is what the grid shows of it after search, year and sort. A click opens the
 * details; a long press adds the item to the favourites, or removes it when it is one.
 */
public final class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.Cell> {

    public final AppCompatActivity host;
    /**
     * list is never changed here, and filter always starts again from it. So narrowing a search
     * and then widening it brings the hidden items back.
     */
    public final ArrayList list;
    /**
     * items starts as a copy of list, so before any filter the grid shows everything in the
     * panel's order.
     */
    public final ArrayList items = new ArrayList();

    public MovieAdapter(AppCompatActivity host, ArrayList list) {
        this.host = host;
        this.list = list;
        items.addAll(list);
    }

    public final class Cell extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public final ImageView image;
        public final TextView title;

        public Cell(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // getBindingAdapterPosition gives the cell's current index in items, which filter may
            // have reordered.
            Object item = items.get(getBindingAdapterPosition());
            Intent intent;
            if (item instanceof Movie)
                intent = new Intent(host, MovieDetailsActivity.class).putExtra("MOVIE", (Movie) item);
            else
                intent = new Intent(host, SerieDetailsActivity.class).putExtra("SERIE", (Serie) item);
            host.startActivity(intent);
        }

        @Override
        public final boolean onLongClick(View view) {
            Object item = items.get(getBindingAdapterPosition());
            // Favourites are keyed by the pair (type, id): type is 2 for a Movie and 3 for a
            // Serie.
            int type = item instanceof Movie ? 2 : 3;
            int id = item instanceof Movie ? ((Movie) item).id : ((Serie) item).id;
            // The result of removeFavorite decides the toggle. True means the item was removed.
            // False means it was not a favourite, so it is added with its title, image, year and
            // rating. A first long press adds; a second one removes.
            boolean added = !Global.db.removeFavorite(type, id);
            if (added)
                Global.db.addFavorite(type, id, title(item), image(item), year(item), rating(item));
            Toast.makeText(host, added ? R.string.favorite_added : R.string.favorite_removed, Toast.LENGTH_SHORT).show();
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    @Override
    public final Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell's view itself.
        return new Cell(host.getLayoutInflater().inflate(R.layout.grid_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(Cell cell, int position) {
        Object item = items.get(position);
        cell.title.setText(title(item));
        // Glide.with(host) ties the load to the activity's lifecycle. Loading into a recycled
        // cell's ImageView replaces that view's earlier request.
        Glide.with(host).load(image(item)).into(cell.image);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Fills items with the entries of list whose title holds the search text (in any letter case)
     * and, past the spinner's label, whose year is the one chosen, in the order of the sort
     * spinner: 1 rating up, 2 rating down, 3 name up, 4 name down, else the panel's order.
     */
    public static void filter(AppCompatActivity host, Spinner ratingSpinner, Spinner yearSpinner, EditText searchText) {
        MovieAdapter adapter = (MovieAdapter) ((RecyclerView) host.findViewById(R.id.recycler_view)).getAdapter();
        // An empty search is contained in every lowercased title, so it keeps every item.
        String search = searchText.getText().toString().toLowerCase();
        // Position 0 is the label and means no year filter. With entries [label, "2020", "2021"]
        // and "2021" chosen, only items whose year string equals "2021" stay. The selected entry
        // must be a String.
        String year = yearSpinner.getSelectedItemPosition() > 0 ? (String) yearSpinner.getSelectedItem() : null;

        adapter.items.clear();
        for (Object item : adapter.list)
            if (title(item).toLowerCase().contains(search) && (year == null || year.equals(year(item))))
                adapter.items.add(item);

        // List.sort is stable, so items with equal ratings or names keep their panel order.
        Comparator<Object> byRating = Comparator.comparingDouble(MovieAdapter::rating);
        Comparator<Object> byName = Comparator.comparing(item -> title(item).toLowerCase());
        switch (ratingSpinner.getSelectedItemPosition()) {
            case 1:
                adapter.items.sort(byRating);
                break;
            case 2:
                adapter.items.sort(byRating.reversed());
                break;
            case 3:
                adapter.items.sort(byName);
                break;
            case 4:
                adapter.items.sort(byName.reversed());
                break;
            default:
                break;
        }
        // The whole list may have changed and moved, so the grid is told to rebind everything.
        adapter.notifyDataSetChanged();
    }

    private static String title(Object item) {
        return item instanceof Movie ? ((Movie) item).title : ((Serie) item).title;
    }

    private static String image(Object item) {
        return item instanceof Movie ? ((Movie) item).image : ((Serie) item).image;
    }

    private static String year(Object item) {
        return item instanceof Movie ? ((Movie) item).year : ((Serie) item).year;
    }

    private static double rating(Object item) {
        return item instanceof Movie ? ((Movie) item).rating : ((Serie) item).rating;
    }
}
