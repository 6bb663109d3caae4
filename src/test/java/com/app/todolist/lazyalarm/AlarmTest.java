/*
 * Robolectric tests that drive the alarm section through its screens as a user would. openAlarms
 * unlocks the app and opens the alarm screen, newAlarm fills the add-alarm form and save submits
 * it. scheduled looks up what is armed in the shadow AlarmManager by request code, and ring fires
 * that alarm and builds the ringing activity and its sound service. setUp registers permission and
 * media shadows and records every MediaPlayer in players, so sound() can return the newest one.
 * ring must run before the service field is used. The later tests call the puzzle and time-format
 * helpers directly and cover repeat days, tones and songs.
 */
package com.app.todolist.lazyalarm;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.todolist.R;
import com.app.todolist.TestSupport;
import com.app.todolist.lazyalarm.activity.ActivityEditAlarm;
import com.app.todolist.lazyalarm.activity.ActivityEq;
import com.app.todolist.lazyalarm.activity.ActivitySetAlarm;
import com.app.todolist.lazyalarm.activity.ActivitySmartOff;
import com.app.todolist.lazyalarm.activity.ActivitySongSelection;
import com.app.todolist.lazyalarm.activity.ActivityTimerUp;
import com.app.todolist.lazyalarm.activity.Activity_Calculator;
import com.app.todolist.lazyalarm.activity.MainActivity;
import com.app.todolist.lazyalarm.fragments.Fragment_Alarms;
import com.app.todolist.lazyalarm.fragments.Fragment_StopWatch;
import com.app.todolist.lazyalarm.fragments.Fragment_Timer;
import com.app.todolist.lazyalarm.utils.EquationGeneration;
import com.app.todolist.lazyalarm.utils.MyService;
import com.app.todolist.lazyalarm.utils.NonSwipableViewPager;
import com.app.todolist.utils.DBHelper;
import com.app.todolist.utils.utils;

