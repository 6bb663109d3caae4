/*
 * Robolectric tests that walk the notes part of the app the way a user would: folders on the main
 * screen, the note list, the note editor and viewer, note alarms, tone choice, voice recordings
 * and trash. Most tests seed rows straight into the database through DBHelper, open the main
 * screen unlocked through TestSupport, and step from screen to screen with TestSupport.next. The
 * helpers at the bottom tap, type and read views, and they stand in for the lifecycle steps
 * Robolectric does not run by itself. When a screen comes back on top, it is resumed through back,
 * and it receives its result first when it started the closed screen for one. The application, its
 * database, the "preferences" shared preferences and the shadowed AlarmManager and AudioManager
 * are the state the screens share within a test.
 */
package com.app.todolist;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.todolist.activities.ActivitySongSelectionToDo;
import com.app.todolist.activities.Activity_Alarm;
import com.app.todolist.activities.Activity_Alarm_Edit;
import com.app.todolist.activities.Activity_Login;
import com.app.todolist.activities.Activity_Navigation;
import com.app.todolist.activities.Activity_Recorder;
import com.app.todolist.activities.Activity_Sound_Player;
import com.app.todolist.activities.Activity_ToDo_Add;
import com.app.todolist.activities.Activity_ToDo_List;
import com.app.todolist.activities.Activity_ToDo_View;
import com.app.todolist.activities.Activity_Trash_Category;
import com.app.todolist.utils.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.app.todolist.TestSupport.app;
import static com.app.todolist.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Folder list, note editor, note alarm, recordings.
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Runs before each test, so every test starts with overlays allowed, both permissions granted
     * and the same media durations.
     */
    @Before
    public void phone() {
        // What the user granted and what the phone can play.
        ShadowSettings.setCanDrawOverlays(true);
        // Code that checks recording or external storage permission sees both as granted, so no
        // permission request stands between a test and the screen it drives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every data source the shadow media player is given reports a 3000 ms duration and no
        // preparation delay, unless a test registers an exception for it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    // A folder lists its own notes that are not in trash; a tap shows the note.
    @Test
    public void openFolderListsItsNotesAndShowsOne() {
        // The alarm is kept as a millisecond string in the note's row, so the same value is
        // formatted again in the date check below.
        long alarm = tomorrowAt(9, 15).getTimeInMillis();
        // Arguments are title, text, folder id, colour index, sticker name, alarm and trash flag;
        // folder id "1" files the note under "Home".
        note("Milk", "buy two", "1", 3, "ic_top_sticker_2", String.valueOf(alarm), 0);
        note("Call", "mom", "1", 0, "ic_top_no_sticker", "", 0);
        // Folder id "2" files this note under "Work", so the Home list must not show it.
        note("Report", "finish it", "2", 0, "ic_top_no_sticker", "", 0);
        // Trash flag 1 keeps this Home note out of the folder list.
        note("Old", "gone", "1", 0, "ic_top_no_sticker", "", 1);
        Activity_ToDo_List list = openFolder(TestSupport.unlockedMain(), "Home");
        // Each cell shows the title, a newline, then the text, and only the two Home notes that
        // are not in trash are expected, in the order they were added.
        assertEquals(Arrays.asList("Milk\nbuy two", "Call\nmom"), notes(list));

        Activity_ToDo_View view = tapNote(list, 0);
        String shown = text(view, R.id.textViewMainText);
        assertTrue(shown, shown.contains("Milk") && shown.contains("buy two"));
        // Colour index 3 is expected to show notes_background_4, one above the index, as index 5
        // gives background_6 and index 7 gives background_8 in later tests.
        assertEquals(R.drawable.notes_background_4, shadowOf(view.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_top_sticker_2, shadowOf(((ImageView) view.findViewById(R.id.ImageViewTopImage)).getDrawable()).getCreatedFromResId());
        // The viewer is expected to print the alarm as day-month-year and 24-hour time, so
        // tomorrow at 9:15 ends in "09:15".
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(alarm), text(view, R.id.textViewDateTime));
    }

    // The main screen's search text filters a folder's notes by title or text, whatever the case.
    @Test
    public void searchFiltersNotesByTitleOrTextIgnoringCase() {
        note("Milk", "buy two", "1", 0, "ic_top_no_sticker", "", 0);
        note("Call", "mom", "1", 0, "ic_top_no_sticker", "", 0);
        MainActivity main = TestSupport.unlockedMain();
        // Runs the work posted to the main looper before the toolbar menu and its search view are
        // read.
        idle();
        android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView)
                ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();

        // The query is set without submitting, and the folder list opened afterwards is expected
        // to filter on it.
        search.setQuery("MILK", false);
        // The folder is opened again for each query, so each list is built with the query current
        // at that moment.
        assertEquals(Collections.singletonList("Milk\nbuy two"), notes(openFolder(main, "Home")));
        search.setQuery("MoM", false);
        // "MoM" matches the text "mom" but neither title, so the filter has to cover the text as
        // well as ignore case.
        assertEquals(Collections.singletonList("Call\nmom"), notes(openFolder(main, "Home")));
    }

    // A new note with title, text, colour and sticker is saved, listed and counted on the main screen.
    @Test
    public void addNoteIsSavedListedAndCounted() {
        MainActivity main = TestSupport.unlockedMain();
        // The count is read from the Home cell as text, and it is "0" before any note exists.
        assertEquals("0", folderCount(main, "Home"));
        Activity_ToDo_List list = openFolder(main, "Home");
        Activity_ToDo_Add editor = addNote(list);
        type(editor, R.id.editTextTitle, "Eggs");
        type(editor, R.id.editTextText, "a dozen");
        ((ViewGroup) editor.findViewById(R.id.layColors)).getChildAt(5).performClick();
        ((ViewGroup) editor.findViewById(R.id.layStickers)).getChildAt(1).performClick();
        // Colour child 5 and sticker child 1 were tapped above, so background_6 and
        // ic_top_sticker_1 are expected on the viewer.
        click(editor, R.id.buttonSave);
        // A successful save closes the editor.
        assertTrue(editor.isFinishing());

        // The list reloads when it is resumed, so the saved note only appears after this.
        back(list);
        assertEquals(Collections.singletonList("Eggs\na dozen"), notes(list));
        Activity_ToDo_View view = tapNote(list, 0);
        assertEquals(R.drawable.notes_background_6, shadowOf(view.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_top_sticker_1, shadowOf(((ImageView) view.findViewById(R.id.ImageViewTopImage)).getDrawable()).getCreatedFromResId());
        // The main screen is resumed so that the Home count is redrawn, going from 0 to 1.
        back(main);
        assertEquals("1", folderCount(main, "Home"));
    }

    // A note with neither title nor text is refused.
    @Test
    public void emptyNoteIsRefused() {
        Activity_ToDo_List list = openFolder(TestSupport.unlockedMain(), "Home");
        Activity_ToDo_Add editor = addNote(list);
        // A title made only of spaces, with the text left empty, still counts as an empty note.
        type(editor, R.id.editTextTitle, "   ");
        click(editor, R.id.buttonSave);
        assertEquals("Write a title or a note first", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the editor open.
        assertFalse(editor.isFinishing());
        back(list);
        // Nothing was written, so the list stays empty after it is resumed.
        assertEquals(0, notes(list).size());
    }

    // Edit a note from its view; the changed text and colour show after saving.
    @Test
    public void editNoteFromItsView() {
        note("Milk", "buy two", "1", 3, "ic_top_no_sticker", "", 0);
        Activity_ToDo_View view = tapNote(openFolder(TestSupport.unlockedMain(), "Home"), 0);
        // The floating button opens the editor for the note shown.
        view.findViewById(R.id.fab).performClick();
        Activity_ToDo_Add editor = next(view, Activity_ToDo_Add.class);
        // The editor opens filled with the note's saved title.
        assertEquals("Milk", text(editor, R.id.editTextTitle));
        type(editor, R.id.editTextText, "buy three");
        ((ViewGroup) editor.findViewById(R.id.layColors)).getChildAt(7).performClick();
        // Colour child 7 was tapped just above, so notes_background_8 is expected once the viewer
        // is resumed.
        click(editor, R.id.buttonSave);

        // Resuming the viewer makes it load the note again, with the new text and colour.
        back(view);
        assertTrue(text(view, R.id.textViewMainText).contains("buy three"));
        assertEquals(R.drawable.notes_background_8, shadowOf(view.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId());
    }

    // An alarm set in the editor rings with its title, snoozes 5 minutes, stops through the lock to the note,
    // and is cancelled when removed in the alarm editor.
    @Test
    public void noteAlarmRingsSnoozesStopsAndIsRemoved() throws Exception {
        Activity_ToDo_Add editor = addNote(openFolder(TestSupport.unlockedMain(), "Home"));
        type(editor, R.id.editTextTitle, "Dentist");
        Calendar when = tomorrowAt(9, 15);
        // Sets the date and then the time through the editor's two dialogs.
        pickAlarm(editor, when);
        click(editor, R.id.buttonSave);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Saving schedules exactly one alarm, at the exact millisecond chosen, because tomorrowAt
        // zeroes the seconds and milliseconds.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(when.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());

        alarms.getNextScheduledAlarm().operation.send(); // the time has come
        idle();
        // Robolectric only records started activities, so the ring screen is built by hand from
        // the recorded intent.
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Alarm.class.getName(), ring.getComponent().getClassName());
        Activity_Alarm alarm = Robolectric.buildActivity(Activity_Alarm.class, ring).setup().get();
        // The ring screen shows the note's title.
        assertEquals("Dentist", text(alarm, R.id.textViewalarmname));

        clickText(alarm, "Snooze");
        assertEquals(1, alarms.getScheduledAlarms().size());
        // A snooze replaces the alarm with one about 5 minutes ahead, 300000 ms from now, and up
        // to 60000 ms either way is allowed.
        assertTrue(Math.abs(alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis() - 5 * 60000) < 60000);

        // A new ring screen is built from the same intent to test Stop separately from Snooze.
        alarm = Robolectric.buildActivity(Activity_Alarm.class, ring).setup().get();
        clickText(alarm, "Stop");
        // Stop goes through the navigation screen to the PIN screen before the note is shown.
        Activity_Login login = next(next(alarm, Activity_Navigation.class), Activity_Login.class);
        TestSupport.typePin(login, "1234");
        // After the PIN, the main screen is expected to forward on to the viewer of the note that
        // rang.
        Activity_ToDo_View view = next(next(login, MainActivity.class), Activity_ToDo_View.class);
        assertTrue(text(view, R.id.textViewMainText).contains("Dentist"));

        // The alarm icon on the viewer opens the alarm editor for this note.
        view.findViewById(R.id.imageViewAlarmIcon).performClick();
        Activity_Alarm_Edit alarmEdit = next(view, Activity_Alarm_Edit.class);
        click(alarmEdit, R.id.buttonAlarmRemove);
        click(alarmEdit, R.id.buttonSave);
        // Removing the alarm and saving cancels the scheduled alarm.
        assertEquals(0, alarms.getScheduledAlarms().size());
        back(view);
        // Once the viewer is resumed, it shows no alarm date.
        assertEquals("", text(view, R.id.textViewDateTime));
    }

    // An alarm time already past is refused.
    @Test
    public void pastAlarmTimeIsRefused() {
        Activity_ToDo_Add editor = addNote(openFolder(TestSupport.unlockedMain(), "Home"));
        Calendar yesterday = tomorrowAt(9, 15);
        // Tomorrow minus two days gives yesterday at 9:15, which is in the past whenever the test
        // runs.
        yesterday.add(Calendar.DAY_OF_MONTH, -2);
        pickAlarm(editor, yesterday);
        assertEquals("Choose a time in the future", ShadowToast.getTextOfLatestToast());
        // The refused time is not shown in the editor.
        assertEquals("", text(editor, R.id.textViewAlarmDateTime));
    }

    // A recording made from the editor stays with the note, plays from its view and is deleted in the player.
    @Test
    public void voiceRecordingIsKeptPlayedAndDeleted() throws Exception {
        Activity_ToDo_List list = openFolder(TestSupport.unlockedMain(), "Home");
        Activity_ToDo_Add editor = addNote(list);
        type(editor, R.id.editTextTitle, "Song");
        // The record button starts the recorder for a result.
        click(editor, R.id.buttonRecord);
        ShadowActivity.IntentForResult record = shadowOf(editor).getNextStartedActivityForResult();
        // A note with no earlier recording passes an empty OLD_FILE.
        assertEquals("", record.intent.getStringExtra("OLD_FILE"));
        ActivityController<Activity_Recorder> recording = Robolectric.buildActivity(Activity_Recorder.class, record.intent).setup();
        Activity_Recorder recorder = recording.get();
        recorder.findViewById(R.id.button_start).performClick();
        recording.pause().stop().restart().resume(); // left mid-recording, which drops it: back, the user starts anew
        // Leaving mid-recording leaves the stop button disabled, and only a fresh start enables it
        // again.
        assertFalse(recorder.findViewById(R.id.button_stop).isEnabled());
        recorder.findViewById(R.id.button_start).performClick();
        recorder.findViewById(R.id.button_stop).performClick();
        // The recorder hands the path of its file back in the "audio_path" extra.
        Intent recorded = shadowOf(recorder).getResultIntent();
        File file = new File(recorded.getStringExtra("audio_path"));
        // createNewFile returns false when the file already exists, so the assert also shows the
        // recorder's path was new.
        assertTrue(file.createNewFile()); // what the phone's recorder wrote
        // The recorder's result is handed to the editor by hand, under the intent that started the
        // recorder.
        shadowOf(editor).receiveResult(record.intent, Activity.RESULT_OK, recorded);
        // Once a recording is attached, the editor shows its play button.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.buttonPlay).getVisibility());
        click(editor, R.id.buttonSave);

        back(list);
        Activity_ToDo_View view = tapNote(list, 0);
        // A saved recording shows both the play icon and its label on the viewer.
        assertEquals(View.VISIBLE, view.findViewById(R.id.imageViewPlay).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.textViewPlay).getVisibility());
        // The viewer reads the recording's length through MediaMetadataRetriever, so a duration of
        // 3000 ms is registered for exactly the data source it will use.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(view, Uri.parse(file.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        view.findViewById(R.id.imageViewPlay).performClick();
        ShadowActivity.IntentForResult play = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(file.getPath(), play.intent.getStringExtra("PATH"));
        // 3000 ms is passed to the player as "3", that is, whole seconds.
        assertEquals("3", play.intent.getStringExtra("DURATION"));
        Activity_Sound_Player player = Robolectric.buildActivity(Activity_Sound_Player.class, play.intent).setup().get();

        // Delete in the player's menu asks first, and the confirm button is pressed on the dialog
        // that appears.
        shadowOf(player).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The player's result goes back to the viewer, which then drops the recording from the
        // note.
        shadowOf(view).receiveResult(play.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        // Deleting through the player removes the file itself.
        assertFalse(file.exists());
        back(view);
        // With no recording left, the play icon and label are made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.imageViewPlay).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.textViewPlay).getVisibility());
    }

    // A recording that can't be read: its play button and the player's buttons don't crash.
    @Test
    public void unreadableRecordingDoesNotCrashThePlayer() throws Exception {
        File file = new File(app().getFilesDir(), "hum.m4a");
        assertTrue(file.createNewFile());
        // The shadow media player throws this IOException when it is given this file, while the
        // file itself exists.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app(), Uri.fromFile(file)), new IOException("unreadable"));
        // The fifth argument, which the note helper leaves empty, carries the recording path here.
        new DBHelper(app()).insertToDoSimple("hum", 0, "ic_top_no_sticker", "1", file.getPath(), 0, "", "Home", 8, "Song", "", "", "");
        Activity_ToDo_View view = tapNote(openFolder(TestSupport.unlockedMain(), "Home"), 0);
        view.findViewById(R.id.imageViewPlay).performClick();
        Activity_Sound_Player player = next(view, Activity_Sound_Player.class);
        // There are no asserts: the test passes as long as the play button and the start of a seek
        // throw nothing.
        player.findViewById(R.id.player_img_play).performClick();
        SeekBar seek = (SeekBar) player.findViewById(R.id.player_seekbar);
        shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
    }

    // A bundled tone chosen as the default note tone is used by a new note's alarm.
    @Test
    public void chosenDefaultToneIsUsedByNewNoteAlarm() {
        Activity_ToDo_List list = openFolder(TestSupport.unlockedMain(), "Home");
        Activity_ToDo_Add editor = addNote(list);
        click(editor, R.id.buttonAlarmTone);
        ActivitySongSelectionToDo tones = next(editor, ActivitySongSelectionToDo.class);
        // TextView03 switches the tone screen to the list held in listView3, whose first entry is
        // taken below.
        click(tones, R.id.TextView03);
        ListView bundled = (ListView) tones.findViewById(R.id.listView3);
        bundled.performItemClick(bundled.getAdapter().getView(0, null, bundled), 0, 0);
        clickText(tones, "OK");

        // The tone screen's result reaches the editor before the editor is resumed.
        back(editor, tones);
        // The button's label names the tone that was chosen.
        assertEquals("Tone: Alarm Beep", text(editor, R.id.buttonAlarmTone));
        type(editor, R.id.editTextTitle, "Wake");
        pickAlarm(editor, tomorrowAt(7, 0));
        click(editor, R.id.buttonSave);

        back(list);
        Activity_ToDo_View view = tapNote(list, 0);
        view.findViewById(R.id.imageViewAlarmIcon).performClick();
        // The tone is stored as a string naming a raw resource, and peek leaves the intent queued
        // so that next below can still follow it.
        assertEquals("R.raw.alarmbeep", shadowOf(view).peekNextStartedActivity().getStringExtra("ALARM_TONE"));

        // With another default tone, the tone list left with Cancel keeps the note's own tone
        app().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("pref_todo_alarm_music", "R.raw.iphone").commit();
        // The default tone was changed to another raw resource just above.
        Activity_Alarm_Edit alarmEdit = next(view, Activity_Alarm_Edit.class);
        click(alarmEdit, R.id.buttonAlarmTone);
        tones = next(alarmEdit, ActivitySongSelectionToDo.class);
        // Leaving the tone list with Cancel must not replace the note's tone with the new default.
        clickText(tones, "Cancel");
        back(alarmEdit, tones);
        click(alarmEdit, R.id.buttonSave);
        back(view);
        view.findViewById(R.id.imageViewAlarmIcon).performClick();
        // The note keeps "R.raw.alarmbeep" and does not pick up "R.raw.iphone".
        assertEquals("R.raw.alarmbeep", shadowOf(view).getNextStartedActivity().getStringExtra("ALARM_TONE"));
    }

    // A preview plays at full alarm volume and the user's volumes come back as the list closes. A search, then the
    // list shown in full again: a tap picks the song tapped.
    @Test
    public void tonePreviewGivesVolumesBackAndTheFullListPicksTheTappedSong() {
        Activity_ToDo_Add editor = addNote(openFolder(TestSupport.unlockedMain(), "Home"));
        // Sets the user's volumes to alarm 3 and music 5 before anything plays.
        AudioManager audio = volumes();
        // Makes two songs known to the phone, each given as a name and then a path.
        TestSupport.songs("Alpha.mp3", "/music/alpha.mp3", "Beta.mp3", "/music/beta.mp3");
        click(editor, R.id.buttonAlarmTone);
        ActivitySongSelectionToDo tones = next(editor, ActivitySongSelectionToDo.class);
        // textView1 is tapped once before "beta" is typed and twice after, and the full list is
        // expected at the end, so position 0 is Alpha again.
        click(tones, R.id.textView1);
        type(tones, R.id.editText1, "beta");
        click(tones, R.id.textView1);
        click(tones, R.id.textView1);
        ListView songs = (ListView) tones.findViewById(R.id.listView1);
        View alpha = songs.getAdapter().getView(0, null, songs);
        songs.performItemClick(alpha, 0, 0);
        // Tapping a row chooses that song, so Alpha is expected and not the song the search had
        // matched.
        assertEquals("Alpha.mp3", text(tones, R.id.textViewCurrSong));
        alpha.findViewById(R.id.imageView1).performClick();
        // A preview raises the alarm stream to 7, which the test takes as full alarm volume.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        clickText(tones, "OK");
        // Destroying the tone screen is what gives the user's volumes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(tones);
        // OK saves the path of the chosen song as the default note tone.
        assertEquals("/music/alpha.mp3", app().getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("pref_todo_alarm_music", ""));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // Both streams return to the 3 and 5 set by volumes.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    // A note alarm rings at full alarm volume and gives the user's volumes back as it goes; its clock stops with it.
    // The alarm of a note deleted since closes, and one whose tone was removed shows; neither crashes.
    @Test
    public void noteAlarmGivesVolumesBackAndBearsAGoneNoteOrTone() throws Exception {
        AudioManager audio = volumes();
        // A media URI that is made to fail below, standing for a tone removed from the phone.
        String gone = "content://media/external/audio/media/8";
        ShadowMediaPlayer.addException(DataSource.toDataSource(app(), Uri.parse(gone)), new IOException("removed"));
        DBHelper db = new DBHelper(app());
        // The first row gets id 1 and is the note rung first, with a tone that plays.
        db.insertToDoSimple("", 0, "ic_top_no_sticker", "1", "", 0, "", "Home", 8, "Dentist", "1", "content://media/external/audio/media/7", "Dentist");
        // The second row, id 2, uses the failing tone.
        db.insertToDoSimple("", 0, "ic_top_no_sticker", "1", "", 0, "", "Home", 8, "Gym", "1", gone, "Gym");
        // The threads that exist before the ring screen starts, so the one it starts can be told
        // apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<Activity_Alarm> ring = ring("1");
        List<Thread> clock = new ArrayList<>(Thread.getAllStackTraces().keySet());
        // Keeps only the new threads whose class is nested in Activity_Alarm, the screen's clock.
        clock.removeIf(t -> before.contains(t) || t.getClass().getEnclosingClass() != Activity_Alarm.class);
        // Exactly one clock thread is started per ring screen.
        assertEquals(1, clock.size());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        clickText(ring.get(), "Stop");
        ring.destroy();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Waits up to 2000 ms for the clock to end after Stop and destroy.
        clock.get(0).join(2000);
        assertFalse(clock.get(0).isAlive());

        // No note has id 9, so the ring screen closes itself at once.
        assertTrue(ring("9").get().isFinishing());
        // A tone that fails to load still leaves the screen up, showing the note's name.
        assertEquals("Gym", text(ring("2").get(), R.id.textViewalarmname));
    }

    // Notes chosen in the folder list move to Trash.
    @Test
    public void notesMovedToTrashLeaveTheListAndShowInTrash() {
        // With an empty title a cell shows only the text, so "Keep" appears without a newline.
        note("", "Bread", "1", 0, "ic_top_no_sticker", "", 0);
        note("", "Soap", "1", 0, "ic_top_no_sticker", "", 0);
        note("", "Keep", "1", 0, "ic_top_no_sticker", "", 0);
        MainActivity main = TestSupport.unlockedMain();
        Activity_ToDo_List list = openFolder(main, "Home");
        GridView gv = (GridView) list.findViewById(R.id.gridView1);
        gv.setItemChecked(0, true); // long press
        // Once one item is checked, a tap adds the tapped item to the selection.
        gv.performItemClick(gv.getAdapter().getView(1, null, gv), 1, 0);
        clickText(list, "Delete");
        // Only the unchecked note stays in the folder list.
        assertEquals(Collections.singletonList("Keep"), notes(list));

        back(main);
        // The trash tile on the main screen opens the trash screen.
        main.findViewById(R.id.layTrash).performClick();
        Activity_Trash_Category trash = next(main, Activity_Trash_Category.class);
        GridView trashGrid = (GridView) trash.findViewById(R.id.gridView1);
        List<String> trashed = new ArrayList<>();
        for (int i = 0; i < trashGrid.getAdapter().getCount(); i++) {
            trashed.add(((TextView) trashGrid.getAdapter().getView(i, null, trashGrid).findViewById(R.id.textViewNotes)).getText().toString());
        }
        // Both deleted notes show in trash, in the order they were added.
        assertEquals(Arrays.asList("Bread", "Soap"), trashed);
    }

    // ---- a user's steps

    // The user's alarm and media volumes.
    private static AudioManager volumes() {
        // The flags are 0, so the volume changes show no system UI.
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        return audio;
    }

    // A note's alarm rings.
    private static ActivityController<Activity_Alarm> ring(String todoId) {
        // The note id goes in as a string extra, as the alarm's intent would carry it.
        return Robolectric.buildActivity(Activity_Alarm.class, new Intent(app(), Activity_Alarm.class).putExtra("TODO_ID", todoId)).setup();
    }

    /**
     * Folder id "1" is named "Home" and any other id "Work"; an alarm title equal to the note
     * title is stored only when an alarm is set.
     */
    private static void note(String title, String text, String catId, int color, String sticker, String alarm, int trash) {
        new DBHelper(app()).insertToDoSimple(text, color, sticker, catId, "", trash, "", catId.equals("1") ? "Home" : "Work", 8,
                title, alarm, "", alarm.equals("") ? "" : title);
    }

    private static void idle() {
        // Runs every task now queued on the main looper, such as dialogs shown after a tap or a
        // redraw posted from onResume.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Comes back to a screen that stayed underneath.
    private static void back(Activity activity) {
        // Calls only onResume, without pause or stop, which is enough for the screens here to
        // reload their data.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    // Comes back to a screen from one it started for a result, which it receives first.
    private static void back(Activity activity, Activity closed) {
        // The closed screen's own intent is used as the request, so the result matches the start
        // it came from.
        shadowOf(activity).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        back(activity);
    }

    /**
     * Finds the folder cell whose name matches exactly, building a fresh cell for each position,
     * and can tap it through the grid's item click.
     */
    private static View folderCell(MainActivity main, String name, boolean tap) {
        idle();
        GridView gv = (GridView) main.findViewById(R.id.gridView1);
        ListAdapter adapter = gv.getAdapter();
        // Cells without a name view are skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, gv);
            TextView tv = (TextView) cell.findViewById(R.id.textViewCategoryName);
            if (tv != null && tv.getText().toString().equals(name)) {
                if (tap) {
                    // Passing the adapter's item id, not 0, lets a click listener that reads the
                    // id open the right folder.
                    gv.performItemClick(cell, i, adapter.getItemId(i));
                }
                return cell;
            }
        }
        // Fails the test when no folder has that name.
        throw new AssertionError("no folder " + name);
    }

    private static String folderCount(MainActivity main, String name) {
        return ((TextView) folderCell(main, name, false).findViewById(R.id.textViewCount)).getText().toString();
    }

    private static Activity_ToDo_List openFolder(MainActivity main, String name) {
        folderCell(main, name, true);
        // Tapping the cell starts the note list, which is then built from its intent.
        return next(main, Activity_ToDo_List.class);
    }

    private static List<String> notes(Activity list) {
        GridView gv = (GridView) list.findViewById(R.id.gridView1);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds a fresh cell for every position, whatever the
            // grid has laid out.
            texts.add(((TextView) gv.getAdapter().getView(i, null, gv).findViewById(R.id.textViewNotes)).getText().toString());
        }
        return texts;
    }

    private static Activity_ToDo_View tapNote(Activity list, int position) {
        GridView gv = (GridView) list.findViewById(R.id.gridView1);
        // The tap goes through the grid's item click listener, just as a user's tap would.
        gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, 0);
        return next(list, Activity_ToDo_View.class);
    }

    private static Activity_ToDo_Add addNote(Activity_ToDo_List list) {
        // clickMenuItem returns false when the screen does not handle the item, so a missing add
        // action fails here.
        assertTrue(shadowOf(list).clickMenuItem(R.id.action_add));
        return next(list, Activity_ToDo_Add.class);
    }

    private static Calendar tomorrowAt(int hour, int minute) {
        Calendar when = Calendar.getInstance();
        // The day is added first and the fields set after, so tomorrow stays right at the end of a
        // month.
        when.add(Calendar.DAY_OF_MONTH, 1);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, minute);
        // Zero seconds and milliseconds let the scheduled trigger time equal this value exactly,
        // because the dialogs only choose hour and minute.
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        return when;
    }

    private static void pickAlarm(Activity screen, Calendar when) {
        click(screen, R.id.buttonAlarmDateTime);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        // Accepting the date is what opens the time dialog.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time dialog only exists once the main looper has idled, so it is fetched as the
        // latest dialog after this.
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the screen handle the chosen time, which in the past case shows the refusal toast.
        idle();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void clickText(Activity screen, String text) {
        // Searches the whole window, including buttons added in code, for a view showing the text.
        View found = find(screen.getWindow().getDecorView(), text);
        if (found == null) {
            // Fails the test when no view shows the text.
            throw new AssertionError("nothing shows " + text);
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        // Buttons are TextViews, so they match too; the text must equal the search ignoring case,
        // not just contain it.
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order, so the first match found wins if several views show
                // the same text.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Not a TextView with the text, and no child held one.
        return null;
    }
}
