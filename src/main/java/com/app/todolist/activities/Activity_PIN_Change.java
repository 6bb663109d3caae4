/*
 * Lets the user replace the lock-screen PIN. Two fields must hold the same value of at least four
 * characters, which is then written to the "password" key that Activity_Login and
 * Activity_Navigation read. The user's chosen theme is applied before the layout is inflated, a
 * spoken prompt plays on opening, and a banner and an interstitial ad are loaded. A valid save
 * calls onSaved, which here just closes the screen.
 */
package com.app.todolist.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.todolist.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.gotev.speech.Speech;
import net.gotev.speech.TextToSpeechCallback;

public class Activity_PIN_Change extends AppCompatActivity {

    EditText et_pin;
    EditText et_pin_re;
    TextView tv_text;
    InterstitialAd interstitial;
    /**
     * Theme index read from "pref_selected_app_number"; setPageTheme maps 0 to 23 onto styles.
     */
    private int selected_app_color_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
		selected_app_color_number = prefs.getInt("pref_selected_app_number", 0);       //  User Selected Theme
		// setTheme must come before setContentView for the theme to reach the inflated views, so
		// the preference is read first.
		setPageTheme();
		
        // Reuses the PIN setup layout. The title and explanatory text set below adapt it for
        // changing the PIN.
        setContentView(R.layout.activity_pin_setup);

        // Actionbar
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            this.setTitle("Change PIN");
        }

        tv_text = this.findViewById(R.id.TextView03);
        // The explanatory text includes the app name taken from resources.
        String TV1Text = "This PIN is required to launch " + getResources().getString(R.string.app_name);
        tv_text.setText(TV1Text);

        // EditText's
        et_pin = this.findViewById(R.id.editText1);
        et_pin_re = this.findViewById(R.id.EditText01);

        // Button Accept
        Button b_ok = this.findViewById(R.id.TextView02);
        b_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pwd = et_pin.getText().toString();
                String pwdRe = et_pin_re.getText().toString();

                // Checks run in order and stop at the first failure: empty first field, empty
                // confirmation, mismatch, then length. Example: "1234" and "1243" shake the
                // confirmation field, while "12" and "12" match but fall through to the length
                // message.
                if (pwd.equals("")) {
                    showError(et_pin);
                }
                else if (pwdRe.equals("")) {
                    showError(et_pin_re);
                }
                else if (!pwd.equals(pwdRe)) {
                    showError(et_pin_re);
                }
                else if (pwd.equals(pwdRe) && pwd.length() >= 4) {
                // Store PIN in SharedPreferences
                    SharedPreferences.Editor editor = getSharedPreferences("preferences", MODE_PRIVATE).edit();
                    // Overwrites the stored PIN. apply() writes to disk in the background, while
                    // the in-memory preferences show the new value at once.
                    editor.putString("password", pwd);
                    editor.apply();
                    onSaved();
                }
                else {
                    // Only reached by matching entries shorter than four characters.
                    Toast.makeText(Activity_PIN_Change.this, "Password must be at least 4 characters long", Toast.LENGTH_SHORT).show();
                }
            }
        });

       // The spoken prompt starts each time this screen is created.
       speakText("Sir! Are you sure you want change Pin code? , Please enter and conform, Pin code for Todo Alarm Notes Security ");

        initAdsAdmob();
        showAdsI();

    }

    // After a save: this screen returns; Activity_Security_Question_Forget restarts the lock.
    protected void onSaved() {
        finish();
    }

    private void initAdsAdmob() {
        AdView mAdView = findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Requests an interstitial and shows it from onAdLoaded as soon as it has loaded.
     */
    private void showAdsI() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
        AdRequest adRequests = new AdRequest.Builder().build();
        interstitial.loadAd(adRequests);
        interstitial.setAdListener(new AdListener() {
            @Override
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

    // Function to set the theme of a page
    private void setPageTheme(){

        // If selected number is 0 ,set default app theme.(you can set any theme you made in style.xml)
        // Otherwise set selected theme

        if(selected_app_color_number == 0){
            // Index 0 maps to AppThemeForAll and 1 to 23 to the numbered styles. Any other value
            // sets no theme, leaving the activity's default in place. Each check is separate, and
            // at most one can match.
            setTheme(R.style.AppThemeForAll);
        }
        if(selected_app_color_number == 1){
            setTheme(R.style.AppThemeForAll1);
        }
        if(selected_app_color_number == 2){
            setTheme(R.style.AppThemeForAll2);
        }
        if(selected_app_color_number == 3){
            setTheme(R.style.AppThemeForAll3);
        }
        if(selected_app_color_number == 4){
            setTheme(R.style.AppThemeForAll4);
        }
        if(selected_app_color_number == 5){
            setTheme(R.style.AppThemeForAll5);
        }
        if(selected_app_color_number == 6){
            setTheme(R.style.AppThemeForAll6);
        }
        if(selected_app_color_number == 7){
            setTheme(R.style.AppThemeForAll7);
        }
        if(selected_app_color_number == 8){
            setTheme(R.style.AppThemeForAll8);
        }
        if(selected_app_color_number == 9){
            setTheme(R.style.AppThemeForAll9);
        }
        if(selected_app_color_number == 10){
            setTheme(R.style.AppThemeForAll10);
        }
        if(selected_app_color_number == 11){
            setTheme(R.style.AppThemeForAll11);
        }
        if(selected_app_color_number == 12){
            setTheme(R.style.AppThemeForAll12);
        }
        if(selected_app_color_number == 13){
            setTheme(R.style.AppThemeForAll13);
        }
        if(selected_app_color_number == 14){
            setTheme(R.style.AppThemeForAll14);
        }
        if(selected_app_color_number == 15){
            setTheme(R.style.AppThemeForAll15);
        }
        if(selected_app_color_number == 16){
            setTheme(R.style.AppThemeForAll16);
        }
        if(selected_app_color_number == 17){
            setTheme(R.style.AppThemeForAll17);
        }
        if(selected_app_color_number == 18){
            setTheme(R.style.AppThemeForAll18);
        }
        if(selected_app_color_number == 19){
            setTheme(R.style.AppThemeForAll19);
        }
        if(selected_app_color_number == 20){
            setTheme(R.style.AppThemeForAll20);
        }
        if(selected_app_color_number == 21){
            setTheme(R.style.AppThemeForAll21);
        }
        if(selected_app_color_number == 22){
            setTheme(R.style.AppThemeForAll22);
        }
        if(selected_app_color_number == 23){
            setTheme(R.style.AppThemeForAll23);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow closes the screen without saving; other items go to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shakes the given field to show which input failed.
     */
    private void showError(EditText editTextNumber) {
        editTextNumber.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    /**
     * The callbacks only log, so a speech error does not affect saving.
     */
    private void speakText(String msg) {
        Speech.getInstance().say(msg, new TextToSpeechCallback() {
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
