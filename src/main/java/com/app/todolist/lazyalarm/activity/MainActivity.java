/*
 * Hosts the alarm, timer and stopwatch screens as three pages of a pager that does not swipe,
 * switched by tapping the bottom-bar tabs. onCreate reads a saved theme index and bar color from
 * the "preferences" store. It applies the theme before inflating the layout, then builds the
 * pager, copies the database file, starts a chain of permission requests and loads banner and
 * interstitial ads. onClick and the permission callback later act on the icon, label and pager
 * fields that onCreate fills in.
 */
package com.app.todolist.lazyalarm.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.todolist.R;
import com.app.todolist.lazyalarm.adapters.MainActivity_PagerAdapter;
import com.app.todolist.lazyalarm.fragments.Fragment_Alarms;
import com.app.todolist.lazyalarm.fragments.Fragment_StopWatch;
import com.app.todolist.lazyalarm.fragments.Fragment_Timer;
import com.app.todolist.lazyalarm.utils.NonSwipableViewPager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult to tell
     * the two requests apart.
     */
    public static final int PERMISSION_REQUEST_CODE_FOR_WRITE_EXTERNAL_STORAGE = 111;
    public static final int PERMISSION_REQUEST_CODE_FOR_CAMERA = 112;
    /**
     * Kept as a field so displayInterstitial can reach the same ad object when the load callback
     * fires.
     */
    InterstitialAd interstitial;
    ImageView ivHome, ivAlarm, ivTimer, ivStopWatch;
    TextView tvAlarm, tvTimer, tvStopWatch;

    MainActivity_PagerAdapter pagerAdapter;
    NonSwipableViewPager pager;

    SharedPreferences pref;
    /**
     * Theme index read from preferences; setPageTheme maps 0 to 23 onto theme styles, and it
     * defaults to 0 when never saved.
     */
    private int selected_app_color_number;
    /**
     * Packed color int painted on the top bar by changeColorofBar; it falls back to colorPrimary
     * when unset.
     */
    private int selected_app_color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pref = getSharedPreferences("preferences",MODE_PRIVATE);
        selected_app_color_number = pref.getInt("pref_selected_app_number",0);
        selected_app_color = pref.getInt("pref_selected_app_color",android.support.v4.content.ContextCompat.getColor(this, R.color.colorPrimary));
        // setTheme has to run before setContentView, or the already inflated views would keep the
        // previous theme.
        setPageTheme();
        setContentView(R.layout.activity_main_alarm);

        if(getSupportActionBar() != null)
            getSupportActionBar().hide();

        ivAlarm = (ImageView) findViewById(R.id.imageViewAlarm);
        ivTimer = (ImageView) findViewById(R.id.imageViewTimer);
        ivStopWatch = (ImageView) findViewById(R.id.imageViewStopWatch);
        ivHome = (ImageView) findViewById(R.id.imageViewHome);
        ivHome.setBackgroundResource(R.drawable.ic_home_white);
        tvAlarm = (TextView) findViewById(R.id.textViewAlarm);
        tvTimer = (TextView) findViewById(R.id.textViewTimer);
        tvStopWatch = (TextView) findViewById(R.id.textViewStopWatch);

        // The alarm tab starts highlighted because the pager opens on page 0, which is the alarms
        // fragment.
        ivAlarm.setBackgroundResource(R.drawable.ic_alarm_yellow);
        tvAlarm.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorYellow));

        ivTimer.setBackgroundResource(R.drawable.ic_timer_white);
        tvTimer.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorWhite));

        ivStopWatch.setBackgroundResource(R.drawable.ic_stop_watch_white);
        tvStopWatch.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorWhite));

        LinearLayout layAlarm = (LinearLayout) findViewById(R.id.layAlarm);
        LinearLayout layTimer = (LinearLayout) findViewById(R.id.layTimer);
        LinearLayout layStopWatch = (LinearLayout) findViewById(R.id.layStopWatch);
        LinearLayout layHome = (LinearLayout) findViewById(R.id.layHome);

        layAlarm.setOnClickListener(this);
        layTimer.setOnClickListener(this);
        layStopWatch.setOnClickListener(this);
        layHome.setOnClickListener(this);

        // The order of this list sets the page indices 0, 1 and 2 that onClick passes to
        // setCurrentItem, so reordering it desynchronises tabs and pages.
        List<Fragment> fragments = new Vector<Fragment>();
        fragments.add(Fragment.instantiate(this, Fragment_Alarms.class.getName()));
        fragments.add(Fragment.instantiate(this, Fragment_Timer.class.getName()));
        fragments.add(Fragment.instantiate(this, Fragment_StopWatch.class.getName()));

        this.pagerAdapter = new MainActivity_PagerAdapter(super.getSupportFragmentManager(), fragments);
        pager = (NonSwipableViewPager)super.findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps both other fragments alive from any page, so
        // switching tabs does not destroy and rebuild them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(this.pagerAdapter);
        // Runs on every creation of the activity; an IOException such as a missing source file is
        // only printed, so startup goes on.
        try {
            backupDatabase();
        } catch (IOException e) {
            e.printStackTrace();                                                    }

        // Asks for storage first; camera is requested only once storage is granted, either here or
        // in onRequestPermissionsResult.
        check_Permission_for_write_external_storage();
        changeColorofBar();
        initAdsAdmob();
        showAdsI();
    }

    private void initAdsAdmob(){
        AdView adView = (AdView) findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    //interstitial Ads
    private void showAdsI() {
        interstitial = new InterstitialAd(MainActivity.this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
        // Shows the interstitial as soon as it finishes loading, so it appears over the screen
        // shortly after launch rather than at a chosen moment.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    private void displayInterstitial() {
        // The isLoaded guard keeps show from running on an ad that has not loaded.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private void setPageTheme() {
        // Each index matches at most one branch; a value outside 0 to 23 matches none and leaves
        // the activity's default theme in place.
        if (selected_app_color_number == 0) {
            setTheme(R.style.AppThemeForAll);
        }
        if (selected_app_color_number == 1) {
            setTheme(R.style.AppThemeForAll1);
        }
        if (selected_app_color_number == 2) {
            setTheme(R.style.AppThemeForAll2);
        }
        if (selected_app_color_number == 3) {
            setTheme(R.style.AppThemeForAll3);
        }
        if (selected_app_color_number == 4) {
            setTheme(R.style.AppThemeForAll4);
        }
        if (selected_app_color_number == 5) {
            setTheme(R.style.AppThemeForAll5);
        }
        if (selected_app_color_number == 6) {
            setTheme(R.style.AppThemeForAll6);
        }
        if (selected_app_color_number == 7) {
            setTheme(R.style.AppThemeForAll7);
        }
        if (selected_app_color_number == 8) {
            setTheme(R.style.AppThemeForAll8);
        }
        if (selected_app_color_number == 9) {
            setTheme(R.style.AppThemeForAll9);
        }
        if (selected_app_color_number == 10) {
            setTheme(R.style.AppThemeForAll10);
        }
        if (selected_app_color_number == 11) {
            setTheme(R.style.AppThemeForAll11);
        }
        if (selected_app_color_number == 12) {
            setTheme(R.style.AppThemeForAll12);
        }
        if (selected_app_color_number == 13) {
            setTheme(R.style.AppThemeForAll13);
        }
        if (selected_app_color_number == 14) {
            setTheme(R.style.AppThemeForAll14);
        }
        if (selected_app_color_number == 15) {
            setTheme(R.style.AppThemeForAll15);
        }
        if (selected_app_color_number == 16) {
            setTheme(R.style.AppThemeForAll16);
        }
        if (selected_app_color_number == 17) {
            setTheme(R.style.AppThemeForAll17);
        }
        if (selected_app_color_number == 18) {
            setTheme(R.style.AppThemeForAll18);
        }
        if (selected_app_color_number == 19) {
            setTheme(R.style.AppThemeForAll19);
        }
        if (selected_app_color_number == 20) {
            setTheme(R.style.AppThemeForAll20);
        }
        if (selected_app_color_number == 21) {
            setTheme(R.style.AppThemeForAll21);
        }
        if (selected_app_color_number == 22) {
            setTheme(R.style.AppThemeForAll22);
        }
        if (selected_app_color_number == 23) {
            setTheme(R.style.AppThemeForAll23);
        }
    }

    private void changeColorofBar() {

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layMainBar);
        // Uses the color loaded in onCreate, so it must be called after setContentView has created
        // layMainBar.
        linearLayout.setBackgroundColor(selected_app_color);
    }


    private void check_Permission_for_write_external_storage() {
        // If storage is already granted, the chain moves straight on to the camera check, with no
        // callback.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_FOR_WRITE_EXTERNAL_STORAGE);
        } else {
            check_Permission_for_camera();
        }
    }

    private void check_Permission_for_camera() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_FOR_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_FOR_CAMERA:
                // An empty grantResults array, as when the request is interrupted, fails the
                // length test and is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            // This is the last case, so no break is needed to stop it falling through.
            case PERMISSION_REQUEST_CODE_FOR_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    check_Permission_for_camera();
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab case paints its own icon and label yellow and the other two white, then moves
        // the pager to the matching index.
        switch (view.getId()){
            case R.id.layAlarm:
                pager.setCurrentItem(0);
                ivAlarm.setBackgroundResource(R.drawable.ic_alarm_yellow);
                tvAlarm.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorYellow));

                ivTimer.setBackgroundResource(R.drawable.ic_timer_white);
                tvTimer.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorWhite));

                ivStopWatch.setBackgroundResource(R.drawable.ic_stop_watch_white);
                tvStopWatch.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorWhite));
                break;
            case R.id.layTimer:
                ivAlarm.setBackgroundResource(R.drawable.ic_alarm_white);
                tvAlarm.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorWhite));

                ivTimer.setBackgroundResource(R.drawable.ic_timer_yellow);
                tvTimer.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorYellow));

                ivStopWatch.setBackgroundResource(R.drawable.ic_stop_watch_white);
                tvStopWatch.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorWhite));
                pager.setCurrentItem(1);
                break;
            case R.id.layStopWatch:
                ivAlarm.setBackgroundResource(R.drawable.ic_alarm_white);
                tvAlarm.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorWhite));

                ivTimer.setBackgroundResource(R.drawable.ic_timer_white);
                tvTimer.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorWhite));

                ivStopWatch.setBackgroundResource(R.drawable.ic_stop_watch_yellow);
                tvStopWatch.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorYellow));
                pager.setCurrentItem(2);
                break;
            case R.id.layHome:
                // The home tab leaves through the normal back handling rather than switching a
                // page.
                onBackPressed();
                break;
        }
    }

    // Copies the alarm database file to a copy beside it, in the app's private storage
    public static void backupDatabase() throws IOException {
        // The source is an absolute path into one package's private data folder, and the copy is
        // written next to it.
        File dbFile=new File("/data/data/com.dev.lazyalarm/databases/LazyAlarmDB.db");
        FileInputStream fis=new FileInputStream(dbFile);
        OutputStream output=null;
        try {
            // FileOutputStream truncates an existing file, so each run replaces the previous MYDB
            // copy instead of appending.
            String outFileName=dbFile.getParent()+ "/MYDB"; //output
            output=new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file and the loop stops on any result that is not
            // positive; a 2500-byte file is copied as chunks of 1024, 1024 and 452 bytes.
            while ((length=fis.read(buffer))>0) { //Reading
                output.write(buffer, 0,length);
            }
            output.flush();
        } finally {
            if (output != null)
                output.close();
            fis.close();
        }
    }
}
