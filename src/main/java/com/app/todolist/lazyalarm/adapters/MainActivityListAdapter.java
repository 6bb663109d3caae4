/*
 * Turns a list of DataList_Alarms into rows. Each row shows the time (as stored in 24-hour form,
 * or converted to 12-hour), the title, day abbreviations from repeateText, and a switch. Flipping
 * a switch writes the new state to the model and to DBHelper, then switchAlarm arms or cancels the
 * system alarm, and the list redraws. The adapter keeps a reference to the caller's list rather
 * than a copy, so the caller's edits appear after notifyDataSetChanged.
 */
package com.app.todolist.lazyalarm.adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.app.todolist.R;
import com.app.todolist.lazyalarm.datalist.DataList_Alarms;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.utils.DBHelper;
import com.app.todolist.utils.utils;

import java.util.ArrayList;
import java.util.Calendar;

// The alarm list of Fragment_Alarms: time, title, repeat days and on/off state of each alarm.
// The rows leave the item click to Fragment_Alarms; the switch of a row turns its alarm off and on.
public class MainActivityListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DataList_Alarms> _data;
    private LayoutInflater inflater;
    private String timeFormat;

    public MainActivityListAdapter(Context context, ArrayList<DataList_Alarms> _data) {
        this.context = context;
        this._data = _data;
        inflater = LayoutInflater.from(context);
        SharedPreferences pref = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The format is read only once, here. Any value other than "24" gives 12-hour display, and
        // a changed preference takes effect only with a new adapter.
        timeFormat = pref.getString("pref_time_format", "24");
    }

    @Override
    public int getCount() {
        return _data.size();
    }

    @Override
    public Object getItem(int position) {
        return _data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the alarm's id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_alarm_items, parent, false);

        TextView tvTime = (TextView) convertView.findViewById(R.id.textViewAlarmTime);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.textViewAlarmTitle);
        TextView tvDays = (TextView) convertView.findViewById(R.id.textViewAlarmDays);
        Switch swOnOff = (Switch) convertView.findViewById(R.id.switchAlarmOnOff);

        final DataList_Alarms alarm = _data.get(position);

        if (timeFormat.equals("24")) {
            tvTime.setText(alarm.getDate());
        } else {
            tvTime.setText(utils.change24To12Hour2(alarm.getDate()));
        }
        tvTitle.setText(alarm.getTitle());
        tvDays.setText(repeateText(alarm.getRepeate_days()));

        // A recycled row still carries the previous alarm's listener. Removing it first stops the
        // setChecked calls below from toggling that other alarm.
        swOnOff.setOnCheckedChangeListener(null);
        // Only the exact string "off" counts as off. Null or any other value shows the alarm as
        // ON.
        if ("off".equals(alarm.getOn_off())) {
            swOnOff.setChecked(false);
            swOnOff.setText("OFF");
            tvTime.setTextColor(ContextCompat.getColor(context, R.color.textColorGreyLight));
        } else {
            swOnOff.setChecked(true);
            swOnOff.setText("ON");
            tvTime.setTextColor(ContextCompat.getColor(context, R.color.textColorDark));
        }
        swOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The model is updated first, so the redraw triggered by notifyDataSetChanged
                // shows the new state.
                alarm.setOn_off(isChecked ? "on" : "off");
                new DBHelper(context).updateOnOffFlag(alarm.getId(), alarm.getOn_off());
                switchAlarm(alarm, isChecked);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    // Arms the alarm for the next time its hour comes on one of its repeat days (any day when none), or cancels it.
    private void switchAlarm(DataList_Alarms alarm, boolean on) {
        Intent intent = new Intent(context, MyBroadcastReceiver.class);
        intent.putExtra("ALARM_ID", alarm.getId());
        // The alarm id, which must parse as an int, is the request code. Arming and cancelling
        // build the same intent with the same code, so cancel finds the armed PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its ALARM_ID extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                Integer.parseInt(alarm.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (!on) {
            alarmManager.cancel(pendingIntent);
            return;
        }
        // The stored time must have the form "HH:mm".
        String[] time = alarm.getDate().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        calendar.set(Calendar.SECOND, 0);
        // For example, it is Wednesday 09:00 and the alarm is 07:30 with days "26". 07:30 has
        // already passed, so the date moves to Thursday (5), which is not listed, and the loop
        // below moves on to Friday (6).
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }
        String days = alarm.getRepeate_days() == null ? "" : alarm.getRepeate_days();
        while (!days.equals("") && !days.contains("" + calendar.get(Calendar.DAY_OF_WEEK))) {
            calendar.add(Calendar.DATE, 1); // on to the first coming repeat day (1 = Sunday ... 7 = Saturday)
        }
        // The alarm fires exactly once at that moment, waking the device, and delivers ALARM_ID to
        // MyBroadcastReceiver.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    // Digits 1 = Sunday ... 7 = Saturday, as ActivityEditAlarm shows them
    private String repeateText(String days) {
        // Days are checked in a fixed order from Sunday, so "642" and "246" both give "MO WE FR"
        // and repeated digits appear once. Trimming removes the leading space when Sunday is
        // missing. Null or no known digit gives "ONCE".
        String text = "";
        if (days == null)
            days = "";
        if (days.contains("1"))
            text = text + "SU";
        if (days.contains("2"))
            text = text + " MO";
        if (days.contains("3"))
            text = text + " TU";
        if (days.contains("4"))
            text = text + " WE";
        if (days.contains("5"))
            text = text + " TH";
        if (days.contains("6"))
            text = text + " FR";
        if (days.contains("7"))
            text = text + " SA";
        text = text.trim();
        if (text.equals(""))
            text = "ONCE";
        return text;
    }
}
