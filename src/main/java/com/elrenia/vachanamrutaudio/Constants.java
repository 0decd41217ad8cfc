/*
 * Holds app-wide state in static fields: the ad settings that arrive from the ad server, the track
 * and book last finished, and a flag for where a chapter was opened from. The three load methods
 * each put one network's banner into a given layout using the unit id already stored here, so they
 * can show a real ad only after the settings have been fetched.
 */
package com.elrenia.vachanamrutaudio;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.ads.banner.Banner;

/**
 * Values shared by the screens: the ad settings that FirstActivity fetches from the ad server,
 * the state of the track that Playservicenew last finished, and the banner loaders.
 */
public class Constants {

    /** 1 while the chapter screen is opened from the favourites, 0 from the home grid. */
    public static int count = 0;

    // Ad statuses, in the server's order. bannerAdStatus 1 is StartApp, 2 AdMob, 3 Facebook; 0
    // shows no banner until the settings arrive.
    public static int splashAdStatus, returnAdStatus, sliderAdStatus, bannerAdStatus,
            interstitalAdStatus, rewardStatus, nativeAdStatus, fbbannerAdStatus,
            fbinterstitalAdStatus, fbnativeAdStatus;

    /** This app's id at the ad server, which keys the request for the ad unit ids. */
    public static String AppId = "1";
    /**
     * Unit ids copied from the ads_units answer; each stays empty until that answer arrives, and
     * the tests and the start wait for fbNativeUnitID to become non-empty as the sign that it has.
     */
    public static String ad_unit_id = "", StartappID = "", AdmobAppID = "", BannerAdunitID = "",
            InterstitalAdunitID = "", RewardVideoUnitID = "", NativeUnitID = "",
            fbBannerAdunitID = "", fbInterstitalAdunitID = "", fbNativeUnitID = "";

    // The track and book that Playservicenew last finished.
    public static String MUSIC_ID, MUSIC_PLAY_ID_RUNNING, MUSIC_BOOKID, MUSIC_PLAY_BOOKID_RUNNING;

    public static boolean isCheckInternetcon(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is up, so that case counts as offline
        // rather than failing.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void loadStartappBannerAd(Activity context, RelativeLayout layout) {
        // The SDK is initialised with the stored id on every call, before its Banner view is
        // created.
        StartAppSDK.init(context, StartappID, false);
        layout.addView(new Banner(context));
    }

    public static void loadAdmobBannerAd(Activity context, RelativeLayout layout) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(BannerAdunitID);
        layout.addView(adView);
        // The view is already in the layout when the request is made, so the ad appears in place
        // once it loads.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadfacebookBannerAd(Activity context, RelativeLayout layout) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, fbBannerAdunitID,
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        layout.addView(adView);
        adView.loadAd();
    }
}
