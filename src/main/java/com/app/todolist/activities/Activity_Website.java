/*
 * Shows a web page inside the app. It reads a saved theme number from shared preferences and
 * applies the matching style before inflating the layout. It then configures a WebView, loads the
 * URL passed in the launching intent under the "LINK_URL" extra, and requests a banner ad and an
 * interstitial ad. Two floating buttons and the hardware back key move through the WebView's
 * history; when there is no page to go back to, the activity finishes instead. The forward button
 * reloads the page when there is no forward history, and the webView1 field is shared between
 * onCreate and all these handlers.
 */
package com.app.todolist.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.todolist.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Activity_Website extends AppCompatActivity {
    //Variables for Website..
    String website;
    //Create Variables .
    private WebView webView1;
    /**
     * Theme index read from preferences, 0 when nothing has been saved; only values 0 to 23 select
     * a style in setPageTheme.
     */
    int selected_app_color_number;
    //Variables for ads..
    InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Give an id to your preference file.. I gave "preferences".
        SharedPreferences preferences = getSharedPreferences("preferences", Activity.MODE_PRIVATE);
        //Get Selected Color.. Means which theme You select..
        selected_app_color_number = preferences.getInt("pref_selected_app_number", 0);
        //Set Theme For your Page According to saved color number.
        setPageTheme();
        // The theme has to be applied before setContentView, because views inflated here take
        // their styling from the theme already in place; calling setPageTheme after this line
        // would leave the layout in the previous look.
        setContentView(R.layout.activity_website);
        //Back Page floating button..
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // This listener reads webView1, which is only assigned further down in onCreate; that
        // works because a click can't arrive until onCreate has returned.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Back Page", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // Goes back one page in the WebView history; on the first page there is nothing to
                // go back to, so the activity closes instead.
                if (webView1.canGoBack()) {
                    webView1.goBack();
                } else {
                    finish();
                }
            }
        });
        //Next Page floating button..
        FloatingActionButton fab1 = (FloatingActionButton) findViewById(R.id.nab);
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Next / Reload Page", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // With no forward history, the same button reloads the current page, so a tap
                // always does something visible.
                if (webView1.canGoForward()) {
                    webView1.goForward();
                } else {
                    webView1.reload();
                }
            }
        });
        //Find Id of WebView..
        webView1 = (WebView) findViewById(R.id.webView1);
        //set Browser Settings..
        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView1.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_CACHE_ELSE_NETWORK serves cached copies even when they are stale and only goes to
        // the network when nothing is cached, so a revisited page may show older content.
        webView1.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView1.getSettings().setAppCacheEnabled(true);
        webView1.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);
        //Show Back Arrow in Action Bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Set Activity Title to "Just For Entertainment".
        this.setTitle("Just For Entertainment");
        //Get Link from Previous Activity..
        final Bundle extras = getIntent().getExtras();
        // When the intent carries no extras, website keeps its default null value up to the
        // loadUrl call below.
        if (extras != null) {
            website = extras.getString("LINK_URL");
        }
        //Set Website to WebView..
        WebView mWeb = (WebView) findViewById(R.id.webView1);
        mWeb.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link taps inside this WebView instead of handing them to
        // an external browser; mWeb is the same view as webView1, found by the same id.
        mWeb.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        mWeb.loadUrl(website);
        //Initialize Admob Ads
        initAdsAdmob();
        //Show Ad
        showAdsI();
    }

    //Initialize Admob Ad.
    private void initAdsAdmob() {
        // Load the Adview.
        AdView mAdView = (AdView) findViewById(R.id.adView_main);
        // No ad unit id is set in this method, only a default request is built and sent to the
        // banner view found in the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    //Create Intertitial Add for Showing..
    private void showAdsI() {
        // A new interstitial is created and requested each time the activity is created.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // The listener shows the ad as soon as loading finishes, so the interstitial appears over
        // the page without any user action.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }

        });
    }

    //Display Intertitial Ad..
    private void displayInterstitial() {
        // The null and isLoaded checks make show() run only once an ad is actually ready.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    //Set Page Theme According to Color Number.
    private void setPageTheme() {
        // Each number from 0 to 23 maps to one style; for example, 3 selects AppThemeForAll3. Any
        // other value matches no branch, so setTheme is not called and the activity keeps the
        // theme it already has.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate; it closes the page outright
        // rather than stepping back through WebView history as the back key does.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Set Functionality of Back Key..
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Follows the same rule as the back floating button: history first, then finish. Returning
        // true consumes the key, so the default back handling does not run as well.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (this.webView1.canGoBack()) {
                this.webView1.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
