/*
 * Gson fills these fields by name from one entry of the ads_units answer, so a key that is missing
 * from the JSON leaves its field null.
 */
package com.elrenia.vachanamrutaudio.model;

/**
 * The ad unit ids the ad server gives this app; the fields are named after the JSON keys.
 */
public class Ad_units {

    /**
     * The field names must match the JSON keys exactly, case included; the test answer sets
     * application_id, BannerAdunitID and fbNativeUnitID this way.
     */
    private String ad_unit_id, application_id, StartappID, AdmobAppID, BannerAdunitID,
            InterstitalAdunitID, RewardVideoUnitID, NativeUnitID, fbBannerAdunitID,
            fbInterstitalAdunitID, fbNativeUnitID;

    public String getAd_unit_id() {
        return ad_unit_id;
    }

    public String getApplication_id() {
        return application_id;
    }

    public String getStartappID() {
        return StartappID;
    }

    public String getAdmobAppID() {
        return AdmobAppID;
    }

    public String getBannerAdunitID() {
        return BannerAdunitID;
    }

    public String getInterstitalAdunitID() {
        return InterstitalAdunitID;
    }

    public String getRewardVideoUnitID() {
        return RewardVideoUnitID;
    }

    public String getNativeUnitID() {
        return NativeUnitID;
    }

    public String getFbBannerAdunitID() {
        return fbBannerAdunitID;
    }

    public String getFbInterstitalAdunitID() {
        return fbInterstitalAdunitID;
    }

    public String getFbNativeUnitID() {
        return fbNativeUnitID;
    }
}
