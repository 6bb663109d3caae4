/*
 * Supplies list rows for stopwatch laps from two parallel lists of lap times and total times, held
 * by reference from the caller, with the most recently added entry at the top. getView maps each
 * row position backwards onto both lists and labels the row with a lap number of at least two
 * digits. A separate set of selected positions lives in a SparseBooleanArray. toggleSelection,
 * selectView and removeSelection change that set, and each calls notifyDataSetChanged so the list
 * redraws.
 */
package com.app.todolist.lazyalarm.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.todolist.R;

import java.util.ArrayList;
import java.util.List;

public class StopWatchAdapter extends BaseAdapter {

    static class ViewHolder {
        TextView text;
        TextView text1;
        TextView Lap;
    }

    private ViewHolder holder = null;

    /**
     * Both lists must have the same length, because getCount uses only LapTime while getView
     * indexes TotalTime with the same backward offset.
     */
    private List<String> LapTime = new ArrayList<String>();
    private List<String> TotalTime = new ArrayList<String>();

    private SparseBooleanArray mSelectedItemsIds;

    private Typeface tf;

    private static LayoutInflater inflater = null;

    /**
     * The lists are stored without copying, so entries the caller adds later show up after
     * notifyDataSetChanged.
     */
    public StopWatchAdapter(Activity activity, List<String> LapTime, List<String> TotalTime) {
        tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
        this.LapTime = LapTime;
        this.TotalTime = TotalTime;
        mSelectedItemsIds = new SparseBooleanArray();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return LapTime.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a lap string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();

        View vi = convertView;
        if (vi == null)
            vi = inflater.inflate(R.layout.list_lap, parent, false);

        holder.text = (TextView) vi.findViewById(R.id.textView1);
        holder.text1 = (TextView) vi.findViewById(R.id.textView2);
        holder.Lap = (TextView) vi.findViewById(R.id.textViewLap);

        // Laps are listed newest first
        int inverse_pos = LapTime.size() - position;
        String pos_string = String.valueOf(inverse_pos);

        // With 3 laps, row 0 gets inverse_pos 3 and shows "Lap 03", reading index 2, the last
        // entry; numbers of two or more digits are left as they are.
        if (pos_string.length() < 2) {
            pos_string = "0" + pos_string;
        }

        holder.Lap.setText("Lap " + pos_string);

        String lapTime = LapTime.get(LapTime.size() - position - 1);
        String totalTime = TotalTime.get(TotalTime.size() - position - 1);

        holder.text.setText(lapTime);
        holder.text1.setText(totalTime);

        holder.Lap.setTypeface(tf);
        holder.text.setTypeface(tf);
        holder.text1.setTypeface(tf);

        return vi;
    }

    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));

    }

    /**
     * Only true entries are stored, and false removes the key, so getSelectedIds holds just the
     * selected positions.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

}
