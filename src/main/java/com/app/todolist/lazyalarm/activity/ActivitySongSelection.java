/*
 * Lets the user pick an alarm sound from three sources: audio files found through MediaStore,
 * system ringtones from RingtoneManager, and a fixed set of tones bundled as raw resources. The
 * choice lives in three values: the static `path`, the static `song` and `mStatus`, where "1"
 * means music, "2" a ringtone and "3" a bundled tone. onCreate loads them from the "musicfile"
 * preferences, list clicks replace them, and only Ok writes them back. ImageClick previews the
 * current `path` on the alarm stream at full volume, and onDestroy puts the saved volume back. The
 * screen also applies a stored theme and colour and loads a banner and an interstitial ad.
 */
package com.app.todolist.lazyalarm.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.todolist.R;
import com.app.todolist.lazyalarm.adapters.MusicListAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each of the three sections toggles open and closed from its own header handler. Each section
 * fills a pair of parallel name/path lists, and its click listener copies one pair entry into
 * `path` and `song`.
 */
public class ActivitySongSelection extends AppCompatActivity {

    /**
     * Serves as both the preferences file name and the key that stores the chosen path.
     */
    public static String musicfile = "musicfile";
    /**
     * Holds one of three forms, which ImageClick tells apart: a "content" URI for a ringtone,
     * "R.raw.<name>" for a bundled tone, or a plain file path from MediaStore. It is static, so
     * the value outlives a single instance of the screen.
     */
    public static String path;
    public static String song = "";
    private SharedPreferences pref;
    /**
     * Values 0 to 23 select one of the AppThemeForAll styles in setPageTheme; any other value
     * leaves the theme unchanged.
     */
    private int selected_app_color_number = 0;
    private int selected_app_color;
    private MediaPlayer mMediaPlayer;
    // The user's alarm volume: a preview plays at the maximum, and it comes back when the screen closes
    private int original;
    ListView mListView;
    ListView DefaultTone;
    EditText edittext;
    /**
     * oldText and oldImage refer to the row that was highlighted last, so the next click in any
     * list can dim it first.
     */
    TextView SelectedMusic, curr_music, oldText, Ringtones, Curr_Ringtone, Alarm_text, Curr_alarm;
    ImageView image_main, Ringtone_img, Alarm_image, oldImage;
    /**
     * True while a preview plays. ImageClick toggles it, and every list click resets it to false
     * so the next tap on the icon starts a fresh preview.
     */
    public static boolean PLAY;
    /**
     * mMusicList and mAudioPath are parallel: the same index gives a track's display name and its
     * file path.
     */
    private List<String> mMusicList = new ArrayList<>();
    private List<String> mAudioPath = new ArrayList<>();
    private List<String> mDefaultToneName = new ArrayList<>();
    private List<String> mDefaultTonePath = new ArrayList<>();
    private List<String> mDefaultAlarmToneName = new ArrayList<>();
    private List<String> mDefaultAlarmTonePath = new ArrayList<>();

    /**
     * Filtered copies of the two music lists, kept parallel. When they are empty, the click
     * handler reads the full lists instead.
     */
    private List<String> mMusicListtemp = new ArrayList<>();
    private List<String> mAudioPathtemp = new ArrayList<>();
    SharedPreferences preferences;
    /**
     * Empty when nothing has been saved yet, and then none of the three label branches in onCreate
     * runs.
     */
    String mStatus;
    MusicListAdapter adapter,adapter1,adapter2;
    InterstitialAd interstitial;
    View Ringtone_view,Alarm_view;
    ListView Alarm_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getSharedPreferences("preferences", MODE_PRIVATE);
        selected_app_color_number = pref.getInt("pref_selected_app_number", 0);
        selected_app_color = pref.getInt("pref_selected_app_color", ContextCompat.getColor(this, R.color.colorPrimary));
        // The theme has to be set before setContentView, or the inflated views would not pick it
        // up.
        setPageTheme();
        setContentView(R.layout.activity_song_selection);
        // This call needs the inflated layout, so it has to come after setContentView.
        changeColorofBar();
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        mListView = (ListView) findViewById(R.id.listView1);
        edittext = (EditText) findViewById(R.id.editText1);
        SelectedMusic = (TextView) findViewById(R.id.textView1);
        image_main = (ImageView) findViewById(R.id.imageView1);
        image_main.setImageResource(R.drawable.up_aerrow);
        // The music section starts collapsed; Expand_Music decides between opening and closing by
        // whether the search box is visible.
        mListView.setVisibility(View.GONE);
        edittext.setVisibility(View.GONE);
        curr_music = (TextView) findViewById(R.id.textViewCurrSong);
        DefaultTone = (ListView) findViewById(R.id.listView2);
        Ringtones = (TextView)findViewById(R.id.TextView01);
        Curr_Ringtone = (TextView)findViewById(R.id.TextView02);
        Ringtone_view = findViewById(R.id.View01);
        Ringtone_img = (ImageView)findViewById(R.id.ImageView01);
        Ringtone_img.setImageResource(R.drawable.up_aerrow);

