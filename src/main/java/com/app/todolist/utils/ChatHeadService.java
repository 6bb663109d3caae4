/*
 * Runs as a started service: onBind returns null, so clients can't bind to it. onCreate adds an
 * image as an overlay window at the top start corner, and onDestroy removes it. Tapping the image
 * starts Activity_Navigation in a new task.
 */
package com.app.todolist.utils;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.todolist.R;
import com.app.todolist.activities.Activity_Navigation;

// While running, shows a floating head over other apps; tapping it opens the app through its lock.
public class ChatHeadService extends Service {

    private WindowManager windowManager;
    private ImageView chatHead;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        chatHead = new ImageView(this);
        chatHead.setImageResource(R.drawable.ic_folder_01);
        chatHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatHeadService.this, Activity_Navigation.class);
                // A Service has no task of its own, so the activity needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        int type;
        // From Android O on, apps must use the application-overlay type for such windows. Older
        // versions use TYPE_PHONE. Either way, addView needs the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // Placed 100 pixels below the top edge, flush with the start edge.
        params.y = 100;

        windowManager.addView(chatHead, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check plus the reset below means removeView runs at most once.
        if (chatHead != null) {
            windowManager.removeView(chatHead);
            chatHead = null;
        }
    }
}
