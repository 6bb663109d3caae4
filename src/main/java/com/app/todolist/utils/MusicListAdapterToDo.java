/*
 * Backs a list of song names. The row whose text equals the song chosen in
 * ActivitySongSelectionToDo is drawn in the dark colour, with a play or stop icon depending on
 * that activity's PLAY flag. Every other row is grey and its icon is hidden. Both values are read
 * from static fields each time a row is bound, so a change shows only after the list is redrawn,
 * e.g. through notifyDataSetChanged. A separate SparseBooleanArray keeps checked positions for
 * toggling and reading back.
 */
package com.app.todolist.utils;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.todolist.R;
import com.app.todolist.activities.ActivitySongSelectionToDo;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapterToDo extends BaseAdapter {
	/**
	 * Static, so each new adapter replaces the inflater that all instances share.
	 */
	private static LayoutInflater inflater = null;

	ViewHolder holder = null;
	List<String> mMusicList = new ArrayList<String>();

	private Activity activity;
	private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

	public MusicListAdapterToDo(Activity activity, List<String> mMusicList) {
		super();

		this.activity = activity;
		this.mMusicList = mMusicList;

		inflater = (LayoutInflater) this.activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return mMusicList.size();
	}

	/**
	 * Returns the position itself rather than the song name; the name has to be read from the
	 * list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh holder is created on every call and is not attached to the row, so the field
		// only ever refers to the last row bound.
		holder = new ViewHolder();

		if (convertView == null)
			convertView = inflater.inflate(R.layout.music_list_items, parent,
					false);

		holder.text = (TextView) convertView
				.findViewById(R.id.textViewMusic);
		
		holder.img = (ImageView) convertView.findViewById(R.id.imageView1);
		
		
		holder.text.setText(mMusicList.get(position));
		String currentSong=holder.text.getText().toString();
		// Highlight the currently selected song and show its play/stop icon
		if(selectedSong().equals(currentSong))
		{
			holder.text.setTextColor(activity.getResources().getColor(R.color.textColorDark));
			holder.img.setVisibility(View.VISIBLE);
			
			if(!isPlaying())
				holder.img.setImageResource(R.drawable.play_icon);
			else			
				holder.img.setImageResource(R.drawable.stop_icon);
			
		}else{
			holder.img.setVisibility(View.INVISIBLE);
			holder.text.setTextColor(activity.getResources().getColor(R.color.textColorGrey));
		}
		// The preview label is shown exactly when the icon is shown.
		convertView.findViewById(R.id.textViewPreview).setVisibility(holder.img.getVisibility());
		
		return convertView;
	}
	
	// The chosen song and its play state; MusicListAdapter reads ActivitySongSelection's instead.
	protected String selectedSong() {
		return ActivitySongSelectionToDo.song;
	}

	protected boolean isPlaying() {
		return ActivitySongSelectionToDo.PLAY;
	}

	static class ViewHolder {
		TextView text;
		ImageView img;
		
	}

	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
	}

	// Remove selection after unchecked
	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	// Item checked on selection
	public void selectView(int position, boolean value) {
		// False deletes the key, so getSelectedIds holds only true entries; toggling position 3
		// twice leaves the array empty.
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}
	
	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}
	
	
}
