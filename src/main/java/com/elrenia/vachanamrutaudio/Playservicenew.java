/*
 * Bound audio service that plays one track at a time with a single MediaPlayer, taking tracks from
 * a string-array resource chosen by book number. onStartCommand must run before any play call,
 * because it loads data2 and playTrack reads tracks from it by index. Clients bind through
 * PlayerBinder, then call play, pause, seekTrack, stop and the progress getters; the status field
 * (PLAYING, PAUSED or STOPED) decides which MediaPlayer calls are made. take marks the service
 * busy, and the play, pause, stop and track-loading paths end in untake, which clears that flag
 * and wakes threads waiting on the service's monitor. The shuffle and repeat flags are static, so
 * every instance shares them.
 */
package com.elrenia.vachanamrutaudio;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Playservicenew extends Service implements
        MediaPlayer.OnBufferingUpdateListener {

    public static final int PLAYING = 1;
    public static final int PAUSED = 0;
    public static final int STOPED = -1;
    private static int classID = 579;

    MediaPlayer mediaPlayer;
    /**
     * currentTrackPosition is -1 when no track is loaded; stop resets it to -1.
     */
    int status, currentTrackPosition;
    int currentTrackPositionbook;
    /**
     * Taken from the start intent's extras: the book selects the track array, and position is the
     * track that play() starts from when stopped.
     */
    int bookno, position;

    public static boolean isShuffle;
    public static boolean isRepeat;
    private static Context context;
    private IBinder playerBinder;
    Notification notification;
    String[] uri;
    private ArrayList<String> listDataHeader2;
    String[] data2;
    String searchuri;
    int TOTAL_AUDIO, buffer;
    XmlPullParserFactory xmlpullparserFactory;
    XmlPullParser xmlParser;
    String str;
    private boolean taken;

    public Playservicenew() {

    }


    public static void initialize(Context ctx) {
        Playservicenew.context = ctx;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.mediaPlayer = new MediaPlayer();
        this.currentTrackPosition = -1;
        this.setStatus(Playservicenew.STOPED);
        this.setRepeat(false);
        playerBinder = new PlayerBinder();
        this.mediaPlayer.setOnBufferingUpdateListener(this);

        this.mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    // With repeat on, the finished track restarts through playTrack. Otherwise
                    // playback does not advance: the finished track and book numbers are only
                    // published to Constants as strings, and status keeps its previous value.
                    public void onCompletion(MediaPlayer mediaPlayer) {

                        if (Playservicenew.this.Repeat()) {
                            Playservicenew.this
                                    .playTrack(Playservicenew.this.currentTrackPosition);
                        } else {
                            Constants.MUSIC_ID = Playservicenew.this.currentTrackPosition + "";
                            Constants.MUSIC_PLAY_ID_RUNNING = Playservicenew.this.currentTrackPosition + "";

                            Constants.MUSIC_BOOKID = Playservicenew.this.currentTrackPositionbook + "";
                            Constants.MUSIC_PLAY_BOOKID_RUNNING = Playservicenew.this.currentTrackPositionbook + "";
                        }

                    }
                });


    }

    /**
     * The track list comes from the array resource named "chh" plus the book number; for example,
     * book 3 reads chh3. getIdentifier returns 0 when no such array exists, and getStringArray
     * then throws Resources.NotFoundException. A null intent, which the system passes when it
     * restarts a sticky service, skips loading and leaves data2 as it was.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle b = intent.getExtras();
            bookno = b.getInt("bookno");
            position = b.getInt("POSITION");
            TOTAL_AUDIO = b.getInt("TOTAL_AUDIO");
            searchuri = "chh" + bookno;
            int resIdc = getResources().getIdentifier(searchuri, "array", getPackageName());
            data2 = getResources().getStringArray(resIdc);
            str = data2[position];

        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Copies the current book's track array into listDataHeader2; playback itself reads data2.
     */
    public void uri() {

        searchuri = "chh" + bookno;
        int resIdb = getResources().getIdentifier(searchuri, "array", getPackageName());
        String[] data = getResources().getStringArray(resIdb);
        listDataHeader2 = new ArrayList<String>();
        for (int i = 0; i < data.length; i++) {
            listDataHeader2.add(data[i]);

        }
    }


    public void playTrack(int nextPosition) {

        // A playing or paused track is stopped first, and stop resets the player, because
        // setDataSource throws IllegalStateException unless the player is idle.
        if (this.status > Playservicenew.STOPED) {
            this.stop();
        }

        boolean prepared = false;
        try {
            str = data2[nextPosition];
            String fileName = null;
            // Takes the last path segment and drops any query string: for .../b/track.mp3?x=1 the
            // name is track.mp3. A '?' at index 0 or 1 is treated as no query. An index outside
            // data2 throws ArrayIndexOutOfBoundsException, which none of the catch clauses
            // handles.
            int position = str.lastIndexOf('?');
            if (position > 1) {
                fileName = str.substring(str.lastIndexOf('/') + 1, position);
            } else {
                fileName = str.substring(str.lastIndexOf('/') + 1);
            }

            // prefer a downloaded copy on external storage over streaming
            String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.PATH) + File.separator + fileName;
            File file = new File(path);

            if (file.exists()) {
                str = Environment.getExternalStorageDirectory() + "/" + getString(R.string.PATH) + File.separator + fileName;
            } else {
                str = data2[nextPosition];
            }

            Uri uri = Uri.parse(str);
            this.mediaPlayer.setDataSource(getApplicationContext(), uri);
            // prepare blocks the calling thread until the file or remote stream is ready.
            this.mediaPlayer.prepare();
            prepared = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A track that could not be loaded leaves the player idle and the status STOPED.
        if (!prepared) {
            this.mediaPlayer.reset();
            this.untake();
            return;
        }
        this.mediaPlayer.start();
        // The track and book are recorded only after start succeeds, so a failed load leaves the
        // previous values in place.
        this.currentTrackPosition = nextPosition;
        this.currentTrackPositionbook = bookno;
        this.setStatus(Playservicenew.PLAYING);
        this.untake();


    }


    /**
     * Loads and plays the track at pos whatever the current state; an empty data2 does nothing.
     * Re-setting the status after playTrack restates PLAYING only when the load succeeded.
     */
    public void play(int pos) {
        switch (status) {
            case PAUSED:
                if (data2.length == 0) {
                    break;
                }
                this.playTrack(pos);
                if (this.status > Playservicenew.STOPED) {
                    this.setStatus(Playservicenew.PLAYING);
                }
                break;

            case PLAYING:
                if (data2.length == 0) {
                    break;
                }
                this.playTrack(pos);
                if (this.status > Playservicenew.STOPED) {
                    this.setStatus(Playservicenew.PLAYING);
                }
                break;
            case STOPED:
                if (data2.length == 0) {
                    break;
                }
                this.playTrack(pos);
                break;
            default:
                break;

        }
        this.untake();


    }

    /**
     * Toggles between playing and paused; from STOPED it plays the track position given by the
     * start intent.
     */
    public void play() {

        switch (status) {
            case PAUSED:
                mediaPlayer.start();
                this.setStatus(Playservicenew.PLAYING);
                break;
            case PLAYING:
                this.mediaPlayer.pause();
                this.setStatus(Playservicenew.PAUSED);
                break;
            case STOPED:
                if (data2.length == 0) {
                    break;
                }
                this.playTrack(position);
                break;
            default:
                break;
        }

        this.untake();
    }


    /**
     * Progress and duration are in milliseconds and read as 0 while stopped, so no MediaPlayer
     * query is made on an idle player.
     */
    public int getCurrentTrackProgress() {
        if (this.status > Playservicenew.STOPED) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getCurrentTrackDuration() {
        if (this.status > Playservicenew.STOPED) {
            return this.mediaPlayer.getDuration();
        }
        return 0;
    }

    public void seekTrack(int progress) {
        if (this.status > Playservicenew.STOPED) {
            this.mediaPlayer.seekTo(progress);
            this.untake();
        }
    }

    public void stop() {
        this.mediaPlayer.stop();
        this.mediaPlayer.reset();
        this.currentTrackPosition = -1;
        this.setStatus(Playservicenew.STOPED);
        this.untake();
    }

    public void pause() {
        this.mediaPlayer.pause();
        this.setStatus(Playservicenew.PAUSED);
        this.untake();
    }

    /**
     * For example, 125400 ms becomes 125 s and then "2:05"; minutes are not padded or capped, so
     * 3725000 ms gives "62:05".
     */
    public static String formatTrackDuration(int duration) {
        int totalSeconds = duration / 1000;
        String minutes = Integer.toString(totalSeconds / 60);
        String seconds = Integer.toString(totalSeconds % 60);
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        return minutes + ":" + seconds;
    }


    @Override
    public void onDestroy() {
        // Frees the player's native resources; it cannot be used after this.
        this.mediaPlayer.release();
        super.onDestroy();
    }

    public class PlayerBinder extends Binder {

        public Playservicenew getService() {
            return Playservicenew.this;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {


        return playerBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void take() {
        this.taken = true;
    }


    /**
     * Holds the monitor because notifyAll requires it; woken threads can then check isTaken again.
     */
    private void untake() {
        synchronized (this) {
            taken = false;
            this.notifyAll();
        }
    }

    public boolean isTaken() {
        return taken;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean Repeat() {
        return isRepeat;
    }

    public void setRepeat(boolean isRepeat) {
        Playservicenew.isRepeat = isRepeat;


    }

    public boolean Suffle() {
        return isShuffle;
    }

    public void setSuffle(boolean isShuffle) {
        Playservicenew.isShuffle = isShuffle;
    }


    public int getCurrentTrackPosition() {
        return this.currentTrackPosition;
    }

    /**
     * Changes only the recorded index, not what is playing; a repeat on completion replays this
     * index.
     */
    public void SetCurrentPosition(int pos) {

        this.currentTrackPosition = pos;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

        // percent is the share of the track buffered, so buffer is in milliseconds: 200000 ms at
        // 40 gives 80000. The product stays within int for durations up to about 21.4 million ms.
        this.setBuffer(this.getCurrentTrackDuration() * percent / 100);
    }


    public int getBuffer() {
        return buffer;
    }

    public void setBuffer(int buffer) {
        this.buffer = buffer;
    }

}
