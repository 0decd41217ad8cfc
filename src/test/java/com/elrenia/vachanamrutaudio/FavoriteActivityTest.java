/*
 * Robolectric tests of the favourites screen. Each test marks chapters favourite, either through
 * their detail screens or directly in the chapter table. It then opens FavoriteActivity with the
 * intent the home menu starts and checks the rows, the empty message, the banner and the delete
 * button of a chapter opened from the list.
 */
package com.elrenia.vachanamrutaudio;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrenia.vachanamrutaudio.database.SQLiteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavoriteActivityTest extends AppTest {

    /** Makes the chapters at these grid positions favourites, then opens favourites from the home menu. */
    private static ActivityController<FavoriteActivity> favouritesOf(int... positions) {
        for (int position : positions) {
            openChapter(position).fav.performClick();
        }
        FirstActivity home = launchHome();
        shadowOf(home).clickMenuItem(R.id.menu_fav);
        // The activity is built from the intent home really started, so it gets the menu's extras.
        // setup runs create, start and resume, so the list is filled when this returns.
        return Robolectric.buildActivity(FavoriteActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static String titleAt(RecyclerView list, int position) {
        // The holder is null for a row that is not laid out, so the row must be on screen before
        // this is called.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void withNoFavouritesTheMessageShowsAndNoBannerLoads() {
        // Even with bannerAdStatus at 3, an empty list is expected to leave the banner layout
        // GONE.
        Constants.bannerAdStatus = 3;
        FavoriteActivity favourites = favouritesOf().get();
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.txtView).getVisibility());
        assertEquals(0, list(favourites, R.id.recyclerview).getAdapter().getItemCount());
        assertEquals(View.GONE, favourites.findViewById(R.id.layout_banner_ad).getVisibility());
    }

    @Test
    public void favouritesAreListedInOrderAndOpenWithTheDeleteIcon() {
        // Grid positions 3 and 1 are chapters 4 and 2, since no ad slot comes before position 4.
        // They are marked in that order but listed by chapter.
        FavoriteActivity favourites = favouritesOf(3, 1).get();
        RecyclerView list = list(favourites, R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Chapter 2: The Path", titleAt(list, 0));
        assertEquals("Chapter 4: Service", titleAt(list, 1));
        Intent intent = click(favourites, R.id.recyclerview, 1);
        assertEquals("4", intent.getStringExtra("chid"));
        DescriptionActivity chapter = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, chapter.delete.getVisibility());
    }

    @Test
    public void twentyNineFavouritesAllGetARowDownToTheLast() {
        SQLiteDatabase db = new SQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Adds ids 13 to 29, seventeen rows with only a title, then flags every row favourite, the
        // old ones included.
        for (int id = 13; id <= 29; id++) {
            db.execSQL("INSERT INTO chapter (id, title) VALUES (?, ?)", new Object[]{id, "Chapter " + id});
        }
        db.execSQL("UPDATE chapter SET favorite = 1");
        FavoriteActivity favourites = favouritesOf().get();
        RecyclerView list = list(favourites, R.id.recyclerview);
        assertEquals(36, list.getAdapter().getItemCount());
        // Row 35, the last of the 36, must be scrolled into view before titleAt can find its
        // holder.
        list.scrollToPosition(35);
        assertEquals("Chapter 29", titleAt(list(favourites, R.id.recyclerview), 35));
    }

    @Test
    public void deleteRemovesTheFavouriteButKeepsTheChapter() {
        ActivityController<FavoriteActivity> favourites = favouritesOf(1, 3);
        Intent intent = click(favourites.get(), R.id.recyclerview, 0);
        Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get().delete.performClick();
        // Pausing and resuming lets the screen show the removal made in the chapter screen.
        favourites.pause().resume();
        RecyclerView list = list(favourites.get(), R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Chapter 4: Service", titleAt(list, 0));
        // The home grid still has 15 cells, so delete clears only the favourite flag and keeps the
        // chapter.
        assertEquals(15, list(launchHome(), R.id.recycler).getAdapter().getItemCount());
    }
}
