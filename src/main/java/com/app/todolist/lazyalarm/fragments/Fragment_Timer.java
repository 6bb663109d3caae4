/*
 * A countdown timer screen. The user picks hours, minutes or seconds, then types two digits per
 * field on a keypad. Start reads the six digit boxes into static counters and runs a worker thread
 * that posts a tick to the UI thread about every 10 ms. Each tick shows the remaining time and
 * then takes off one hundredth of a second. At zero the tick opens ActivityTimerUp and clears the
 * screen. Stop, restart and reset switch which control buttons are visible and interrupt the
 * worker. The STOP button's visibility tells queued ticks whether the countdown is still live.
 */
package com.app.todolist.lazyalarm.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.todolist.R;
import com.app.todolist.lazyalarm.activity.ActivityTimerUp;

public class Fragment_Timer extends Fragment implements View.OnClickListener {

    /**
     * H1/H, M1/M and S1/S are the tens and ones digit boxes for hours, minutes and seconds. Both
     * keypad entry and the countdown write these boxes, and StartTimer reads its start value back
     * from them.
     */
    TextView H1, H, M1, M, S1, S, MS, hrs, mins, secs, dot1, dot2, mid;
    Button BNEXT, START, STOP, RESTART, RESET, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, ZERO, BACK;
    /**
     * Worker that posts countdown ticks. It is null until the first successful start, so the reset
     * and destroy paths check it before interrupting.
     */
    Thread t;

    /**
     * ButtonText holds the digit of the last key pressed; each B* key handler sets it just before
     * calling GetButtonText.
     */
    int i = 1, ButtonText = 0;
    /**
     * Exactly one of these marks the field that is selected for keypad entry. Every setter in this
     * class clears the other two, and minutes is selected when the screen first opens.
     */
    boolean MINUTEB = true, HOURB = false, SECONDB = false;
    /**
     * Remaining time, with MiliS in hundredths (0 to 99). Because these are static, every instance
     * of this fragment shares one countdown.
     */
    static int Hours, Minutes, Seconds, MiliS;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is built and none of the
        // view fields are set.
        if (container == null) {
            return null;
        }

        View view = layoutInflater.inflate(R.layout.fragment_timer, container, false);
        H1 = (TextView) view.findViewById(R.id.TextViewHour1);
        H = (TextView) view.findViewById(R.id.textViewHour);
        M1 = (TextView) view.findViewById(R.id.TextViewMinute1);
        M = (TextView) view.findViewById(R.id.TextViewMinute);
        S1 = (TextView) view.findViewById(R.id.TextViewSecond1);
        S = (TextView) view.findViewById(R.id.TextViewSecond);
        MS = (TextView) view.findViewById(R.id.textViewMiliS);
        dot1 = (TextView) view.findViewById(R.id.TextView01);
        dot2 = (TextView) view.findViewById(R.id.TextView02);
        BNEXT = (Button) view.findViewById(R.id.Button12);
        START = (Button) view.findViewById(R.id.ButtonStart);
        STOP = (Button) view.findViewById(R.id.buttonStop);
        RESTART = (Button) view.findViewById(R.id.buttonRestart);
        RESET = (Button) view.findViewById(R.id.buttonReset);
        ONE = (Button) view.findViewById(R.id.Button01);
        TWO = (Button) view.findViewById(R.id.Button02);
        THREE = (Button) view.findViewById(R.id.Button03);
        FOUR = (Button) view.findViewById(R.id.Button04);
        FIVE = (Button) view.findViewById(R.id.Button05);
        SIX = (Button) view.findViewById(R.id.Button06);
        SEVEN = (Button) view.findViewById(R.id.Button07);
        EIGHT = (Button) view.findViewById(R.id.Button08);
        NINE = (Button) view.findViewById(R.id.Button09);
        ZERO = (Button) view.findViewById(R.id.Button10);
        BACK = (Button) view.findViewById(R.id.Button11);
        mid = (TextView) view.findViewById(R.id.textView2);
        ONE.setOnClickListener(this);
        TWO.setOnClickListener(this);
        THREE.setOnClickListener(this);
        FOUR.setOnClickListener(this);
        FIVE.setOnClickListener(this);
        SIX.setOnClickListener(this);
        SEVEN.setOnClickListener(this);
        EIGHT.setOnClickListener(this);
        NINE.setOnClickListener(this);
        ZERO.setOnClickListener(this);
        BACK.setOnClickListener(this);
        BNEXT.setOnClickListener(this);
        START.setOnClickListener(this);
        STOP.setOnClickListener(this);
        RESTART.setOnClickListener(this);
        RESET.setOnClickListener(this);
        H.setOnClickListener(this);
        H1.setOnClickListener(this);
        M.setOnClickListener(this);
        M1.setOnClickListener(this);
        S.setOnClickListener(this);
        S1.setOnClickListener(this);
        // Initial idle layout: only START is visible among the control buttons and every digit box
        // reads zero.
        mid.setVisibility(View.GONE);
        START.setVisibility(View.VISIBLE);
        STOP.setVisibility(View.GONE);
        RESTART.setVisibility(View.GONE);
        RESET.setVisibility(View.GONE);
        H1.setText("0");
        H.setText("0");
        M1.setText("0");
        M.setText("0");
        S1.setText("0");
        S.setText("0");
        MS.setText("00");
        hrs = (TextView) view.findViewById(R.id.textView3);
        mins = (TextView) view.findViewById(R.id.TextView05);
        secs = (TextView) view.findViewById(R.id.TextView06);

