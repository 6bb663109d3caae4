/*
 * Shows a screen that wakes the device and appears over the lock screen. It loops the default
 * alarm ringtone on the alarm stream until the dismiss button finishes the activity, and onDestroy
 * then frees the player.
 */
package com.app.todolist.lazyalarm.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.app.todolist.R;

import java.io.IOException;

// Time's up of Fragment_Timer: rings the default alarm tone until dismissed.
public class ActivityTimerUp extends AppCompatActivity {

    MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together these flags turn the screen on, show this window above the keyguard, and keep
        // the screen on while it is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_timer_up);

        Button dismiss = (Button) findViewById(R.id.buttonDismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMediaPlayer = new MediaPlayer();
        // The stream type is set before the data source and prepare, because the player only
        // applies it before preparing.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        try {
            mMediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            // Releasing stops the looping sound. Nulling the field means a second call skips the
            // release.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
