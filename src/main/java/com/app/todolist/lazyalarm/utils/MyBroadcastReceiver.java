/*
 * Handles the alarm broadcast, such as the one switchAlarm arms. It takes a full wake lock that
 * turns the screen on and releases itself after 60 seconds, then opens ActivityEq in a new task.
 * The ALARM_ID extra is passed through unchanged, or as null if absent.
 */
package com.app.todolist.lazyalarm.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.app.todolist.lazyalarm.activity.ActivityEq;

// Rings an alarm: wakes the screen and opens ActivityEq for the alarm.
public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "todolist:lazyalarm").acquire(60 * 1000);

        Intent alarm = new Intent(context, ActivityEq.class);
        // A receiver's context has no task of its own, so the activity needs NEW_TASK.
        alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarm.putExtra("ALARM_ID", intent.getStringExtra("ALARM_ID"));
        context.startActivity(alarm);
    }
}
