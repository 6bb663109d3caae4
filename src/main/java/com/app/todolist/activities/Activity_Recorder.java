/*
 * Records microphone audio into an .m4a file and hands its path back to the calling screen.
 * onCreate applies the stored colour theme and keeps any path passed as "OLD_FILE". It then asks
 * for audio and storage permission in a chain that closes the screen on any denial. Start builds a
 * MediaRecorder, a 100 ms handler tick that samples amplitude, and a one-second thread that drives
 * the on-screen timer. Stop ends all three, keeps the file and returns its path under "audio_path"
 * with RESULT_OK, while leaving the screen mid-recording discards the file.
 */
package com.app.todolist.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.todolist.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Activity_Recorder extends AppCompatActivity implements View.OnClickListener{
	private ImageButton btnStart;
	private ImageButton btnStop;
	private MediaRecorder mRecorder;
	private File mOutputFile;
	private TextView TVtimer;
	private long mStartTime = 0;
	/**
	 * Ring buffer of the last 100 peak amplitudes, one per 100 ms tick, so it spans about ten
	 * seconds.
	 */
	private int[] amplitudes = new int[100];
	/**
	 * Next slot to write in amplitudes; it wraps from 99 back to 0.
	 */
	private int amplitudeIndex = 0;
	private Handler mHandler = new Handler();
	private int selected_app_color_number;

	InterstitialAd interstitial;

	//for the timer
	Thread timerThread;
	/**
	 * Seconds shown on the timer; reset on each start and changed only on the UI thread.
	 */
	int totalSecs = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		SharedPreferences pref = getSharedPreferences("preferences", MODE_PRIVATE);
		selected_app_color_number = pref.getInt("pref_selected_app_number", 0);
		// The theme has to be set before setContentView so the inflated views pick it up.
		setPageTheme();

		setContentView(R.layout.activity_recorder);


		if(getSupportActionBar()!=null) {

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(getString(R.string.new_category));
			getSupportActionBar().setElevation(0);
		}

		btnStart = (ImageButton) findViewById(R.id.button_start);
        btnStop = (ImageButton) findViewById(R.id.button_stop);
        TVtimer = (TextView) findViewById(R.id.TextViewTimer);
        btnStart.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        // Stop stays disabled until a recorder exists, so it can't be pressed before recording
        // starts.
        btnStop.setEnabled(false);

		// Keeping the screen on stops a display timeout from sending the activity to onStop, which
		// would discard a recording in progress.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A path given by the caller becomes the output, so a new recording goes to that file
			// instead of a fresh timestamped one.
			mOutputFile = new File(extras.getString("OLD_FILE"));
		}
		// Starts the permission chain: audio first, then storage once audio is granted (see
		// onRequestPermissionsResult).
		recordAudioPermission();

		//admob banner
		initAdsAdmob();
		showAdsI();
    }

	private void initAdsAdmob(){
		AdView adView_exit = (AdView) findViewById(R.id.adView_main);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView_exit.loadAd(adRequest);
	}
	/**
	 * The interstitial is shown as soon as it finishes loading, through the listener below.
	 */
	private void showAdsI() {
		interstitial = new InterstitialAd(Activity_Recorder.this);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
	}
	private void displayInterstitial() {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void setPageTheme(){

		// Values 0 to 23 each pick one style; any other value sets none, and the activity keeps
		// its default theme.
		if (selected_app_color_number==0) setTheme(R.style.AppThemeForAll);
		if (selected_app_color_number==1) setTheme(R.style.AppThemeForAll1);
		if (selected_app_color_number==2) setTheme(R.style.AppThemeForAll2);
		if (selected_app_color_number==3) setTheme(R.style.AppThemeForAll3);
		if (selected_app_color_number==4) setTheme(R.style.AppThemeForAll4);
		if (selected_app_color_number==5) setTheme(R.style.AppThemeForAll5);
		if (selected_app_color_number==6) setTheme(R.style.AppThemeForAll6);
		if (selected_app_color_number==7) setTheme(R.style.AppThemeForAll7);
		if (selected_app_color_number==8) setTheme(R.style.AppThemeForAll8);
		if (selected_app_color_number==9) setTheme(R.style.AppThemeForAll9);
		if (selected_app_color_number==10) setTheme(R.style.AppThemeForAll10);
		if (selected_app_color_number==11) setTheme(R.style.AppThemeForAll11);
		if (selected_app_color_number==12) setTheme(R.style.AppThemeForAll12);
		if (selected_app_color_number==13) setTheme(R.style.AppThemeForAll13);
		if (selected_app_color_number==14) setTheme(R.style.AppThemeForAll14);
		if (selected_app_color_number==15) setTheme(R.style.AppThemeForAll15);
		if (selected_app_color_number==16) setTheme(R.style.AppThemeForAll16);
		if (selected_app_color_number==17) setTheme(R.style.AppThemeForAll17);
		if (selected_app_color_number==18) setTheme(R.style.AppThemeForAll18);
		if (selected_app_color_number==19) setTheme(R.style.AppThemeForAll19);
		if (selected_app_color_number==20) setTheme(R.style.AppThemeForAll20);
		if (selected_app_color_number==21) setTheme(R.style.AppThemeForAll21);
		if (selected_app_color_number==22) setTheme(R.style.AppThemeForAll22);
		if (selected_app_color_number==23) setTheme(R.style.AppThemeForAll23);


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:

				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


    private void recordAudioPermission(){

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is matched in onRequestPermissionsResult, which continues with the
			// storage request on success.
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.RECORD_AUDIO},
					1);
		} else {
			writeStoragePermission();
		}

	}

	private void writeStoragePermission(){

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				2);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Code 1 is the audio request and code 2 the storage request. A denial, or an empty result
		// from a cancelled dialog, closes the screen with a toast.
		switch (requestCode) {

			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					writeStoragePermission();
				} else {
					Toast.makeText(Activity_Recorder.this, "RECORD_AUDIO permission required", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			}
			case 2: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.d("PERMISSIONS GRANTED", "true");
				} else {
					Toast.makeText(Activity_Recorder.this, "WRITE_EXTERNAL_STORAGE permission required", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			}
		}
	}

    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // This only acts while a recorder exists, for example when the app goes to the background
        // mid-recording.
        if (mRecorder != null) {
        	stopRecording(false);
        	// The recording is dropped: the screen is back at its start for a new one
        	timerThread.interrupt();
        	btnStop.setEnabled(false);
        	btnStart.setEnabled(true);
        	btnStart.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_play));
        	btnStop.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_stop_pressed));
        }
    }
    
    private void startRecording(){
    	mRecorder = new MediaRecorder();
    	mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    	mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    	// AAC at 48 kbps is used on API 16 and above, and older devices fall back to AMR-WB at 64
    	// kbps. Both use a 16 kHz sample rate.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setAudioEncodingBitRate(48000);
		} else {
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
			mRecorder.setAudioEncodingBitRate(64000);
		}
		mRecorder.setAudioSamplingRate(16000);
		// When the caller gave no path, a new timestamped file is used, and the field keeps it for
		// the result sent on Stop.
		if(mOutputFile == null || mOutputFile.toString().equals(""))
			mOutputFile = getOutputFile();
		// Creates the recordings folder if it is absent, so the recorder has a directory to write
		// into.
		mOutputFile.getParentFile().mkdirs();
		mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
    	
		try {
			mRecorder.prepare();
			mRecorder.start();
			mStartTime = SystemClock.elapsedRealtime();
			// Begins the amplitude sampling loop, which stopRecording removes.
			mHandler.postDelayed(mTickExecutor, 100);
			Log.d("Voice Recorder","started recording to " + mOutputFile.getAbsolutePath());
		} catch (IOException e) {
			Log.e("Voice Recorder", "prepare() failed "+e.getMessage());
			mRecorder.release();
			mRecorder = null;
			Toast.makeText(Activity_Recorder.this, "Recording failed", Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * Stops and releases the recorder and removes the tick loop, and with saveFile false it
     * deletes the output file. It must only be called while mRecorder is non-null.
     */
    protected void stopRecording(boolean saveFile) {
    	try {
    		// MediaRecorder.stop() throws a RuntimeException when no valid audio was captured,
    		// such as a stop right after start.
    		mRecorder.stop();
    	} catch (RuntimeException e) {
    		saveFile = false; // stopped before any audio came in: the file holds no recording
    	}
        mRecorder.release();
        mRecorder = null;
        mStartTime = 0;
        mHandler.removeCallbacks(mTickExecutor);
		if (!saveFile && mOutputFile != null) {
			mOutputFile.delete();
		}
    }
    
    private File getOutputFile() {
        // Names each file to the millisecond with the pattern yyyyMMdd_HHmmssSSS, under a fixed
        // folder on external storage. Locale.US keeps the name independent of the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS",
        		Locale.US);
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/To Do Color Notes Alarm/Sound Recording"+"/RECORDING_" + dateFormat.format(new Date())+ ".m4a");
    }
        
    /**
     * Re-posts itself every 100 ms, so tick runs on the main thread until stopRecording calls
     * removeCallbacks.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor,100);
        }
    };
    
    /**
     * getMaxAmplitude returns the peak since the previous call, so each slot holds the loudest
     * sample of one 100 ms window. When the index is 99, the write goes to slot 99 and the index
     * wraps to 0, so the oldest value is overwritten next.
     */
    private void tick() {
		if(mRecorder != null){
			amplitudes[amplitudeIndex] = mRecorder.getMaxAmplitude();
			if (amplitudeIndex >= amplitudes.length-1) {
				amplitudeIndex = 0;
			} else {
				++amplitudeIndex;
			}
		}
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.button_start:
				// The timer text is reset before recording begins, since updateTimer only writes
				// after the first full second.
				TVtimer.setText("00:00:00");
				TVtimer.setTextColor(getResources().getColor(R.color.textColorDark));

				Log.d("Voice Recorder", "output: " + getOutputFile());
				startRecording();
				if (mRecorder == null) {
					break; // could not record; the user was told
				}
				btnStart.setEnabled(false);
				btnStop.setEnabled(true);

				btnStart.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_play_pressed));
				btnStop.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_stop));
				// The timer thread starts only after a successful start, so timerThread is set
				// whenever Stop can be pressed.
				updateTimer();
				break;

			case R.id.button_stop:
				TVtimer.setTextColor(getResources().getColor(R.color.textColorGreyLight));


				// true keeps the file whose path is returned below.
				stopRecording(true);
				btnStop.setEnabled(false);
				btnStart.setEnabled(true);

				btnStart.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_play));
				btnStop.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_stop_pressed));
				// Interrupting wakes the timer thread from its sleep and ends its loop.
				timerThread.interrupt();
				Toast.makeText(Activity_Recorder.this, "Recording complete", Toast.LENGTH_SHORT).show();

				// The caller reads the recording path from the "audio_path" extra.
				Intent returnIntent = new Intent();
				returnIntent.putExtra("audio_path", mOutputFile.getAbsolutePath());
				setResult(Activity.RESULT_OK, returnIntent);
				finish();
				break;

			default:
				break;
		}
	}

		/**
		 * Counts whole seconds from zero on a background thread. Each loop sleeps one second, then
		 * posts the increment and text update to the UI thread, so totalSecs is only touched
		 * there. Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05".
		 */
		private void updateTimer() {
			totalSecs = 0;
			timerThread = new Thread(){
				public void run() {
					try {
						while (!isInterrupted()) {
							Thread.sleep(1000);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									totalSecs++;
									int hours = totalSecs / 3600;
									int minutes = (totalSecs % 3600) / 60;
									int seconds = totalSecs % 60;

									String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
									TVtimer.setText(timeString);
								}
							});
						}
					} catch(InterruptedException e) {
						// An interrupt during sleep lands here and ends the thread; this is the
						// normal stop path, not an error.
						e.printStackTrace();
					}
				}
			};
			timerThread.start();

		}

}
