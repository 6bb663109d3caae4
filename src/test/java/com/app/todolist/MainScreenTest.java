/*
 * Tests of the main screen and the screens it opens. They seed the database through DBHelper and
 * settings through "preferences", then open MainActivity with TestSupport.unlockedMain and act
 * through clicks, list dialogs and started intents. Results are read back from toasts, dialogs,
 * the folder grid and database cursors. Native graphics mode gives real pixels for the colour
 * checks. The PhoneData shadow lets the backup tests find the app's database where a phone keeps
 * it. The helpers turn grid cells into "name count" text and run the main looper after each step
 * so posted work has happened before assertions.
 */
package com.app.todolist;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.todolist.activities.Activity_Add_Folder;
import com.app.todolist.activities.Activity_Login;
import com.app.todolist.activities.Activity_Navigation;
import com.app.todolist.activities.Activity_Settings;
import com.app.todolist.activities.Activity_Trash_Category;
import com.app.todolist.activities.Activity_Website;
import com.app.todolist.patternlockactivities.Set_Pattern_Activity;
import com.app.todolist.utils.AdminReceiver;
import com.app.todolist.utils.ChatHeadService;
import com.app.todolist.utils.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.app.todolist.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// The main screen, folders, trash, theme colour, backup and settings.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @Before
    public void phone() {
        // The user let the app draw over other apps earlier.
        ShadowSettings.setCanDrawOverlays(true);
    }

    // Add, refuse, rename/recolour and delete folders.
    @Test
    public void foldersAreAddedRenamedAndDeleted() {
        // One note in Work (category id "2") makes Work non-empty, so deleting it is refused
        // later.
        note("Report", "due friday", "2", "Work", 0);
        MainActivity main = TestSupport.unlockedMain();
        // The header icon opens the add-folder screen.
        header(main, R.id.imageViewCategory);
        Activity_Add_Folder add = follow(main, Activity_Add_Folder.class).get();
        // A blank name and an existing folder name are both refused with toasts.
        save(add, "");
        assertEquals("Category name can not be blank", ShadowToast.getTextOfLatestToast());
        save(add, "Work");
        assertEquals("Category already exists.", ShadowToast.getTextOfLatestToast());
        // Colour positions count from 0 and icon names from 1: position 2 gives ic_folder_03, 4
        // gives ic_folder_05 and 6 gives ic_folder_07.
        colour(add, 2);
        save(add, "Books");
        assertTrue(add.isFinishing());
        // The grid only shows the new folder after the main screen resumes.
        back(main);
        assertTrue(folders(main).contains("Books 0"));
        assertEquals(R.drawable.ic_folder_03, icon(main, "Books"));

        // A long press offers Rename and Delete in a list dialog.
        longPress(main, "Books");
        pick("Rename");
        Activity_Add_Folder rename = follow(main, Activity_Add_Folder.class).get();
        // Rename opens the same screen with the current name filled in.
        assertEquals("Books", ((EditText) rename.findViewById(R.id.editTextFolderName)).getText().toString());
        colour(rename, 4);
        save(rename, "Novels");
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        back(main);
        assertEquals(R.drawable.ic_folder_05, icon(main, "Novels"));
        assertFalse(folders(main).contains("Books 0"));
        // A name of another folder is refused; its own name keeps it and takes the new colour.
        longPress(main, "Novels");
        pick("Rename");
        rename = follow(main, Activity_Add_Folder.class).get();
        save(rename, "Work");
        assertEquals("Category already exists.", ShadowToast.getTextOfLatestToast());
        colour(rename, 6);
        save(rename, "Novels");
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        back(main);
        assertEquals(R.drawable.ic_folder_07, icon(main, "Novels"));

        longPress(main, "Work");
        pick("Delete");
        // A folder with notes can't be deleted, and it stays listed with its count.
        assertEquals("Category contains multiple files please delete files first.", message());
        assertTrue(folders(main).contains("Work 1"));

        longPress(main, "Novels");
        pick("Delete");
        // An empty folder asks for confirmation by name.
        assertEquals("Are you sure you want to delete Novels?", message());
        button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(folders(main).contains("Novels 0"));
        // A deleted folder is moved to the trash (getCategory(1)), not removed from the database.
        assertEquals(Arrays.asList("Novels"), names(db().getCategory(1)));
    }

    // A name that is only in the trash is refused too, with its own message.
    @Test
    public void folderNameInTrashIsRefused() {
        // The third argument is 1, so the folder exists only in the trash.
        db().insertCategory("Old", 3, 1, "01012024 10:00");
        MainActivity main = TestSupport.unlockedMain();
        main.findViewById(R.id.layAddCategory).performClick();
        Activity_Add_Folder add = follow(main, Activity_Add_Folder.class).get();
        save(add, "Old");
        assertEquals("Category already exists in trash.", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open.
        assertFalse(add.isFinishing());
    }

    // A phone without a default alarm tone opens the main screen too.
    @Test
    public void phoneWithoutAlarmToneOpensTheMainScreen() {
        prefs().edit().putString("password", "1234").putString("question", "Pet?").putString("answer", "rex").commit();
        // Navigation is built directly rather than through the TestSupport launch helper, with a
        // PIN already stored.
        Activity_Login login = TestSupport.next(Robolectric.buildActivity(Activity_Navigation.class).setup().get(), Activity_Login.class);
        TestSupport.typePin(login, "1234");
        // The six default folders show, so the main screen opened without an alarm tone set up.
        assertEquals(6, folders(TestSupport.next(login, MainActivity.class)).size());
    }

    // Search keeps folders whose name or notes match; closing it shows all again.
    @Test
    public void searchKeepsMatchingFoldersAndClosingShowsAll() {
        // Car's note matches through its title "Oil change"; its text has no "oil".
        note("Oil change", "buy filter", "6", "Car", 0);
        // This note is in the trash, so its "OIL lamp" text must not bring Friends into the
        // results.
        note("Gift", "OIL lamp", "4", "Friends", 1);
        MainActivity main = TestSupport.unlockedMain();
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        search.setIconified(false);
        search.setQuery("oil", false);
        // Matching ignores case: "oil" finds "Oil change".
        assertEquals(Arrays.asList("Car 1"), folders(main));
        // A folder name matches too, again ignoring case: "HOM" keeps Home.
        search.setQuery("HOM", false);
        assertEquals(Arrays.asList("Home 0"), folders(main));
        // Back first closes the search, which restores all six folders, instead of finishing the
        // activity.
        main.onBackPressed();
        assertEquals(6, folders(main).size());
        assertFalse(main.isFinishing());
        // CloseGuard records objects collected without being closed. Any cursor left open by the
        // refresh's readLocalDBToDo fails the test.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse("refresh left a cursor open", Log.getStackTraceString(open).contains("readLocalDBToDo"));
        }
    }

    // Trashed folders and notes are listed, restored or deleted for good.
    @Test
    public void trashRestoresAndDeletesForever() {
        MainActivity main = TestSupport.unlockedMain();
        db().insertCategory("Old", 3, 1, "01012024 10:00");
        db().insertCategory("Junk", 4, 1, "01012024 10:00");
        note("Milk", "two litres", "3", "Shopping", 1);
        note("Tyres", "winter set", "6", "Car", 1);
        main.findViewById(R.id.layTrash).performClick();
        Activity_Trash_Category trash = follow(main, Activity_Trash_Category.class).get();
        // Trashed folders are listed by name before trashed notes by text, each in insertion
        // order.
        assertEquals(Arrays.asList("Old", "Junk", "two litres", "winter set"), trashItems(trash));

        // Positions 0 and 2 are "Old" and "two litres".
        select(trash, 0, 2);
        action(trash, R.id.action_restore);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Junk", "winter set"), trashItems(trash));
        back(main);
        // Old comes back as an empty folder, and Milk returns to Shopping, making its count 1.
        assertEquals(Arrays.asList("Home 0", "Work 0", "Shopping 1", "Friends 0", "Ceremony 0", "Car 0", "Old 0"), folders(main));

        // The remaining Junk and winter set are now positions 0 and 1.
        select(trash, 0, 1);
        action(trash, R.id.action_delete);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, trashItems(trash).size());
        // Deleting for good leaves the live folders untouched and empties the folder trash.
        assertEquals(Arrays.asList("Home", "Work", "Shopping", "Friends", "Ceremony", "Car", "Old"), names(db().getCategory(0)));
        assertEquals(0, db().getCategory(1).getCount());
        // Only the restored Milk note is left, whether live or trashed.
        assertEquals(1, db().getToDoAll(0).getCount() + db().getToDoAll(1).getCount());
    }

    // A note whose folder was deleted for good comes back into a new folder of that name and colour.
    @Test
    public void restoredNoteRecreatesItsDeletedFolder() {
        // A trashed note in folder "Garage" with colour 9, while no Garage folder row exists.
        db().insertToDoSimple("winter set", 0, "ic_top_no_sticker", "42", "", 1, "", "Garage", 9, "Tyres", "", "", "");
        MainActivity main = TestSupport.unlockedMain();
        main.findViewById(R.id.layTrash).performClick();
        Activity_Trash_Category trash = follow(main, Activity_Trash_Category.class).get();
        select(trash, 0);
        action(trash, R.id.action_restore);
        button(DialogInterface.BUTTON_POSITIVE);
        back(main);
        assertTrue(folders(main).contains("Garage 1"));
        // The recreated folder takes the note's colour: 9 gives ic_folder_09.
        assertEquals(R.drawable.ic_folder_09, icon(main, "Garage"));
    }

    // A colour picked in the drawer restarts the app in that theme and colour.
    @Test
    public void themeColourRestartsTheAppInThatColour() {
        MainActivity main = TestSupport.unlockedMain();
        main.findViewById(R.id.layAppColor).performClick();
        // The colour dialog lays out its grid on a posted pass, so the children exist only after
        // idle().
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewAppColor);
        idle();
        // 24 swatches, one for each AppThemeForAll theme.
        assertEquals(24, grid.getAdapter().getCount());
        // With pref_selected_app_number at its default of 0, the first swatch shows
        // ImageViewColor1.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.ImageViewColor1).getVisibility());
        int colour = ContextCompat.getColor(main, R.color.colorPrimary5);
        Bitmap swatch = draw(grid.getChildAt(5).findViewById(R.id.viewColor1));
        // Drawn at 48 by 48, the swatch's centre is colorPrimary5. The corner pixel is 0, fully
        // transparent, so the swatch doesn't fill its square.
        assertEquals(colour, swatch.getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2));
        assertEquals(0, swatch.getPixel(0, 0));

        // Picking a colour finishes the main screen, and the app starts over through Navigation
        // and login.
        grid.getChildAt(5).performClick();
        assertTrue(main.isFinishing());
        Activity_Login login = TestSupport.next(TestSupport.next(main, Activity_Navigation.class), Activity_Login.class);
        TestSupport.typePin(login, "1234");
        MainActivity again = TestSupport.next(login, MainActivity.class);
        // The restarted screen's theme, its header background and the Settings screen's theme all
        // use the picked colour.
        assertEquals(colour, primary(again));
        assertEquals(colour, ((ColorDrawable) again.findViewById(R.id.layMainHeader).getBackground()).getColor());
        header(again, R.id.imageViewSettings);
        assertEquals(colour, primary(follow(again, Activity_Settings.class).get()));
    }

    // Job 5: "Phone Memory" and "Email" back up the database; a restore brings its folders and notes back.
    @Test
    @Config(shadows = PhoneData.class)
    public void backupWritesTheDatabaseAndEmailSharesIt() {
        // With the permission already granted, the backup runs without asking.
        shadowOf(application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = TestSupport.unlockedMain();
        main.findViewById(R.id.layBackup).performClick();
        pick("Phone Memory");
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        File[] files = backups().listFiles();
        assertEquals(1, files.length);
        // The file's name is a timestamp followed by ".db".
        assertTrue(files[0].getName(), files[0].getName().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d\\.db"));
        assertTrue(main.isValidSQLite(files[0].getPath()));

        main.findViewById(R.id.layBackup).performClick();
        pick("Email");
        // The email choice goes through a chooser, which wraps the ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content URI of the app's provider under external_files, and its
        // last segment names the same backup file.
        assertEquals("content", stream.getScheme());
        assertEquals("com.app.todolist.provider", stream.getAuthority());
        assertEquals("/external_files/To Do Color Notes Alarm/" + stream.getLastPathSegment(), stream.getPath());
        assertTrue(main.isValidSQLite(new File(backups(), stream.getLastPathSegment()).getPath()));
    }

    @Test
    @Config(shadows = PhoneData.class)
    public void restoreListsOnlyValidBackupsAndBringsBackTheirData() throws Exception {
        shadowOf(application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        note("Milk", "two litres", "3", "Shopping", 0);
        MainActivity main = TestSupport.unlockedMain();
        main.findViewById(R.id.layBackup).performClick();
        pick("Phone Memory");
        // A file with a .db name but not a database must be left out of the restore list.
        write(new File(backups(), "notes.db"), "not a database");
        // These changes after the backup should be undone by the restore.
        db().insertCategory("Later", 2, 0, "");
        db().deleteToDo("1");

        main.findViewById(R.id.layRestore).performClick();
        pick("Self");
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // Only the real backup is listed; notes.db is rejected.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // After the restore, Later is gone and Milk is back in Shopping.
        assertEquals(Arrays.asList("Home 0", "Work 0", "Shopping 1", "Friends 0", "Ceremony 0", "Car 0"), folders(main));
        assertEquals(1, db().getToDoAll(0).getCount());
    }

    // A folder without valid backups is reported and the choice is offered again.
    @Test
    public void restoreFromFolderWithoutBackupsAsksAgain() throws Exception {
        shadowOf(application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file starts with "SQLite format 2", not the SQLite 3 header, so it does not count as
        // a backup.
        write(new File(Environment.getExternalStorageDirectory(), "Download/old.db"), "SQLite format 2");
        MainActivity main = TestSupport.unlockedMain();
        main.findViewById(R.id.layRestore).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        pick("Download");
        assertEquals("No valid backup files found in Download", ShadowToast.getTextOfLatestToast());
        // A new chooser dialog is showing, not the one first opened.
        assertTrue(ShadowDialog.getLatestDialog() != chooser && ShadowDialog.getLatestDialog().isShowing());
    }

    // A refused storage permission stops the backup.
    @Test
    public void refusedStoragePermissionShowsPermissionDenied() {
        MainActivity main = TestSupport.unlockedMain();
        main.findViewById(R.id.layBackup).performClick();
        pick("Phone Memory");
        // With no permission granted, choosing Phone Memory asks for it with request code 113.
        assertEquals(113, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(113, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // A refusal creates no backup folder.
        assertFalse(backups().exists());
    }

    // Unlock type, random keypad and pattern visibility are stored and shown.
    @Test
    public void settingsStoreUnlockOptions() {
        // Any stored pattern makes Settings offer "Change Pattern" and lets the pattern be chosen
        // without setting one.
        prefs().edit().putString("pattern", "a-saved-pattern").commit();
        MainActivity main = TestSupport.unlockedMain();
        header(main, R.id.imageViewSettings);
        Activity_Settings settings = follow(main, Activity_Settings.class).get();
        assertEquals("Change Pattern", ((TextView) settings.findViewById(R.id.textViewChangePattern)).getText().toString());
        // Switch order is PIN, pattern, random keypad, pattern visibility. The defaults are PIN on
        // and visibility on.
        assertSwitches(settings, true, false, false, true);
        // With a pattern stored, choosing it switches at once, and no pattern screen is started.
        settings.findViewById(R.id.layPattern).performClick();
        assertEquals("pattern", prefs().getString("unlock_type", ""));
        assertSwitches(settings, false, true, false, true);
        settings.findViewById(R.id.layPINRandom).performClick();
        settings.findViewById(R.id.layPatternVisibility).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        // Both options are stored as strings: "true" and "invisible".
        assertEquals("true", prefs().getString("random_keyboard", ""));
        assertEquals("invisible", prefs().getString("pattern_visibility", ""));
        settings.findViewById(R.id.layPIN).performClick();
        assertEquals("pin", prefs().getString("unlock_type", ""));
        // A freshly built Settings shows the stored state: PIN on, random keypad on, visibility
        // off.
        assertSwitches(Robolectric.buildActivity(Activity_Settings.class).setup().get(), true, false, true, false);
    }

    // Choosing the pattern without one set asks for it; backing out keeps the PIN.
    @Test
    public void patternNotSetKeepsPin() {
        MainActivity main = TestSupport.unlockedMain();
        header(main, R.id.imageViewSettings);
        Activity_Settings settings = follow(main, Activity_Settings.class).get();
        settings.findViewById(R.id.layPattern).performClick();
        // Without a stored pattern, Settings asks for one for a result.
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Set_Pattern_Activity.class.getName(), ask.getComponent().getClassName());
        // A cancelled result leaves the lock on PIN with a toast.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("Pattern not saved", ShadowToast.getTextOfLatestToast());
        assertEquals("pin", prefs().getString("unlock_type", ""));
        assertSwitches(settings, true, false, false, true);
    }

    // Device admin goes on through the system's request.
    @Test
    public void deviceAdminTurnsOnThroughTheSystem() {
        MainActivity main = TestSupport.unlockedMain();
        header(main, R.id.imageViewSettings);
        ActivityController<Activity_Settings> controller = follow(main, Activity_Settings.class);
        Activity_Settings settings = controller.get();
        settings.findViewById(R.id.layDeviceAdmin).performClick();
        // The dialog's textViewMove button sends the system request.
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewMove).performClick();
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        // The request names AdminReceiver as the admin component.
        assertEquals(AdminReceiver.class.getName(), admin.getClassName());

        // The user accepts: the system activates the admin and tells its receiver.
        DevicePolicyManager dpm = (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(admin);
        app().sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        idle();
        // Pausing and resuming makes Settings read the state again, so it shows the stored "true"
        // and a checked switch.
        controller.pause().resume();
        assertEquals("true", prefs().getString("device_admin", ""));
        assertTrue(((SwitchCompat) settings.findViewById(R.id.SwitchDeviceAdmin)).isChecked());
    }

    // The chat head shows while its switch is on and opens the app.
    @Test
    public void chatHeadShowsWhileOnAndOpensTheApp() {
        MainActivity main = TestSupport.unlockedMain();
        header(main, R.id.imageViewSettings);
        Activity_Settings settings = follow(main, Activity_Settings.class).get();
        settings.findViewById(R.id.layChatHeadShow).performClick();
        assertEquals("true", prefs().getString("pref_chat_head_show", ""));
        // The start is only recorded, so the service is then created and started by hand from that
        // intent.
        Intent start = shadowOf(application()).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), start.getComponent().getClassName());
        ServiceController<ChatHeadService> service = Robolectric.buildService(ChatHeadService.class, start).create().startCommand(0, 1);
        // The chat head is the window added with the overlay type.
        View head = head();
        head.performClick();
        Intent open = shadowOf(application()).getNextStartedActivity();
        assertEquals(Activity_Navigation.class.getName(), open.getComponent().getClassName());
        // The service has no activity to launch from, so the intent carries NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        settings.findViewById(R.id.layChatHeadShow).performClick();
        assertEquals("false", prefs().getString("pref_chat_head_show", ""));
        // Turning the switch off records a stop for the same service.
        assertEquals(ChatHeadService.class.getName(), shadowOf(application()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Destroying the service removes the overlay window.
        assertNull(head());
    }

    // Feedback mails the feedback address; about opens its dialog.
    @Test
    public void feedbackMailsAndAboutOpensItsDialog() {
        MainActivity main = TestSupport.unlockedMain();
        header(main, R.id.imageViewSettings);
        Activity_Settings settings = follow(main, Activity_Settings.class).get();
        settings.findViewById(R.id.LineareFeedback).performClick();
        // The mail intent comes wrapped in a chooser; its data holds the address as a mailto
        // scheme-specific part.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@todolist.app", mail.getData().getSchemeSpecificPart());
        settings.findViewById(R.id.LineareAbout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // textView2 closes the about dialog.
        about.findViewById(R.id.textView2).performClick();
        assertFalse(about.isShowing());
    }

    // Share, rate, more apps, pro and the websites.
    @Test
    public void shareRateMoreProAndWebsitesSendTheirIntents() {
        MainActivity main = TestSupport.unlockedMain();
        main.findViewById(R.id.layShare).performClick();
        // Share also goes through a chooser, with the app's store link at the end of the text.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.app.todolist"));
        assertEquals("market://details?id=com.app.todolist", viewed(main, R.id.layRate));
        assertEquals("market://search?q=pub:To Do Color Notes Alarm", viewed(main, R.id.layMore));
        assertEquals("market://details?id=com.app.todolist.pro", viewed(main, R.id.layPro));

        String[] sites = {"http://15.link.example/", "http://16.link.example/", "http://fb.link.example/"};
        // Each "Website n" item in the share header menu opens Activity_Website loading its own
        // address.
        for (int i = 0; i < 3; i++) {
            header(main, R.id.imageViewShare);
            pick("Website " + (i + 1));
            Activity_Website site = follow(main, Activity_Website.class).get();
            assertEquals(sites[i], shadowOf((WebView) site.findViewById(R.id.webView1)).getLastLoadedUrl());
        }
    }

    // The website screen's back and next buttons move through its history.
    @Test
    public void websiteButtonsMoveThroughHistory() {
        MainActivity main = TestSupport.unlockedMain();
        header(main, R.id.imageViewShare);
        pick("Website 1");
        Activity_Website site = follow(main, Activity_Website.class).get();
        WebView web = site.findViewById(R.id.webView1);
        // The page loads, then the user follows one of its links.
        shadowOf(web).pushEntryToHistory("http://15.link.example/");
        shadowOf(web).pushEntryToHistory("http://15.link.example/about");
        // fab goes back one entry, from the link back to the first page.
        site.findViewById(R.id.fab).performClick();
        assertEquals("http://15.link.example/", web.getUrl());
        // nab goes forward again, to the link.
        site.findViewById(R.id.nab).performClick();
        assertEquals("http://15.link.example/about", web.getUrl());
        // At the newest entry nab can't go forward, so it reloads the page instead.
        site.findViewById(R.id.nab).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // The first fab goes back to the first page. The second has nowhere to go, so the screen
        // finishes.
        site.findViewById(R.id.fab).performClick();
        site.findViewById(R.id.fab).performClick();
        assertTrue(site.isFinishing());
    }

    // Prompts are spoken through TextToSpeech; the ad stand-in never shows an ad.
    @Test
    public void promptsAreSpokenAndNoAdShows() {
        MainActivity main = TestSupport.unlockedMain();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The welcome prompt is spoken when the main screen starts.
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("Welcome ! Sir!"));
        longPress(main, "Car");
        pick("Delete");
        // The delete question for a folder is spoken as well as shown.
        assertEquals("Are you sure you want to delete this category.", shadowOf(tts).getLastSpokenText());
        main.findViewById(R.id.layAppColor).performClick();
        // Tapping app colour here starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- the host: a phone keeps the app's data under <data directory>/data/<package>.
    @Implements(Environment.class)
    public static class PhoneData extends ShadowEnvironment {
        @Implementation
        protected static File getDataDirectory() {
            // A "phone-data" folder is made beside the app's real data directory, holding
            // data/<package> as a symbolic link to that directory. Paths built as
            // getDataDirectory() + "/data/" + package then reach the app's real files. The link is
            // made on the first call and reused later. Any failure is rethrown unchecked so the
            // test stops at once.
            try {
                File appData = app().getDataDir();
                File root = new File(appData.getParentFile(), "phone-data");
                File link = new File(root, "data/" + app().getPackageName());
                if (!link.exists()) {
                    link.getParentFile().mkdirs();
                    Files.createSymbolicLink(link.toPath(), appData.toPath());
                }
                return root;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    // ---- helpers
    private static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    private static DBHelper db() {
        // A new helper on each call, over the same database.
        return new DBHelper(app());
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    private static void note(String title, String text, String catId, String catName, int trash) {
        // Only the note's text, category id, folder name, trash flag and title vary; the colour is
        // always 8.
        db().insertToDoSimple(text, 0, "ic_top_no_sticker", catId, "", trash, "", catName, 8, title, "", "", "");
    }

    private static List<String> names(Cursor c) {
        List<String> names = new ArrayList<>();
        // Reads every row's Category_Name, then closes the cursor.
        while (c.moveToNext()) {
            names.add(c.getString(c.getColumnIndex("Category_Name")));
        }
        c.close();
        return names;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File backups() {
        // The folder on external storage that backups go to and restore lists from.
        return new File(Environment.getExternalStorageDirectory(), "To Do Color Notes Alarm");
    }

    private static void write(File file, String text) throws Exception {
        // Parent folders are created first, so paths like Download/old.db can be written.
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }

    // The activity `from` started, created and resumed, with its controller.
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when a different activity, or none, was started.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    // The user comes back to a screen.
    private static void back(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing then resuming runs the screen's resume refresh; idle() then runs the work it
        // posts.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        idle();
    }

    private static void header(MainActivity main, int id) {
        main.findViewById(id).performClick();
    }

    private static void save(Activity_Add_Folder add, String name) {
        ((EditText) add.findViewById(R.id.editTextFolderName)).setText(name);
        add.findViewById(R.id.buttonSave).performClick();
    }

    private static void colour(Activity_Add_Folder add, int position) {
        GridView grid = add.findViewById(R.id.gridViewSelectColor);
        // The grid lays out its children on a posted pass, so getChildAt returns nothing before
        // idle().
        idle();
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    // The folder cells shown on the main screen, as "name count".
    private static List<String> folders(MainActivity main) {
        List<String> shown = new ArrayList<>();
        for (View cell : cells(main)) {
            // Each folder is shown as its name and count, e.g. "Work 1".
            shown.add(((TextView) cell.findViewById(R.id.textViewCategoryName)).getText() + " "
                    + ((TextView) cell.findViewById(R.id.textViewCount)).getText());
        }
        return shown;
    }

    private static List<View> cells(MainActivity main) {
        idle();
        GridView grid = main.findViewById(R.id.gridView1);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only children with a category name view count, so other grid children are skipped.
            if (grid.getChildAt(i).findViewById(R.id.textViewCategoryName) != null) {
                cells.add(grid.getChildAt(i));
            }
        }
        return cells;
    }

    private static View cell(MainActivity main, String name) {
        for (View cell : cells(main)) {
            if (((TextView) cell.findViewById(R.id.textViewCategoryName)).getText().toString().equals(name)) {
                return cell;
            }
        }
        // The error lists the folders that are shown.
        throw new AssertionError("no folder " + name + " in " + folders(main));
    }

    private static int icon(MainActivity main, String name) {
        // The resource id the folder's drawable was created from, e.g. R.drawable.ic_folder_03.
        return shadowOf(((ImageView) cell(main, name).findViewById(R.id.imageViewFolder)).getDrawable()).getCreatedFromResId();
    }

    private static void longPress(MainActivity main, String name) {
        GridView grid = main.findViewById(R.id.gridView1);
        View cell = cell(main, name);
        int position = grid.getPositionForView(cell);
        // The grid's own long-click listener is called directly with the cell's position and item
        // id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, position, grid.getItemIdAtPosition(position));
    }

    // Picks an item of the latest list dialog.
    private static void pick(String item) {
        idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their exact text, and the test fails when none matches.
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        fail("no item " + item);
    }

    private static String message() {
        idle();
        // The text of the latest dialog's framework message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static List<String> trashItems(Activity_Trash_Category trash) {
        idle();
        GridView grid = trash.findViewById(R.id.gridView1);
        List<String> items = new ArrayList<>();
        // Folder cells show a name and note cells a text, so whichever view a cell has is read.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.textViewCategoryName);
            TextView text = grid.getChildAt(i).findViewById(R.id.textViewNotes);
            items.add((name != null ? name : text).getText().toString());
        }
        return items;
    }

    private static void select(Activity_Trash_Category trash, int... positions) {
        GridView grid = trash.findViewById(R.id.gridView1);
        for (int p : positions) {
            // Checking items in the grid's choice mode opens its selection bar.
            grid.setItemChecked(p, true);
        }
        idle();
    }

    // Taps an item of the trash's selection bar.
    private static void action(Activity_Trash_Category trash, int id) {
        // The grid keeps its action mode in a private field, read here by reflection.
        ActionMode mode = ReflectionHelpers.getField(trash.findViewById(R.id.gridView1), "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static void assertSwitches(Activity_Settings s, boolean pin, boolean pattern, boolean random, boolean visible) {
        int[] ids = {R.id.SwitchPIN, R.id.SwitchPattern, R.id.SwitchPINRandom, R.id.SwitchPatternVisibility};
        boolean[] expected = {pin, pattern, random, visible};
        for (int i = 0; i < ids.length; i++) {
            // The message gives the switch's index in the PIN, pattern, random, visibility order.
            assertEquals("switch " + i, expected[i], ((SwitchCompat) s.findViewById(ids[i])).isChecked());
        }
    }

    private static View head() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Only the chat head uses the overlay window type, so the first such view is returned,
            // or null when there is none.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        return null;
    }

    private static String viewed(MainActivity main, int row) {
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Each row must send ACTION_VIEW, and its data URI is returned as text.
        return intent.getData().toString();
    }

    private static int primary(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolving through the theme gives the colour actually applied, not the value in a style
        // file.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    private static Bitmap draw(View view) {
        // Measures and lays out the view at exactly 48 by 48 pixels, so pixel positions such as
        // the centre are predictable.
        view.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 48, 48);
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
