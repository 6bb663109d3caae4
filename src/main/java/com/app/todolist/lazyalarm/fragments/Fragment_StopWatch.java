/*
 * Runs a stopwatch screen with a digit display, a lap list and five buttons, whose visibility is
 * switched so only the actions that fit the current state are offered. StartTimer launches a
 * background thread that, every 10 ms, posts a UI-thread task to rebuild the time fields from the
 * clock and redraw the digits. StopTimer interrupts that thread. The Hours, Minutes, Seconds and
 * MiliSeconds fields keep the last shown time, so StartTimer resumes from it and Lap reads it to
 * record lap and total times into two lists shown through StopWatchAdapter.
 */
package com.app.todolist.lazyalarm.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.todolist.R;
import com.app.todolist.lazyalarm.adapters.StopWatchAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment_StopWatch extends Fragment implements View.OnClickListener {

	/**
	 * Each digit view shows a single character of a two-digit hour, minute or second value, so
	 * each unit is padded to two digits and split across a tens view and a ones view.
	 */
	TextView hourTens, hourOnes,   
    minuteTens, minuteOnes,  
    secondTens, secondOnes,  
    milisText,  
    MID, dot1, dot2 ; 		
  
	StopWatchAdapter adapter;
    Button START, STOP, RESTART, RESET, LAP;		
    ListView lv;		
    /**
     * Current displayed time, with MiliSeconds in hundredths (0 to 99). The ticking task writes
     * these fields through runOnUiThread, and the button handlers also run on the UI thread, so
     * both sides touch them on the same thread.
     */
    int Seconds, Minutes, MiliSeconds, Hours;
    Thread timerThread;		
    long startTime; // elapsedRealtime at which the stopwatch showed zero
    /**
     * Between laps these hold the total time of the previous lap; inside Lap they briefly hold the
     * new lap's length for formatting.
     */
    int lastHours = 0;		
    int lastMinutes = 0;		
    int lastSeconds = 0;		
    int lastMilis = 0;		
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout for the fragment
    	 
    	if (container == null) {		
            // Without a parent container no view is built, so none of the view fields are
            // assigned.
            return null; 		
        }		
    	View myView = inflater.inflate(R.layout.fragment_stopwatch, container, false);
    	// Set elements
    	hourTens = (TextView) myView.findViewById(R.id.TextViewHour1);
    	hourOnes = (TextView) myView.findViewById(R.id.textViewHour);

        minuteTens = (TextView) myView.findViewById(R.id.TextViewMinute1);
        minuteOnes = (TextView) myView.findViewById(R.id.TextViewMinute);
    	
        secondTens = (TextView) myView.findViewById(R.id.TextViewSecond1);
        secondOnes = (TextView) myView.findViewById(R.id.TextViewSecond);
        
        milisText = (TextView) myView.findViewById(R.id.textViewMiliS);
        
        dot1 = (TextView) myView.findViewById(R.id.TextView01);
        dot2 = (TextView) myView.findViewById(R.id.TextView02);

        START=(Button)myView.findViewById(R.id.ButtonStart);		 
        STOP=(Button)myView.findViewById(R.id.buttonStop);		 
        RESTART=(Button)myView.findViewById(R.id.buttonRestart);		 
        RESET=(Button)myView.findViewById(R.id.buttonReset);		
        LAP=(Button)myView.findViewById(R.id.ButtonLap);		 
          
        lv=(ListView)myView.findViewById(R.id.listView1);		
          
        MID=(TextView)myView.findViewById(R.id.textView1);
        
        LAP.setOnClickListener(this);		 
        RESET.setOnClickListener(this);
        RESTART.setOnClickListener(this);
        STOP.setOnClickListener(this);
        START.setOnClickListener(this);

        // Initial state: only Start is offered. MID is INVISIBLE rather than GONE, so it keeps its
        // layout space.
        START.setVisibility(View.VISIBLE);		 
        MID.setVisibility(View.INVISIBLE);		
        STOP.setVisibility(View.GONE);		 
        RESTART.setVisibility(View.GONE);		 
        RESET.setVisibility(View.GONE);		 
        LAP.setVisibility(View.GONE);
        
        // Set default time to 00
        hourTens.setText("0");
        hourOnes.setText("0");
        minuteTens.setText("0");
        minuteOnes.setText("0");
        secondTens.setText("0");
        secondOnes.setText("0");
        milisText.setText("00");
        
        // Set font
        Typeface hTextFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        hourTens.setTypeface(hTextFont);
        hourOnes.setTypeface(hTextFont);
        minuteTens.setTypeface(hTextFont);
        minuteOnes.setTypeface(hTextFont);
        secondTens.setTypeface(hTextFont);
        secondOnes.setTypeface(hTextFont);
        milisText.setTypeface(hTextFont);
        dot1.setTypeface(hTextFont);
        dot2.setTypeface(hTextFont);
        
        // Zeroed fields make the first StartTimer set startTime to the current clock.
        Seconds = 0;		
        Minutes = 0;		
        MiliSeconds = 0;
        Hours = 0;
        
        return myView;
        
    }

    /**
     * Parallel lists: each Lap appends one entry to both, so index i of LapTime and TotalTime
     * describe the same lap.
     */
    List<String> LapTime = new ArrayList<String>();
    List<String> TotalTime = new ArrayList<String>();
    
    public void StartTimer() {
    	// Set Buttons
    	START.setVisibility(View.GONE);		 
        MID.setVisibility(View.VISIBLE);		
        STOP.setVisibility(View.VISIBLE);		 
        RESTART.setVisibility(View.GONE);		 
        RESET.setVisibility(View.GONE);		 
        LAP.setVisibility(View.VISIBLE);
        // Moves startTime back by the time already shown, so a resume continues from it. For
        // 0:01:05.30: ((0*60+1)*60+5)*100+30 = 6530 hundredths, times 10 = 65300 ms. The 60L
        // forces long arithmetic.
        startTime = SystemClock.elapsedRealtime() - (((Hours * 60L + Minutes) * 60 + Seconds) * 100 + MiliSeconds) * 10;
        // Every 10 ms shows the time elapsed since startTime on the UI thread
        timerThread = new Thread() {
        	@Override		
            public void run() {		
 
            	try{		
            		while (!isInterrupted()){		
            			try {		
            				getActivity().runOnUiThread(new Runnable() {		
            				@Override		
            				public void run() {
            					// Ticks are hundredths of a second. For 372545: MiliSeconds 45,
            					// Seconds 3725 % 60 = 5, Minutes 62 % 60 = 2, Hours 1, shown as
            					// 01:02:05.45.
            					long ticks = (SystemClock.elapsedRealtime() - startTime) / 10;
            					MiliSeconds = (int) (ticks % 100);
            					Seconds = (int) (ticks / 100 % 60);
            					Minutes = (int) (ticks / 6000 % 60);
            					Hours = (int) (ticks / 360000);
            					
            					String hoursText = String.valueOf(Hours);
            					String minutesText = String.valueOf(Minutes);
            					String secondsText = String.valueOf(Seconds);
            					
            					
            					// Pads values below 10 to two characters, so the subSequence calls
            					// below always find a tens and a ones character.
            					if (Hours < 10)	hoursText = "0"+hoursText;
            					if (Minutes < 10) minutesText = "0"+minutesText;
            					if (Seconds < 10) secondsText = "0"+secondsText;
            					
            					hourTens.setText(hoursText.subSequence(0, 1));
            					hourOnes.setText(hoursText.subSequence(1, 2));
            					minuteTens.setText(minutesText.subSequence(0, 1));
            					minuteOnes.setText(minutesText.subSequence(1, 2));
            					secondTens.setText(secondsText.subSequence(0, 1));
            					secondOnes.setText(secondsText.subSequence(1, 2));
          
            					// Hundredths share one view and are padded the same way, for
            					// example 7 shows as 07.
            					if(MiliSeconds < 10)	milisText.setText("0"+ MiliSeconds);
    		
            					else milisText.setText("" + MiliSeconds);		
 
            				}		
            			});		
            			} catch (Exception e) {		
            				// Any exception while posting, such as getActivity() returning null
            				// once the fragment is detached, is printed and the loop keeps
            				// running.
            				e.printStackTrace();		
            			}		
            		// An interrupt during this sleep throws InterruptedException, which leaves the
            		// loop and ends the thread. An interrupt at any other moment ends it at the
            		// isInterrupted check.
            		Thread.sleep(10);		
            		}		
            	}catch (InterruptedException e) {		
            		e.printStackTrace();		
            	}		
            }		
        };		
        timerThread.start();		
    }
    
    public void StopTimer() {		
        START.setVisibility(View.GONE);		 
        MID.setVisibility(View.VISIBLE);		
        STOP.setVisibility(View.GONE);		 
        RESTART.setVisibility(View.VISIBLE);		 
        RESET.setVisibility(View.VISIBLE);		 
        LAP.setVisibility(View.GONE);		 
        // Stopping only ends the thread. The time fields keep their last values, which Restart
        // resumes from and Reset clears.
        timerThread.interrupt();		
    }
    
        public void RestartTimer() {	
        	
            START.setVisibility(View.GONE);		 
            MID.setVisibility(View.VISIBLE);		
            STOP.setVisibility(View.VISIBLE);		 
            RESTART.setVisibility(View.GONE);		 
            RESET.setVisibility(View.GONE);		 
            LAP.setVisibility(View.VISIBLE);
          	// StartTimer sets the same button states again and builds a new thread whose startTime
          	// is derived from the frozen fields.
          	StartTimer();
      }
     
      public void ResetTimer() {
    	  	
            START.setVisibility(View.VISIBLE);		 
            MID.setVisibility(View.INVISIBLE);		
            STOP.setVisibility(View.GONE);		 
            RESTART.setVisibility(View.GONE);		 
            RESET.setVisibility(View.GONE);		 
            LAP.setVisibility(View.GONE);		 	    	  
      		
    	  	// Zeroing the totals makes the next StartTimer begin from the current clock, and
    	  	// zeroing the last-lap marks makes the next first lap equal its total.
    	  	Hours = 0;
            Minutes = 0;		
            Seconds = 0;		
            MiliSeconds = 0;

            lastHours = 0;
            lastMinutes = 0;		
            lastSeconds = 0;		
            lastMilis = 0;
            // New empty lists replace the old ones, so the next Lap builds an adapter with only
            // new entries.
            LapTime = new ArrayList<String>();
        	TotalTime = new ArrayList<String>();
                       
            // Reset is only offered after Stop, so the thread has already been interrupted by
            // then.
            timerThread.interrupt();
            // Clears the lap rows from the list view.
            lv.setAdapter(null);
      }
     
      public void Lap() {
    	  	
      		// Set Buttons
            START.setVisibility(View.GONE);		 
            MID.setVisibility(View.VISIBLE);		
            STOP.setVisibility(View.VISIBLE);		 
            RESTART.setVisibility(View.GONE);		 
            RESET.setVisibility(View.GONE);		 
            LAP.setVisibility(View.VISIBLE);		 	    	  
            
      		// Record time
      		int lap = (((Hours - lastHours) * 60 + Minutes - lastMinutes) * 60 + Seconds - lastSeconds) * 100 + MiliSeconds - lastMilis;
      		lastHours = lap / 360000;
      		lastMinutes = lap / 6000 % 60;
      		lastSeconds = lap / 100 % 60;
      		lastMilis = lap % 100;
      		
      		
      		String hoursTotalWithZero = String.valueOf(Hours);
      		String minsTotalWithzero = String.valueOf(Minutes);
      		String secsTotalWithZero = String.valueOf(Seconds);
      		String milisTotalWithZero = String.valueOf(MiliSeconds);
      		
      		
      		String hoursWithZero = String.valueOf(lastHours);
      		String minsWithzero = String.valueOf(lastMinutes);
      		String secsWithZero = String.valueOf(lastSeconds);
      		String milisWithZero = String.valueOf(lastMilis);
      		
      		
      		if (Hours < 10)	hoursTotalWithZero = "0"+hoursTotalWithZero;
      		if (Minutes < 10) minsTotalWithzero = "0"+minsTotalWithzero;
      		if (Seconds < 10) secsTotalWithZero = "0"+secsTotalWithZero;
      		if (MiliSeconds < 10) milisTotalWithZero = "0"+milisTotalWithZero;
      		
      		
      		if (lastHours < 10)	hoursWithZero = "0"+hoursWithZero;
      		if (lastMinutes < 10) minsWithzero = "0"+minsWithzero;
      		if (lastSeconds < 10) secsWithZero = "0"+secsWithZero;
      		if (lastMilis < 10) milisWithZero = "0"+milisWithZero;
      		
      		String totalTime = hoursTotalWithZero+":"+minsTotalWithzero+":"+secsTotalWithZero+":"+milisTotalWithZero;
      		String lapTime = hoursWithZero+":"+minsWithzero+":"+secsWithZero+":"+milisWithZero;
      		
      		// Add to list
      		LapTime.add(lapTime);
      		TotalTime.add(totalTime);
      		
      		// Add list to adapter and set adapter
      		adapter = new StopWatchAdapter(getActivity(), LapTime, TotalTime);
            lv.setAdapter(adapter);
      		// The current total becomes the reference point for the next lap's length.
      		lastHours = Hours;
      		lastMinutes = Minutes;
      		lastSeconds = Seconds;
      		lastMilis = MiliSeconds;
      }	
      
      @Override
      public void onDestroyView() {
            super.onDestroyView();
            // Start may never have been pressed, so the thread can be null. Interrupting it stops
            // updates to the views of the destroyed layout.
            if (timerThread != null) timerThread.interrupt();
      }

      @Override		 
      public void onClick(View v) {		 
              
            // Only the five buttons register this listener, so each press goes to the method for
            // its view id.
            switch(v.getId()){		 
                  
                  
            case R.id.ButtonStart:		 
                        StartTimer();		 
                        break;		 
            case R.id.buttonStop:		 
                        StopTimer();		 
                        break;		 
            case R.id.buttonRestart:		 
                        RestartTimer();		 
                        break;		 
            case R.id.buttonReset:		 
                        ResetTimer();		 
                        break;		 
            case R.id.ButtonLap:		 
                        Lap();		 
                        break;		 
              
            }		 
                  
      }
}
