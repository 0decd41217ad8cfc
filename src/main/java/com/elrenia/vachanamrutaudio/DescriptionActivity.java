/*
 * Plays one chapter's audio from a URI while its text scrolls in a marquee view, with controls for
 * play, share, favourite, text colour, text size and scroll speed. onCreate reads the intent
 * extras, starts preparing the MediaPlayer in the background and wires the buttons. The Play
 * button and the onPrepared listener share two pieces of state, the marquee's paused state and
 * isPrepared, so audio starts on whichever of the two happens second. The options menu repeats
 * several button actions through option(), and the lifecycle methods keep the marquee in step with
 * playback until onDestroy releases the player.
 */
package com.elrenia.vachanamrutaudio;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenia.vachanamrutaudio.database.SQLiteHelper;
import com.elrenia.vachanamrutaudio.iap.iapvar;

import java.io.IOException;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Shows one chapter's text in a scrolling marquee view and plays its audio. It reads the intent
 * extras "data", "position", "ch" (the body text, kept in chcontent), "chname" (the toolbar
 * title, kept in chname), "chid" and "chsong".
 */
public class DescriptionActivity extends AppCompatActivity {
    ImageView imfav;
    String chname, chid, chsong, chcontent;
    Button btnClosePopup;
    TextView tootlbar_title;
    /**
     * autoscrollflag is only ever 0 or 1 and records the menu toggle's state; Position holds the
     * "position" extra, or 0 if it is absent.
     */
    int autoscrollflag, Position, i1;

    private boolean isPlay = false;
    // Set once the audio has buffered; until then the player takes no start, pause or stop.
    private boolean isPrepared = false;
    // Media player
    MediaPlayer mediaPlayer;
    LinearLayout play, share, fav, more, color;
    int textSpeed = 0;

    Activity context = this;
    private SQLiteHelper helper;

    private Playservicenew playservicenew;

    /**
     * When bound, onServiceConnected casts the binder to Playservicenew.PlayerBinder and stores
     * its service in playservicenew; a disconnect changes nothing.
     */
    private ServiceConnection playerServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {

            Playservicenew.PlayerBinder binder = (Playservicenew.PlayerBinder) service;
            playservicenew = binder.getService();
        }

