/*
 * Initialises the Speech library once at app start, before any screen calls Speech.getInstance().
 */
package com.app.todolist;

import android.app.Application;

import net.gotev.speech.Speech;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Speech.init(this);
    }
}
