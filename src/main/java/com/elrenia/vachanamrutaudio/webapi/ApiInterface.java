/*
 * Declares the ad server's two GET endpoints for Retrofit; both answers are read as ResponseParam.
 */
package com.elrenia.vachanamrutaudio.webapi;

import com.elrenia.vachanamrutaudio.model.ResponseParam;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The ad server's two calls.
 */
public interface ApiInterface {

    @GET("ads_status")
    Call<ResponseParam> getAdsStatus();

    @GET("ads_units")
    Call<ResponseParam> getAdsIdsList(@Query("app_id") String appId);
}
