/*
 * Plays an audio ad streamed from the location held in GlobalClass.sAudio, then, when it is played
 * to the end, asks the server to credit points for it. Pressing Play starts play_audio, which
 * builds and prepares a MediaPlayer on a worker thread and records the length as h:mm:ss. Its
 * onPostExecute starts the player and stores it in the static mPlayer. The completion listener
 * starts audio_points_task, which sends the client id, points, ad id and length. The pause,
 * resume, destroy and back-key paths all release mPlayer and reset it to null, and both tasks
 * report failure through exceptionToBeThrown.
 */
package nnp.baglan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Act_Advertise_Audio extends Activity {

	/**
	 * The two buttons work as a toggle: only one is clickable at a time, and the pressed one gets
	 * the highlight colour.
	 */
	Button buttonPlay, buttonStop;
	String url = GlobalClass.sAudio;
	/**
	 * Both tasks clear this at the start of doInBackground and set it on any caught failure. Their
	 * onPostExecute checks it to decide whether to go on.
	 */
	public Exception exceptionToBeThrown;
	/**
	 * Static, so the player reference is not tied to one instance of the screen. Every release
	 * path also sets it to null, so later null checks skip it.
	 */
	static MediaPlayer mPlayer;
	TextView Audio_name;
	public String ad_name, ad_id;
	private String client_id;
	int credit_points;
	public static String slogin;
	/**
	 * The prepared audio's length as h:mm:ss. play_audio writes it and audio_points_task sends it
	 * as the time parameter.
	 */
	String formatted;
	String[] separated;
	ConnectionDetector cd = new ConnectionDetector(Act_Advertise_Audio.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.xml_advertise_audio);
		// Touches outside the window pass to the windows behind it, and the branch below keeps the
		// activity open when such a touch happens.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			setFinishOnTouchOutside(false);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		}
		super.onCreate(savedInstanceState);
		// Lifts the StrictMode thread checks for this thread, so disk or network calls made on the
		// main thread are not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Any failure while reading extras or binding views is caught silently, and the listeners
		// below are then never attached.
		try {
			Intent i = getIntent();
			ad_id = i.getStringExtra("ad_id");
			ad_name = i.getStringExtra("audio_name");
			Audio_name = (TextView) findViewById(R.id.Audio_name);
			Audio_name.setSelected(true);
			Audio_name.setText(ad_name);

			buttonPlay = (Button) this.findViewById(R.id.play);
			buttonStop = (Button) this.findViewById(R.id.stop);
			// In the starting state only Play responds. Stop becomes clickable only after Play has
			// been pressed.
			buttonPlay.setClickable(true);
			buttonStop.setClickable(false);
			buttonPlay.setBackgroundColor(Color.parseColor("#b2b2b2"));
			buttonStop.setBackgroundColor(Color.parseColor("#b2b2b2"));
			/** listener for the play button . */
			buttonPlay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					buttonPlay.setBackgroundColor(Color.parseColor("#943a3a"));
					buttonPlay.setClickable(false);
					buttonStop.setBackgroundColor(Color.parseColor("#b2b2b2"));
					buttonStop.setClickable(true);
					/** call asynctask class to play the audio */
					play_audio play_ads = new play_audio();
					play_ads.execute();
				}
			});
			// If no client_id was saved, this is an empty string and is sent as an empty
			// parameter.
			client_id = getSharedPreferences("preferences", 0)
					.getString("client_id", "");
			// A fixed number of points sent with the credit request for this ad.
			credit_points = 100;
			/** listener for the stop button. */
			buttonStop.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					buttonPlay.setClickable(true);
					buttonStop.setClickable(false);
					buttonPlay.setBackgroundColor(Color.parseColor("#b2b2b2"));
					buttonStop.setBackgroundColor(Color.parseColor("#943a3a"));
					// Stop only halts playback. The player is released later by onPause, onResume,
					// onDestroy or the back key.
					if (mPlayer != null && mPlayer.isPlaying()) {
						mPlayer.stop();
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Stops a playing player, releases it and clears the reference, so any later release path sees
	 * null and does nothing.
	 */
	protected void onPause() {
		super.onPause();
		if (mPlayer != null) {
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * Runs the same stop, release and clear steps on resume, so returning to the screen always
	 * starts without a player and Play must be pressed again.
	 */
	protected void onResume() {
		super.onResume();
		if (mPlayer != null) {
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	// back functionality dialog
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here and reports the key as consumed, so the player is released before
		// the screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void dialogOnBackPress() {
		if (mPlayer != null) {
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
		finish();
	}

	/** Asynctask for playing Music */
	class play_audio extends AsyncTask<String, Integer, String> {

		/**
		 * Shown from onPreExecute until onPostExecute. It cannot be cancelled, so the user waits
		 * until prepare returns or fails.
		 */
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_Advertise_Audio.this);
		// Prepared here and handed to mPlayer on the UI thread, so onPause never meets it half-built.
		MediaPlayer player;

		protected void onPreExecute() {
			super.onPreExecute();

			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Audio Buffering, Please wait...!");
			dow_dia.show();

		}

		@Override
		protected String doInBackground(String... params) {

			// Cleared first so that a failure left over from an earlier run does not block
			// playback.
			exceptionToBeThrown = null;
			try {

				player = new MediaPlayer();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);

				// A failed setDataSource is recorded but does not skip prepare. Any later
				// exception replaces the recorded one.
				try {
					player.setDataSource(url);

				} catch (IllegalArgumentException e) {
					exceptionToBeThrown = e;
				} catch (SecurityException e) {
					exceptionToBeThrown = e;
				} catch (IllegalStateException e) {
					exceptionToBeThrown = e;
				} catch (IOException e) {
					e.printStackTrace();
					exceptionToBeThrown = e;
				}

				try {
					// prepare blocks until the stream is ready, which is why this runs on the
					// task's worker thread.
					player.prepare();
					int dur = player.getDuration();
					// Example: a length of 3725000 ms is 3725 s, giving hrs 1, mins 62 - 60 = 2,
					// secs 3725 - 3600 - 120 = 5, formatted as "1:02:05".
					int hrs = (dur / 1000) / 3600;
					int mins = (dur / 1000) / 60 - (hrs * 60);
					int secs = (dur / 1000) - (hrs * 3600) - (mins * 60);

					formatted = String.format("%d:%02d:%02d", hrs, mins, secs);
					Log.e("Duration", formatted);
				} catch (IllegalStateException e) {
					exceptionToBeThrown = e;
				} catch (IOException e) {
					exceptionToBeThrown = e;
				}
			} catch (Exception e) {
				exceptionToBeThrown = e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			dow_dia.dismiss();
			dow_dia = null;
			// Left while buffering: the player is not started.
			if (isFinishing()) {
				player.release();
				return;
			}
			// Any recorded failure releases the unused player and is reported to the user as a
			// slow connection.
			if (exceptionToBeThrown != null) {
				player.release();
				Toast.makeText(getApplicationContext(),
						"Low internet connection...", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			mPlayer = player;
			mPlayer.start();
			// Points are requested when playback reaches its end, only while a connection exists
			// and only when flag_for_points is 2.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {

					if (cd.isConnectingToInternet()) {
						if (GlobalClass.flag_for_points == 2) {
							audio_points_task audio_points_task = new audio_points_task();
							audio_points_task.execute();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"No Internet Connection", Toast.LENGTH_SHORT)
								.show();
					}

				}
			});

		}
	}

	/**
	 * Sends the credit request after the audio has finished, and closes the screen when the server
	 * answers Yes.
	 */
	class audio_points_task extends AsyncTask<String, Integer, String> {
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_Advertise_Audio.this);

		protected void onPreExecute() {
			super.onPreExecute();

			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Loading! Please wait...!");
			dow_dia.show();

		}

		@Override
		protected String doInBackground(String... strings) {

			exceptionToBeThrown = null;
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			try {
				HttpClient httpClient = new DefaultHttpClient();

				String url = GlobalClass.Base_URL
						+ "/mobile_credit_points.php?client_id=" + client_id
						+ "&credit_points=" + credit_points + "&type=Audio"
						+ "&ad_id=" + ad_id + "&time=" + formatted;
				String url1 = GlobalClass.Base_URL
						+ "/mobile_credit_points.php?client_id=" + client_id
						+ "&credit_points=" + credit_points + "&type=Audio"
						+ "&ad_id=" + ad_id + "&time=" + formatted;

				// All parameters, including the h:mm:ss length, travel in the query string of the
				// POST URL.
				HttpPost httpPost = new HttpPost(url1);
				HttpResponse response = httpClient.execute(httpPost);
				String x = EntityUtils.toString(response.getEntity());
				// Line breaks are removed before splitting. For example, "Yes,12\r\n" becomes
				// "Yes,12", which splits into "Yes" and "12", and only "Yes" is kept below.
				String replace = x.replaceAll("\r\n", "");
				String replace2 = replace.replaceAll("\n", "");

				separated = replace2.split(",");

				slogin = separated[0].trim();

			}

			catch (Exception e) {
				exceptionToBeThrown = e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			dow_dia.dismiss();
			dow_dia = null;

			// If the request failed, the screen stays open and no message is shown.
			if (exceptionToBeThrown != null) {
				return;
			}

			// An answer of Yes releases the player and closes the screen. Any other answer keeps
			// the screen open and shows an error toast.
			if (slogin.equals("Yes")) {
				Toast.makeText(getBaseContext(),
						"Your Points Added...", Toast.LENGTH_SHORT).show();
				if (mPlayer != null) {
					mPlayer.release();
					mPlayer = null;
				}
				finish();
			} else {

				Toast.makeText(getBaseContext(),
						"Error In Inserting Points...!!!",
						Toast.LENGTH_LONG).show();

			}

		}

	}

}
