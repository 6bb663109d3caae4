package com.app.todolist.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.app.todolist.activities.Activity_Alarm;

// Rings a note's alarm: wakes the screen and opens Activity_Alarm for the note.
public class MyAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "todolist:alarm").acquire(60 * 1000);

        Intent alarm = new Intent(context, Activity_Alarm.class);
        // A receiver's context is not an activity, so starting one needs NEW_TASK.
        alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarm.putExtra("TODO_ID", intent.getStringExtra("TODO_ID"));
        context.startActivity(alarm);
    }
}
