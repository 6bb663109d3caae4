/*
 * Cancels a pending snooze as soon as the screen opens, then shows a toast and closes. It looks up
 * the alarm whose snooze is stored for the current minute, or for the minute before or after. It
 * deletes that snooze record through DBHelper and cancels the matching broadcast with
 * AlarmManager.
 */
package com.app.todolist.lazyalarm.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.todolist.R;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.utils.DBHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ActivitySmartOff extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_off);

        // Snooze times are matched as 24-hour "HH:mm" strings, so the lookup is exact to the
        // minute.
        String snoozeTime = getCurrTimePlusMinutes(0);

        DBHelper dbHelper = new DBHelper(this);
        String mainAlarmID = dbHelper.getAlarmIDFromSnoozeTime(snoozeTime);

        // Fall back to the previous and then the next minute if no snooze matches now
        if(mainAlarmID.equals("")){
            snoozeTime = getCurrTimePlusMinutes(-1);
            mainAlarmID = dbHelper.getAlarmIDFromSnoozeTime(snoozeTime);
        }

        if(mainAlarmID.equals("")){
            snoozeTime = getCurrTimePlusMinutes(1);
            mainAlarmID = dbHelper.getAlarmIDFromSnoozeTime(snoozeTime);
        }

        // An empty ID means no snooze matched, so nothing is cancelled, but the toast still shows.
        if(!mainAlarmID.equals("")){
            dbHelper.deleteSnoozeAlarmIDWise(mainAlarmID);

            Intent myIntent = new Intent(ActivitySmartOff.this, MyBroadcastReceiver.class);
            PendingIntent pendingIntent;
            // The request code is "1000" placed before the alarm ID, so ID 7 gives 10007. The
            // cancel only works if the alarm was scheduled with that same code.
            pendingIntent = PendingIntent.getBroadcast(ActivitySmartOff.this, Integer.parseInt("1000"+mainAlarmID),
                    myIntent, 0);

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            alarmManager.cancel(pendingIntent);
        }

        Toast.makeText(ActivitySmartOff.this, "Good Morning....Thank You....", Toast.LENGTH_SHORT).show();
        finish();
    }
    public void Wakeup(View view) {
    }

    private String getCurrTimePlusMinutes(int minutes){
        final Calendar c = Calendar.getInstance();

        // Calendar.add rolls across midnight, so subtracting one minute from 00:00 gives "23:59".
        c.add(Calendar.MINUTE, minutes);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

        return simpleDateFormat.format(c.getTime());
    }
}
