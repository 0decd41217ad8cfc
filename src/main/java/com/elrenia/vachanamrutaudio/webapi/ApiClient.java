/*
 * Creates the Retrofit instance that turns the ad server's JSON into ResponseParam objects with
 * Gson.
 */
package com.elrenia.vachanamrutaudio.webapi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the ad server.
 */
public class ApiClient {

    /** The ad server's address: this machine, where the stand-in in stubs/adserver answers. */
    public static String BASE_URL = "http://localhost:8089/";

    /**
     * A new client is built on every call from the current BASE_URL, so tests can redirect it
     * before launching.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
