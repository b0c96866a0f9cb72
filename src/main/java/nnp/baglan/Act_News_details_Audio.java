/*
 * Shows one news item with an audio clip and runs a rotating image footer. When connected,
 * onCreate starts the news_details task for GlobalClass.iNewsid. The task downloads a JSON array
 * through getJSONUrl, stores each entry in the static MyArrList and records any failure in
 * exceptionToBeThrown. onPostExecute then fills the text views from the first entry and points the
 * play button at the audio file. Separately, the footer_news_audio Runnable reposts itself on the
 * Handler to cycle GlobalClass.imageURLs through the ViewFlipper until onDestroy removes it.
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_News_details_Audio extends Act_About_NNP implements
		View.OnClickListener {
	/**
	 * Replaced by a new list on every fetch; onPostExecute reads only element 0.
	 */
	public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Copied from GlobalClass.iNewsid just before the task starts; doInBackground builds the
	 * request URL from it.
	 */
	private static int newsids;
	private TextView txt_news_heading;
	private TextView txt_news_details_date;
	private TextView txt_news_detail;
	TextView d_images;
	ImageView play_audio;
	String formatted;

	SeekBar seekBar;
	ImageView i_font_image;
	/**
	 * 0 means the seek bar is hidden and d_images shown, 1 the reverse.
	 */
	int font_flag = 0;
	ConnectionDetector cd = new ConnectionDetector(
			Act_News_details_Audio.this);
	/**
	 * Position in GlobalClass.imageURLs for the next footer image; getNextImage_na wraps it.
	 */
	private int index = 0;
	/**
	 * doInBackground records a failure here; onPostExecute only tests it for null to skip filling
	 * the views.
	 */
	public Exception exceptionToBeThrown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_news_details_audio);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// The permit-all thread policy is applied only when SDK_INT is above 9.
		if (Build.VERSION.SDK_INT > 9) {

			StrictMode.setThreadPolicy(policy);
		}
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		// The footer starts only when GlobalClass.array_Size is nonzero and a connection exists;
		// otherwise the flipper is hidden. The posted tick runs after onCreate returns, so the
		// animations below are already set by then.
		if (GlobalClass.array_Size != 0) {

			if (cd.isConnectingToInternet()) {
				this.handler.post(footer_news_audio);
			} else {
				mViewFlipper.setVisibility(View.GONE);
			}
		} else {
			mViewFlipper.setVisibility(View.GONE);
		}
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.slide_out_right));

		txt_news_heading = (TextView) this.findViewById(R.id.txt_news_heading);
		txt_news_details_date = (TextView) this
				.findViewById(R.id.txt_news_details_date);
		txt_news_detail = (TextView) this.findViewById(R.id.txt_news_detail);

		play_audio = (ImageView) this.findViewById(R.id.play_audio);
		play_audio.setOnClickListener(this);

		// Without a connection only a toast appears, and the text views and play_audio listener
		// stay as set above.
		if (cd.isConnectingToInternet()) {
			newsids = GlobalClass.iNewsid;
			new news_details().execute();
		} else {
			Toast toast = Toast
					.makeText(
							getApplicationContext(),
							"No Internet Connection, Start Your Internet Connection and Restart Application",
							Toast.LENGTH_LONG);
			toast.show();
		}
		seekBar = (SeekBar) this.findViewById(R.id.seekBar_font);
		i_font_image = (ImageView) this.findViewById(R.id.i_font_image);
		i_font_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// font_flag starts at 0, so this branch runs first and sets d_images before the
				// other branch uses it.
				if (font_flag == 0) {
					d_images = (TextView) findViewById(R.id.d_images);
					d_images.setVisibility(View.GONE);
					seekBar.setVisibility(View.VISIBLE);
					font_flag = 1;
				} else if (font_flag == 1) {
					d_images.setVisibility(View.VISIBLE);
					seekBar.setVisibility(View.GONE);
					font_flag = 0;
				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// A progress of 10 or more sets all three views to that size, so progress 22 gives
				// 22 each. Anything below 10 restores 17, 14 and 14.
				Float f = new Float(progress);
				if (f >= 10) {
					txt_news_heading.setTextSize(f);
					txt_news_details_date.setTextSize(f);
					txt_news_detail.setTextSize(f);
				} else {
					txt_news_heading.setTextSize(17);
					txt_news_details_date.setTextSize(14);
					txt_news_detail.setTextSize(14);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

		});

	}

	class news_details extends AsyncTask<String, Integer, String> {
		Bitmap bitmap;
		/**
		 * Created with the task and made non-cancelable, so the user waits until onPostExecute
		 * dismisses it.
		 */
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_News_details_Audio.this);

		protected void onPreExecute() {
			super.onPreExecute();
			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Loading! Please wait...!");
			dow_dia.show();
		}

		@Override
		protected String doInBackground(String... aurl) {
			// Cleared so that an error from an earlier run cannot suppress this result.
			exceptionToBeThrown = null;

			String URL_ARRAY_STRING;
			URL_ARRAY_STRING = GlobalClass.Base_URL
					+ "/mobile_news_details_audio.php?newsid=" + newsids;
			try {
				JSONObject jsonobj;
				JSONArray jarray;
				// A fresh list is made before the download, so after a failure it is empty or
				// partly filled.
				MyArrList = new ArrayList<HashMap<String, Object>>();

				// getJSONUrl returns an empty string on failure, and parsing that throws
				// JSONException, which is recorded below.
				String events_list = getJSONUrl(URL_ARRAY_STRING);
				// Create an array
				jarray = new JSONArray(events_list);
				// Retrieve JSON Objects from the Array
				for (int i = 0; i < jarray.length(); i++) {
					jsonobj = jarray.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();

					// getString throws if any of the four keys is missing, which ends the loop and
					// records the error.
					map.put("news_heading",
							jsonobj.getString("fld_news_title"));
					map.put("news_date", jsonobj.getString("fld_news_date"));
					map.put("news_description",
							jsonobj.getString("fld_news_descr"));
					map.put("news_audio", jsonobj.getString("fld_news_audio"));
					MyArrList.add(map);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				exceptionToBeThrown = e;
			} catch (Exception e) {
				exceptionToBeThrown = e;
			}
			// Results travel through MyArrList and exceptionToBeThrown, not through this return
			// value.
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {

			// On a failed fetch the dialog is dismissed and nulled, and the views are left
			// untouched.
			if (exceptionToBeThrown != null) {
				try {
					if (dow_dia != null && dow_dia.isShowing()) {
						dow_dia.dismiss();
					}
				} catch (Exception e) {

				} finally {
					dow_dia = null;
				}
				return;
			}
			try {

				txt_news_heading = (TextView) findViewById(R.id.txt_news_heading);
				txt_news_details_date = (TextView) findViewById(R.id.txt_news_details_date);
				txt_news_detail = (TextView) findViewById(R.id.txt_news_detail);
				// An empty array makes get(0) throw, which lands in the outer catch.
				String news_heading = MyArrList.get(0).get("news_heading")
						.toString();
				txt_news_heading.setText(news_heading);

				String news_date = MyArrList.get(0).get("news_date").toString();

				// Assumes the date has three parts separated by '-' and reverses their order, e.g.
				// "YYYY-MM-DD" becomes "DD-MM-YYYY". Fewer than three parts throws into the outer
				// catch.
				String[] news_date_time = news_date.split("-");
				String dates = news_date_time[2] + "-" + news_date_time[1]
						+ "-" + news_date_time[0];
				txt_news_details_date.setText(dates);
				String news_description = MyArrList.get(0)
						.get("news_description").toString();
				txt_news_detail.setText(news_description);

				final String audio_file = MyArrList.get(0).get("news_audio")
						.toString().trim();

				// The trimmed file name is joined to GlobalClass.news_images_url with a '/'
				// between them.
				final String audio_url = GlobalClass.news_images_url + '/' + audio_file;
				// Replaces the activity-level listener set in onCreate, so the button only opens
				// audio after a successful load.
				play_audio.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Uri uri = Uri.parse(audio_url);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "audio/*");
						startActivity(intent);

					}
				});

				try {
					if (dow_dia != null && dow_dia.isShowing()) {
						dow_dia.dismiss();
					}
				} catch (Exception e) {

				} finally {
					dow_dia = null;
				}
			}

			catch (Exception e) {
				// Don't leave the non-cancelable dialog showing when the result can't be shown
				try {
					if (dow_dia != null && dow_dia.isShowing()) {
						dow_dia.dismiss();
					}
				} catch (Exception e2) {

				} finally {
					dow_dia = null;
				}
			}
		}

	}

	@Override
	public String getJSONUrl(String url) {
		// Only a 200 response is read. Its lines are joined with no separators, so a non-200
		// status or any exception returns an empty string.
		StringBuilder str = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) { // Download OK
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String line;
				while ((line = reader.readLine()) != null) {
					str.append(line);
				}
				reader.close();
			} else {
				Log.e("Log", "Failed to download file..");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
		return str.toString();
	}

	/**
	 * Created while the activity is constructed and bound to that thread's looper, so footer ticks
	 * touch views on that thread.
	 */
	private Handler handler = new Handler();
	private ViewFlipper mViewFlipper;

	/**
	 * Each tick adds another ImageView, flips to it and schedules itself again after
	 * GlobalClass.FOOTER_MILLIS. If anything throws, the repost is skipped and the cycle stops
	 * for good.
	 */
	final Runnable footer_news_audio = new Runnable() {

		public void run() {
			try {
				ImageView new_image = new ImageView(
						getApplicationContext());
				new_image.setAdjustViewBounds(true);
				new_image.setScaleType(ImageView.ScaleType.FIT_XY);
				new_image.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				String next = getNextImage_na();
				UrlImageViewHelper.setUrlDrawable(new_image, next,
						R.drawable.add);

				// Keeps at most two children in the flipper. Child counts go 0 to 1, 1 to 2, then
				// stay at 2 because the oldest is removed before each add.
				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(new_image);
				mViewFlipper.showNext();
				// The repost is the last step, so an exception anywhere above skips it.
				handler.postDelayed(footer_news_audio,
						GlobalClass.FOOTER_MILLIS);
			} catch (Exception e) {

			}
		}
	};

	protected String getNextImage_na() {
		// Wraps at the list size, so a three-item list yields indexes 0, 1, 2, 0 and so on. With
		// an empty list get(0) throws, which stops the footer cycle.
		if (index == GlobalClass.imageURLs.size()) {
			index = 0;
		}
		return GlobalClass.imageURLs.get(index++);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and routed to dialogOnBackPress.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void dialogOnBackPress() {

		// Finishes the activity directly, with no confirmation.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending tick stops the self-reposting Runnable from running after the
		// activity is gone.
		handler.removeCallbacks(footer_news_audio);
		super.onDestroy();
	}
}
