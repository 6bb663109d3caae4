package com.app.todolist.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.todolist.R;
import com.app.todolist.utils.DBHelper;
import com.app.todolist.utils.utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.gotev.speech.Speech;
import net.gotev.speech.TextToSpeechCallback;

public class Activity_ToDo_View extends AppCompatActivity {

    ImageView ivBackground;
    TextView ivTextToSpeech;
    InterstitialAd interstitial;
    ImageView ivTop;
    ImageView ivPlay;
    ImageView ivAlarm;
    TextView tvText;
    TextView tvAlarmDnT;

    /**
     * Id of the shown item; it stays 0 when the launching intent has no extras, and it is the key
     * for every database read and every forwarded intent.
     */
    int todoID;
    FloatingActionButton fab;

    /**
     * Copies of the database row, refreshed in onResume, so any screen opened from here gets the
     * values last read, including edits made on the add screen.
     */
    String todoText;
    String todoImg;
    String todoCatID;
    String todoCatName;
    String todoAudioPath;
    int todoCatColPos;
    int todoColorPos;
    String alarmDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both preference values are read before setTheme and setContentView, because a theme only
        // affects views inflated after it is set.
        SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        selected_app_color_number = prefs.getInt("pref_selected_app_number", 0);
        // Falls back to the app's primary colour when no colour has been saved yet, so the button
        // always gets a tint.
        int pref_selected_app_color = prefs.getInt("pref_selected_app_color", ContextCompat.getColor(this, R.color.colorPrimary));

        setPageTheme();

        setContentView(R.layout.activity_view_todo);

