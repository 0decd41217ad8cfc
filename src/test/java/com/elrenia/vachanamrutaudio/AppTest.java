/*
 * Base class for the Robolectric tests. freshStart resets the shared statics before each test, and
 * the static helpers drive the app the way a user would: launching the home screen, clicking a
 * list row and opening the chapter screen that the click started.
 */
package com.elrenia.vachanamrutaudio;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elrenia.vachanamrutaudio.iap.iapvar;
import com.elrenia.vachanamrutaudio.webapi.ApiClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's static state reset as at a fresh start, the media that the host
 * (a phone) would decode, and the way into the app through its launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshStart() {
        iapvar.ads_v1 = false;
        Constants.count = 0;
        Constants.bannerAdStatus = 0;
        ApiClient.BASE_URL = "http://localhost:9/";
        // Every data source reports 120000 ms long and ready with no preparation delay, unless a
        // test sets its own.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(120000, 0));
    }

    static FirstActivity launchHome() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    static RecyclerView list(android.app.Activity activity, int id) {
        // Idling the main looper first lets pending layout run, so the rows exist before they are
        // looked up.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(id);
    }

    /** Clicks the row at position of a screen's list and returns the intent that it starts. */
    static Intent click(android.app.Activity activity, int listId, int position) {
        list(activity, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the chapter at position of the home grid, as a click on its cell does. */
    static DescriptionActivity openChapter(int position) {
        Intent intent = click(launchHome(), R.id.recycler, position);
        // Builds the chapter screen from the very intent the click started, so it gets the same
        // extras as on a device.
        return Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
    }
}
