/*
 * Serializable season row: number filters the episode list and title is all the row shows.
 */
package com.syrerix.mmtv.model;

import java.io.Serializable;

/**
 * A row of EpisodePlayer's season list; number 0 is the "ALL" row.
 */
public class Season implements Serializable {

    public int number;
    public String title;
}
