package com.app.todolist.lazyalarm.adapters;

import android.app.Activity;

import com.app.todolist.lazyalarm.activity.ActivitySongSelection;
import com.app.todolist.utils.MusicListAdapterToDo;

import java.util.List;

// The song list of the alarm's ActivitySongSelection: MusicListAdapterToDo's rows, highlighting
// ActivitySongSelection's chosen song and play state.
public class MusicListAdapter extends MusicListAdapterToDo {

    public MusicListAdapter(Activity activity, List<String> mMusicList) {
        super(activity, mMusicList);
    }

    /**
     * Both values are read from ActivitySongSelection's static fields on every call, so the rows
     * follow the latest chosen song and play state without being told.
     */
    @Override
    protected String selectedSong() {
        return ActivitySongSelection.song;
    }

    @Override
    protected boolean isPlaying() {
        return ActivitySongSelection.PLAY;
    }
}
