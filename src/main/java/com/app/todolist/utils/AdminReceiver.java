/*
 * Records the device-admin state. When the system reports that admin was enabled or disabled, the
 * string "true" or "false" is written under "device_admin" in the "preferences" file.
 */
package com.app.todolist.utils;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

// Device admin of the app: Activity_Settings shows its state from the pref "device_admin".
public class AdminReceiver extends DeviceAdminReceiver {

    @Override
    public void onEnabled(Context context, Intent intent) {
        saveState(context, "true");
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        saveState(context, "false");
    }

    private void saveState(Context context, String enabled) {
        // The value is a string, not a boolean, so readers must use getString. apply writes it in
        // the background.
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("device_admin", enabled).apply();
    }
}
