/*
 * Robolectric tests of the audio service, driven through its binder. They cover the play toggle,
 * switching and seeking tracks, stopping, failed data sources, a downloaded copy played in place
 * of the stream, what track completion publishes in Constants, and release on destroy. Each test
 * starts the service with book 1 at track 2 and checks the shadow media player's data source and
 * state.
 */
package com.elrenia.vachanamrutaudio;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayservicenewTest extends AppTest {

    private static final String[] TRACKS = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.chh1);

    /** Starts the service as the system does, with book 1 and track 2, and binds it. */
    private static Playservicenew startAndBind() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Playservicenew.class)
                .putExtra("bookno", 1).putExtra("POSITION", 2).putExtra("TOTAL_AUDIO", TRACKS.length);
        // startCommand passes flags 0 and start id 1, so the service gets the extras before the
        // binder hands it back.
        Playservicenew service = Robolectric.buildService(Playservicenew.class, intent).create().startCommand(0, 1).get();
        return ((Playservicenew.PlayerBinder) service.onBind(intent)).getService();
    }

    private static DataSource source(Playservicenew service, String uri) {
        return DataSource.toDataSource(service.getApplicationContext(), Uri.parse(uri));
    }

    @Test
    public void playPauseResumeSwitchSeekAndStop() {
        Playservicenew service = startAndBind();
        service.play();
        assertEquals(Playservicenew.PLAYING, service.getStatus());
        assertEquals(source(service, TRACKS[2]), shadowOf(service.mediaPlayer).getDataSource());
        // With no argument, play toggles: the first call starts track 2, the next pauses and the
        // third resumes.
        service.play();
        assertEquals(Playservicenew.PAUSED, service.getStatus());
        service.play();
        assertTrue(service.mediaPlayer.isPlaying());
        service.play(0);
        assertEquals(source(service, TRACKS[0]), shadowOf(service.mediaPlayer).getDataSource());
        assertEquals(0, service.getCurrentTrackPosition());
        service.seekTrack(60000);
        // The seek finishes on the main looper, so progress reads 60000 only after the looper
        // idles; the track is expected to last 120000 ms.
        ShadowLooper.idleMainLooper();
        assertEquals(60000, service.getCurrentTrackProgress());
        assertEquals(120000, service.getCurrentTrackDuration());
        service.stop();
        assertEquals(Playservicenew.STOPED, service.getStatus());
        assertEquals(0, service.getCurrentTrackProgress());
        assertEquals(0, service.getCurrentTrackDuration());
    }

    @Test
    public void anUnreachableTrackLeavesThePlayerStoppedAndTheNextOnePlays() {
        Playservicenew service = startAndBind();
        // The IOException is raised each time track 2's source is set, so play(2) later fails too
        // while track 1 plays.
        ShadowMediaPlayer.addException(source(service, TRACKS[2]), new IOException("unreachable"));
        service.play();
        assertEquals(Playservicenew.STOPED, service.getStatus());
        service.play(1);
        assertTrue(service.mediaPlayer.isPlaying());
        service.play(2);
        assertEquals(Playservicenew.STOPED, service.getStatus());
    }

    @Test
    public void destroyReleasesThePlayer() {
        Playservicenew service = startAndBind();
        service.play();
        service.onDestroy();
        // END is the shadow player's state after release, so destroy is expected to release the
        // player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).getState());
    }

    @Test
    public void aDownloadedCopyIsPlayedInsteadOfTheStream() throws Exception {
        Playservicenew service = startAndBind();
        // For track position 2, the copy looked for is named 03.mp3 in the PATH folder on external
        // storage.
        File copy = new File(Environment.getExternalStorageDirectory(), service.getString(R.string.PATH) + "/03.mp3");
        // mkdirs returns false when the folder already exists, so this needs storage without that
        // folder.
        assertTrue(copy.getParentFile().mkdirs() && copy.createNewFile());
        service.play();
        assertEquals(source(service, copy.getPath()), shadowOf(service.mediaPlayer).getDataSource());
    }

    @Test
    public void completionPublishesTheTrackOrRepeatsIt() {
        Playservicenew service = startAndBind();
        service.play();
        // MUSIC_ID is cleared first so the repeat case can show that completion published nothing.
        Constants.MUSIC_ID = null;
        service.setRepeat(true);
        shadowOf(service.mediaPlayer).invokeCompletionListener();
        assertNull(Constants.MUSIC_ID);
        assertEquals(Playservicenew.PLAYING, service.getStatus());
        assertEquals(source(service, TRACKS[2]), shadowOf(service.mediaPlayer).getDataSource());
        service.setRepeat(false);
        shadowOf(service.mediaPlayer).invokeCompletionListener();
        // Without repeat, completion publishes track position 2 and book 1 as strings.
        assertEquals("2", Constants.MUSIC_ID);
        assertEquals("2", Constants.MUSIC_PLAY_ID_RUNNING);
        assertEquals("1", Constants.MUSIC_BOOKID);
        assertEquals("1", Constants.MUSIC_PLAY_BOOKID_RUNNING);
    }

    @Test
    public void trackDurationHasNoHoursField() {
        // 3725000 ms is 3725 s, or 62 minutes 5 seconds; minutes above 59 are not carried into
        // hours.
        assertEquals("62:05", Playservicenew.formatTrackDuration(3725000));
    }
}
