/*
 * Implements a four-function calculator that evaluates strictly left to right, with no precedence.
 * onClick sorts keys into clear, equals, operators and digits. An operator folds the typed entry
 * into the running value through calculate, and equals does the same and then clears the operator.
 * Division by zero resets all state and shows Error. Results are printed by format with at most
 * eight decimals.
 */
package com.app.todolist.lazyalarm.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.todolist.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

// A plain calculator, opened from the ringing screen of a math alarm. Back returns to the puzzle.
public class Activity_Calculator extends AppCompatActivity implements View.OnClickListener {

    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    /**
     * value is the running result, and hasValue marks it as ready to be a left operand. op is the
     * pressed operator's label ("" for none), and entry holds the digits being typed.
     */
    TextView tvDisplay;
    double value = 0;
    boolean hasValue = false;
    String op = "";
    String entry = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        tvDisplay = (TextView) findViewById(R.id.textViewDisplay);
        for (int id : DIGITS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.buttonPlus).setOnClickListener(this);
        findViewById(R.id.buttonMinus).setOnClickListener(this);
        findViewById(R.id.buttonMultiply).setOnClickListener(this);
        findViewById(R.id.buttonDivide).setOnClickListener(this);
        findViewById(R.id.buttonEquals).setOnClickListener(this);
        findViewById(R.id.buttonClear).setOnClickListener(this);
        tvDisplay.setText("0");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button's label is used both as the digit to append and as the operator that
        // calculate compares against.
        String key = ((Button) v).getText().toString();
        if (id == R.id.buttonClear) {
            clear();
            tvDisplay.setText("0");
        } else if (id == R.id.buttonEquals) {
            // Without both a pending operator and an entry, equals does nothing. For example, "5
            // =" keeps showing 5.
            if (!op.equals("") && !entry.equals("")) {
                if (!calculate()) {
                    return;
                }
                op = "";
                tvDisplay.setText(format(value));
            }
        } else if (id == R.id.buttonPlus || id == R.id.buttonMinus || id == R.id.buttonMultiply || id == R.id.buttonDivide) {
            // The first operator only moves the entry into value. Later ones evaluate the chain: 2
            // + 3 × 4 becomes 5 at ×, and = then gives 20.
            if (!entry.equals("")) {
                if (op.equals("")) {
                    value = Double.parseDouble(entry);
                    entry = "";
                } else if (!calculate()) {
                    return;
                }
                hasValue = true;
            }
            // An operator pressed before any number is ignored. One pressed right after another
            // replaces the pending operator.
            if (hasValue) {
                op = key;
                tvDisplay.setText(format(value) + " " + op);
            }
        } else {
            if (op.equals("") && hasValue) {
                hasValue = false; // a new number after a result starts a new sum
            }
            // Entries stop at 12 characters, and further digits are ignored. A lone "0" is
            // replaced, so typing 0 then 7 gives "7" and repeated zeros stay "0".
            if (entry.length() < 12) {
                entry = entry.equals("0") ? key : entry + key;
            }
            tvDisplay.setText(op.equals("") ? entry : format(value) + " " + op + " " + entry);
        }
    }

    // value = value op entry; false (and "Error" shown) on division by zero
    private boolean calculate() {
        double number = Double.parseDouble(entry);
        entry = "";
        if (op.equals("+")) {
            value = value + number;
        } else if (op.equals("\u2212")) {
            value = value - number;
        } else if (op.equals("\u00d7")) {
            value = value * number;
        } else if (number == 0) {
            // State is cleared before Error is shown, so the next key starts from zero.
            clear();
            tvDisplay.setText("Error");
            return false;
        } else {
            value = value / number;
        }
        return true;
    }

    private void clear() {
        value = 0;
        hasValue = false;
        op = "";
        entry = "";
    }

    private String format(double number) {
        // Uses '.' as the separator with no grouping. For example, 10 ÷ 4 shows "2.5" and 1 ÷ 3
        // shows "0.33333333".
        return new DecimalFormat("0.########", new DecimalFormatSymbols(Locale.US)).format(number);
    }
}
