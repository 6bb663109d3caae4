/*
 * Shows the app's main screen: a grid of note folders read through DBHelper, a header row of
 * shortcut icons and a navigation drawer. onCreate applies the stored theme before inflating the
 * layout, adds six default folders on first run, saves the default alarm ringtone into two
 * preference stores, loads ads and may start ChatHeadService. Each onResume rebuilds the folder
 * lists with readLocalDatabaseFolders and then filterData, and mAdapter draws whatever _categories
 * holds at that moment. The search text narrows _categoriesAll by folder name and also brings in
 * any folder whose notes match. Drawer items open other screens, change and persist the app
 * colour, or back up and restore the database file on external storage after a permission check.
 */
package com.app.todolist;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.todolist.activities.Activity_Add_Folder;
import com.app.todolist.activities.Activity_Navigation;
import com.app.todolist.activities.Activity_Settings;
import com.app.todolist.activities.Activity_ToDo_List;
import com.app.todolist.activities.Activity_ToDo_View;
import com.app.todolist.activities.Activity_Trash_Category;
import com.app.todolist.activities.Activity_Website;
import com.app.todolist.datalist.Folder_Datalist;
import com.app.todolist.utils.ChatHeadService;
import com.app.todolist.utils.CircularImageView;
import com.app.todolist.utils.DBHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.gotev.speech.Speech;
import net.gotev.speech.TextToSpeechCallback;

public class MainActivity extends AppCompatActivity {

    /**
     * The "preferences" store. It holds the theme index and colour, the default-folders flag, the
     * alarm ringtone choice and the chat head flag. Inside onCreate a local variable of the same
     * name points at a different store.
     */
    SharedPreferences pref;
    /**
     * Kept as a field so the colour grid's click handler, which lives in a separate adapter, can
     * dismiss it.
     */
    Dialog dialogAppColor;
    DrawerLayout	mDrawerLayout;
    NavigationView navigationView;
    DBHelper myDB;
    /**
     * The list mAdapter draws and the list grid positions index into. It is replaced by a new
     * instance on every refresh, so no code should hold on to an old reference.
     */
    ArrayList<Folder_Datalist> _categories = new ArrayList<>();
    /**
     * The unfiltered list of folders from getCategory(0). filterData starts from this list each
     * time the query changes.
     */
    ArrayList<Folder_Datalist> _categoriesAll = new ArrayList<>();
    GridViewWithHeaderAndFooter gv;

    /**
     * Replaced by a new instance on every showAdsI call. displayInterstitial only shows the
     * instance it currently holds.
     */
    InterstitialAd interstitial;

    /**
     * When false, the next onResume skips its database reload. onResume then sets it back to true,
     * so one false value suppresses exactly one reload.
     */
    boolean onResumeCall = true;

    private SearchView searchView;
    /**
     * The current search query. An empty string matches every name and every note, because
     * contains("") is always true.
     */
    private String searchText = "";
    /**
     * Set by the backup dialog before the permission check. exportDatabse reads it after the copy,
     * which may happen later in the permission callback.
     */
    boolean send_email = false;

    /**
     * Lists the backup files in _files by file name for the restore dialog. Row positions match
     * _files indexes, and the click handler in showDialog relies on that. A new row view is
     * inflated on every call and convertView is not reused.
     */
    public BaseAdapter mAdapterBackup = new BaseAdapter() {
        public View getView(int position, View convertView, ViewGroup parent) {
            View v1 = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_list_view_list_items, null);
            TextView tvName = (TextView) v1.findViewById(R.id.textViewName);
            tvName.setText(_files.get(position).getName());
            return v1;
        }

        public long getItemId(int position) { return 0; }

        public Object getItem(int position) { return null; }

