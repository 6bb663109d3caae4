/*
 * Collects the settings for one new alarm, stores them as a database row through DBHelper and
 * schedules a wake-up broadcast to MyBroadcastReceiver with AlarmManager. onCreate reads the saved
 * colour and theme index from the "preferences" file, applies the theme before inflating the
 * layout, then binds and tints the views and styles the time picker. The dialog and toggle
 * handlers write their choices into shared fields (REPEATE_DAYS, SNOOZE_TIME, ALARMTYPE,
 * progressChanged). startAlert later reads those fields and hands off to SetAlarmForTime, which
 * inserts the row, reads back its Alarm_ID and schedules the broadcast. onResume refreshes the
 * chosen sound from the "musicfile" preferences each time the screen comes back.
 */
package com.app.todolist.lazyalarm.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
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

public class ActivitySetAlarm extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Created in onCreate and used only by SetAlarmForTime, which first inserts the new row and
     * then reads all rows back to learn the new row's Alarm_ID.
     */
    private DBHelper myDB;
    TimePicker timepicker;
    Button btnSetAlarm, btnCancel;
    ImageView ivFlash;
    TextView tvFlash, tvFlashToggle, tvVibrate;
    EditText etAlarmTitle;
    Switch swVibrate, swFlashLight, swFlashLightToggle;

    SeekBar sbVolumeControl;
    Switch swSmartAlarm;
    TextView tvSmartAlarm;
    ImageView ivSmartInfo;
    RelativeLayout laySmartAlarm;
    TextView tvSnoozeTime;
    TextView tv1224Hours;
    RelativeLayout layVibrate;
    /**
     * Two-digit, zero-padded hour and minute strings filled in by startAlert; SetAlarmForTime
     * joins them into the stored "HH:MM" time, so it depends on startAlert having set them first.
     */
    private String p_hour, p_minute;
    /**
     * Colour int read from preferences, falling back to colorPrimary; it tints labels that are
     * switched on, the picker text, the bottom bar and the section headings.
     */
    private int selected_app_color;
    private SharedPreferences pref;
    /**
     * Theme index read from preferences; setPageTheme maps 0 to 23 onto a style, and any other
     * value leaves the activity's default theme in place.
     */
    private int selected_app_color_number;
    /**
     * Last seekbar position, stored with the alarm as a string; it starts at 10 to match the
     * seekbar's initial setProgress(10), which the label shows as "Max".
     */
    private int progressChanged = 10;
    /**
     * Snooze length in minutes; the snooze dialog limits it to 1 through 30, and it starts at 3.
     */
    private int SNOOZE_TIME = 3;
    /**
     * Chosen repeat days as digits in ascending order, 1 for Sunday through 7 for Saturday, the
     * same numbering as Calendar.DAY_OF_WEEK and GetCurrentDayOfWeek; an empty string means a
     * one-time alarm.
     */
    private String REPEATE_DAYS = "";
    /**
     * Stays empty until SetAlarmForTime fills it with the Alarm_ID of the last database row; that
     * value is then both the intent extra and the PendingIntent request code.
     */
    private String AlarmID = "";
    /**
     * Two-letter code: the first letter is the wake-up type (N, M or C) and the second is the
     * difficulty (E, M or H). AlarmType replaces only the first letter and AlarmDifficulty only
     * the second, so each choice keeps the other.
     */
    private String ALARMTYPE = "NE";
    /**
     * Text shown in the repeat row, such as "MO FR "; it is "ONCE" when no day is chosen.
     */
    private String REPEATEtext = "ONCE";
    TextView AlarmTypeText;
    TextView AlarmDifficultyText;
    TextView AlarmTypeStatus;
    TextView AlarmDifficultyStatus;
    TextView tvRepeateTitle, tvRepeateContent;
    ImageView ivLazyAlarmIcon;
    TextView textViewVolume, textViewVolumeDisplay, textViewMusicText,
            textViewMusicStatus;
    /**
     * Sound URI string saved with the alarm; onResume sets it to the stored file path or, if that
     * is empty, to the system default alarm tone.
     */
    private String music_path;

    /****
     * This method is a part of connecting java file to xml layout file initializing all the
     * variables
     */
    private void initViews() {

        // Each lookup needs setContentView to have run already, because findViewById returns null
        // before the layout is inflated; onCreate calls this method only after setting the content
        // view.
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
        // Shows the default snooze length until the snooze dialog changes it.
        tvSnoozeTime.setText(SNOOZE_TIME + " MINUTES");

        tv1224Hours = (TextView) findViewById(R.id.textViewforhours);

        tvRepeateTitle = (TextView) findViewById(R.id.TextViewRepeateTitle);
        tvRepeateContent = (TextView) findViewById(R.id.textViewRepeate);
        ivLazyAlarmIcon = (ImageView) findViewById(R.id.imageViewLazyAlarmIcon);

        sbVolumeControl = (SeekBar) findViewById(R.id.seekBar1);

        // Tapping a label or a row layout flips the matching switch in onClick. The switch then
        // fires onCheckedChanged, so the label colours are updated in one place whether the user
        // taps the switch or its row.
        tvFlash.setOnClickListener(this);
        tvFlashToggle.setOnClickListener(this);

        layVibrate.setOnClickListener(this);
        laySmartAlarm.setOnClickListener(this);

        swFlashLight.setOnCheckedChangeListener(this);
        swFlashLightToggle.setOnCheckedChangeListener(this);

        swVibrate.setOnCheckedChangeListener(this);
        swSmartAlarm.setOnCheckedChangeListener(this);

    }// End of initViews()

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Labels of switched-on options take the app colour and switched-off ones turn grey. The
        // two flashlight modes exclude each other: checking one unchecks the other, and that
        // setChecked(false) re-enters this method for the other switch.
        switch (buttonView.getId()) {
            case R.id.switchFlash:
                if (isChecked) {
                    swFlashLightToggle.setChecked(false);
                    tvFlashToggle.setTextColor(getResources().getColor(
                            R.color.textColorGrey));

                    tvFlash.setTextColor(selected_app_color);
                } else {
                    tvFlash.setTextColor(getResources().getColor(
                            R.color.textColorGrey));
                }
                break;
            case R.id.switchFlashToggle:
                if (isChecked) {
                    swFlashLight.setChecked(false);
                    tvFlash.setTextColor(getResources().getColor(
                            R.color.textColorGrey));

                    tvFlashToggle.setTextColor(selected_app_color);
                } else {
                    tvFlashToggle.setTextColor(getResources().getColor(
                            R.color.textColorGrey));
                }
                break;

            // Only turning the smart option on shows the explanation dialog; turning it off has no
            // side effect here.
            case R.id.switchSmartAlarm:
                if (isChecked) {
                    smart_info();
                }
                break;
            case R.id.switchVibrate:
                if (isChecked) {
                    tvVibrate.setTextColor(selected_app_color);
                } else {
                    tvVibrate.setTextColor(getResources().getColor(
                            R.color.textColorGrey));
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Each case only inverts the switch state; the recolouring and the smart-alarm dialog come
        // from the onCheckedChanged call that setChecked triggers.
        switch (v.getId()) {

            case R.id.TextViewtflash:
                if (swFlashLightToggle.isChecked()) {
                    swFlashLightToggle.setChecked(false);
                } else {
                    swFlashLightToggle.setChecked(true);
                }
                break;
            case R.id.laySmartAlarm:
                if (swSmartAlarm.isChecked()) {
                    swSmartAlarm.setChecked(false);
                } else {
                    swSmartAlarm.setChecked(true);
                }
                break;
            case R.id.layVibrate:
                if (swVibrate.isChecked()) {
                    swVibrate.setChecked(false);
                } else {
                    swVibrate.setChecked(true);
                }
                break;
            case R.id.textViewFlashLight:
                if (swFlashLight.isChecked()) {
                    swFlashLight.setChecked(false);
                } else {
                    swFlashLight.setChecked(true);
                }
                break;

            default:
                break;
        }
    }

    //---- admob ads
    InterstitialAd interstitial;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters here: the preferences are read first because setPageTheme
        // needs the theme index, and the theme has to be applied before setContentView so the
        // inflated views use it.
        super.onCreate(savedInstanceState);

        pref = getSharedPreferences("preferences", MODE_PRIVATE);
        selected_app_color_number = pref.getInt("pref_selected_app_number", 0);
        selected_app_color = pref.getInt("pref_selected_app_color", ContextCompat.getColor(this, R.color.colorPrimary));

        setPageTheme();// Set Page Theme
        setContentView(R.layout.activity_set_alarm);

        changeColorofBar();// to change the color of the bottom button bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        myDB = new DBHelper(this);
        initViews();
        // The stored format defaults to "24"; any other stored value gives the 12-hour view with
        // an AM/PM spinner.
        if (pref.getString("pref_time_format", "24").equals("24")) {
            timepicker.setIs24HourView(true);
        } else {
            timepicker.setIs24HourView(false);
        }

        // The TimePicker's hour, minute and AM/PM spinners are platform-internal NumberPickers
        // with no public R ids, so their ids are looked up by name in the "android" package and
        // then found inside the picker.
        Resources system = Resources.getSystem();
        int hour_res_id = system.getIdentifier("hour", "id", "android");
        int minute_res_id = system.getIdentifier("minute", "id", "android");
        int amPm_res_id = system.getIdentifier("amPm", "id", "android");

        NumberPicker numberPicker_hour = (NumberPicker) timepicker
                .findViewById(hour_res_id);
        NumberPicker numberPicker_min = (NumberPicker) timepicker
                .findViewById(minute_res_id);
        NumberPicker numberPicker_amPm = (NumberPicker) timepicker
                .findViewById(amPm_res_id);

        set_numberpicker_text_colour(numberPicker_hour);
        set_numberpicker_text_colour(numberPicker_min);
        set_numberpicker_text_colour(numberPicker_amPm);

        ((TextView) findViewById(R.id.textViewflashlightOptions))
                .setVisibility(View.VISIBLE);

        AlarmTypeText = (TextView) findViewById(R.id.textViewAlarmType);
        AlarmTypeStatus = (TextView) findViewById(R.id.textViewAlarmTypeStatus);

        AlarmDifficultyText = (TextView) findViewById(R.id.textViewDiificultyText);
        AlarmDifficultyStatus = (TextView) findViewById(R.id.textViewDifficultyStatus);

        textViewVolume = (TextView) findViewById(R.id.textViewVolume);
        textViewVolumeDisplay = (TextView) findViewById(R.id.textViewVolumeDisplay);
        textViewMusicText = (TextView) findViewById(R.id.textViewMusicText);
        textViewMusicStatus = (TextView) findViewById(R.id.textViewMusicStatus);
        // Initial state of a new alarm: both flashlight modes off with a grey label, and volume at
        // 10, which the label shows as "Max".
        swFlashLight.setChecked(false);
        tvFlash.setTextColor(getResources().getColor(R.color.textColorGrey));
        sbVolumeControl.setProgress(10);

        textViewVolumeDisplay.setText("Max");

        // Only onProgressChanged does work. It records the position in progressChanged and shows
        // "Max" at 10 or the plain number otherwise, so dragging to 7 shows "7" and stores "7"
        // with the alarm.
        sbVolumeControl
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        progressChanged = progress;
                        if (progress == 10) {
                            textViewVolumeDisplay.setText("Max");

                        } else {
                            textViewVolumeDisplay.setText(String
                                    .valueOf(progress));

                        }
                    }
                });

        // This call has to come after the alarm type and difficulty headings have been looked up
        // just above, because it tints them through those fields.
        changeTextColor();
        // admob
        initAdsAdmob();
        showAdsI();
    } //end of onCreate() method


    // inizialize admob
    private void initAdsAdmob() {
        // Loads a banner ad into the layout's ad view with a default request.
        AdView mAdView = (AdView) findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    //display interstitial
    private void showAdsI() {
        // The interstitial is shown as soon as it finishes loading, through the onAdLoaded
        // callback, with no user action.
        interstitial = new InterstitialAd(ActivitySetAlarm.this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    private void displayInterstitial() {
        // Nothing is shown if the ad has not loaded.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Tints the section headings and the smart-info icon with the chosen colour; it uses the
     * AlarmTypeText and AlarmDifficultyText fields, so onCreate runs it after they are assigned.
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

        ((ImageView) findViewById(R.id.imageViewSmartInfo)).setColorFilter(selected_app_color);

        AlarmTypeText.setTextColor(selected_app_color);
        AlarmDifficultyText.setTextColor(selected_app_color);

    }// changeTextColor() ends

    private void setPageTheme() {
        // The chain of separate ifs matches at most one value, so index 5 applies AppThemeForAll5
        // only; an index outside 0 to 23 matches none and sets no theme.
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
     * The bottom button bar takes the chosen colour, matching the tinted text.
     */
    private void changeColorofBar() {
        ((LinearLayout) findViewById(R.id.LinearButtons))
                .setBackgroundColor(selected_app_color);// bottom bar

    }

    @Override
    public void onResume() {
        // This runs after onCreate and again after returning from the sound picker that
        // SoundSelection starts, so the sound label reflects the latest stored choice.
        super.onResume();
        SharedPreferences sp_new = getSharedPreferences("musicfile", MODE_PRIVATE);
        music_path = sp_new.getString("musicfile", "");
        String file_name = sp_new.getString("musicfilename", "");
        // An empty stored path means no sound was picked, so the system default alarm URI is used
        // and its title comes from the Ringtone.
        if (music_path.length() < 1) {
            music_path = RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_ALARM).toString();
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            Ringtone r = RingtoneManager.getRingtone(this, uri);
            file_name = r.getTitle(this);
        }
        // Long names are shortened for the label only: a 30-character name becomes its first 24
        // characters plus "...", 27 characters in all. music_path is unchanged.
        if (file_name.length() > 25) {
            file_name = file_name.substring(0, 24) + "...";
        }

        textViewMusicStatus.setText(file_name);

    }

    /****
     * to set the colors of the numberpickers
     *
     * @param np - numberpicker
     */
    private void set_numberpicker_text_colour(NumberPicker np) {
        // Styles one NumberPicker. Its EditText child gets a 30dp bold font in the app colour, and
        // private fields are reached by reflection for the wheel paint and the divider.
        final Typeface roboto_bold = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Bold.ttf");
        // The loop visits every child and casts each one to EditText.
        final int count = np.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = np.getChildAt(i);

            try {
                /*
                 * text color of numberpicker
                 */
                Field selectorwheelpaintfield = np.getClass()
                        .getDeclaredField("mSelectorWheelPaint");
                // mSelectorWheelPaint is the private Paint that draws the wheel values above and
                // below the selected one; setAccessible lets the code read it. A missing field or
                // denied access is only logged under the "NumberPickerTextColor" tag, and the loop
                // moves on to the next child.
                selectorwheelpaintfield.setAccessible(true);

                /*
                 * divider color of numberpicker
                 */
                Field f = np.getClass().getDeclaredField("mSelectionDivider");
                f.setAccessible(true);
                // The private selection divider drawable is replaced with a solid
                // border_color_light ColorDrawable.
                f.set(np, new ColorDrawable(getResources().getColor(
                        R.color.border_color_light)));
                ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);

                ((EditText) child).setTypeface(Typeface.createFromAsset(
                        getAssets(), "fonts/Roboto-Bold.ttf"));
                ((EditText) child).setTextColor(selected_app_color);

                ((Paint) selectorwheelpaintfield.get(np))
                        .setTextSize(TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 30, np
                                        .getResources().getDisplayMetrics()));
                ((Paint) selectorwheelpaintfield.get(np))
                        .setColor(selected_app_color);
                ((Paint) selectorwheelpaintfield.get(np))
                        .setTypeface(roboto_bold);

                // Redraws the picker so the changed Paint and divider take effect.
                np.invalidate();
            } catch (NoSuchFieldException e) {
                Log.w("NumberPickerTextColor", e);
            } catch (IllegalAccessException e) {
                Log.w("NumberPickerTextColor", e);
            } catch (IllegalArgumentException e) {
                Log.w("NumberPickerTextColor", e);
            }
        }

    }// set_numberpicker_text_colour() ends

    /*****
     * start alarm
     */
    public void startAlert(View v) {

        // getCurrentHour returns the 24-hour value (0 to 23) even when the picker shows 12-hour
        // time, so 7 PM is stored as "19".
        p_hour = String.valueOf(timepicker.getCurrentHour());
        p_minute = String.valueOf(timepicker.getCurrentMinute());

        // Single digits are padded so the stored time is always two digits per part, as in 7:5
        // becoming "07:05".
        if (p_hour.length() == 1) {
            p_hour = "0" + p_hour;

        }
        if (p_minute.length() == 1) {
            p_minute = "0" + p_minute;

        }

        // Days from today to the next chosen repeat day; it is 0 for a one-time alarm or when
        // today is a chosen day.
        int result = GetNumberOfDaysForAlarm(REPEATE_DAYS);
        Log.d("ALARM AFTER", result + " DAYS ************************************");
        int hours = Integer.parseInt(p_hour);
        int minutes = Integer.parseInt(p_minute);
        SetAlarmForTime(result, hours, minutes);
        // Closes the screen once the alarm is stored and scheduled.
        finish();
    }

    /******
     * cancel alarm using pending intent and using alarmmanager object to cancel that
     *
     * @param alarm_id
     */
    @SuppressWarnings("unused")
    private void CancelAlarm(int alarm_id) {
        // Builds the same receiver intent as SetAlarmForTime. PendingIntent matching compares the
        // request code and the intent's component and action but not its extras, so passing the
        // same id finds the scheduled alarm for AlarmManager to cancel.
        Intent myIntent = new Intent(this, MyBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                alarm_id, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

    }

    /**
     * Returns 0 for an empty string or when today's digit is present. Otherwise it returns the
     * smallest forward distance to any chosen day, which is always 1 to 6. Example: on Wednesday
     * (4) with "26", Monday gives 7-(4-2)=5, Friday gives 6-4=2, and the result is 2.
     */
    public int GetNumberOfDaysForAlarm(String days_string) {
        int result = 0;
        if (!days_string.equals("")) {
            int current_day = GetCurrentDayOfWeek();// current day of the week
            int numberofdays = 0;
            // Day numbers are single characters, so a substring test on the digit is enough.
            if (days_string.contains("" + (current_day))) {
                numberofdays = 0;
            } else {
                int[] days_index_array = convert(days_string);
                // find the number of days
                numberofdays = 7;
                for (int i : days_index_array) {
                    int result_days = 7;
                    if (current_day < i) {
                        result_days = i - current_day;
                        if (numberofdays > result_days) {
                            numberofdays = result_days;
                        }
                    } else {
                        // Days earlier in the week wrap around into next week: from Friday (6),
                        // Sunday (1) is 7-(6-1)=2 days ahead.
                        result_days = 7 - (current_day - i);
                        if (numberofdays > result_days) {
                            numberofdays = result_days;
                        }
                    }
                }
            }
            result = numberofdays;
        }
        return result;
    }// end of GetNumberOfDaysForAlarm()

    /*****
     * convert string into int
     *
     * @param str - string
     * @return - converted array
     */

    private int[] convert(String str) {
        // Turns each character into one int, so "26" becomes {2, 6}. A non-digit character throws
        // NumberFormatException; the repeat dialog only writes digits 1 to 7.
        int[] array = new int[str.length()];
        for (int i = 0; i < str.length(); i++) {
            String num = "" + str.charAt(i);
            array[i] = Integer.parseInt(num);
        }
        return array;
    }// end of convert() method

    /****
     * returns the day of the week
     *
     * @return - current day of week
     */
    public int GetCurrentDayOfWeek() {
        // Locale.US makes "EE" give English abbreviations whatever the device language, so the
        // comparisons below match. The result uses the 1=Sunday to 7=Saturday numbering and stays
        // 0 only if no name matches.
        SimpleDateFormat format = new SimpleDateFormat("EE", Locale.US);
        String day = format.format(new Date());

        int i = 0;
        i = day.equals("Sun") ? 1 : i;
        i = day.equals("Mon") ? 2 : i;
        i = day.equals("Tue") ? 3 : i;
        i = day.equals("Wed") ? 4 : i;
        i = day.equals("Thu") ? 5 : i;
        i = day.equals("Fri") ? 6 : i;
        i = day.equals("Sat") ? 7 : i;

        return i;
    }//end of getCurrentDayOfWeek()

    /****
     * to set the alarm for the specified time
     *
     * @param days         - number of days from today
     * @param hours        - hour of day
     * @param minutes      - minute of hour
     */

    @SuppressWarnings("static-access")
    public void SetAlarmForTime(int days, int hours, int minutes) {
        // Both calendars start from the same Date, so "now" and the alarm base share one instant
        // and the before() test compares like with like.
        Date date = new Date();
        Calendar calendar_alarm = Calendar.getInstance();
        Calendar calendar_now = Calendar.getInstance();

        calendar_now.setTime(date);
        calendar_alarm.setTime(date);

        // Only the hour, minute and second are replaced; the date stays today until the day offset
        // is added.
        calendar_alarm.set(Calendar.HOUR_OF_DAY, hours);
        calendar_alarm.set(Calendar.MINUTE, minutes);
        calendar_alarm.set(Calendar.SECOND, 0);

        calendar_alarm.add(Calendar.DATE, days);

        if (calendar_alarm.before(calendar_now)) {// if the time has already passed, move the alarm to the next repeat day (the next day if none)
            // Example: on Wednesday at 09:00, an 08:00 alarm repeating on "4" gets offset 0 and is
            // already past. The loop steps to Thursday (5), finds it missing and keeps going until
            // the next Wednesday. A one-time alarm stops after one step, giving tomorrow at 08:00.
            do {
                calendar_alarm.add(Calendar.DATE, 1);
            } while (!REPEATE_DAYS.equals("") && !REPEATE_DAYS.contains("" + calendar_alarm.get(Calendar.DAY_OF_WEEK)));
        }
        // This relies on p_hour and p_minute, which startAlert pads before calling this method.
        String get_alarm_time = p_hour + ":" + p_minute;
        String get_alarm_title = etAlarmTitle.getText().toString();

        // Values saved with the alarm: vibrate is "on"/"off", and flash is "flash", "flash_toggle"
        // or "off". The plain flashlight mode is tested first, though the two switches are kept
        // exclusive.
        String get_alarm_vibrate = swVibrate.isChecked() ? "on" : "off";
        String get_alarm_flash = swFlashLight.isChecked() ? "flash"
                : (swFlashLightToggle.isChecked() ? "flash_toggle" : "off");
        String get_alarm_smart = swSmartAlarm.isChecked() ? "on" : "off";

        // The alarm is saved with the enabled flag "on" and the current values of every setting
        // field.
        myDB.insertAlarm(get_alarm_time, get_alarm_title, REPEATE_DAYS,
                get_alarm_vibrate, get_alarm_flash,
                String.valueOf(progressChanged),
                String.valueOf(SNOOZE_TIME), get_alarm_smart, ALARMTYPE,
                music_path, "on");

        Cursor cursor;

        // On the first call AlarmID is empty, so the id is taken from the last row of the full
        // table, which is treated as the row just inserted.
        if (AlarmID.equals("")) {
            cursor = myDB.getAlarmDataAll();
            if (cursor != null) {
                cursor.moveToLast();
                AlarmID = String.valueOf(cursor.getInt(cursor
                        .getColumnIndex("Alarm_ID")));
                cursor.close();
            }
        }
        // The ID goes into the intent as a string extra and also becomes the numeric request code.
        // FLAG_UPDATE_CURRENT means an existing PendingIntent with the same code gets the new
        // extras instead of a new one being created.
        Intent myIntent = new Intent(this, MyBroadcastReceiver.class);
        myIntent.putExtra("ALARM_ID", AlarmID);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), Integer.parseInt(AlarmID), myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // From KitKat on, AlarmManager.set may batch or defer the time, so setExact is used. On
        // older versions set already fires exactly. RTC_WAKEUP uses wall-clock time and wakes the
        // device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar_alarm.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar_alarm.getTimeInMillis(), pendingIntent);
        }
        Log.d("ALARM SET FOR", "ALARM SET FOR " + calendar_alarm.getTimeInMillis() / 1000 + " SECONDS");
    }// end of setAlarmForTime() method

    /*****
     * to cancel the alarm of the current object
     */
    public void CancelAlarm(View v) {
        // Closes the screen without storing anything; the database insert and the scheduling
        // happen only in SetAlarmForTime.
        finish();
    }

    /******
     * to set the snooze time
     */
    public void SnoozeValue(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Set Snooze Time");
        // requestWindowFeature has to come before setContentView or the dialog throws; the
        // no-title feature also hides the title set just above.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_snooze_time);
        Button ok = (Button) dialog.findViewById(R.id.buttonOk);

        Button cancel = (Button) dialog.findViewById(R.id.buttonCancel);

        final NumberPicker np = (NumberPicker) dialog
                .findViewById(R.id.numberPicker1);
        // The picker runs from 1 to 30 minutes without wrapping and opens on the current snooze
        // value.
        np.setMaxValue(30);
        np.setMinValue(1);
        np.setWrapSelectorWheel(false);

        np.setValue(SNOOZE_TIME);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only OK commits the value to both the label and SNOOZE_TIME; Cancel leaves the
                // previous snooze time in place.
                tvSnoozeTime.setText(np.getValue() + " MINUTES");
                SNOOZE_TIME = np.getValue();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /****
     * to set the repeating alarm
     *
     * @param v
     */
    public void RepeateDays(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Repeate Days");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_repeate);
        Button ok = (Button) dialog.findViewById(R.id.buttonOk);

        Button cancel = (Button) dialog.findViewById(R.id.buttonCancel);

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

        // Each checkbox starts checked if its digit is already in REPEATE_DAYS, so reopening the
        // dialog shows the current choice.
        if (REPEATE_DAYS.contains("1")) {
            sunday.setChecked(true);
        }
        if (REPEATE_DAYS.contains("2")) {
            monday.setChecked(true);
        }
        if (REPEATE_DAYS.contains("3")) {
            tuesday.setChecked(true);
        }
        if (REPEATE_DAYS.contains("4")) {
            wednesday.setChecked(true);
        }
        if (REPEATE_DAYS.contains("5")) {
            thursday.setChecked(true);
        }
        if (REPEATE_DAYS.contains("6")) {
            friday.setChecked(true);
        }
        if (REPEATE_DAYS.contains("7")) {
            saturday.setChecked(true);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// check for the selected days
                // Both strings are rebuilt from scratch in Sunday-to-Saturday order, so
                // REPEATE_DAYS stays ascending with no duplicates: checking Friday and Monday
                // gives "26" and "MO FR ".
                REPEATEtext = "";
                REPEATE_DAYS = "";
                if (REPEATEtext.equals("ONCE")) {
                    REPEATEtext = "";
                }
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
                // With no day checked, REPEATE_DAYS stays empty and the alarm becomes one-time
                // again. Cancel keeps the old selection.
                if (REPEATEtext.equals("")) {
                    REPEATEtext = "ONCE";
                }
                tvRepeateContent.setText(REPEATEtext);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }//end of RepeateDays()

    /*****
     * Lazy alarm settings
     */
    public void LazyAlarmSettings(View v) {
        RelativeLayout LayoutALARMSettings = (RelativeLayout) findViewById(R.id.RL9);
        View view8 = findViewById(R.id.view8);
        // Expands or collapses the wake-up settings panel and its divider, swapping the arrow icon
        // to match.
        if (LayoutALARMSettings.getVisibility() == View.VISIBLE) {
            ivLazyAlarmIcon.setImageResource(R.drawable.up_aerrow);
            view8.setVisibility(View.GONE);
            LayoutALARMSettings.setVisibility(View.GONE);
        } else {
            ivLazyAlarmIcon.setImageResource(R.drawable.down_arrow);
            view8.setVisibility(View.VISIBLE);
            LayoutALARMSettings.setVisibility(View.VISIBLE);

            // Labels are refreshed from ALARMTYPE each time the panel opens, so they always show
            // the stored code.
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

            // "E" and "H" only ever occur as the second letter, so contains works for those. "M"
            // can also be the first letter (math type), which is why medium is matched with exact
            // codes instead.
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

    public void AlarmType(View v) {
        // The status views are looked up again here so the OK handler below writes to the views in
        // the current layout.
        AlarmTypeStatus = (TextView) findViewById(R.id.textViewAlarmTypeStatus);
        AlarmDifficultyStatus = (TextView) findViewById(R.id.textViewDifficultyStatus);

        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Set Wakeup Type");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alarm_type);
        Button ok = (Button) dialog.findViewById(R.id.buttonOk);

        Button cancel = (Button) dialog.findViewById(R.id.buttonCancel);

        final RadioButton RN = (RadioButton) dialog
                .findViewById(R.id.radioButtonNormal);
        final RadioButton RM = (RadioButton) dialog
                .findViewById(R.id.RadioButtonMath);
        final RadioButton RC = (RadioButton) dialog
                .findViewById(R.id.RadioButtonCaptcha);

        // All three are cleared first and then the one matching the first letter of ALARMTYPE is
        // checked.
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

        // Each click handler checks its own button and unchecks the other two, so exactly one type
        // stays selected.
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

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the type letter changes and the difficulty letter is kept: choosing Normal
                // while the code is "MH" gives "NH".
                if (RN.isChecked()) {
                    ALARMTYPE = "N" + ALARMTYPE.substring(1, 2);
                }
                if (RM.isChecked()) {
                    ALARMTYPE = "M" + ALARMTYPE.substring(1, 2);
                }
                if (RC.isChecked()) {
                    ALARMTYPE = "C" + ALARMTYPE.substring(1, 2);
                }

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
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void AlarmDifficulty(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Set Difficulty Level");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alarm_type_defficulty_level);
        Button ok = (Button) dialog.findViewById(R.id.buttonOk);

        Button cancel = (Button) dialog.findViewById(R.id.buttonCancel);

        final RadioButton RE = (RadioButton) dialog
                .findViewById(R.id.radioButtonEasy);
        final RadioButton RM = (RadioButton) dialog
                .findViewById(R.id.RadioButtonMedium);
        final RadioButton RH = (RadioButton) dialog
                .findViewById(R.id.RadioButtonHard);

        // All three are cleared, then the one matching the second letter of ALARMTYPE is checked.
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

        // As in AlarmType, each click handler keeps exactly one difficulty selected by unchecking
        // the other two.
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

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the difficulty letter changes and the type letter is kept: choosing Hard
                // while the code is "CE" gives "CH". Cancel leaves ALARMTYPE unchanged.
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

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void FlashLightOptions(View v) {
        View view4 = findViewById(R.id.view4);
        RelativeLayout flashlightOptions = (RelativeLayout) findViewById(R.id.RL41);
        // Expands or collapses the flashlight options panel and its divider, swapping the arrow on
        // ivFlash.
        if (flashlightOptions.getVisibility() == View.VISIBLE) {
            ivFlash.setImageResource(R.drawable.up_aerrow);
            view4.setVisibility(View.GONE);
            flashlightOptions.setVisibility(View.GONE);
        } else {
            ivFlash.setImageResource(R.drawable.down_arrow);
            view4.setVisibility(View.VISIBLE);
            flashlightOptions.setVisibility(View.VISIBLE);
        }
    }

    public void SoundSettings(View v) {

        View view5 = findViewById(R.id.view5);
        RelativeLayout soundOptions = (RelativeLayout) findViewById(R.id.RL51);

        ImageView iv_icon = (ImageView) findViewById(R.id.ImageView01);
        // Works the same way for the sound panel and its own arrow icon.
        if (soundOptions.getVisibility() == View.VISIBLE) {
            iv_icon.setImageResource(R.drawable.up_aerrow);
            view5.setVisibility(View.GONE);
            soundOptions.setVisibility(View.GONE);
        } else {
            iv_icon.setImageResource(R.drawable.down_arrow);
            view5.setVisibility(View.VISIBLE);
            soundOptions.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    private void smart_info() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Smart Alarm");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_smart);
        Button ok = (Button) dialog.findViewById(R.id.buttonOk);

        TextView tv = (TextView) dialog.findViewById(R.id.textView1);
        // The explanation text is set in code, which replaces any text the dialog layout supplies.
        tv.setText("Smart Alarm helps you to check you are wake up or not.. After turning off an alarm you will get a notification asking to tap it, if you don't tap it in 60 seconds alarm will start again.");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Public method taking a View, so a layout onClick attribute can open the same smart-alarm
     * dialog.
     */
    public void Smart_Info(View v) {
        smart_info();
    }

    public void SoundSelection(View v) {
        // Opens the sound picker; when it closes, onResume reads the stored choice and updates
        // music_path and its label.
        Intent i = new Intent(this, ActivitySongSelection.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without saving, the same as the cancel button.
        finish();
    }

}// end of main class