        /*Action Bar - Start*/
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        /*Action Bar - End*/

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // A state spec holding only 0 matches every view state, so this one colour tints the
        // button whether it is pressed, focused or idle.
        fab.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{0}}, new int[]{pref_selected_app_color}));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends every cached field, so the add screen opens pre-filled for editing this
                // item rather than empty.
                Intent intent = new Intent(Activity_ToDo_View.this, Activity_ToDo_Add.class);
                intent.putExtra("TODO_ID", todoID);
                intent.putExtra("TODO_CAT_ID", todoCatID);
                intent.putExtra("TODO_CAT_NAME", todoCatName);
                intent.putExtra("TODO_CAT_COL_POS", todoCatColPos);
                intent.putExtra("TODO_TEXT", todoText);
                intent.putExtra("TODO_TITLE", todoTitle);
                intent.putExtra("TODO_COLOR_POS", todoColorPos);
                intent.putExtra("TODO_IMAGE", todoImg);
                intent.putExtra("TODO_AUDIO_PATH", todoAudioPath);
                intent.putExtra("TODO_ALARM_DATE_TIME", alarmDateTime);
                startActivity(intent);
            }
        });

        ivTop = (ImageView)findViewById(R.id.ImageViewTopImage);
        ivPlay = (ImageView)findViewById(R.id.imageViewPlay);
        ivBackground = (ImageView)findViewById(R.id.imageView1);
        ivAlarm = (ImageView)findViewById(R.id.imageViewAlarmIcon);
        // Draws the alarm icon in solid black whatever colour its drawable has.
        ivAlarm.setColorFilter(Color.parseColor("#000000"));
        tvText = (TextView) findViewById(R.id.textViewMainText);
        tvAlarmDnT = (TextView)findViewById(R.id.textViewDateTime);
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            todoID = extras.getInt("TODO_ID");
        }

        ivPlay.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent intent = new Intent(Activity_ToDo_View.this, Activity_Sound_Player.class);
                intent.putExtra("PATH", todoAudioPath);
                // The player gets both the file path and its length in seconds, which utils works
                // out from the same path.
                intent.putExtra("DURATION", utils.getDurationSeconds(Activity_ToDo_View.this, todoAudioPath));
                intent.putExtra("TODO_ID", String.valueOf(todoID));
                // Request code checked in onActivityResult
                startActivityForResult(intent, 123);
            }
        });

        ivAlarm.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Tapping the icon and tapping the date text (below) both open the alarm editor
                // with the same four extras.
                Intent intent = new Intent(Activity_ToDo_View.this, Activity_Alarm_Edit.class);
                intent.putExtra("TODO_ID", todoID);
                intent.putExtra("ALARM_DATE_TIME", alarmDateTime);
                intent.putExtra("ALARM_TITLE", alarmTitle);
                intent.putExtra("ALARM_TONE", alarmTone);
                startActivity(intent);
            }
        });

        tvAlarmDnT.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent intent = new Intent(Activity_ToDo_View.this, Activity_Alarm_Edit.class);
                intent.putExtra("TODO_ID", todoID);
                intent.putExtra("ALARM_DATE_TIME", alarmDateTime);
                intent.putExtra("ALARM_TITLE", alarmTitle);
                intent.putExtra("ALARM_TONE", alarmTone);
                startActivity(intent);
            }
        });

        // The banner request and the full-screen ad request start on each creation of the screen.
        initAdsAdmob();
        showAdsI();
    }

    private void initAdsAdmob() {
        AdView mAdView = (AdView) findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds a full-screen ad with the unit id from resources and starts loading it; the listener
     * shows it as soon as loading finishes.
     */
    private void showAdsI() {
        interstitial = new InterstitialAd(Activity_ToDo_View.this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }
    private void displayInterstitial() {
        // Checks both that the ad exists and that it has finished loading, because show() on an
        // unloaded ad displays nothing.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    /**
     * Theme index read from preferences in onCreate; setPageTheme must run after this is set and
     * before setContentView.
     */
    private int selected_app_color_number;
    /**
     * Maps index 0 to 23 onto the matching theme style; any other value matches no branch and the
     * activity keeps its manifest theme.
     */
    private void setPageTheme(){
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
     * Set together with the fields above in onResume and read by the fab and alarm click
     * listeners.
     */
    String todoTitle;
    String alarmTitle;
    String alarmTone;
    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and again after returning from any screen opened here, so changes
        // saved elsewhere appear without restarting this activity.
        DBHelper mydb = new DBHelper(this);
        // The query takes the id as a string.
        Cursor rs = mydb.getToDoSingle(String.valueOf(todoID));
        if(rs != null)
        {
            // moveToFirst returns false for an empty result, so for an unknown id every cached
            // field keeps its previous value.
            if(rs.moveToFirst()){
                todoText = rs.getString(rs.getColumnIndex("ToDo_Simple_Text"));
                todoImg = rs.getString(rs.getColumnIndex("ToDo_Simple_Top_Image"));
                todoCatID = rs.getString(rs.getColumnIndex("ToDo_Simple_Cat_ID"));
                todoCatName = rs.getString(rs.getColumnIndex("ToDo_Simple_Cat_Name"));
                todoCatColPos = rs.getInt(rs.getColumnIndex("ToDo_Simple_Cat_ColorPos"));
                todoColorPos = rs.getInt(rs.getColumnIndex("ToDo_Simple_Color"));
                todoAudioPath = rs.getString(rs.getColumnIndex("ToDo_Simple_Audio_File_Path"));
                todoTitle = rs.getString(rs.getColumnIndex("ToDo_Simple_Text_Title"));

                alarmDateTime = rs.getString(rs.getColumnIndex("ToDo_Simple_Alarm_DateTime"));
                alarmTitle = rs.getString(rs.getColumnIndex("ToDo_Simple_Alarm_Title"));
                alarmTone = rs.getString(rs.getColumnIndex("ToDo_Simple_Alarm_Sound_Path"));
                // A non-empty value is read as epoch milliseconds and shown as "dd-MM-yyyy HH:mm"
                // in the device's default time zone; an empty value blanks the text and hides the
                // alarm icon.
                if(!alarmDateTime.equals("")) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(Long.parseLong(alarmDateTime));
                    String AlarmDateTimeStr = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(calendar.getTimeInMillis());
                    tvAlarmDnT.setText(AlarmDateTimeStr);
                    ivAlarm.setVisibility(View.VISIBLE);

                } else {
                    tvAlarmDnT.setText(alarmDateTime);
                    ivAlarm.setVisibility(View.INVISIBLE);

                }

                // Items with the trash flag set to 1 close this screen instead of being shown;
                // finish() does not return early, so the code below still runs.
                boolean isDeleted = rs.getInt(rs.getColumnIndex("ToDo_Simple_Trash")) == 1;
                if(isDeleted){
                    finish();
                }

                if(todoTitle.equals("")){
                    todoTitle = getCurrDate();
                }
                // Both parts are HTML-escaped before markup is added, so user text cannot inject
                // tags. For example, title "A&B" with text "x\ny" becomes
                // "<b>A&amp;B</b><br/>x<br/>y", a bold title followed by two lines.
                String tmp = "<b>" + TextUtils.htmlEncode(todoTitle) + "</b><br/>" + TextUtils.htmlEncode(todoText).replace("\n", "<br/>");
                tvText.setText(Html.fromHtml(tmp));
            }
            // Closed inside the null check, after all columns have been copied into fields.
            rs.close();
        }

        // Applied after the row is read so the background follows the stored colour index.
        setTextViewBackgroundColor();

        // This sticker name means "no image": resource id 0 clears the view. Any other name is
        // turned into a drawable id by utils.
        if(todoImg.equals("ic_top_no_sticker")){
            ivTop.setImageResource(0);
        }
        else {
            ivTop.setImageResource(utils.getDrawable(this, todoImg));
        }

        // The play button is hidden both when no path is stored and when the stored file is no
        // longer on disk, so a deleted recording cannot be opened.
        if(todoAudioPath.equals("") || !new File(todoAudioPath).exists()){
            ivPlay.setVisibility(View.INVISIBLE);
        }
        else {
            ivPlay.setVisibility(View.VISIBLE);
        }
        // The play label copies the button's visibility so the two always appear and disappear
        // together.
        findViewById(R.id.textViewPlay).setVisibility(ivPlay.getVisibility());

    }

    /**
     * Returns today's date as "dd-MM-yyyy" with English locale digits, for display only.
     */
    private String getCurrDate() {
        Date currentTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        return sdf.format(currentTime);
    }

    /**
     * Maps index 0 to 21 onto notes_background_1 to notes_background_22 (index plus one); an index
     * outside that range leaves the current background unchanged.
     */
    private void setTextViewBackgroundColor(){

        if (todoColorPos == 0){
            ivBackground.setBackgroundResource(R.drawable.notes_background_1);
        } else if (todoColorPos == 1) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_2);
        } else if (todoColorPos == 2) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_3);
        } else if (todoColorPos == 3) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_4);
        } else if (todoColorPos == 4) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_5);
        } else if (todoColorPos == 5) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_6);
        } else if (todoColorPos == 6) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_7);
        } else if (todoColorPos == 7) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_8);
        } else if (todoColorPos == 8) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_9);
        } else if (todoColorPos == 9) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_10);
        } else if (todoColorPos == 10) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_11);
        } else if (todoColorPos == 11) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_12);
        } else if (todoColorPos == 12) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_13);
        } else if (todoColorPos == 13) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_14);
        } else if (todoColorPos == 14) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_15);
        } else if (todoColorPos == 15) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_16);
        } else if (todoColorPos == 16) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_17);
        } else if (todoColorPos == 17) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_18);
        } else  if (todoColorPos == 18) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_19);
        } else if (todoColorPos == 19) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_20);
        } else if (todoColorPos == 20) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_21);
        } else if (todoColorPos == 21) {
            ivBackground.setBackgroundResource(R.drawable.notes_background_22);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful reply from the player request is handled; cancelled results and other
        // request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 123) {

                if (data.hasExtra("audio_path")) {
                    // A null path from the player is treated the same as an empty one, which hides
                    // the play button.
                    todoAudioPath = data.getExtras().getString("audio_path");
                    if(todoAudioPath == null){
                        todoAudioPath = "";
                    }

                    if(todoAudioPath.equals("")){
                        ivPlay.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /*Action Bar - Start*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow just closes this screen, going back to whatever opened it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /*Action Bar - End*/

    private void speakText(String text) {
        // Speaks the text through the Speech singleton; the callback only logs start, completion
        // and error under the "speech" tag and does not touch the UI.
        Speech.getInstance().say(text, new TextToSpeechCallback() {
            @Override
            public void onStart() {
                Log.i("speech", "speech started");
            }

            @Override
            public void onCompleted() {
                Log.i("speech", "speech completed");
            }

            @Override
            public void onError() {
                Log.i("speech", "speech error");
            }
        });
    }
}
