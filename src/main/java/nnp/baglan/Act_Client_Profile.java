/*
 * Shows the signed-in client's profile screen, using a client id and birthday data from the
 * "preferences" shared preferences. If the stored birthday date matches today, a greeting and
 * optional birthday image are shown, and the image replaces the profile info block. Profile rows
 * are fetched over HTTP by client_profile_task into the static MyArrList; onPostExecute then calls
 * Set_Profile to fill the views from the first row. Later instances reuse a filled list without
 * fetching again. A handler-posted runnable rotates banner images until onDestroy removes it, and
 * the back key always jumps to the summary screen.
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_Client_Profile extends Act_About_NNP implements View.OnClickListener {

	/**
	 * Set on the download task's worker thread when fetching or parsing fails. onPostExecute reads
	 * it to choose between filling the profile and only closing the dialog, and each run clears it
	 * first.
	 */
	public Exception exceptionToBeThrown;
	/**
	 * Today's date as unpadded day/month/year text, compared with the stored birthday date.
	 */
	String Date; 
	public ConnectionDetector cd = new ConnectionDetector(this);
	private LinearLayout ll_bday;
	private LinearLayout profile_info_ll;
	private RoundedImageView img_client_profile;
	private ImageView imageViewRound;
	private TextView et_name_profile;
	private TextView et_dob_profile;
	private LinearLayout profile_image_ll;
	private Button edit_profile;
	/**
	 * These are static, so they outlive an instance, but onCreate reassigns all three every time
	 * it runs.
	 */
	private static String strbday = "";
	private static String bday_img = "";
	private static String bday_date = "";

	private TextView et_mobile_profile;
	private TextView et_refference_code_profile;
	private TextView et_pin_code_profile;
	private String client_id;
	ImageView happy_birthday_image;
	private TextView tv_bday;
	/**
	 * Parsed profile rows, cached statically and shared by every instance for the life of the
	 * process; only index 0 is ever displayed.
	 */
	public static ArrayList<HashMap<String, Object>> MyArrList;
	private ViewFlipper mViewFlipper;
	/**
	 * Position in GlobalClass.imageURLs of the next banner to show.
	 */
	private int index = 0;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml__client__profile);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;

		// Calendar.MONTH counts from zero, so one is added. Day 5 of the third month gives text
		// starting "5/3/", with no zero padding, so the stored bday_date must use that same form
		// to match.
		int date = c.get(Calendar.DAY_OF_MONTH);   
		Date = ""+date+"/"+m+"/"+year;
		
		edit_profile = (Button) findViewById(R.id.edit_profile);
		edit_profile.setOnClickListener(this);
		// Lifts the main-thread network check, as the other screens do.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		// Banners are hidden when there are none or there is no connection; otherwise they rotate.
		if (GlobalClass.array_Size == 0 || !cd.isConnectingToInternet()) {
			mViewFlipper.setVisibility(View.GONE);
		} else {
			handler.post(footer_cp);
		}
		// These are set before the first banner slide, because the posted runnable only runs after
		// onCreate returns.
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_out_right));

		ll_bday = (LinearLayout) findViewById(R.id.ll_bday);
		profile_info_ll = (LinearLayout) findViewById(R.id.profile_info_ll);
		profile_image_ll = (LinearLayout) findViewById(R.id.profile_image_ll);
		happy_birthday_image = (ImageView) findViewById(R.id.happy_birthday_image);

		// The birthday message and image are only shown on the stored birthday date
		bday_date = getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("bday_date", "");
		if (Date.equals(bday_date)) {
			strbday = getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("sp_bday_msg", "");
			bday_img = getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("noti_bday_img", "");
		} else {
			strbday = "";
			bday_img = "";
		}

		if (strbday.equals("")) {
			ll_bday.setVisibility(View.GONE);
		} else {
			ll_bday.setVisibility(View.VISIBLE);
			tv_bday = (TextView) findViewById(R.id.tv_bday);
			tv_bday.setText(strbday);
		}

		// The greeting text and the image are decided separately; only the image hides the profile
		// info block.
		if (!bday_img.equals("")) {
			profile_image_ll.setVisibility(View.VISIBLE);
			profile_info_ll.setVisibility(View.GONE);
			try {
				String img_url = GlobalClass.news_images_url + bday_img;
				// Loaded off the main thread, so a slow network does not freeze the screen.
				UrlImageViewHelper.setUrlDrawable(happy_birthday_image, img_url);

			} catch (Exception e) {
			}
		} else {
			profile_info_ll.setVisibility(View.VISIBLE);
		}
		client_id = getSharedPreferences("preferences", Context.MODE_PRIVATE).getString(
				"client_id", "");
		if (cd.isConnectingToInternet()) {
			// Fetches only when nothing is cached. A filled list is shown at once and never
			// refreshed on later visits. A new list is created before the task starts because the
			// task appends into it.
			if (MyArrList == null || MyArrList.size() == 0) {
				Act_Client_Profile.MyArrList = new ArrayList<HashMap<String, Object>>();
				new client_profile_task().execute();
			} else {
				Set_Profile();
			}

		} else {
			// Without a connection nothing is fetched or filled, even when rows are already
			// cached.
			Toast.makeText(getApplicationContext(), "No Internet Connection",
					Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Fills the text views and the round photo from the first cached row. Any failure is swallowed
	 * and leaves the views as they were; for example, an empty list makes get(0) throw.
	 */
	public void Set_Profile() {
		try {
			et_name_profile = (TextView) findViewById(R.id.et_name_profile);
			et_dob_profile = (TextView) findViewById(R.id.et_dob_profile);
			et_mobile_profile = (TextView) findViewById(R.id.et_mobile_profile);
			et_refference_code_profile = (TextView) findViewById(R.id.et_refference_code_profile);
			et_pin_code_profile = (TextView) findViewById(R.id.et_pin_code_profile);
			img_client_profile = (RoundedImageView) findViewById(R.id.img_client_profile);

			String name = MyArrList.get(0).get("name")
					.toString();
			String dob = MyArrList.get(0).get("dob").toString();
			String mobile = MyArrList.get(0).get("mobile")
					.toString();
			String ref_code = MyArrList.get(0).get("ref_code")
					.toString();
			String pin_code = MyArrList.get(0).get("pin_code")
					.toString();
			et_name_profile.setText(name);
			et_dob_profile.setText(dob);
			et_mobile_profile.setText(mobile);
			et_refference_code_profile.setText(ref_code);
			et_pin_code_profile.setText(pin_code);

			String photo = MyArrList
					.get(0).get("fld_photo").toString();

			// A "/" goes between base and file name here, unlike the birthday image URL, which
			// joins them directly.
			String imageURL = GlobalClass.news_images_url + "/" + photo;
			ImageLoader_Class imageLoader = new ImageLoader_Class(this);
			imageLoader.DisplayImage(imageURL, R.drawable.noimage, img_client_profile);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Blocks until done, so it runs on the task's worker thread. Returns the body as one string
	 * with line breaks dropped. On a non-200 status or an exception it returns whatever was read,
	 * often the empty string, and the caller's JSONArray parse then fails.
	 */
	@Override
	public  String getJSONUrl(String url) {
	    StringBuilder str = new StringBuilder();
	    HttpClient client = new DefaultHttpClient();
	    HttpGet httpGet = new HttpGet(url);
	    try {
	        HttpResponse response = client.execute(httpGet);
	        StatusLine statusLine = response.getStatusLine();
	        int statusCode = statusLine.getStatusCode();
	        if (statusCode == HttpStatus.SC_OK) {
	            HttpEntity entity = response.getEntity();
	            InputStream content = entity.getContent();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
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
	
	/**
	 * Each run builds a full-size ImageView for the next banner URL, with R.drawable.add as
	 * placeholder. The flipper's child count goes 0→1, then 1→2; from then on the oldest child is
	 * removed before each add, so at most two are held. Rescheduling is the last step, so any
	 * exception stops the rotation for good.
	 */
	final Runnable footer_cp = new Runnable() {
		public void run() {
			try {
				ImageView imgv_static = new ImageView(getApplicationContext());
				imgv_static.setAdjustViewBounds(true);
				imgv_static.setScaleType(ImageView.ScaleType.FIT_XY);
				imgv_static.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				UrlImageViewHelper.setUrlDrawable(imgv_static, getNextImage(),
						R.drawable.add);
				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(imgv_static);
				mViewFlipper.showNext();
				handler.postDelayed(footer_cp, GlobalClass.FOOTER_MILLIS);
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Wraps index to 0 when it reaches the list size, so three URLs come back as 0, 1, 2, 0, 1, …
	 * An empty list makes get(0) throw, and the runnable's catch absorbs that.
	 */
	protected String getNextImage() {
		if (index == GlobalClass.imageURLs.size())
			index = 0;
		return GlobalClass.imageURLs.get(index++);
	}
	
	
	@Override
	public void onClick(View v) {
		// The parent's handler runs first for its shared views; this switch only adds the edit
		// button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.edit_profile:
			Intent i_edit_pro = new Intent(Act_Client_Profile.this,Act_Edit_profile.class);
			startActivity(i_edit_pro);	
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and replaced by a jump to the summary screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void dialogOnBackPress() {
		Intent i_home = new Intent(Act_Client_Profile.this,Act_NNP_Summary.class);
		// The two flags together clear the task's back stack so the summary becomes the only
		// screen, and finish() ends this one.
		i_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i_home);
		finish();	
	}

	/**
	 * Fetches the profile for client_id in the background and appends each JSON element to
	 * MyArrList under shorter keys. Then, on the main thread, it fills the views or only closes
	 * the dialog.
	 */
	class client_profile_task extends AsyncTask<String, Integer, String> {
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_Client_Profile.this);

		protected void onPreExecute() {
			// Loading Screen
			{
				super.onPreExecute();
				dow_dia.setIndeterminate(true);
				// Not cancelable, so the dialog stays up until onPostExecute dismisses it on
				// either path.
				dow_dia.setCancelable(false);
				dow_dia.setMessage("Loading! Please wait...!");
				dow_dia.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Cleared so a failure from an earlier run does not block filling the profile.
			exceptionToBeThrown = null;
			 String jsonUrl = GlobalClass.Base_URL
					 + "/mobile_client_profile.php?fld_client_id="
					 + client_id;
			 try {
				 String response = getJSONUrl(jsonUrl);

				 // The body must be a JSON array; an empty body or a JSON object throws
				 // JSONException, which is recorded below.
				 JSONArray client_memberlist_array = new JSONArray(response);
				 for (int i = 0; i < client_memberlist_array.length();
				 i++) { 
					 JSONObject json_member_obj =
						 client_memberlist_array.getJSONObject(i); 
					 HashMap<String, Object> hashmap1 = new HashMap<String, Object>();
					 hashmap1.put("name",json_member_obj.getString("fld_name"));
					 hashmap1.put("dob",json_member_obj.getString("fld_dob"));
					 hashmap1.put("mobile",
							 json_member_obj.getString("fld_mobile"));
					 hashmap1.put("ref_code",
							 json_member_obj.getString("fld_ref_code"));
					 hashmap1.put("pin_code",
							 json_member_obj.getString("fld_pincode"));
					 hashmap1.put("fld_photo",
							 json_member_obj.getString("fld_photo"));
					 // Each element appends one row, and only the first row is shown.
					 MyArrList.add(hashmap1);
				 } 
			 } catch (JSONException e) { 
				 e.printStackTrace(); 
				 exceptionToBeThrown =
						 e; 
			 } catch (Exception e) { 
				 exceptionToBeThrown = e; }
			 // The result is unused; success or failure is passed through exceptionToBeThrown.
			 return null;
			 
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On failure only the dialog is closed; no message is shown and the profile views stay
			// unfilled.
			if (exceptionToBeThrown != null) {
				try {
					if ((dow_dia != null) && dow_dia.isShowing()) {
						dow_dia.dismiss();
					}
				} catch (Exception e) {

				} finally {
					// Nulled so any later check finds no dialog and skips dismissing.
					dow_dia = null;
				}
				return;
			} else {
				Set_Profile();
				try {
					if ((dow_dia != null) && dow_dia.isShowing()) {
						dow_dia.dismiss();
					}
				} catch (Exception e) {

				} finally {
					dow_dia = null;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the banner loop so no further runs are queued after the screen is gone.
		handler.removeCallbacks(footer_cp);
		super.onDestroy();
	}
}
