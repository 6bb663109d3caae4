/*
 * Handles a forgotten unlock. On creation it puts a dialog over the inherited new-PIN screen
 * showing the stored question, and asks again until the typed answer matches the stored one;
 * Cancel closes the activity instead. The onSaved hook then makes PIN the unlock type, drops the
 * stored pattern and restarts Activity_Navigation as the only activity of a new task.
 */
package com.app.todolist.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

// Forgot PIN: the stored security question first, then the new-PIN screen of Activity_PIN_Change.
public class Activity_Security_Question_Forget extends Activity_PIN_Change {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            this.setTitle("Forgot PIN");
        }
        // Runs after super.onCreate, so the dialog opens on top of the inherited screen and blocks
        // it until answered.
        askQuestion();
    }

    private void askQuestion() {
        SharedPreferences pref = getSharedPreferences("preferences", MODE_PRIVATE);
        // With no stored answer the default is an empty string, so an empty field matches it.
        final String answer = pref.getString("answer", "");
        final EditText et_answer = new EditText(this);
        et_answer.setHint("Answer");

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(pref.getString("question", ""));
        alert.setView(et_answer);
        // Back and outside taps can't close the dialog, so only OK or Cancel leaves it.
        alert.setCancelable(false);
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The comparison is exact: case and surrounding spaces count. On a match the
                // dialog just closes and the inherited screen takes over.
                if (!et_answer.getText().toString().equals(answer)) {
                    Toast.makeText(Activity_Security_Question_Forget.this, "Wrong answer", Toast.LENGTH_SHORT).show();
                    // The pressed button has already dismissed this dialog, so a new one is built
                    // for each retry.
                    askQuestion();
                }
            }
        });
        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.show();
    }

    @Override
    protected void onSaved() {
        // The new PIN unlocks from now on and the forgotten pattern is gone; the lock screens underneath still hold the old state.
        SharedPreferences.Editor editor = getSharedPreferences("preferences", MODE_PRIVATE).edit();
        editor.putString("unlock_type", "pin");
        editor.remove("pattern");
        editor.apply();

        Intent intent = new Intent(this, Activity_Navigation.class);
        // These flags drop every activity in the task, including the lock screen this one was
        // opened from.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
