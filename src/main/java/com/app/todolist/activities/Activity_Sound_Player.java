package com.app.todolist.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.todolist.R;
import com.app.todolist.utils.DBHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class Activity_Sound_Player extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    String path, duration, todoID;
    TextView startTime, endTime;
    SeekBar mSeekbar;
    private int selected_app_color_number;
    ImageView imgPlay;
    private MediaPlayer mMediaPlayer;
    private Handler mDurationHandler;
    private Runnable mUpdateSeekBarTime;
    /**
     * Last read playback position in milliseconds; it is stored as a double, then cast to int for
     * the seek bar and to long for formatting.
     */
    private double timeElapsed = 0;
    private ExecutorService mThreadPoolExecutor;
    private Future mLongRunningTaskFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        todoID = "";
        // The saved color index picks the theme, and 0 is used when nothing has been stored yet.
        SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        selected_app_color_number = prefs.getInt("pref_selected_app_number", 0);
        // The theme has to be applied before setContentView so the inflated views pick up its
        // attributes.
        setPageTheme();
        setContentView(R.layout.activity_sound_player);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Sound Recording");
        }

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {

            path = mBundle.getString("PATH");
            duration = mBundle.getString("DURATION");
            todoID = mBundle.getString("TODO_ID");
        }

        startTime = ((TextView) findViewById(R.id.player_txt_starttime));
        endTime = ((TextView) findViewById(R.id.player_txt_endtime));
        startTime.setText("00:00");
        // DURATION must be present and parse as an integer count of seconds, otherwise parseInt
        // throws here; for example "3725" is shown as 1:2:5.
        endTime.setText(changeTimeFormat(Integer.parseInt(duration)));

        mSeekbar = (SeekBar) findViewById(R.id.player_seekbar);
        imgPlay = (ImageView) findViewById(R.id.player_img_play);
        imgPlay.setColorFilter(Color.parseColor("#7A7A7A"));

        imgPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (mMediaPlayer == null) {
                    return; // the recording could not be opened
                }
                // Pausing keeps the current position, so a later start resumes from it; start is
                // wrapped because the player can be in a state that rejects it.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    imgPlay.setImageResource(R.drawable.ic_play);

                } else {
                    try {
                        mMediaPlayer.start();
                        imgPlay.setImageResource(R.drawable.ic_pause);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                }

            }

        });

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Seeks to where the thumb was released, then restarts the 100 ms ticker that
                // onStartTrackingTouch removed.
                try {
                    mMediaPlayer.seekTo(getSeekToProgress());
                    mDurationHandler.postDelayed(mUpdateSeekBarTime, 100);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                if (mDurationHandler != null) {
                    mDurationHandler.removeCallbacks(mUpdateSeekBarTime);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mSeekbar.setProgress(progress);
                }

            }

        });

        // create returns null when the file cannot be opened; everything below, including the
        // handler, the executor and the ads, is then skipped, and the play button and onDestroy
        // both check for this null.
        mMediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(path)));

        if (mMediaPlayer == null) {
            return;
        }

        mDurationHandler = new Handler();
        // Ticker body: it reads the position, pushes it to the seek bar, and reposts itself 100 ms
        // later so it keeps running until removeCallbacks. It then shows the time as mm:ss; for
        // 75000 ms the minutes are 1 and the seconds are 75 − 60 = 15, giving "01:15".
        mUpdateSeekBarTime = new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null) {

                    //get current progrss
                    timeElapsed = (double) mMediaPlayer.getCurrentPosition();

                }
                //set timeElapsed progress to seekbar
                mSeekbar.setProgress((int) timeElapsed);

                //run this again after 100 milliseconds
                mDurationHandler.postDelayed(this, 100);

                String hms = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed), TimeUnit.MILLISECONDS.toSeconds((long) timeElapsed) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed)));

                startTime.setText(hms);

            }
        };

        // The executor created here is shut down in onDestroy, alongside removing the handler
        // callbacks.
        mThreadPoolExecutor = Executors.newSingleThreadExecutor();
        mLongRunningTaskFuture = mThreadPoolExecutor.submit(mUpdateSeekBarTime);

        try {

            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            // The icon starts as pause; after that, the click handler switches it according to
            // isPlaying.
            imgPlay.setImageResource(R.drawable.ic_pause);
            timeElapsed = (double) mMediaPlayer.getCurrentPosition();

            //set timeElapsed progress to seekbar
            mSeekbar.setProgress((int) timeElapsed);
            mDurationHandler.postDelayed(mUpdateSeekBarTime, 100);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // On completion only the icon flips back to play; the player is not released, so the play
        // button can start it again from the beginning.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                imgPlay.setImageResource(R.drawable.ic_play);
            }
        });
        initAdsAdmob();
        showAdsI();
    }

    InterstitialAd interstitial;

    /**
     * Requests a banner ad for the adView_main view in the layout.
     */
    private void initAdsAdmob() {
        final AdView mAdView = (AdView) findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Creates an interstitial and shows it as soon as loading finishes, so it appears over the
     * player without any user action.
     */
    private void showAdsI() {
        interstitial = new InterstitialAd(Activity_Sound_Player.this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    private void displayInterstitial() {

        // show is only called on an ad that has finished loading.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Maps indexes 0 to 23 to their themes; any other value leaves the activity on its default
     * theme.
     */
    private void setPageTheme() {
        if (selected_app_color_number == 0) {
            setTheme(R.style.AppThemeForAll);
        }
        if (selected_app_color_number == 1) {
            setTheme(R.style.AppThemeForAll1);
        }
        if (selected_app_color_number == 2) {
            setTheme(R.style.AppThemeForAll2);
        }
        if (selected_app_color_number == 3) {
            setTheme(R.style.AppThemeForAll3);
        }
        if (selected_app_color_number == 4) {
            setTheme(R.style.AppThemeForAll4);
        }
        if (selected_app_color_number == 5) {
            setTheme(R.style.AppThemeForAll5);
        }
        if (selected_app_color_number == 6) {
            setTheme(R.style.AppThemeForAll6);
        }
        if (selected_app_color_number == 7) {
            setTheme(R.style.AppThemeForAll7);
        }
        if (selected_app_color_number == 8) {
            setTheme(R.style.AppThemeForAll8);
        }
        if (selected_app_color_number == 9) {
            setTheme(R.style.AppThemeForAll9);
        }
        if (selected_app_color_number == 10) {
            setTheme(R.style.AppThemeForAll10);
        }
        if (selected_app_color_number == 11) {
            setTheme(R.style.AppThemeForAll11);
        }
        if (selected_app_color_number == 12) {
            setTheme(R.style.AppThemeForAll12);
        }
        if (selected_app_color_number == 13) {
            setTheme(R.style.AppThemeForAll13);
        }
        if (selected_app_color_number == 14) {
            setTheme(R.style.AppThemeForAll14);
        }
        if (selected_app_color_number == 15) {
            setTheme(R.style.AppThemeForAll15);
        }
        if (selected_app_color_number == 16) {
            setTheme(R.style.AppThemeForAll16);
        }
        if (selected_app_color_number == 17) {
            setTheme(R.style.AppThemeForAll17);
        }
        if (selected_app_color_number == 18) {
            setTheme(R.style.AppThemeForAll18);
        }
        if (selected_app_color_number == 19) {
            setTheme(R.style.AppThemeForAll19);
        }
        if (selected_app_color_number == 20) {
            setTheme(R.style.AppThemeForAll20);
        }
        if (selected_app_color_number == 21) {
            setTheme(R.style.AppThemeForAll21);
        }
        if (selected_app_color_number == 22) {
            setTheme(R.style.AppThemeForAll22);
        }
        if (selected_app_color_number == 23) {
            setTheme(R.style.AppThemeForAll23);
        }
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds without zero padding; 3725 gives
     * 1, then (3725 − 3600) / 60 = 2, then 3725 − 3600 − 120 = 5, so the result is "1:2:5".
     */
    private String changeTimeFormat(int time) {
        int hours = time / 3600;
        int minutes = (time - hours * 3600) / 60;
        int seconds = (time - hours * 3600 - minutes * 60);

        return hours + ":" + minutes + ":" + seconds;
    }

    /**
     * Scales the bar's progress into a player position as progress / max × duration in ms. With
     * progress 500, max 1000 and a 20000 ms track this gives 10000 ms; once onPrepared sets max to
     * the duration, the result equals the progress.
     */
    private int getSeekToProgress() {
        double seekTo = (double) mSeekbar.getProgress()
                * (1.0f / (double) mSeekbar.getMax())
                * (double) mMediaPlayer.getDuration();

        return (int) seekTo;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation finishes the activity and falls through to return true. Delete opens a
        // confirmation first and does not finish yet, and any other item goes to the superclass.
        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_delete:
                deleteFile();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Offers the file to other apps through a chooser, passing a file Uri as the stream extra.
     */
    private void shareFile() {
        Uri soundUri = Uri.fromFile(new File(path));

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("audio/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, soundUri);
        startActivity(Intent.createChooser(sharingIntent, "Share Sound Recoding"));
    }

    private void deleteFile() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to delete this recording?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        File file = new File(path);
                        file.delete();

                        if (!todoID.equals("") && !todoID.equals("-1")) {
                            DBHelper mDatabaseHelper = new DBHelper(Activity_Sound_Player.this);
                            mDatabaseHelper.updateToDoSimpleFilePath(todoID, "");
                        }

                        // The result carries an empty audio_path under RESULT_OK before the screen
                        // closes.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("audio_path", "");

                        setResult(Activity.RESULT_OK, returnIntent);

                        finish();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    // making sure this audio player is paused when the activity is stopped
    @Override
    protected void onStop() {
        super.onStop();

        try {
            // Pausing rather than stopping keeps the position, so on return the play button
            // resumes where playback left off.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {

        // The handler, runnable and executor exist only when the player was created, so this null
        // check also guards them. Callbacks are removed before release so the ticker never queries
        // a released player.
        if (mMediaPlayer != null) {
            mDurationHandler.removeCallbacks(mUpdateSeekBarTime);
            mThreadPoolExecutor.shutdown();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the ticker and frees the player passed in.
        mDurationHandler.removeCallbacks(mUpdateSeekBarTime);
        mp.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Max becomes the duration in ms, so seek bar progress and player position share the same
        // unit.
        mSeekbar.setMax(mp.getDuration());
        mp.start();
    }
}
