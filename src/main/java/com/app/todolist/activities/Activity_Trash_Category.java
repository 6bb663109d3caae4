/*
 * Shows trashed categories and to-do items together in one grid and lets the user multi-select
 * them to delete them for good or restore them. onCreate applies the saved theme, inflates the
 * layout, switches the grid to modal multi-choice and starts the ads. Each onResume calls
 * readLocalDatabase, which rebuilds _categories from two cursors, category rows first and then
 * to-do rows, and re-attaches the adapter. The adapter and the action-mode listener share
 * _categories and _cat_selected. The listener keeps _cat_selected in step with the grid's checks
 * and acts on it once a confirmation dialog is accepted.
 */
package com.app.todolist.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.todolist.R;
import com.app.todolist.datalist.Trash_DataList;
import com.app.todolist.utils.DBHelper;
import com.app.todolist.utils.utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class Activity_Trash_Category extends AppCompatActivity {

    /**
     * Created and loaded in showAdsI and shown by displayInterstitial as soon as its load
     * completes.
     */
    InterstitialAd interstitial;

    /**
     * Theme index read from preferences; values 0 to 23 pick a theme in setPageTheme, and any
     * other value leaves the theme from the manifest.
     */
    private int selected_app_color_number;
    private DBHelper myDB;

    private GridView gv;
    /**
     * Rows backing the grid, category entries followed by to-do entries; a grid position is used
     * directly as an index here, so any change must be followed by notifyDataSetChanged or a new
     * setAdapter call.
     */
    private ArrayList<Trash_DataList> _categories = new ArrayList<>();

    /**
     * Entries checked in the current action mode; they are the same objects held in _categories,
     * so contains and remove in the adapter and the dialogs can find them there.
     */
    private ArrayList<Trash_DataList> _cat_selected = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences myPreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        selected_app_color_number = myPreferences.getInt("pref_selected_app_number", 0);

        // The theme must be set before setContentView, otherwise views inflated from the layout
        // would not pick up its attributes.
        setPageTheme();

        // Reuses the to-do list layout, which must contain gridView1 and adView_main for the
        // lookups below.
        setContentView(R.layout.activity_todo_list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Trash");
        }

        myDB = new DBHelper(this);

        gv = (GridView) findViewById(R.id.gridView1);

        // In modal multi-choice mode a long press starts an ActionMode and further taps toggle
        // checks, each reported to onItemCheckedStateChanged.
        gv.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gv.setMultiChoiceModeListener(new MultiChoiceModeListener());


        initAdsAdmob();
        showAdsI();
    }


    private void initAdsAdmob() {
        AdView mAdView = (AdView) findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void showAdsI() {
        // A new interstitial is requested every time the activity is created and is shown from
        // onAdLoaded, so it appears as soon as it arrives.
        interstitial = new InterstitialAd(Activity_Trash_Category.this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    private void displayInterstitial() {
        // Skips the ad when it has not been created or has not finished loading.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    /**
     * Maps the stored index to one style, for example 5 to AppThemeForAll5; the checks are
     * independent ifs, so at most one matches, and 24 or a negative value makes no call.
     */
    private void setPageTheme() {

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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow just closes this screen; other menu items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        // Reloads on every resume so the grid reflects database changes made while another screen
        // was showing.
        super.onResume();
        readLocalDatabase();
    }

    /**
     * Replaces _categories with a fresh list on every call, so entries from an earlier load are
     * never mixed in; _cat_selected is not touched here.
     */
    private void readLocalDatabase() {

        _categories = new ArrayList<>();

        //get categories from Local Database
        Cursor res = myDB.getCategory(1);
        if (res != null) {
            if (res.moveToFirst()) {
                do {
                    int cat_id = res.getInt(res.getColumnIndex("Category_Id"));
                    String cat_name = res.getString(res.getColumnIndex("Category_Name"));
                    int cat_colorPos = res.getInt(res.getColumnIndex("Category_Folder_Color"));

                    // Runs one extra query per category to get the number shown on its folder.
                    String cat_item_count = getToDoCount(String.valueOf(cat_id));

                    // Category entry: the to-do fields hold placeholders (-1 and empty strings)
                    // and the final true marks it as a category for the adapter and the dialogs.
                    Trash_DataList object = new Trash_DataList(-1, "", "", "", -1,
                            "", "", -1, cat_id,
                            cat_colorPos, cat_name, cat_item_count, true);
                    _categories.add(object);
                } while (res.moveToNext());
            }
            res.close();
        }

        //get todo items from Local Database
        Cursor res1 = myDB.getToDoAll(1);
        if (res1 != null) {
            if (res1.moveToFirst()) {
                do {
                    int id = res1.getInt(res1.getColumnIndex("ToDo_Simple_Id"));
                    String text = res1.getString(res1.getColumnIndex("ToDo_Simple_Text"));
                    int pos = res1.getInt(res1.getColumnIndex("ToDo_Simple_Color"));
                    String img = res1.getString(res1.getColumnIndex("ToDo_Simple_Top_Image"));
                    String cat = res1.getString(res1.getColumnIndex("ToDo_Simple_Cat_ID"));
                    String audio = res1.getString(res1.getColumnIndex("ToDo_Simple_Audio_File_Path"));
                    String catName = res1.getString(res1.getColumnIndex("ToDo_Simple_Cat_Name"));
                    int cat_colorPos = res1.getInt(res1.getColumnIndex("ToDo_Simple_Cat_ColorPos"));

                    // To-do entry: the category fields hold placeholders, the count is "-1", and
                    // the final false routes it to the note layout and to the to-do branches of
                    // delete and restore.
                    Trash_DataList object = new Trash_DataList(id, text,
                            img, cat, pos, audio, catName, cat_colorPos, -1,
                            -1, "", "-1", false);
                    _categories.add(object);
                } while (res1.moveToNext());
            }
            res1.close();
        }

        // Setting the adapter again, rather than only notifying it, makes the grid redraw from the
        // new list instance.
        gv.setAdapter(mAdapter);

    }

    /**
     * Counts rows of the category's to-do query called with flag 1, as in the other queries here,
     * and returns the count as text; a null cursor gives "0".
     */
    private String getToDoCount(String cat_id) {
        int count = 0;
        Cursor res = myDB.getToDoCategoryWise(cat_id, 1);
        if (res != null) {
            count = res.getCount();
            res.close();
        }
        return String.valueOf(count);
    }


    /**
     * getItem returns null and getItemId returns 0, so rows are identified only by position, which
     * indexes _categories.
     */
    BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return _categories.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is never reused; each call inflates a new row, so a recycled category
            // view can never be handed to a to-do row or the reverse.
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View menuItemLayout;

            if (_categories.get(position).isCategory()) {
                menuItemLayout = mInflater.inflate(R.layout.activity_main_list_items, null);
                ImageView img_folder = (ImageView) menuItemLayout.findViewById(R.id.imageViewFolder);
                TextView tv_folder_item_count = (TextView) menuItemLayout.findViewById(R.id.textViewCount);
                TextView tv_category = (TextView) menuItemLayout.findViewById(R.id.textViewCategoryName);
                tv_category.setText(_categories.get(position).getCatcatName());
                tv_folder_item_count.setText(_categories.get(position).getCatitemCount());

                ImageView img_selected = (ImageView) menuItemLayout.findViewById(R.id.imageViewSelected);
                // The check mark follows _cat_selected, which is why every check change calls
                // notifyDataSetChanged.
                if (_cat_selected.contains(_categories.get(position))) {
                    img_selected.setVisibility(View.VISIBLE);
                } else {
                    img_selected.setVisibility(View.GONE);
                }
                // Folder colour positions 1 to 15 pick ic_folder_01 to ic_folder_15; any other
                // value keeps whatever image the layout sets.
                if (_categories.get(position).getCatcatColorPos() == 1) {
                    img_folder.setImageResource(R.drawable.ic_folder_01);
                } else if (_categories.get(position).getCatcatColorPos() == 2) {
                    img_folder.setImageResource(R.drawable.ic_folder_02);
                } else if (_categories.get(position).getCatcatColorPos() == 3) {
                    img_folder.setImageResource(R.drawable.ic_folder_03);
                } else if (_categories.get(position).getCatcatColorPos() == 4) {
                    img_folder.setImageResource(R.drawable.ic_folder_04);
                } else if (_categories.get(position).getCatcatColorPos() == 5) {
                    img_folder.setImageResource(R.drawable.ic_folder_05);
                } else if (_categories.get(position).getCatcatColorPos() == 6) {
                    img_folder.setImageResource(R.drawable.ic_folder_06);
                } else if (_categories.get(position).getCatcatColorPos() == 7) {
                    img_folder.setImageResource(R.drawable.ic_folder_07);
                } else if (_categories.get(position).getCatcatColorPos() == 8) {
                    img_folder.setImageResource(R.drawable.ic_folder_08);
                } else if (_categories.get(position).getCatcatColorPos() == 9) {
                    img_folder.setImageResource(R.drawable.ic_folder_09);
                } else if (_categories.get(position).getCatcatColorPos() == 10) {
                    img_folder.setImageResource(R.drawable.ic_folder_10);
                } else if (_categories.get(position).getCatcatColorPos() == 11) {
                    img_folder.setImageResource(R.drawable.ic_folder_11);
                } else if (_categories.get(position).getCatcatColorPos() == 12) {
                    img_folder.setImageResource(R.drawable.ic_folder_12);
                } else if (_categories.get(position).getCatcatColorPos() == 13) {
                    img_folder.setImageResource(R.drawable.ic_folder_13);
                } else if (_categories.get(position).getCatcatColorPos() == 14) {
                    img_folder.setImageResource(R.drawable.ic_folder_14);
                } else if (_categories.get(position).getCatcatColorPos() == 15) {
                    img_folder.setImageResource(R.drawable.ic_folder_15);
                }
            } else {
                menuItemLayout = mInflater.inflate(R.layout.activity_todo_list_list_items, null);
                TextView tv_notes = (TextView) menuItemLayout.findViewById(R.id.textViewNotes);
                ImageView img_top = (ImageView) menuItemLayout.findViewById(R.id.ImageViewTopImage);
                ImageView img_background = (ImageView) menuItemLayout.findViewById(R.id.imageViewBackground);
                tv_notes.setText(_categories.get(position).getTodotext());

                ImageView img_selected = (ImageView) menuItemLayout.findViewById(R.id.imageViewSelected);

                if (_cat_selected.contains(_categories.get(position))) {
                    img_selected.setVisibility(View.VISIBLE);
                } else {
                    img_selected.setVisibility(View.GONE);
                }

                // A sticker name of ic_top_no_sticker means no top image, so loading is skipped;
                // otherwise the name is resolved to a drawable resource and Picasso scales it to
                // 128 by 128 pixels.
                if (!_categories.get(position).getTodoimg().equals("ic_top_no_sticker")) {
                    Picasso mypicasso = Picasso.with(Activity_Trash_Category.this);
                    mypicasso.load(utils.getDrawable(Activity_Trash_Category.this, _categories.get(position).getTodoimg())).resize(128, 128).into(img_top);
                }
                // The note's colour position becomes a background drawable name through
                // getBackgroundImageName, which is then resolved to a resource.
                img_background.setBackgroundResource(utils.getDrawable(Activity_Trash_Category.this, getBackgroundImageName(_categories.get(position).getTodocolorPOS())));
            }

            return menuItemLayout;
        }
    };


    /**
     * Drives the contextual action bar for the grid's modal multi-choice mode: it records checks,
     * offers the delete and restore actions and clears the selection when the mode ends.
     */
    private class MultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_delete_restore, menu);
            mode.setTitle("Select Items");
            // The mode starts with the long-pressed item already checked, hence the initial
            // singular subtitle.
            mode.setSubtitle("1 item selected");
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:

                    AlertDialog.Builder alert = new AlertDialog.Builder(Activity_Trash_Category.this);
                    alert.setCancelable(false);
                    alert.setTitle("Are you sure?")
                            .setMessage("Are you sure you want to delete selected entries?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Deletes category entries by category id and to-do entries by
                                    // to-do id, also removing the note's audio file and logging
                                    // whether File.delete succeeded; each entry is then dropped
                                    // from _categories by object.
                                    for (int i = 0; i < _cat_selected.size(); i++) {
                                        if (_cat_selected.get(i).isCategory()) {
                                            myDB.deleteCategory(String.valueOf(_cat_selected.get(i).getCatcatID()));
                                        } else {
                                            myDB.deleteToDo(String.valueOf(_cat_selected.get(i).getTodoid()));
                                            File f = new File(_cat_selected.get(i).getTodoaudioPath());
                                            boolean del = f.delete();
                                            Log.d("AUDIO DELETED", String.valueOf(del));
                                        }
                                        _categories.remove(_cat_selected.get(i));
                                    }
                                    // Clears the selection and redraws before finishing the mode,
                                    // so no check marks refer to deleted entries.
                                    _cat_selected = new ArrayList<>();
                                    mAdapter.notifyDataSetChanged();
                                    mode.finish();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    //nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    return true;
                case R.id.action_restore:

                    AlertDialog.Builder alert1 = new AlertDialog.Builder(Activity_Trash_Category.this);
                    alert1.setCancelable(false);
                    alert1.setTitle("Are you sure?")
                            .setMessage("Are you sure you want to restore selected entries?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Restore sets the category's stored value to 0. For a to-do,
                                    // if its category name exists, the stored category id is also
                                    // set to 0 and the item is restored under that id. Otherwise a
                                    // category is inserted with the saved name and colour and its
                                    // id is looked up by name. For example, an item saved under
                                    // "Work" with id "7" comes back under 7 while "Work" exists,
                                    // or else under the newly inserted category's id, say "12".
                                    for (int i = 0; i < _cat_selected.size(); i++) {
                                        if (_cat_selected.get(i).isCategory()) {
                                            myDB.updateCategoryTrashValue(0, String.valueOf(_cat_selected.get(i).getCatcatID()), "");
                                        } else {
                                            if (myDB.checkCategoryNameExistance(_cat_selected.get(i).getTodocatName())) {
                                                myDB.updateCategoryTrashValue(0, _cat_selected.get(i).getTodocatID(), "");
                                                myDB.updateToDoTrashValue(0, String.valueOf(_cat_selected.get(i).getTodoid()), "", _cat_selected.get(i).getTodocatID());
                                            } else {
                                                myDB.insertCategory(_cat_selected.get(i).getTodocatName(), _cat_selected.get(i).getTodocatColPos(), 0, "");
                                                String new_cat_id = myDB.getCategoryIDFromCategoryName(_cat_selected.get(i).getTodocatName());
                                                myDB.updateToDoTrashValue(0, String.valueOf(_cat_selected.get(i).getTodoid()), "", new_cat_id);
                                            }
                                        }
                                        _categories.remove(_cat_selected.get(i));
                                    }
                                    // Rebuilds _categories from the database, which also refreshes
                                    // the folder counts after categories are restored or created.
                                    readLocalDatabase();
                                    mode.finish();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    //nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    return true;
                default:
                    return true;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whenever the mode ends, by an action, back or the done button, so check marks
            // disappear and a later mode starts from an empty selection.
            _cat_selected = new ArrayList<>();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

            // The subtitle count comes from the grid's own checks rather than from the size of
            // _cat_selected.
            final int checkedCount = gv.getCheckedItemCount();

            if (checked) {
                // position indexes _categories directly, the same mapping the adapter uses.
                _cat_selected.add(_categories.get(position));
            } else {
                _cat_selected.remove(_categories.get(position));
            }

            mAdapter.notifyDataSetChanged();

            // One checked item gives "1 item selected"; any other count, for example 3, gives "3
            // items selected".
            switch (checkedCount) {
                case 1:
                    mode.setSubtitle("1 item selected");
                    break;
                default:
                    mode.setSubtitle("" + checkedCount + " items selected");
                    break;
            }
        }
    }

    /**
     * Background positions 0 to 21 map to notes_background_1 through notes_background_22, for
     * example 4 to notes_background_5; any other value returns an empty string.
     */
    private String getBackgroundImageName(int textViewBackgroundColorPosition) {
        String imgName = "";
        if (textViewBackgroundColorPosition == 0)
            imgName = "notes_background_1";
        else if (textViewBackgroundColorPosition == 1)
            imgName = "notes_background_2";
        else if (textViewBackgroundColorPosition == 2)
            imgName = "notes_background_3";
        else if (textViewBackgroundColorPosition == 3)
            imgName = "notes_background_4";
        else if (textViewBackgroundColorPosition == 4)
            imgName = "notes_background_5";
        else if (textViewBackgroundColorPosition == 5)
            imgName = "notes_background_6";
        else if (textViewBackgroundColorPosition == 6)
            imgName = "notes_background_7";
        else if (textViewBackgroundColorPosition == 7)
            imgName = "notes_background_8";
        else if (textViewBackgroundColorPosition == 8)
            imgName = "notes_background_9";
        else if (textViewBackgroundColorPosition == 9)
            imgName = "notes_background_10";
        else if (textViewBackgroundColorPosition == 10)
            imgName = "notes_background_11";
        else if (textViewBackgroundColorPosition == 11)
            imgName = "notes_background_12";
        else if (textViewBackgroundColorPosition == 12)
            imgName = "notes_background_13";
        else if (textViewBackgroundColorPosition == 13)
            imgName = "notes_background_14";
        else if (textViewBackgroundColorPosition == 14)
            imgName = "notes_background_15";
        else if (textViewBackgroundColorPosition == 15)
            imgName = "notes_background_16";
        else if (textViewBackgroundColorPosition == 16)
            imgName = "notes_background_17";
        else if (textViewBackgroundColorPosition == 17)
            imgName = "notes_background_18";
        else if (textViewBackgroundColorPosition == 18)
            imgName = "notes_background_19";
        else if (textViewBackgroundColorPosition == 19)
            imgName = "notes_background_20";
        else if (textViewBackgroundColorPosition == 20)
            imgName = "notes_background_21";
        else if (textViewBackgroundColorPosition == 21)
            imgName = "notes_background_22";
        return imgName;
    }

}
