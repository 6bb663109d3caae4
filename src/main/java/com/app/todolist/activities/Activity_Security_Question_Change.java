/*
 * Edits the security question and answer kept in the private "preferences" store. The fields open
 * filled with the saved values. Save writes both back unless the answer is blank, then calls
 * onSaved, which here just closes the screen. The stored colour theme is applied before the
 * layout, and banner and interstitial ads load on create.
 */
package com.app.todolist.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.todolist.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Activity_Security_Question_Change extends AppCompatActivity {
	
	EditText et_que, et_ans;
	SharedPreferences pref;
	InterstitialAd interstitial;
	private int selected_app_color_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// This local pref, not the field, serves the reads that fill in the fields further down.
		SharedPreferences pref = getSharedPreferences("preferences", MODE_PRIVATE);
		selected_app_color_number = pref.getInt("pref_selected_app_number", 0);
		// This must run before setContentView so the chosen theme applies to the inflated layout.
		setPageTheme();

		setContentView(R.layout.activity_security_question);
		
		if(getSupportActionBar()!=null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setTitle("Change security question");
		}

		et_que = (EditText) findViewById(R.id.editText1);
		et_ans = (EditText) findViewById(R.id.editText2);
		
		Button b_set = (Button)findViewById(R.id.TextView02);
		b_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String str_que = et_que.getText().toString();
		        String str_ans = et_ans.getText().toString();
		        
		        // Only the answer is checked; an empty question is saved as it is.
		        if(str_ans.equals("")) {
					Toast.makeText(Activity_Security_Question_Change.this, "Answer must not be blank", Toast.LENGTH_SHORT).show();
		        } else {

		        	SharedPreferences pref_ = getSharedPreferences("preferences", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref_.edit();
					editor.putString("question", str_que);
					editor.putString("answer", str_ans);
					// apply() writes to disk in the background, but the in-memory values update at
					// once, so a screen opened right after already sees them.
					editor.apply();
					onSaved();
		        }
		     }
		});
		
	    // An empty string is the default when nothing has been saved yet, so first use opens with
	    // blank fields.
	    String str_question = pref.getString("question", "");
        String str_answer = pref.getString("answer", "");
        et_que.setText(str_question);
        et_ans.setText(str_answer);

		//admob banner
		initAdsAdmob();
		showAdsI();
	}


	// After a save: this screen returns; Activity_Security_Question_Setup goes on.
	protected void onSaved() {
		finish();
	}

	private void initAdsAdmob(){
		AdView adView_exit = (AdView) findViewById(R.id.adView_main);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView_exit.loadAd(adRequest);
	}

	/**
	 * Loads a full-screen ad and shows it as soon as loading completes; displayInterstitial checks
	 * isLoaded again before showing it.
	 */
	private void showAdsI() {
		interstitial = new InterstitialAd(Activity_Security_Question_Change.this);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
	}
	private void displayInterstitial() {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}


	/**
	 * Values 0 to 23 each select one style; anything else leaves the activity's default theme in
	 * place.
	 */
	private void setPageTheme(){

		if (selected_app_color_number==0) setTheme(R.style.AppThemeForAll);
		if (selected_app_color_number==1) setTheme(R.style.AppThemeForAll1);
		if (selected_app_color_number==2) setTheme(R.style.AppThemeForAll2);
		if (selected_app_color_number==3) setTheme(R.style.AppThemeForAll3);
		if (selected_app_color_number==4) setTheme(R.style.AppThemeForAll4);
		if (selected_app_color_number==5) setTheme(R.style.AppThemeForAll5);
		if (selected_app_color_number==6) setTheme(R.style.AppThemeForAll6);
		if (selected_app_color_number==7) setTheme(R.style.AppThemeForAll7);
		if (selected_app_color_number==8) setTheme(R.style.AppThemeForAll8);
		if (selected_app_color_number==9) setTheme(R.style.AppThemeForAll9);
		if (selected_app_color_number==10) setTheme(R.style.AppThemeForAll10);
		if (selected_app_color_number==11) setTheme(R.style.AppThemeForAll11);
		if (selected_app_color_number==12) setTheme(R.style.AppThemeForAll12);
		if (selected_app_color_number==13) setTheme(R.style.AppThemeForAll13);
		if (selected_app_color_number==14) setTheme(R.style.AppThemeForAll14);
		if (selected_app_color_number==15) setTheme(R.style.AppThemeForAll15);
		if (selected_app_color_number==16) setTheme(R.style.AppThemeForAll16);
		if (selected_app_color_number==17) setTheme(R.style.AppThemeForAll17);
		if (selected_app_color_number==18) setTheme(R.style.AppThemeForAll18);
		if (selected_app_color_number==19) setTheme(R.style.AppThemeForAll19);
		if (selected_app_color_number==20) setTheme(R.style.AppThemeForAll20);
		if (selected_app_color_number==21) setTheme(R.style.AppThemeForAll21);
		if (selected_app_color_number==22) setTheme(R.style.AppThemeForAll22);
		if (selected_app_color_number==23) setTheme(R.style.AppThemeForAll23);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow closes the screen without saving the edited fields.
			case android.R.id.home:

				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
