/*
 * Serializable record of one home-screen button, handed to its activity as the BOUQUET extra.
 */
package com.syrerix.mmtv.model;

import java.io.Serializable;

/**
 * A home-screen entry: id equals one of Global's APP_ constants, resource_id is its button in
 * activity_main, name keys its "bg_" background in the login answer, and activity is opened with it.
 */
public class Bouquet implements Serializable {

    public int id;
    public int resource_id;
    public String name;
    public String title;
    public Class<?> activity;
    /**
     * The constructor never sets it, so it stays null until filled; while it is null or empty,
     * SerieActivity falls back to Global.bg_main.
     */
    public String background;

    public Bouquet(int id, int resource_id, String name, String title, Class<?> activity) {
        this.id = id;
        this.resource_id = resource_id;
        this.name = name;
        this.title = title;
        this.activity = activity;
    }
}
