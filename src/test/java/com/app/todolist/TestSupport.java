package com.app.todolist;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.app.todolist.activities.Activity_Login;
import com.app.todolist.activities.Activity_Navigation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

// Drives the app as a user would on a phone.
public final class TestSupport {

    /**
     * KEYS and KEY_ROWS run in parallel: the digit shown on KEYS[i] is entered by clicking
     * KEY_ROWS[i].
     */
    private static final int[] KEYS = {R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05,
            R.id.Button06, R.id.Button07, R.id.Button08, R.id.Button09, R.id.Button10};
    private static final int[] KEY_ROWS = {R.id.layOne, R.id.layTwo, R.id.layThree, R.id.layFour, R.id.layFive,
            R.id.laySix, R.id.laySeven, R.id.layEight, R.id.layNine, R.id.layZero};

    private TestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    // What every phone has: a default alarm ringtone that it can play.
    public static void phone() {
        Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
        RingtoneManager.setActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_ALARM, ringtone);
        // The default alarm tone lasts 1000 ms, so it can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), ringtone), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    // Songs on the phone's storage, each a name and a path, as its media store lists them.
    public static void songs(final String... namesAndPaths) {
        // Replaces the media provider. Only the external audio URI returns songs; any other query
        // gets an empty cursor.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor songs = new MatrixCursor(columns);
                for (int i = 0; uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) && i < namesAndPaths.length; i += 2) {
                    // Each row holds two values, name then path. A query asking for any other
                    // number of columns makes addRow throw, and an odd count of arguments overruns
                    // the array.
                    songs.addRow(new Object[]{namesAndPaths[i], namesAndPaths[i + 1]});
                }
                return songs;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
    }

    // The activity that `from` started last, checked to be of class cls, created, started and resumed.
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the intent, so a second call finds the activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // The launcher, as a phone starts it.
    public static Activity_Navigation launch() {
        phone();
        return Robolectric.buildActivity(Activity_Navigation.class).setup().get();
    }

    // Types a PIN on the login keypad by the digits the keys show (so a random keypad works too).
    public static void typePin(Activity login, String pin) {
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < KEYS.length; i++) {
                // Matches by the digit shown, not by position. Every key showing the digit is
                // clicked.
                if (((TextView) login.findViewById(KEYS[i])).getText().toString().equals(String.valueOf(digit))) {
                    View row = login.findViewById(KEY_ROWS[i]);
                    row.performClick();
                }
            }
        }
    }

    // A user who set up PIN 1234 and a security question earlier starts the app and unlocks it.
    public static MainActivity unlockedMain() {
        // commit() writes synchronously, so the login screen reads the PIN as it starts.
        app().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putString("password", "1234").putString("question", "Pet?").putString("answer", "rex").commit();
        Activity_Login login = next(launch(), Activity_Login.class);
        typePin(login, "1234");
        return next(login, MainActivity.class);
    }
}