        Alarm_text = (TextView)findViewById(R.id.TextView03);
        String txt = getString(R.string.app_name);
        // The header of the bundled-tone section is the app name followed by " Tones".
        txt = txt+" Tones";
        Alarm_text.setText(txt);
        Curr_alarm = (TextView)findViewById(R.id.TextView04);
        Alarm_image = (ImageView)findViewById(R.id.ImageView02);
        Alarm_view = findViewById(R.id.View02);
        Alarm_list = (ListView) findViewById(R.id.listView3);
        Alarm_image.setImageResource(R.drawable.up_aerrow);



        preferences = getSharedPreferences(musicfile, Context.MODE_PRIVATE);
        path = preferences.getString("musicfile", "");
        mStatus = preferences.getString("musicfilefrom", "");
        song = preferences.getString("musicfilename", "");
        if (mStatus.equals("1")) {
            // Long music names are shortened for the label. For example, a 45-character name
            // becomes its first 39 characters plus "...", 42 characters in total, while a name of
            // exactly 40 characters stays whole. Ringtone and tone names are never shortened.
            if (song.length() > 40) {
                song = song.substring(0, 39) + "...";
            }
            // For each saved source, that source's label shows the name and the other two labels
            // are hidden.
            curr_music.setText(song);
            Curr_Ringtone.setVisibility(View.GONE);
            Curr_alarm.setVisibility(View.GONE);
        }
        if (mStatus.equals("2")) {
            Curr_Ringtone.setText(song);
            curr_music.setVisibility(View.GONE);
            Curr_alarm.setVisibility(View.GONE);
        }

        if (mStatus.equals("3")) {
            Curr_alarm.setText(song);
            Curr_Ringtone.setVisibility(View.GONE);
            curr_music.setVisibility(View.GONE);
        }
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                mMusicListtemp = new ArrayList<String>();
                mAudioPathtemp = new ArrayList<String>();
                String text = edittext.getText().toString();
                for (int i = 0; i < mMusicList.size(); i++) {
                    if (mMusicList.get(i).toLowerCase().contains(text.toLowerCase())) {
                        mMusicListtemp.add(mMusicList.get(i));
                        // The path is taken at the same index as the matched name, so the filtered
                        // pair stays parallel.
                        mAudioPathtemp.add(mAudioPath.get(i));
                    }
                }

