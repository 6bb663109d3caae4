/*
 * Builds a settings screen whose rows toggle switches and store string flags in the private
 * "preferences" store: unlock type (pin or pattern), pattern visibility, random PIN keyboard,
 * device admin and a floating chat head. onCreate must apply the stored theme before inflating the
 * layout, then routes every row to the single onClick handler. onResume re-syncs all switches from
 * stored values each time the screen returns, so the stored value, not the switch, is the lasting
 * state. Some choices launch other screens, and onActivityResult settles them by request code: 11
 * falls back to PIN when no pattern was saved, and 0 starts the chat head service or unticks it
 * depending on overlay permission. Most row clicks also load an interstitial ad that shows itself
 * as soon as it loads.
 */
package com.app.todolist.activities;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.todolist.R;
import com.app.todolist.patternlockactivities.Set_Pattern_Activity;
import com.app.todolist.utils.AdminReceiver;
import com.app.todolist.utils.ChatHeadService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Single activity acting as its own click listener; state lives in the shared preferences plus six
 * switches that mirror them.
 */
public class Activity_Settings extends AppCompatActivity implements View.OnClickListener {

    /**
     * Theme index from 0 to 23, read once in onCreate with default 0 and used only by
     * setPageTheme.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int selected_app_color_number;
    /**
     * Opened in onCreate; every flag written here is a string such as "true"/"false" or
     * "pin"/"pattern", while the theme values are ints.
     */
    SharedPreferences pref;
    /**
     * The switches have no listeners of their own; onClick reads their checked state as the
     * current value, flips it and stores the matching string.
     */
    SwitchCompat sw_pin, sw_pin_random, sw_pattern, sw_patt_vis, sw_device_admin, sw_chat_head;
    /**
     * Replaced by a new instance on every showAdsI call.
     */
    InterstitialAd interstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same "preferences" store is read back in onResume and onActivityResult, so the key
        // names used below must match across these methods.
        pref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        //Get Selected App Theme Color from (pref_selected_app_number)
        selected_app_color_number = pref.getInt("pref_selected_app_number", 0);

        // setTheme has to run before setContentView, otherwise the already inflated views would
        // keep the default theme's attributes.
        setPageTheme();

        setContentView(R.layout.activity_settings);

