package com.app.todolist.patternlockactivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.todolist.MainActivity;
import com.app.todolist.activities.Activity_Security_Question_Forget;
import com.app.todolist.activities.Activity_Security_Question_Setup;

import java.util.List;

import me.zhanghai.android.patternlock.ConfirmPatternActivity;
import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

public class Confirm_Pattern_Activity extends ConfirmPatternActivity {

    SharedPreferences pref;
    /**
     * Stays "" without extras. If extras exist but lack the key, it becomes null and is passed on
     * like that.
     */
    String todoID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isStealthModeEnabled() is read by super.onCreate
        pref = getSharedPreferences("preferences", MODE_PRIVATE);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            todoID = extras.getString("TODO_ID");
        }
    }

    @Override
    protected boolean isStealthModeEnabled() {
        // Only "invisible" hides the drawn path, and a missing preference counts as visible.
        return pref.getString("pattern_visibility", "visible").equals("invisible");
    }

    @Override
    protected boolean isPatternCorrect(List<PatternView.Cell> pattern) {
        return PatternUtils.patternToSha1String(pattern).equals(pref.getString("pattern", ""));
    }

    @Override
    protected void onConfirmed() {
        String question = pref.getString("question", "");

        if (question.equals("")) {
            startActivity(new Intent(this, Activity_Security_Question_Setup.class));
        } else {
            Intent main = new Intent(this, MainActivity.class);
            main.putExtra("TODO_ID", todoID);
            startActivity(main);
        }
        // Finishing removes the lock from the back stack after either branch.
        finish();
    }

    @Override
    protected void onForgotPassword() {
        Intent intent = new Intent(this, Activity_Security_Question_Forget.class);
        intent.putExtra("PASSWORD", "forget");
        // This screen stays underneath. Activity_Security_Question_Forget clears the whole task
        // once a new PIN is saved.
        startActivity(intent);
    }
}
