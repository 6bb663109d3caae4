/*
 * Lets the user create a new category, or rename and recolor an existing one, and saves it through
 * DBHelper. onCreate reads the saved theme preferences and applies the theme before inflating the
 * layout. It then prefills the name and color from any intent extras, fills a fixed 15-color
 * palette into a grid and loads ads. Tapping a grid cell updates selectedColor and the 1-based
 * selColorPos, which the adapter reads to place the check mark. The save button validates the
 * name, rejects duplicates, then inserts or updates depending on category_id, speaks a short
 * message and closes the screen.
 */
package com.app.todolist.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.todolist.R;
import com.app.todolist.utils.DBHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import net.gotev.speech.Speech;
import net.gotev.speech.TextToSpeechCallback;

public class Activity_Add_Folder extends AppCompatActivity implements View.OnClickListener {

    /**
     * Palette shown in the grid; filColors replaces it with a fresh 15-entry list, so it is empty
     * until then.
     */
    ArrayList<Integer> _colors = new ArrayList<>();
    GridView gv_select_color;
    Button btnSave;
    /**
     * Color value of the checked cell; getView compares each cell's color against it to decide
     * where the check mark goes.
     */
    int selectedColor;
    DBHelper myDB;
    EditText etCategoryName;
    /**
     * 1-based index into _colors of the chosen color, and the value saved to the database; the
     * default of 1 picks the first palette color.
     */
    int selColorPos = 1;
    /**
     * -1 means save creates a new category; any other value makes save update the row with this
     * id.
     */
    int category_id = -1;
    /**
     * Read from the "preferences" file in onCreate: the number picks the theme, and the color
     * tints the header and the save button.
     */
    private int selected_app_color_number;
    private int selected_app_color;
    InterstitialAd interstitial;
    /**
     * Adapter over _colors; it has no item objects or ids (getItem returns null and getItemId 0),
     * so only getCount and getView matter.
     */
    BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on each call and paints its swatch; the check mark shows only
            // when the cell's color equals selectedColor.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_add_folder_list_items, null);
            View colorview = convertView.findViewById(R.id.viewColor);
            ImageView checkedImage = (ImageView) convertView.findViewById(R.id.imageViewSelected);

