package com.app.todolist.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.todolist.R;
import com.app.todolist.utils.DBHelper;
import com.app.todolist.utils.MyAlarmReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Activity_Alarm extends AppCompatActivity {

    TextView tvDate, tvClock, tvSeconds, tvAMPM, tvTitle;
    String todoID = "";
    String path;
    String title;
    String alarm_time;
    MediaPlayer mMediaPlayer;
    int originalVolume; // the user's alarm volume, raised to the maximum while the alarm rings
    Thread clockThread;
    /**
     * Points at the screen currently showing; set in onCreate and reset to null in onDestroy.
     */
    public static Activity alarm_todo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        alarm_todo = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // getString returns null if the extra is absent, and that null replaces the empty
            // default.
            todoID = b.getString("TODO_ID");
        }

        Typeface fontLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface fontRegular = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        tvDate = (TextView) this.findViewById(R.id.textViewDate);
        tvDate.setTypeface(fontRegular);

        tvClock = (TextView) this.findViewById(R.id.textViewClock);
        tvClock.setTypeface(fontBold);

        tvSeconds = (TextView) this.findViewById(R.id.textViewSecond);
        tvSeconds.setTypeface(fontLight);

        tvAMPM = (TextView) this.findViewById(R.id.textViewAMPM);

        tvTitle = (TextView) this.findViewById(R.id.textViewalarmname);
        tvTitle.setTypeface(fontBold);

        // The date is set only here; the clock thread refreshes time, seconds and AM/PM but not
        // the date.
        tvDate.setText(getCurrDate());
        tvClock.setText(getCurrTime());
        tvSeconds.setText(getCurrSeconds());
        tvAMPM.setText(getCurrAMPM());
        // The thread starts before the database load, so clockThread is set even if
        // getLocalDatabse finishes the activity; onDestroy interrupts it without a null check.
        setupClock();
        getLocalDatabse();

        initAdsAdmob();
    }

    private void initAdsAdmob() {
        AdView adView = (AdView) findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Copies the note's alarm time, sound path and title out of the cursor, then closes the cursor
     * and helper before playback, since only those strings are used later.
     */
    private void getLocalDatabse() {
        DBHelper obj_Local = new DBHelper(getApplicationContext());

        Cursor _recentData = obj_Local.getToDoSingle(todoID);
        if (_recentData != null && _recentData.moveToFirst()) {
            alarm_time = _recentData.getString(_recentData.getColumnIndex("ToDo_Simple_Alarm_DateTime"));
            path = _recentData.getString(_recentData.getColumnIndex("ToDo_Simple_Alarm_Sound_Path"));
            title = _recentData.getString(_recentData.getColumnIndex("ToDo_Simple_Alarm_Title"));
            tvTitle.setText(title);
        }
        if (_recentData != null) {
            _recentData.close();
        }
        obj_Local.close();
        if (path == null) { // no such note, e.g. deleted before its alarm rang: nothing to ring for
            finish();
            return;
        }
        // The current alarm volume is saved first so onDestroy can restore it; the flag drops any
        // sound or vibration queued for playback.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        try {
            // Three path forms are handled: a content URI, a raw resource written as
            // "R.raw.<name>", or a plain file path. Example: "R.raw.bell" becomes resource name
            // "bell", looked up in this package's raw folder.
            if (path.startsWith("content")) {
                mMediaPlayer.setDataSource(getApplicationContext(), Uri.parse(path));
            } else if (path.startsWith("R.raw")) {
                String resName = path.replace("R.raw.", "");
                int resId = getResources().getIdentifier(resName, "raw", getPackageName());
                AssetFileDescriptor afd = getResources().openRawResourceFd(resId);
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                mMediaPlayer.setDataSource(path);
            }
            // Looping keeps the alarm ringing until the screen is closed.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alarm_todo = null;
        // An interrupt during sleep raises InterruptedException, which ends the clock loop.
        clockThread.interrupt();
        // mMediaPlayer is null when no sound path was found; the volume was never changed then, so
        // nothing is restored.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, originalVolume, 0);
        }
    }

    private void setupClock() {
        clockThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Each pass waits one second, then posts the update to the UI thread, because
                    // views may only be changed there.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        try {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (tvClock != null) {
                                        tvClock.setText(getCurrTime());
                                    }
                                    if (tvSeconds != null) {
                                        tvSeconds.setText(getCurrSeconds());
                                    }
                                    if (tvAMPM != null) {
                                        tvAMPM.setText(getCurrAMPM());
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        clockThread.start();
    }

    private String getCurrDate() {
        // Locale.ENGLISH keeps day and month names in English whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    private String getCurrTime() {
        // 12-hour clock: at 14:05:09 this gives "02:05", getCurrSeconds "09" and getCurrAMPM "PM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    private String getCurrSeconds() {
        SimpleDateFormat sdf = new SimpleDateFormat("ss", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    private String getCurrAMPM() {
        SimpleDateFormat sdf = new SimpleDateFormat("aa", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    /**
     * Passes the note id on to Activity_Navigation, then finishes so that onDestroy stops the
     * sound.
     */
    public void StopAlarm(View v) {
        Intent intent = new Intent(this, Activity_Navigation.class);
        intent.putExtra("TODO_ID", todoID);
        startActivity(intent);
        finish();
    }

    public void SnoozeAlarm(View v) {
        setAlarm(Integer.parseInt(todoID));
    }

    private void setAlarm(int todoId) {
        Intent alarmIntent = new Intent(this, MyAlarmReceiver.class);
        alarmIntent.putExtra("TODO_ID", todoID);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), todoId, alarmIntent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 5);
        // Before KitKat, set() fires at the given time; from KitKat on, set() may be deferred, so
        // setExact is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
        // Finishing the screen stops the ringing through onDestroy.
        finish();
    }
}
