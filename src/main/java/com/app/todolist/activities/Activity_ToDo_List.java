package com.app.todolist.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.todolist.R;
import com.app.todolist.datalist.ToDo_DataList;
import com.app.todolist.utils.DBHelper;
import com.app.todolist.utils.utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Activity_ToDo_List extends AppCompatActivity {

    private DBHelper myDB;

    private GridView gv;
    private ArrayList<ToDo_DataList> _todos = new ArrayList<>();

    private ArrayList<ToDo_DataList> _todo_selected = new ArrayList<>();

    private String searchText = "";
    private int catID;
    private String catName = "";
    private int catColorPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(utils.getThemeForAll(this));

        setContentView(R.layout.activity_todo_list);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            searchText = extras.getString("SEARCH_TEXT", "");
            catID = extras.getInt("CATEGORY_ID");
            catName = extras.getString("CATEGORY_NAME", "");
            catColorPos = extras.getInt("CATEGORY_COLOR_POS");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(catName);
        }

        myDB = new DBHelper(this);

        gv = (GridView) findViewById(R.id.gridView1);

        gv.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gv.setMultiChoiceModeListener(new MultiChoiceModeListener());

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Activity_ToDo_List.this, Activity_ToDo_View.class);
                intent.putExtra("TODO_ID", _todos.get(position).getId());
                startActivity(intent);
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adView_main);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_add:
                Intent intent = new Intent(Activity_ToDo_List.this, Activity_ToDo_Add.class);
                intent.putExtra("TODO_ID", -1);
                intent.putExtra("TODO_CAT_ID", String.valueOf(catID));
                intent.putExtra("TODO_CAT_NAME", catName);
                intent.putExtra("TODO_CAT_COL_POS", catColorPos);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        readLocalDatabase();
    }

    private void readLocalDatabase() {

        _todos = new ArrayList<>();

        Cursor res = myDB.getToDoCategoryWise(String.valueOf(catID), 0);
        if (res != null) {
            if (res.moveToFirst()) {
                do {
                    int id = res.getInt(res.getColumnIndex("ToDo_Simple_Id"));
                    String text = res.getString(res.getColumnIndex("ToDo_Simple_Text"));
                    String title = res.getString(res.getColumnIndex("ToDo_Simple_Text_Title"));
                    int pos = res.getInt(res.getColumnIndex("ToDo_Simple_Color"));
                    String img = res.getString(res.getColumnIndex("ToDo_Simple_Top_Image"));
                    String cat = res.getString(res.getColumnIndex("ToDo_Simple_Cat_ID"));
                    String audio = res.getString(res.getColumnIndex("ToDo_Simple_Audio_File_Path"));
                    String name = res.getString(res.getColumnIndex("ToDo_Simple_Cat_Name"));
                    int cat_colorPos = res.getInt(res.getColumnIndex("ToDo_Simple_Cat_ColorPos"));
                    String alarm = res.getString(res.getColumnIndex("ToDo_Simple_Alarm_DateTime"));

                    if (title.toLowerCase().contains(searchText.toLowerCase()) || text.toLowerCase().contains(searchText.toLowerCase())) {
                        _todos.add(new ToDo_DataList(id, text, img, cat, pos, audio, name, cat_colorPos, title, alarm));
                    }
                } while (res.moveToNext());
            }
            res.close();
        }

        gv.setAdapter(mAdapter);
    }

    BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return _todos.size();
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

            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View menuItemLayout = mInflater.inflate(R.layout.activity_todo_list_list_items, null);
            TextView tv_notes = (TextView) menuItemLayout.findViewById(R.id.textViewNotes);
            ImageView img_top = (ImageView) menuItemLayout.findViewById(R.id.ImageViewTopImage);
            ImageView img_background = (ImageView) menuItemLayout.findViewById(R.id.imageViewBackground);

            ToDo_DataList todo = _todos.get(position);
            if (todo.getTodoTitle().equals("")) {
                tv_notes.setText(todo.getText());
            } else {
                tv_notes.setText(todo.getTodoTitle() + "\n" + todo.getText());
            }

            ImageView img_selected = (ImageView) menuItemLayout.findViewById(R.id.imageViewSelected);
            if (_todo_selected.contains(todo)) {
                img_selected.setVisibility(View.VISIBLE);
            } else {
                img_selected.setVisibility(View.GONE);
            }

            if (!todo.getImg().equals("ic_top_no_sticker")) {
                img_top.setImageResource(utils.getDrawable(Activity_ToDo_List.this, todo.getImg()));
            }
            img_background.setBackgroundResource(utils.getDrawable(Activity_ToDo_List.this, "notes_background_" + (todo.getColorPOS() + 1)));

            return menuItemLayout;
        }
    };

    private class MultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_delete, menu);
            mode.setTitle("Select Items");
            mode.setSubtitle("1 item selected");
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                String trashDate = new SimpleDateFormat("ddMMyyyy HH:mm", Locale.ENGLISH).format(new Date());
                for (int i = 0; i < _todo_selected.size(); i++) {
                    myDB.updateToDoTrashValue(1, String.valueOf(_todo_selected.get(i).getId()), trashDate, String.valueOf(catID));
                }
                _todo_selected = new ArrayList<>();
                mode.finish();
                readLocalDatabase();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            _todo_selected = new ArrayList<>();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

            final int checkedCount = gv.getCheckedItemCount();

            if (checked) {
                _todo_selected.add(_todos.get(position));
            } else {
                _todo_selected.remove(_todos.get(position));
            }

            mAdapter.notifyDataSetChanged();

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
}
