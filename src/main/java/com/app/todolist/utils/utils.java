/*
 * Stateless static helpers used by screens: a theme chosen from a preference, drawable ids looked
 * up by name, a recording's length, and 24- to 12-hour time text. The only shared data is the
 * constant theme table.
 */
package com.app.todolist.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.app.todolist.R;

import java.io.IOException;

public class utils {

    /**
     * The index is pref_selected_app_number. The 24 entries make 0..23 the valid range.
     */
    private static final int[] THEMES_FOR_ALL = {R.style.AppThemeForAll, R.style.AppThemeForAll1, R.style.AppThemeForAll2,
            R.style.AppThemeForAll3, R.style.AppThemeForAll4, R.style.AppThemeForAll5, R.style.AppThemeForAll6,
            R.style.AppThemeForAll7, R.style.AppThemeForAll8, R.style.AppThemeForAll9, R.style.AppThemeForAll10,
            R.style.AppThemeForAll11, R.style.AppThemeForAll12, R.style.AppThemeForAll13, R.style.AppThemeForAll14,
            R.style.AppThemeForAll15, R.style.AppThemeForAll16, R.style.AppThemeForAll17, R.style.AppThemeForAll18,
            R.style.AppThemeForAll19, R.style.AppThemeForAll20, R.style.AppThemeForAll21, R.style.AppThemeForAll22,
            R.style.AppThemeForAll23};

    // The AppThemeForAll style that goes with pref_selected_app_number (0..23).
    public static int getThemeForAll(Context context) {
        int number = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("pref_selected_app_number", 0);
        // An out-of-range number such as 30 or -1 falls back to the base AppThemeForAll instead of
        // throwing.
        return number >= 0 && number < THEMES_FOR_ALL.length ? THEMES_FOR_ALL[number] : R.style.AppThemeForAll;
    }

    // A drawable's id by its name, e.g. "notes_background_3"; 0 when there is none.
    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    // A recording's length in whole seconds, as text; "0" when it can't be read.
    public static String getDurationSeconds(Context context, String mediapath) {
        // The value stays null when any step throws, which the last line turns into "0".
        String duration = null;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(context, Uri.parse(mediapath));
            duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.release();
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
        // METADATA_KEY_DURATION is in milliseconds. Integer division truncates, so "61500" gives
        // "61".
        return duration == null ? "0" : String.valueOf(Integer.parseInt(duration) / 1000);
    }

    // "HH:mm" to 12-hour text, e.g. "19:30" to "07:30 PM".
    public static String change24To12Hour2(String time) {
        // The minutes part is copied as it is; only the hour is converted.
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0]);
        String ampm = hour < 12 ? "AM" : "PM";
        // Midnight and noon map to 12: "00:05" gives "12:05 AM" and "12:40" gives "12:40 PM".
        hour = hour % 12;
        if (hour == 0) {
            hour = 12;
        }
        // %02d pads single-digit hours, e.g. 7 becomes "07".
        return String.format("%02d:%s %s", hour, parts[1], ampm);
    }
}