        // The up arrow and title are only set when the theme provides an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Settings");
        }

        // The casts rely on these layout IDs being SwitchCompat views; a different widget type
        // would throw ClassCastException here.
        sw_pin = (SwitchCompat) findViewById(R.id.SwitchPIN);
        sw_pin_random = (SwitchCompat) findViewById(R.id.SwitchPINRandom);
        sw_pattern = (SwitchCompat) findViewById(R.id.SwitchPattern);
        sw_patt_vis = (SwitchCompat) findViewById(R.id.SwitchPatternVisibility);
        sw_device_admin = (SwitchCompat) findViewById(R.id.SwitchDeviceAdmin);
        sw_chat_head = (SwitchCompat) findViewById(R.id.SwitchChatHeadShow);


        LinearLayout l1 = (LinearLayout) findViewById(R.id.layChangePIN);
        LinearLayout l2 = (LinearLayout) findViewById(R.id.layChangePattern);
        LinearLayout l3 = (LinearLayout) findViewById(R.id.layPINRandom);
        LinearLayout l4 = (LinearLayout) findViewById(R.id.layQuestions);
        LinearLayout l8 = (LinearLayout) findViewById(R.id.LineareFeedback);
        LinearLayout l9 = (LinearLayout) findViewById(R.id.LineareAbout);
        LinearLayout l10 = (LinearLayout) findViewById(R.id.layPIN);
        LinearLayout l11 = (LinearLayout) findViewById(R.id.layPattern);
        LinearLayout l12 = (LinearLayout) findViewById(R.id.layPatternVisibility);
        LinearLayout l13 = (LinearLayout) findViewById(R.id.layDeviceAdmin);
        LinearLayout l14 = (LinearLayout) findViewById(R.id.layChatHeadShow);


        // All eleven rows share this activity as listener and are told apart by view ID in
        // onClick.
        l1.setOnClickListener(this);
        l2.setOnClickListener(this);
        l4.setOnClickListener(this);
        l8.setOnClickListener(this);
        l9.setOnClickListener(this);
        l10.setOnClickListener(this);
        l11.setOnClickListener(this);
        l3.setOnClickListener(this);
        l12.setOnClickListener(this);
        l13.setOnClickListener(this);
        l14.setOnClickListener(this);


        // The banner loads at once, and showAdsI starts an interstitial load that displays itself
        // when ready.
        initAdsAdmob();
        showAdsI();
    }


    //_________________________________________________________________________________
    //Initialize AdView
    private void initAdsAdmob() {
        AdView mAdView = (AdView) findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    //Show Google AdMob Interstitial Ads
    private void showAdsI() {
        // A fresh interstitial is created and loaded each time, so repeated row clicks each
        // request and show another ad.
        interstitial = new InterstitialAd(Activity_Settings.this);
        // Set the ad unit ID.
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load the interstitial ad.
        interstitial.loadAd(adRequest);

        // Loading is asynchronous; onAdLoaded fires later and shows the ad immediately over
        // whatever is on screen.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    //_________________________________________________________________________________
    //Display Interstitial
    private void displayInterstitial() {
        // Guards against a null field and against showing an ad that has not finished loading.
        if (interstitial != null && interstitial.isLoaded())
            interstitial.show();
    }


    //_________________________________________________________________________________
    //Set App Theme Color
    private void setPageTheme() {

        // The checks are independent, so at most one matches; for example 5 selects
        // AppThemeForAll5, and any value outside 0 to 23 leaves the manifest theme in place.
        if (selected_app_color_number == 0)
            setTheme(R.style.AppThemeForAll);
        if (selected_app_color_number == 1)
            setTheme(R.style.AppThemeForAll1);
        if (selected_app_color_number == 2)
            setTheme(R.style.AppThemeForAll2);
        if (selected_app_color_number == 3)
            setTheme(R.style.AppThemeForAll3);
        if (selected_app_color_number == 4)
            setTheme(R.style.AppThemeForAll4);
        if (selected_app_color_number == 5)
            setTheme(R.style.AppThemeForAll5);
        if (selected_app_color_number == 6)
            setTheme(R.style.AppThemeForAll6);
        if (selected_app_color_number == 7)
            setTheme(R.style.AppThemeForAll7);
        if (selected_app_color_number == 8)
            setTheme(R.style.AppThemeForAll8);
        if (selected_app_color_number == 9)
            setTheme(R.style.AppThemeForAll9);

        if (selected_app_color_number == 10)
            setTheme(R.style.AppThemeForAll10);
        if (selected_app_color_number == 11)
            setTheme(R.style.AppThemeForAll11);
        if (selected_app_color_number == 12)
            setTheme(R.style.AppThemeForAll12);
        if (selected_app_color_number == 13)
            setTheme(R.style.AppThemeForAll13);
        if (selected_app_color_number == 14)
            setTheme(R.style.AppThemeForAll14);
        if (selected_app_color_number == 15)
            setTheme(R.style.AppThemeForAll15);
        if (selected_app_color_number == 16)
            setTheme(R.style.AppThemeForAll16);
        if (selected_app_color_number == 17)
            setTheme(R.style.AppThemeForAll17);
        if (selected_app_color_number == 18)
            setTheme(R.style.AppThemeForAll18);
        if (selected_app_color_number == 19)
            setTheme(R.style.AppThemeForAll19);

        if (selected_app_color_number == 20)
            setTheme(R.style.AppThemeForAll20);
        if (selected_app_color_number == 21)
            setTheme(R.style.AppThemeForAll21);
        if (selected_app_color_number == 22)
            setTheme(R.style.AppThemeForAll22);
        if (selected_app_color_number == 23)
            setTheme(R.style.AppThemeForAll23);
    }

    //_________________________________________________________________________________
    @Override
    public void onResume() {
        super.onResume();

        //get unlock type and pattern settings
        String unlock_type = pref.getString("unlock_type", "pin");

        String pref_pattern_visibility = pref.getString("pattern_visibility", "visible");
        String unlock_pattern = pref.getString("pattern", "");

        TextView textViewChangePattern = (TextView) findViewById(R.id.textViewChangePattern);
        TextView textViewChangePatternSub = (TextView) findViewById(R.id.textViewChangePatternSub);

        // An empty stored pattern means none has been set, so the row offers to set one instead of
        // changing it.
        if (unlock_pattern.equals("")) {
            textViewChangePattern.setText("Set Pattern");
            textViewChangePatternSub.setText("Set login pattern");
        } else {
            textViewChangePattern.setText("Change Pattern");
            textViewChangePatternSub.setText("Change login pattern");
        }


        // Any value other than exactly "visible" leaves the visibility switch unchecked.
        if (pref_pattern_visibility.equals("visible")) {
            sw_patt_vis.setChecked(true);
        } else {
            sw_patt_vis.setChecked(false);
        }


        // Any value other than "pin" counts as pattern, so the PIN and pattern switches always end
        // up opposite.
        if (unlock_type.equals("pin")) {
            sw_pin.setChecked(true);
            sw_pattern.setChecked(false);
        } else {
            sw_pin.setChecked(false);
            sw_pattern.setChecked(true);
        }


        String pin_random_keyboard = pref.getString("random_keyboard", "false");
        // Only the exact string "true" turns the random keyboard switch on; a missing key defaults
        // to "false".
        if (pin_random_keyboard.equals("true")) {
            sw_pin_random.setChecked(true);
        } else {
            sw_pin_random.setChecked(false);
        }


        String device_admin = pref.getString("device_admin", "false");
        // This test is inverted compared with the others: any stored value other than "false"
        // checks the device admin switch.
        if (device_admin.equals("false")) {
            sw_device_admin.setChecked(false);
        } else {
            sw_device_admin.setChecked(true);
        }


        String chat_head_show = pref.getString("pref_chat_head_show", "false");
        if (chat_head_show.equals("true")) {
            sw_chat_head.setChecked(true);
        } else {
            sw_chat_head.setChecked(false);
        }
    }

    //_________________________________________________________________________________
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow simply finishes this activity, returning to the previous screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // Row IDs not listed below fall through with no action.
        switch (v.getId()) {

            case R.id.layChangePIN:
                startActivity(new Intent(Activity_Settings.this, Activity_PIN_Change.class));
                break;

            case R.id.layChangePattern:
                startActivity(new Intent(Activity_Settings.this, Set_Pattern_Activity.class));
                break;


            case R.id.layQuestions:
                startActivity(new Intent(Activity_Settings.this, Activity_Security_Question_Change.class));
                break;


            // The switch state picks the path: a checked switch is unticked and MakeAppDeviceAdmin
            // is called directly, while an unchecked one first asks for confirmation in a dialog.
            case R.id.layDeviceAdmin:
                showAdsI();
                if (sw_device_admin.isChecked()) {
                    sw_device_admin.setChecked(false);
                    MakeAppDeviceAdmin();
                } else {
                    AlerDialogDeviceAdmin();
                }
                break;


            case R.id.LineareAbout:
                showAdsI();

                // The dialog is final so the inner listener can dismiss it; tapping textView2
                // closes it.
                final Dialog dialog = new Dialog(Activity_Settings.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_about);
                TextView tAbout = (TextView) dialog.findViewById(R.id.textView2);
                tAbout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;


            case R.id.LineareFeedback:
                showAdsI();
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the subject is
                // built from the app name and the body is empty.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.feedback_email), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Mail to " + getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, "Send email..."));
                break;


            case R.id.layPIN:
                showAdsI();
                // apply writes in the background, so the switches are updated directly instead of
                // waiting for onResume.
                SharedPreferences.Editor editorPIN1 = pref.edit();
                editorPIN1.putString("unlock_type", "pin");
                editorPIN1.apply();
                sw_pin.setChecked(true);
                sw_pattern.setChecked(false);
                break;


            case R.id.layPINRandom:
                showAdsI();
                SharedPreferences.Editor editorPIN2 = pref.edit();
                // The switch is read before flipping, so a checked switch stores "false" and an
                // unchecked one stores "true".
                if (sw_pin_random.isChecked()) {
                    sw_pin_random.setChecked(false);
                    editorPIN2.putString("random_keyboard", "false");
                } else {
                    sw_pin_random.setChecked(true);
                    editorPIN2.putString("random_keyboard", "true");
                }
                editorPIN2.apply();
                break;


            case R.id.layPattern:
                showAdsI();
                // The pattern type is stored first; if no pattern exists yet, the setup screen
                // opens with request code 11 so onActivityResult can fall back to PIN.
                SharedPreferences.Editor editorP = pref.edit();
                editorP.putString("unlock_type", "pattern");
                editorP.apply();
                sw_pin.setChecked(false);
                sw_pattern.setChecked(true);

                if (sw_pattern.isChecked()) {
                    String unlock_pattern = pref.getString("pattern", "");
                    if (unlock_pattern.equals("")) {
                        Intent intent1 = new Intent(this, Set_Pattern_Activity.class);
                        startActivityForResult(intent1, 11);
                    }
                }
                break;


            case R.id.layPatternVisibility:
                showAdsI();
                // This row toggles visibility and also forces the unlock type to pattern; for
                // example, a checked switch stores "invisible", unticks itself and ticks the
                // pattern switch.
                if (sw_patt_vis.isChecked()) {
                    SharedPreferences.Editor editorPV = pref.edit();
                    editorPV.putString("pattern_visibility", "invisible");
                    editorPV.putString("unlock_type", "pattern");
                    editorPV.apply();
                    sw_pin.setChecked(false);
                    sw_pattern.setChecked(true);
                    sw_patt_vis.setChecked(false);
                } else {
                    SharedPreferences.Editor editorPV = pref.edit();
                    editorPV.putString("pattern_visibility", "visible");
                    editorPV.putString("unlock_type", "pattern");
                    editorPV.apply();
                    sw_pin.setChecked(false);
                    sw_pattern.setChecked(true);
                    sw_patt_vis.setChecked(true);
                }

                // Same fallback as the pattern row: with no stored pattern the setup screen opens
                // under request code 11.
                if (sw_pattern.isChecked()) {
                    String unlock_pattern = pref.getString("pattern", "");
                    if (unlock_pattern.equals("")) {
                        Intent intent1 = new Intent(this, Set_Pattern_Activity.class);
                        startActivityForResult(intent1, 11);
                    }
                }
                break;

            case R.id.layChatHeadShow:
                // No ad is loaded for this row; the editor is applied once after either branch.
                SharedPreferences.Editor editor = pref.edit();
                if (sw_chat_head.isChecked()) {
                    sw_chat_head.setChecked(false);
                    editor.putString("pref_chat_head_show", "false");
                    // Turning the chat head off stops the service right away.
                    stopService(new Intent(this, ChatHeadService.class));
                } else {
                    sw_chat_head.setChecked(true);
                    editor.putString("pref_chat_head_show", "true");
                    // Turning it on may not start the service yet; without overlay permission the
                    // start waits for onActivityResult with code 0.
                    checkOverlayPermission();
                }
                editor.apply();
                break;
        }
    }


    /**
     * On API 23 and above without overlay permission, this opens the system permission page
     * instead of starting the service; otherwise it starts ChatHeadService at once.
     */
    private void checkOverlayPermission() {

        /**
         * Check if the app has the overlay permission (to avoid the SecurityException)
         * on Android >= 6.0 (API 23).
         */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the application has draw over other apps permission or not?
            // This permission is by default available for API<23. But for API > 23 you
            // have to ask for the permission in runtime.
            if (!Settings.canDrawOverlays(this)) {
                // If the draw over permission is not available open the settings screen
                // to grant the permission.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // Request code 0 is matched in onActivityResult, which checks the permission again
                // after the user returns.
                startActivityForResult(intent, 0);
            } else {
                //If permission is granted start floating widget service
                startService(new Intent(this, ChatHeadService.class));
            }
        } else {

            startService(new Intent(this, ChatHeadService.class));
        }
    }


    /**
     * Shows a confirmation dialog before requesting device admin; Cancel only dismisses it and
     * leaves the switch unchecked.
     */
    private void AlerDialogDeviceAdmin() {

        // The dialog is tinted with the stored app colour, falling back to colorPrimary when none
        // is stored.
        int selected_color = pref.getInt("pref_selected_app_color", getResources().getColor(R.color.colorPrimary));


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_device_admin_permission);

        TextView tTitle = (TextView) dialog.findViewById(R.id.textViewTitle);
        tTitle.setBackgroundColor(selected_color);


        TextView tMove = (TextView) dialog.findViewById(R.id.textViewMove);
        TextView tCancel = (TextView) dialog.findViewById(R.id.textViewCancel);

        tCancel.setTextColor(selected_color);
        tMove.setTextColor(selected_color);


        tCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        tMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch is ticked before the system prompt's outcome is known; onResume later
                // resets it from the "device_admin" value when the screen returns.
                sw_device_admin.setChecked(true);
                MakeAppDeviceAdmin();
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Acts as a toggle on the real system state rather than on the switch: an inactive admin gets
     * the system add-admin screen with an explanation, and an active one is removed.
     */
    private void MakeAppDeviceAdmin() {
        ComponentName mDeviceAdmin = new ComponentName(this, AdminReceiver.class);
        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        boolean active = mDPM.isAdminActive(mDeviceAdmin);

        if (active == false) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Prevent " + getResources().getString(R.string.app_name) + " from being uninstalled by unauthorized users.");
            startActivity(intent);
        } else {
            ComponentName mAdminComponentName = new ComponentName(this, AdminReceiver.class);
            DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            mDevicePolicyManager.removeActiveAdmin(mAdminComponentName);
        }
    }


    /**
     * Runs the same permission test as checkOverlayPermission without side effects; below API 23
     * it always returns true.
     */
    private boolean checkOverlayPermissionOnly() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the application has draw over other apps permission or not?
            // This permission is by default available for API<23. But for API > 23 you
            // have to ask for the permission in runtime.
            if (!Settings.canDrawOverlays(this)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    /**
     * resultCode and data are not used; each branch decides from stored preferences or a fresh
     * permission check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // If the user leaves pattern setup without saving, "pattern" is still empty, so a toast
        // appears, unlock_type goes back to "pin" and the switches follow.
        if (requestCode == 11) {
            String unlock_pattern = pref.getString("pattern", "");
            if (unlock_pattern.equals("")) {
                Toast.makeText(this, "Pattern not saved", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editorP = pref.edit();
                editorP.putString("unlock_type", "pin");
                editorP.apply();
                sw_pin.setChecked(true);
                sw_pattern.setChecked(false);

            }
        }

        // Code 0 comes back from the overlay settings page, and the permission is queried again
        // instead of relying on resultCode.
        if (requestCode == 0) {
            if (checkOverlayPermissionOnly()) {
                startService(new Intent(this, ChatHeadService.class));
            } else {
                // When permission is still missing, both the switch and the stored flag are reset
                // so onResume shows the chat head as off.
                sw_chat_head.setChecked(false);
                pref.edit().putString("pref_chat_head_show", "false").apply();
            }

        }

    }
}