        public void onServiceDisconnected(ComponentName className) {

        }

    };

    private Menu menu;
    VerticalMarqueeTextView tvChapDesc;


    SharedPreferences sp;
    ArrayList<DataModel> arrayList;
    String dataId;
    ImageView back, delete;
    TextView txt_play;
    RelativeLayout adViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_description);

        adViewLayout = findViewById(R.id.layout_bottom);

        // With ads_v1 true the banner area is hidden, but the try block below can still load an ad
        // into it while the device is online.
        if (iapvar.ads_v1) {
            adViewLayout.setVisibility(View.GONE);

        } else {
            adViewLayout.setVisibility(View.VISIBLE);
        }
        try {
            // Offline, the banner area is hidden. Online, bannerAdStatus 1, 2 or 3 picks which
            // network fills it, and any other value loads nothing.
            if (Constants.isCheckInternetcon(context)) {
                if (Constants.bannerAdStatus == 1) {
                    Constants.loadStartappBannerAd(context, adViewLayout);
                } else if (Constants.bannerAdStatus == 2) {
                    Constants.loadAdmobBannerAd(context, adViewLayout);
                } else if (Constants.bannerAdStatus == 3) {
                    Constants.loadfacebookBannerAd(context, adViewLayout);
                }

            } else {
                adViewLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        play = findViewById(R.id.play);
        share = findViewById(R.id.share);
        fav = findViewById(R.id.fav);
        more = findViewById(R.id.more);
        color = findViewById(R.id.color);


        txt_play = findViewById(R.id.txt_play);

        imfav = findViewById(R.id.imfav);
        tootlbar_title = findViewById(R.id.tootlbar_title);

        // The "VA" preferences supply the saved text size and speed that Zoom() puts on its seek
        // bars.
        sp = getSharedPreferences("VA", Context.MODE_PRIVATE);


        helper = new SQLiteHelper(this);
        arrayList = (ArrayList<DataModel>) getIntent().getSerializableExtra("data");
        Position = getIntent().getIntExtra("position", 0);
        Log.i("chname", "position: " + Position);

        chcontent = getIntent().getStringExtra("ch");
        Log.i("chname", "chcontent: " + chcontent);
        chname = getIntent().getStringExtra("chname");
        Log.i("chname", "chname: " + chname);
        chid = getIntent().getStringExtra("chid");
        chsong = getIntent().getStringExtra("chsong");
        Log.i("chname", "chid: " + chid);

        mediaPlayer = new MediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // The audio buffers in the background; a Play click made before it is ready starts it here.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                if (!tvChapDesc.isPaused()) {
                    mp.start();
                }
            }
        });
        // Only IOException is caught here. After one, the player never gets prepared, so
        // isPrepared stays false and Play only moves the marquee.
        try {
            Uri myUri = Uri.parse(chsong);
            mediaPlayer.setDataSource(DescriptionActivity.this, myUri);
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }
        img_next = findViewById(R.id.img_next);
        img_play = findViewById(R.id.img_play);
        back = findViewById(R.id.back);
        delete = findViewById(R.id.delete);

        // A Constants.count of 1, which FavoriteActivity sets in its onCreate, shows the delete
        // button and 0 hides it; any other value leaves the layout's default.
        if (Constants.count == 1) {
            delete.setVisibility(View.VISIBLE);
        } else if (Constants.count == 0) {
            delete.setVisibility(View.GONE);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chid row is removed through the helper, but the screen stays open and
                // playback goes on.
                helper.delete(chid);
                Toast.makeText(context, "Remove Favourite", Toast.LENGTH_SHORT).show();

            }
        });

        tvChapDesc = findViewById(R.id.tvChapDesc);
        tvChapDesc.setMovementMethod(new ScrollingMovementMethod());
        // The marquee starts paused, so nothing scrolls and onPrepared holds back the audio until
        // Play is pressed. The duration of 50 matches speed progress 50 in Zoom(), since 100 - 50
        // = 50.
        tvChapDesc.pauseMarquee();
        tvChapDesc.setDuration(50);

        tvChapDesc.setText(chcontent);
        tootlbar_title.setText(chname);
        Log.i("chsizep0", "chsizep0: " + Position);


        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click needs a connection, including one that would pause. Offline, the
                // click only shows a toast and changes no state.
                if (Constants.isCheckInternetcon(DescriptionActivity.this))
                {
                    // The marquee's paused state serves as the play/pause state. Before
                    // preparation, this branch only resumes the marquee, and onPrepared then
                    // starts the audio.
                    if (tvChapDesc.isPaused()) {
                        if (isPrepared) {
                            mediaPlayer.start();
                        }
                        img_play.setImageResource(R.drawable.push);
                        txt_play.setText("Pause");
                        Log.i("autoscrollflag", "onClick: " + autoscrollflag);
                        tvChapDesc.resumeMarquee();
                    } else {
                        if (isPrepared) {
                            mediaPlayer.pause();
                        }
                        img_play.setImageResource(R.drawable.play);
                        txt_play.setText("Play");
                        Log.i("autoscrollflag", "onClick12: " + autoscrollflag);
                        tvChapDesc.pauseMarquee();
                    }

                }
                else
                {
                    Toast.makeText(DescriptionActivity.this,"Please check internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Zoom();
            }
        });
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favorite();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Add data to the intent, the receiving app will decide
                // what to do with it.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "buyjh");
                // The shared text is whatever the marquee currently shows, which is chcontent.
                shareIntent.putExtra(Intent.EXTRA_TEXT, tvChapDesc.getText().toString());
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        });
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at black, whatever the current text colour is. OK
                // applies the chosen colour and Cancel leaves the text as it is.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(DescriptionActivity.this, Color.BLACK, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {

                        tvChapDesc.setTextColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {


                    }
                });
                dialog.show();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mp3menu, menu);
        this.menu = menu;


        return super.onCreateOptionsMenu(menu);

    }


    /**
     * This returns true for every item, whatever option() returns, including the false it returns
     * for the home item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        option(item);
        return true;

    }

    public boolean option(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return false;
            case R.id.menu_fav:
                favorite();
                return true;
            case R.id.bookmark_btn:
                return true;
            case R.id.color_btn:
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(DescriptionActivity.this, Color.BLACK, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        tvChapDesc.setTextColor(color);
                    }
                });
                dialog.show();
                return true;
            case R.id.toggle_btn:
                // The toggle only starts and stops scrolling. It leaves the audio and the Play
                // button's label alone, so the two can drift apart.
                if (autoscrollflag == 0) {
                    item.setIcon(getResources().getDrawable(R.drawable.push));
                    item.setTitle("Stop Scroll");
                    autoscrollflag = 1;
                    if (tvChapDesc.isPaused()) {
                        tvChapDesc.resumeMarquee();
                    }

                } else {
                    autoscrollflag = 0;
                    item.setIcon(getResources().getDrawable(R.drawable.play));
                    item.setTitle("Auto Scroll");
                    tvChapDesc.pauseMarquee();
                }
                return true;
            case R.id.zoom_text:
                Zoom();
                return true;
            case R.id.share_text:
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Add data to the intent, the receiving app will decide
                // what to do with it.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "buyjh");
                shareIntent.putExtra(Intent.EXTRA_TEXT, tvChapDesc.getText().toString());
                startActivity(Intent.createChooser(shareIntent, "Share Via"));

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens a cancellable popup whose two seek bars change the marquee's scroll duration and the
     * text size live, and whose close button dismisses it.
     */
    private void Zoom() {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.screen_popup);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        SeekBar textSize = dialog.findViewById(R.id.textsize);
        SeekBar textSpeedSeekbar = dialog.findViewById(R.id.textspeed);

        // Progress is set before the listeners are attached, so opening the popup does not change
        // the view. A saved speed of 0 is shown as 50, which is the duration set in onCreate.
        textSize.setProgress(sp.getInt("textsize", 20));
        textSpeed = sp.getInt("textspeed", 0);
        if (textSpeed == 0) {
            textSpeedSeekbar.setProgress(50);
        } else {
            textSpeedSeekbar.setProgress(textSpeed);
        }

        textSpeedSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Duration runs opposite to progress. For example, progress 80 gives duration 100
                // - 80 = 20 and progress 0 gives 100. textSpeed keeps the last progress only in
                // memory.
                tvChapDesc.setDuration(100 - progress);
                textSpeed = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        textSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // TextView.setTextSize(float) takes scaled pixels, so progress 20 gives 20sp and
                // progress 0 gives text of size 0.
                tvChapDesc.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        btnClosePopup = dialog.findViewById(R.id.btn_close_popup);

        btnClosePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * If helper.checkExists(chid) is true, the favourite flag is set to 0; otherwise it is set to
     * 1. Each call flips the flag.
     */
    public void favorite() {
        if (helper.checkExists(chid)) {
            helper.updateFavorite(chid, 0);
            Toast.makeText(context, "Remove to favorite", Toast.LENGTH_SHORT).show();
        } else {
            helper.updateFavorite(chid, 1);
            Toast.makeText(context, "add to favorite", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        // The marquee stops while the screen is hidden, but the audio keeps playing.
        tvChapDesc.pauseMarquee();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The audio goes on while the screen is away, so its scrolling comes back with it.
        if (mediaPlayer.isPlaying()) {
            tvChapDesc.resumeMarquee();
        }
    }

    @Override
    protected void onDestroy() {
        // onDestroy stops the marquee and releases the player, however the screen ends.
        tvChapDesc.stopMarquee();
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity, so stopping the player comes afterwards. It
        // runs only when prepared, and onDestroy then releases the player.
        super.onBackPressed();
        if (isPrepared) {
            mediaPlayer.stop();
        }
        finish();
    }


    ImageView img_next;
    ImageView img_play;
}
