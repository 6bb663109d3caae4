/*
 * Shows the alarm list screen: a live clock and date in the user's chosen colour, the stored
 * alarms, and ways to add, edit or delete alarms and to switch between 12-hour and 24-hour time.
 * readLocalDatabase reloads alarm rows from DBHelper into _data on every resume and after each
 * delete, and the click handlers index _data by row position. A background thread started from
 * onCreateView refreshes the clock each second until onDestroyView interrupts it. The
 * "preferences" file supplies the accent colour and the time format, and getCurrTime rereads the
 * format on every tick.
 */
package com.app.todolist.lazyalarm.fragments;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.todolist.R;
import com.app.todolist.lazyalarm.activity.ActivityEditAlarm;
import com.app.todolist.lazyalarm.activity.ActivitySetAlarm;
import com.app.todolist.lazyalarm.adapters.MainActivityListAdapter;
import com.app.todolist.lazyalarm.datalist.DataList_Alarms;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.utils.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Fragment_Alarms extends Fragment implements OnClickListener {
    DBHelper myDB;
    MainActivityListAdapter mAdapter;
    ListView lvAlarms;
    /**
     * readLocalDatabase rebuilds this list from scratch. Row positions from the list view are used
     * as indexes into it, so it must match the adapter's contents.
     */
    ArrayList<DataList_Alarms> _data = new ArrayList<>();
    TextView tvDate, tvTime, tvAdd, tvAddNew;
    Button dateFormat;
    SharedPreferences pref;
    RelativeLayout layAddNew;
    /**
     * The clock thread, kept so onDestroyView can interrupt it.
     */
    Thread t;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no container there is nowhere to attach the view, so no view is built and none of
        // the fields below are set.
        if (container == null) {
            return null;
        }

        View v = inflater.inflate(R.layout.fragment_alarms, container, false);
        pref = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The accent colour falls back to colorPrimary when the user never picked one.
        int PrefSelectedAppColor = pref.getInt("pref_selected_app_color", ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        myDB = new DBHelper(getActivity());

        lvAlarms = (ListView) v.findViewById(R.id.listView1);
        tvDate = (TextView) v.findViewById(R.id.textViewToday);
        tvDate.setTextColor(PrefSelectedAppColor);

        tvTime = (TextView) v.findViewById(R.id.textViewClock);
        tvTime.setTextColor(PrefSelectedAppColor);

        tvAdd = (TextView) v.findViewById(R.id.textView2);
        tvAdd.setTextColor(PrefSelectedAppColor);

        tvAddNew = (TextView) v.findViewById(R.id.textView3);
        tvAddNew.setTextColor(PrefSelectedAppColor);

        dateFormat = (Button) v.findViewById(R.id.ButtonDateFormat);
        dateFormat.setTextColor(PrefSelectedAppColor);

        layAddNew = (RelativeLayout) v.findViewById(R.id.RelativeAddNew);

        ImageView imgAddNew = (ImageView) v.findViewById(R.id.imageView5);
        imgAddNew.setColorFilter(PrefSelectedAppColor);

        tvAdd.setOnClickListener(this);
        layAddNew.setOnClickListener(this);
        dateFormat.setOnClickListener(this);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_regular.ttf");
        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

        tvDate.setTypeface(tf);
        tvTime.setTypeface(tf);
        tvAdd.setTypeface(tf2);
        tvAddNew.setTypeface(tf2);

        tvDate.setText(getCurrDate());
        setupClock();

        // Sets the time at once, since the clock thread only updates after its first one-second
        // sleep.
        tvTime.setText(getCurrTime());


        lvAlarms.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long id) {
                final CharSequence[] item = {"Edit", "Delete"};
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

                dialog.setTitle("Choose action");
                dialog.setItems(item, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index tapped in the item array: 0 edits and 1 deletes.
                        // position is final so this inner listener can use it.
                        if (which == 0) {
                            editAlarm(position);
                        } else if (which == 1) {
                            deleteAlarm(position);
                        }

                    }
                });

                dialog.show();

            }
        });

        return v;
    }

    private void editAlarm(int position) {

        Intent edit = new Intent(getActivity(), ActivityEditAlarm.class);

        // Every field of the clicked alarm except its on/off flag is copied into a String extra
        // under these keys.
        edit.putExtra("ID", _data.get(position).getId());
        edit.putExtra("TIME", _data.get(position).getDate());
        edit.putExtra("TITLE", _data.get(position).getTitle());
        edit.putExtra("VIBRATION", _data.get(position).getVibrate());
        edit.putExtra("FLASH", _data.get(position).getFlash_type());
        edit.putExtra("VOLUME", _data.get(position).getVolume());
        edit.putExtra("SOUND_FILE_PATH", _data.get(position).getMusic_path());
        edit.putExtra("SNOOZE_TIME", _data.get(position).getSnooze_time());
        edit.putExtra("REPEATE_TYPE", _data.get(position).getRepeate_days());
        edit.putExtra("LAZY_ALARM", _data.get(position).getAlarm_type());
        edit.putExtra("SMART_ALARM", _data.get(position).getSmart_alarm());

        startActivity(edit);
    }

    private void deleteAlarm(final int position) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Delete alarm")
                .setMessage("Are you sure you want to delete this alarm?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Deletes the row, then cancels its scheduled broadcasts, then reloads.
                        // The reload must come last because position still refers to the old _data
                        // list, which readLocalDatabase replaces.
                        myDB.deleteAlarm(_data.get(position).getId());
                        cancelAlarm(Integer.parseInt(_data.get(position).getId()));
                        readLocalDatabase();
                    }

                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Cancels up to two scheduled broadcasts for one alarm. AlarmManager.cancel removes only an
     * alarm whose PendingIntent matches the same receiver intent and request code, so these
     * request codes must equal the ones used when scheduling.
     */
    private void cancelAlarm(int AlarmID) {
        Intent myIntent;
        AlarmManager alarmManager;

        myIntent = new Intent(getActivity(), MyBroadcastReceiver.class);
        PendingIntent pi;

        pi = PendingIntent.getBroadcast(getActivity(), AlarmID, myIntent, 0);

        alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);

        // The smart alarm uses the request code "1000" + alarm id
        myIntent = new Intent(getActivity(), MyBroadcastReceiver.class);

        // For alarm id 7 the code is "10007", parsed to 10007. For an id such as 1000000 the
        // digits "10001000000" exceed the int range and parseInt throws NumberFormatException.
        pi = PendingIntent.getBroadcast(getActivity(), Integer.parseInt("1000" + AlarmID), myIntent, 0);

        alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    private String getCurrDate() {

        // Locale.ENGLISH keeps day and month names in English whatever the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "EEEE dd MMMM yyyy", Locale.ENGLISH);
        Date date = new Date();

        return dateFormat.format(date);
    }

    private SpannableString getCurrTime() {

        // Any stored value other than "24", including "12", selects the 12-hour branch.
        String timeFormat = pref.getString("pref_time_format", "24");

        String strCurrentTime;
        SpannableString s;

        if (timeFormat.equals("24")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            Date date = new Date();
            strCurrentTime = dateFormat.format(date);
            s = new SpannableString(strCurrentTime);

        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ssaa", Locale.ENGLISH);
            Date date = new Date();
            strCurrentTime = dateFormat.format(date);
            // In the pattern "hh:mm:ssaa" the marker follows the eight characters of hh:mm:ss, so
            // in "07:05:09PM" indexes 8 to 10 cover just "PM", which the span below halves in
            // size.
            s = new SpannableString(strCurrentTime);
            // Shrink the AM/PM marker
            s.setSpan(new RelativeSizeSpan(0.5f), 8, 10, 0);
        }


        return s;
    }

    private void setupClock() {
        t = new Thread() {
            @Override
            public void run() {
                try {
                    // Thread.sleep throws InterruptedException once onDestroyView interrupts the
                    // thread, which ends the loop through the outer catch; the isInterrupted check
                    // stops an interrupt that lands between sleeps.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        // Any exception from posting, such as getActivity() returning null once
                        // the fragment is detached, is printed, and the loop keeps running until
                        // interrupted.
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The UI thread rereads the time format preference on every
                                    // tick, so the displayed format follows the stored one within
                                    // a second.
                                    if (tvTime != null)
                                        tvTime.setText(getCurrTime());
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
        t.start();
    }

    @Override
    public void onClick(View v) {
        // Both the add text and the add-new panel open ActivitySetAlarm with no extras.
        switch (v.getId()) {
            case R.id.textView2:
                Intent NewA = new Intent(getActivity(), ActivitySetAlarm.class);
                startActivity(NewA);
                break;
            case R.id.RelativeAddNew:
                Intent NewAlarm = new Intent(getActivity(), ActivitySetAlarm.class);
                startActivity(NewAlarm);
                break;
            case R.id.ButtonDateFormat:
                dialogTimeFormat();
                break;
        }

    }

    /**
     * Opens a dialog with one of two radio buttons preselected from the stored format. OK writes
     * "24" or "12" back and restarts the hosting activity, and Cancel just closes the dialog.
     */
    private void dialogTimeFormat() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_time_format);

        final RadioButton rb24 = (RadioButton) dialog.findViewById(R.id.radio24Hour);
        final RadioButton rb12 = (RadioButton) dialog.findViewById(R.id.radio12Hour);

        String timeFormat = pref.getString("pref_time_format", "24");
        if (timeFormat.equals("24")) {
            rb24.setChecked(true);
        } else {
            rb12.setChecked(true);
        }

        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
        buttonCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        buttonOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stays "24" if neither button is checked.
                String TIME_FORMAT = "24";
                if (rb24.isChecked()) {
                    TIME_FORMAT = "24";
                } else if (rb12.isChecked()) {
                    TIME_FORMAT = "12";
                }

                SharedPreferences.Editor editor = pref.edit();
                editor.putString("pref_time_format", TIME_FORMAT);
                // apply writes to disk in the background but updates the in-memory value at once,
                // so the restarted activity already reads the new format.
                editor.apply();
                dialog.dismiss();

                // Restart the activity so the new format is applied
                getActivity().finish();
                startActivity(getActivity().getIntent());
            }
        });

        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Interrupting stops the clock thread so it no longer posts updates for a view that has
        // been destroyed.
        if (t != null) {
            t.interrupt();
        }
    }

    @Override
    public void onResume() {
        // Reloading here picks up any database changes made while the screen was hidden.
        readLocalDatabase();
        super.onResume();
    }

    /**
     * Builds a fresh list and a fresh DBHelper, copies each cursor row into a DataList_Alarms in
     * the constructor's field order, closes the cursor and sets a new adapter. A null cursor or an
     * empty one leaves _data empty.
     */
    private void readLocalDatabase() {
        _data = new ArrayList<>();
        myDB = new DBHelper(getActivity());

        Cursor res = myDB.getAlarmDataAll();

        if (res != null) {
            if (res.moveToFirst()) {
                do {
                    // Alarm_ID is read as an int and stored as its decimal string.
                    String id = String.valueOf(res.getInt(res
                            .getColumnIndex("Alarm_ID")));
                    String date = res.getString(res
                            .getColumnIndex("Alarm_Time"));
                    String title = res.getString(res
                            .getColumnIndex("Alarm_Title"));
                    String vibrate = res.getString(res
                            .getColumnIndex("Alarm_Vibrate"));
                    String flash_type = res.getString(res
                            .getColumnIndex("Alarm_Flash_Type"));
                    String volume = res.getString(res
                            .getColumnIndex("Alarm_Volume"));
                    String snooze_time = res.getString(res
                            .getColumnIndex("Alarm_Snooze_Time"));
                    String smart_alarm = res.getString(res
                            .getColumnIndex("Smart_Alarm"));
                    String alarm_type = res.getString(res
                            .getColumnIndex("Alarm_Type"));
                    String music_path = res.getString(res
                            .getColumnIndex("Alarm_Music_Path"));
                    String on_off = res.getString(res
                            .getColumnIndex("Alarm_On_Off_Flag"));
                    String repeate_days = res.getString(res
                            .getColumnIndex("Alarm_Repeate_Days"));

                    _data.add(new DataList_Alarms(id, date, title, vibrate,
                            flash_type, volume, snooze_time, smart_alarm,
                            alarm_type, music_path, on_off, repeate_days));
                } while (res.moveToNext());
            }
            res.close();
        }
        mAdapter = new MainActivityListAdapter(getActivity(), _data);
        lvAlarms.setAdapter(mAdapter);

        // The add-new panel appears only when there are no alarms.
        if (_data.size() > 0) {
            layAddNew.setVisibility(View.GONE);
        } else {
            layAddNew.setVisibility(View.VISIBLE);
        }
    }
}