        public int getCount() { return _files.size(); }
    };

    /**
     * Valid SQLite files found by getListOfFiles. The list is replaced on every folder scan.
     */
    ArrayList<File> _files = new ArrayList<>();

    /**
     * _appColors and _appColorsDark are parallel lists filled by fillList. Index i in both is also
     * the theme number that setPageTheme maps to AppTheme i.
     */
    ArrayList<Integer> _appColors = new ArrayList<>();
    ArrayList<Integer> _appColorsDark = new ArrayList<>();

    int selected_app_color, selected_app_color_number, selected_app_color_dark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both theme values must be read before setPageTheme runs. If nothing is stored, the index
        // defaults to 0 and the colour defaults to colorPrimary.
        pref = getSharedPreferences("preferences", Context.MODE_PRIVATE);

        selected_app_color_number = pref.getInt("pref_selected_app_number",0);
        selected_app_color = pref.getInt("pref_selected_app_color",getResources().getColor(R.color.colorPrimary));

        // setTheme only affects views inflated afterwards, so it has to come before
        // setContentView.
        setPageTheme();

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toggle links the toolbar's hamburger icon to the drawer. syncState draws the icon in
        // the drawer's current open or closed state.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The drawer rows come from the content view, so this has to run after setContentView.
        initDrawerClickListeners();

        gv = (GridViewWithHeaderAndFooter)findViewById(R.id.gridView1);

        // Adds the shortcut icon header to the grid. It also tints the headers and speaks the
        // welcome text through changeAppColor, so that speech plays on every onCreate.
        addHeaderLayout();

        // Opens the note list for the tapped folder. It passes the current searchText so that
        // screen can apply the same filter, plus the folder's id, name and colour index.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, Activity_ToDo_List.class);
                intent.putExtra("SEARCH_TEXT",searchText);
                intent.putExtra("CATEGORY_ID",_categories.get(position).getCatID());
                intent.putExtra("CATEGORY_NAME",_categories.get(position).getCategoryName());
                intent.putExtra("CATEGORY_COLOR_POS",_categories.get(position).getCategory_color());
                startActivity(intent);
            }
        });

        // A long press offers Rename or Delete. Returning true consumes the event, so a normal
        // click does not fire as well.
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                CharSequence[] items = new CharSequence[]{"Rename", "Delete"};
                final AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                alert.setTitle("Choose action");
                alert.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                speakText("Rename this Folder .");
                                // Rename reuses the add-folder screen and prefills it with the
                                // folder's id, name and colour. The extra key here is
                                // CATEGORY_COLORPOS, which differs from CATEGORY_COLOR_POS used by
                                // the click handler.
                                Intent intent = new Intent(MainActivity.this, Activity_Add_Folder.class);
                                intent.putExtra("CATEGORY_ID", _categories.get(position).getCatID());
                                intent.putExtra("CATEGORY_NAME", _categories.get(position).getCategoryName());
                                intent.putExtra("CATEGORY_COLORPOS",_categories.get(position).getCategory_color());
                                startActivity(intent);
                                break;
                            case 1:
                                // The count is the numeric string built by getToDoCount, so
                                // parseInt succeeds. Only a folder with zero notes goes on to the
                                // delete confirmation; any other count shows a warning instead.
                                if (Integer.parseInt(_categories.get(position).getCount()) == 0) {
                                    popup_delete(_categories.get(position).getCategoryName(), _categories.get(position).getCatID());
                                } else {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                                    speakText("Sir! This Category contains multiple notes. please delete all notes first.");
                                    alert.setMessage("Category contains multiple files please delete files first.")
                                            .setNegativeButton(android.R.string.ok,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                }
                                break;
                        }
                    }
                });
                alert.show();
                return true;
            }
        });

        // Nothing in onCreate touches the database before this line. The listeners above only run
        // after onCreate has finished.
        myDB = new DBHelper(this);

        // Seeding happens only while the flag is missing. addDefaultCategories stores "true", so
        // the default folders are added once per install, or again only if that preference is
        // cleared.
        if (pref.getString("pref_default_folders","").equals("")) {
            addDefaultCategories();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String todoID =  extras.getString("TODO_ID");

            if (todoID != null  && !todoID.equals("")) {
                Intent intent = new Intent(MainActivity.this, Activity_ToDo_View.class);
                intent.putExtra("TODO_ID", Integer.parseInt(todoID));
                startActivity(intent);
            }
        }

        // Looks up the system default alarm sound. The title stays empty when no Ringtone object
        // can be created for it.
        Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM);
        Ringtone ringtone = RingtoneManager.getRingtone(MainActivity.this, defaultRingtoneUri);
        String title = ringtone != null ? ringtone.getTitle(MainActivity.this) : "";

        String ringSelected = pref.getString("pref_todo_alarm_music","");

        // Saves the default alarm sound only when no choice is stored yet and a default exists. It
        // writes the URI, the source value "2" and the title, so a user's own choice is never
        // overwritten.
        if (ringSelected.equals("") && defaultRingtoneUri != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("pref_todo_alarm_music",defaultRingtoneUri.toString());
            editor.putString("pref_todo_alarm_music_from","2");
            editor.putString("pref_todo_alarm_music_name",title);
            editor.apply();
        }

        // Mirrors the same default into the separate "musicfile" store under its own keys, again
        // only when that store is still empty.
        SharedPreferences preferences = getSharedPreferences("musicfile",MODE_PRIVATE);
        if (preferences.getString("musicfile","").equals("") && defaultRingtoneUri != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("musicfile",defaultRingtoneUri.toString());
            editor.putString("musicfilefrom","2");
            editor.putString("musicfilename",title);
            editor.apply();
        }

        initAdsAdmob();
        // Starts an interstitial load. Its listener shows the ad as soon as it has loaded.
        showAdsI();

        // From API 23 on, ChatHeadService is started only once the overlay permission has been
        // granted. If it is missing, the system overlay settings screen opens instead, and
        // onResumeCall is cleared so the onResume that follows this onCreate skips its reload. The
        // grid is then loaded when the user comes back from that screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                onResumeCall = false;

                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 0);
            } else if (pref.getString("pref_chat_head_show","false").equals("true") && !isMyServiceRunning(ChatHeadService.class)) {
                Intent chatHeadsService = new Intent(MainActivity.this, ChatHeadService.class);
                startService(chatHeadsService);
            }
        } else if (pref.getString("pref_chat_head_show","false").equals("true") && !isMyServiceRunning(ChatHeadService.class)) {
            Intent chatHeadsService = new Intent(MainActivity.this, ChatHeadService.class);
            startService(chatHeadsService);
        }

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            // Opening the drawer while the search field is expanded collapses it, clears the query
            // and reloads all folders. This way the grid never stays filtered behind the drawer.
            public void onDrawerOpened(View drawerView) {
                if(!searchView.isIconified()) {
                    searchView.onActionViewCollapsed();
                    searchText = "";
                    readLocalDatabaseFolders();
                }
            }

            public void onDrawerClosed(View drawerView) {}

            public void onDrawerStateChanged(int newState) {}
        });

        // A separate preference file, unrelated to the field pref. It is declared final so the
        // "never show" button listener can write to it.
        final SharedPreferences pref = getSharedPreferences("SHAREDPREFERENCES",MODE_PRIVATE);
        // The alert appears on every launch until the negative button stores false under
        // PREF_ALERT_DIALOG_MAIN_SCREEN.
        if (pref.getBoolean("PREF_ALERT_DIALOG_MAIN_SCREEN", true)) {
            final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();

            alertDialog.setTitle("Alert For Enable App!");
            alertDialog.setMessage("If Your mobile have Andriod 7.0 or higher OS. Then before Start this App, You must Enable background services. Otherwise Alarm not Work. \n\nSettings, For Few Mobiles\n\nOpen Mobile settings>\nOpen Application Manager >\nOpen auto Start >\nEnable it for this App.\n\nSettings, For Few Mobiles\n\nOpen Mobile settings>\nOpen Device Care >\nOpen Battery icon >\nSet Power mode to Optimised.\n\nEnjoy and share this App with Friends and Family members ");

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NEVER SHOW ME AGAIN", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("PREF_ALERT_DIALOG_MAIN_SCREEN", false);
                    editor.apply();
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager manager = (SearchManager) getSystemService(SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menu_search);

        // This is the only place searchView is set. onBackPressed and the drawer listener read it
        // later.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView. The filtering already
                // happens on every keystroke in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change to the text refilters at once. For example, typing "wo" keeps the
                // "Work" folder and any folder holding a note whose title or text contains "wo",
                // in any case.
                searchText = newText;
                filterData();
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search clears the query and rebuilds both folder lists from the
                // database, not just from _categoriesAll.
                searchText = "";
                readLocalDatabaseFolders();
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return true;
    }

    /**
     * Rebuilds _categories as every entry of _categoriesAll whose name contains searchText,
     * ignoring case. readLocalDBToDo then appends folders that have matching notes, and
     * notifyDataSetChanged redraws. mAdapter reads the _categories field on each call, so the
     * newly assigned list is the one it shows.
     */
    private void filterData() {
        _categories = new ArrayList<>();

        for (int i = 0; i < _categoriesAll.size(); i++) {
            if (_categoriesAll.get(i).getCategoryName().toLowerCase().contains(searchText.toLowerCase())) {
                _categories.add(_categoriesAll.get(i));
            }
        }
        readLocalDBToDo();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Compares the given class's full name with every running service that ActivityManager
     * reports. The MAX_VALUE limit asks for the whole list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the banner ad that sits in the activity layout.
     */
    private void initAdsAdmob() {
        // Load the banner ad
        AdView adView = (AdView) findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Creates a fresh interstitial on every call and loads a new request into it. Because the
     * listener shows the ad as soon as it is loaded, each call can lead to a full-screen ad.
     */
    private void showAdsI() {
        interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(this.getResources().getString(R.string.interstitial_id));
        AdRequest adRequestInter = new AdRequest.Builder().build();

        interstitial.loadAd(adRequestInter);
        // Prepare an Interstitial Ad Listener
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Call displayInterstitial() function
                displayInterstitial();
            }
        });
    }

    /**
     * Shows the ad only when the current interstitial reports it is loaded.
     */
    private void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Inserts six starter folders. The second argument is the colour index that mAdapter maps to a
     * folder icon, for example 8 gives ic_folder_08 for "Home". The flag is written afterwards so
     * onCreate does not seed the folders again.
     */
    private void addDefaultCategories() {
        myDB.insertCategory("Home", 8,0,"");
        myDB.insertCategory("Work", 5,0,"");
        myDB.insertCategory("Shopping", 11,0,"");
        myDB.insertCategory("Friends", 6,0,"");
        myDB.insertCategory("Ceremony", 1,0,"");
        myDB.insertCategory("Car", 7,0,"");

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("pref_default_folders", "true");
        editor.apply();
    }

    /**
     * Maps the stored index 0 to 23 onto AppTheme through AppTheme23. The index is the position
     * that was tapped in the colour grid. Any other value leaves the activity's own theme in
     * place.
     */
    private void setPageTheme() {
        if (selected_app_color_number == 0) {
            setTheme(R.style.AppTheme);
        }

        if (selected_app_color_number == 1) {
            setTheme(R.style.AppTheme1);
        }

        if (selected_app_color_number == 2) {
            setTheme(R.style.AppTheme2);
        }

        if (selected_app_color_number == 3) {
            setTheme(R.style.AppTheme3);
        }

        if (selected_app_color_number == 4) {
            setTheme(R.style.AppTheme4);
        }

        if (selected_app_color_number == 5) {
            setTheme(R.style.AppTheme5);
        }

        if (selected_app_color_number == 6) {
            setTheme(R.style.AppTheme6);
        }

        if (selected_app_color_number == 7) {
            setTheme(R.style.AppTheme7);
        }

        if (selected_app_color_number == 8) {
            setTheme(R.style.AppTheme8);
        }

        if (selected_app_color_number == 9) {
            setTheme(R.style.AppTheme9);
        }

        if (selected_app_color_number == 10) {
            setTheme(R.style.AppTheme10);
        }

        if (selected_app_color_number == 11) {
            setTheme(R.style.AppTheme11);
        }

        if (selected_app_color_number == 12) {
            setTheme(R.style.AppTheme12);
        }

        if (selected_app_color_number == 13) {
            setTheme(R.style.AppTheme13);
        }

        if (selected_app_color_number == 14) {
            setTheme(R.style.AppTheme14);
        }

        if (selected_app_color_number == 15) {
            setTheme(R.style.AppTheme15);
        }

        if (selected_app_color_number == 16) {
            setTheme(R.style.AppTheme16);
        }

        if (selected_app_color_number == 17) {
            setTheme(R.style.AppTheme17);
        }

        if (selected_app_color_number == 18) {
            setTheme(R.style.AppTheme18);
        }

        if (selected_app_color_number == 19) {
            setTheme(R.style.AppTheme19);
        }

        if (selected_app_color_number == 20) {
            setTheme(R.style.AppTheme20);
        }

        if (selected_app_color_number == 21) {
            setTheme(R.style.AppTheme21);
        }

        if (selected_app_color_number == 22) {
            setTheme(R.style.AppTheme22);
        }

        if (selected_app_color_number == 23) {
            setTheme(R.style.AppTheme23);
        }
    }

    /**
     * Paints the drawer header and the grid header with the stored primary colour, so they match
     * the theme picked in setPageTheme.
     */
    private void changeAppColor(ViewGroup viewGroup) {
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.layDrawerHeader);
        RelativeLayout layout2 = (RelativeLayout)viewGroup.findViewById(R.id.layMainHeader);

        layout.setBackgroundColor(selected_app_color);
        layout2.setBackgroundColor(selected_app_color);

        speakText("Welcome ! Sir! Please ! Make daily Backup for your (All Text Notes) from top side bar. ! Thanks for Using App and 5 Stars Ratings.");
    }

    /**
     * Asks for confirmation before deleting a folder. Yes does not remove the row: it sets the
     * folder's trash value to 1 with the current time. The folder lists are then rebuilt from
     * getCategory(0) and the active search filter is applied again.
     */
    private void popup_delete(final String itemToDeleteName, final int catID) {
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        speakText("Are you sure you want to delete this category.");
        alert.setTitle("Delete category")
                .setMessage("Are you sure you want to delete " + itemToDeleteName + "?")
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                myDB.updateCategoryTrashValue(1,String.valueOf(catID),getCurrDate());
                                readLocalDatabaseFolders();
                                filterData();
                            }
                        }).setNegativeButton(android.R.string.no,

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();

    }

    /**
     * Formats the current time as day, month and four-digit year with no separators, then a space
     * and a 24-hour time. This is the value stored with a trashed folder.
     */
    private String getCurrDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy HH:mm" , Locale.ENGLISH);
        return sdf.format(new Date());
    }

    private void addHeaderLayout() {
        // Inflating with gv as the parent but without attaching lets the header's layout
        // parameters resolve against the grid. addHeaderView then places it above the folders.
        ViewGroup viewGroupHeader = (ViewGroup)getLayoutInflater().inflate(R.layout.content_main_header, gv, false);
        gv.addHeaderView(viewGroupHeader);

        ImageView ImageViewSettings = (ImageView) viewGroupHeader.findViewById(R.id.imageViewSettings);
        ImageView ImageViewCategory = (ImageView) viewGroupHeader.findViewById(R.id.imageViewCategory);
        ImageView ImageViewAlarm = (ImageView) viewGroupHeader.findViewById(R.id.imageViewAlarm);
        ImageView ImageViewShare = (ImageView) viewGroupHeader.findViewById(R.id.imageViewShare);

        ImageViewSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Activity_Settings.class);
                startActivity(intent);
            }
        });

        ImageViewCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Activity_Add_Folder.class);
                startActivity(intent);
            }
        });

        ImageViewAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the alarm screen. That is a different class that also happens to be named
                // MainActivity.
                Intent intent = new Intent(MainActivity.this, com.app.todolist.lazyalarm.activity.MainActivity.class);
                startActivity(intent);
            }
        });

        ImageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options are handled by position in the switch below, so changing the order
                // of these labels changes which action each one runs.
                CharSequence[] items = new CharSequence[]{"Upgrage to Pro", "Car Racing Game App", "Our More Apps", "AVA Loud Ring tones App", "Talking Calculator App", "Website 1", "Website 2", "Website 3"};
                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                alert.setTitle("Choose option");
                alert.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int item) {
                        switch(item) {
                            case 0:
                                // Store pages are tried first with the market: scheme. If no app
                                // handles it, ActivityNotFoundException is caught and the same
                                // page opens as a web address.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alarm.tm")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.alarm.tm")));
                                }

                                speakText("Sir! Please, you can upgrade to Pro App. ! Its Ads free.");
                                break;
                            case 1:
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=nfs.needspeedforracing")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=nfs.needspeedforracing")));
                                }

                                speakText("Sir! Please, Install this and injoy. with Call TM ! Car Racing game ");
                                break;
                            case 2:
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+ getString(R.string.dev_pub_account))));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id="+ getString(R.string.dev_pub_account))));
                                }

                                speakText("Sir! Please Install our apps from this list");
                                break;
                            case 3:
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ring.tones.adl")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ring.tones.adl")));
                                }

                                speakText("Sir! Please, Install Loudest Ringtones Funny Ringtones Birds Ringtones ");
                                break;
                            case 4:
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kids.calculator.tom")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=kids.calculator.tom")));
                                }

                                speakText("Dear!, Sir!, i have a gift for you, enjoy with great, and beautiful, talking, Calculator,");
                                break;
                            case 5:
                                // The website options open the in-app browser screen with the
                                // address in the LINK_URL extra. A new interstitial is then
                                // requested.
                                Intent intent1 = new Intent(MainActivity.this, Activity_Website.class);
                                intent1.putExtra("LINK_URL","http://15.link.example/");
                                startActivity(intent1);

                                speakText("Sir! Please visit website");
                                showAdsI();
                                break;
                            case 6:
                                Intent intent2 = new Intent(MainActivity.this, Activity_Website.class);
                                intent2.putExtra("LINK_URL","http://16.link.example/");
                                startActivity(intent2);

                                speakText("Sir! Please visit website");
                                showAdsI();
                                break;
                            case 7:
                                Intent intent3 = new Intent(MainActivity.this, Activity_Website.class);
                                intent3.putExtra("LINK_URL","http://fb.link.example/");
                                startActivity(intent3);

                                speakText("kata hai pal pal tum say\n" +
                                        "ho kay dil ye dewana\n" +
                                        "peyar kia to nibhana\n" +
                                        "peyar kia to nibhana\n" +
                                        "Sir! Please! Sir! i am Waiting for yours 5 stars.");
                                showAdsI();
                                break;
                        }
                    }
                });
                alert.show();
            }
        });

        // Runs only after the header has been inflated, because it needs layMainHeader from that
        // header.
        changeAppColor(viewGroupHeader);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume except the one skipped after the overlay permission request.
        // That keeps counts and folders current after returning from add, rename, trash or
        // restore.
        if (onResumeCall) {
            readLocalDatabaseFolders();
            filterData();
        }
        onResumeCall = true;
    }

    /**
     * Rebuilds both lists from getCategory(0), with separate Folder_Datalist objects in each.
     * Every folder costs an extra getToDoCount query. readLocalDBToDo then adds folders with
     * matching notes, and setAdapter attaches mAdapter again so the grid reads the new
     * _categories.
     */
    private void readLocalDatabaseFolders() {
        _categories = new ArrayList<>();
        _categoriesAll = new ArrayList<>();
        Cursor curCategories = myDB.getCategory(0);
        if (curCategories != null) {
            if (curCategories.moveToFirst()) {
                do {
                    int id = curCategories.getInt(curCategories.getColumnIndex("Category_Id"));
                    String catName = curCategories.getString(curCategories.getColumnIndex("Category_Name"));
                    int catColor = curCategories.getInt(curCategories.getColumnIndex("Category_Folder_Color"));
                    String catCount = getToDoCount(String.valueOf(id));
                    _categories.add(new Folder_Datalist(catName,catCount,catColor,id));
                    _categoriesAll.add(new Folder_Datalist(catName,catCount,catColor,id));
                } while (curCategories.moveToNext());
            }
            // The cursor is closed only when it is not null. A null cursor leaves both lists
            // empty.
            curCategories.close();
        }

        readLocalDBToDo();

        gv.setAdapter(mAdapter);
    }

    /**
     * Scans every note returned by getToDoAll(0). For each note whose title or text contains
     * searchText, ignoring case, it looks up the note's folder colour and appends that folder if
     * its id is not yet in _categories. With an empty query every note matches, so any note's
     * folder missing from _categories is added.
     */
    private void readLocalDBToDo() {
        int catId;
        String catName = "";
        Cursor curToDo = myDB.getToDoAll(0);
        if (curToDo != null ) {
            if (curToDo.moveToFirst()) {
                do {
                    String todoText = curToDo.getString(curToDo.getColumnIndex("ToDo_Simple_Text"));
                    // The folder id is stored as text in the note row and parsed here. A
                    // non-numeric value would throw NumberFormatException and stop the scan.
                    catId = Integer.parseInt(curToDo.getString(curToDo.getColumnIndex("ToDo_Simple_Cat_ID")));
                    catName = curToDo.getString(curToDo.getColumnIndex("ToDo_Simple_Cat_Name"));
                    String text_title = curToDo.getString(curToDo.getColumnIndex("ToDo_Simple_Text_Title"));

                    // The count query runs for every note before the match test, so the cost grows
                    // with the number of notes, not the number of folders.
                    String catCount = getToDoCount(String.valueOf(catId));
                    if (text_title.toLowerCase().contains(searchText.toLowerCase()) || todoText.toLowerCase().contains(searchText.toLowerCase())) {
                        Cursor curCategories = myDB.getCategoryDetailsFromCatID(String.valueOf(catId));
                        if (curCategories != null && curCategories.moveToFirst()) {
                            do {
                                int category_color = curCategories.getInt(curCategories.getColumnIndex("Category_Folder_Color"));
                                // The name comes from the note row and the colour from the folder
                                // row. A folder added here can show a name that differs from the
                                // folder's current name.
                                Folder_Datalist folderDatalist = new Folder_Datalist(catName, catCount, category_color, catId);

                                boolean isFound = false;

                                // A linear search on id prevents duplicates. For example, ten
                                // matching notes in folder 3 still add folder 3 only once.
                                for (Folder_Datalist fl : _categories) {
                                    if (fl.getCatID() == catId) {
                                        isFound = true;
                                        break;
                                    }
                                }

                                if (!isFound) {
                                    _categories.add(folderDatalist);
                                }

                            } while (curCategories.moveToNext());
                        }
                        if (curCategories != null) {
                            curCategories.close();
                        }
                    }
                } while (curToDo.moveToNext());
            }
            curToDo.close();
        }
    }

    /**
     * Counts the rows returned by getToDoCategoryWise for the folder, and returns "0" when the
     * cursor is null. The result is a string because Folder_Datalist stores the count as text, and
     * the long-press handler parses it back.
     */
    private String getToDoCount(String categoryID) {
        int count = 0;
        Cursor curToDo = myDB.getToDoCategoryWise(categoryID,0);

        if (curToDo != null ) {
            count = curToDo.getCount();
            curToDo.close();
        }
        return String.valueOf(count);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Back first collapses an open search and restores the full folder list. Next it closes an
        // open drawer. Only then does it leave the screen.
        if(!searchView.isIconified()) {
            searchView.onActionViewCollapsed();
            searchText = "";
            readLocalDatabaseFolders();
        } else if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Wires each drawer row. Most rows close the drawer before starting their action, so the
     * drawer is not left open over the next screen.
     */
    private void initDrawerClickListeners() {
        LinearLayout layHome = (LinearLayout) findViewById(R.id.layHome);
        LinearLayout laySettings = (LinearLayout) findViewById(R.id.laySettings);
        LinearLayout layAddCate = (LinearLayout) findViewById(R.id.layAddCategory);
        LinearLayout layAlarm = (LinearLayout) findViewById(R.id.layAlarm);
        LinearLayout layTrash = (LinearLayout) findViewById(R.id.layTrash);
        LinearLayout layColor = (LinearLayout) findViewById(R.id.layAppColor);
        LinearLayout layAbout = (LinearLayout) findViewById(R.id.layAbout);
        LinearLayout layShare = (LinearLayout) findViewById(R.id.layShare);
        LinearLayout layRate = (LinearLayout) findViewById(R.id.layRate);
        LinearLayout layMore = (LinearLayout) findViewById(R.id.layMore);
        LinearLayout layBackup = (LinearLayout) findViewById(R.id.layBackup);
        LinearLayout layRestore = (LinearLayout) findViewById(R.id.layRestore);
        LinearLayout layPro = (LinearLayout) findViewById(R.id.layPro);

        layHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(navigationView);
            }
        });

        laySettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(navigationView);
                Intent intent = new Intent(MainActivity.this, Activity_Settings.class);
                startActivity(intent);
            }
        });

        layAddCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(navigationView);
                Intent intent = new Intent(MainActivity.this, Activity_Add_Folder.class);
                startActivity(intent);
            }
        });

        layAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(navigationView);
                Intent intent = new Intent(MainActivity.this, com.app.todolist.lazyalarm.activity.MainActivity.class);
                startActivity(intent);
            }
        });

        layTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(navigationView);
                Intent intent = new Intent(MainActivity.this, Activity_Trash_Category.class);
                startActivity(intent);
            }
        });

        // Opens the colour picker and then requests an interstitial. A pick in that dialog
        // restarts the app through Activity_Navigation.
        layColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(navigationView);
                dialogForThemeColor();
                showAdsI();
            }
        });

        layMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(navigationView);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+ getString(R.string.dev_pub_account))));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id="+ getString(R.string.dev_pub_account))));
                }
            }
        });

        layShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(navigationView);
                speakText("Sir! Please share APP with friend and family members , Thank you for Sharing.");
                ShareApp();
                showAdsI();
            }
        });

        layRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(navigationView);

                // Uses this app's own package name for the store page, with the same
                // market:-then-web fallback used elsewhere.
                final String packageName = getPackageName();
                Intent intent;

                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    startActivity(intent);
                }

                speakText("Sir! can you give us 5 stars ? , thanks in advance");
            }
        });

        layAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(navigationView);

                // A title-less dialog that is closed by tapping its version text view. Speech of
                // the long description starts right after the dialog is shown.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_about);

                TextView textViewVersion = (TextView)dialog.findViewById(R.id.textView2);
                textViewVersion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

                String str = "Text Speaking Robot ,Sir! its me, yours lady, Secretary. for Read your text with sound\n" +
                        "Sir! Today i will tell you about Todo, List, Alarm, Notes, App, Features: \n" +
                        "Sir! Open play Store and search, Color, Alarm, Notes, and install Todo, List, Alarm Notes, App \n" +
                        "Sir! also, you can search,to do list Alarm, install To do, List, Alarm, App \n" +
                        "Color, Alarm, Notes have Uninstall Protection\n" +
                        "Pattern Lock ! and Pin code protection\n" +
                        "Color Notes like Dairy with different Alarms sounds and Icons\n" +
                        "Sir! Color Alarm Notes with Alarm on custom date and time \n" +
                        "Voice Recording Notes with text\n" +
                        "Text Speaking Robot ,Sir! she is me! and i am, yours lady, Secretary. for Reading your text with sound\n" +
                        "Choose, Icon Stickers for easy notes identification\n" +
                        "Sir! You can Set Unlimited Alarms with Flash Light\n" +
                        "3 ways for Select Alarm Ring Tones\n" +
                        "Backup and Restore ! yours all ToDo Notes in single Data Base file\n" +
                        "Save , Share and Email DB File for future restore or in case of change your Mobile set.\n" +
                        "Stop Watch with laps , Timer counting app\n" +
                        "3 ways for Select Alarm Ring Tones\n" +
                        "Trash for deleted notes, for restore them again\n" +
                        "Builtin custom Alarm Ring Tones\n" +
                        "Calculator for lazy Alarm mathematical calculations\n" +
                        "Sir! i am very thanksful for choosing Alarm Notes and also thanks for give us 5 stars, Sir! please share our todo Alarm notes, thanks Again Sir! Please Sir!";

                speakText(str);

                // Each call creates and loads a new interstitial and replaces the field, so the
                // second call overwrites the instance made by the first.
                showAdsI();
                showAdsI();
            }
        });

        layBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(navigationView);
                backup();
                showAdsI();
            }
        });

        layRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(navigationView);
                restore();
                showAdsI();
            }
        });

        layPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.pro_package_name))));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ getString(R.string.pro_package_name))));
                }

                speakText("Sir! You can purchase our paid App ? , its advertisement free");
            }
        });
    }

    /**
     * Lets the user pick phone storage or email before the same permission check. send_email
     * records the choice so exportDatabse knows whether to share the copy afterwards.
     * setCancelable(false) means only a choice or Cancel closes the dialog.
     */
    private void backup() {
        CharSequence[] items = new CharSequence[]{"Phone Memory", "Email"};

        speakText("Sir! Please ! Make daily Backup your (All Text Notes) . Are you Sure you want to Backup your (All Text Notes) ?");

        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setCancelable(false);
        alert.setTitle("Choose location");
        alert.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    send_email = false;
                    check_Permission_for_write_external_storage();
                } else {
                    send_email = true;
                    check_Permission_for_write_external_storage();
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alert.show();
    }

    private void restore() {
        check_Permission_for_write_external_storage_restore();
    }

    /**
     * If write access is already granted, the export runs now. Otherwise the request uses code
     * 113, and onRequestPermissionsResult runs the export once the user grants access.
     */
    private void check_Permission_for_write_external_storage() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted; request it (request code 113 = backup)
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    113);
        } else {
            // Permission has already been granted
            exportDatabse("ToDo_Database");
        }
    }

    /**
     * The restore path checks the same permission but uses code 114, so the result callback knows
     * to open the folder chooser instead of exporting.
     */
    private void check_Permission_for_write_external_storage_restore() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted; request it (request code 114 = restore)
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    114);
        } else {
            // Permission has already been granted
            readFile();
        }
    }

    /**
     * Routes the permission result by request code: 114 restores and 113 exports. Only the first
     * result is checked because each request asks for a single permission. An empty result array,
     * as on a cancelled request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 114:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readFile();
                } else {
                    Toast.makeText(MainActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 113:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportDatabse("ToDo_Database");
                } else {
                    Toast.makeText(MainActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Copies the app's database file into the "To Do Color Notes Alarm" folder at the external
     * storage root, under a timestamp name ending in ".db". If the folder is not writable or the
     * database file does not exist, the method returns without any message. Any exception prints
     * the stack trace and shows "Error".
     */
    public void exportDatabse(String databaseName) {
        try {
            File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/To Do Color Notes Alarm");

            if (!sd.exists()) {
                sd.mkdirs();
            }

            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                // The doubled slashes collapse when File normalises the path, which resolves to
                // the app's databases directory under the system data directory.
                String currentDBPath = "//data//" + getPackageName() + "//databases//" + databaseName;
                String backupDBPath = getTimeStamp() + ".db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = null;
                    try {
                        dst = new FileOutputStream(backupDB).getChannel();
                        // Transfers the whole file in one call, from position 0 for src.size()
                        // bytes. Both channels are closed in finally even when the copy throws.
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        src.close();
                        if (dst != null) {
                            dst.close();
                        }
                    }
                    Toast.makeText(MainActivity.this, "Success", Toast.LENGTH_SHORT).show();

                    // When email was chosen, the backup is shared through a chooser. The file is
                    // exposed through FileProvider under the authority package name plus
                    // ".provider", which must match a provider declared for the app.
                    if (send_email) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        if (backupDB.exists()) {
                            sendIntent.setType("application/xls");
                            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".provider",backupDB));
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing ToDo List");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Sharing ToDo List");
                            startActivity(Intent.createChooser(sendIntent, "Share ToDo List"));
                        }
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats the current time as day-month-year with a 12-hour clock down to seconds, with no AM
     * or PM marker. exportDatabse uses it as the backup file name.
     */
    private String  getTimeStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss" , Locale.ENGLISH);
        return sdf.format(new Date());
    }

    private void readFile() {
        showChooser();
    }

    /**
     * Offers three folders at the external storage root. "Self" is the folder exportDatabse writes
     * to. When the chosen folder has no valid backup, a toast appears and the chooser opens again,
     * so it keeps cycling until a folder with files is picked or the user cancels.
     */
    private void showChooser() {
        CharSequence[] items = new CharSequence[]{"Self", "Download", "Documents"};
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setCancelable(true);
        speakText("Sir! Choose one restore option");
        alert.setTitle("Choose folder");
        alert.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String sub_folder = "";
                if (item == 0) {
                    sub_folder = "To Do Color Notes Alarm";
                } else if (item == 1) {
                    sub_folder = "Download";
                } else if (item == 2) {
                    sub_folder = "Documents";
                }

                // Refills _files before the size check. mAdapterBackup, which reads _files,
                // therefore shows this folder's results.
                getListOfFiles(sub_folder);
                if (_files.size() == 0) {
                    Toast.makeText(MainActivity.this, "No valid backup files found in " + sub_folder, Toast.LENGTH_SHORT).show();
                    showChooser();
                    speakText("Sir! No valid backup files found in this folder, choose right option. where you put your backup data");
                } else {
                    showDialog();
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alert.show();
    }

    private void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_listview);

        ListView listView = (ListView) dialog.findViewById(R.id.listView1);
        listView.setAdapter(mAdapterBackup);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                speakText("Sir! Warning ! Restore old Backup Data will remove your current saved (All Text Notes) Files. Are you Sure you want to Restore Old backup Data?");
                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                alert.setTitle("Warning !");
                alert.setMessage("Restore old Backup Data will remove your current saved (All Text Notes) Files. Are you Sure you want to Restore Old backup Data?")
                        .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                File data = Environment.getDataDirectory();
                                String currentDBPath = "//data//" + getPackageName() + "//databases//ToDo_Database";
                                File currentDB = new File(data, currentDBPath);

                                try {
                                    copyFile(_files.get(position), currentDB);
                                    Toast.makeText(MainActivity.this, "Success", Toast.LENGTH_SHORT).show();
                                    speakText("Sir! all backup is restore, successfully.");
                                    // onResumeCall is true at this point, so this direct call goes
                                    // through readLocalDatabaseFolders and filterData.
                                    onResume();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(MainActivity.this, "Error while restoring data", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();

                dialog.dismiss();
            }
        });


        dialog.show();

    }

    /**
     * Copies sourceFile over destFile in one transferTo of the full source size. Opening destFile
     * with FileOutputStream truncates any existing content first. The finally block closes both
     * channels even when the transfer throws.
     */
    void copyFile(File sourceFile,File destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;

        source = new FileInputStream(sourceFile).getChannel();
        destination = new FileOutputStream(destFile).getChannel();
        try {
            source.transferTo(0, source.size(), destination);
        }
        finally {
            if(source != null) {
                source.close();
            }
            if(destination != null) {
                destination.close();
            }

        }
    }

    /**
     * Scans a single folder directly under the external storage root. Files in subfolders are not
     * visited.
     */
    private void getListOfFiles(String directoryName) {
        _files = new ArrayList<>();
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + directoryName);
        getFiles(directory);
    }

    /**
     * A missing folder, or a null result from listFiles, leaves _files empty. Only regular files
     * that pass isValidSQLite are added.
     */
    private void getFiles(File directory) {
        // Collect the valid SQLite files of a directory.
        if (directory.exists()) {
            File[] fList = directory.listFiles();
            if (fList == null) {
                return;
            }
            for (File file : fList) {
                if (!file.isDirectory()) {
                    if (isValidSQLite(file.getAbsolutePath())) {
                        _files.add(file);
                    }
                }
            }
        }
    }

    /**
     * Treats a file as a backup when its first 16 characters equal the standard SQLite 3 header
     * text, which ends in a NUL character. A read error or a file that cannot be read returns
     * false.
     */
    public boolean isValidSQLite(String file) {
        File f = new File(file);
        if (f.exists() && f.canRead()) {
            try {
                FileReader fr = new FileReader(f);
                char[] buffer = new char[16];
                fr.read(buffer, 0, 16);
                String str = String.valueOf(buffer);
                fr.close();
                return str.equals("SQLite format 3\0");
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Draws each folder in _categories with its name, its note count and a folder icon picked from
     * its colour index. A new view is inflated on every call and convertView is not reused.
     */
    BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return _categories.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView = ((LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.activity_main_list_items, null);

            ImageView imageViewFolder = (ImageView)itemView.findViewById(R.id.imageViewFolder);
            TextView count = (TextView) itemView.findViewById(R.id.textViewCount);
            TextView textViewCategoryName = (TextView)itemView.findViewById(R.id.textViewCategoryName);

            textViewCategoryName.setText(_categories.get(position).getCategoryName());
            count.setText(_categories.get(position).getCount());

            // Colour indexes 1 to 15 map to ic_folder_01 through ic_folder_15. Any other value
            // keeps the layout's default image.
            if (_categories.get(position).getCategory_color() == 1) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_01);
            } else if (_categories.get(position).getCategory_color() == 2) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_02);
            } else if (_categories.get(position).getCategory_color() == 3) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_03);
            } else if (_categories.get(position).getCategory_color() == 4) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_04);
            } else if (_categories.get(position).getCategory_color() == 5) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_05);
            } else if (_categories.get(position).getCategory_color() == 6) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_06);
            } else if (_categories.get(position).getCategory_color() == 7) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_07);
            } else if (_categories.get(position).getCategory_color() == 8) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_08);
            } else if (_categories.get(position).getCategory_color() == 9) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_09);
            } else if (_categories.get(position).getCategory_color() == 10) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_10);
            } else if (_categories.get(position).getCategory_color() == 11) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_11);
            } else if (_categories.get(position).getCategory_color() == 12) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_12);
            } else if (_categories.get(position).getCategory_color() == 13) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_13);
            } else if (_categories.get(position).getCategory_color() == 14) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_14);
            } else if (_categories.get(position).getCategory_color() == 15) {
                imageViewFolder.setImageResource(R.drawable.ic_folder_15);
            }

            return itemView;
        }

    };

    /**
     * fillList runs before setAdapter so the grid sees all 24 colours. The title is tinted with
     * the current colour, and the dialog is stored in the field so a swatch click can close it.
     */
    private void dialogForThemeColor() {
        dialogAppColor = new Dialog(this);
        dialogAppColor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAppColor.setContentView(R.layout.dialog_app_color);

        TextView textViewTitle = (TextView) dialogAppColor.findViewById(R.id.textViewTitle);
        textViewTitle.setBackgroundColor(selected_app_color);

        final GridView gridView = (GridView) dialogAppColor.findViewById(R.id.gridViewAppColor);

        fillList();

        gridView.setAdapter(mGridAdapter);

        dialogAppColor.show();
    }

    /**
     * Rebuilds both lists on every call, adding 24 primary and dark pairs at indexes 0 to 23.
     * These indexes must stay in step with the AppTheme numbers in setPageTheme.
     */
    private void fillList() {
        _appColors = new ArrayList<>();
        _appColorsDark = new ArrayList<>();

        _appColors.add(getResources().getColor(R.color.colorPrimary));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark));
        _appColors.add(getResources().getColor(R.color.colorPrimary1));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark1));
        _appColors.add(getResources().getColor(R.color.colorPrimary2));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark2));
        _appColors.add(getResources().getColor(R.color.colorPrimary3));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark3));
        _appColors.add(getResources().getColor(R.color.colorPrimary4));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark4));
        _appColors.add(getResources().getColor(R.color.colorPrimary5));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark5));
        _appColors.add(getResources().getColor(R.color.colorPrimary6));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark6));
        _appColors.add(getResources().getColor(R.color.colorPrimary7));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark7));
        _appColors.add(getResources().getColor(R.color.colorPrimary8));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark8));
        _appColors.add(getResources().getColor(R.color.colorPrimary9));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark9));
        _appColors.add(getResources().getColor(R.color.colorPrimary10));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark10));
        _appColors.add(getResources().getColor(R.color.colorPrimary11));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark11));
        _appColors.add(getResources().getColor(R.color.colorPrimary12));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark12));
        _appColors.add(getResources().getColor(R.color.colorPrimary13));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark13));
        _appColors.add(getResources().getColor(R.color.colorPrimary14));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark14));
        _appColors.add(getResources().getColor(R.color.colorPrimary15));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark15));
        _appColors.add(getResources().getColor(R.color.colorPrimary16));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark16));
        _appColors.add(getResources().getColor(R.color.colorPrimary17));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark17));
        _appColors.add(getResources().getColor(R.color.colorPrimary18));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark18));
        _appColors.add(getResources().getColor(R.color.colorPrimary19));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark19));
        _appColors.add(getResources().getColor(R.color.colorPrimary20));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark20));
        _appColors.add(getResources().getColor(R.color.colorPrimary21));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark21));
        _appColors.add(getResources().getColor(R.color.colorPrimary22));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark22));
        _appColors.add(getResources().getColor(R.color.colorPrimary23));
        _appColorsDark.add(getResources().getColor(R.color.colorPrimaryDark23));
    }

    /**
     * Shares a plain-text message with the app's name and its store address, using the package
     * name, through the system chooser.
     */
    private void ShareApp() {

        String shareBody = "Downlaod " + getResources().getString(R.string.app_name) + " - It is useful to remember your daily tasks. download link: https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(sharingIntent, "Share Via"));

        speakText("Sir! Please, share this app with friends and family.");
    }

    /**
     * One swatch per entry in _appColors. A check mark appears on the swatch whose colour equals
     * the stored selected_app_color.
     */
    private BaseAdapter mGridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return _appColors.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_app_color_list_items, null);
            CircularImageView viewColor1 = (CircularImageView) v.findViewById(R.id.viewColor1);
            ImageView imageViewColor1 = (ImageView) v.findViewById(R.id.ImageViewColor1);

            // The position is kept in the tag because the click handler receives the view, not the
            // position.
            v.setTag(position);

            viewColor1.setImageDrawable(new ColorDrawable(_appColors.get(position)));

            if (_appColors.get(position) == selected_app_color) {
                imageViewColor1.setVisibility(View.VISIBLE);
            } else {
                imageViewColor1.setVisibility(View.GONE);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the colour, its dark variant and the index. The index is what the
                    // next onCreate reads into setPageTheme.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("pref_selected_app_color",_appColors.get((Integer) v.getTag()));
                    editor.putInt("pref_selected_app_color_dark",_appColorsDark.get((Integer) v.getTag()));
                    editor.putInt("pref_selected_app_number",(Integer) v.getTag());
                    editor.apply();

                    if (dialogAppColor.isShowing()) {
                        dialogAppColor.dismiss();
                    }

                    // Restart through the navigation screen so the new theme applies
                    Intent intent = new Intent(MainActivity.this, Activity_Navigation.class);
                    startActivity(intent);
                    finish();
                }
            });
            return v;
        }
    };

    /**
     * Hands the text to the Speech singleton. The callbacks only write start, completion or error
     * to the log, so failed speech is never shown to the user.
     */
    private void speakText(String text) {

        Speech.getInstance().say(text, new TextToSpeechCallback() {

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
