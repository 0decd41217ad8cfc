/*
 * Gson maps one ad server answer onto these fields; each of the test answers carries just one of
 * the two lists, which leaves the other null.
 */
package com.elrenia.vachanamrutaudio.model;

import java.util.ArrayList;

/**
 * An answer of the ad server: status "1" on success, with the ad statuses or the ad units asked
 * for.
 */
public class ResponseParam {

    private String status;
    private ArrayList<Ad_status> ad_status;
    private ArrayList<Ad_units> ad_units;

    public String getStatus() {
        return status;
    }

    public ArrayList<Ad_status> getAd_status() {
        return ad_status;
    }

    public ArrayList<Ad_units> getAd_units() {
        return ad_units;
    }
}
