/*
 * Edits one alarm and schedules it with the system alarm service. onCreate applies the saved theme
 * colour and builds the views, then loads the alarm's fields from the launching intent's extras
 * into the switches, picker, volume bar and dialog-backed fields. The user changes settings
 * through switches and small dialogs, each of which writes back to a shared field (snooze minutes,
 * repeat-day digits, two-letter wake-up type code). The save button reads the time picker, works
 * out the next firing date from the repeat digits, and writes every field to the database. It then
 * cancels any pending broadcast for the alarm id and registers a new exact wake-up broadcast.
 */
package com.app.todolist.lazyalarm.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.todolist.R;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.utils.DBHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own switch-change and click listener, so onCheckedChanged and onClick tell sources
 * apart by view id.
 */
public class ActivityEditAlarm extends AppCompatActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	TimePicker timepicker;
	Button btnSetAlarm, btnCancel;
	EditText etAlarmTitle;
	Switch swFlashLight, swFlashLightToggle, swVibrate, swSmartAlarm;
	SeekBar sbVolumeControl;
	TextView textViewMusicStatus, textViewMusicText, textViewVolume,
			textViewVolumeDisplay, AlarmDifficultyStatus, AlarmDifficultyText,
			AlarmTypeStatus, AlarmTypeText, tvFlash, tvFlashToggle,
			tvVibrate, tvSmartAlarm, tvSnoozeTime, tv1224Hours, tvRepeateTitle,
			tvRepeateContent;
	ImageView ivSmartInfo, ivFlash, ivLazyAlarmIcon;
	RelativeLayout laySmartAlarm, layVibrate;

	/**
	 * Holds the "preferences" store; onCreate opens it and reads the theme number, theme colour
	 * and hour format from it.
	 */
	private SharedPreferences pref;
	/**
	 * Hour and minute as two-digit strings. The save path joins them as "HH:MM", and setEditedData
	 * cuts loaded times back out by those fixed positions. music_path holds the sound URI string
	 * that is stored with the alarm.
	 */
	private String p_hour, p_minute, music_path;
	private DBHelper myDB;
	/**
	 * Volume level from the seek bar. It defaults to 5, setEditedData overwrites it, and the seek
	 * bar listener updates it. The two colour fields are read once in onCreate and used to tint
	 * every themed view.
	 */
	private int progressChanged = 5, selected_app_color_number,
			selected_app_color;
	/**
	 * Snooze length in minutes; the snooze dialog only allows 1 to 30.
	 */
	private int SNOOZE_TIME = 5;
	/**
	 * Repeat days as a string of digits 1 (Sunday) to 7 (Saturday), in Sunday-first order when
	 * built by the dialog, for example "26" for Monday and Friday. An empty string means the alarm
	 * fires once.
	 */
	private String REPEATE_DAYS = "";
	/**
	 * Database id of the alarm being edited, as a string. It also serves as the PendingIntent
	 * request code, so it must parse as an int by the time SetAlarmForTime schedules.
	 */
	private String AlarmID = "";
	/**
	 * Two-letter wake-up code. The first letter is N, M or C (normal, math, captcha) and the
	 * second is E, M or H (easy, medium, hard). The two dialogs each rewrite only their own
	 * letter.
	 */
	private String ALARMTYPE = "ME";
	/**
	 * Human-readable repeat label shown in tvRepeateContent, "ONCE" when no day is set.
	 */
	private String REPEATEtext = "ONCE";

	InterstitialAd interstitial;

	/**
	 * Binds the views that the listeners and the save path read. Must run after setContentView and
	 * before setEditedData, which writes into these views.
	 */
	private void initViews() {
		// set initials
		timepicker = (TimePicker) findViewById(R.id.timePicker1);
		btnSetAlarm = (Button) findViewById(R.id.buttonSetAlarm);
		btnCancel = (Button) findViewById(R.id.buttonCancel);
		etAlarmTitle = (EditText) findViewById(R.id.editTextAlarmTitle);
		ivFlash = (ImageView) findViewById(R.id.ImageViewFlashlight);
		tvFlash = (TextView) findViewById(R.id.textViewFlashLight);
		tvFlashToggle = (TextView) findViewById(R.id.TextViewtflash);
		swFlashLight = (Switch) findViewById(R.id.switchFlash);
		swFlashLightToggle = (Switch) findViewById(R.id.switchFlashToggle);
		swVibrate = (Switch) findViewById(R.id.switchVibrate);
		tvVibrate = (TextView) findViewById(R.id.TextViewvibratetext);
		layVibrate = (RelativeLayout) findViewById(R.id.layVibrate);
		swSmartAlarm = (Switch) findViewById(R.id.switchSmartAlarm);
		tvSmartAlarm = (TextView) findViewById(R.id.TextViewSmartAlarm);

		ivSmartInfo = (ImageView) findViewById(R.id.imageViewSmartInfo);
		laySmartAlarm = (RelativeLayout) findViewById(R.id.laySmartAlarm);
		tvSnoozeTime = (TextView) findViewById(R.id.textViewSnoozeTime);
		tv1224Hours = (TextView) findViewById(R.id.textViewforhours);
		tvRepeateTitle = (TextView) findViewById(R.id.TextViewRepeateTitle);
		tvRepeateContent = (TextView) findViewById(R.id.textViewRepeate);
		ivLazyAlarmIcon = (ImageView) findViewById(R.id.imageViewLazyAlarmIcon);
		sbVolumeControl = (SeekBar) findViewById(R.id.seekBar1);

		// Tapping a label or row only flips the matching switch in onClick; the colour change then
		// happens in onCheckedChanged, which the switch fires.
		tvFlash.setOnClickListener(this);
		tvFlashToggle.setOnClickListener(this);
		layVibrate.setOnClickListener(this);
		laySmartAlarm.setOnClickListener(this);
		swFlashLight.setOnCheckedChangeListener(this);
		swFlashLightToggle.setOnCheckedChangeListener(this);
		swVibrate.setOnCheckedChangeListener(this);
		swSmartAlarm.setOnCheckedChangeListener(this);
	}

	/**
	 * Maps the stored theme number 0 to 23 onto a style; any other number leaves the activity's
	 * declared theme. onCreate calls it before setContentView, because a theme set after inflation
	 * does not restyle views already created.
	 */
	private void setPageTheme() {
		// set theme
		if (selected_app_color_number == 0) {
			setTheme(R.style.AppThemeForAll);
		}
		if (selected_app_color_number == 1) {
			setTheme(R.style.AppThemeForAll1);
		}
		if (selected_app_color_number == 2) {
			setTheme(R.style.AppThemeForAll2);
		}
		if (selected_app_color_number == 3) {
			setTheme(R.style.AppThemeForAll3);
		}
		if (selected_app_color_number == 4) {
			setTheme(R.style.AppThemeForAll4);
		}
		if (selected_app_color_number == 5) {
			setTheme(R.style.AppThemeForAll5);
		}
		if (selected_app_color_number == 6) {
			setTheme(R.style.AppThemeForAll6);
		}
		if (selected_app_color_number == 7) {
			setTheme(R.style.AppThemeForAll7);
		}
		if (selected_app_color_number == 8) {
			setTheme(R.style.AppThemeForAll8);
		}
		if (selected_app_color_number == 9) {
			setTheme(R.style.AppThemeForAll9);
		}
		if (selected_app_color_number == 10) {
			setTheme(R.style.AppThemeForAll10);
		}
		if (selected_app_color_number == 11) {
			setTheme(R.style.AppThemeForAll11);
		}
		if (selected_app_color_number == 12) {
			setTheme(R.style.AppThemeForAll12);
		}
		if (selected_app_color_number == 13) {
			setTheme(R.style.AppThemeForAll13);
		}
		if (selected_app_color_number == 14) {
			setTheme(R.style.AppThemeForAll14);
		}
		if (selected_app_color_number == 15) {
			setTheme(R.style.AppThemeForAll15);
		}
		if (selected_app_color_number == 16) {
			setTheme(R.style.AppThemeForAll16);
		}
		if (selected_app_color_number == 17) {
			setTheme(R.style.AppThemeForAll17);
		}
		if (selected_app_color_number == 18) {
			setTheme(R.style.AppThemeForAll18);
		}
		if (selected_app_color_number == 19) {
			setTheme(R.style.AppThemeForAll19);
		}
		if (selected_app_color_number == 20) {
			setTheme(R.style.AppThemeForAll20);
		}
		if (selected_app_color_number == 21) {
			setTheme(R.style.AppThemeForAll21);
		}
		if (selected_app_color_number == 22) {
			setTheme(R.style.AppThemeForAll22);
		}
		if (selected_app_color_number == 23) {
			setTheme(R.style.AppThemeForAll23);
		}
	}

	/**
	 * Fills the bottom button bar with the saved theme colour.
	 */
	private void changeColorofBar() {
		LinearLayout mytoolbar = (LinearLayout) findViewById(R.id.LinearButtons);
		mytoolbar.setBackgroundColor(selected_app_color);

	}

	/**
	 * Recolours the label of the switch that changed: theme colour when on, light grey when off.
	 * The two flash modes are kept mutually exclusive here.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean arg1) {
		switch (button.getId()) {
		case R.id.switchFlash:
			if (arg1 == true) {
				// Unchecking the other flash switch calls this method again for that switch with
				// false, which greys its label; the explicit grey below keeps it consistent either
				// way.
				swFlashLightToggle.setChecked(false);
				tvFlashToggle
						.setTextColor(getResources().getColor(
								R.color.textColorGreyLight));
				tvFlash.setTextColor(selected_app_color);
			} else {
				tvFlash.setTextColor(getResources().getColor(
						R.color.textColorGreyLight));
			}
			break;
		case R.id.switchFlashToggle:
			if (arg1 == true) {
				swFlashLight.setChecked(false);
				tvFlash.setTextColor(getResources().getColor(
						R.color.textColorGreyLight));
				tvFlashToggle.setTextColor(selected_app_color);
			} else {
				tvFlashToggle
						.setTextColor(getResources().getColor(
								R.color.textColorGreyLight));
			}
			break;
		case R.id.switchVibrate:
			if (arg1 == true) {
				tvVibrate.setTextColor(selected_app_color);
			} else {
				tvVibrate.setTextColor(getResources().getColor(
						R.color.textColorGreyLight));
			}
			break;
		// Turning smart alarm on shows the explanation dialog. setEditedData detaches this
		// listener while it loads the stored value, so opening an alarm does not pop the dialog.
		case R.id.switchSmartAlarm:
			if (arg1 == true) {
				smart_info();
			}
			break;
		default:

		}

	}

	/**
	 * Each branch inverts the switch state; the resulting onCheckedChanged call handles colours
	 * and the flash exclusivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TextViewtflash:
			if (swFlashLightToggle.isChecked()) {
				swFlashLightToggle.setChecked(false);
			} else {
				swFlashLightToggle.setChecked(true);
			}
			break;
		case R.id.textViewFlashLight:
			if (swFlashLight.isChecked()) {
				swFlashLight.setChecked(false);
			} else {
				swFlashLight.setChecked(true);
			}
			break;
		case R.id.layVibrate:
			if (swVibrate.isChecked()) {
				swVibrate.setChecked(false);
			} else {
				swVibrate.setChecked(true);
			}
			break;
		case R.id.laySmartAlarm:
			if (swSmartAlarm.isChecked()) {
				swSmartAlarm.setChecked(false);
			} else {
				swSmartAlarm.setChecked(true);
			}
			break;
		}
	}

	/**
	 * Order matters: the theme must be set before setContentView, views must be bound before
	 * setEditedData fills them, and setEditedData must run before the seek bar and sound label are
	 * set up, because it supplies progressChanged and music_path.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme number defaults to 0 and the colour defaults to the app's primary colour when
		// nothing was saved.
		pref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		selected_app_color_number = pref.getInt("pref_selected_app_number", 0);
		selected_app_color = pref.getInt(
				"pref_selected_app_color",
				ContextCompat.getColor(ActivityEditAlarm.this,
						R.color.colorPrimary));
		setPageTheme();
		setContentView(R.layout.activity_set_alarm);
		changeColorofBar();
		// Hidden because the layout draws its own title and button bar.
		if (this.getSupportActionBar() != null)
			this.getSupportActionBar().hide();
		myDB = new DBHelper(ActivityEditAlarm.this);
		initViews();
		// checking for 24 hrss formate
		String systemHourFormate = pref.getString("pref_time_format", "24");
		if (systemHourFormate.equals("24")) {
			timepicker.setIs24HourView(true);
		} else {
			timepicker.setIs24HourView(false);
		}

		// time picker text color
		Resources system = Resources.getSystem();
		// Looks up the platform's internal ids of the hour, minute and AM/PM wheels inside
		// TimePicker so they can be restyled. Each lookup yields 0 if the platform has no such id.
		int hourNumberPickerId = system.getIdentifier("hour", "id", "android");
		int minuteNumberPickerId = system.getIdentifier("minute", "id",
				"android");
		int amPmNumberPickerId = system.getIdentifier("amPm", "id", "android");

		NumberPicker hourNumberPicker = (NumberPicker) timepicker
				.findViewById(hourNumberPickerId);
		NumberPicker minuteNumberPicker = (NumberPicker) timepicker
				.findViewById(minuteNumberPickerId);
		NumberPicker amPmNumberPicker = (NumberPicker) timepicker
				.findViewById(amPmNumberPickerId);

		set_numberpicker_text_colour(hourNumberPicker);
		set_numberpicker_text_colour(minuteNumberPicker);
		set_numberpicker_text_colour(amPmNumberPicker);
		// show flash options title

		((TextView) findViewById(R.id.textViewflashlightOptions))
				.setVisibility(View.VISIBLE);
		// temp variable for display
		AlarmTypeText = (TextView) findViewById(R.id.textViewAlarmType);
		AlarmTypeStatus = (TextView) findViewById(R.id.textViewAlarmTypeStatus);
		AlarmDifficultyText = (TextView) findViewById(R.id.textViewDiificultyText);
		AlarmDifficultyStatus = (TextView) findViewById(R.id.textViewDifficultyStatus);

		// set textviews
		textViewVolume = (TextView) findViewById(R.id.textViewVolume);
		textViewVolumeDisplay = (TextView) findViewById(R.id.textViewVolumeDisplay);
		textViewMusicText = (TextView) findViewById(R.id.textViewMusicText);
		textViewMusicStatus = (TextView) findViewById(R.id.textViewMusicStatus);

		// Fills the form from the intent extras; when there are no extras, the form keeps its
		// field defaults.
		setEditedData();
		sbVolumeControl
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						progressChanged = progress;
						// The top level 10 is shown as "Max"; every other level is shown as its
						// number.
						if (progress == 10) {
							textViewVolumeDisplay.setText("Max");
						} else {
							textViewVolumeDisplay.setText(String
									.valueOf(progress));
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});
		// Runs after the listener is attached, so a change to the loaded volume also updates the
		// display label.
		sbVolumeControl.setProgress(progressChanged);
		// The "musicfile" store holds a sound path and name; they are used only when the edited
		// alarm has no sound of its own, or the same one.
		SharedPreferences myprefs = getSharedPreferences("musicfile",
				MODE_PRIVATE);
		String own_path = music_path; // the edited alarm's own sound
		music_path = myprefs.getString("musicfile", "");
		String music_path_name = myprefs.getString("musicfilename", "");
		// Example: an alarm saved with some custom URI that differs from the stored path keeps
		// that URI, and its label is blanked. If the alarm's URI equals the default alarm
		// ringtone, the path is cleared so the next block re-fills both the path and the
		// ringtone's title.
		if (own_path != null && !own_path.equals(music_path)) {
			// the alarm keeps its own sound; a name is known here only for the default one
			music_path = own_path.equals(RingtoneManager.getDefaultUri(
					RingtoneManager.TYPE_ALARM).toString()) ? "" : own_path;
			music_path_name = "";
		}
		// An empty path falls back to the system default alarm sound, and its title is fetched for
		// the label.
		if (music_path.length() < 1) {
			music_path = RingtoneManager.getDefaultUri(
					RingtoneManager.TYPE_ALARM).toString();
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			Ringtone r = RingtoneManager.getRingtone(ActivityEditAlarm.this,
					uri);
			music_path_name = r.getTitle(ActivityEditAlarm.this);
		}
		// Long names are cut to 24 characters plus "..."; for example a 30-character name is shown
		// as 27 characters.
		if (music_path_name.length() > 25) {
			music_path_name = music_path_name.substring(0, 24) + "...";
		}
		// show sound name
		textViewMusicStatus.setText(music_path_name);
		changeTextColor();
		// Loads the banner ad, then requests an interstitial that shows itself once loaded.
		initAdsAdmob();
		showAdsI();
	}

	/*
	 * EDIT DATA
	 */
	private void setEditedData() {
		// With no extras the method returns at once, leaving the defaults: a new alarm with empty
		// id, 5 volume, 5 minutes snooze, no repeat and type "ME".
		Bundle b = getIntent().getExtras();
		if (b == null)
			return;
		AlarmID = b.getString("ID");
		String cur_time = b.getString("TIME");
		if (cur_time != null) {
			try {
				// Expects "HH:MM" with two-digit fields, as startAlert stores it; "07:30" gives
				// hour 7 and minute 30. A shorter or malformed string is caught below, and the
				// picker keeps its current time.
				p_hour = cur_time.substring(0, 2);
				p_minute = cur_time.substring(3, 5);
				// API 23 added setHour and setMinute; older releases only have the now-deprecated
				// setCurrentHour and setCurrentMinute.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					timepicker.setHour(Integer.parseInt(p_hour));
					timepicker.setMinute(Integer.parseInt(p_minute));
				} else {
					timepicker.setCurrentHour(Integer.parseInt(p_hour));
					timepicker.setCurrentMinute(Integer.parseInt(p_minute));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		etAlarmTitle.setText(b.getString("TITLE"));
		String myVibration = b.getString("VIBRATION");
		if (myVibration != null) {
			if (myVibration.equals("on")) {
				swVibrate.setChecked(true);
			} else {
				swVibrate.setChecked(false);
			}
		}
		// Stored flash modes are "off", "flash" and "flash_toggle"; any other value leaves both
		// switches as they were.
		String myFlashValue = b.getString("FLASH");
		if (myFlashValue != null) {
			switch (myFlashValue) {
			case "off":
				swFlashLight.setChecked(false);
				swFlashLightToggle.setChecked(false);
				break;
			case "flash":
				swFlashLight.setChecked(true);
				swFlashLightToggle.setChecked(false);
				break;
			case "flash_toggle":
				swFlashLight.setChecked(false);
				swFlashLightToggle.setChecked(true);
				break;
			}
		}

		// When extras exist, VOLUME and SNOOZE_TIME must be numeric strings, since parseInt here
		// is outside any try and throws on null or non-digits.
		progressChanged = Integer.parseInt(b.getString("VOLUME"));
		music_path = b.getString("SOUND_FILE_PATH");
		SNOOZE_TIME = Integer.parseInt(b.getString("SNOOZE_TIME"));
		tvSnoozeTime.setText(SNOOZE_TIME + " MINUTES");
		// Repeat digits and wake-up code are taken as stored; the repeat label below and the
		// dialogs then read them.
		REPEATE_DAYS = b.getString("REPEATE_TYPE");
		ALARMTYPE = b.getString("LAZY_ALARM");
		String smart_alarm = b.getString("SMART_ALARM");
		if (smart_alarm != null) {
			swSmartAlarm.setOnCheckedChangeListener(null); // no smart info pops up on open
			if (smart_alarm.equals("on")) {
				swSmartAlarm.setChecked(true);
			} else {
				swSmartAlarm.setChecked(false);
			}
			// Reattaches the listener so later user changes show the smart alarm dialog again.
			swSmartAlarm.setOnCheckedChangeListener(this);
		}

		// Create Text Repeate content according to edited day
		REPEATEtext = "";
		// Builds the label in Sunday-first order no matter the order of the digits: "126" gives
		// "SU MO FR".
		if (REPEATE_DAYS.contains("1"))
			REPEATEtext = REPEATEtext + "SU";
		if (REPEATE_DAYS.contains("2"))
			REPEATEtext = REPEATEtext + " MO";
		if (REPEATE_DAYS.contains("3"))
			REPEATEtext = REPEATEtext + " TU";
		if (REPEATE_DAYS.contains("4"))
			REPEATEtext = REPEATEtext + " WE";
		if (REPEATE_DAYS.contains("5"))
			REPEATEtext = REPEATEtext + " TH";
		if (REPEATE_DAYS.contains("6"))
			REPEATEtext = REPEATEtext + " FR";
		if (REPEATE_DAYS.contains("7"))
			REPEATEtext = REPEATEtext + " SA";
		if (REPEATEtext.equals(""))
			REPEATEtext = "ONCE";

		tvRepeateContent.setText(REPEATEtext);

	}

	/*
	 * END EDIT DATA
	 */

	private void initAdsAdmob() {
		// Banner ad in the layout, loaded with a default request.
		AdView adView = (AdView) this.findViewById(R.id.adView_main);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Creates and loads an interstitial ad; its listener shows it as soon as loading finishes, so
	 * it appears shortly after the screen opens.
	 */
	private void showAdsI() {
		// Create the interstitial.
		interstitial = new InterstitialAd(ActivityEditAlarm.this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.interstitial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
	}

	/**
	 * Shows the interstitial only if it exists and has finished loading.
	 */
	private void displayInterstitial() {
		if (interstitial != null) {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}

		}

	}

	/**
	 * Tints the section titles and the smart-info icon with the saved theme colour; AlarmTypeText
	 * and AlarmDifficultyText must already be bound, as onCreate does before calling this.
	 */
	private void changeTextColor() {

		((TextView) findViewById(R.id.TextViewAlarmTitle))
				.setTextColor(selected_app_color);
		((TextView) findViewById(R.id.TextViewvibratetext))
				.setTextColor(selected_app_color);
		((TextView) findViewById(R.id.textViewflashlightOptions))
				.setTextColor(selected_app_color);
		((TextView) findViewById(R.id.textViewMusicText))
				.setTextColor(selected_app_color);
		((TextView) findViewById(R.id.TextView02))
				.setTextColor(selected_app_color);
		((TextView) findViewById(R.id.TextView01))
				.setTextColor(selected_app_color);
		((TextView) findViewById(R.id.TextViewRepeateTitle))
				.setTextColor(selected_app_color);
		((TextView) findViewById(R.id.TextViewSmartAlarm))
				.setTextColor(selected_app_color);
		((ImageView) findViewById(R.id.imageViewSmartInfo))
				.setColorFilter(selected_app_color);
		AlarmTypeText.setTextColor(selected_app_color);
		AlarmDifficultyText.setTextColor(selected_app_color);
	}

	/**
	 * Restyles one wheel of the time picker: sets the divider colour, and gives the wheel's text
	 * the theme colour, a 30dp size and the bundled bold font. It does so through reflection on
	 * NumberPicker's private fields, so platform builds that lack a field only log a warning.
	 */
	private void set_numberpicker_text_colour(NumberPicker np) {
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		final int count = np.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = np.getChildAt(i);
			try {
				// mSelectorWheelPaint draws the numbers above and below the selected one; the
				// child EditText shows the selected one. Both are styled so the wheel looks
				// uniform.
				Field selectorWheelPaintField = np.getClass()
						.getDeclaredField("mSelectorWheelPaint");
				selectorWheelPaintField.setAccessible(true);
				Field f = np.getClass().getDeclaredField("mSelectionDivider");
				f.setAccessible(true);
				// Replaces the selection divider lines with the light border colour.
				f.set(np, new ColorDrawable(getResources().getColor(
						R.color.border_color_light)));
				((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
				((EditText) child).setTypeface(Typeface.createFromAsset(
						getAssets(), "fonts/Roboto-Bold.ttf"));
				((EditText) child).setTextColor(selected_app_color);
				((Paint) selectorWheelPaintField.get(np)).setTextSize(TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, np
								.getResources().getDisplayMetrics()));
				((Paint) selectorWheelPaintField.get(np))
						.setColor(selected_app_color);
				((Paint) selectorWheelPaintField.get(np)).setTypeface(tf);
				// Forces a redraw so the changed paint takes effect at once.
				np.invalidate();
			} catch (NoSuchFieldException e) {
				// Each reflection failure is only logged; the wheel keeps whatever styling was
				// applied before the failure.
				Log.w("NumberPickerTextColor", e);
			} catch (IllegalAccessException e) {
				Log.w("NumberPickerTextColor", e);
			} catch (IllegalArgumentException e) {
				Log.w("NumberPickerTextColor", e);
			}
		}
	}

	/**
	 * Save button handler: reads the picker into p_hour and p_minute, computes the day offset from
	 * the repeat digits, saves and schedules, then closes the screen.
	 */
	public void startAlert(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			p_hour = String.valueOf(timepicker.getHour());
			p_minute = String.valueOf(timepicker.getMinute());
		} else {
			p_hour = String.valueOf(timepicker.getCurrentHour());
			p_minute = String.valueOf(timepicker.getCurrentMinute());
		}

		// Pads to two digits, for example 7 becomes "07", so the stored time stays in the "HH:MM"
		// form that setEditedData parses.
		if (p_hour.length() == 1) {
			p_hour = "0" + p_hour;
		}
		if (p_minute.length() == 1) {
			p_minute = "0" + p_minute;
		}
		// Offset in whole days to the next repeat day, 0 if no repeat or today is one;
		// SetAlarmForTime may still push further if that time has passed.
		int p_days = GetNumberOfDaysForAlarm(REPEATE_DAYS);
		Log.d("ALARM AFTER", p_days + " DAYS ************************************");
		SetAlarmForTime(p_days, Integer.parseInt(p_hour),
				Integer.parseInt(p_minute));

		finish();
	}

	/*
	 * MY ALARM REPEATE FUNCTIONS
	 */
	// Days until the next repeat day; 0 if no repeat or today is a repeat day
	public int GetNumberOfDaysForAlarm(String repeat_text) {
		// Takes the smallest forward distance from today to any repeat day. Example: today
		// Wednesday (4), repeat "26". Day 2 is not after 4, giving 7 - (4 - 2) = 5; day 6 gives 6
		// - 4 = 2; the result is 2, so Friday. The start value 7 is the most any day can be.
		int days = 0;
		if (!repeat_text.equals("")) {
			int currentDayOfWeek = GetCurrentDayOfWeek();
			if (!repeat_text.contains("" + currentDayOfWeek)) {
				int[] alarmDays = convert(repeat_text);
				int numberOfDays = 7;
				for (int i : alarmDays) {
					int difference = 0;
					// Equal days cannot reach this comparison, because the contains check above
					// already returned 0 for them.
					if (currentDayOfWeek < i) {
						// Specified Day is in same week
						difference = (i - currentDayOfWeek);
					} else {
						// Specified Day is in next week
						difference = 7 - (currentDayOfWeek - i);
					}
					if (difference < numberOfDays) {
						numberOfDays = difference;
					}
				}
				days = numberOfDays;
			}
		}
		return days;
	}

	/**
	 * Turns each character into its digit, for example "246" into {2, 4, 6}; any non-digit
	 * character makes parseInt throw.
	 */
	private int[] convert(String str) {
		int[] arr = new int[str.length()];
		for (int i = 0; i < str.length(); i++) {
			arr[i] = Integer.parseInt("" + str.charAt(i));
		}
		return arr;
	}

	// Current Day Id
	public int GetCurrentDayOfWeek() {

		// Uses Locale.US so the short day name is always "Sun" to "Sat" whatever the device
		// language, and maps it to 1 to 7. That matches the repeat digits and Calendar.DAY_OF_WEEK
		// numbering. An unmatched name would leave 0.
		String post_dateFormate = new SimpleDateFormat("EE", Locale.US)
				.format(new java.util.Date());
		int day = 0;
		day = (post_dateFormate.equals("Sun") ? 1 : day);
		day = (post_dateFormate.equals("Mon") ? 2 : day);
		day = (post_dateFormate.equals("Tue") ? 3 : day);
		day = (post_dateFormate.equals("Wed") ? 4 : day);
		day = (post_dateFormate.equals("Thu") ? 5 : day);
		day = (post_dateFormate.equals("Fri") ? 6 : day);
		day = (post_dateFormate.equals("Sat") ? 7 : day);

		return day;
	}

	/*
	 * END MY ALARM FUNCTIONS
	 */

	/*
	 * MY ALARM SETTING FUNCTION
	 */
	public void SetAlarmForTime(int days, int hours, int minute) {
		// Builds the firing time as today at hours:minute:00 plus the day offset. It saves all
		// form values under AlarmID, then cancels old broadcasts and schedules a new one. Relies
		// on p_hour and p_minute having been set by startAlert.
		Date date = new Date();
		final Calendar calendar = Calendar.getInstance();
		final Calendar calendarCompare = Calendar.getInstance();
		calendarCompare.setTime(date);
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		// Adding days through Calendar rolls over month and year ends correctly.
		calendar.add(Calendar.DATE, days);
		// Compares against the current moment; a negative result means the computed time is
		// already in the past.
		int diff = calendar.compareTo(calendarCompare);
		// Example, no repeat: now Wednesday 10:00, alarm 07:30, so Wednesday 07:30 is past and one
		// day is added, giving Thursday. With repeat "4" the offset was 0 (today is a repeat day),
		// and days are added until DAY_OF_WEEK is 4 again, giving next Wednesday.
		if (diff < 0) {
			// Past Time: on to the next repeat day (1 = Sunday ... 7 = Saturday), or tomorrow when none
			do {
				calendar.add(Calendar.DATE, 1);
			} while (!REPEATE_DAYS.equals("")
					&& !REPEATE_DAYS.contains("" + calendar.get(Calendar.DAY_OF_WEEK)));
		}

		// Saved in the same two-digit "HH:MM" form that setEditedData reads back.
		String Time = (p_hour + ":" + p_minute);
		String Title = etAlarmTitle.getText().toString();
		String Vibration = "off";
		if (swVibrate.isChecked()) {
			Vibration = "on";
		} else {
			Vibration = "off";
		}
		String FlashOption = "off";
		if (swFlashLight.isChecked()) {
			FlashOption = "flash";
		} else if (swFlashLightToggle.isChecked()) {
			FlashOption = "flash_toggle";
		} else {
			FlashOption = "off";
		}
		String Volume = String.valueOf(progressChanged);
		String SnoozeTime = String.valueOf(SNOOZE_TIME);
		String Repeate = REPEATE_DAYS;
		String smartAlarm = "off";
		if (swSmartAlarm.isChecked()) {
			smartAlarm = "on";
		} else {
			smartAlarm = "off";
		}
		String lazyAlarm = ALARMTYPE;
		String SoundFilePath = music_path;
		// Saving always marks the alarm as enabled.
		String isEnable = "on";

		// Writes every field, keyed by AlarmID, which is empty for a new alarm.
		myDB.updateAlarm(Time, Title, Repeate, Vibration, FlashOption, Volume,
				SnoozeTime, smartAlarm, lazyAlarm, SoundFilePath, isEnable,
				AlarmID);
		// When no id was passed in, the id is taken from the last row returned by getAlarmDataAll,
		// because the id is needed below as the request code.
		if (AlarmID.equals("")) {
			// from last alarm data
			Cursor cursor = myDB.getAlarmDataAll();
			if (cursor != null) {
				cursor.moveToLast();
				AlarmID = String.valueOf(cursor.getInt(cursor
						.getColumnIndex("Alarm_ID")));
				cursor.close();
			}
		}
		// Cancels any pending broadcast under the alarm's id and under "1000" followed by the id
		// (id 12 gives 100012), so earlier schedules for this alarm do not fire as well.
		cancelAlarm(Integer.parseInt(AlarmID));
		cancelAlarm(Integer.parseInt("1000" + AlarmID));
		// Set Lazy Alarm
		Intent intent = new Intent(this, MyBroadcastReceiver.class);
		// The receiver gets the id as an extra; FLAG_UPDATE_CURRENT replaces the extras of an
		// existing matching PendingIntent.
		intent.putExtra("ALARM_ID", AlarmID);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				getApplicationContext(), Integer.parseInt(AlarmID), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// From API 19, set() may be delayed by the system, so setExact is used to fire at the
		// chosen minute; RTC_WAKEUP wakes the device.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarm.setExact(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), pendingIntent);
		} else {
			alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					pendingIntent);
		}
		Log.d("ALARM SET FOR",
				"ALARM SET FOR " + (calendar.getTimeInMillis() / 1000)
						+ " SECONDS");
	}

	/**
	 * Rebuilds an intent to the same receiver with the given request code. Extras are not part of
	 * PendingIntent matching, so this finds the one registered with ALARM_ID, and cancel removes
	 * it.
	 */
	private void cancelAlarm(int Request_Code) {
		Intent intent = new Intent(this, MyBroadcastReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, Request_Code,
				intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	/**
	 * Closes the screen without saving or scheduling anything.
	 */
	public void CancelAlarm(View view) {
		finish();
	}

	/**
	 * Dialog picker for snooze minutes, 1 to 30 without wrap-around, starting at the current
	 * value. Only OK stores the choice; Cancel leaves SNOOZE_TIME unchanged.
	 */
	public void SnoozeValue(View view) {
		// custom dialog
		final Dialog dialog = new Dialog(ActivityEditAlarm.this);
		dialog.setTitle("Set Snooze Time");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_snooze_time);

		Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);

		final NumberPicker np = (NumberPicker) dialog
				.findViewById(R.id.numberPicker1);
		np.setMaxValue(30);
		np.setMinValue(1);
		np.setWrapSelectorWheel(false);
		np.setValue(SNOOZE_TIME);
		// if button is clicked, close the custom dialog
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvSnoozeTime.setText(String.valueOf(np.getValue()) + " MINUTES");
				SNOOZE_TIME = np.getValue();
				dialog.dismiss();
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	public void RepeateDays(View view) {
		// custom dialog
		final Dialog dialog = new Dialog(ActivityEditAlarm.this);
		dialog.setTitle("Repeate Days");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_repeate);

		Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
		// One checkbox per day, Sunday to Saturday, matching digits 1 to 7; each is pre-checked if
		// its digit appears in REPEATE_DAYS.
		final CheckBox sunday = (CheckBox) dialog
				.findViewById(R.id.checkBoxSunday);
		final CheckBox monday = (CheckBox) dialog
				.findViewById(R.id.CheckBoxMonday);
		final CheckBox tuesday = (CheckBox) dialog
				.findViewById(R.id.CheckBoxTuesday);
		final CheckBox wednesday = (CheckBox) dialog
				.findViewById(R.id.CheckBoxWednesday);
		final CheckBox thursday = (CheckBox) dialog
				.findViewById(R.id.CheckBoxThursday);
		final CheckBox friday = (CheckBox) dialog
				.findViewById(R.id.CheckBoxFriday);
		final CheckBox saturday = (CheckBox) dialog
				.findViewById(R.id.CheckBoxSaturday);

		// Check already set edit save data
		if (REPEATE_DAYS.contains("1"))
			sunday.setChecked(true);
		if (REPEATE_DAYS.contains("2"))
			monday.setChecked(true);
		if (REPEATE_DAYS.contains("3"))
			tuesday.setChecked(true);
		if (REPEATE_DAYS.contains("4"))
			wednesday.setChecked(true);
		if (REPEATE_DAYS.contains("5"))
			thursday.setChecked(true);
		if (REPEATE_DAYS.contains("6"))
			friday.setChecked(true);
		if (REPEATE_DAYS.contains("7"))
			saturday.setChecked(true);

		// if button is clicked, close the custom dialog
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilds both the digits and the label from scratch in Sunday-first order;
				// Monday and Friday checked give "26" and "MO FR ". Unchecking all means once.
				REPEATEtext = "";
				REPEATE_DAYS = "";
				if (sunday.isChecked()) {
					REPEATE_DAYS = REPEATE_DAYS + "1";
					REPEATEtext = REPEATEtext + "SU ";
				}
				if (monday.isChecked()) {
					REPEATE_DAYS = REPEATE_DAYS + "2";
					REPEATEtext = REPEATEtext + "MO ";
				}
				if (tuesday.isChecked()) {
					REPEATE_DAYS = REPEATE_DAYS + "3";
					REPEATEtext = REPEATEtext + "TU ";
				}
				if (wednesday.isChecked()) {
					REPEATE_DAYS = REPEATE_DAYS + "4";
					REPEATEtext = REPEATEtext + "WE ";
				}
				if (thursday.isChecked()) {
					REPEATE_DAYS = REPEATE_DAYS + "5";
					REPEATEtext = REPEATEtext + "TH ";
				}
				if (friday.isChecked()) {
					REPEATE_DAYS = REPEATE_DAYS + "6";
					REPEATEtext = REPEATEtext + "FR ";
				}
				if (saturday.isChecked()) {
					REPEATE_DAYS = REPEATE_DAYS + "7";
					REPEATEtext = REPEATEtext + "SA ";
				}
				if (REPEATEtext.equals("")) {
					REPEATEtext = "ONCE";
				}
				tvRepeateContent.setText(REPEATEtext);
				dialog.dismiss();
			}
		});
		// Cancel discards checkbox changes, leaving REPEATE_DAYS as it was.
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/*
	 * LAZY ALARM FUNCTIONS
	 */

	public void LazyAlarmSettings(View view) {
		// Expands or collapses the wake-up options section. On expanding, it refreshes the type
		// and difficulty labels from ALARMTYPE.
		RelativeLayout RL9 = (RelativeLayout) findViewById(R.id.RL9);
		View view8 = findViewById(R.id.view8);
		if (RL9.getVisibility() == View.VISIBLE) {
			ivLazyAlarmIcon.setImageResource(R.drawable.up_aerrow);
			view8.setVisibility(View.GONE);
			RL9.setVisibility(View.GONE);
		} else {
			ivLazyAlarmIcon.setImageResource(R.drawable.down_arrow);
			view8.setVisibility(View.VISIBLE);
			RL9.setVisibility(View.VISIBLE);
			if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("NM")
					|| ALARMTYPE.equals("NH")) {
				AlarmTypeStatus.setText("Normal Alarm");
			}
			if (ALARMTYPE.equals("ME") || ALARMTYPE.equals("MM")
					|| ALARMTYPE.equals("MH")) {
				AlarmTypeStatus.setText("Math Equation");
			}
			if (ALARMTYPE.equals("CE") || ALARMTYPE.equals("CM")
					|| ALARMTYPE.equals("CH")) {
				AlarmTypeStatus.setText("Captcha Alarm");
			}
			// Only the second letter can be E or H, so these contains checks test the difficulty
			// letter: "ME" gives Easy and "CH" gives Hard.
			if (ALARMTYPE.contains("E")) {
				AlarmDifficultyStatus.setText("Easy");
			}
			if (ALARMTYPE.equals("NM") || ALARMTYPE.equals("MM")
					|| ALARMTYPE.equals("CM")) {
				AlarmDifficultyStatus.setText("Medium");
			}
			if (ALARMTYPE.contains("H")) {
				AlarmDifficultyStatus.setText("Hard");
			}
		}
	}

	/**
	 * Dialog choosing the first letter of ALARMTYPE while keeping the difficulty letter: with
	 * "MH", picking Captcha gives "CH".
	 */
	public void AlarmType(View view) {
		// Re-binds the status labels so the OK handler below updates the ones on screen.
		AlarmTypeStatus = (TextView) findViewById(R.id.textViewAlarmTypeStatus);
		AlarmDifficultyStatus = (TextView) findViewById(R.id.textViewDifficultyStatus);
		final Dialog dialog = new Dialog(ActivityEditAlarm.this);
		dialog.setTitle("Set Wakeup Type");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_alarm_type);

		Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);

		final RadioButton RN = (RadioButton) dialog
				.findViewById(R.id.radioButtonNormal);
		final RadioButton RM = (RadioButton) dialog
				.findViewById(R.id.RadioButtonMath);
		final RadioButton RC = (RadioButton) dialog
				.findViewById(R.id.RadioButtonCaptcha);

		// Cleared first, then the button for the current type letter is checked; the click
		// listeners below keep only one selected.
		RN.setChecked(false);
		RM.setChecked(false);
		RC.setChecked(false);

		if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("NM")
				|| ALARMTYPE.equals("NH")) {
			RN.setChecked(true);
		}
		if (ALARMTYPE.equals("ME") || ALARMTYPE.equals("MM")
				|| ALARMTYPE.equals("MH")) {
			RM.setChecked(true);
		}
		if (ALARMTYPE.equals("CE") || ALARMTYPE.equals("CM")
				|| ALARMTYPE.equals("CH")) {
			RC.setChecked(true);
		}
		RN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RN.setChecked(true);
				RM.setChecked(false);
				RC.setChecked(false);
			}
		});
		RM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RM.setChecked(true);
				RN.setChecked(false);
				RC.setChecked(false);
			}
		});
		RC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RC.setChecked(true);
				RN.setChecked(false);
				RM.setChecked(false);
			}
		});
		// if button is clicked, close the custom dialog
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces only the first letter; ALARMTYPE must hold at least two characters
				// here, or substring throws.
				if (RN.isChecked()) {
					ALARMTYPE = "N" + ALARMTYPE.substring(1, 2);
				}
				if (RM.isChecked()) {
					ALARMTYPE = "M" + ALARMTYPE.substring(1, 2);
				}
				if (RC.isChecked()) {
					ALARMTYPE = "C" + ALARMTYPE.substring(1, 2);
				}

				dialog.dismiss();

				// Set textview status
				if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("NM")
						|| ALARMTYPE.equals("NH")) {
					AlarmTypeStatus.setText("Normal Alarm");
				}
				if (ALARMTYPE.equals("ME") || ALARMTYPE.equals("MM")
						|| ALARMTYPE.equals("MH")) {
					AlarmTypeStatus.setText("Math Equation");
				}
				if (ALARMTYPE.equals("CE") || ALARMTYPE.equals("CM")
						|| ALARMTYPE.equals("CH")) {
					AlarmTypeStatus.setText("Captcha Alarm");
				}

			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Dialog choosing the difficulty letter of ALARMTYPE while keeping the type letter: with "ME",
	 * picking Hard gives "MH".
	 */
	public void AlarmDifficulty(View view) {
		final Dialog dialog = new Dialog(ActivityEditAlarm.this);
		dialog.setTitle("Set Difficulty Level");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_alarm_type_defficulty_level);

		Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);

		final RadioButton RE = (RadioButton) dialog
				.findViewById(R.id.radioButtonEasy);
		final RadioButton RM = (RadioButton) dialog
				.findViewById(R.id.RadioButtonMedium);
		final RadioButton RH = (RadioButton) dialog
				.findViewById(R.id.RadioButtonHard);

		RE.setChecked(false);
		RM.setChecked(false);
		RH.setChecked(false);

		if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("ME")
				|| ALARMTYPE.equals("CE")) {
			RE.setChecked(true);
		}
		if (ALARMTYPE.equals("NM") || ALARMTYPE.equals("MM")
				|| ALARMTYPE.equals("CM")) {
			RM.setChecked(true);
		}
		if (ALARMTYPE.equals("NH") || ALARMTYPE.equals("MH")
				|| ALARMTYPE.equals("CH")) {
			RH.setChecked(true);
		}

		RE.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RE.setChecked(true);
				RM.setChecked(false);
				RH.setChecked(false);
			}
		});

		RM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RM.setChecked(true);
				RE.setChecked(false);
				RH.setChecked(false);
			}
		});

		RH.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RH.setChecked(true);
				RE.setChecked(false);
				RM.setChecked(false);
			}
		});

		// if button is clicked, close the custom dialog
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replaces only the second letter, then updates the difficulty label from the new
				// code.
				if (RE.isChecked()) {
					ALARMTYPE = ALARMTYPE.substring(0, 1) + "E";
				}
				if (RM.isChecked()) {
					ALARMTYPE = ALARMTYPE.substring(0, 1) + "M";
				}
				if (RH.isChecked()) {
					ALARMTYPE = ALARMTYPE.substring(0, 1) + "H";
				}
				if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("ME")
						|| ALARMTYPE.equals("CE")) {
					AlarmDifficultyStatus.setText("Easy");
				}
				if (ALARMTYPE.equals("NM") || ALARMTYPE.equals("MM")
						|| ALARMTYPE.equals("CM")) {
					AlarmDifficultyStatus.setText("Medium");
				}
				if (ALARMTYPE.equals("NH") || ALARMTYPE.equals("MH")
						|| ALARMTYPE.equals("CH")) {
					AlarmDifficultyStatus.setText("Hard");
				}
				dialog.dismiss();
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/* END LAZY ALARM FUNCTIONS */

	public void FlashLightOptions(View view) {
		// Expands or collapses the flash options section, with the arrow pointing down when open
		// and up when closed.
		View view4 = findViewById(R.id.view4);
		RelativeLayout RL41 = (RelativeLayout) findViewById(R.id.RL41);
		if (RL41.getVisibility() == View.VISIBLE) {
			ivFlash.setImageResource(R.drawable.up_aerrow);
			view4.setVisibility(View.GONE);
			RL41.setVisibility(View.GONE);
		} else {
			ivFlash.setImageResource(R.drawable.down_arrow);
			view4.setVisibility(View.VISIBLE);
			RL41.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Expands or collapses the sound section in the same way as the flash options.
	 */
	public void SoundSettings(View view) {
		View view5 = findViewById(R.id.view5);
		RelativeLayout RL51 = (RelativeLayout) findViewById(R.id.RL51);
		ImageView up_down_image = (ImageView) findViewById(R.id.ImageView01);
		if (RL51.getVisibility() == View.VISIBLE) {
			up_down_image.setImageResource(R.drawable.up_aerrow);
			view5.setVisibility(View.GONE);
			RL51.setVisibility(View.GONE);
		} else {
			up_down_image.setImageResource(R.drawable.down_arrow);
			view5.setVisibility(View.VISIBLE);
			RL51.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows a one-button dialog explaining the smart alarm. It is reached from the smart alarm
	 * switch being turned on and from the info icon.
	 */
	private void smart_info() {
		// custom dialog explaining the smart alarm
		final Dialog dialog = new Dialog(ActivityEditAlarm.this);
		dialog.setTitle("Smart Alarm");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_smart);

		Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);

		TextView tnfo = (TextView) dialog.findViewById(R.id.textView1);
		tnfo.setText("Smart Alarm helps you to check you are wake up or not.. After turning off an alarm you will get a notification asking to tap it, if you don't tap it in 60 seconds alarm will start again.");
		// if button is clicked, close the custom dialog
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Click handler for the info icon; shows the same dialog without changing the switch.
	 */
	public void Smart_Info(View view) {
		smart_info();

	}

	/**
	 * Opens ActivitySongSelection on top of this screen.
	 */
	public void SoundSelection(View view) {
		startActivity(new Intent(ActivityEditAlarm.this,
				ActivitySongSelection.class));
	}

	/**
	 * Back closes the screen like the cancel button, without saving.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
