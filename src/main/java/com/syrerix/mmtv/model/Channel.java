/*
 * Serializable channel record; ChannelLoadTask fills it from the stream list and the programme
 * guide.
 */
package com.syrerix.mmtv.model;

import java.io.Serializable;

/**
 * A live stream with its current and next programme; the times are Unix seconds, 0 when unknown.
 */
public class Channel implements Serializable {

    public int id;
    public String title;
    public String image;

    public String current;
    public String next;
    public long start_current;
    public long end_current;
    public long start_next;
    public long end_next;
}
