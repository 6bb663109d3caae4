/*
 * Acts as the PIN lock screen. It compares digits tapped on a ten-key pad with the PIN stored
 * under "password" in the "preferences" file. On a match it moves on to MainActivity, or to
 * security-question setup if no question is saved. onCreate wires the views, sends the user to PIN
 * setup when no PIN exists, can shuffle the digit labels, sizes the pad for the screen density,
 * and loads a banner and an interstitial ad. Each digit handler appends its label's text to PASS
 * and calls CheckAndLogin, which decides after every tap whether to unlock, reject and reset, or
 * wait for more digits.
 */
package com.app.todolist.activities;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.todolist.MainActivity;
import com.app.todolist.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import net.gotev.speech.Speech;
import net.gotev.speech.TextToSpeechCallback;

public class Activity_Login extends AppCompatActivity {

    /**
     * Labels of the ten digit pads. The tap handlers read the digit from these labels, not from a
     * fixed value, so input stays correct after makeKeyboardRandom relabels them.
     */
    TextView BONE;
    TextView BTWO;
    TextView BTHREE;
    TextView BFOUR;
    TextView BFIVE;
    TextView BSIX;
    TextView BSEVEN;
    TextView BEIGHT;
    TextView BNINE;
    TextView BZERO;

    /**
     * Containers of the ten pads. ButtonsDisable toggles their clickability together while a wrong
     * entry is being shown.
     */
    RelativeLayout LONE;
    RelativeLayout LTWO;
    RelativeLayout LTHREE;
    RelativeLayout LFOUR;
    RelativeLayout LFIVE;
    RelativeLayout LSIX;
    RelativeLayout LSEVEN;
    RelativeLayout LEIGHT;
    RelativeLayout LNINE;
    RelativeLayout LZERO;

    /**
     * et_pin echoes PASS after each change. tv_wrong_pin serves both as the wrong-PIN notice and,
     * on success, as the "Loading.." status.
     */
    TextView et_pin;
    TextView tv_wrong_pin;

    ImageView tv_forgetPIN;

    LinearLayout layMain;

    SharedPreferences pref;

    String PASSWORD = "";
    String PASS = "";
    String todoID = "";

    InterstitialAd interstitial;

