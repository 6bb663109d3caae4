package com.app.todolist.activities;

import android.content.Intent;
import android.os.Bundle;

// First run: the screen and save code of Activity_Security_Question_Change, then on to the lock.
public class Activity_Security_Question_Setup extends Activity_Security_Question_Change {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getSupportActionBar()!=null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			setTitle("Set security question");
		}
	}

	@Override
	protected void onSaved() {
		startActivity(new Intent(this, Activity_Navigation.class));
		finish();
	}
}
