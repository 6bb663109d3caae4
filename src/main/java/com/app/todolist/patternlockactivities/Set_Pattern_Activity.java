/*
 * Records a new pattern through the library's SetPatternActivity and stores only its SHA-1 string
 * under "pattern". The drawing view follows the stealth preference. When this screen is the first
 * pattern setup, confirming also opens Activity_Navigation.
 */
package com.app.todolist.patternlockactivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.todolist.activities.Activity_Navigation;

import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;
import me.zhanghai.android.patternlock.SetPatternActivity;

public class Set_Pattern_Activity extends SetPatternActivity {

    SharedPreferences pref;
    boolean firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first because mPatternView is created by the superclass here.
        super.onCreate(savedInstanceState);

        pref = getSharedPreferences("preferences", MODE_PRIVATE);
        mPatternView.setInStealthMode(pref.getString("pattern_visibility", "visible").equals("invisible"));

        // Opened by Activity_Navigation (the pattern lock has no pattern yet): go on to the lock when done.
        firstPattern = getCallingActivity() == null
                && pref.getString("unlock_type", "pin").equals("pattern")
                && pref.getString("pattern", "").equals("");
    }

    @Override
    protected void onSetPattern(List<PatternView.Cell> pattern) {
        SharedPreferences.Editor editor = pref.edit();
        // Overwrites any earlier pattern, and the stored string is all Confirm_Pattern_Activity
        // compares against.
        editor.putString("pattern", PatternUtils.patternToSha1String(pattern));
        editor.apply();
    }

    @Override
    protected void onConfirmed() {
        if (firstPattern) {
            startActivity(new Intent(this, Activity_Navigation.class));
        }
        super.onConfirmed();
    }
}