    Typeface font_light;
    Typeface font_thin;
    Typeface font_medium;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_circle);

        // Hide ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decoration bounds, so the
        // wallpaper image can fill the whole display. It is only applied from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        font_light = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        font_thin = Typeface.createFromAsset(getAssets(), "fonts/roboto_thin.ttf");
        font_medium = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");

        layMain = this.findViewById(R.id.linearLayout1);

        et_pin = this.findViewById(R.id.textView1);
        tv_wrong_pin = this.findViewById(R.id.textView1WrongPIN);
        tv_forgetPIN = this.findViewById(R.id.TextView01);
        // The icon opens a popup anchored to itself and aligned right, holding the forgot-password
        // menu.
        tv_forgetPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(Activity_Login.this, tv_forgetPIN, Gravity.RIGHT);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_forgot_password, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the forgot-password item starts recovery, which receives "forget"
                        // in its PASSWORD extra. Returning true marks every item click as handled.
                        if (item.getItemId() == R.id.action_forgot_password) {
                            Intent intent = new Intent(Activity_Login.this, Activity_Security_Question_Forget.class);
                            intent.putExtra("PASSWORD", "forget");
                            startActivity(intent);
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        pref = getSharedPreferences("preferences", MODE_PRIVATE);
        PASSWORD = pref.getString("password", "");

        // With no stored PIN there is nothing to compare against, so PIN setup starts instead.
        // finish() does not return from onCreate, so the view setup and ad loading below still run
        // before this screen closes.
        if (PASSWORD.equals("")) {
            startActivity(new Intent(Activity_Login.this, Activity_PIN_Setup.class));
            Activity_Login.this.finish();
        }

        BONE = this.findViewById(R.id.Button01);
        BTWO = this.findViewById(R.id.Button02);
        BTHREE = this.findViewById(R.id.Button03);
        BFOUR = this.findViewById(R.id.Button04);
        BFIVE = this.findViewById(R.id.Button05);
        BSIX = this.findViewById(R.id.Button06);
        BSEVEN = this.findViewById(R.id.Button07);
        BEIGHT = this.findViewById(R.id.Button08);
        BNINE = this.findViewById(R.id.Button09);
        BZERO = this.findViewById(R.id.Button10);

        LONE = this.findViewById(R.id.layOne);
        LTWO = this.findViewById(R.id.layTwo);
        LTHREE = this.findViewById(R.id.layThree);
        LFOUR = this.findViewById(R.id.layFour);
        LFIVE = this.findViewById(R.id.layFive);
        LSIX = this.findViewById(R.id.laySix);
        LSEVEN = this.findViewById(R.id.laySeven);
        LEIGHT = this.findViewById(R.id.layEight);
        LNINE = this.findViewById(R.id.layNine);
        LZERO = this.findViewById(R.id.layZero);

        BONE.setTypeface(font_light);
        BTWO.setTypeface(font_light);
        BTHREE.setTypeface(font_light);
        BFOUR.setTypeface(font_light);
        BFIVE.setTypeface(font_light);
        BSIX.setTypeface(font_light);
        BSEVEN.setTypeface(font_light);
        BEIGHT.setTypeface(font_light);
        BNINE.setTypeface(font_light);
        BZERO.setTypeface(font_light);

        TextView textView2 = this.findViewById(R.id.textView2);
        textView2.setTypeface(font_medium);

        tv_wrong_pin.setTypeface(font_medium);

        // Random Keyboard
        String random_keyboard = pref.getString("random_keyboard", "false");
        // The setting is stored as the string "true", not as a boolean. When it is absent it
        // defaults to "false", and the pads keep the digits set in the layout.
        if (random_keyboard.equals("true")) {
            makeKeyboardRandom();
        }

        // Both calls use views found above (the background image and layMain), so they must run
        // after setContentView and the lookups.
        setBackground();
        determineScreenDensity();

        // Get Extra from Start Activity
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            todoID = extras.getString("TODO_ID");
        }

        // A banner loads into the layout's ad view, and an interstitial is requested that shows
        // itself once it arrives.
        initAdsAdmob();
        showAdsI();

    }

    private void initAdsAdmob() {
        AdView mAdView = findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Requests an interstitial and shows it from onAdLoaded, so it appears over the keypad as soon
     * as loading finishes, whenever that is.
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

    /**
     * Shows the interstitial only when one exists and has finished loading; otherwise it does
     * nothing.
     */
    private void displayInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Sets the keypad container to a fixed size in dp, converted to pixels with the display
     * density. Screens above 240 dpi keep the size from the layout.
     */
    private void determineScreenDensity() {
        // Resize the keypad layout according to the screen density
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float density = displayMetrics.density;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int densityDPI = metrics.densityDpi;

        // Up to 240 dpi, except exactly 160, the pad becomes 245 by 290 dp. At 240 dpi with
        // density 1.5 that is 367 by 435 pixels, since the int cast truncates 367.5. At exactly
        // 160 dpi (density 1.0) it becomes 275 by 330 pixels.
        if (densityDPI <= 240 && densityDPI != 160) {
            ViewGroup.LayoutParams params = layMain.getLayoutParams();
            params.width = (int) (245 * density);
            params.height = (int) (290 * density);
            layMain.setLayoutParams(params);
        } else if (densityDPI == 160) {
            ViewGroup.LayoutParams params = layMain.getLayoutParams();
            params.width = (int) (275 * density);
            params.height = (int) (330 * density);
            layMain.setLayoutParams(params);
        }
    }

    /**
     * Shows the device wallpaper as the screen background. If any step throws, the exception is
     * printed and the screen carries on with the image view visible but without the wallpaper set.
     */
    private void setBackground() {
        try {
            ImageView imageView = this.findViewById(R.id.ImageViewBackground);
            imageView.setVisibility(View.VISIBLE);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            imageView.setImageDrawable(wallpaperDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives each of the ten pads a different digit by drawing from a list of "0" to "9" without
     * replacement. The first draw picks an index in 0..9, the next in 0..8, and so on, until the
     * last pad gets the one digit left.
     */
    private void makeKeyboardRandom() {
        ArrayList<String> numbers = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            numbers.add("" + i);
        }

        String randomItem;

        // randomItem is a String, so remove takes the remove(Object) overload and deletes that
        // digit by value, not by index. This is what keeps digits from repeating.
        randomItem = numbers.get((int) (Math.random() * numbers.size()));
        numbers.remove(randomItem);
        BONE.setText(randomItem);

        randomItem = numbers.get((int) (Math.random() * numbers.size()));
        numbers.remove(randomItem);
        BTWO.setText(randomItem);

        randomItem = numbers.get((int) (Math.random() * numbers.size()));
        numbers.remove(randomItem);
        BTHREE.setText(randomItem);

        randomItem = numbers.get((int) (Math.random() * numbers.size()));
        numbers.remove(randomItem);
        BFOUR.setText(randomItem);

        randomItem = numbers.get((int) (Math.random() * numbers.size()));
        numbers.remove(randomItem);
        BFIVE.setText(randomItem);

        randomItem = numbers.get((int) (Math.random() * numbers.size()));
        numbers.remove(randomItem);
        BSIX.setText(randomItem);

        randomItem = numbers.get((int) (Math.random() * numbers.size()));
        numbers.remove(randomItem);
        BSEVEN.setText(randomItem);

        randomItem = numbers.get((int) (Math.random() * numbers.size()));
        numbers.remove(randomItem);
        BEIGHT.setText(randomItem);

        randomItem = numbers.get((int) (Math.random() * numbers.size()));
        numbers.remove(randomItem);
        BNINE.setText(randomItem);

        randomItem = numbers.get((int) (Math.random() * numbers.size()));
        numbers.remove(randomItem);
        BZERO.setText(randomItem);
    }

    /**
     * Runs after every digit. A full match unlocks; a wrong entry as long as the stored PIN is
     * rejected and cleared; a shorter entry is left to await more digits. Example with stored
     * "1234": "12" does nothing, "1243" shakes, speaks and resets after half a second, and "1234"
     * unlocks.
     */
    private void CheckAndLogin() {

        // Hides any earlier wrong-PIN notice as soon as the next digit is typed.
        tv_wrong_pin.setVisibility(View.GONE);

        if (PASS.equals(PASSWORD)) {

            ButtonsDisable(true);
            et_pin.setVisibility(View.INVISIBLE);
            tv_wrong_pin.setVisibility(View.VISIBLE);
            tv_wrong_pin.setText("Loading..");

            String question = pref.getString("question", "");

            if (question.equals("")) {
                startActivity(new Intent(this, Activity_Security_Question_Setup.class));
            } else {
                Intent main = new Intent(this, MainActivity.class);
                main.putExtra("TODO_ID", todoID);
                startActivity(main);
            }
            // Finishing removes the lock screen from the back stack, so Back from the next screen
            // does not return to it.
            Activity_Login.this.finish();

        } else if (PASS.length() == PASSWORD.length()) {
            // Reached when a wrong entry has as many characters as the stored PIN. The field
            // shakes, a spoken warning plays, and the pads are made unclickable.
            showError();
            speakText("Wrong password ! Who are you.? Go away, otherwise, i will tell my master");
            ButtonsDisable(false);
            // After 500 ms the entry is cleared, the wrong-PIN notice is shown, and the pads
            // become clickable again. Until then the wrong digits stay on screen while the shake
            // plays. Errors inside the runnable are only printed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        PASS = "";
                        et_pin.setText(PASS);
                        tv_wrong_pin.setVisibility(View.VISIBLE);
                        ButtonsDisable(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Makes all pad containers clickable when isClickable is true and unclickable when false.
     * Callers pass false to block input during the wrong-PIN pause and true to restore it.
     */
    private void ButtonsDisable(boolean isClickable) {
        LONE.setClickable(isClickable);
        LTWO.setClickable(isClickable);
        LTHREE.setClickable(isClickable);
        LFOUR.setClickable(isClickable);
        LFIVE.setClickable(isClickable);
        LSIX.setClickable(isClickable);
        LSEVEN.setClickable(isClickable);
        LEIGHT.setClickable(isClickable);
        LNINE.setClickable(isClickable);
        LZERO.setClickable(isClickable);
        LONE.setClickable(isClickable);
    }

    /**
     * Each of the ten digit handlers works the same way. It appends the text its label currently
     * shows, so a shuffled keypad enters the visible digit, then echoes PASS and calls
     * CheckAndLogin.
     */
    public void BONE(View v) {
        String BUTTON = BONE.getText().toString();
        PASS += BUTTON;
        et_pin.setText(PASS);
        CheckAndLogin();
    }

    public void BTWO(View v) {
        String BUTTON = BTWO.getText().toString();
        PASS += BUTTON;
        et_pin.setText(PASS);
        CheckAndLogin();
    }

    public void BTHREE(View v) {
        String BUTTON = BTHREE.getText().toString();
        PASS += BUTTON;
        et_pin.setText(PASS);
        CheckAndLogin();
    }

    public void BFOUR(View v) {
        String BUTTON = BFOUR.getText().toString();
        PASS += BUTTON;
        et_pin.setText(PASS);
        CheckAndLogin();
    }

    public void BFIVE(View v) {
        String BUTTON = BFIVE.getText().toString();
        PASS += BUTTON;
        et_pin.setText(PASS);
        CheckAndLogin();
    }

    public void BSIX(View v) {
        String BUTTON = BSIX.getText().toString();
        PASS += BUTTON;
        et_pin.setText(PASS);
        CheckAndLogin();
    }

    public void BSEVEN(View v) {
        String BUTTON = BSEVEN.getText().toString();
        PASS += BUTTON;
        et_pin.setText(PASS);
        CheckAndLogin();
    }

    public void BEIGHT(View v) {
        String BUTTON = BEIGHT.getText().toString();
        PASS += BUTTON;
        et_pin.setText(PASS);
        CheckAndLogin();
    }

    public void BNINE(View v) {
        String BUTTON = BNINE.getText().toString();
        PASS += BUTTON;
        et_pin.setText(PASS);
        CheckAndLogin();
    }

    public void BZERO(View v) {
        String BUTTON = BZERO.getText().toString();
        PASS += BUTTON;
        et_pin.setText(PASS);
        CheckAndLogin();
    }

    /**
     * Deletes the last typed digit and does nothing when the entry is empty. No check runs,
     * because removing a digit cannot complete an entry.
     */
    public void BACK(View v) {
        int length = PASS.length();

        if (length > 0) {
            PASS = PASS.substring(0, length - 1);
            et_pin.setText(PASS);

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Plays the shake animation on the PIN field to signal a wrong entry.
     */
    private void showError() {
        // Animation
        Animation animation = AnimationUtils.loadAnimation(Activity_Login.this, R.anim.shake);
        et_pin.startAnimation(animation);
    }

    /**
     * Speaks msg through the speech library's shared instance. The callbacks only log start,
     * completion and error, so a speech failure does not affect the lock flow.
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
