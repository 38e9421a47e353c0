/*
 * Serializable movie record; a favourite read back from the table has only id, title, image, year
 * and rating, and the other fields stay null or 0.
 */
package com.syrerix.mmtv.model;

import java.io.Serializable;

public class Movie implements Serializable {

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
    public int age;
    public String background;
    public String url;
}
