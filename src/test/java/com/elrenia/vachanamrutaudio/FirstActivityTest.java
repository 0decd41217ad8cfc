/*
 * Robolectric tests of the home screen. They cover the chapter grid with its ad cells and span
 * sizes, how removing ads shrinks it, the extras a chapter click sends to DescriptionActivity,
 * where each menu item leads, and the exit dialog shown on back. Titles are read from the
 * chapter_titles resource, so the expectations follow that resource.
 */
package com.elrenia.vachanamrutaudio;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenia.vachanamrutaudio.iap.iapvar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstActivityTest extends AppTest {

    private static final String[] TITLES = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.chapter_titles);

    @Test
    public void launchShowsEveryChapterInOrderWithAnAdSlotAtEveryFifthCell() {
        RecyclerView grid = list(launchHome(), R.id.recycler);
        RecyclerView.Adapter adapter = grid.getAdapter();
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // Three ad cells are added: with 12 titles, the 15 cells put ads at positions 4, 9 and 14,
        // where (i + 1) % 5 is 0.
        assertEquals(TITLES.length + 3, adapter.getItemCount());
        int chapter = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            boolean ad = (i + 1) % 5 == 0;
            assertEquals(ad ? 2 : 1, adapter.getItemViewType(i));
            assertEquals(ad ? 2 : 1, spans.getSpanSize(i));
            if (!ad) {
                // Each non-ad cell is bound in a fresh view type 1 holder and must carry the next
                // title, so chapters keep their order around the ad cells.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 1);
                adapter.bindViewHolder(holder, i);
                assertEquals(TITLES[chapter++], ((TextView) holder.itemView).getText().toString());
            }
        }
    }

    @Test
    public void withAdsRemovedTheGridHoldsOnlyChapters() {
        // This sets ads_v1 as a completed purchase does, which is expected to drop every ad cell.
        iapvar.ads_v1 = true;
        RecyclerView.Adapter adapter = list(launchHome(), R.id.recycler).getAdapter();
        assertEquals(TITLES.length, adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertEquals(1, adapter.getItemViewType(i));
        }
    }

    @Test
    public void clickingAChapterOpensItWithItsExtras() {
        Constants.count = 1;
        // Position 5 follows the ad at 4, so it is the fifth chapter: TITLES[4] with chid "5",
        // while the position extra keeps the grid index 5.
        Intent intent = click(launchHome(), R.id.recycler, 5);
        assertEquals(DescriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TITLES[4], intent.getStringExtra("chname"));
        assertEquals("5", intent.getStringExtra("chid"));
        assertTrue(intent.getStringExtra("ch").startsWith("Listen more than you speak"));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.chh1)[4], intent.getStringExtra("chsong"));
        assertEquals(5, intent.getIntExtra("position", -1));
        // The data extra carries all 15 grid items, and the click is expected to drop the count
        // from 1 to 0.
        assertEquals(15, ((ArrayList<?>) intent.getSerializableExtra("data")).size());
        assertEquals(0, Constants.count);
    }

    @Test
    public void homeMenuOpensFavouritesLinksShareAndPurchase() {
        FirstActivity home = launchHome();
        // getNextStartedActivity takes each started intent off the queue, so each one is read
        // before the next menu click.
        shadowOf(home).clickMenuItem(R.id.menu_fav);
        assertEquals(FavoriteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Constants.count);
        shadowOf(home).clickMenuItem(R.id.menu_moreapp);
        assertEquals("play.google.com", shadowOf(home).getNextStartedActivity().getData().getHost());
        shadowOf(home).clickMenuItem(R.id.menu_rateapp);
        assertEquals("market://details?id=com.elrenia.vachanamrutaudio", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.menu_share);
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.elrenia.vachanamrutaudio"));
        shadowOf(home).clickMenuItem(R.id.purchese);
        assertEquals(SalesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateAppFallsBackToTheWebLinkWithoutAStoreApp() {
        FirstActivity home = launchHome();
        // With checkActivities on, starting an intent that no activity resolves throws. Only the
        // web link is made resolvable, so the market link fails and the web link is the one
        // started.
        shadowOf(home.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.elrenia.vachanamrutaudio"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        shadowOf(home).clickMenuItem(R.id.menu_rateapp);
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void backAsksBeforeExitingAndNoDismisses() {
        FirstActivity home = launchHome();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad container in the dialog is expected to stay empty.
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.native_banner_ad_container)).getChildCount());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        // No only closes the dialog, and the home screen must not be finishing.
        assertFalse(home.isFinishing());
    }
}
