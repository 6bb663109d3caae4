/*
 * Checks pref_alarm_id, reads that alarm's sound path and volume through DBHelper, and picks a
 * data source for one MediaPlayer from the path's prefix. If setting up that source throws, the
 * same player is reset and pointed at the system's default alarm URI. The player in mMediaPlayer
 * is the service's only state. While it is non-null, further start commands are ignored. onDestroy
 * or a second failure releases it and sets it back to null.
 */
package com.app.todolist.lazyalarm.utils;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import com.app.todolist.utils.DBHelper;

import java.io.IOException;

// Plays the ringing alarm's sound (pref_alarm_id), or the phone's default alarm sound when that one can't be
// played, in a loop on the alarm stream until stopped.
public class MyService extends Service {

    /**
     * Non-null from the start of a ring until onDestroy or until the fallback fails;
     * onStartCommand reads it as "already ringing".
     */
    MediaPlayer mMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so there is no binder to hand out.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while a player exists returns at once, so two sounds never overlap.
        if (mMediaPlayer != null) {
            return START_NOT_STICKY;
        }
        SharedPreferences pref = getSharedPreferences("preferences", MODE_PRIVATE);
        String alarmID = pref.getString("pref_alarm_id", "");
        // With no alarm id there is nothing to ring, so the service stops itself before creating a
        // player.
        if (alarmID.equals("")) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // Defaults used when the alarm row is missing: an empty path reaches the last branch
        // below, and "10" means full volume.
        String path = "";
        String volume = "10";
        DBHelper myDB = new DBHelper(this);
        Cursor cur = myDB.getAlarmDataFromID(alarmID);
        if (cur != null) {
            if (cur.moveToFirst()) {
                path = cur.getString(cur.getColumnIndex("Alarm_Music_Path"));
                volume = cur.getString(cur.getColumnIndex("Alarm_Volume"));
            }
            cur.close();
        }

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        // The stored volume runs from 0 to 10 and is scaled to MediaPlayer's 0..1 range, e.g. "7"
        // gives 0.7f on both channels.
        float level = Integer.parseInt(volume) / 10f;
        mMediaPlayer.setVolume(level, level);
        try {
            // Three path forms are handled: a content URI, a bundled "R.raw.<name>" resource, and
            // anything else as a file path.
            if (path.startsWith("content")) {
                mMediaPlayer.setDataSource(getApplicationContext(), Uri.parse(path));
            } else if (path.startsWith("R.raw")) {
                // "R.raw.beep" becomes "beep", which is looked up at run time in the raw resources
                // of this package.
                String resName = path.replace("R.raw.", "");
                int resId = getResources().getIdentifier(resName, "raw", getPackageName());
                AssetFileDescriptor afd = getResources().openRawResourceFd(resId);
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // MediaPlayer lets the caller close the descriptor once setDataSource has
                // returned.
                afd.close();
            } else {
                mMediaPlayer.setDataSource(path);
            }
            mMediaPlayer.setLooping(true);
            // prepare is synchronous and must come before start; looping is set first so the sound
            // repeats until release.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            try { // the alarm's sound can't be played: the phone's default alarm sound rings instead
                // reset returns the player to its idle state, which clears the stream type and
                // volume, so both are set again below.
                mMediaPlayer.reset();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mMediaPlayer.setVolume(level, level);
                mMediaPlayer.setDataSource(getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e2) {
                e2.printStackTrace();
                mMediaPlayer.release(); // a later start tries again
                mMediaPlayer = null;
            }
        }
        // START_NOT_STICKY means the system does not restart the service on its own after killing
        // it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and clearing the field lets a later start build a new player instead of
        // returning early.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
