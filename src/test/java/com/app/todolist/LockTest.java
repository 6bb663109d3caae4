/*
 * Each test seeds the "preferences" file with a finished first run (password, question, answer),
 * or leaves it empty. It then starts from the launcher through TestSupport, clicks views and
 * follows started intents to check which screen comes next. Prompts and refusals are checked
 * through ShadowToast messages, ShadowDialog's latest dialog and the absence of a started
 * activity. The pattern tests call onPatternDetected directly with the fixed cell lists L and Z
 * instead of drawing on the grid. The helpers at the bottom type into fields, answer dialogs and
 * read screens.
 */
package com.app.todolist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.todolist.activities.Activity_Alarm;
import com.app.todolist.activities.Activity_Login;
import com.app.todolist.activities.Activity_Navigation;
import com.app.todolist.activities.Activity_PIN_Change;
import com.app.todolist.activities.Activity_PIN_Setup;
import com.app.todolist.activities.Activity_Security_Question_Change;
import com.app.todolist.activities.Activity_Security_Question_Forget;
import com.app.todolist.activities.Activity_Security_Question_Setup;
import com.app.todolist.activities.Activity_Settings;
import com.app.todolist.activities.Activity_ToDo_View;
import com.app.todolist.patternlockactivities.Confirm_Pattern_Activity;
import com.app.todolist.patternlockactivities.Set_Pattern_Activity;
import com.app.todolist.utils.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;
import me.zhanghai.android.patternlock.PatternView.Cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// First run and the lock (PIN, security question, pattern), driven from the launcher.
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * Cells are (row, column): L runs down the left column and then one step right. Z is a
     * different pattern, used as the wrong one.
     */
    private static final List<Cell> L = Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1));
    private static final List<Cell> Z = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 1), Cell.of(2, 0));

    @Before
    public void phone() {
        // What the user granted (the main screen asks for the overlay) and what the phone can play.
        ShadowSettings.setCanDrawOverlays(true);
        // Every media source reports a length of 1000 ms and no preparation delay, so any sound
        // the app sets can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void firstRunSetsPinAndQuestionThenShowsDefaultFolders() {
        // With no password stored, the launch lands on PIN setup.
        Activity_PIN_Setup pinSetup = TestSupport.next(TestSupport.launch(), Activity_PIN_Setup.class);
        // "123" is refused for length before the two fields are compared.
        enterPin(pinSetup, "123");
        assertEquals("Password must be at least 4 characters long", ShadowToast.getTextOfLatestToast());
        // Two different entries start no screen.
        type(pinSetup, R.id.editText1, "1234");
        type(pinSetup, R.id.EditText01, "4321");
        pinSetup.findViewById(R.id.TextView02).performClick();
        assertNull(shadowOf(pinSetup).getNextStartedActivity());
        // Matching entries of four digits move on to the security question.
        enterPin(pinSetup, "1234");

        Activity_Security_Question_Setup question = TestSupport.next(pinSetup, Activity_Security_Question_Setup.class);
        type(question, R.id.editText1, "Pet?");
        // A question without an answer is refused, and the screen stays.
        question.findViewById(R.id.TextView02).performClick();
        assertEquals("Answer must not be blank", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(question).getNextStartedActivity());
        type(question, R.id.editText2, "rex");
        question.findViewById(R.id.TextView02).performClick();
        // Saving the answer finishes the question screen.
        assertTrue(question.isFinishing());

        // Navigation now finds a password and sends the user to login.
        Activity_Login login = TestSupport.next(TestSupport.next(question, Activity_Navigation.class), Activity_Login.class);
        TestSupport.typePin(login, "1234");
        MainActivity main = TestSupport.next(login, MainActivity.class);
        // A first run creates these six folders in this order.
        assertEquals(Arrays.asList("Home", "Work", "Shopping", "Friends", "Ceremony", "Car"), folders(main));
    }

    @Test
    public void randomKeypadRefusesWrongPinResetsAndUnlocksWithRightOne() {
        userWithPin();
        // The flag is stored as the string "true", not as a boolean.
        prefs().edit().putString("random_keyboard", "true").commit();
        Activity_Login login = TestSupport.next(TestSupport.launch(), Activity_Login.class);
        String keys = "";
        // The ten key labels are read in button order.
        for (int id : new int[]{R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05,
                R.id.Button06, R.id.Button07, R.id.Button08, R.id.Button09, R.id.Button10}) {
            keys += ((TextView) login.findViewById(id)).getText();
        }
        char[] digits = keys.toCharArray();
        // Sorted, the labels are exactly the ten digits, so each digit appears once. Unsorted,
        // they differ from the usual 1..9,0 layout.
        Arrays.sort(digits);
        assertEquals("0123456789", new String(digits));
        assertNotEquals("1234567890", keys);

        // A wrong PIN starts no screen.
        TestSupport.typePin(login, "9999");
        assertNull(shadowOf(login).getNextStartedActivity());
        // Advancing the clock by one second runs the delayed reset, which empties the entry field
        // and leaves the wrong-PIN label showing.
        idle();
        assertEquals("", ((TextView) login.findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.textView1WrongPIN).getVisibility());

        TestSupport.typePin(login, "1234");
        TestSupport.next(login, MainActivity.class);
    }

    @Test
    public void forgotPinAsksQuestionThenOnlyTheNewPinUnlocks() {
        userWithPin();
        Activity_Login login = TestSupport.next(TestSupport.launch(), Activity_Login.class);
        Activity_Security_Question_Forget forget = forgot(login);
        // The dialog's title is the stored question.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pet?", title(dialog));
        // A wrong answer is refused with a toast.
        answer(dialog, "cat");
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        // The dialog is fetched again so the right answer goes to whichever dialog is now latest.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        answer(dialog, "rex");
        // The right answer closes the dialog and leaves the forget screen ready for a new PIN.
        assertFalse(dialog.isShowing());

        // The new PIN replaces the old one under "password".
        enterPin(forget, "5678");
        assertEquals("5678", prefs().getString("password", ""));
        // Login still lies underneath with the old PIN: a fresh launcher in a cleared task.
        assertTrue((shadowOf(forget).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity_Login fresh = TestSupport.next(TestSupport.next(forget, Activity_Navigation.class), Activity_Login.class);
        // In the fresh login the old PIN no longer works, and only 5678 reaches the main screen.
        TestSupport.typePin(fresh, "1234");
        assertNull(shadowOf(fresh).getNextStartedActivity());
        idle();
        TestSupport.typePin(fresh, "5678");
        TestSupport.next(fresh, MainActivity.class);
    }

    @Test
    public void patternSetInSettingsUnlocksInStealthAndWrongOneIsRefused() {
        Activity_Settings settings = settings(TestSupport.unlockedMain());
        settings.findViewById(R.id.layPattern).performClick();
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals(Set_Pattern_Activity.class.getName(), request.getComponent().getClassName());
        // The activity is built through its controller so the calling activity can be set before
        // setup, as for an activity started for a result.
        ActivityController<Set_Pattern_Activity> controller = Robolectric.buildActivity(Set_Pattern_Activity.class, request);
        shadowOf(controller.get()).setCallingActivity(settings.getComponentName()); // started for result
        Set_Pattern_Activity set = controller.setup().get();
        // The pattern is drawn visibly by default.
        assertFalse(patternView(set).isInStealthMode());
        // Set_Pattern takes the pattern twice: draw and Continue, then draw again and Confirm.
        set.onPatternDetected(L);
        set.findViewById(me.zhanghai.android.patternlock.R.id.pl_right_button).performClick(); // Continue
        set.onPatternDetected(L);
        set.findViewById(me.zhanghai.android.patternlock.R.id.pl_right_button).performClick(); // Confirm
        assertTrue(set.isFinishing());
        // The activity only returns RESULT_OK and opens nothing itself; Settings acts on the
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertNull(shadowOf(set).getNextStartedActivity());
        // The result has to reach Settings before unlock_type becomes "pattern".
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("pattern", prefs().getString("unlock_type", ""));

        // With visibility off, the next pattern screen draws in stealth mode.
        settings.findViewById(R.id.layPatternVisibility).performClick(); // visibility off
        settings.findViewById(R.id.layChangePattern).performClick();
        assertTrue(patternView(TestSupport.next(settings, Set_Pattern_Activity.class)).isInStealthMode());

        // With unlock_type "pattern", a launch now asks for the pattern.
        Confirm_Pattern_Activity confirm = TestSupport.next(TestSupport.launch(), Confirm_Pattern_Activity.class);
        assertTrue(patternView(confirm).isInStealthMode());
        // A wrong pattern keeps the screen open with a retry message and starts nothing.
        confirm.onPatternDetected(Z);
        assertFalse(confirm.isFinishing());
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals("Wrong pattern, please retry",
                ((TextView) confirm.findViewById(me.zhanghai.android.patternlock.R.id.pl_message_text)).getText().toString());
        confirm.onPatternDetected(L);
        TestSupport.next(confirm, MainActivity.class);
    }

    @Test
    public void patternLockWithoutPatternAsksForOneAndItsForgotButtonFallsBackToANewPin() {
        userWithPin();
        // The unlock type says pattern, but no pattern is stored.
        prefs().edit().putString("unlock_type", "pattern").commit();
        // The launch asks for a pattern to be set instead of asking to confirm one.
        Set_Pattern_Activity set = TestSupport.next(TestSupport.launch(), Set_Pattern_Activity.class);
        set.onPatternDetected(L);
        set.findViewById(me.zhanghai.android.patternlock.R.id.pl_right_button).performClick();
        set.onPatternDetected(L);
        set.findViewById(me.zhanghai.android.patternlock.R.id.pl_right_button).performClick();
        // The pattern is stored as the library's SHA-1 string of its cells, not as the cells.
        assertEquals(PatternUtils.patternToSha1String(L), prefs().getString("pattern", ""));

        // After the pattern is set, the app goes back through Navigation, which now asks to
        // confirm it.
        Confirm_Pattern_Activity confirm = TestSupport.next(TestSupport.next(set, Activity_Navigation.class), Confirm_Pattern_Activity.class);
        confirm.findViewById(me.zhanghai.android.patternlock.R.id.pl_right_button).performClick(); // forgot pattern
        Activity_Security_Question_Forget forget = TestSupport.next(confirm, Activity_Security_Question_Forget.class);
        answer((AlertDialog) ShadowDialog.getLatestDialog(), "rex");
        // A new PIN set through the forget screen puts the lock back on PIN: the next launch shows
        // login, not the pattern screen.
        enterPin(forget, "5678");
        Activity_Login login = TestSupport.next(TestSupport.next(forget, Activity_Navigation.class), Activity_Login.class);
        TestSupport.typePin(login, "5678");
        Activity_Settings settings = settings(TestSupport.next(login, MainActivity.class));
        settings.findViewById(R.id.layPattern).performClick(); // the forgotten pattern is gone: a new one is asked for
        TestSupport.next(settings, Set_Pattern_Activity.class);
    }

    @Test
    public void changedPinAndQuestionTakeEffectAtNextUnlock() {
        Activity_Settings settings = settings(TestSupport.unlockedMain());
        settings.findViewById(R.id.layChangePIN).performClick();
        // The change screen takes the new PIN twice and finishes once it is saved.
        Activity_PIN_Change pin = TestSupport.next(settings, Activity_PIN_Change.class);
        enterPin(pin, "5678");
        assertTrue(pin.isFinishing());
        settings.findViewById(R.id.layQuestions).performClick();
        Activity_Security_Question_Change question = TestSupport.next(settings, Activity_Security_Question_Change.class);
        // The new question and answer replace "Pet?" and "rex".
        type(question, R.id.editText1, "City?");
        type(question, R.id.editText2, "paris");
        question.findViewById(R.id.TextView02).performClick();
        assertTrue(question.isFinishing());

        Activity_Login login = TestSupport.next(TestSupport.launch(), Activity_Login.class);
        forgot(login);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The forgot flow now asks the changed question and accepts its answer.
        assertEquals("City?", title(dialog));
        answer(dialog, "paris");
        assertFalse(dialog.isShowing());

        // Answering the question does not unlock login on its own: the old PIN is still refused
        // and only the new one opens the main screen.
        TestSupport.typePin(login, "1234");
        assertNull(shadowOf(login).getNextStartedActivity());
        idle();
        TestSupport.typePin(login, "5678");
        TestSupport.next(login, MainActivity.class);
    }

    @Test
    public void alarmStopOpensTheNoteThroughThePinLock() {
        // A user with a PIN but the pattern not chosen, so login is the lock shown after Stop.
        userWithPin();
        // Stop leads through Navigation to the lock, and the unlock then goes on to the note.
        Activity_Login login = TestSupport.next(stopAlarm(), Activity_Login.class);
        TestSupport.typePin(login, "1234");
        assertOpensNote(TestSupport.next(login, MainActivity.class));
    }

    @Test
    public void alarmStopOpensTheNoteThroughThePatternLock() {
        userWithPin();
        // The pattern is stored in the same SHA-1 form that Set_Pattern saves, so L unlocks it.
        prefs().edit().putString("unlock_type", "pattern").putString("pattern", PatternUtils.patternToSha1String(L)).commit();
        Confirm_Pattern_Activity confirm = TestSupport.next(stopAlarm(), Confirm_Pattern_Activity.class);
        confirm.onPatternDetected(L);
        assertOpensNote(TestSupport.next(confirm, MainActivity.class));
    }

    // A note with an alarm rings; the user taps Stop.
    private static Activity_Navigation stopAlarm() {
        TestSupport.phone();
        // The note's sound is the phone's default alarm URI, so the ringing screen has a sound it
        // can play.
        Uri tone = RingtoneManager.getActualDefaultRingtoneUri(TestSupport.app(), RingtoneManager.TYPE_ALARM);
        new DBHelper(TestSupport.app()).insertToDoSimple("Milk and bread", 0, "ic_top_no_sticker", "1", "", 0, "",
                "Home", 8, "Shopping", String.valueOf(System.currentTimeMillis()), tone.toString(), "Shopping");
        Activity_Alarm alarm = Robolectric.buildActivity(Activity_Alarm.class,
                new Intent(TestSupport.app(), Activity_Alarm.class).putExtra("TODO_ID", "1")).setup().get();
        ArrayList<View> stop = new ArrayList<>();
        // The Stop button is found by its text rather than by an id.
        alarm.getWindow().getDecorView().findViewsWithText(stop, "Stop", View.FIND_VIEWS_WITH_TEXT);
        stop.get(0).performClick();
        // Stopping the alarm goes back to Navigation, which applies the lock.
        return TestSupport.next(alarm, Activity_Navigation.class);
    }

    private static void assertOpensNote(MainActivity main) {
        // Once unlocked, MainActivity itself opens the note.
        Intent note = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_ToDo_View.class.getName(), note.getComponent().getClassName());
        assertEquals(1, note.getIntExtra("TODO_ID", -1));
    }

    private static SharedPreferences prefs() {
        // The same file name and mode that the app reads ("preferences", private).
        return TestSupport.app().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    private static void userWithPin() {
        // commit writes synchronously, so the values are on disk before the activity under test
        // reads them.
        prefs().edit().putString("password", "1234").putString("question", "Pet?").putString("answer", "rex").commit();
    }

    private static void idle() {
        // This advances the main looper's clock by one second, which runs delayed tasks such as
        // the wrong-PIN reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // The PIN twice on a PIN screen (activity_pin_setup), then OK.
    private static void enterPin(Activity activity, String pin) {
        // The PIN goes into editText1 and EditText01, then TextView02 is clicked.
        type(activity, R.id.editText1, pin);
        type(activity, R.id.EditText01, pin);
        activity.findViewById(R.id.TextView02).performClick();
    }

    private static Activity_Settings settings(MainActivity main) {
        main.findViewById(R.id.laySettings).performClick();
        return TestSupport.next(main, Activity_Settings.class);
    }

    // Login's forgot anchor → menu item "forgot password".
    private static Activity_Security_Question_Forget forgot(Activity_Login login) {
        // TextView01 opens a popup menu, not a screen.
        login.findViewById(R.id.TextView01).performClick();
        ShadowApplication app = Shadow.extract(TestSupport.app());
        // The menu's ListView is taken from the latest popup window, and item 0 is clicked.
        ListView menu = find(app.getLatestPopupWindow().getContentView(), ListView.class);
        menu.performItemClick(null, 0, 0);
        Activity_Security_Question_Forget forget = TestSupport.next(login, Activity_Security_Question_Forget.class);
        // The forget screen is told by its PASSWORD extra, "forget", why it was opened.
        assertEquals("forget", forget.getIntent().getStringExtra("PASSWORD"));
        return forget;
    }

    private static String title(AlertDialog dialog) {
        // The title view comes from the support library's alert layout, not from the framework's.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static void answer(AlertDialog dialog, String text) {
        // The first EditText in the dialog takes the answer. Idling afterwards runs posted work,
        // so toasts and dismissal are visible to the caller.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PatternView patternView(Activity activity) {
        return activity.findViewById(me.zhanghai.android.patternlock.R.id.pl_pattern);
    }

    private static List<String> folders(MainActivity main) {
        // getOriginalAdapter bypasses the header/footer wrapper, so positions map to folders only.
        GridViewWithHeaderAndFooter grid = main.findViewById(R.id.gridView1);
        ListAdapter adapter = grid.getOriginalAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each cell is built straight from the adapter, so no layout pass is needed. Only
            // names are read, without counts.
            View cell = adapter.getView(i, null, grid);
            names.add(((TextView) cell.findViewById(R.id.textViewCategoryName)).getText().toString());
        }
        return names;
    }

    /**
     * Depth-first search that returns the first match, counting the start view itself; it returns
     * null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
