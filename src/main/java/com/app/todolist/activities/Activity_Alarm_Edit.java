package com.app.todolist.activities;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.app.todolist.R;
import com.app.todolist.utils.DBHelper;
import com.app.todolist.utils.MyAlarmReceiver;
import com.app.todolist.utils.utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Activity_Alarm_Edit extends AppCompatActivity {

    EditText etTitle;
    TextView tvAlarmDnT;
    Button btnTone;

    int todoID;
    String alarmDateTime = "";
    String alarmTone = "";
    boolean toneChosen;

    public interface OnDateTimeSetListener {
        void onDateTimeSet(long timeInMillis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(utils.getThemeForAll(this));

        setContentView(R.layout.activity_alarm_edit);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Alarm");
        }

        etTitle = (EditText) findViewById(R.id.editTextAlarmTitle);
        tvAlarmDnT = (TextView) findViewById(R.id.textViewAlarmDateTime);
        btnTone = (Button) findViewById(R.id.buttonAlarmTone);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            todoID = extras.getInt("TODO_ID");
            alarmDateTime = extras.getString("ALARM_DATE_TIME", "");
            etTitle.setText(extras.getString("ALARM_TITLE", ""));
            alarmTone = extras.getString("ALARM_TONE", "");
        }
        if (alarmDateTime == null) {
            alarmDateTime = "";
        }
        if (alarmTone == null) {
            alarmTone = "";
        }
        tvAlarmDnT.setText(dateTimeText(alarmDateTime));

        findViewById(R.id.buttonAlarmDateTime).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickDateTime(Activity_Alarm_Edit.this, alarmDateTime, new OnDateTimeSetListener() {
                    public void onDateTimeSet(long timeInMillis) {
                        alarmDateTime = String.valueOf(timeInMillis);
                        tvAlarmDnT.setText(dateTimeText(alarmDateTime));
                    }
                });
            }
        });

        findViewById(R.id.buttonAlarmRemove).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alarmDateTime = "";
                tvAlarmDnT.setText(dateTimeText(alarmDateTime));
            }
        });

        btnTone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(Activity_Alarm_Edit.this, ActivitySongSelectionToDo.class), 3);
            }
        });

        findViewById(R.id.buttonSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DBHelper myDB = new DBHelper(Activity_Alarm_Edit.this);
                myDB.updateToDoSimpleAlarmData(String.valueOf(todoID), etTitle.getText().toString().trim(), alarmTone, alarmDateTime);
                setNoteAlarm(Activity_Alarm_Edit.this, todoID, alarmDateTime);
                finish();
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adView_main);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        alarmTone = showTone(this, alarmTone, toneChosen, btnTone);
        toneChosen = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        toneChosen = requestCode == 3 && resultCode == RESULT_OK; // OK in ActivitySongSelectionToDo; Cancel keeps the tone
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // The tone of the note's alarm: the default tone (ActivitySongSelectionToDo's choice) when none is set or one was
    // just chosen with OK; the button shows its name.
    public static String showTone(Context context, String alarmTone, boolean toneChosen, Button btnTone) {
        SharedPreferences prefs = context.getSharedPreferences("preferences", MODE_PRIVATE);
        if (alarmTone.equals("") || toneChosen) {
            alarmTone = prefs.getString("pref_todo_alarm_music", "");
        }
        if (alarmTone.equals(prefs.getString("pref_todo_alarm_music", ""))) {
            btnTone.setText("Tone: " + prefs.getString("pref_todo_alarm_music_name", ""));
        }
        return alarmTone;
    }

    // Arms the note's alarm for alarmDateTime (epoch ms), as Activity_Alarm's snooze does, or cancels it when
    // alarmDateTime is "". A time already past arms nothing.
    public static void setNoteAlarm(Context context, int todoId, String alarmDateTime) {
        Intent alarmIntent = new Intent(context, MyAlarmReceiver.class);
        alarmIntent.putExtra("TODO_ID", String.valueOf(todoId));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);

        if (alarmDateTime.equals("")) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), todoId, alarmIntent, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        } else if (Long.parseLong(alarmDateTime) > System.currentTimeMillis()) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), todoId, alarmIntent, 0);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, Long.parseLong(alarmDateTime), pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, Long.parseLong(alarmDateTime), pendingIntent);
            }
        }
    }

    // Asks for a date, then a time (starting from alarmDateTime, or now when ""); a moment in the future goes to listener.
    public static void pickDateTime(final Context context, String alarmDateTime, final OnDateTimeSetListener listener) {
        final Calendar calendar = Calendar.getInstance();
        if (!alarmDateTime.equals("")) {
            calendar.setTimeInMillis(Long.parseLong(alarmDateTime));
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                calendar.set(year, month, day);
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                            Toast.makeText(context, "Choose a time in the future", Toast.LENGTH_SHORT).show();
                        } else {
                            listener.onDateTimeSet(calendar.getTimeInMillis());
                        }
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    // The alarm's date and time as Activity_ToDo_View shows it; "" when there is no alarm.
    public static String dateTimeText(String alarmDateTime) {
        if (alarmDateTime.equals("")) {
            return "";
        }
        return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(Long.parseLong(alarmDateTime));
    }
}