import androidx.test.platform.app.InstrumentationRegistry;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The alarm part, opened from the main screen's alarm icon.
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Ordered Sunday to Saturday, so a day's index is Calendar.DAY_OF_WEEK minus 1, since Sunday
     * is 1. For example, Tuesday is 3, which gives index 2 and CheckBoxTuesday.
     */
    private static final int[] ALL_DAYS = {R.id.checkBoxSunday, R.id.CheckBoxMonday, R.id.CheckBoxTuesday,
            R.id.CheckBoxWednesday, R.id.CheckBoxThursday, R.id.CheckBoxFriday, R.id.CheckBoxSaturday};
    /**
     * With no days, newAlarm clicks nothing in the repeat dialog, so the alarm is saved as a
     * one-time alarm and its row shows "ONCE".
     */
    private static final int[] ONCE = {};

    /**
     * Filled by the create listener in setUp in creation order. JUnit makes a new instance for
     * each test, so the list only ever holds players from the current test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Set by ring to the service it starts. A test destroys it when it needs to see the player
     * released.
     */
    private ServiceController<MyService> service;

    @Before
    public void setUp() {
        // Granted before any activity is built, so the app's permission checks pass from the first
        // screen.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true); // granted by the user on first start
        // The phone decodes its tones.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Each MediaPlayer the app creates is appended here. sound() relies on this order to get
        // the latest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Cast to Application so shadowOf gives the application shadow, which records activities and
     * services started from the app context.
     */
    private static android.app.Application app() {
        return (android.app.Application) TestSupport.app();
    }

    // ---- the user's way in and around

    private static ActivityController<MainActivity> openAlarms() {
        // Seeds PIN 1234, passes the login keypad and returns the to-do list's MainActivity. The
        // full name is needed because the alarm MainActivity is imported.
        com.app.todolist.MainActivity main = TestSupport.unlockedMain();
        // the alarm icon in the header of the folder grid (the grid's first cell)
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) main.findViewById(R.id.gridView1);
        // The adapter builds a fresh header cell, so its own click listener is the one that runs.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageViewAlarm).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is replayed into a controller that creates, starts and resumes the
        // alarm screen with the same extras.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Returns the first fragment of cls among the support manager's fragments.
     */
    private static <T extends Fragment> T fragment(MainActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // A missing tab fails the test with the fragment's class name rather than with a null
        // value.
        throw new AssertionError(cls.getSimpleName());
    }

    private static ListView alarmList(ActivityController<MainActivity> alarms) {
        alarms.pause().resume(); // back on the alarm screen, which re-reads its list
        // Callers fetch the list again after each change, so the rows reflect what was last saved.
        return (ListView) fragment(alarms.get(), Fragment_Alarms.class).getView().findViewById(R.id.listView1);
    }

    // The texts of a row, e.g. "07:30 / Gym / MO WE / ON".
    private static String row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row from its current data, so the
        // texts are never those of a recycled row.
        View v = list.getAdapter().getView(position, null, list);
        // The on/off switch is read as a TextView, so its text is what the user sees, such as ON
        // or OFF.
        return text(v, R.id.textViewAlarmTime) + " / " + text(v, R.id.textViewAlarmTitle) + " / "
                + text(v, R.id.textViewAlarmDays) + " / " + text(v, R.id.switchAlarmOnOff);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        // Every helper that clicks inside a dialog assumes the click before it made that dialog
        // the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    private static void click(View parent, int id) {
        // performClick runs the listener at once, so its effects can be checked on the next line.
        parent.findViewById(id).performClick();
    }

    private static void idle() {
        // Runs every task already posted to the main looper, such as broadcast receivers and
        // handler messages, before the test checks their results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Opens "add alarm" and fills the form; type is a radio id of dialog_alarm_type, or 0 to keep Normal.
    private static ActivityController<ActivitySetAlarm> newAlarm(ActivityController<MainActivity> alarms, int hour,
                                                                 int minute, String title, int[] days, int type) {
        // The add-alarm control in the alarm tab starts ActivitySetAlarm, which is then rebuilt
        // from the recorded intent.
        click(fragment(alarms.get(), Fragment_Alarms.class).getView(), R.id.textView2);
        Intent intent = shadowOf(alarms.get()).getNextStartedActivity();
        assertEquals(ActivitySetAlarm.class.getName(), intent.getComponent().getClassName());
        ActivityController<ActivitySetAlarm> controller = Robolectric.buildActivity(ActivitySetAlarm.class, intent).setup();
        ActivitySetAlarm set = controller.get();
        TimePicker picker = (TimePicker) set.findViewById(R.id.timePicker1);
        // setHour takes 0 to 23 whatever the picker displays, so 19 means 7 PM.
        picker.setHour(hour);
        picker.setMinute(minute);
        ((EditText) set.findViewById(R.id.editTextAlarmTitle)).setText(title);
        // Opens the repeat dialog. Each day click toggles its checkbox, and OK closes the dialog
        // and writes the label.
        click(set.getWindow().getDecorView(), R.id.textViewRepeate);
        for (int day : days) {
            click(dialog().getWindow().getDecorView(), day);
        }
        click(dialog().getWindow().getDecorView(), R.id.buttonOk);
        // Zero keeps the Normal type, so the lazy-alarm settings are left untouched.
        if (type != 0) {
            click(set.getWindow().getDecorView(), R.id.TextView02); // "Lazy alarm" settings
            click(set.getWindow().getDecorView(), R.id.textViewAlarmTypeStatus);
            // The type dialog's radio button picks Math or Captcha, and its OK confirms the
            // choice.
            click(dialog().getWindow().getDecorView(), type);
            click(dialog().getWindow().getDecorView(), R.id.buttonOk);
        }
        return controller;
    }

    private static void save(ActivityController<? extends android.app.Activity> form) {
        // Presses the set button. The form must close, so a form that rejects its input fails at
        // the next check.
        form.get().findViewById(R.id.buttonSetAlarm).performClick();
        assertTrue(form.get().isFinishing());
    }

    private static ShadowAlarmManager alarmManager() {
        // The shadow of the real system AlarmManager, which records every alarm the app sets or
        // cancels.
        return shadowOf((AlarmManager) TestSupport.app().getSystemService(Context.ALARM_SERVICE));
    }

    // The alarm armed with this request code (the alarm id, or "1000" + id for the smart re-check).
    private static ScheduledAlarm scheduled(int code) {
        // Stays null when nothing uses the code, which tests use to prove that an alarm was
        // cancelled.
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            // Matches on the PendingIntent's request code. For alarm id 1 the smart re-check uses
            // "1000" + "1", which is 10001.
            if (shadowOf(alarm.operation).getRequestCode() == code) {
                // A second match fails the test, so a code that was armed twice cannot pass
                // unnoticed.
                assertNull("armed twice: " + code, found);
                found = alarm;
            }
        }
        return found;
    }

    private static String hhmm(ScheduledAlarm alarm) {
        // Formats in the default time zone as the app set it. Locale.ENGLISH keeps Latin digits
        // when a test runs in German.
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(alarm.triggerAtTime);
    }

    // The alarm goes off: its receiver opens the ringing screen, which starts the sound service.
    private ActivityEq ring(int id) {
        // fireAlarm sends the alarm's PendingIntent, and idle lets its receiver run and start the
        // ringing screen.
        alarmManager().fireAlarm(scheduled(id));
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityEq.class.getName(), intent.getComponent().getClassName());
        // The receiver passes the alarm id to the ringing screen as a string extra.
        assertEquals(String.valueOf(id), intent.getStringExtra("ALARM_ID"));
        ActivityEq eq = Robolectric.buildActivity(ActivityEq.class, intent).setup().get();
        // Robolectric only records started services, so the test creates the service and delivers
        // its start command itself. It keeps the controller for a later destroy.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 0);
        return eq;
    }

    private MediaPlayer sound() {
        // Returns the most recently created player. It throws if the test has created none,
        // because get(-1) is out of range.
        return players.get(players.size() - 1);
    }

    private static void answer(ActivityEq eq, String text, int button) {
        ((EditText) eq.findViewById(R.id.editText1)).setText(text);
        // button1 dismisses the alarm and buttonSnooze snoozes it. Either one checks the typed
        // text first.
        eq.findViewById(button).performClick();
    }

    // Evaluates "12 + 3 × 4 - 5" (× first).
    private static long evaluate(String text) {
        String[] t = text.split(" ");
        long sum = 0;
        // term holds the running product, and sum holds the closed terms.
        long term = Long.parseLong(t[0]);
        for (int i = 1; i < t.length; i += 2) {
            long n = Long.parseLong(t[i + 1]);
            // A multiplication extends the current term, so it binds tighter than plus or minus.
            if (t[i].equals("\u00d7")) {
                term = term * n;
            } else {
                // A plus or minus closes the term into sum and starts a new signed term. For "12 +
                // 3 × 4 - 5" the term is 12, then sum is 12 and term is 3, then term is 12, then
                // sum is 24 and term is -5, which gives 19.
                sum += term;
                term = t[i].equals("+") ? n : -n;
            }
        }
        // With a single number the loop never runs and that number is returned.
        return sum + term;
    }

    // ---- the jobs

    @Test
    public void tabsSwitchAndHomeReturns() {
        MainActivity alarms = openAlarms().get();
        NonSwipableViewPager pager = (NonSwipableViewPager) alarms.findViewById(R.id.viewpager);
        // The alarm tab is page 0 when the screen opens.
        assertEquals(0, pager.getCurrentItem());
        // The selected tab's label turns yellow, which the checks below compare against.
        int yellow = ContextCompat.getColor(alarms, R.color.colorYellow);

        alarms.findViewById(R.id.layTimer).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(yellow, ((TextView) alarms.findViewById(R.id.textViewTimer)).getCurrentTextColor());
        alarms.findViewById(R.id.layStopWatch).performClick();
        assertEquals(2, pager.getCurrentItem());
        alarms.findViewById(R.id.layAlarm).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(yellow, ((TextView) alarms.findViewById(R.id.textViewAlarm)).getCurrentTextColor());

        // The home control closes the alarm screen.
        alarms.findViewById(R.id.layHome).performClick();
        assertTrue(alarms.isFinishing());
    }

    @Test
    public void twoAlarmsAreListedArmedAndShownIn12HourFormat() {
        ActivityController<MainActivity> alarms = openAlarms();
        ActivityController<ActivitySetAlarm> gym = newAlarm(alarms, 7, 30, "Gym",
                new int[]{R.id.CheckBoxMonday, R.id.CheckBoxWednesday}, R.id.RadioButtonMath);
        // Sets the snooze length to 10 through its number-picker dialog.
        click(gym.get().getWindow().getDecorView(), R.id.textViewSnoozeTime);
        ((NumberPicker) dialog().findViewById(R.id.numberPicker1)).setValue(10);
        click(dialog().getWindow().getDecorView(), R.id.buttonOk);
        // Selected days become short names separated by spaces. trim drops any padding around the
        // label.
        assertEquals("MO WE", text(gym.get().getWindow().getDecorView(), R.id.textViewRepeate).trim());
        save(gym);
        save(newAlarm(alarms, 19, 5, "Bus", ONCE, R.id.RadioButtonCaptcha));

        ListView list = alarmList(alarms);
        assertEquals(2, list.getAdapter().getCount());
        // Rows follow save order, and alarms get ids 1 and 2 in that order, so scheduled(1) is the
        // gym alarm.
        assertEquals("07:30 / Gym / MO WE / ON", row(list, 0));
        assertEquals("19:05 / Bus / ONCE / ON", row(list, 1));
        assertEquals("07:30", hhmm(scheduled(1)));
        assertEquals("19:05", hhmm(scheduled(2)));
        // The armed intent carries the id as a string, which the receiver passes on to the ringing
        // screen.
        assertEquals("2", shadowOf(scheduled(2).operation).getSavedIntent().getStringExtra("ALARM_ID"));

        // 12-hour format: the screen restarts with the new times
        click(fragment(alarms.get(), Fragment_Alarms.class).getView(), R.id.ButtonDateFormat);
        click(dialog().getWindow().getDecorView(), R.id.radio12Hour);
        click(dialog().getWindow().getDecorView(), R.id.buttonOk);
        // Choosing 12-hour finishes the alarm screen and starts it again.
        assertTrue(alarms.get().isFinishing());
        Intent again = shadowOf(alarms.get()).getNextStartedActivity();
        // Replays the restart intent so the list is read by a new screen with the new format.
        list = alarmList(Robolectric.buildActivity(MainActivity.class, again).setup());
        assertEquals("07:30 AM / Gym / MO WE / ON", row(list, 0));
        // 19:05 becomes 07:05 PM.
        assertEquals("07:05 PM / Bus / ONCE / ON", row(list, 1));
    }

    @Test
    public void editDeleteAndSwitchOffAndOn() {
        ActivityController<MainActivity> alarms = openAlarms();
        save(newAlarm(alarms, 6, 15, "Gym", ONCE, 0));
        save(newAlarm(alarms, 21, 40, "Bus", ONCE, 0));
        ListView list = alarmList(alarms);

        // Edit the first: new time and title
        list.performItemClick(null, 0, 0);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        // The first entry of the row's action dialog opens the edit screen for that alarm.
        ActivityEditAlarm edit = TestSupport.next(alarms.get(), ActivityEditAlarm.class);
        TimePicker picker = (TimePicker) edit.findViewById(R.id.timePicker1);
        picker.setHour(6);
        picker.setMinute(45);
        ((EditText) edit.findViewById(R.id.editTextAlarmTitle)).setText("Run");
        edit.findViewById(R.id.buttonSetAlarm).performClick();
        list = alarmList(alarms);
        assertEquals("06:45 / Run / ONCE / ON", row(list, 0));
        // Saving the edit arms alarm 1 again at the new time.
        assertEquals("06:45", hhmm(scheduled(1)));

        // Delete the second
        list.performItemClick(null, 1, 1);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted work after the delete confirmation finish before the count is read.
        idle();
        assertEquals(1, list.getAdapter().getCount());
        // Deleting also cancels the pending alarm, not just the row.
        assertNull(scheduled(2));

        // Off: the once-alarm rings and is stopped; on again: saved from its edit screen
        answer(ring(1), "", R.id.button1);
        // Dismissing a one-time alarm after it rings leaves it OFF, with nothing armed.
        list = alarmList(alarms);
        assertEquals("06:45 / Run / ONCE / OFF", row(list, 0));
        assertNull(scheduled(1));
        list.performItemClick(null, 0, 0);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        // Saving from the edit screen unchanged turns the alarm back ON.
        TestSupport.next(alarms.get(), ActivityEditAlarm.class).findViewById(R.id.buttonSetAlarm).performClick();
        assertEquals("06:45 / Run / ONCE / ON", row(alarmList(alarms), 0));
        assertEquals("06:45", hhmm(scheduled(1)));

        // The row's switch: off cancels the alarm, on arms it again
        list = alarmList(alarms);
        // One row view is kept, so both clicks toggle the same switch.
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.switchAlarmOnOff).performClick();
        assertEquals("06:45 / Run / ONCE / OFF", row(alarmList(alarms), 0));
        assertNull(scheduled(1));
        first.findViewById(R.id.switchAlarmOnOff).performClick();
        assertEquals("06:45 / Run / ONCE / ON", row(alarmList(alarms), 0));
        assertEquals("06:45", hhmm(scheduled(1)));

        // Repeating on the day after tomorrow only: switched on again, it is armed for that day
        Calendar repeatDay = Calendar.getInstance();
        // Two days ahead keeps the repeat day apart from both today and tomorrow, so 06:45 is in
        // the future whatever the current time is.
        repeatDay.add(Calendar.DATE, 2);
        list.performItemClick(null, 0, 0);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        ActivityEditAlarm repeat = TestSupport.next(alarms.get(), ActivityEditAlarm.class);
        click(repeat.getWindow().getDecorView(), R.id.textViewRepeate);
        // The alarm had no repeat days, so this click ticks only that weekday.
        click(dialog().getWindow().getDecorView(), ALL_DAYS[repeatDay.get(Calendar.DAY_OF_WEEK) - 1]);
        click(dialog().getWindow().getDecorView(), R.id.buttonOk);
        repeat.findViewById(R.id.buttonSetAlarm).performClick();
        list = alarmList(alarms);
        first = list.getAdapter().getView(0, null, list);
        // Switching it off and on again makes the app arm it by its repeat rule, not as a one-time
        // alarm.
        first.findViewById(R.id.switchAlarmOnOff).performClick();
        first.findViewById(R.id.switchAlarmOnOff).performClick();
        Calendar armed = Calendar.getInstance();
        armed.setTimeInMillis(scheduled(1).triggerAtTime);
        // The trigger lands on the chosen weekday.
        assertEquals(repeatDay.get(Calendar.DAY_OF_WEEK), armed.get(Calendar.DAY_OF_WEEK));
        assertEquals("06:45", hhmm(scheduled(1)));
    }

    @Test
    public void mathAlarmRingsUntilSolvedAndRepeatsNextDay() {
        ActivityController<MainActivity> alarms = openAlarms();
        save(newAlarm(alarms, 8, 0, "Wake up", ALL_DAYS, R.id.RadioButtonMath));

        ActivityEq eq = ring(1);
        assertEquals("Wake up", text(eq.getWindow().getDecorView(), R.id.textViewalarmname));
        String puzzle = text(eq.getWindow().getDecorView(), R.id.textViewequation);
        // n numbers and n - 1 operators make 2n - 1 tokens, so tokens / 2 + 1 gives n. For
        // example, "3 + 4" has 3 tokens, which gives 2.
        assertEquals(2, puzzle.split(" ").length / 2 + 1); // easy: two numbers
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound()).getState());
        // The tone loops until the alarm is answered.
        assertTrue(sound().isLooping());

        answer(eq, "wrong", R.id.button1);
        assertFalse(eq.isFinishing());
        // A wrong answer leaves the sound service running.
        assertNull(shadowOf(app()).getNextStoppedService());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound()).getState());

        answer(eq, String.valueOf(evaluate(puzzle)), R.id.button1);
        assertTrue(eq.isFinishing());
        assertEquals(MyService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // Destroying the service releases its player, which puts it in END.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound()).getState());

        // A daily alarm is armed again after it is dismissed.
        long inADay = scheduled(1).triggerAtTime - System.currentTimeMillis();
        // The trigger must fall within a day from now and no earlier than 61 s short of one. That
        // is between 86,339,000 and 86,400,000 ms ahead.
        assertTrue(inADay > 24 * 3600_000L - 61_000 && inADay <= 24 * 3600_000L);
    }

    @Test
    public void captchaAlarmSnoozesAndSmartAlarmIsCancelledFromItsNotification() {
        ActivityController<MainActivity> alarms = openAlarms();
        ActivityController<ActivitySetAlarm> form = newAlarm(alarms, 9, 0, "Meeting", ONCE, R.id.RadioButtonCaptcha);
        click(form.get().getWindow().getDecorView(), R.id.textViewSnoozeTime);
        ((NumberPicker) dialog().findViewById(R.id.numberPicker1)).setValue(5);
        click(dialog().getWindow().getDecorView(), R.id.buttonOk);
        // Turns the smart alarm on for this alarm.
        click(form.get().getWindow().getDecorView(), R.id.laySmartAlarm);
        save(form);

        ActivityEq eq = ring(1);
        String captcha = text(eq.getWindow().getDecorView(), R.id.textViewequation);
        // At the default level a captcha has four characters.
        assertEquals(4, captcha.length());
        assertEquals(View.GONE, eq.findViewById(R.id.textViewCalculator).getVisibility()); // no calculator here
        // The answer is typed in lowercase, so this passes only if the captcha check ignores case.
        answer(eq, captcha.toLowerCase(), R.id.buttonSnooze);
        assertTrue(eq.isFinishing());
        // Snooze arms alarm 1 again within the 5-minute snooze.
        long snooze = scheduled(1).triggerAtTime - System.currentTimeMillis();
        assertTrue(snooze > 4 * 60_000 - 1000 && snooze <= 5 * 60_000);

        eq = ring(1);
        // Typing the shown captcha exactly dismisses the alarm.
        answer(eq, text(eq.getWindow().getDecorView(), R.id.textViewequation), R.id.button1);
        assertTrue(eq.isFinishing());
        assertNotNull(scheduled(10001)); // the smart re-check, code "1000" + id

        NotificationManager nm = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // The smart alarm posts exactly one notification.
        assertEquals(1, posted.size());
        assertTrue(nm.getNotificationChannel(posted.get(0).getChannelId()).getImportance() > 0); // not blocked
        try {
            // Sends the notification's tap intent as the user would. The checked exception is
            // turned into a test failure.
            posted.get(0).contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Lets the sent intent start its activity before the test reads it.
        idle();
        Intent tap = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivitySmartOff.class.getName(), tap.getComponent().getClassName());
        // The smart-off screen finishes itself as soon as it is set up.
        assertTrue(Robolectric.buildActivity(ActivitySmartOff.class, tap).setup().get().isFinishing());
        // Opening it cancels the re-check alarm.
        assertNull(scheduled(10001));
        // Reads the snooze table directly from the app's database.
        Cursor snoozes = new DBHelper(app()).getReadableDatabase().rawQuery("select * from Snooze_Table", null);
        assertEquals(0, snoozes.getCount()); // the alarm's snooze and re-check rows are gone
    }

    @Test
    public void bundledToneIsChosenAndRingsWithTheNextAlarm() {
        ActivityController<MainActivity> alarms = openAlarms();
        ActivityController<ActivitySetAlarm> form = newAlarm(alarms, 10, 0, "Tea", ONCE, 0);
        click(form.get().getWindow().getDecorView(), R.id.textViewMusicStatus);
        ActivitySongSelection songs = TestSupport.next(form.get(), ActivitySongSelection.class);
        // Opens the list of bundled tones.
        click(songs.getWindow().getDecorView(), R.id.TextView03);
        ListView tones = (ListView) songs.findViewById(R.id.listView3);
        // Picks the third bundled tone, passing its row view as a real tap would.
        tones.performItemClick(tones.getAdapter().getView(2, null, tones), 2, 2);

        // The chosen tone's name is shown at the top of the screen.
        assertEquals("Alarm Digital", text(songs.getWindow().getDecorView(), R.id.TextView04));
        View chosen = tones.getAdapter().getView(2, null, tones);
        assertEquals("Alarm Digital", text(chosen, R.id.textViewMusic));
        // Only the selected row shows its check and preview controls. The next checks show them
        // hidden on another row.
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.imageView1).getVisibility());
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.textViewPreview).getVisibility());
        assertEquals(ContextCompat.getColor(songs, R.color.textColorDark),
                ((TextView) chosen.findViewById(R.id.textViewMusic)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, tones.getAdapter().getView(0, null, tones).findViewById(R.id.imageView1).getVisibility());
        assertEquals(View.INVISIBLE, tones.getAdapter().getView(0, null, tones).findViewById(R.id.textViewPreview).getVisibility());

        ((ViewGroup) songs.findViewById(R.id.linearLayout1)).getChildAt(1).performClick(); // OK
        // OK closes the selection screen.
        assertTrue(songs.isFinishing());
        // Pausing and resuming the form makes it show the chosen tone.
        form.pause().resume();
        assertEquals("Alarm Digital", text(form.get().getWindow().getDecorView(), R.id.textViewMusicStatus));
        save(form);

        Cursor saved = new DBHelper(app()).getAlarmDataFromID("1");
        assertTrue(saved.moveToFirst());
        // A bundled tone is stored as the text "R.raw.alarmdigital", not as a file path.
        assertEquals("R.raw.alarmdigital", saved.getString(saved.getColumnIndex("Alarm_Music_Path")));
        // The stored tone can be played when the alarm rings.
        ring(1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound()).getState());
    }

    @Test
    public void calculatorOfAMathAlarmComputesAndBackKeepsThePuzzle() {
        ActivityController<MainActivity> alarms = openAlarms();
        save(newAlarm(alarms, 11, 0, "Sums", ONCE, R.id.RadioButtonMath));
        ActivityEq eq = ring(1);
        String puzzle = text(eq.getWindow().getDecorView(), R.id.textViewequation);
        assertEquals(View.VISIBLE, eq.findViewById(R.id.textViewCalculator).getVisibility()); // the button's word

        // This image opens the calculator from the ringing screen.
        eq.findViewById(R.id.imageView1).performClick();
        Activity_Calculator calc = TestSupport.next(eq, Activity_Calculator.class);
        View keys = calc.getWindow().getDecorView();
        // Presses 1, 2, +, 7 and =, which gives 12 + 7 = 19.
        for (int key : new int[]{R.id.button1, R.id.button2, R.id.buttonPlus, R.id.button7, R.id.buttonEquals}) {
            click(keys, key);
        }
        assertEquals("19", text(keys, R.id.textViewDisplay));
        // Clears, then presses 6, ×, 7 and =, which gives 42.
        for (int key : new int[]{R.id.buttonClear, R.id.button6, R.id.buttonMultiply, R.id.button7, R.id.buttonEquals}) {
            click(keys, key);
        }
        assertEquals("42", text(keys, R.id.textViewDisplay));

        // Back closes only the calculator, and the puzzle screen stays.
        calc.onBackPressed();
        assertTrue(calc.isFinishing());
        assertFalse(eq.isFinishing());
        assertEquals(puzzle, text(eq.getWindow().getDecorView(), R.id.textViewequation));
        // The puzzle is also kept in preferences under pref_equation, so it survives the trip to
        // the calculator.
        assertEquals(puzzle, TestSupport.app().getSharedPreferences("preferences", 0).getString("pref_equation", ""));
    }

    @Test
    public void timerRingsAtZeroUntilDismissed() throws InterruptedException {
        MainActivity alarms = openAlarms().get();
        alarms.findViewById(R.id.layTimer).performClick();
        View timer = fragment(alarms, Fragment_Timer.class).getView();
        for (int key : new int[]{R.id.Button12, R.id.Button10, R.id.Button02}) { // next (to seconds), 0, 2
            click(timer, key);
        }
        // The hour shows one digit, so two seconds reads "0:00:02".
        assertEquals("0:00:02", text(timer, R.id.textViewHour) + ":" + text(timer, R.id.TextViewMinute1)
                + text(timer, R.id.TextViewMinute) + ":" + text(timer, R.id.TextViewSecond1) + text(timer, R.id.TextViewSecond));
        click(timer, R.id.ButtonStart);

        // Polls for up to 1000 × 15 ms, which is 15 s of real time. Each pass idles the main
        // looper so the timer's posted ticks run until the time's-up screen is started.
        Intent up = null;
        for (int i = 0; i < 1000 && up == null; i++) {
            Thread.sleep(15);
            idle();
            up = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull("time's up never came", up);
        assertEquals(ActivityTimerUp.class.getName(), up.getComponent().getClassName());
        ActivityController<ActivityTimerUp> ring = Robolectric.buildActivity(ActivityTimerUp.class, up).setup();
        // The time's-up screen creates its player during setup, so the latest player is its tone.
        MediaPlayer tone = sound();
        // Gives the posted start of the tone time to run before the state is checked.
        Thread.sleep(50);
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(tone).getState());
        assertTrue(tone.isLooping());

        ring.get().findViewById(R.id.buttonDismiss).performClick();
        assertTrue(ring.get().isFinishing());
        // Destroying the screen releases the tone, which puts it in END.
        ring.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());
    }

    @Test
    public void stopwatchListsLapsAndResetClearsThem() throws InterruptedException {
        MainActivity alarms = openAlarms().get();
        alarms.findViewById(R.id.layStopWatch).performClick();
        View watch = fragment(alarms, Fragment_StopWatch.class).getView();
        click(watch, R.id.ButtonStart);
        // Waits about 150 ms of real time before each lap, so both laps have some time in them.
        for (int lap = 0; lap < 2; lap++) {
            for (int i = 0; i < 10; i++) {
                Thread.sleep(15);
                idle();
            }
            click(watch, R.id.ButtonLap);
        }
        click(watch, R.id.buttonStop);
        ListView laps = (ListView) watch.findViewById(R.id.listView1);
        // Two laps give two rows.
        assertEquals(2, laps.getAdapter().getCount());
        // The newest lap is listed first.
        assertEquals("Lap 02", text(laps.getAdapter().getView(0, null, laps), R.id.textViewLap));

        click(watch, R.id.buttonReset);
        // Reset removes the list's adapter altogether.
        assertNull(laps.getAdapter());
    }

    // A time of the timer or stopwatch, e.g. "00:04:59".
    private static String shown(View v) {
        // Six digit views make up the time, two each for hours, minutes and seconds.
        return text(v, R.id.TextViewHour1) + text(v, R.id.textViewHour) + ":" + text(v, R.id.TextViewMinute1)
                + text(v, R.id.TextViewMinute) + ":" + text(v, R.id.TextViewSecond1) + text(v, R.id.TextViewSecond);
    }

    // The phone's clock moves on by ms; the stopwatch shows the expected time.
    private static void runFor(View watch, long ms, String expected) throws InterruptedException {
        // Flushes pending work so the clock moves on from a settled display.
        idle();
        // Moves the shadow clock that the stopwatch reads, with no real waiting.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        // The stopwatch updates its display asynchronously, so this polls up to 100 × 10 ms for
        // the expected text.
        for (int i = 0; i < 100 && !expected.equals(shown(watch) + "." + text(watch, R.id.textViewMiliS)); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails with the text that was actually shown.
        assertEquals(expected, shown(watch) + "." + text(watch, R.id.textViewMiliS));
    }

    @Test
    public void stopwatchFollowsTheClockAndALapBorrowsAcrossAMinute() throws InterruptedException {
        MainActivity alarms = openAlarms().get();
        alarms.findViewById(R.id.layStopWatch).performClick();
        View watch = fragment(alarms, Fragment_StopWatch.class).getView();
        ShadowChoreographer.setPaused(true); // drawing does not move the clock
        click(watch, R.id.ButtonStart);
        // 59,900 ms shows 59 s and 90 hundredths.
        runFor(watch, 59_900, "00:00:59.90");
        click(watch, R.id.ButtonLap);
        // 200 ms more is 60,100 ms, which rolls over into the first minute.
        runFor(watch, 200, "00:01:00.10");
        click(watch, R.id.ButtonLap);
        ListView laps = (ListView) watch.findViewById(R.id.listView1);
        View lap2 = laps.getAdapter().getView(0, null, laps);
        // The second lap is 60.10 - 59.90 = 0.20 s. Its seconds go from 59 to 00, so the lap has
        // to borrow a minute.
        assertEquals("00:00:00:20 / 00:01:00:10", text(lap2, R.id.textView1) + " / " + text(lap2, R.id.textView2));
    }

    @Test
    public void timerResetClearsTheTimeAndFreesTheKeypad() throws InterruptedException {
        MainActivity alarms = openAlarms().get();
        alarms.findViewById(R.id.layTimer).performClick();
        View timer = fragment(alarms, Fragment_Timer.class).getView();
        // Keys 1 and 2 enter the time.
        click(timer, R.id.Button01);
        click(timer, R.id.Button02);
        click(timer, R.id.ButtonStart);
        Thread.sleep(50); // ticks wait on the screen
        click(timer, R.id.buttonReset);
        idle();
        // A reset before zero never starts the time's-up screen.
        assertNull(shadowOf(app()).getNextStartedActivity()); // no "time's up"
        assertEquals("00:00:00", shown(timer));
        // The keypad is enabled again after reset.
        assertTrue(timer.findViewById(R.id.Button03).isEnabled());
        // The minutes digit is back in the colour it shows while a time is being entered.
        assertEquals(Color.parseColor("#F80602"), ((TextView) timer.findViewById(R.id.TextViewMinute)).getCurrentTextColor());
        // Without the "next" key, a digit goes into the minutes, so 3 shows as 00:03:00.
        click(timer, R.id.Button03);
        assertEquals("00:03:00", shown(timer));
    }

    @Test
    public void leavingTheAlarmScreenEndsTheThreadsOfItsTabs() throws InterruptedException {
        // Threads alive before the screen opens are excluded from the count.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> controller = openAlarms(); // the alarm tab's clock runs
        MainActivity alarms = controller.get();
        View timer = fragment(alarms, Fragment_Timer.class).getView();
        click(timer, R.id.Button05);
        click(timer, R.id.ButtonStart);
        click(fragment(alarms, Fragment_StopWatch.class).getView(), R.id.ButtonStart);
        Set<Thread> tabs = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Keeps only new threads whose classes live in the alarm code's packages.
            if (!before.contains(t) && t.getClass().getName().startsWith(Fragment_Alarms.class.getPackage().getName())) {
                tabs.add(t);
            }
        }
        assertEquals(3, tabs.size()); // clock, timer, stopwatch
        // Takes the screen through pause, stop and destroy, as leaving it would.
        controller.pause().stop().destroy();
        for (Thread t : tabs) {
            // Each thread gets up to a second to end before the check.
            t.join(1000);
            assertFalse(t.getClass().getName(), t.isAlive());
        }
    }

    // ---- the rules

    @Test
    public void eachPuzzleTypeAnswersItsText() {
        // The levels are easy, medium and hard. Each is combined with N, M or C for normal, math
        // or captcha.
        String[] levels = {"E", "M", "H"};
        int lastCaptcha = 0;
        for (int level = 0; level < 3; level++) {
            String[] normal = EquationGeneration.randomEquation("N" + levels[level]);
            // A normal alarm has no puzzle, so both its text and its answer are empty.
            assertEquals("", normal[0]);
            assertEquals("", normal[1]);
            for (int i = 0; i < 50; i++) {
                String[] math = EquationGeneration.randomEquation("M" + levels[level]);
                // Fifty samples per level check that the given answer equals the evaluated text.
                assertEquals(math[0], String.valueOf(evaluate(math[0])), math[1]);
                // The count of numbers is the level plus 2: 2 for easy, 3 for medium and 4 for
                // hard.
                assertEquals(level + 2, math[0].split(" ").length / 2 + 1);
            }
            String[] captcha = EquationGeneration.randomEquation("C" + levels[level]);
            assertEquals(captcha[0], captcha[1]);
            // Each harder level gives a strictly longer captcha.
            assertTrue(captcha[0].length() > lastCaptcha);
            lastCaptcha = captcha[0].length();
        }
    }

    @Test
    public void twentyFourHourTimesTurnInto12HourTimes() {
        // Hour 00 becomes 12 AM.
        assertEquals("12:05 AM", utils.change24To12Hour2("00:05"));
        // Hour 12 stays 12 but becomes PM.
        assertEquals("12:30 PM", utils.change24To12Hour2("12:30"));
        // Hour 13 becomes 01 PM.
        assertEquals("01:45 PM", utils.change24To12Hour2("13:45"));
    }

    // ---- repeat days, tones and songs of an alarm

    private static String when(ScheduledAlarm alarm) {
        // Uses the default time zone and the full date, so tests can compare the trigger's day
        // too.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(alarm.triggerAtTime);
    }

    private static String day(int fromToday) {
        // The date is the given number of days from today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    // Edits the first alarm: ticks or unticks these repeat days, and saves it.
    private static void editFirst(ActivityController<MainActivity> alarms, int... days) {
        // Every day passed is toggled, so a day that is already ticked gets unticked. With no
        // days, the alarm is just opened and saved.
        alarmList(alarms).performItemClick(null, 0, 0);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        ActivityEditAlarm edit = TestSupport.next(alarms.get(), ActivityEditAlarm.class);
        click(edit.getWindow().getDecorView(), R.id.textViewRepeate);
        for (int day : days) {
            click(dialog().getWindow().getDecorView(), day);
        }
        click(dialog().getWindow().getDecorView(), R.id.buttonOk);
        edit.findViewById(R.id.buttonSetAlarm).performClick();
    }

    private static ActivityController<ActivitySetAlarm> withBundledTone(ActivityController<ActivitySetAlarm> form, int tone) {
        click(form.get().getWindow().getDecorView(), R.id.textViewMusicStatus);
        ActivitySongSelection songs = TestSupport.next(form.get(), ActivitySongSelection.class);
        click(songs.getWindow().getDecorView(), R.id.TextView03);
        ListView tones = (ListView) songs.findViewById(R.id.listView3);
        // tone is an index into the bundled list, and the row's view is passed as a real tap
        // would.
        tones.performItemClick(tones.getAdapter().getView(tone, null, tones), tone, tone);
        ((ViewGroup) songs.findViewById(R.id.linearLayout1)).getChildAt(1).performClick(); // OK
        // Pausing and resuming the form makes it take up the chosen tone. The form is returned so
        // save can follow.
        form.pause().resume();
        return form;
    }

    private static String tone(String id) {
        // Reads the saved alarm's row by its string id.
        Cursor saved = new DBHelper(app()).getAlarmDataFromID(id);
        assertTrue(saved.moveToFirst());
        return saved.getString(saved.getColumnIndex("Alarm_Music_Path"));
    }

    @Test
    @Config(qualifiers = "de") // a phone in German
    public void repeatingAlarmIsArmedOnItsNextRepeatDay() {
        ActivityController<MainActivity> alarms = openAlarms();
        // Gives today's index into ALL_DAYS.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // The modulo wraps Saturday, index 6, to Sunday, index 0.
        int tomorrow = (today + 1) % 7;
        // today only, at 00:00, which has passed: a week on
        save(newAlarm(alarms, 0, 0, "Early", new int[]{ALL_DAYS[today]}, 0));
        // Today at 00:00 has passed, so the next run is a week on.
        assertEquals(day(7) + " 00:00", when(scheduled(1)));
        // Unticking today and ticking tomorrow moves the alarm to tomorrow.
        editFirst(alarms, ALL_DAYS[today], ALL_DAYS[tomorrow]);
        assertEquals(day(1) + " 00:00", when(scheduled(1)));
        // Swapping back puts it a week ahead again. The checks use ids, so they hold with German
        // labels.
        editFirst(alarms, ALL_DAYS[tomorrow], ALL_DAYS[today]);
        assertEquals(day(7) + " 00:00", when(scheduled(1)));
    }

    @Test
    public void editedAlarmKeepsItsOwnTone() {
        ActivityController<MainActivity> alarms = openAlarms();
        // The first alarm takes bundled tone 2 and the second takes tone 0.
        save(withBundledTone(newAlarm(alarms, 10, 0, "Tea", ONCE, 0), 2));
        save(withBundledTone(newAlarm(alarms, 11, 0, "Lunch", ONCE, 0), 0));
        // Opening the first alarm and saving it unchanged must not give it the other alarm's tone.
        editFirst(alarms);
        assertEquals("R.raw.alarmdigital", tone("1"));
        assertEquals("R.raw.alarmbeep", tone("2"));
    }

    // The phone's songs: picked from the full list after a filter, previewed at full alarm volume with the user's volumes
    // back as the list closes; once the song is gone, the alarm rings with the phone's default alarm sound.
    @Test
    public void songFromThePhoneIsPickedPreviewedAndReplacedWhenGone() {
        // Registers two songs in the media store, each a name and then a path.
        TestSupport.songs("Alpha.mp3", "/sdcard/Music/Alpha.mp3", "Beta.mp3", "/sdcard/Music/Beta.mp3");
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The user's own volumes are set here so the test can check that they are put back.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ActivityController<ActivitySetAlarm> form = newAlarm(openAlarms(), 10, 0, "Song", ONCE, 0);
        click(form.get().getWindow().getDecorView(), R.id.textViewMusicStatus);
        ActivitySongSelection songs = TestSupport.next(form.get(), ActivitySongSelection.class);
        View screen = songs.getWindow().getDecorView();
        // Opening, filtering and then closing and reopening the list checks that reopening drops
        // the filter.
        click(screen, R.id.imageView1); // the phone's music
        ((EditText) songs.findViewById(R.id.editText1)).setText("beta");
        click(screen, R.id.imageView1); // closed
        click(screen, R.id.imageView1); // open again: all songs
        ListView list = (ListView) songs.findViewById(R.id.listView1);
        // Both songs are listed again.
        assertEquals(2, list.getAdapter().getCount());
        View alpha = list.getAdapter().getView(0, null, list);
        list.performItemClick(alpha, 0, 0);
        // The picked song's name is shown as the current song.
        assertEquals("Alpha.mp3", text(screen, R.id.textViewCurrSong));

        alpha.findViewById(R.id.imageView1).performClick(); // preview
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound()).getState());
        // During the preview the alarm stream is raised above the user's level of 3.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        ((ViewGroup) songs.findViewById(R.id.linearLayout1)).getChildAt(1).performClick(); // OK
        // Destroys the selection screen as the system would, which triggers its volume restore.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(songs);
        // The alarm volume is back at 3 and the music volume at 5.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        form.pause().resume();
        save(form);
        // A song from the phone is stored as its file path.
        assertEquals("/sdcard/Music/Alpha.mp3", tone("1"));

        // Opening this path now throws, as if the file had been deleted.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Music/Alpha.mp3"), new IOException("deleted"));
        ring(1);
        // A player still starts, using the default alarm tone registered when the app was
        // launched.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound()).getState());
    }
}
