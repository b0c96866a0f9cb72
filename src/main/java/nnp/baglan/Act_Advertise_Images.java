/*
 * Shows an image ad, chosen through the shared value GlobalClass.flag_for_points. The value 3
 * selects the "new" heading, a credit request and a return to Act_Advertise_New on Back. Any other
 * value selects the "seen" heading and a return to Act_Advertise_Viewed. The ad id and name come
 * from the Intent, and the client id comes from saved preferences. When online, it loads the image
 * from GlobalClass.sImage and starts a one-second Timer that counts time on screen, which
 * onDestroy cancels. The credit task parses the server's comma-separated answer the same way as
 * the audio screen.
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Act_Advertise_Images extends Act_About_NNP {

	private String ad_id;
	private String img_nm;
	private ImageView img_news;
	private TextView txt_iamges;
	ProgressDialog progDailog;
	String imageUrl = GlobalClass.sImage;
	public Exception exceptionToBeThrown;
	private String client_id;
	public static String slogin;
	String[] separated;
	TextView Image_name;
	ConnectionDetector cd = new ConnectionDetector(
			Act_Advertise_Images.this);

	/**
	 * Seconds spent on this screen. It is only changed on the UI thread, so no locking is needed.
	 */
	private int TimeCounter = 0;
	private Timer timer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.xml_advertise_images);

		txt_iamges = (TextView) findViewById(R.id.txt_iamges);
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Stores the value 2 in shared global state as soon as this screen is created.
		GlobalClass.coming_from_aiv = 2;

		// flag_for_points equal to 3 marks a new ad. The same check decides the credit request
		// below and the screen that Back returns to.
		if (GlobalClass.flag_for_points == 3) {
			Context context = getApplicationContext();
			CharSequence text = context.getString(R.string.new_images);
			txt_iamges.setText(text);
		} else {
			Context context = getApplicationContext();
			CharSequence text = context.getString(R.string.seen_images);
			txt_iamges.setText(text);
		}


		Intent i = getIntent();
		ad_id = i.getStringExtra("ad_id");
		img_nm = i.getStringExtra("img_nm");
		SharedPreferences prefs = getSharedPreferences(
				"preferences", 0);
		client_id = prefs.getString("client_id", "");
		Image_name = (TextView) findViewById(R.id.txt_img_name);
		Image_name.setText(img_nm);
		img_news = (ImageView) findViewById(R.id.img_news);

		// When offline, no timer, image load or credit request is started, and only a toast is
		// shown. onDestroy's null check covers the timer that was never created.
		if (cd.isConnectingToInternet()) {
			// counts the seconds spent on this screen
			timer = new Timer();
			// The first tick comes after one second and then once every second. Each increment is
			// posted to the UI thread instead of running on the Timer's thread.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {

							TimeCounter++;

						}
					});
				}
			}, 1000, 1000);

			// The view is first given the URI directly, and then ImageLoader_Class handles the
			// same URL with a placeholder image.
			img_news.setImageURI(Uri.parse(imageUrl));

			ImageLoader_Class imgLoader = new ImageLoader_Class(Act_Advertise_Images.this);

			// url - image url to load
			// loader - loader image, will be displayed before
			// getting image
			// image - ImageView

			imgLoader.DisplayImage(imageUrl, R.drawable.noimage, img_news);

			// For new ads, points are requested as soon as the image is shown, without waiting for
			// any viewing time to pass.
			if (GlobalClass.flag_for_points == 3) {
				images_points_task images_points_task = new images_points_task();
				images_points_task.execute();
			}
		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection...!!!!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The seconds are counted only while the screen exists.
		if (timer != null) {
			timer.cancel();
		}
	}

	// back functionality dialog
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			dialogOnBackPress();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void dialogOnBackPress() {
		// Back always opens the matching list screen and then finishes this one, instead of simply
		// returning to the previous screen.
		if (GlobalClass.flag_for_points == 3) {
			Intent i = new Intent(Act_Advertise_Images.this, Act_Advertise_New.class);
			startActivity(i);
			finish();
		} else {
			Intent i = new Intent(Act_Advertise_Images.this, Act_Advertise_Viewed.class);
			startActivity(i);
			finish();
		}
	}

	class images_points_task extends AsyncTask<String, Integer, String> {
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_Advertise_Images.this);

		protected void onPreExecute() {
			super.onPreExecute();

			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Loading! Please wait...!");
			dow_dia.show();

		}

		@Override
		protected String doInBackground(String... strings) {
			// Cleared first so that a failure from an earlier run does not skip the result check.
			exceptionToBeThrown = null;
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			try {
				HttpClient httpClient = new DefaultHttpClient();

				String url = GlobalClass.Base_URL
						+ "/mobile_credit_points.php?client_id=" + client_id
						+ "&type=Images" + "&ad_id=" + ad_id + "&time=2";
				String url1 = GlobalClass.Base_URL
						+ "/mobile_credit_points.php?client_id=" + client_id
						+ "&type=Images" + "&ad_id=" + ad_id + "&time=2";

				// The ad type and a fixed time of 2 are sent in the query string of the POST URL.
				// No points value is included.
				HttpPost httpPost = new HttpPost(url1);
				HttpResponse response = httpClient.execute(httpPost);
				String x = EntityUtils.toString(response.getEntity());
				String replace = x.replaceAll("\r\n", "");
				String replace2 = replace.replaceAll("\n", "");

				// Line breaks are removed before splitting. For example, "Yes,5\n" gives "Yes" as
				// the first field, and that field is kept in the static slogin.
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

			// A failure, or any answer other than Yes, is ignored without a message. A Yes only
			// shows a toast, and the screen stays open.
			if (exceptionToBeThrown != null) {
				return;
			}

			if (slogin.equals("Yes")) {
				Toast.makeText(getBaseContext(),
						"Your Points Added...", Toast.LENGTH_SHORT).show();
			}

		}

	}

}
