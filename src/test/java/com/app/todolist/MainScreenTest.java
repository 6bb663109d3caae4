package com.app.todolist;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    @Test
    public void probe() {
        MainActivity main = TestSupport.unlockedMain();
        System.out.println("PROBE db=" + main.getDatabasePath("ToDo_Database") + " exists=" + main.getDatabasePath("ToDo_Database").exists());
        System.out.println("PROBE data=" + Environment.getDataDirectory() + " ext=" + Environment.getExternalStorageDirectory() + " dataDir=" + main.getApplicationInfo().dataDir);
    }
}
