/*
 * An AsyncTask that builds the category list in doInBackground, off the main thread. onPostExecute
 * then appends the list to host.categories on the main thread and installs a PagerAdapter over it.
 * A SubMenuActivity host reuses the children of the category in its Intent, with no network call.
 * Any other host picks a panel URL by bouquet id, fetches it with ResponseReader and parses it
 * with the recursive readCategories. A failed fetch or parse returns an empty list, which gives
 * the pager zero pages.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syrerix.mmtv.Global;
import com.syrerix.mmtv.MenuActivity;
import com.syrerix.mmtv.R;
import com.syrerix.mmtv.SubMenuActivity;
import com.syrerix.mmtv.model.Category;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads MenuActivity's categories: the bouquet's from the panel, or for SubMenuActivity the
 * children of its "CATEGORY" extra. It then fills the host's categories and gives its pager one
 * page per category. A failed load leaves the menu empty.
 */
public final class LoadCategoriesTask extends AsyncTask<Void, Void, ArrayList<Category>> {

    public final MenuActivity host;

    public LoadCategoriesTask(MenuActivity host) {
        this.host = host;
    }

    @Override
    public final ArrayList<Category> doInBackground(Void... params) {
        ArrayList<Category> loaded = new ArrayList<>();
        // This check comes before the bouquet switch because a submenu already carries its
        // subtree.
        if (host instanceof SubMenuActivity) {
            Category parent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? IntentExtras.getCategoryExtra(host.getIntent())
                    : (Category) host.getIntent().getSerializableExtra("CATEGORY");
            // A missing extra gives an empty list rather than a NullPointerException.
            if (parent != null)
                loaded.addAll(parent.categories);
            return loaded;
        }

        String url;
        // An id that matches none of the six Global constants falls to the default,
        // getNowCategories.
        switch (host.bouquet.id) {
            case Global.APP_LIVE:
                url = Global.getLiveCategories();
                break;
            case Global.APP_MOVIES:
                url = Global.getMovieCategories();
                break;
            case Global.APP_SERIES:
                url = Global.getSerieCategories();
                break;
            case Global.APP_SHAHID:
                url = Global.getShahidCategories();
                break;
            case Global.APP_MATCH:
                url = Global.getMatchCategories();
                break;
            case Global.APP_QURAN:
                url = Global.getQuranCategories();
                break;
            default:
                url = Global.getNowCategories();
                break;
        }
        String response = ResponseReader.read(url);
        // Null means the GET failed (see ResponseReader.read).
        if (response == null)
            return loaded;
        try {
            readCategories(new JSONArray(response), loaded);
        } catch (Exception e) {
            // Clearing throws away entries that parsed before the failure, so a half-read tree is
            // never shown. For example, if the third entry lacks "type", the first two are dropped
            // as well.
            loaded.clear();
        }
        return loaded;
    }

    /**
     * Each entry is {"id", "name", "type"} with its children, of the same shape, in "list".
     */
    public static void readCategories(JSONArray jArr, List<Category> into) throws Exception {
        for (int i = 0; i < jArr.length(); i++) {
            JSONObject jCategory = jArr.getJSONObject(i);
            Category category = new Category();
            // getInt and getString throw JSONException when a key is missing or has the wrong
            // type. The exception reaches the catch in doInBackground.
            category.id = jCategory.getInt("id");
            category.title = jCategory.getString("name");
            category.type = jCategory.getInt("type");
            // Children fill category.categories before the category is added, so into only ever
            // receives finished subtrees. The recursion depth follows the JSON nesting.
            if (jCategory.has("list"))
                readCategories(jCategory.getJSONArray("list"), category.categories);
            into.add(category);
        }
    }

    @Override
    public final void onPostExecute(ArrayList<Category> loaded) {
        // The list is appended, not replaced, because the adapter below reads host.categories
        // directly.
        host.categories.addAll(loaded);
        ViewPager pager = host.findViewById(R.id.viewpager);
        // The adapter keeps no copy of its own: getCount and instantiateItem read host.categories
        // live. ViewPager requires notifyDataSetChanged whenever that list's size changes
        // afterwards.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return host.categories.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its TextView, so an identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(host);
                page.setText(host.categories.get(position).title);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(28);
                page.setBackgroundResource(R.color.panel);
                // ViewPager expects instantiateItem to add the page to the container itself.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
