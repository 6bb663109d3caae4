package com.app.todolist.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.todolist.R;
import com.app.todolist.patternlockactivities.Confirm_Pattern_Activity;
import com.app.todolist.patternlockactivities.Set_Pattern_Activity;

public class Activity_Navigation extends AppCompatActivity {

    String todoID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            todoID = extras.getString("TODO_ID");
        }

        SharedPreferences pref = getSharedPreferences("preferences", MODE_PRIVATE);
        String PASSWORD = pref.getString("password", "");
        String question = pref.getString("question", "");
        // unlock_type defaults to "pin" when it has never been set.
        String unlockType = pref.getString("unlock_type", "pin");
        String todoPattern = pref.getString("pattern","");

        if (PASSWORD.equals("")) {
            startActivity(new Intent(this, Activity_PIN_Setup.class));
        } else if (question.equals("")) {
            startActivity(new Intent(this, Activity_Security_Question_Setup.class));
        } else if (unlockType.equals("pattern")) {
            if (todoPattern.equals("")){
                startActivity(new Intent(this, Set_Pattern_Activity.class));
            } else {
                Intent intent = new Intent(Activity_Navigation.this, Confirm_Pattern_Activity.class);
                intent.putExtra("TODO_ID", todoID);
                startActivity(intent);
            }
        } else if (unlockType.equals("pin")){
            Intent intent = new Intent(Activity_Navigation.this, Activity_Login.class);
            intent.putExtra("TODO_ID", todoID);
            startActivity(intent);
        }
        // finish runs on every branch. If unlock_type is neither "pattern" nor "pin", no screen is
        // started before this closes.
        Activity_Navigation.this.finish();
    }

}
