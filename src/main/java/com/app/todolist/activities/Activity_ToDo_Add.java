package com.app.todolist.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.todolist.R;
import com.app.todolist.utils.DBHelper;
import com.app.todolist.utils.utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class Activity_ToDo_Add extends AppCompatActivity {

    private static final String[] STICKERS = {"ic_top_no_sticker", "ic_top_sticker_1", "ic_top_sticker_2", "ic_top_sticker_3"};

    EditText etTitle, etText;
    LinearLayout layNote;
    ImageView ivTop;
    Button btnPlay, btnTone;
    TextView tvAlarmDnT;

    int todoID = -1;
    String todoCatID = "";
    String todoCatName = "";
    int todoCatColPos;
    int todoColorPos = 0;
    String todoImg = "ic_top_no_sticker";
    String todoAudioPath = "";
    String alarmDateTime = "";
    String alarmTitle = "";
    String alarmTone = "";
    boolean toneChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(utils.getThemeForAll(this));

        setContentView(R.layout.activity_todo_add);

        etTitle = (EditText) findViewById(R.id.editTextTitle);
        etText = (EditText) findViewById(R.id.editTextText);
        layNote = (LinearLayout) findViewById(R.id.layNote);
        ivTop = (ImageView) findViewById(R.id.ImageViewTopImage);
        btnPlay = (Button) findViewById(R.id.buttonPlay);
        btnTone = (Button) findViewById(R.id.buttonAlarmTone);
        tvAlarmDnT = (TextView) findViewById(R.id.textViewAlarmDateTime);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            todoID = extras.getInt("TODO_ID", -1);
            todoCatID = extras.getString("TODO_CAT_ID", "");
            todoCatName = extras.getString("TODO_CAT_NAME", "");
            todoCatColPos = extras.getInt("TODO_CAT_COL_POS");
            if (todoID != -1) {
                etTitle.setText(extras.getString("TODO_TITLE", ""));
                etText.setText(extras.getString("TODO_TEXT", ""));
                todoColorPos = extras.getInt("TODO_COLOR_POS");
                todoImg = extras.getString("TODO_IMAGE", "ic_top_no_sticker");
                todoAudioPath = extras.getString("TODO_AUDIO_PATH", "");
                alarmDateTime = extras.getString("TODO_ALARM_DATE_TIME", "");
                readAlarmData();
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(todoID == -1 ? "New note" : "Edit note");
        }

        addColorChoices();
        addStickerChoices();
        showNote();

        findViewById(R.id.buttonRecord).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Activity_ToDo_Add.this, Activity_Recorder.class);
                intent.putExtra("OLD_FILE", todoAudioPath);
                startActivityForResult(intent, 1);
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Activity_ToDo_Add.this, Activity_Sound_Player.class);
                intent.putExtra("PATH", todoAudioPath);
                intent.putExtra("DURATION", utils.getDurationSeconds(Activity_ToDo_Add.this, todoAudioPath));
                intent.putExtra("TODO_ID", String.valueOf(todoID));
                startActivityForResult(intent, 2);
            }
        });

        findViewById(R.id.buttonAlarmDateTime).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity_Alarm_Edit.pickDateTime(Activity_ToDo_Add.this, alarmDateTime, new Activity_Alarm_Edit.OnDateTimeSetListener() {
                    public void onDateTimeSet(long timeInMillis) {
                        alarmDateTime = String.valueOf(timeInMillis);
                        showNote();
                    }
                });
            }
        });

        btnTone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(Activity_ToDo_Add.this, ActivitySongSelectionToDo.class), 3);
            }
        });

        findViewById(R.id.buttonSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveNote();
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adView_main);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    // The note's alarm title and tone, which Activity_ToDo_View does not send.
    private void readAlarmData() {
        Cursor rs = new DBHelper(this).getToDoSingle(String.valueOf(todoID));
        if (rs != null) {
            if (rs.moveToFirst()) {
                alarmTitle = rs.getString(rs.getColumnIndex("ToDo_Simple_Alarm_Title"));
                alarmTone = rs.getString(rs.getColumnIndex("ToDo_Simple_Alarm_Sound_Path"));
            }
            rs.close();
        }
        if (alarmTitle == null) {
            alarmTitle = "";
        }
        if (alarmTone == null) {
            alarmTone = "";
        }
    }

    private void addColorChoices() {
        LinearLayout layColors = (LinearLayout) findViewById(R.id.layColors);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 22; i++) {
            final int colorPos = i;
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(utils.getDrawable(this, "notes_background_" + (i + 1)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            layColors.addView(iv, params);
            iv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    todoColorPos = colorPos;
                    showNote();
                }
            });
        }
    }

    private void addStickerChoices() {
        LinearLayout layStickers = (LinearLayout) findViewById(R.id.layStickers);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (final String sticker : STICKERS) {
            ImageView iv = new ImageView(this);
            if (sticker.equals("ic_top_no_sticker")) {
                iv.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            } else {
                iv.setImageResource(utils.getDrawable(this, sticker));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            layStickers.addView(iv, params);
            iv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    todoImg = sticker;
                    showNote();
                }
            });
        }
    }

    private void showNote() {
        layNote.setBackgroundResource(utils.getDrawable(this, "notes_background_" + (todoColorPos + 1)));
        if (todoImg.equals("ic_top_no_sticker")) {
            ivTop.setImageResource(0);
        } else {
            ivTop.setImageResource(utils.getDrawable(this, todoImg));
        }
        if (todoAudioPath.equals("") || !new File(todoAudioPath).exists()) {
            btnPlay.setVisibility(View.INVISIBLE);
        } else {
            btnPlay.setVisibility(View.VISIBLE);
        }
        tvAlarmDnT.setText(Activity_Alarm_Edit.dateTimeText(alarmDateTime));
    }

    @Override
    public void onResume() {
        super.onResume();
        alarmTone = Activity_Alarm_Edit.showTone(this, alarmTone, toneChosen, btnTone);
        toneChosen = false;
    }

    private void saveNote() {
        String title = etTitle.getText().toString().trim();
        String text = etText.getText().toString().trim();
        if (title.equals("") && text.equals("")) {
            Toast.makeText(this, "Write a title or a note first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!alarmDateTime.equals("") && alarmTitle.equals("")) {
            alarmTitle = title.equals("") ? text : title;
        }

        DBHelper myDB = new DBHelper(this);
        if (todoID == -1) {
            myDB.insertToDoSimple(text, todoColorPos, todoImg, todoCatID, todoAudioPath, 0, "", todoCatName, todoCatColPos,
                    title, alarmDateTime, alarmTone, alarmTitle);
            todoID = myDB.getLastInsertedToDoID();
        } else {
            myDB.updateToDoSimple(text, todoColorPos, todoImg, String.valueOf(todoID), todoAudioPath, title, alarmDateTime,
                    alarmTone, alarmTitle);
        }
        Activity_Alarm_Edit.setNoteAlarm(this, todoID, alarmDateTime);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        toneChosen = requestCode == 3 && resultCode == RESULT_OK; // OK in ActivitySongSelectionToDo; Cancel keeps the tone
        if (resultCode == RESULT_OK && data != null && data.hasExtra("audio_path")) {
            todoAudioPath = data.getStringExtra("audio_path");
            if (todoAudioPath == null) {
                todoAudioPath = "";
            }
            showNote();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
