/*
 * Lets the user pick an alarm tone from three sources: device audio found through MediaStore,
 * system ringtones from RingtoneManager, and tones bundled as raw resources. The current choice is
 * read from the "preferences" shared preferences in onCreate and shown in the label of its source.
 * Tapping a row stores the pending path, name and source code in fields that ImageClick uses to
 * preview and Ok writes back. All previews share one MediaPlayer on the alarm stream at maximum
 * volume, and onDestroy releases it and restores the saved volume. Banner and interstitial ads
 * load when the screen opens.
 */
package com.app.todolist.activities;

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
import com.app.todolist.utils.MusicListAdapterToDo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The click handlers share state through fields: path, song and mStatus hold the pending choice
 * and are saved only by Ok, while oldText and oldImage track the highlighted row across all three
 * lists.
 */
public class ActivitySongSelectionToDo extends AppCompatActivity {
	/**
	 * Index from 0 to 23 that setPageTheme maps to a style; any other value leaves the theme
	 * unchanged.
	 */
	private int selected_app_color_number;
	/**
	 * Color painted on the top bar by changeColorofBar, defaulting to colorPrimary when nothing is
	 * saved.
	 */
	private int selected_app_color;

	ListView mListView;
	EditText edittext;
	TextView SelectedMusic;
	ImageView image_main;
	View Ringtone_view,Alarm_view;
	TextView Ringtones,Curr_Ringtone,Alarm_text;
	ImageView Ringtone_img,Alarm_image;
	ListView DefaultTone,Alarm_list;

	/**
	 * Parallel to mAudioPath: index i gives a display name here and its file path there, both
	 * filled by getAudioList.
	 */
	private List<String> mMusicList = new ArrayList<>();
	private List<String> mAudioPath = new ArrayList<>();

	/**
	 * adapter backs the device music list and is replaced on every search keystroke; adapter1
	 * backs the ringtones and adapter2 the bundled tones.
	 */
	MusicListAdapterToDo adapter, adapter1,adapter2;

	/**
	 * Parallel lists: a ringtone title and its content URI share an index, rebuilt by
	 * listRingtones on each toggle.
	 */
	private List<String> mDefaultToneName = new ArrayList<>();
	private List<String> mDefaultTonePath = new ArrayList<>();

	/**
	 * Parallel lists of bundled tone names and their "R.raw.<name>" paths, rebuilt by
	 * listAlarmTones.
	 */
	private List<String> mDefaultAlarmToneName = new ArrayList<>();
	private List<String> mDefaultAlarmTonePath = new ArrayList<>();

	/**
	 * The one player for every preview, created in onCreate and released in onDestroy.
	 */
	private MediaPlayer mMediaPlayer;
	// The user's alarm volume: a preview plays at the maximum, and it comes back when the screen closes
	private int currVolume;
	/**
	 * Filtered subset of the music list and its paths; when empty, the row tap handler indexes the
	 * full lists instead.
	 */
	private List<String> mMusicListtemp = new ArrayList<>();
	private List<String> mAudioPathtemp = new ArrayList<>();

	/**
	 * True while a preview plays, so the next ImageClick stops it; every row selection resets it
	 * to false.
	 */
	public static boolean PLAY;
	/**
	 * Display name of the pending choice; music names are cut for the label, but the full name is
	 * what Ok saves.
	 */
	public static String song = "";
	/**
	 * A content URI, an "R.raw.<name>" string or a file path, and ImageClick picks how to play it
	 * by prefix.
	 */
	public static String path;
	SharedPreferences preferences;
	/**
	 * Views of the highlighted row, restored to the plain text color with the icon hidden when
	 * another row is picked.
	 */
	TextView oldText,curr_music;
	ImageView oldImage;
	// Source of the selected tone: "1" device music, "2" system ringtone, "3" bundled tone
	String mStatus;
	TextView Curr_alarm;

	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme number is read before setContentView because setTheme only affects views
		// inflated after it.
		SharedPreferences sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
		selected_app_color_number = sharedPreferences.getInt("pref_selected_app_number", 0);
		selected_app_color = sharedPreferences.getInt("pref_selected_app_color", ContextCompat.getColor(this, R.color.colorPrimary));

		setPageTheme();
		setContentView(R.layout.activity_song_selection);

