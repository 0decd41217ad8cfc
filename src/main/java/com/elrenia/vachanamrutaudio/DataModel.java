/*
 * Carries one chapter from the database to the lists and the chapter screen; it is Serializable so
 * that a whole list of them can travel as an Intent extra.
 */
package com.elrenia.vachanamrutaudio;

import java.io.Serializable;

/**
 * One chapter: its id, title, body text and audio URI. The blank one made by new DataModel() is
 * the placeholder that the lists show as an ad slot.
 */
public class DataModel implements Serializable {

    /**
     * All four are text, the id too, because the database helper reads every column with
     * getString.
     */
    private String id, title, body, song;

    public DataModel() {
    }

    public DataModel(String id, String title, String body, String song) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.song = song;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getSong() {
        return song;
    }
}