            colorview.setBackgroundColor(_colors.get(position));
            if (selectedColor == _colors.get(position)) {
                checkedImage.setVisibility(View.VISIBLE);
            } else {
                checkedImage.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public int getCount() {
            return _colors.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme values must be read here, before setPageTheme and setContentView, because
        // setTheme only affects views inflated after it.
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        selected_app_color_number = preferences.getInt("pref_selected_app_number", 0);
        selected_app_color = preferences.getInt("pref_selected_app_color", this.getResources().getColor(R.color.colorPrimary));
        setPageTheme();
        setContentView(R.layout.activity_add_folder);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.new_category));
            getSupportActionBar().setElevation(0);
        }

        myDB = new DBHelper(this);

        TextView textview_ColorLabel = (TextView) this.findViewById(R.id.textViewSelectColor);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/brandon_med.otf");
        textview_ColorLabel.setTypeface(font);

        etCategoryName = (EditText) this.findViewById(R.id.editTextFolderName);
        // Any extras bundle switches the screen to edit mode, because a missing CATEGORY_ID reads
        // as 0, not -1.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            category_id = b.getInt("CATEGORY_ID");

            String strCategory = b.getString("CATEGORY_NAME");
            if (strCategory != null) {
                etCategoryName.setText(strCategory);
            }

            // Must be in 1..15, because filColors reads _colors.get(selColorPos - 1).
            selColorPos = b.getInt("CATEGORY_COLORPOS");
        }

        gv_select_color = (GridView) this.findViewById(R.id.gridViewSelectColor);

        // Runs after selColorPos is taken from the extras, so the prefilled color is the one that
        // gets checked.
        filColors();
        gv_select_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Converts the 0-based grid position to the 1-based selColorPos, e.g. tapping the
                // third cell (position 2) stores 3; notifyDataSetChanged then redraws the cells to
                // move the check mark.
                selectedColor = _colors.get(position);
                selColorPos = position + 1;
                mAdapter.notifyDataSetChanged();
            }
        });

        btnSave = (Button) this.findViewById(R.id.buttonSave);
        btnSave.setOnClickListener(this);
        // Needs btnSave, so it runs after the button is looked up.
        setAppColor();
        initAdsAdmob();
        showAdsI();
    }

    private void initAdsAdmob() {
        AdView adView = (AdView) findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Loads an interstitial, and the listener shows it as soon as loading finishes.
     */
    private void showAdsI() {
        interstitial = new InterstitialAd(Activity_Add_Folder.this);

        // Set the ad unit ID for the interstitial
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
        // Create ad request

        AdRequest adRequest1 = new AdRequest.Builder().build();

        // Begin loading the interstitial ad
        interstitial.loadAd(adRequest1);


        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });

    }

    /**
     * Shows nothing unless an interstitial exists and has finished loading.
     */
    private void displayInterstitial() {
        // If interstitial loaded
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private void setAppColor() {
        RelativeLayout layFolderName = (RelativeLayout) this.findViewById(R.id.layFolderName);
        layFolderName.setBackgroundColor(selected_app_color);
        btnSave.setBackgroundColor(selected_app_color);
    }

    /**
     * Maps theme numbers 0..23 to the matching styles; any other number leaves the activity's
     * default theme in place. Must run before setContentView.
     */
    private void setPageTheme() {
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


    /**
     * Rebuilds the palette in a fixed order, so grid position i always maps to selColorPos i + 1,
     * then checks the prefilled color and attaches the adapter. Example: selColorPos 4 selects
     * folder_color_04 at index 3.
     */
    private void filColors() {
        _colors = new ArrayList<>();

        _colors.add(ContextCompat.getColor(this, R.color.folder_color_01));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_02));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_03));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_04));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_05));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_06));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_07));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_08));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_09));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_10));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_11));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_12));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_13));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_14));
        _colors.add(ContextCompat.getColor(this, R.color.folder_color_15));

        selectedColor = _colors.get(selColorPos - 1);
        gv_select_color.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonSave) {
            String categoryName = etCategoryName.getText().toString();
            // Only an exactly empty name is rejected; a name made of spaces passes.
            if (categoryName.equals("")) {
                Toast toast = Toast.makeText(this, "Category name can not be blank", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // A name counts as taken unless it equals the name the screen was opened with, so
                // a rename that keeps the name still updates. Example: editing "Work" and keeping
                // "Work" skips the duplicate branch. In add mode the extra is null, so any
                // existing name is blocked. String.equals is case-sensitive.
                boolean isCategoryExist = myDB.checkCategoryNameExistance(categoryName) && !categoryName.equals(getIntent().getStringExtra("CATEGORY_NAME"));
                if (isCategoryExist) {
                    // A name that exists only in the trash gets its own message, but both cases
                    // block saving.
                    if (myDB.checkCategoryIsDeleted(categoryName)) {
                        Toast toast = Toast.makeText(this, "Category already exists in trash.", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(this, "Category already exists.", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    speakText("Sir!Category already exists. Please enter different name");
                } else {
                    // Insert and update both store selColorPos, the 1-based palette index, not the
                    // color value.
                    if (category_id == (-1)) {
                        myDB.insertCategory(categoryName, selColorPos, 0, "");
                        Toast toast = Toast.makeText(this, "Saved", Toast.LENGTH_SHORT);
                        toast.show();
                        speakText("new folder created.");
                        finish();
                    } else {
                        myDB.updateCategory(categoryName, selColorPos, String.valueOf(category_id));
                        Toast toast = Toast.makeText(this, "Updated", Toast.LENGTH_SHORT);
                        toast.show();
                        speakText("rename done");
                        finish();
                    }

                }
            }
        }
    }

    /**
     * Speaks through the Speech singleton set up in MyApplication; the callbacks only log, so
     * speech errors do not affect saving.
     */
    private void speakText(String s) {
        Speech.getInstance().say(s, new TextToSpeechCallback() {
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
