/*
 * Tests how the home screen fetches the ad settings and how the chapter screen picks its banner.
 * Each fetch test points the client at a MockWebServer that replays canned answers in order,
 * launches the home screen, then checks the requests received and the values copied into
 * Constants. The last test sets bannerAdStatus directly and checks which banner view the chapter
 * screen creates.
 */
package com.elrenia.vachanamrutaudio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.elrenia.vachanamrutaudio.webapi.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AdSettingsTest extends AppTest {

    /**
     * The first status is filled in per test. With "1" the seven entries are 1, 0, 0, 2, 0, 0, 3,
     * and the first test expects the first, fourth and seventh to land in splashAdStatus,
     * bannerAdStatus and fbbannerAdStatus.
     */
    private static final String STATUSES = "{\"status\":\"1\",\"ad_status\":[{\"status\":\"%s\"},{\"status\":\"0\"},"
            + "{\"status\":\"0\"},{\"status\":\"2\"},{\"status\":\"0\"},{\"status\":\"0\"},{\"status\":\"3\"}]}";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void noSettingsYet() {
        // Runs after AppTest's freshStart and resets the values the fetch itself changes, so an
        // earlier test's settings can't pass a later check.
        Constants.splashAdStatus = 0;
        Constants.fbNativeUnitID = "";
        Constants.AppId = "1";
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void launchAgainst(String... answers) throws Exception {
        for (String answer : answers) {
            server.enqueue(new MockResponse().setBody(answer));
        }
        server.start();
        // Set before launch, because the client is built from BASE_URL when the call is made.
        ApiClient.BASE_URL = server.url("/").toString();
        launchHome();
    }

    @Test
    public void startFetchesTheStatusesThenTheUnitIds() throws Exception {
        launchAgainst(String.format(STATUSES, "1"), "{\"status\":\"1\",\"ad_units\":[{\"application_id\":\"7\","
                + "\"BannerAdunitID\":\"banner-unit\",\"fbNativeUnitID\":\"fb-native\"}]}");
        assertEquals("/ads_status", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The unit ids are requested with the app id held before the answer arrives, 1 here, even
        // though that answer then changes AppId to 7.
        assertEquals("/ads_units?app_id=1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        for (int i = 0; i < 50 && Constants.fbNativeUnitID.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, Constants.splashAdStatus);
        assertEquals(2, Constants.bannerAdStatus);
        assertEquals(3, Constants.fbbannerAdStatus);
        assertEquals("fb-native", Constants.fbNativeUnitID);
        assertEquals("banner-unit", Constants.BannerAdunitID);
        assertEquals("7", Constants.AppId);
    }

    @Test
    public void aStatusThatIsNoNumberChangesNothingAndAsksNoUnits() throws Exception {
        launchAgainst(String.format(STATUSES, "x"));
        server.takeRequest(5, TimeUnit.SECONDS);
        // A fixed wait gives a second request time to appear, so its absence can be checked.
        Thread.sleep(500);
        assertEquals(1, server.getRequestCount());
        assertEquals(0, Constants.splashAdStatus);
        assertEquals(0, Constants.bannerAdStatus);
    }

    @Test
    public void aFailedCallChangesNothing() throws Exception {
        // No server is started, so the call goes to the address freshStart set, and the test
        // expects it to fail.
        launchHome();
        Thread.sleep(500);
        assertEquals(0, Constants.bannerAdStatus);
        assertEquals("", Constants.fbNativeUnitID);
    }

    @Test
    public void theChapterScreenLoadsTheBannerOfTheChosenNetwork() {
        Class<?>[] banners = {com.startapp.sdk.ads.banner.Banner.class, com.google.android.gms.ads.AdView.class,
                com.facebook.ads.AdView.class};
        for (int status = 1; status <= 3; status++) {
            Constants.bannerAdStatus = status;
            ViewGroup layout = (ViewGroup) openChapter(0).adViewLayout;
            assertEquals(View.VISIBLE, layout.getVisibility());
            assertEquals(banners[status - 1], layout.getChildAt(0).getClass());
        }
        // After the loop the status is still 3; with the active network removed, that status now
        // gives a hidden, empty banner layout.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        DescriptionActivity offline = openChapter(0);
        assertEquals(View.GONE, offline.adViewLayout.getVisibility());
        assertNull(offline.adViewLayout.getChildAt(0));
    }
}
