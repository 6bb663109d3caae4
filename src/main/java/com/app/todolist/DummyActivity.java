/*
 * Bare screen that only shows the fragment_alarms layout and has no logic of its own.
 */
package com.app.todolist;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DummyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_alarms);
    }
}
