/*
 * Runs a full-screen ringing screen that is snoozed or stopped only when the user types the
 * generated equation, its answer, or the word "snooze" or "stop"; alarm types containing "N" skip
 * this check. On creation it works out which alarm is ringing from shared preferences, the
 * launching intent and database lookups by the current HH:mm. It then starts the flash (a steady
 * torch or a strobe thread), vibration and MyService, and updates an on-screen clock from a
 * background thread. The alarm ID, equation and answer are kept in the "preferences" store so a
 * re-created screen shows the same challenge; snoozing and stopping clear them again. Snooze
 * stores a snooze row and schedules MyBroadcastReceiver for now plus the alarm's snooze minutes.
 * Stop removes the alarm's snoozes, may schedule a one-minute smart follow-up with a notification,
 * and either reschedules the alarm for its next repeat day or switches it off.
 */
package com.app.todolist.lazyalarm.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.todolist.R;
import com.app.todolist.lazyalarm.utils.EquationGeneration;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.lazyalarm.utils.MyService;
import com.app.todolist.utils.Constant_Values;
import com.app.todolist.utils.DBHelper;
import com.app.todolist.utils.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivityEq extends AppCompatActivity implements Constant_Values
{
    EditText etInput;
    TextView tvClock, tvDate, tvSecond, tvAMPM,tvAlarmTitle,tvAlarmTime,tvEquation;
    /**
     * Alarm state filled from the database row in getALarmIDandTime. ALARMTYPE stays null when no
     * row matches, which makes the process exit. snooze_type comes from the snooze row found for
     * the current minute.
     */
    String alarmID,alarmTime,snoozeID,snooze_type,SnoozeTime,ALARMTYPE,smartAlarm,repeate_days;
    /**
     * The challenge text and its expected answer. Both are read from preferences first and are
     * generated only when the stored equation is empty.
     */
    String equation,answer;
    SharedPreferences pref;
    Vibrator vibrator;
    DBHelper myDB;
    /**
     * cam is only a probe that ToggleFlashLight opens and releases at once. camera holds the
     * steady torch and is released by SnoozeAlarm or StopAlarm.
     */
    Camera cam, camera;
    Parameters params;
    /**
     * bw runs the shared StrobeRunner when the flash type is "flash_toggle"; setting
     * runner.requestStop ends its loop.
     */
    Thread bw;
    StrobeRunner runner;
    KeyguardManager.KeyguardLock keylock;
    WakeLock mWakeLock;
    ImageView ivClock;
    ImageView ivBackground;
    /**
     * The one-second clock thread, kept in a field so onDestroy can interrupt it.
     */
    Thread clock;

    /**
     * Order matters here. Preferences and the database helper must be ready before initViews,
     * because initViews ends in getALarmIDandTime, which sets the ALARMTYPE read below. setupFonts
     * runs after initViews because it styles the views initViews binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eq);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        pref = getSharedPreferences("preferences", MODE_PRIVATE);
        alarmID = pref.getString("pref_alarm_id", "");
        equation = pref.getString("pref_equation", "");
        answer = pref.getString("pref_answer", "");

        // An ALARM_ID extra from the launching intent overrides the ID remembered in preferences.
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            alarmID = extras.getString("ALARM_ID");
        }

        // Both locks are created here. Later, SnoozeAlarm and StopAlarm re-enable the keyguard and
        // release the wake lock only if it is held.
        keylock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("myLock");
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");

        myDB = new DBHelper(this);

        initViews();
        setupFonts();

        // Alarm types starting with "M" show a calculator icon that opens Activity_Calculator;
        // every other type shows the plain clock icon.
        if(ALARMTYPE.startsWith("M"))
        {
            ivClock.setBackgroundResource(R.drawable.ic_calculator);
            findViewById(R.id.textViewCalculator).setVisibility(View.VISIBLE);
            ivClock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCalc();
                }
            });
        }
        else
            ivClock.setBackgroundResource(R.drawable.alarm_clock);
    }

    /**
     * Only the clock thread is stopped here; flash, vibration and the service are stopped in
     * SnoozeAlarm and StopAlarm.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clock.interrupt(); // the clock ticks no more
    }

    private void openCalc()
    {
        Intent calc = new Intent(this, Activity_Calculator.class);
        startActivity(calc);
    }

    /**
     * Loads three Roboto faces from assets and also wires the two buttons: button1 calls StopAlarm
     * and buttonSnooze calls SnoozeAlarm. Each of these does nothing unless the typed input passes
     * its check.
     */
    private void setupFonts()
    {
        Typeface plain = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");

        tvClock.setTypeface(bold);
        tvAlarmTitle.setTypeface(bold);
        tvDate.setTypeface(regular);
        tvAMPM.setTypeface(plain);
        tvSecond.setTypeface(plain);
        tvAlarmTime.setTypeface(plain);
        tvEquation.setTypeface(bold);
        etInput.setTypeface(bold);
        Button Btn1=(Button) findViewById(R.id.button1);
        Button BtnSnooze=(Button) findViewById(R.id.buttonSnooze);
        Btn1.setTypeface(bold);
        BtnSnooze.setTypeface(bold);
        BtnSnooze.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SnoozeAlarm();
            }
        });

        Btn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                StopAlarm();
            }
        });
    }

    /**
     * Binds views and fills the date and clock once, so they are not blank during the first
     * second, then starts the clock thread and resolves the alarm. tvAlarmTime, tvAlarmTitle,
     * tvEquation and ivClock must be bound before getALarmIDandTime writes to them.
     */
    private void initViews() {

        etInput = (EditText) findViewById(R.id.editText1);
        ivBackground= (ImageView) findViewById(R.id.imageViewBack);
        tvDate = (TextView) findViewById(R.id.textViewDate);
        tvDate.setText(getCurrDate());
        tvClock = (TextView) findViewById(R.id.textViewClock);
        tvAMPM = (TextView) findViewById(R.id.textViewAMPM);
        tvSecond = (TextView) findViewById(R.id.textViewSecond);

        setupClock();

        tvClock.setText(getCurrTime());
        tvSecond.setText(getCurrSeconds());
        tvAMPM.setText(getCurrAMPM());

        // Any stored format other than "24" is treated as 12-hour and shows the AM/PM view.
        String timeformat = pref.getString("pref_time_format", "24");

        if (timeformat.equals("24"))
        {
            tvAMPM.setVisibility(View.GONE);
        } else {
            tvAMPM.setVisibility(View.VISIBLE);
        }

        tvAlarmTime= (TextView) findViewById(R.id.textViewAlarmTime);
        tvAlarmTitle= (TextView) findViewById(R.id.textViewalarmname);
        tvEquation= (TextView) findViewById(R.id.textViewequation);
        ivClock = (ImageView) findViewById(R.id.imageView1);

        getALarmIDandTime();
    }

    /**
     * Finds the ringing alarm, loads its settings and starts its effects. Every lookup uses the
     * current minute. With no known ID, the ID is taken from a snooze row at this time; if that
     * also yields nothing, the alarm row whose time is now is used. For example, at 07:30 with no
     * stored ID, a snooze row at 07:30 supplies the ID; otherwise the alarm set for 07:30 is read.
     */
    private void getALarmIDandTime()
    {
        // alarm and snooze times are stored in 24-hour time
        String time24 = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
        if(alarmID.equals(""))
            alarmID=myDB.getAlarmIDFromSnoozeTime(time24);

        snoozeID=myDB.getSnoozeIDFromSnoozeTime(time24);
        snooze_type=myDB.getSnoozeTypeFromSnoozeID(snoozeID);
        Cursor cur;
        if (alarmID.equals(""))
            cur = myDB.getAlarmDataFromTime(time24);
        else
            cur = myDB.getAlarmDataFromID(alarmID);

        String alarmTitle="";
        String flash_type="";
        String vibrate="";

        // Only the first row is read. The resolved ID is saved so that a re-created screen finds
        // the same alarm.
        if (cur != null && cur.moveToFirst())
        {
            alarmID= String.valueOf(cur.getInt(cur.getColumnIndex("Alarm_ID")));
            alarmTime=cur.getString(cur.getColumnIndex("Alarm_Time"));
            alarmTitle=cur.getString(cur.getColumnIndex("Alarm_Title"));
            ALARMTYPE=cur.getString(cur.getColumnIndex("Alarm_Type"));
            SnoozeTime=cur.getString(cur.getColumnIndex("Alarm_Snooze_Time"));
            flash_type=cur.getString(cur.getColumnIndex("Alarm_Flash_Type"));
            vibrate=cur.getString(cur.getColumnIndex("Alarm_Vibrate"));
            smartAlarm=cur.getString(cur.getColumnIndex("Smart_Alarm"));

            repeate_days = cur.getString(cur.getColumnIndex("Alarm_Repeate_Days"));

            SharedPreferences.Editor editor = pref.edit();
            editor.putString("pref_alarm_id", alarmID);
            editor.apply();
        }
        if (cur != null)
            cur.close();

        // No matching alarm: clear the stored id and shut down
        if(ALARMTYPE==null)
        {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("pref_alarm_id", "");
            editor.apply();
            stopService(new Intent(this, MyService.class));
            // System.exit ends the whole process, so onCreate never reaches its ALARMTYPE check
            // for an unmatched alarm.
            System.exit(0);
        }

        // A new challenge is made only when none is stored, and snooze and stop are what blank it.
        // data[0] is the text shown and data[1] is the expected answer.
        if (equation.equals(""))
        {
            String data[] = EquationGeneration.randomEquation(ALARMTYPE);
            equation = data[0];
            answer = data[1];

            SharedPreferences.Editor editor = pref.edit();
            editor.putString("pref_equation", equation);
            editor.putString("pref_answer",answer);
            editor.apply();
        }

        String timeformat = pref.getString("pref_time_format", "24");
        if (timeformat.equals("24"))
        {
            tvAlarmTime.setText(alarmTime);
        } else {
            tvAlarmTime.setText(utils.change24To12Hour2(alarmTime));
        }

        tvAlarmTitle.setText(alarmTitle);
        tvEquation.setText(equation);

        // "flash" keeps the torch on through camera until snooze or stop, and "flash_toggle"
        // starts the strobe thread. Any other value leaves the flash off.
        if(flash_type.equals("flash"))
        {
            getCamera();
            turnOnFlash();
        }
        else if(flash_type.equals("flash_toggle"))
        {
            ToggleFlashLight();
            bw = new Thread(runner);
            bw.start();
        }

        if(vibrate.equals("on"))
        {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

            // The pattern waits 0 ms, vibrates for 1000 ms and pauses for 2000 ms. Repeat index 0
            // loops the whole pattern until cancel is called.
            long[] pattern = {0L, 1000, 2000};
            try
            {
                if (vibrator != null)
                    vibrator.vibrate(pattern, 0);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        // Starts MyService only when no instance of it is listed among the running services.
        if(!isMyServiceRunning(MyService.class))
        {
            Intent i = new Intent(ActivityEq.this, MyService.class);
            startService(i);
        }

        // For types containing "N" the input box is hidden; the snooze and stop checks also accept
        // any input for these types.
        if(ALARMTYPE.contains("N"))
            etInput.setVisibility(View.INVISIBLE);
    }

    private String getCurrDate()
    {
        // Locale.ENGLISH keeps day and month names in English whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    /**
     * Both branches format the current time. The 12-hour branch leaves out the AM/PM marker, which
     * getCurrAMPM supplies to its own view.
     */
    private String getCurrTime()
    {
        String timeformat = pref.getString("pref_time_format", "24");
        if (timeformat.equals("24"))
        {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            return sdf.format(new Date());
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm", Locale.ENGLISH);
            return sdf.format(new Date());
        }
    }

    private String getCurrSeconds()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("ss", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    /**
     * With Locale.ENGLISH, "aa" yields "AM" or "PM".
     */
    private String getCurrAMPM()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("aa", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    /**
     * Starts a thread that posts an update of the time, seconds and AM/PM views to the UI thread
     * once a second. The views are touched only inside runOnUiThread because Android views may
     * only be changed on the UI thread, and the null checks skip any view not yet bound.
     */
    private void setupClock()
    {
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // The loop ends when onDestroy interrupts the thread: the sleep throws
                    // InterruptedException, which is caught outside the loop.
                    while (!isInterrupted())
                    {
                        Thread.sleep(1000);
                        try
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if(tvClock!=null)
                                        tvClock.setText(getCurrTime());

                                    if(tvSecond!=null)
                                        tvSecond.setText(getCurrSeconds());

                                    if(tvAMPM!=null)
                                        tvAMPM.setText(getCurrAMPM());
                                }
                            });
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        };
        t.start();
        clock = t;
    }

    /**
     * Opens the camera only once. If opening fails, camera stays null and turnOnFlash does
     * nothing.
     */
    private void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {
                Log.e("Camera Error", e.getMessage());
            }
        }
    }

    /**
     * Parameters are read again before switching to torch mode. The torch stays on until
     * SnoozeAlarm or StopAlarm sets FLASH_MODE_OFF and releases the camera.
     */
    private void turnOnFlash() {
        if (camera != null && params != null) {
            try {
                params = camera.getParameters();
                params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the shared StrobeRunner to this activity. If no strobe is running, it opens and at
     * once releases the camera to check that it can be reached, showing a toast if opening throws.
     * The strobe thread opens the camera again itself in run().
     */
    private void ToggleFlashLight() {

        runner = StrobeRunner.getInstance();
        runner.controller = this;
        if (!runner.isRunning)
        {
            try
            {
                cam = Camera.open();
                if (cam == null) {
                    return;
                }

                cam.release();
            } catch (RuntimeException ex) {
                Toast.makeText(getApplicationContext(), "Error connecting to camera flash." , Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Snoozes when the input, compared case-insensitively, equals the equation, the answer or
     * "snooze", or when the type contains "N"; otherwise the tap does nothing. The current snooze
     * row is replaced by a new one at now plus SnoozeTime minutes.
     */
    private void SnoozeAlarm()
    {
        String input=etInput.getText().toString().toLowerCase();

        if(equation==null)
            equation="";

        if(answer==null)
            answer="";

        if (input.equals(equation.toLowerCase()) || input.equals(answer.toLowerCase()) || input.equals("snooze") || ALARMTYPE.contains("N"))
        {
            // All steps here share one catch, so if one of them throws, the rest of the block is
            // skipped. The service is still stopped and the screen finished after the catch.
            try
            {
                if(runner!=null)
                    runner.requestStop=true;

                if(snoozeID!=null && !snoozeID.equals(""))
                    myDB.deleteSnooze(snoozeID);

                // Seconds are zeroed so the alarm fires at the start of the minute. Example: at
                // 23:58 with SnoozeTime "5", c moves to 00:03 of the next day. Hour 0 and minute 3
                // are padded to "00:03", the same HH:mm form that getALarmIDandTime searches by.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MINUTE, Integer.parseInt(SnoozeTime));
                c.set(Calendar.SECOND, 0);

                String strHour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));

                if(strHour.length()==1)
                    strHour = "0"+strHour;

                String strMin = String.valueOf(c.get(Calendar.MINUTE));
                if(strMin.length()==1)
                    strMin = "0"+strMin;

                String SnoozetimeMin = strHour+":"+strMin;

                myDB.insertSnooze(alarmID, SnoozetimeMin, "snooze");

                // Blanking the stored equation makes the next ringing generate a new challenge.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("pref_equation", "");
                editor.putString("pref_answer", "");
                editor.apply();

                Intent intent = new Intent(this, MyBroadcastReceiver.class);
                intent.putExtra("ALARM_ID", alarmID);
                // The request code is the alarm ID, the same one SetAlarmForTime uses, so
                // AlarmManager replaces any alarm already set with an equal PendingIntent for this
                // ID. From KitKat on, setExact is used because plain set may be deferred there.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmID), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager manager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    manager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
                else
                    manager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);

                Log.d("ALARM SET FOR", "ALARM SET FOR " + c.getTimeInMillis() / 1000 + " SECONDS");

                keylock.reenableKeyguard();
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }

                if (vibrator != null && vibrator.hasVibrator()) {
                    vibrator.cancel();
                }

                params.setFlashMode(Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            stopService(new Intent(this, MyService.class));
            finish();
        }
    }

    /**
     * Stops on the same check as SnoozeAlarm, with "stop" as the keyword. All snooze rows of this
     * alarm are deleted and the stored ID and challenge are cleared; then a smart follow-up and
     * the next repeat are scheduled.
     */
    private void StopAlarm()
    {
        String input=etInput.getText().toString().toLowerCase();

        if(equation==null)
            equation="";

        if(answer==null)
            answer="";

        if(input.equals(equation.toLowerCase()) || input.equals(answer.toLowerCase()) || input.equals("stop") || ALARMTYPE.contains("N"))
        {
            try
            {
                if(runner != null)
                    runner.requestStop=true;

                if(snoozeID!=null && !snoozeID.equals(""))
                    myDB.deleteSnooze(snoozeID);

                myDB.deleteSnoozeAlarmIDWise(alarmID);

                SharedPreferences.Editor editor = pref.edit();
                editor.putString("pref_alarm_id", "");
                editor.putString("pref_equation", "");
                editor.putString("pref_answer", "");
                editor.apply();

                // The smart follow-up is skipped when this ringing came from a "smart" snooze row,
                // so one smart alarm does not chain another.
                if(smartAlarm.equals("on") && !snooze_type.equals("smart"))
                    setSmartAlarm();

                // Either schedules the next repeat day or switches the alarm off in the database.
                SetRepeateAlarm();

                keylock.reenableKeyguard();

                if (mWakeLock.isHeld())
                    mWakeLock.release();

                if(vibrator!=null && vibrator.hasVibrator())
                    vibrator.cancel();

                params.setFlashMode(Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            catch ( Exception e)
            {
                e.printStackTrace();
            }

            stopService(new Intent(this, MyService.class));
            finish();
        }
    }

    /**
     * Schedules a ringing one minute from now and records it as a "smart" snooze row at that
     * HH:mm, so the next screen can find it by time. It then posts a notification that opens
     * ActivitySmartOff.
     */
    private void setSmartAlarm()
    {
        String Smartalarmtime=SetAlarmAfterMinutes(1);
        myDB.insertSnooze(alarmID, Smartalarmtime, "smart");

        notification();
    }

    private void notification()
    {
        Intent intent = new Intent(this, ActivitySmartOff.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the current time cut to an int, so successive calls usually get
        // distinct PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int)System.currentTimeMillis(), intent, 0);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                String NOTIFICATION_CHANNEL_ID = getNotificationChannel(notificationManager);
                Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("Click to disable smart alarm")
                        .setSmallIcon(R.drawable.clock)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build();

                // Notification id 0 means a later smart notification replaces an earlier one still
                // showing.
                notificationManager.notify(0, notification);
            }
            else
            {
                // Before Android O the channel id given to the builder is not used by the system.
                Notification notification = new NotificationCompat.Builder(this, "channelid")
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("Click to disable smart alarm")
                        .setSmallIcon(R.drawable.clock)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build();

                notificationManager.notify(0, notification);
            }
        }
    }

    /**
     * Registers the high-importance "channelid" channel, named after the app, and returns its id.
     * Registering the same id again does not add a second channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String getNotificationChannel(NotificationManager notificationManager)
    {
        String channelId = "channelid";
        String channelName = getResources().getString(R.string.app_name);
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setImportance(NotificationManager.IMPORTANCE_HIGH);
        chan.setLockscreenVisibility(android.app.Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(chan);
        return channelId;
    }

    /**
     * Schedules MyBroadcastReceiver for now plus x minutes and returns that time as HH:mm. The
     * request code is "1000" followed by the alarm ID, so ID 7 gives 10007, a slot apart from the
     * one used by snooze and repeats. An ID long enough to push that number past int range makes
     * parseInt throw.
     */
    private String SetAlarmAfterMinutes(int x)
    {
        Date now = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(now);

        c.add(Calendar.MINUTE, x);

        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        intent.putExtra("ALARM_ID", alarmID);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt("1000"+alarmID), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            manager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        else
            manager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);

        Log.d("ALARM SET FOR", "ALARM SET FOR " + c.getTimeInMillis() / 1000 + " SECONDS");

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return dateFormat.format(c.getTime());
    }

    /**
     * A positive day count reschedules the alarm. A count of 0 is returned only for an empty
     * repeat string, and it marks the alarm off.
     */
    private void SetRepeateAlarm()
    {
        int diffDays = GetNumberOfDaysForAlarm(repeate_days);
        Log.d("ALARM AFTER", diffDays +" DAYS ************************************");

        if(diffDays > 0)
        {
            SetAlarmForTime(diffDays);
        }
        else
        {
            myDB.updateOnOffFlag(alarmID, "off");
        }
    }

    // Days until the nearest repeat day; 0 when the alarm does not repeat
    public int GetNumberOfDaysForAlarm(String repeatedDays)
    {
        // Takes the smallest forward distance to any listed day. Example: today is Wednesday (4)
        // and the repeat days are "26". Day 2 gives 7 - (4 - 2) = 5 and day 6 gives 6 - 4 = 2, so
        // the result is 2. A listed day equal to today gives 7, so any non-empty string yields a
        // value from 1 to 7.
        int iDiffDays = 0;
        if(!repeatedDays.equals(""))
        {
            int currentDay = GetCurrentDayOfWeek();

            int[] sDays = convert(repeatedDays);
            iDiffDays = 7;
            for(int i : sDays)
            {
                int diff = 0;
                if(currentDay < i)
                {
                    diff = i - currentDay;
                }
                else
                {
                    diff = 7 - (currentDay - i);
                }

                if(iDiffDays > diff)
                    iDiffDays = diff;
            }
        }
        return iDiffDays;
    }

    /**
     * Splits a string of digit characters into ints, for example "135" into {1, 3, 5}. Any
     * non-digit character makes parseInt throw NumberFormatException.
     */
    private int[] convert(String s)
    {
        int[] ret = new int[s.length()];
        for (int i=0; i < ret.length; i++)
        {
            ret[i] = Integer.parseInt(""+s.charAt(i));
        }
        return ret;
    }

    // Sunday = 1 ... Saturday = 7
    public int GetCurrentDayOfWeek()
    {
        // The English locale makes "EE" produce the three-letter names matched below. iCurrDay
        // stays 0 only if the name matches none of the seven.
        SimpleDateFormat sdf = new SimpleDateFormat("EE", Locale.ENGLISH);
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);

        int iCurrDay=0;
        if(dayOfTheWeek.equals("Sun"))
            iCurrDay = 1;
        if(dayOfTheWeek.equals("Mon"))
            iCurrDay = 2;
        if(dayOfTheWeek.equals("Tue"))
            iCurrDay = 3;
        if(dayOfTheWeek.equals("Wed"))
            iCurrDay = 4;
        if(dayOfTheWeek.equals("Thu"))
            iCurrDay = 5;
        if(dayOfTheWeek.equals("Fri"))
            iCurrDay = 6;
        if(dayOfTheWeek.equals("Sat"))
            iCurrDay = 7;

        return iCurrDay;
    }

    /**
     * Schedules the alarm diff days ahead, at the current hour and minute with seconds zeroed. For
     * example, diff 2 called at 07:30 on a Wednesday fires on Friday at 07:30. It uses the alarm
     * ID as request code, so it replaces a pending broadcast with an equal PendingIntent, such as
     * a snooze.
     */
    public void SetAlarmForTime(int diff)
    {
        Date now = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        c.set(Calendar.SECOND, 0);

        c.add(Calendar.DAY_OF_MONTH,diff);

        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        intent.putExtra("ALARM_ID", alarmID);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmID), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            manager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        else
            manager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);

        Log.d("ALARM SET FOR", "ALARM SET FOR " + c.getTimeInMillis() / 1000 + " SECONDS");
    }

    /**
     * Scans the services that ActivityManager reports as running and matches them by class name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * A Runnable shared by all screens through one static instance. run returns at once if
     * isRunning is already set. requestStop is volatile, so a stop set on the UI thread is seen by
     * the strobe loop.
     */
    private static class StrobeRunner implements Runnable {
        boolean isRunning;
        volatile boolean requestStop;

        ActivityEq controller;

        private static StrobeRunner instance;

        static StrobeRunner getInstance()
        {
            if (instance == null) instance =new StrobeRunner();
            return instance;
        }

        @Override
        public void run()
        {
            if (isRunning) return;

            requestStop = false;
            isRunning = true;

            Camera cam;
            Parameters p1, p2;
            try {
                cam = Camera.open();
                p1 = cam.getParameters();
                p2 = cam.getParameters();
            } catch (RuntimeException e) { // camera busy or missing: no strobe
                isRunning = false;
                return;
            }
            p1.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            p2.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

            // Each cycle lights the torch for about 10 ms and leaves it off for about 500 ms,
            // roughly two flashes a second. A RuntimeException from the camera ends the loop.
            while (!requestStop)
            {
                try
                {
                    cam.setParameters(p1);
                    cam.startPreview();
                    Thread.sleep(10);
                    cam.setParameters(p2);
                    cam.stopPreview();
                    Thread.sleep(500);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    requestStop = true;
                }
            }

            // Both flags are reset after the camera is released, so a later run can start a new
            // strobe.
            cam.release();
            isRunning = false;
            requestStop = false;
        }
    }
}
