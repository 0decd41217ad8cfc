/*
 * Gson fills the status field from each entry of the ad_status array.
 */
package com.elrenia.vachanamrutaudio.model;

/**
 * One ad kind's status from the ad server, a whole number as text.
 */
public class Ad_status {

    private String status;

    public String getStatus() {
        return status;
    }
}