        // The font is loaded from app assets once per view creation and applied to the digits,
        // their labels and the keypad.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        H1.setTypeface(font);
        H.setTypeface(font);
        M1.setTypeface(font);
        M.setTypeface(font);
        S1.setTypeface(font);
        S.setTypeface(font);
        MS.setTypeface(font);
        hrs.setTypeface(font);
        mins.setTypeface(font);
        secs.setTypeface(font);
        dot1.setTypeface(font);
        dot2.setTypeface(font);
        ONE.setTypeface(font);
        TWO.setTypeface(font);
        THREE.setTypeface(font);
        FOUR.setTypeface(font);
        FIVE.setTypeface(font);
        SIX.setTypeface(font);
        SEVEN.setTypeface(font);
        EIGHT.setTypeface(font);
        NINE.setTypeface(font);
        ZERO.setTypeface(font);
        BNEXT.setTypeface(font);
        BACK.setTypeface(font);

        // Paints the default minute selection in red once the views exist.
        ChangeColor();

        return view;
    }

    /**
     * Paints the selected field's two digit boxes and its label red and the other two fields dark.
     * The blocks are checked in order, so if more than one flag were set, the last matching block
     * would decide the colours.
     */
    public void ChangeColor() {
        if (HOURB) {
            H1.setTextColor(Color.parseColor("#F80602"));
            H.setTextColor(Color.parseColor("#F80602"));
            hrs.setTextColor(Color.parseColor("#F80602"));
            mins.setTextColor(getResources().getColor(R.color.textColorDark));
            secs.setTextColor(getResources().getColor(R.color.textColorDark));
            M1.setTextColor(getResources().getColor(R.color.textColorDark));
            M.setTextColor(getResources().getColor(R.color.textColorDark));
            S1.setTextColor(getResources().getColor(R.color.textColorDark));
            S.setTextColor(getResources().getColor(R.color.textColorDark));

        }

        if (MINUTEB) {
            H1.setTextColor(getResources().getColor(R.color.textColorDark));
            H.setTextColor(getResources().getColor(R.color.textColorDark));
            M1.setTextColor(Color.parseColor("#F80602"));
            M.setTextColor(Color.parseColor("#F80602"));
            mins.setTextColor(Color.parseColor("#F80602"));
            hrs.setTextColor(getResources().getColor(R.color.textColorDark));
            secs.setTextColor(getResources().getColor(R.color.textColorDark));
            S1.setTextColor(getResources().getColor(R.color.textColorDark));
            S.setTextColor(getResources().getColor(R.color.textColorDark));
        }

        if (SECONDB) {
            H1.setTextColor(getResources().getColor(R.color.textColorDark));
            H.setTextColor(getResources().getColor(R.color.textColorDark));
            M1.setTextColor(getResources().getColor(R.color.textColorDark));
            M.setTextColor(getResources().getColor(R.color.textColorDark));
            S1.setTextColor(Color.parseColor("#F80602"));
            S.setTextColor(Color.parseColor("#F80602"));
            secs.setTextColor(Color.parseColor("#F80602"));
            hrs.setTextColor(getResources().getColor(R.color.textColorDark));
            mins.setTextColor(getResources().getColor(R.color.textColorDark));
        }
    }

    /**
     * Pauses the countdown, but the remaining time stays in the digit boxes. STOP is hidden before
     * the interrupt so any tick already queued on the UI thread sees it hidden and returns without
     * changing anything. The keypad stays disabled until reset or the end of the countdown.
     */
    public void StopTimer() {
        mid.setVisibility(View.VISIBLE);
        START.setVisibility(View.GONE);
        STOP.setVisibility(View.GONE);
        RESTART.setVisibility(View.VISIBLE);
        RESET.setVisibility(View.VISIBLE);
        t.interrupt();
    }

    /**
     * Sets the enabled state and text colour of the ten digit keys, BACK and NEXT together.
     * Callers pass a grey colour with false when a countdown starts and a dark colour with true
     * when it ends or is reset.
     */
    private void timerButtonsDisable(String color, boolean isEnbled) {

        BNEXT.setEnabled(isEnbled);
        BNEXT.setTextColor(Color.parseColor(color));
        ONE.setEnabled(isEnbled);
        ONE.setTextColor(Color.parseColor(color));
        TWO.setEnabled(isEnbled);
        TWO.setTextColor(Color.parseColor(color));
        THREE.setEnabled(isEnbled);
        THREE.setTextColor(Color.parseColor(color));
        FOUR.setEnabled(isEnbled);
        FOUR.setTextColor(Color.parseColor(color));
        FIVE.setEnabled(isEnbled);
        FIVE.setTextColor(Color.parseColor(color));
        SIX.setEnabled(isEnbled);
        SIX.setTextColor(Color.parseColor(color));
        SEVEN.setEnabled(isEnbled);
        SEVEN.setTextColor(Color.parseColor(color));
        EIGHT.setEnabled(isEnbled);
        EIGHT.setTextColor(Color.parseColor(color));
        NINE.setEnabled(isEnbled);
        NINE.setTextColor(Color.parseColor(color));
        ZERO.setEnabled(isEnbled);
        ZERO.setTextColor(Color.parseColor(color));
        BACK.setEnabled(isEnbled);
        BACK.setTextColor(Color.parseColor(color));
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Builds the start value from whatever the six digit boxes show. For example, boxes 0,1 3,0
     * 0,5 give "01", "30" and "05", which parse to Hours 1, Minutes 30 and Seconds 5. A total of
     * zero only shows a toast and changes nothing else.
     */
    private void StartTimer() {
        String ShowHour1 = null, ShowHour2 = null, ShowMin1 = null, ShowMin2 = null, ShowSec1 = null, ShowSec2 = null;
        ShowHour1 = H1.getText().toString();
        ShowHour2 = H.getText().toString();
        ShowMin1 = M1.getText().toString();
        ShowMin2 = M.getText().toString();
        ShowSec1 = S1.getText().toString();
        ShowSec2 = S.getText().toString();

        String finalHour = ShowHour1 + ShowHour2,
                finalMinute = ShowMin1 + ShowMin2,
                finalSecond = ShowSec1 + ShowSec2;

        // Hundredths always restart at zero, so a value shown with hundredths before a stop is
        // resumed from its whole second.
        MiliS = 0;
        Hours = Integer.parseInt(finalHour);
        Minutes = Integer.parseInt(finalMinute);
        Seconds = Integer.parseInt(finalSecond);

        if (Hours == 0 && Minutes == 0 && Seconds == 0) {
            Toast.makeText(getActivity(), "Timer is zero", Toast.LENGTH_SHORT).show();
        } else {
            mid.setVisibility(View.VISIBLE);
            START.setVisibility(View.GONE);
            STOP.setVisibility(View.VISIBLE);
            RESTART.setVisibility(View.GONE);
            RESET.setVisibility(View.VISIBLE);
            H1.setTextColor(getResources().getColor(R.color.textColorDark));
            H.setTextColor(getResources().getColor(R.color.textColorDark));
            M1.setTextColor(getResources().getColor(R.color.textColorDark));
            M.setTextColor(getResources().getColor(R.color.textColorDark));
            S1.setTextColor(getResources().getColor(R.color.textColorDark));
            S.setTextColor(getResources().getColor(R.color.textColorDark));
            hrs.setTextColor(getResources().getColor(R.color.textColorDark));
            mins.setTextColor(getResources().getColor(R.color.textColorDark));
            secs.setTextColor(getResources().getColor(R.color.textColorDark));

            // Typing digits during a countdown would change the boxes the ticks are writing, so
            // the keypad is locked here.
            timerButtonsDisable("#606060", false);

            // Ticks every 10 ms, counting down in hundredths of a second on the UI thread
            t = new Thread() {

                @Override
                public void run() {
                    try {
                        // The loop ends when the thread is interrupted. A check here catches an
                        // interrupt set between sleeps, and the catch below catches one that
                        // arrives during the sleep.
                        while (!isInterrupted()) {
                            try {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (STOP.getVisibility() != View.VISIBLE) {
                                            return; // a tick queued before the countdown was stopped or reset
                                        }

                                        // Reaching all zeros finishes the countdown. The worker is
                                        // interrupted first so that no further ticks are posted,
                                        // then the finished screen is opened and the idle layout
                                        // and minute selection are restored.
                                        if (Seconds == 0 && Minutes == 0 && Hours == 0 && MiliS == 0) {
                                            t.interrupt();

                                            Intent intent = new Intent(getActivity(), ActivityTimerUp.class);
                                            startActivity(intent);
                                            timerButtonsDisable("#212121", true);

                                            mid.setVisibility(View.GONE);
                                            START.setVisibility(View.VISIBLE);
                                            STOP.setVisibility(View.GONE);
                                            RESTART.setVisibility(View.GONE);
                                            RESET.setVisibility(View.GONE);
                                            H1.setText("0");
                                            H.setText("0");
                                            M1.setText("0");
                                            M.setText("0");
                                            S1.setText("0");
                                            S.setText("0");
                                            MS.setText("00");
                                            H1.setText("0");
                                            H.setText("0");
                                            M1.setText("0");
                                            M.setText("0");
                                            S1.setText("0");
                                            S.setText("0");
                                            MS.setText("00");
                                            MINUTEB = true;
                                            HOURB = false;
                                            SECONDB = false;
                                            Hours = 0;
                                            Minutes = 0;
                                            Seconds = 0;
                                            MiliS = 0;
                                            onCreate(null);

                                        } else {

                                            // Each value is padded to two characters so that
                                            // subSequence can split it into the tens and ones
                                            // boxes. For example, 7 minutes becomes "07", giving
                                            // "0" and "7".
                                            String HR = String.valueOf(Hours),
                                                    MN = String.valueOf(Minutes),
                                                    SC = String.valueOf(Seconds);

                                            if (Hours < 10) {
                                                HR = "0" + HR;
                                            }

                                            if (Minutes < 10) {
                                                MN = "0" + MN;
                                            }

                                            if (Seconds < 10) {
                                                SC = "0" + SC;
                                            }

                                            H1.setText(HR.subSequence(0, 1));
                                            H.setText(HR.subSequence(1, 2));
                                            M1.setText(MN.subSequence(0, 1));
                                            M.setText(MN.subSequence(1, 2));
                                            S1.setText(SC.subSequence(0, 1));
                                            S.setText(SC.subSequence(1, 2));
                                            // Hundredths are padded the same way, so 5 shows as
                                            // "05".
                                            if (MiliS < 10) {
                                                MS.setText("0" + MiliS);
                                            } else {
                                                MS.setText("" + MiliS);
                                            }
                                        }

                                        // The decrement runs after the display on every live tick,
                                        // so the value just shown is the one before this step.
                                        // Borrows cascade from the largest field down. For
                                        // example, at 1:00:00.00 the first branch gives
                                        // 0:59:59.99, and at 0:01:00.00 the second branch gives
                                        // 0:00:59.99. Otherwise one second is taken when
                                        // hundredths are zero, or one hundredth is taken.
                                        if (Minutes == 0 && Hours > 0 && Seconds == 0 && MiliS == 0) {
                                            MiliS = 99;
                                            Seconds = 59;
                                            Minutes = 59;
                                            Hours--;
                                        } else if (Seconds == 0 && Minutes > 0 && MiliS == 0) {
                                            MiliS = 99;
                                            Seconds = 59;
                                            Minutes--;
                                        } else if (Seconds > 0 && MiliS == 0) {
                                            Seconds--;
                                            MiliS = 99;
                                        } else {
                                            MiliS--;
                                        }

                                    }
                                });
                            } catch (Exception ex) {
                                // An exception while posting a tick is printed and the loop goes
                                // on to the next sleep.
                                ex.printStackTrace();
                            }
                            // The sleep only spaces out the posts. Each tick still takes one
                            // hundredth off, whenever the UI thread actually runs it.
                            Thread.sleep(10L);
                        }
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            t.start();
        }
    }

    /**
     * Resumes from the time left in the digit boxes, since StartTimer re-reads them. A new worker
     * thread is created for each restart.
     */
    private void RestartTimer() {
        mid.setVisibility(View.VISIBLE);
        START.setVisibility(View.GONE);
        STOP.setVisibility(View.VISIBLE);
        RESTART.setVisibility(View.GONE);
        RESET.setVisibility(View.VISIBLE);
        StartTimer();
    }

    /**
     * Returns the fragment to its idle state: zero time, minute selection, keypad enabled, and
     * only START visible. The counters are zeroed before the interrupt, and STOP is hidden, so a
     * queued tick returns early instead of redrawing the old time.
     */
    public void ResetTimer() {
        mid.setVisibility(View.GONE);
        START.setVisibility(View.VISIBLE);
        STOP.setVisibility(View.GONE);
        RESTART.setVisibility(View.GONE);
        RESET.setVisibility(View.GONE);
        MINUTEB = true;
        HOURB = false;
        SECONDB = false;
        Hours = 0;
        Minutes = 0;
        Seconds = 0;
        MiliS = 0;

        if (t != null) {
            t.interrupt();
        }
        timerButtonsDisable("#212121", true);
        H1.setText("0");
        H.setText("0");
        M1.setText("0");
        M.setText("0");
        S1.setText("0");
        S.setText("0");
        MS.setText("00");
        ChangeColor();

        onCreate(null);
    }

    /**
     * Stops the worker when the view goes away, so it no longer posts ticks that touch views from
     * this destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (t != null) {
            t.interrupt();
        }
    }

    // i == 1: first digit of the selected field is being entered, i == 2: second digit
    public void GetButtonText() {
        // The second digit press shifts the earlier digit from the ones box into the tens box,
        // writes the new digit as ones, and moves the selection from hours to minutes or from
        // minutes to seconds. Seconds stay selected, and the next press starts that field again.
        if (i == 2) {
            if (HOURB) {
                String ShowHour = H.getText().toString();
                H1.setText(ShowHour);
                H.setText(String.valueOf(ButtonText));
                HOURB = false;
                MINUTEB = true;
                ChangeColor();
            } else if (MINUTEB) {
                String ShowMinute = M.getText().toString();
                int abc = Integer.parseInt(ShowMinute);
                // Minutes and seconds cannot have a tens digit above 5. A first digit above 5
                // clamps the field to 59: for example, 7 then 3 gives M1 "5" and M "9". The hours
                // field has no clamp and accepts 00 to 99.
                if (abc > 5) {
                    ShowMinute = "5";
                    ButtonText = 9;
                }

                M1.setText(ShowMinute);
                M.setText(String.valueOf(ButtonText));
                MINUTEB = false;
                SECONDB = true;
                ChangeColor();
            } else if (SECONDB) {
                String ShowSecond = S.getText().toString();
                int abc = Integer.parseInt(ShowSecond);
                if (abc > 5) {
                    ShowSecond = "5";
                    ButtonText = 9;
                }
                S1.setText(ShowSecond);
                S.setText(String.valueOf(ButtonText));
                ChangeColor();
            }
            i = 1;

            // NEXT is disabled only while seconds are selected, because seconds is the last field.
            if (SECONDB) {
                BNEXT.setEnabled(false);
                BNEXT.setTextColor(Color.parseColor("#606060"));
            } else {
                BNEXT.setEnabled(true);
                BNEXT.setTextColor(Color.parseColor("#000000"));
            }

        } else if (i == 1) {
            // The first press only fills the ones box of the selected field; the tens box keeps
            // its value until the second press shifts it.
            if (HOURB) {
                H.setText(String.valueOf(ButtonText));
            } else if (MINUTEB) {
                M.setText(String.valueOf(ButtonText));
            } else if (SECONDB) {
                S.setText(String.valueOf(ButtonText));
            }
            i = 2;
        }
    }

    private void BONE() {
        ButtonText = 1;
        GetButtonText();
    }

    private void BTWO() {
        ButtonText = 2;
        GetButtonText();
    }

    private void BTHREE() {
        ButtonText = 3;
        GetButtonText();
    }

    private void BFOUR() {
        ButtonText = 4;
        GetButtonText();
    }

    private void BFIVE() {
        ButtonText = 5;
        GetButtonText();
    }

    private void BSIX() {
        ButtonText = 6;
        GetButtonText();
    }

    private void BSEVEN() {
        ButtonText = 7;
        GetButtonText();
    }

    private void BEIGHT() {
        ButtonText = 8;
        GetButtonText();
    }

    private void BNINE() {
        ButtonText = 9;
        GetButtonText();
    }

    private void BZERO() {
        ButtonText = 0;
        GetButtonText();
    }

    /**
     * Clears both digit boxes of the selected field but leaves the entry phase i unchanged.
     */
    public void BBACK() {
        if (HOURB) {
            H.setText("0");
            H1.setText("0");
        } else if (MINUTEB) {
            M.setText("0");
            M1.setText("0");
        } else if (SECONDB) {
            S.setText("0");
            S1.setText("0");
        }
    }

    /**
     * Moves the selection forward one field. With seconds selected it does nothing, and NEXT is
     * disabled at that point anyway.
     */
    public void BNEXT() {
        if (HOURB) {
            HOURB = false;
            MINUTEB = true;
            SECONDB = false;
            ChangeColor();
        } else if (MINUTEB) {
            HOURB = false;
            MINUTEB = false;
            SECONDB = true;
            BNEXT.setEnabled(false);
            BNEXT.setTextColor(Color.parseColor("#606060"));
            ChangeColor();
        }
    }

    /**
     * Tapping either hour digit box selects hours for entry. NEXT is enabled here because minutes
     * and seconds still follow.
     */
    private void TVHour() {
        BNEXT.setEnabled(true);
        BNEXT.setTextColor(Color.parseColor("#000000"));
        HOURB = true;
        MINUTEB = false;
        SECONDB = false;
        ChangeColor();
    }

    public void TVMinute() {
        BNEXT.setEnabled(true);
        BNEXT.setTextColor(Color.parseColor("#000000"));
        MINUTEB = true;
        HOURB = false;
        SECONDB = false;
        ChangeColor();

    }

    /**
     * Seconds is the last field, so NEXT is disabled here, the same as when NEXT itself reaches
     * seconds.
     */
    public void TVSecond() {
        BNEXT.setEnabled(false);
        BNEXT.setTextColor(Color.parseColor("#606060"));
        SECONDB = true;
        MINUTEB = false;
        HOURB = false;
        ChangeColor();

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Both digit boxes of a field map to the same selection handler.
        switch (v.getId()) {
            case R.id.Button01:
                BONE();
                break;
            case R.id.Button02:
                BTWO();
                break;
            case R.id.Button03:
                BTHREE();
                break;
            case R.id.Button04:
                BFOUR();
                break;
            case R.id.Button05:
                BFIVE();
                break;
            case R.id.Button06:
                BSIX();
                break;
            case R.id.Button07:
                BSEVEN();
                break;
            case R.id.Button08:
                BEIGHT();
                break;
            case R.id.Button09:
                BNINE();
                break;
            case R.id.Button10:
                BZERO();
                break;
            case R.id.Button11:
                BBACK();
                break;
            case R.id.Button12:
                BNEXT();
                break;
            case R.id.buttonReset:
                ResetTimer();
                break;
            case R.id.buttonRestart:
                RestartTimer();
                break;
            case R.id.buttonStop:
                StopTimer();
                break;
            case R.id.ButtonStart:
                StartTimer();
                break;
            case R.id.textViewHour:
                TVHour();
                break;
            case R.id.TextViewHour1:
                TVHour();
                break;
            case R.id.TextViewMinute:
                TVMinute();
                break;
            case R.id.TextViewMinute1:
                TVMinute();
                break;
            case R.id.TextViewSecond:
                TVSecond();
                break;
            case R.id.TextViewSecond1:
                TVSecond();
                break;
        }
    }
}
