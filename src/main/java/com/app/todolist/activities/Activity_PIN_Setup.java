/*
 * Lets the user choose a launch PIN by typing it twice. A matching entry of at least 4 characters
 * is saved under "password" in the private "preferences" store. Activity_Security_Question_Setup
 * then starts and this screen closes. An empty or mismatched field gets a shake animation, while a
 * matching entry that is too short gets a toast and a spoken warning. A welcome message is spoken
 * when the screen opens.
 */
package com.app.todolist.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.todolist.R;
import com.google.android.gms.ads.AdView;

import net.gotev.speech.Speech;
import net.gotev.speech.TextToSpeechCallback;

public class Activity_PIN_Setup extends AppCompatActivity{

	TextView tv_text;
	EditText et_pin,et_pin_re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pin_setup);

		tv_text = (TextView)findViewById(R.id.TextView03);
		
		tv_text.setText("This PIN is required to launch "+ getResources().getString(R.string.app_name));
		
		et_pin = (EditText) findViewById(R.id.editText1);
		et_pin_re = (EditText) findViewById(R.id.EditText01);
		
		Button b_set = (Button)findViewById(R.id.TextView02);
		b_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String str_pin = et_pin.getText().toString();
				String str_pin_re = et_pin_re.getText().toString();

				// The checks run in order, so an empty first field is flagged before the second
				// field is looked at.
				if(str_pin.equals("")) {
					showError(et_pin);
				} else if(str_pin_re.equals("")){
					showError(et_pin_re);
				} else if(!str_pin.equals(str_pin_re)){
					showError(et_pin_re);
				} else if(str_pin.equals(str_pin_re) && (str_pin.length()>=4)) {

					SharedPreferences pref = getSharedPreferences("preferences", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("password", str_pin);
					// commit() writes synchronously, so the PIN is stored before the next screen
					// starts.
					editor.commit();
					
					startActivity(new Intent(Activity_PIN_Setup.this, Activity_Security_Question_Setup.class));
					// Finishing removes this screen from the back stack, so Back from the question
					// setup does not return here.
					finish();

				} else {
					Toast.makeText(Activity_PIN_Setup.this, "Password must be at least 4 characters long", Toast.LENGTH_SHORT).show();

					String text_speak="Sir!"+"Password must be at least 4 characters long ";
					speakText(text_speak);
				}
		     }
		});

		String text_speak = "Sir! Welcome to Todo Alarm Notes, Please enter and conform, Pin code for yours Security ";
		speakText(text_speak);

		AdView adView_exit = (AdView) findViewById(R.id.adView_main);
		// The banner is hidden on this screen instead of being loaded.
		adView_exit.setVisibility(View.GONE);

	}
	
	
	private void showError(EditText et){
		Animation ashake = AnimationUtils.loadAnimation(Activity_PIN_Setup.this, R.anim.shake);
		et.startAnimation(ashake);

	}

	/**
	 * The callbacks only log, so a speech failure does not affect the PIN flow.
	 */
	private void speakText(String s )  {
		Speech.getInstance().say(s, new TextToSpeechCallback() {

			@Override
			public void onStart() {
				// Speech started
				Log.i("speech","speech started");
			}

			@Override
			public void onCompleted() {
				// Speaking completed
				Log.i("speech","speech completed");
			}

			@Override
			public void onError() {
				Log.i("speech","speech error");
			}
		});
	}

}
