/*
 * Shows a list of point entries for the client stored in shared preferences, and rotates footer
 * banner images in a ViewFlipper below it. onCreate reads client_id and starts points_information,
 * which downloads JSON through getJSONUrl on a background thread and turns each object into a map.
 * Only when nothing failed does it swap the new list into the static MyArrList and notify
 * LazyImageLoadAdapter_points, which reads MyArrList directly for its count and row text. The
 * footer runs on its own: footer_pi posts itself on the handler, taking URLs from getNextImage_pi,
 * until onDestroy removes it. Back always goes to Act_NNP_Summary.
 */
package nnp.baglan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

public class Act_Points_Information extends Act_About_NNP {

	/**
	 * Static and replaced with the fetched list after every fetch that succeeds; the adapter reads
	 * this field directly, so row count always follows whichever list it currently holds.
	 */
	public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
	private String[] mStrings;
	private ListView list_points;
	LazyImageLoadAdapter_points adapter;
	String client_id;

	ConnectionDetector cd = new ConnectionDetector(Act_Points_Information.this);
	private ViewFlipper mViewFlipper;
	/**
	 * Set by doInBackground when the download or parse fails and checked in onPostExecute; it is
	 * reset to null at the start of each run so an earlier failure does not block new results.
	 */
	public Exception exceptionToBeThrown;
	/**
	 * Next position in GlobalClass.imageURLs for the footer; getNextImage_pi wraps it back to 0.
	 */
	private int index = 0;
	/**
	 * Created when the activity object is built on the main thread, so the footer runnable it
	 * posts also runs there and may touch views.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml__points__information);
		// Lifts every StrictMode thread check for the main thread; the test SDK_INT > 9 limits
		// this to API 10 and later.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		// The footer is hidden when GlobalClass.array_Size is 0 or there is no connection;
		// otherwise the first footer_pi run is posted here, and each run reposts itself after
		// that.
		if (GlobalClass.array_Size == 0 || !cd.isConnectingToInternet()) {

			mViewFlipper.setVisibility(View.GONE);
		} else {

			handler.post(footer_pi);
		}
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.slide_out_right));

		list_points = (ListView) findViewById(R.id.list_points);
		// mStrings is never assigned, so the adapter gets null; its rows come from the static
		// MyArrList, which may still hold an earlier fetch until the new one arrives.
		adapter = new LazyImageLoadAdapter_points(Act_Points_Information.this,
				mStrings);
		list_points.setAdapter(adapter);

		SharedPreferences pref_temp = getSharedPreferences("preferences",
				MODE_PRIVATE);
		// Read before the task starts because doInBackground builds the request URL from it; a
		// missing key gives an empty id, sent as fld_client_id= with no value.
		client_id = pref_temp.getString("client_id", "");

		if (cd.isConnectingToInternet()) {
			new points_information().execute();
		} else {
			// Without a connection no fetch runs, and the list keeps whatever MyArrList already
			// holds.
			Toast.makeText(getApplicationContext(), "No Internet Connection",
					Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Fetches and parses the point entries off the UI thread, then puts them into MyArrList and
	 * refreshes the list on it; the result string is unused.
	 */
	class points_information extends AsyncTask<String, Integer, String> {
		/**
		 * Indeterminate and not cancelable, so it covers the screen from onPreExecute until
		 * onPostExecute dismisses it.
		 */
		protected ProgressDialog pDialog = new ProgressDialog(
				Act_Points_Information.this);
		// The entries, put into MyArrList in onPostExecute, where the list is told of them.
		ArrayList<HashMap<String, Object>> rows;

		public points_information() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.setMessage("Loading! Please wait...!");
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			exceptionToBeThrown = null;

			String result = null;

			// For a client_id of 42 this is Base_URL followed by
			// /mobile_points_information.php?fld_client_id=42; the id is appended exactly as
			// stored.
			String url = GlobalClass.Base_URL + "/mobile_points_information.php"
					+ "?fld_client_id=" + client_id;

