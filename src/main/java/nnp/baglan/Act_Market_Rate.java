/*
 * Shows a list of market rates fetched as JSON from the server, with a rotating banner of images
 * along the bottom. onCreate sets up the banner and an empty list, then starts the market_rate
 * task. That task downloads through getJSONUrl off the main thread and parses each entry into a
 * place/item/rate/unit map. On success it swaps the static MyArrList for the new rows and
 * refreshes the adapter, which reads MyArrList directly. The banner runnable reposts itself on the
 * handler until onDestroy removes it.
 */
package nnp.baglan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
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

public class Act_Market_Rate extends Act_About_NNP {

	// Defined Array values to show in ListView
	public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
	LazyImageLoadAdapter adapter;
	/**
	 * Written by getView with the place of the row being drawn, and read only within that same
	 * call.
	 */
	private static String strplace = "";
	private ListView list_market_rate;
	private String[] mStrings;
	public Exception exceptionToBeThrown;
	private ViewFlipper mViewFlipper;
	ConnectionDetector cd = new ConnectionDetector(this);
	/**
	 * Position in GlobalClass.imageURLs of the next banner image; getNextImage_mr advances it.
	 */
	private int index = 0;
	/**
	 * Created during field initialisation on the main thread, so runnables posted to it run on the
	 * UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml__market__rate);
		// Lifts the thread policy checks for the main thread on API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		// The banner starts only when GlobalClass reports images and a connection exists;
		// otherwise the flipper is hidden and never rotates.
		if (GlobalClass.array_Size != 0 && cd.isConnectingToInternet()) {
			handler.post(footer_market_rate);
		} else {
			mViewFlipper.setVisibility(View.GONE);
		}

		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.slide_out_right));

		list_market_rate = (ListView) findViewById(R.id.list_market_rate);
		// The list is attached before any data arrives. Because getCount reads MyArrList, the list
		// is empty on a first start or holds rows from an earlier successful load.
		adapter = new LazyImageLoadAdapter(Act_Market_Rate.this, mStrings);
		list_market_rate.setAdapter(adapter);
		if (cd.isConnectingToInternet()) {
			// Without a connection no task runs and the list keeps whatever MyArrList already
			// holds.
			new market_rate().execute();
		} else {
			Toast.makeText(
					getApplicationContext(),
					"No Internet Connection, Start Your Internet Connection and Restart Application",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public String getJSONUrl(String url) {
		StringBuilder str = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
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
		} catch (Exception e) {
		}
		return str.toString();
	}

	class market_rate extends AsyncTask<String, Integer, String> {
		Bitmap bitmap;
		protected ProgressDialog pDialog = new ProgressDialog(
				Act_Market_Rate.this);
		// The rates, put into MyArrList in onPostExecute, where the list is told of them.
		ArrayList<HashMap<String, Object>> rows;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.setMessage("Loading! Please wait...!");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Cleared on each run so that onPostExecute sees only this run's failure.
			exceptionToBeThrown = null;
			String url_select = GlobalClass.Base_URL + "/mobile_bajarbhav.php";
			try {
				rows = new ArrayList<HashMap<String, Object>>();
				String json = getJSONUrl(url_select);
				// An empty or non-JSON body throws here; the catch records the exception and rows
				// is never handed to the list.
				JSONArray jResults = new JSONArray(json);
				for (int i = 0; i < jResults.length(); i++) {
					JSONObject obj = jResults.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Each field is trimmed. A missing key makes getString throw, which abandons
					// the whole load rather than skipping one entry.
					map.put("place", obj.getString("fld_place").trim());
					map.put("item", obj.getString("fld_vgtbl_name").trim());
					map.put("rate", obj.getString("fld_vgtbl_rate").trim());
					map.put("unit", obj.getString("unit").trim());
					rows.add(map);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				exceptionToBeThrown = e;
			} catch (Exception e) {
				exceptionToBeThrown = e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {

			try {
				// Dismiss the progress dialog after the file has been
				// downloaded
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
			} catch (Exception e) {
			} finally {
				pDialog = null;
			}
			// On failure the previous MyArrList stays in place and no message is shown.
			if (exceptionToBeThrown != null) {
				return;
			} else {
				// The reference is swapped and the adapter notified on the UI thread, so getCount
				// and getView always read the same list.
				MyArrList = rows;
				adapter.notifyDataSetChanged();
			}
		}
	}

	public class LazyImageLoadAdapter extends BaseAdapter {

		private Activity activity;
		private String[] data;
		private LayoutInflater inflater = null;
		
		public LazyImageLoadAdapter(Activity a, String[] d) {
			activity = a;
			this.data = d;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Counts the static list, not the data array passed to the constructor.
		 */
		public int getCount() {
			return MyArrList.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			View vi = convertView;
			try {
				// Child views are inflated and looked up once per new row view; recycled views
				// reuse the holder stored in their tag.
				if (convertView == null) {
					vi = inflater.inflate(R.layout.list_item_bajar_bhav, null);
					holder = new ViewHolder();
					holder.txtplace = (TextView) vi
							.findViewById(R.id.txt_place_market);
					holder.txtitem = (TextView) vi
							.findViewById(R.id.txt_item_market);
					holder.txtrate = (TextView) vi
							.findViewById(R.id.txt_rate_market);
					holder.txt_unit_market = (TextView) vi
							.findViewById(R.id.txt_unit_market);

					holder.ll_place = (LinearLayout) vi
							.findViewById(R.id.ll_place);
					holder.ll_item_unit_rate = (LinearLayout) vi
							.findViewById(R.id.ll_item_unit_rate);

					holder.txt_line = (TextView) vi.findViewById(R.id.txt_line);
					holder.txt_line_bg = (TextView) vi
							.findViewById(R.id.txt_line_bg);
					holder.txt_line_bg_1 = (TextView) vi
							.findViewById(R.id.txt_line_bg_1);

					vi.setTag(holder);
				} else {
					holder = (ViewHolder) vi.getTag();
				}
				strplace = MyArrList.get(position).get("place").toString();
				String stritem = MyArrList.get(position).get("item").toString();
				String strrate = MyArrList.get(position).get("rate").toString();
				String strunit = MyArrList.get(position).get("unit").toString();

				// Rows are grouped by place. A row whose place equals the previous row's hides the
				// place header, the item/unit/rate header and both background lines. For places A,
				// A, B, rows 0 and 2 show them and row 1 does not. Grouping therefore relies on
				// rows of one place arriving next to each other.
				if (position > 0 && MyArrList.get(position - 1).get("place").toString().equals(strplace)) {
					holder.ll_place.setVisibility(View.GONE);
					holder.ll_item_unit_rate.setVisibility(View.GONE);
					holder.txt_line_bg.setVisibility(View.GONE);
					holder.txt_line_bg_1.setVisibility(View.GONE);

					// Texts are set in both branches because a recycled view still holds the
					// previous row's values.
					holder.txtplace.setText(strplace);
					holder.txtitem.setText(stritem);
					holder.txtrate.setText(strrate);
					holder.txt_unit_market.setText(strunit);
				} else {
					// Visibility is reset here because a recycled view may have been hidden
					// earlier for a repeated place.
					holder.ll_place.setVisibility(View.VISIBLE);
					holder.ll_item_unit_rate.setVisibility(View.VISIBLE);
					holder.txt_line_bg.setVisibility(View.VISIBLE);
					holder.txt_line_bg_1.setVisibility(View.VISIBLE);

					holder.txtplace.setText(strplace);
					holder.txtitem.setText(stritem);
					holder.txtrate.setText(strrate);
					holder.txt_unit_market.setText(strunit);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}

		public class ViewHolder {
			public TextView txtplace, txtitem, txtrate, txt_unit_market,
					txt_line, txt_line_bg, txt_line_bg_1;
			public LinearLayout ll_place, ll_item_unit_rate;

		}

	}

	protected String getNextImage_mr() {
		// Wraps to the start once the end is passed: with three URLs it returns 0, 1, 2, 0, 1, and
		// so on.
		if (index == GlobalClass.imageURLs.size()) {
			index = 0;
		}
		return GlobalClass.imageURLs.get(index++);
	}

	final Runnable footer_market_rate = new Runnable() {

		@Override
		public void run() {
			try {
				ImageView imageView = new ImageView(getApplicationContext());
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

				// Loads the next URL into the new view, showing R.drawable.add until the image
				// arrives.
				UrlImageViewHelper.setUrlDrawable(imageView, getNextImage_mr(),
						R.drawable.add);

				// Keeps at most two children. The count grows 0 → 1, then 1 → 2, and after that
				// each run drops the oldest view before adding, so the flipper holds the current
				// and the next image.
				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(imageView);
				// Animates to the newly added image using the slide animations set in onCreate.
				mViewFlipper.showNext();

				// Schedules the next rotation. If any earlier step throws, the catch skips this
				// call and the rotation stops.
				handler.postDelayed(footer_market_rate,
						GlobalClass.FOOTER_MILLIS);
			} catch (Exception e) {
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that it always goes through dialogOnBackPress.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void dialogOnBackPress() {
		Intent in = new Intent(Act_Market_Rate.this, Act_NNP_Summary.class);
		// Clears the current task so the summary screen starts as its root; finish then ends this
		// activity as well.
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(in);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the self-reposting banner runnable so it does not keep running after the activity
		// is gone.
		handler.removeCallbacks(footer_market_rate);
		super.onDestroy();
	}
}