		changeColorofBar();

		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		
		mListView = (ListView) findViewById(R.id.listView1);
		edittext = (EditText) findViewById(R.id.editText1);
		SelectedMusic = (TextView) findViewById(R.id.textView1);
		image_main = (ImageView) findViewById(R.id.imageView1);
		image_main.setImageResource(R.drawable.up_aerrow);
		// The music list and its search field start collapsed, with up arrows on all three section
		// headers.
		mListView.setVisibility(View.GONE);
		edittext.setVisibility(View.GONE);
		curr_music = (TextView) findViewById(R.id.textViewCurrSong);

		DefaultTone = (ListView) findViewById(R.id.listView2);
		Ringtones = (TextView) findViewById(R.id.TextView01);
		Curr_Ringtone = (TextView) findViewById(R.id.TextView02);
		Ringtone_view = findViewById(R.id.View01);
		Ringtone_img = (ImageView) findViewById(R.id.ImageView01);
		Ringtone_img.setImageResource(R.drawable.up_aerrow);

		Alarm_text = (TextView) findViewById(R.id.TextView03);
		// The bundled section is titled with the app name plus " Tones".
		String myString = getString(R.string.app_name);
		myString += " Tones";
		Alarm_text.setText(myString);
		Curr_alarm = (TextView) findViewById(R.id.TextView04);
		Alarm_image = (ImageView) findViewById(R.id.ImageView02);
		Alarm_view = findViewById(R.id.View02);
		Alarm_list = (ListView) findViewById(R.id.listView3);
		Alarm_image.setImageResource(R.drawable.up_aerrow);

		preferences = getSharedPreferences("preferences", MODE_PRIVATE);
		// Missing keys read as empty strings; then no source branch below matches and all three
		// labels keep their layout text.
		path = preferences.getString("pref_todo_alarm_music", "");
		mStatus = preferences.getString("pref_todo_alarm_music_from", "");
		song = preferences.getString("pref_todo_alarm_music_name", "");
		// Only the label of the saved source is filled and the other two are hidden. Music names
		// over 40 characters keep their first 39 plus "...", so a 50-character name shows as 42
		// characters.
		if(mStatus.equals("1")) {
			if(song.length() > 40)
				song = song.substring(0,39) + "...";
			curr_music.setText(song);
			Curr_Ringtone.setVisibility(View.GONE);
			Curr_alarm.setVisibility(View.GONE);
		}
		if(mStatus.equals("2")) {
			Curr_Ringtone.setText(song);
			curr_music.setVisibility(View.GONE);
			Curr_alarm.setVisibility(View.GONE);
		}
		if(mStatus.equals("3")) {
			Curr_alarm.setText(song);
			Curr_Ringtone.setVisibility(View.GONE);
			curr_music.setVisibility(View.GONE);
		}

		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Rebuilds the filter from scratch on each edit with a case-insensitive substring
				// test, so typing "ROCK" keeps "Soft Rock.mp3". Empty text keeps every entry.
				mMusicListtemp = new ArrayList<>();
				mAudioPathtemp = new ArrayList<>();
				String text = edittext.getText().toString();
				for (int i = 0; i < mMusicList.size(); i++) {
					if (mMusicList.get(i).toLowerCase()
							.contains(text.toLowerCase())) {
						mMusicListtemp.add(mMusicList.get(i));
						// The path is added at the same step as its name, so the filtered lists
						// stay aligned by index.
						mAudioPathtemp.add(mAudioPath.get(i));
					}
				}