			try {

				// A new list is made before the download; a failure leaves MyArrList as it was.
				rows = new ArrayList<HashMap<String, Object>>();

				// getJSONUrl returns an empty string on a non-200 status or a network error, so
				// the JSONArray constructor below throws JSONException and the run is marked
				// failed.
				result = getJSONUrl(url);

				// Create an array
				JSONArray arr = new JSONArray(result);

				for (int i = 0; i < arr.length(); i++) {

					JSONObject obj = arr.getJSONObject(i);

					// Renames the server's fld_ fields to the adv_ keys that getView reads;
					// getString throws if any of the five is missing, which ends the whole parse
					// and discards every row built so far.
					HashMap<String, Object> map_value_points_info = new HashMap<String, Object>();

					map_value_points_info.put("adv_name",
							obj.getString("fld_ad_name"));
					map_value_points_info.put("adv_time",
							obj.getString("fld_ad_time"));
					map_value_points_info.put("adv_date",
							obj.getString("fld_ad_date"));
					map_value_points_info.put("adv_credit_points",
							obj.getString("fld_credit"));
					map_value_points_info.put("adv_day",
							obj.getString("fld_day"));

					rows.add(map_value_points_info);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
				exceptionToBeThrown = e1;
			} catch (Exception e) {
				// Any other exception is recorded the same way, without a stack trace.
				exceptionToBeThrown = e;
			}

			// The result is unused; success or failure travels through rows and
			// exceptionToBeThrown instead.
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Any exception from dismissing is swallowed, and the dialog reference is dropped
			// either way.
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
			} catch (Exception e) {

			} finally {
				pDialog = null;
			}

