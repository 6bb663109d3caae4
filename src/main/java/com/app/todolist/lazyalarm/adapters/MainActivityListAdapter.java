package com.app.todolist.lazyalarm.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.todolist.R;
import com.app.todolist.lazyalarm.datalist.DataList_Alarms;
import com.app.todolist.utils.utils;

import java.util.ArrayList;

// The alarm list of Fragment_Alarms: time, title, repeat days and on/off state of each alarm.
// The rows take no clicks; Fragment_Alarms handles the item click.
public class MainActivityListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DataList_Alarms> _data;
    private LayoutInflater inflater;
    private String timeFormat;

    public MainActivityListAdapter(Context context, ArrayList<DataList_Alarms> _data) {
        this.context = context;
        this._data = _data;
        inflater = LayoutInflater.from(context);
        SharedPreferences pref = context.getSharedPreferences("preferences", 0);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_alarm_items, parent, false);

        TextView tvTime = (TextView) convertView.findViewById(R.id.textViewAlarmTime);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.textViewAlarmTitle);
        TextView tvDays = (TextView) convertView.findViewById(R.id.textViewAlarmDays);
        TextView tvOnOff = (TextView) convertView.findViewById(R.id.textViewAlarmOnOff);

        DataList_Alarms alarm = _data.get(position);

        if (timeFormat.equals("24")) {
            tvTime.setText(alarm.getDate());
        } else {
            tvTime.setText(utils.change24To12Hour2(alarm.getDate()));
        }
        tvTitle.setText(alarm.getTitle());
        tvDays.setText(repeateText(alarm.getRepeate_days()));

        if ("off".equals(alarm.getOn_off())) {
            tvOnOff.setText("OFF");
            tvTime.setTextColor(ContextCompat.getColor(context, R.color.textColorGreyLight));
        } else {
            tvOnOff.setText("ON");
            tvTime.setTextColor(ContextCompat.getColor(context, R.color.textColorDark));
        }
        return convertView;
    }

    // Digits 1 = Sunday ... 7 = Saturday, as ActivityEditAlarm shows them
    private String repeateText(String days) {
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
