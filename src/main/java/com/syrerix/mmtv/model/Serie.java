/*
 * Serializable serie record; as with Movie, a favourite read from the table carries only id,
 * title, image, year and rating.
 */
package com.syrerix.mmtv.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Serie implements Serializable {

    public int id;
    public String title;
    public String image;
    public String year;
    public double rating;

    public String date;
    public String genre;
    public String cast;
    public String director;
    public String plot;
    public String background;
    public String tmdb_id;

    public final ArrayList<Episode> episodes = new ArrayList<>();
}