			// On failure the old list stays on screen and no message is shown.
			if (exceptionToBeThrown != null) {
				return;
			} else {
				// Swapping the reference and notifying both happen here on the main thread, where
				// the ListView expects its data to change.
				MyArrList = rows;
				adapter.notifyDataSetChanged();

			}
		}

	}

	public class LazyImageLoadAdapter_points extends BaseAdapter {
		private Activity activity;
		private String[] data;
		private LayoutInflater inflater = null;

		public LazyImageLoadAdapter_points(Activity a, String[] d) {
			activity = a;
			data = d;

			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Counts the static list, not the data array passed to the constructor.
		 */
		public int getCount() {
			return MyArrList.size();
		}

		/**
		 * Returns the position itself, not the row map.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View vi, ViewGroup parent) {

			final int pos = position;

			View vi_pi = vi;

			// Any exception inside, such as a null from a missing key, is swallowed and the view
			// is still returned with whatever text was set before it.
			try {
				ViewHolder holder_pi;

				// Inflates and looks up the four TextViews only for a new row; recycled views
				// carry their ViewHolder in the tag.
				if (vi_pi == null) {

					vi_pi = inflater.inflate(R.layout.item_list_points, null);

					holder_pi = new ViewHolder();

					holder_pi.txt_news_heading = (TextView) vi_pi
							.findViewById(R.id.txt_news_heading_p);
					holder_pi.txt_news_time = (TextView) vi_pi
							.findViewById(R.id.txt_news_time_p);
					holder_pi.txt_news_date = (TextView) vi_pi
							.findViewById(R.id.txt_news_date_p);
					holder_pi.txt_news_points = (TextView) vi_pi
							.findViewById(R.id.txt_news_points_p);

					vi_pi.setTag(holder_pi);
				} else {
					holder_pi = (ViewHolder) vi_pi.getTag();
				}

				// The server day name picks a localized label from string resources, joined to the
				// date by one space: adv_day "Monday" gives the R.string.Monday text, a space,
				// then adv_date. A day outside these seven leaves the date text unchanged.
				String news_day = MyArrList.get(pos).get("adv_day").toString();
				String news_date = MyArrList.get(pos).get("adv_date")
						.toString();

				if (news_day.equals("Monday")) {
					String strMonday = getApplicationContext().getString(
							R.string.Monday);
					holder_pi.txt_news_date.setText(strMonday + " "
							+ news_date);
				} else if (news_day.equals("Tuesday")) {
					String strTuesday = getApplicationContext().getString(
							R.string.Tuesday);
					holder_pi.txt_news_date.setText(strTuesday + " "
							+ news_date);
				} else if (news_day.equals("Wednesday")) {

					String strWednesday = getApplicationContext().getString(
							R.string.Wednesday);
					holder_pi.txt_news_date.setText(strWednesday + " "
							+ news_date);
				} else if (news_day.equals("Thursday")) {
					String strThursday = getApplicationContext().getString(
							R.string.Thursday);
					holder_pi.txt_news_date.setText(strThursday + " "
							+ news_date);
				} else if (news_day.equals("Friday")) {
					String strFriday = getApplicationContext().getString(
							R.string.Friday);
					holder_pi.txt_news_date.setText(strFriday + " "
							+ news_date);
				} else if (news_day.equals("Saturday")) {
					String strSaturday = getApplicationContext().getString(
							R.string.Saturday);
					holder_pi.txt_news_date.setText(strSaturday + " "
							+ news_date);
				} else if (news_day.equals("Sunday")) {
					String strSunday = getApplicationContext().getString(
							R.string.Sunday);
					holder_pi.txt_news_date.setText(strSunday + " "
							+ news_date);
				}

				String news_heading = MyArrList.get(pos).get("adv_name")
						.toString();
				holder_pi.txt_news_heading.setText(news_heading);

				String news_publish_time = MyArrList.get(pos).get("adv_time")
						.toString();

				holder_pi.txt_news_time.setText(news_publish_time);

				String news_points = MyArrList.get(pos).get(
						"adv_credit_points").toString();
				holder_pi.txt_news_points.setText(news_points);

			} catch (Exception e) {

			}

			return vi_pi;

		}

		public class ViewHolder {

			public TextView txt_news_heading;
			public TextView txt_news_time;
			public TextView txt_news_date;
			public TextView txt_news_points;
		}
	}

	// Shows the next footer banner image and reschedules itself
	final Runnable footer_pi = new Runnable() {

		@Override
		public void run() {
			try {
				// Each run makes a new ImageView that fills the flipper, showing R.drawable.add
				// until UrlImageViewHelper loads the URL.
				ImageView myImageView = new ImageView(
						getApplicationContext());
				myImageView.setAdjustViewBounds(true);
				myImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				myImageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

				UrlImageViewHelper.setUrlDrawable(myImageView,
						getNextImage_pi(), R.drawable.add);
				// Keeps at most two children: with [A, B] present, A is removed and the new C
				// appended, giving [B, C], before showNext advances with the slide animations.
				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(myImageView);
				mViewFlipper.showNext();
				// postDelayed takes milliseconds, so FOOTER_MILLIS is read as a millisecond
				// delay. An exception above skips this line and stops the rotation.
				handler.postDelayed(footer_pi, GlobalClass.FOOTER_MILLIS);
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Returns URLs in order and wraps: with three URLs it returns 0, 1, 2, then index equals 3, is
	 * reset, and 0 follows. With an empty list get(0) throws, footer_pi's catch swallows it, and
	 * no further run is posted.
	 */
	protected String getNextImage_pi() {

		if (index == GlobalClass.imageURLs.size()) {
			index = 0;
		}

		return GlobalClass.imageURLs.get(index++);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back so the default finish does not run; dialogOnBackPress navigates instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void dialogOnBackPress() {

		Intent file_menu = new Intent(Act_Points_Information.this,
				Act_NNP_Summary.class);
		// CLEAR_TOP with SINGLE_TOP returns to an existing Act_NNP_Summary, closing the activities
		// above it and reusing that instance, and then this one finishes.
		file_menu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(file_menu);
		finish();

	}

	/**
	 * Method is used to allow to retrieve JSON data from URL
	 * 
	 * @param url
	 *            Define the JSON URL file to be parsed
	 */

	@Override
	public String getJSONUrl(String url) {

		StringBuilder str = new StringBuilder();

		HttpClient client = new DefaultHttpClient();

		HttpGet httpGet = new HttpGet(url);
		// Lines are appended without separators, which JSON tolerates; exceptions are caught here,
		// so on a non-200 status or a failure the caller gets only the text read so far, usually
		// empty.
		try {

			HttpResponse response = client.execute(httpGet);

			StatusLine statusLine = response.getStatusLine();

			int statusCode = statusLine.getStatusCode();

			if (statusCode == 200) { // Download OK

				HttpEntity entity = response.getEntity();

				InputStream content = entity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));

				String line;

				while ((line = reader.readLine()) != null) {

					str.append(line);
				}
			} else {

				Log.e("Log", "Failed to download file..");

			}
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e1) {

		}

		return str.toString();
	}

	@Override
	protected void onDestroy() {
		// Stops the footer rotation before the activity is torn down, so no pending run touches
		// its views afterwards.
		handler.removeCallbacks(footer_pi);
		super.onDestroy();
	}
}
