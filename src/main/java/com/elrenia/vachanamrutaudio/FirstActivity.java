/*
 * Builds the home screen, a two-column grid of chapter entries loaded through the SQLite helper.
 * When iapvar.ads_v1 is false, ad placeholder rows are spliced in. It then fetches ad settings
 * from a web API into static Constants fields. onCreate sets up push notifications and the
 * toolbar, loads the chapters, builds the grid in initViews and then calls getAdStatusInfo, whose
 * success callback chains into getAdsInfo, so unit ids are requested only after statuses arrive.
 * The options menu opens favorites, store pages, sharing or the purchase screen, and Back shows an
 * exit dialog that may load a native ad.
 */
package com.elrenia.vachanamrutaudio;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.onesignal.OneSignal;
import com.elrenia.vachanamrutaudio.adapter.RecyclerAdapterfirst;
import com.elrenia.vachanamrutaudio.database.SQLiteHelper;
import com.elrenia.vachanamrutaudio.iap.iapvar;
import com.elrenia.vachanamrutaudio.model.Ad_status;
import com.elrenia.vachanamrutaudio.model.Ad_units;
import com.elrenia.vachanamrutaudio.model.ResponseParam;
import com.elrenia.vachanamrutaudio.webapi.ApiClient;
import com.elrenia.vachanamrutaudio.webapi.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirstActivity extends AppCompatActivity {

    RecyclerView recyclerView;


    ImageView img;


    /**
     * Per-position layout type handed to the adapter, 1 for a chapter row and 2 for an ad
     * placeholder; initViews fills it only in its ads branch.
     */
    int[] viewTypes;
    private RecyclerAdapterfirst adapter;
    /**
     * Holds the chapter rows from helper.dataOfChapters(); initViews inserts empty DataModel
     * placeholders into this same list, so after the first placeholder the indices no longer match
     * database order.
     */
    private ArrayList<DataModel> arrayList;
    private SQLiteHelper helper;


    NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);



        // Starts OneSignal push handling. Messages that arrive while the app is open are shown as
        // system notifications, and the device is unsubscribed when the user turns notifications
        // off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)

                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        // Both callbacks are empty, so neither success nor failure of the email registration
        // changes anything on this screen.
        OneSignal.setEmail("contact@example.com", "...", new OneSignal.EmailUpdateHandler() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(OneSignal.EmailUpdateError error) {

            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);




        recyclerView = findViewById(R.id.recycler);

        // The chapter list must be loaded before initViews, which sizes viewTypes and inserts
        // placeholders from it.
        helper = new SQLiteHelper(this);
        arrayList = helper.dataOfChapters();

        initViews();
        // The ad settings request starts only after the grid is built, so the list is shown
        // without waiting on the network.
        getAdStatusInfo();
    }

    private void initViews() {

        // Uses two columns; in the ads branch the span lookup below lets placeholder positions
        // take a whole row.
        final GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);


        // With ads_v1 set, every cell spans one column and no placeholders are added.
        if (iapvar.ads_v1) {
            recyclerView.setLayoutManager(manager);
        } else {
            // every fifth cell is an ad spanning both columns
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 4 gives 5 % 5 == 0 and spans both columns, while position 5 spans
                    // one; positions 4, 9, 14 and so on are exactly the slots the loop below fills
                    // with placeholders.
                    if ((position + 1) % 5 == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }


        recyclerView.setLayoutManager(manager);

        if (iapvar.ads_v1) {

            adapter = new RecyclerAdapterfirst(FirstActivity.this, arrayList, viewTypes);

        } else {
            // A placeholder follows every four items: one extra slot per four items, plus one.
            // Example: 12 items gives 12/4 + 12 + 1 = 16 slots, with placeholders inserted at 4, 9
            // and 14, so the list ends at 15 and the last slot is spare.
            int j = (arrayList.size() / 4) + arrayList.size() + 1;
            Log.i("list", "initViews: " + j);
            viewTypes = new int[j];
            // With n items the list stays long enough for each add(i, ...): the insert at slot
            // 5m-1 happens when the list already holds n+m-1 items, and m never exceeds n/4, so
            // the index is at most the size.
            for (int i = 0; i < j; i++) {
                if (i == 0) {
                    viewTypes[i] = 1;

                } else if ((i + 1) % 5 == 0) {
                    Log.i("chdevide", "initViews: " + i);
                    // Inserting shifts the chapter that was at i and all later ones one place
                    // right, so each group of four chapters is followed by one placeholder.
                    arrayList.add(i, new DataModel());

                    viewTypes[i] = 2; //here you fill element of the 2 type layout
                } else {
                    viewTypes[i] = 1;
                    //here you fill the item of the first type layout
                }
            }

            adapter = new RecyclerAdapterfirst(FirstActivity.this, arrayList, viewTypes);

        }
        Log.i("list", "onResponse: " + arrayList.size());
        // Concatenating an int array prints its type and identity hash, not its elements.
        Log.i("list", "onResponse: " + viewTypes);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches ad on/off flags asynchronously and stores them in Constants by their fixed list
     * position.
     */
    public void getAdStatusInfo() {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseParam> call = apiInterface.getAdsStatus();
        call.enqueue(new Callback<ResponseParam>() {
            @Override
            public void onResponse(Call<ResponseParam> call, Response<ResponseParam> response) {
                try {
                    if (response.body() != null) {
                        // Status "1" marks success. The entries are read by index, so the response
                        // needs at least seven of them in this order. A shorter list or a
                        // non-numeric status throws inside the try, leaving the later fields
                        // unchanged and getAdsInfo uncalled.
                        if (response.body().getStatus().equalsIgnoreCase("1")) {
                            ad_statuses = response.body().getAd_status();

                            Constants.splashAdStatus = Integer.parseInt(ad_statuses.get(0).getStatus());//splash ads status

                            Constants.returnAdStatus = Integer.parseInt(ad_statuses.get(1).getStatus());//return ads status

                            Constants.sliderAdStatus = Integer.parseInt(ad_statuses.get(2).getStatus());// slider ads status

                            Constants.bannerAdStatus = Integer.parseInt(ad_statuses.get(3).getStatus());// banner ads status

                            Constants.interstitalAdStatus = Integer.parseInt(ad_statuses.get(4).getStatus());// interstital ads status

                            Constants.rewardStatus = Integer.parseInt(ad_statuses.get(5).getStatus());// reward ads status

                            Constants.nativeAdStatus = Integer.parseInt(ad_statuses.get(6).getStatus());// Native ads status

                            Constants.fbbannerAdStatus = Integer.parseInt(ad_statuses.get(6).getStatus());// Fb banner ads status

                            Constants.fbinterstitalAdStatus = Integer.parseInt(ad_statuses.get(6).getStatus());// Fb interstital ads status

                            Constants.fbnativeAdStatus = Integer.parseInt(ad_statuses.get(6).getStatus());// Fb native ads status
                            // Reached only when every status above parsed, so unit ids are
                            // requested only after a successful status response.
                            getAdsInfo();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseParam> call, Throwable t) {

            }
        });


    }

    private ArrayList<Ad_status> ad_statuses = new ArrayList<>();
    private ArrayList<Ad_units> ad_unitses = new ArrayList<>();


    /**
     * Sends the current Constants.AppId and copies the first ad-unit entry into Constants. AppId
     * is overwritten from the response, so a later call sends the server's value. An empty list
     * throws at get(0), which is caught, and none of the fields are set.
     */
    private void getAdsInfo() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseParam> call = apiInterface.getAdsIdsList(String.valueOf(Constants.AppId));
        call.enqueue(new Callback<ResponseParam>() {
            @Override
            public void onResponse(Call<ResponseParam> call, Response<ResponseParam> response) {
                try {
                    if (response.body() != null) {
                        if (response.body().getStatus().equalsIgnoreCase("1")) {
                            ad_unitses = response.body().getAd_units();

                            Constants.ad_unit_id = ad_unitses.get(0).getAd_unit_id();

                            Constants.AppId = ad_unitses.get(0).getApplication_id();

                            Constants.StartappID = ad_unitses.get(0).getStartappID();

                            Constants.AdmobAppID = ad_unitses.get(0).getAdmobAppID();

                            Constants.BannerAdunitID = ad_unitses.get(0).getBannerAdunitID();

                            Constants.InterstitalAdunitID = ad_unitses.get(0).getInterstitalAdunitID();

                            Constants.RewardVideoUnitID = ad_unitses.get(0).getRewardVideoUnitID();

                            Constants.NativeUnitID = ad_unitses.get(0).getNativeUnitID();

                            Constants.fbBannerAdunitID = ad_unitses.get(0).getFbBannerAdunitID();

                            Constants.fbInterstitalAdunitID = ad_unitses.get(0).getFbInterstitalAdunitID();


                            Constants.fbNativeUnitID = ad_unitses.get(0).getFbNativeUnitID();

                            Log.i("fbNativeUnitID", "onResponse: " + Constants.fbNativeUnitID);


                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseParam> call, Throwable t) {

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_fav:
                Constants.count = 1;
                startActivity(new Intent(this, FavoriteActivity.class));
                return true;

            case R.id.menu_moreapp:
                Intent search = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                startActivity(search);
                return true;

            // Tries the Play Store app through the market scheme first; if no activity handles it,
            // ActivityNotFoundException falls back to the web details page for the same package.
            case R.id.menu_rateapp:
                final String app_package = getPackageName(); //get the package info
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
                }
                return true;

            case R.id.menu_share:
                share();
                return true;

            case R.id.purchese:
                startActivity(new Intent(this, SalesActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offers a plain-text share through the system chooser, with the app name as subject and the
     * store link for this package as text.
     */
    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, " - https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n");
        startActivity(Intent.createChooser(intent, "Share Via"));
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always goes through the confirmation dialog.
        exitAlertDialog();
    }

    /**
     * Builds a new dialog on each call. When ads are on, a native ad is requested with whatever
     * Constants.fbNativeUnitID holds at that moment, which getAdsInfo may or may not have filled
     * yet.
     */
    public void exitAlertDialog() {

        final Dialog dialog = new Dialog(FirstActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.exitalert_dialog);
        dialog.setCancelable(true);
        final RelativeLayout nativeAdContainer = dialog.findViewById(R.id.native_banner_ad_container);

        if (iapvar.ads_v1) {
            nativeAdContainer.setVisibility(View.GONE);
        } else {
            final NativeAd nativeAd = new NativeAd(this, Constants.fbNativeUnitID);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Renders the ad at a fixed 300 height into the dialog's container; errors are
                    // ignored, so the container stays empty when no ad loads.
                    if (nativeAd.isAdLoaded()) {
                        View adView = NativeAdView.render(FirstActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                        nativeAdContainer.addView(adView);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd();

        }

        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finish closes this screen, and System.exit(0) then ends the whole app process,
                // not only this activity.
                finish();
                System.exit(0);
            }
        });
        dialog.show();
    }

}