                // The list then shows the filtered names, which is why the click handler reads the
                // filtered lists whenever they hold entries.
                adapter = new MusicListAdapter(ActivitySongSelection.this, mMusicListtemp);
                mListView.setAdapter(adapter);
            }
        });
        // A single player serves every preview; ImageClick resets it before each start and
        // onDestroy releases it.
        mMediaPlayer = new MediaPlayer();
        // Read before any preview can raise the alarm volume.
        original = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // `position` refers to whatever list the adapter currently shows: the full list
                // when no filter has produced entries, otherwise the filtered one.
                if (mAudioPathtemp.size() == 0) {
                    path = mAudioPath.get(position);
                    song = mMusicList.get(position);
                } else {
                    path = mAudioPathtemp.get(position);
                    song = mMusicListtemp.get(position);
                }
                mStatus = "1";
                // A new selection stops any preview, and the next icon tap starts from the new
                // path.
                PLAY = false;
                mMediaPlayer.stop();
                curr_music.setVisibility(View.VISIBLE);
                String Str = song;
                if (Str.length() > 40) {
                    Str = Str.substring(0, 39) + "...";
                }
                curr_music.setText(Str);
                Curr_Ringtone.setVisibility(View.GONE);
                Curr_alarm.setVisibility(View.GONE);
                // Null on the first click, so there is nothing to dim yet.
                if (oldText != null) {

                    oldText.setTextColor(Color.parseColor("#A0A0A0"));
                    oldImage.setVisibility(View.INVISIBLE);
                }
                // Highlights the clicked row and shows its play icon; ImageClick later swaps that
                // icon between play and stop.
                oldText = (TextView) view.findViewById(R.id.textViewMusic);
                oldText.setTextColor(Color.parseColor("#454545"));
                oldImage = (ImageView) view.findViewById(R.id.imageView1);
                oldImage.setVisibility(View.VISIBLE);
                oldImage.setImageResource(R.drawable.play_icon);
                adapter.notifyDataSetChanged();
            }
        });
        initAdsAdmob();
        // The interstitial is requested as soon as the screen is created.
        showAdsI();
    }

    private void initAdsAdmob() {
        AdView adView = (AdView) findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    private void showAdsI() {
        interstitial = new InterstitialAd(ActivitySongSelection.this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // The ad is shown the moment it finishes loading, with no user action in between.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }

        });
    }
    private void displayInterstitial() {
        // Guards against showing an ad that is missing or not loaded yet.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    /**
     * Each colour number maps to one style, so that number k selects AppThemeForAllk, and 0
     * selects the style with no suffix.
     */
    private void setPageTheme() {
        if (selected_app_color_number == 0)
            setTheme(R.style.AppThemeForAll);
        if (selected_app_color_number == 1)
            setTheme(R.style.AppThemeForAll1);
        if (selected_app_color_number == 2)
            setTheme(R.style.AppThemeForAll2);
        if (selected_app_color_number == 3)
            setTheme(R.style.AppThemeForAll3);
        if (selected_app_color_number == 4)
            setTheme(R.style.AppThemeForAll4);
        if (selected_app_color_number == 5)
            setTheme(R.style.AppThemeForAll5);
        if (selected_app_color_number == 6)
            setTheme(R.style.AppThemeForAll6);
        if (selected_app_color_number == 7)
            setTheme(R.style.AppThemeForAll7);
        if (selected_app_color_number == 8)
            setTheme(R.style.AppThemeForAll8);
        if (selected_app_color_number == 9)
            setTheme(R.style.AppThemeForAll9);
        if (selected_app_color_number == 10)
            setTheme(R.style.AppThemeForAll10);
        if (selected_app_color_number == 11)
            setTheme(R.style.AppThemeForAll11);
        if (selected_app_color_number == 12)
            setTheme(R.style.AppThemeForAll12);
        if (selected_app_color_number == 13)
            setTheme(R.style.AppThemeForAll13);
        if (selected_app_color_number == 14)
            setTheme(R.style.AppThemeForAll14);
        if (selected_app_color_number == 15)
            setTheme(R.style.AppThemeForAll15);
        if (selected_app_color_number == 16)
            setTheme(R.style.AppThemeForAll16);
        if (selected_app_color_number == 17)
            setTheme(R.style.AppThemeForAll17);
        if (selected_app_color_number == 18)
            setTheme(R.style.AppThemeForAll18);
        if (selected_app_color_number == 19)
            setTheme(R.style.AppThemeForAll19);
        if (selected_app_color_number == 20)
            setTheme(R.style.AppThemeForAll20);
        if (selected_app_color_number == 21)
            setTheme(R.style.AppThemeForAll21);
        if (selected_app_color_number == 22)
            setTheme(R.style.AppThemeForAll22);
        if (selected_app_color_number == 23)
            setTheme(R.style.AppThemeForAll23);
    }
    private void changeColorofBar() {
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearLayout1);
        linearlayout.setBackgroundColor(selected_app_color);
    }
    /**
     * Queries external audio sorted by lower-cased title and returns the display names. As a side
     * effect it replaces mAudioPath with the matching file paths in the same order, so both lists
     * share their indexes. The sort is by title while the names shown are display names. A null
     * cursor gives two empty lists.
     */
    private List<String> getAudioList() {
        Cursor mCursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DATA}, null, null,
                "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");
        List<String> tempAudioList = new ArrayList<>();
        // Reset here so that stale paths from an earlier call cannot get out of step with the new
        // names.
        mAudioPath = new ArrayList<>();
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                do {
                    tempAudioList.add(mCursor.getString(mCursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                    mAudioPath
                            .add(mCursor.getString(mCursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                } while (mCursor.moveToNext());
            }
            // The cursor is closed once both lists are filled.
            mCursor.close();
        }
        return tempAudioList;
    }
    /**
     * Stops the preview and leaves the saved choice untouched; only Ok saves.
     */
    public void Cancel(View v) {
        mMediaPlayer.stop();
        finish();
    }
    /**
     * Writes the current path, source and name together, so the next onCreate restores a
     * consistent choice, then closes the screen.
     */
    public void Ok(View v) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        preferences = getSharedPreferences(musicfile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("musicfile", path);
        editor.putString("musicfilefrom", mStatus);
        editor.putString("musicfilename", song);
        editor.apply();
        finish();
    }
    /**
     * Called from a row's play icon. It expects the view's parent to be a RelativeLayout whose
     * child at index 1 is the status icon. It plays the current `path`, which is the row clicked
     * last, rather than anything read from the tapped row.
     */
    public void ImageClick(View v) {

        RelativeLayout layout = (RelativeLayout) v.getParent();
        ImageView statusPlay = (ImageView) layout.getChildAt(1);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The alarm stream goes to its maximum before every toggle. The flag suppresses the
        // feedback sound and vibration, and onDestroy restores the volume.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager
                .getStreamMaxVolume(AudioManager.STREAM_ALARM), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        if (!PLAY) {
            // reset returns the player to its idle state, so setDataSource works after an earlier
            // stop or preview.
            mMediaPlayer.reset();
            mMediaPlayer.setVolume(1.0f, 1.0f);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            try {
                // A "content" URI is a system ringtone and goes through setDataSource with a Uri.
                if (path.startsWith("content") == true) {
                    Uri myUri1 = Uri.parse(path);
                    mMediaPlayer.setDataSource(this, myUri1);
                } else if (path.startsWith("R.raw") == true)
                {
                    // For example, "R.raw.alarmbeep" becomes "alarmbeep" and is looked up as a raw
                    // resource of this package, then played from its offset and length inside the
                    // package file.
                    String resource1 = path.replace("R.raw.", "");
                    int resourceId = getResources().getIdentifier(resource1 , "raw", getPackageName());
                    AssetFileDescriptor afd = getResources().openRawResourceFd(resourceId);
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                } else {
                    // Anything else is treated as a file path taken from the MediaStore DATA
                    // column.
                    mMediaPlayer.setDataSource(path);
                }
                // Looping keeps the preview playing until the icon is tapped again.
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
            } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
                e.printStackTrace();
                // On failure PLAY stays false and the icon is unchanged, but the alarm volume has
                // already been raised.
                return;
            }
            mMediaPlayer.start();
            statusPlay.setImageResource(R.drawable.stop_icon);
            PLAY = true;
        } else {
            // Only stops the player; the next start goes through reset again.
            mMediaPlayer.stop();
            statusPlay.setImageResource(R.drawable.play_icon);
            PLAY = false;
        }
    }
    @Override
    public void onBackPressed() {
        // Behaves like Cancel: the preview stops and nothing is saved.
        mMediaPlayer.stop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, then puts the alarm volume back to the value read in onCreate.
        mMediaPlayer.release();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, original, 0);
    }
    /**
     * Reloads the MediaStore list and resets the adapter to the full, unfiltered list on every
     * call, both when opening and when closing. Opening hides the ringtone and bundled-tone
     * sections entirely. Closing shows their headers again but leaves their lists and
     * current-choice labels as they are.
     */
    public void Expand_Music(View v)
    {
        mMusicList = getAudioList();
        mMusicListtemp = new ArrayList<>(); // the full list is shown, not a filtered one
        mAudioPathtemp = new ArrayList<>();
        adapter = new MusicListAdapter(
                ActivitySongSelection.this, mMusicList);
        mListView.setAdapter(adapter);
        View view1 = findViewById(R.id.view1);
        if(edittext.getVisibility() == View.GONE) {

            DefaultTone.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            edittext.setVisibility(View.VISIBLE);
            image_main.setImageResource(R.drawable.down_arrow);
            view1.setVisibility(View.GONE);
            Ringtones.setVisibility(View.GONE);
            Curr_Ringtone.setVisibility(View.GONE);
            Ringtone_view.setVisibility(View.GONE);
            DefaultTone.setVisibility(View.GONE);
            Ringtone_img.setVisibility(View.GONE);
            Alarm_text.setVisibility(View.GONE);
            Curr_alarm.setVisibility(View.GONE);
            Alarm_image.setVisibility(View.GONE);
            Alarm_view.setVisibility(View.GONE);
            Alarm_list.setVisibility(View.GONE);

        }
        else{
            mListView.setVisibility(View.GONE);
            edittext.setVisibility(View.GONE);
            image_main.setImageResource(R.drawable.up_aerrow);
            Ringtone_img.setImageResource(R.drawable.up_aerrow);
            Alarm_image.setImageResource(R.drawable.up_aerrow);
            view1.setVisibility(View.VISIBLE);
            Ringtones.setVisibility(View.VISIBLE);
            Ringtone_view.setVisibility(View.VISIBLE);
            Ringtone_img.setVisibility(View.VISIBLE);
            Alarm_text.setVisibility(View.VISIBLE);
            Alarm_image.setVisibility(View.VISIBLE);
            Alarm_view.setVisibility(View.VISIBLE);


        }
    }
    /**
     * Rebuilds the ringtone lists on every call and then toggles on the list's visibility. Opening
     * hides the bundled-tone section; closing shows its header again. The adapter is created only
     * when opening, and the click listener is set anew on each call.
     */
    public void DefaultRingtones(View v)
    {
        listRingtones();
        if(DefaultTone.getVisibility() == View.GONE) {
            DefaultTone.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            Ringtone_img.setImageResource(R.drawable.down_arrow);
            Alarm_text.setVisibility(View.GONE);
            Curr_alarm.setVisibility(View.GONE);
            Alarm_image.setVisibility(View.GONE);
            Alarm_view.setVisibility(View.GONE);
            Alarm_list.setVisibility(View.GONE);

            adapter1 = new MusicListAdapter(
                    ActivitySongSelection.this, mDefaultToneName);
            DefaultTone.setAdapter(adapter1);
        }else
        {
            Ringtone_img.setImageResource(R.drawable.up_aerrow);
            image_main.setImageResource(R.drawable.up_aerrow);
            Alarm_image.setImageResource(R.drawable.up_aerrow);
            DefaultTone.setVisibility(View.GONE);
            Ringtone_view.setVisibility(View.VISIBLE);
            Alarm_text.setVisibility(View.VISIBLE);
            Alarm_image.setVisibility(View.VISIBLE);
            Alarm_view.setVisibility(View.VISIBLE);
        }
        DefaultTone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // `position` indexes the path list that runs parallel to the names given to
                // adapter1.
                path = mDefaultTonePath.get(position);
                song = mDefaultToneName.get(position);
                Curr_Ringtone.setVisibility(View.VISIBLE);
                Curr_Ringtone.setText(song);
                curr_music.setVisibility(View.GONE);
                Curr_alarm.setVisibility(View.GONE);
                // "2" marks a system ringtone, so the saved path is a content URI.
                mStatus = "2";
                if (oldText != null) {
                    oldText.setTextColor(Color.parseColor("#A0A0A0"));
                    oldImage.setVisibility(View.INVISIBLE);
                }
                oldText = (TextView) view.findViewById(R.id.textViewMusic);
                oldText.setTextColor(Color.parseColor("#454545"));
                oldImage = (ImageView) view.findViewById(R.id.imageView1);
                oldImage.setVisibility(View.VISIBLE);
                oldImage.setImageResource(R.drawable.play_icon);
                PLAY = false;
                mMediaPlayer.stop();
                adapter1.notifyDataSetChanged();
            }
        });
    }
    /**
     * Walks the RingtoneManager cursor for ringtones from its start to its end and records each
     * title together with the URI built from the cursor's current position, so names and URIs
     * share indexes. Both lists are replaced, not appended to.
     */
    public void listRingtones() {

        mDefaultToneName = new ArrayList<>();
        mDefaultTonePath = new ArrayList<>();

        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_RINGTONE);

        Cursor cursor = manager.getCursor();
        while (cursor.moveToNext()) {
            String ringtoneTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            String ringtoneUri = manager.getRingtoneUri(cursor.getPosition()).toString();
            mDefaultToneName.add(ringtoneTitle);
            mDefaultTonePath.add(ringtoneUri);
        }

    }
    /**
     * Rebuilds the bundled-tone lists on every call and toggles on the list's visibility. The
     * adapter is created only when opening, and the click listener is set anew on each call.
     */
    public void DefaultAlarmTone(View v)
    {
        listAlarmTones();
        if(Alarm_list.getVisibility() == View.GONE)
        {
            Alarm_list.setVisibility(View.VISIBLE);
            Alarm_image.setImageResource(R.drawable.down_arrow);
            adapter2 = new MusicListAdapter(
                    ActivitySongSelection.this, mDefaultAlarmToneName);
            Alarm_list.setAdapter(adapter2);
        }
        else
        {
            Alarm_image.setImageResource(R.drawable.up_aerrow);
            image_main.setImageResource(R.drawable.up_aerrow);
            Ringtone_img.setImageResource(R.drawable.up_aerrow);
            Alarm_view.setVisibility(View.VISIBLE);
            Alarm_list.setVisibility(View.GONE);
        }
        Alarm_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The path is an "R.raw." string, which ImageClick resolves to a raw resource.
                path = mDefaultAlarmTonePath.get(position);
                song = mDefaultAlarmToneName.get(position);
                // "3" marks a bundled tone.
                mStatus = "3";
                Curr_alarm.setVisibility(View.VISIBLE);
                Curr_alarm.setText(song);
                curr_music.setVisibility(View.GONE);
                Curr_Ringtone.setVisibility(View.GONE);
                if (oldText != null) {
                    oldText.setTextColor(Color.parseColor("#A0A0A0"));
                    oldImage.setVisibility(View.INVISIBLE);
                }
                oldText = (TextView) view.findViewById(R.id.textViewMusic);
                oldText.setTextColor(Color.parseColor("#454545"));
                oldImage = (ImageView) view.findViewById(R.id.imageView1);
                oldImage.setVisibility(View.VISIBLE);
                oldImage.setImageResource(R.drawable.play_icon);
                PLAY = false;
                mMediaPlayer.stop();
                adapter2.notifyDataSetChanged();
            }
        });
    }
    /**
     * Fills 17 names and 17 paths, paired by index. A tone added to or removed from one list has
     * to change the other at the same position. Each path must keep the "R.raw." prefix followed
     * by the raw resource name, or ImageClick will not recognise it.
     */
    public void listAlarmTones() {

        mDefaultAlarmToneName = new ArrayList<>();
        mDefaultAlarmTonePath = new ArrayList<>();
        mDefaultAlarmToneName.add("Alarm Beep");
        mDefaultAlarmToneName.add("Alarm Car");
        mDefaultAlarmToneName.add("Alarm Digital");
        mDefaultAlarmToneName.add("Alarm Fir");
        mDefaultAlarmToneName.add("Alarm German");
        mDefaultAlarmToneName.add("Alarm Old");
        mDefaultAlarmToneName.add("Alarm WakeUp");
        mDefaultAlarmToneName.add("Classical 1");
        mDefaultAlarmToneName.add("Classical 2");
        mDefaultAlarmToneName.add("Classical 3");
        mDefaultAlarmToneName.add("Classical 4");
        mDefaultAlarmToneName.add("iPhone");
        mDefaultAlarmToneName.add("Tantan tana");
        mDefaultAlarmToneName.add("Techno 1");
        mDefaultAlarmToneName.add("Techno 2");
        mDefaultAlarmToneName.add("Techno 3");
        mDefaultAlarmToneName.add("Tun tini");

        mDefaultAlarmTonePath.add("R.raw.alarmbeep");
        mDefaultAlarmTonePath.add("R.raw.alarmcar");
        mDefaultAlarmTonePath.add("R.raw.alarmdigital");
        mDefaultAlarmTonePath.add("R.raw.alarmfir");
        mDefaultAlarmTonePath.add("R.raw.alarmgerman");
        mDefaultAlarmTonePath.add("R.raw.alarmold");
        mDefaultAlarmTonePath.add("R.raw.alarmwakeup");
        mDefaultAlarmTonePath.add("R.raw.classical1");
        mDefaultAlarmTonePath.add("R.raw.classical2");
        mDefaultAlarmTonePath.add("R.raw.classical3");
        mDefaultAlarmTonePath.add("R.raw.classical4");
        mDefaultAlarmTonePath.add("R.raw.iphone");
        mDefaultAlarmTonePath.add("R.raw.tantantana");
        mDefaultAlarmTonePath.add("R.raw.techno1");
        mDefaultAlarmTonePath.add("R.raw.techno2");
        mDefaultAlarmTonePath.add("R.raw.techno3");
        mDefaultAlarmTonePath.add("R.raw.tuntini");
    }
}