				// A new adapter is set so the list shows only the filtered names.
				adapter = new MusicListAdapterToDo(
						ActivitySongSelectionToDo.this, mMusicListtemp);
				mListView.setAdapter(adapter);
			}

		});
		mMediaPlayer = new MediaPlayer();
		// Read before any preview raises the alarm volume, so onDestroy can restore it.
		currVolume = ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
									long arg3) {

				// The position counts rows of the list on screen, which is the filtered one
				// whenever the filtered lists hold entries.
				if (mAudioPathtemp.size() == 0) {
					path = mAudioPath.get(position);
					song = mMusicList.get(position);
				} else {
					path = mAudioPathtemp.get(position);
					song = mMusicListtemp.get(position);
				}
				mStatus = "1";

				// Stops any running preview and clears PLAY so the next play click starts the
				// newly chosen path.
				PLAY = false;
				mMediaPlayer.stop();
				String str = song;
				curr_music.setVisibility(View.VISIBLE);
				if(str.length() > 40)
					str = str.substring(0,39) + "...";

				curr_music.setText(str);
				Curr_Ringtone.setVisibility(View.GONE);
				Curr_alarm.setVisibility(View.GONE);
				// oldText is null until the first selection, so there is no earlier highlight to
				// undo.
				if (oldText != null) {
					oldText.setTextColor(Color.parseColor("#A0A0A0"));
					oldImage.setVisibility(View.INVISIBLE);
				}
				// Row children are found by id inside the tapped view, so every list's row layout
				// must have textViewMusic and imageView1.
				oldText = (TextView) view.findViewById(R.id.textViewMusic);
				oldText.setTextColor(Color.parseColor("#454545"));
				oldImage = (ImageView) view.findViewById(R.id.imageView1);
				oldImage.setVisibility(View.VISIBLE);
				oldImage.setImageResource(R.drawable.play_icon);
				adapter.notifyDataSetChanged();

			}
		});

		initAdsAdmob();
		showAdsI();
	}

	private void initAdsAdmob() {
		// Banner ad in the layout, loaded with a default request.
		AdView adview = (AdView) findViewById(R.id.adView_main);

		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adview.loadAd(adRequest);
	}

	private void showAdsI() {
		interstitial = new InterstitialAd(ActivitySongSelectionToDo.this);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		// The interstitial is shown as soon as it finishes loading, without waiting for a user
		// action.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
	}

	private void displayInterstitial() {
		if (interstitial != null)
			if (interstitial.isLoaded())
				interstitial.show();
	}

	/**
	 * Each number from 0 to 23 picks one of 24 styles; out-of-range values keep the theme declared
	 * for the activity.
	 */
	private void setPageTheme(){
		if(selected_app_color_number == 0)setTheme(R.style.AppThemeForAll);
		if(selected_app_color_number == 1)setTheme(R.style.AppThemeForAll1);
		if(selected_app_color_number == 2)setTheme(R.style.AppThemeForAll2);
		if(selected_app_color_number == 3)setTheme(R.style.AppThemeForAll3);
		if(selected_app_color_number == 4)setTheme(R.style.AppThemeForAll4);
		if(selected_app_color_number == 5)setTheme(R.style.AppThemeForAll5);
		if(selected_app_color_number == 6)setTheme(R.style.AppThemeForAll6);
		if(selected_app_color_number == 7)setTheme(R.style.AppThemeForAll7);
		if(selected_app_color_number == 8)setTheme(R.style.AppThemeForAll8);
		if(selected_app_color_number == 9)setTheme(R.style.AppThemeForAll9);
		if(selected_app_color_number == 10)setTheme(R.style.AppThemeForAll10);
		if(selected_app_color_number == 11)setTheme(R.style.AppThemeForAll11);
		if(selected_app_color_number == 12)setTheme(R.style.AppThemeForAll12);
		if(selected_app_color_number == 13)setTheme(R.style.AppThemeForAll13);
		if(selected_app_color_number == 14)setTheme(R.style.AppThemeForAll14);
		if(selected_app_color_number == 15)setTheme(R.style.AppThemeForAll15);
		if(selected_app_color_number == 16)setTheme(R.style.AppThemeForAll16);
		if(selected_app_color_number == 17)setTheme(R.style.AppThemeForAll17);
		if(selected_app_color_number == 18)setTheme(R.style.AppThemeForAll18);
		if(selected_app_color_number == 19)setTheme(R.style.AppThemeForAll19);
		if(selected_app_color_number == 20)setTheme(R.style.AppThemeForAll20);
		if(selected_app_color_number == 21)setTheme(R.style.AppThemeForAll21);
		if(selected_app_color_number == 22)setTheme(R.style.AppThemeForAll22);
		if(selected_app_color_number == 23)setTheme(R.style.AppThemeForAll23);
	}

	private void changeColorofBar(){
		LinearLayout indicator = (LinearLayout) findViewById(R.id.linearLayout1);
		indicator.setBackgroundColor(selected_app_color);
	}

	private List<String> getAudioList() {

		// Queries external audio for display name and file path, sorted by lowercased title, so
		// the order follows titles rather than the shown file names.
		Uri MEDIA_PATH =  MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.DATA};
		String sortOrder = "LOWER("+ MediaStore.Audio.Media.TITLE + ") ASC";

		Cursor cursor = getContentResolver().query(MEDIA_PATH, projection, null, null, sortOrder);

		List<String> tempAudioList = new ArrayList<>();
		// mAudioPath is replaced as a side effect while names are returned, so callers must store
		// the result in mMusicList to keep both lists aligned.
		mAudioPath = new ArrayList<>();
		// A null cursor leaves both lists empty and the section shows no rows.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String audioName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
					tempAudioList.add(audioName);
					String audioPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
					mAudioPath.add(audioPath);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return tempAudioList;
	}

	/**
	 * Leaves without saving; the stored preferences keep their earlier choice.
	 */
	public void Cancel(View v) {
		mMediaPlayer.stop();
		finish();
	}

	/**
	 * Saves the source path, source code and name, then returns RESULT_OK. With no new row tapped,
	 * the values read in onCreate are written back as they were.
	 */
	public void Ok(View v) {
		mMediaPlayer.stop();
		preferences = getSharedPreferences("preferences", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("pref_todo_alarm_music", path);
		editor.putString("pref_todo_alarm_music_from", mStatus);
		editor.putString("pref_todo_alarm_music_name", song);
		editor.apply();
		setResult(RESULT_OK);
		finish();
	}

	public void ImageClick(View view) {

		// The icon to toggle is child 1 of the clicked view's RelativeLayout parent, so this
		// depends on the row layout's child order.
		ImageView album_image = (ImageView) ((RelativeLayout) view.getParent())
				.getChildAt(1);

		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Sets the alarm stream to its maximum on every click, play or stop, without sound or
		// vibration feedback.
		am.setStreamVolume(AudioManager.STREAM_ALARM, am.getStreamMaxVolume(AudioManager.STREAM_ALARM), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

		if (!PLAY) {
			// reset returns the player to the idle state, which setDataSource needs after an
			// earlier stop or source.
			mMediaPlayer.reset();
			mMediaPlayer.setVolume(1, 1);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			try {
				// "content" paths come from RingtoneManager, "R.raw." paths from listAlarmTones,
				// and any other path is a file path from MediaStore.
				if (path.startsWith("content")) {
					mMediaPlayer.setDataSource(this, Uri.parse(path));
				} else if (path.startsWith("R.raw")) {
					// Bundled tones are stored as "R.raw.<name>" and resolved by resource name
					String rawName = path.replace("R.raw.", "");
					// getIdentifier looks up the raw resource by the name after "R.raw.", so
					// "R.raw.techno1" plays the raw resource named techno1.
					int resID = getResources().getIdentifier(rawName, "raw", getPackageName());
					AssetFileDescriptor afd = getResources().openRawResourceFd(resID);
					mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
				} else {
					mMediaPlayer.setDataSource(path);
				}
				// The preview loops until the user stops it, picks another row or leaves.
				mMediaPlayer.setLooping(true);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
				// Failures are only printed; the icon and PLAY still switch below, so the next
				// click takes the stop branch.
				e.printStackTrace();
			}

			album_image.setImageResource(R.drawable.stop_icon);

			PLAY = true;

		} else {

			mMediaPlayer.stop();
			album_image.setImageResource(R.drawable.play_icon);
			PLAY = false;
		}
	}

	@Override
	public void onBackPressed() {
		// Back behaves like Cancel: the preview stops and nothing is saved.
		mMediaPlayer.stop();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After release the player cannot be used; the alarm volume goes back to the level
		// captured in onCreate, with no feedback flags.
		mMediaPlayer.release();
		((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, currVolume, 0);
	}

	public void Expand_Music(View v) {

		// Re-queries MediaStore and rebuilds the adapter on every click, including the click that
		// collapses the section.
		mMusicList = getAudioList();
		adapter = new MusicListAdapterToDo(ActivitySongSelectionToDo.this,
				mMusicList);
		mListView.setAdapter(adapter);
		mMusicListtemp = new ArrayList<>(); // the full list shows again: a tap picks from it, not from the last filter
		mAudioPathtemp = new ArrayList<>();

		final View line = findViewById(R.id.view1);
		// The search field's visibility serves as the expanded flag. Expanding hides both other
		// sections, and collapsing shows their headers again but leaves the current ringtone and
		// bundled labels hidden.
		if (edittext.getVisibility() == View.GONE) {
			DefaultTone.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			edittext.setVisibility(View.VISIBLE);
			image_main.setImageResource(R.drawable.down_arrow);
			line.setVisibility(View.GONE);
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

		} else {
			mListView.setVisibility(View.GONE);
			edittext.setVisibility(View.GONE);
			image_main.setImageResource(R.drawable.up_aerrow);
			Ringtone_img.setImageResource(R.drawable.up_aerrow);
			Alarm_image.setImageResource(R.drawable.up_aerrow);
			line.setVisibility(View.VISIBLE);
			Ringtones.setVisibility(View.VISIBLE);
			Ringtone_view.setVisibility(View.VISIBLE);
			Ringtone_img.setVisibility(View.VISIBLE);
			Alarm_text.setVisibility(View.VISIBLE);
			Alarm_image.setVisibility(View.VISIBLE);
			Alarm_view.setVisibility(View.VISIBLE);
		}

	}

	public void DefaultRingtones(View v){

		// The ringtone lists are rebuilt before toggling, so their indexes match the adapter
		// created on expand.
		listRingtones();
		// The list's own visibility is the expanded flag; expanding hides the music list and the
		// whole bundled section.
		if (DefaultTone.getVisibility() == View.GONE) {
			DefaultTone.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			Ringtone_img.setImageResource(R.drawable.down_arrow);
			Alarm_text.setVisibility(View.GONE);
			Curr_alarm.setVisibility(View.GONE);
			Alarm_image.setVisibility(View.GONE);
			Alarm_view.setVisibility(View.GONE);
			Alarm_list.setVisibility(View.GONE);

			adapter1 = new MusicListAdapterToDo(ActivitySongSelectionToDo.this,mDefaultToneName);
			DefaultTone.setAdapter(adapter1);
		}
		else {
			Ringtone_img.setImageResource(R.drawable.up_aerrow);
			image_main.setImageResource(R.drawable.up_aerrow);
			Alarm_image.setImageResource(R.drawable.up_aerrow);
			DefaultTone.setVisibility(View.GONE);
			Ringtone_view.setVisibility(View.VISIBLE);
			Alarm_text.setVisibility(View.VISIBLE);
			Alarm_image.setVisibility(View.VISIBLE);
			Alarm_view.setVisibility(View.VISIBLE);
		}

		// Registered on each toggle, replacing the previous listener on the same list.
		DefaultTone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

				// The position indexes the lists built by listRingtones, whose order matches
				// adapter1.
				path = mDefaultTonePath.get(position);
				song = mDefaultToneName.get(position);

				Curr_Ringtone.setVisibility(View.VISIBLE);
				Curr_Ringtone.setText(song);
				curr_music.setVisibility(View.GONE);
				Curr_alarm.setVisibility(View.GONE);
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

			}});
	}

	public void listRingtones() {

		mDefaultToneName = new ArrayList<>();
		mDefaultTonePath = new ArrayList<>();
		// Walks the ringtone cursor and takes each title with the URI at the same cursor position,
		// so the two lists stay aligned.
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

	public void DefaultAlarmTone(View v){

		// The bundled lists are rebuilt on each toggle; this section does not hide the others when
		// it expands.
		listAlarmTones();
		if (Alarm_list.getVisibility() == View.GONE) {
			Alarm_list.setVisibility(View.VISIBLE);
			Alarm_image.setImageResource(R.drawable.down_arrow);

			adapter2 = new MusicListAdapterToDo(ActivitySongSelectionToDo.this,mDefaultAlarmToneName);
			Alarm_list.setAdapter(adapter2);
		}
		else {
			Alarm_image.setImageResource(R.drawable.up_aerrow);
			image_main.setImageResource(R.drawable.up_aerrow);
			Ringtone_img.setImageResource(R.drawable.up_aerrow);
			Alarm_view.setVisibility(View.VISIBLE);
			Alarm_list.setVisibility(View.GONE);
		}

		Alarm_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

				// The position indexes the fixed lists from listAlarmTones, whose order matches
				// adapter2.
				path = mDefaultAlarmTonePath.get(position);
				song = mDefaultAlarmToneName.get(position);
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

			}});
	}

	/**
	 * The two lists hold 17 entries each and pair by index, so adding a tone means adding its name
	 * and its "R.raw." path at the same position and a raw resource with that name.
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
