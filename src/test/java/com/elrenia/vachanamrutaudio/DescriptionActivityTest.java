/*
 * Tests the chapter screen through its own view fields and menu: the audio player, the scrolling
 * text, favourites, zoom, colour, share and back. Each test opens a chapter from the home grid
 * with AppTest.openChapter and acts on a button or menu item. It then checks the player state, the
 * text view, or the toast, dialog or intent that resulted.
 */
package com.elrenia.vachanamrutaudio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.SeekBar;

import com.elrenia.vachanamrutaudio.database.SQLiteHelper;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DescriptionActivityTest extends AppTest {

    private static int drawableOf(DescriptionActivity chapter) {
        // Gives the drawable resource id the play image was last set from, so the icon can be
        // compared with R.drawable values.
        return shadowOf(chapter.img_play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openShowsTitleAndTextPreparesTheAudioAndHidesDeleteFromTheGrid() {
        DescriptionActivity chapter = openChapter(0);
        assertEquals("Chapter 1: Morning", chapter.tootlbar_title.getText().toString());
        assertTrue(chapter.tvChapDesc.getText().toString().startsWith("Rise early"));
        // The player is already prepared, since the default media info has no preparation delay.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(chapter.mediaPlayer).getState());
        assertEquals(View.GONE, chapter.delete.getVisibility());
    }

    @Test
    public void playStartsAndPausesTheAudioAndTheScrollTogether() {
        DescriptionActivity chapter = openChapter(0);
        chapter.play.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(chapter.mediaPlayer.isPlaying());
        assertFalse(chapter.tvChapDesc.isPaused());
        assertEquals(R.drawable.push, drawableOf(chapter));
        assertEquals("Pause", chapter.txt_play.getText().toString());
        chapter.play.performClick();
        assertFalse(chapter.mediaPlayer.isPlaying());
        assertTrue(chapter.tvChapDesc.isPaused());
        assertEquals(R.drawable.play, drawableOf(chapter));
        assertEquals("Play", chapter.txt_play.getText().toString());
    }

    @Test
    public void theAudioBuffersWithoutHoldingTheScreenAndAnEarlyPlayStartsItOnceReady() {
        // This data source needs 3000 ms to prepare, so any wait for preparation while opening
        // would show in the open time.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(120000, 3000));
        long opened = SystemClock.uptimeMillis();
        DescriptionActivity chapter = openChapter(0);
        // Opening must take less than the 3000 ms preparation, so preparation isn't waited for
        // while the screen opens.
        assertTrue(SystemClock.uptimeMillis() - opened < 3000);
        chapter.play.performClick();
        // A press on play before preparation ends must not start the audio yet; after three more
        // seconds of looper time it is playing.
        assertFalse(chapter.mediaPlayer.isPlaying());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(chapter.mediaPlayer.isPlaying());
    }

    @Test
    public void leavingOtherwiseThanByBackReleasesThePlayingAudio() {
        DescriptionActivity chapter = openChapter(0);
        chapter.play.performClick();
        // Recreating destroys the screen without the back key; the player is then expected in the
        // END state, which release() leads to.
        chapter.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(chapter.mediaPlayer).getState());
    }

    @Test
    public void playOfflineOnlyShowsAToast() {
        DescriptionActivity chapter = openChapter(0);
        // The network is removed after opening, so only the press on play sees no connection.
        shadowOf((ConnectivityManager) chapter.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        chapter.play.performClick();
        assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(chapter.mediaPlayer.isPlaying());
        assertTrue(chapter.tvChapDesc.isPaused());
        assertEquals("Play", chapter.txt_play.getText().toString());
    }

    @Test
    public void favouriteButtonAndMenuItemToggleTheChapter() {
        // The test expects position 1 to be chapter 2, as the database numbers chapters from 1.
        DescriptionActivity chapter = openChapter(1);
        SQLiteHelper helper = new SQLiteHelper(chapter);
        chapter.fav.performClick();
        assertTrue(helper.checkExists("2"));
        assertEquals("add to favorite", ShadowToast.getTextOfLatestToast());
        // The button and the menu item share one toggle: the second action, by either path,
        // removes what the first added.
        shadowOf(chapter).clickMenuItem(R.id.menu_fav);
        assertFalse(helper.checkExists("2"));
        assertEquals("Remove to favorite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomSetsTheTextSizeAndTheScrollDelay() {
        DescriptionActivity chapter = openChapter(0);
        // Two hundred lines make the text taller than the view, so there is room to scroll.
        chapter.tvChapDesc.setText(new String(new char[200]).replace("\0", "line\n"));
        chapter.more.performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        SeekBar size = zoom.findViewById(R.id.textsize);
        SeekBar speed = zoom.findViewById(R.id.textspeed);
        assertEquals(20, size.getProgress());
        assertEquals(50, speed.getProgress());
        // Progress 30 gives a getTextSize of 30, which is in pixels.
        size.setProgress(30);
        assertEquals(30f, chapter.tvChapDesc.getTextSize(), 0.01f);
        speed.setProgress(90);
        ShadowLooper.idleMainLooper();
        chapter.tvChapDesc.resumeMarquee();
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        // Exactly one step in 10 ms means the delay set from speed 90 is more than 5 ms and at
        // most 10 ms.
        assertEquals(1, chapter.tvChapDesc.getScrollY());
        zoom.findViewById(R.id.btn_close_popup).performClick();
        assertFalse(zoom.isShowing());
    }

    @Test
    public void colourPickerOkSetsTheTextColourAndCancelLeavesIt() {
        DescriptionActivity chapter = openChapter(0);
        int before = chapter.tvChapDesc.getCurrentTextColor();
        shadowOf(chapter).clickMenuItem(R.id.color_btn);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, chapter.tvChapDesc.getCurrentTextColor());
        chapter.color.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.BLACK, chapter.tvChapDesc.getCurrentTextColor());
    }

    @Test
    public void shareButtonAndMenuItemSendTheShownText() {
        DescriptionActivity chapter = openChapter(0);
        chapter.share.performClick();
        shadowOf(chapter).clickMenuItem(R.id.share_text);
        for (int i = 0; i < 2; i++) {
            // Each press starts a chooser, so the send intent is read from its EXTRA_INTENT; the
            // two are taken in the order pressed.
            Intent send = shadowOf(chapter).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(chapter.tvChapDesc.getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void autoScrollItemTogglesTheScroll() {
        DescriptionActivity chapter = openChapter(0);
        // A RoboMenu is filled through onCreateOptionsMenu so the test holds the item whose title
        // the toggle changes.
        RoboMenu menu = new RoboMenu(chapter);
        chapter.onCreateOptionsMenu(menu);
        chapter.onOptionsItemSelected(menu.findItem(R.id.toggle_btn));
        assertFalse(chapter.tvChapDesc.isPaused());
        assertEquals("Stop Scroll", menu.findItem(R.id.toggle_btn).getTitle().toString());
        chapter.onOptionsItemSelected(menu.findItem(R.id.toggle_btn));
        assertTrue(chapter.tvChapDesc.isPaused());
        assertEquals("Auto Scroll", menu.findItem(R.id.toggle_btn).getTitle().toString());
    }

    @Test
    public void backIconAndBackKeyStopTheAudioAndClose() {
        DescriptionActivity byIcon = openChapter(0);
        byIcon.back.performClick();
        DescriptionActivity byKey = openChapter(0);
        byKey.onBackPressed();
        for (DescriptionActivity chapter : new DescriptionActivity[]{byIcon, byKey}) {
            // Back by either path leaves the player STOPPED rather than released, and the screen
            // finishing.
            assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(chapter.mediaPlayer).getState());
            assertTrue(chapter.isFinishing());
        }
    }
}
