/*
 * Serializable episode record; season and episode drive EpisodePlayer's season filter and row
 * labels.
 */
package com.syrerix.mmtv.model;

import java.io.Serializable;

public class Episode implements Serializable {

    public int id;
    public String title;
    public String oTitle;
    public int episode;
    public int season;
}
