/*
 * Serializable category record, with one list for each kind of content it can hold: subcategories,
 * movies or series.
 */
package com.syrerix.mmtv.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A panel category. type is 1 live, 2 movies, 3 series; a category with children opens a sub menu.
 * Id 0 stands for the favourites.
 */
public class Category implements Serializable {

    public int id;
    public String title;
    public int type;

    /**
     * The lists are final and created with the object, so callers clear and refill them rather
     * than replace them.
     */
    public final ArrayList<Category> categories = new ArrayList<>();
    public final ArrayList<Movie> movies = new ArrayList<>();
    public final ArrayList<Serie> series = new ArrayList<>();
}
