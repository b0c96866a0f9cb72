/*
 * Collects a phone number, a service provider and the points to redeem, checks them and sends a
 * recharge request to the server. onCreate fills total points from the "credit" intent extra and
 * reads the registered mobile number and client id from shared preferences. The send button's
 * click validates the fields and starts mobile_recharge_Task. The task sends all values as URL
 * query parameters and keeps the first comma-separated field of the reply in the static slogin.
 * onPostExecute opens Act_Point_Utility when that field is "Yes"; a banner of images rotates on
 * the handler until onDestroy stops it.
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Act_Mobile_Recharge extends Act_About_NNP {

	/**
	 * First comma-separated field of the last server reply, trimmed; onPostExecute compares it to
	 * "Yes".
	 */
	public static String slogin;
	public Exception exceptionToBeThrown;
	private EditText et_mobile_no_recharge, et_service_provider, et_total_points,
			et_redeem_points_mobile_recharge;
	/**
	 * Filled from the form on each click and read by the task's doInBackground, so they are set
	 * before the task starts.
	 */
	private String mobile_no, service_provider, total_points, redeem_points_mobile_recharge,registered_mobile_no;
	/**
	 * The whole reply split on commas; only element 0 is read here.
	 */
	String separated[];
	private ImageView img_send_bank_details;
	ConnectionDetector cd = new ConnectionDetector(this);
	private ViewFlipper mViewFlipper;
	/**
	 * Next index into GlobalClass.imageURLs for the banner.
	 */
	private int index = 0;
	private Handler handler = new Handler();
	private String client_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml__mobile__recharge);
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);

		
		// The banner rotates only when GlobalClass reports images and a connection exists;
		// otherwise the flipper stays hidden.
		if (GlobalClass.array_Size != 0 && cd.isConnectingToInternet()) {
			handler.post(footer_mobile_rech);
		} else {
			mViewFlipper.setVisibility(View.GONE);
		}

		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.slide_out_right));

		et_mobile_no_recharge = (EditText) findViewById(R.id.et_mobile_no_recharge);
		et_service_provider = (EditText) findViewById(R.id.et_service_provider);
		et_total_points = (EditText) findViewById(R.id.et_total_points);
		et_redeem_points_mobile_recharge = (EditText) findViewById(R.id.et_redeem_points_mobile_recharge);
		img_send_bank_details = (ImageView) findViewById(R.id.img_send_bank_details);
		
		// The activity itself handles the click through onClick below.
		img_send_bank_details.setOnClickListener(this);

		SharedPreferences settings = getSharedPreferences("preferences", MODE_PRIVATE);
		// Both default to "" when nothing has been saved, and are then sent as empty query values.
		registered_mobile_no = settings.getString("mobile_no", "");
		client_id = settings.getString("client_id", "");
		
		Intent intent = getIntent();
        // Pre-fills total points from the caller; the user can still edit the value before
        // sending.
        String credit= intent.getStringExtra("credit");
        et_total_points.setText(credit);
        
	}

	@Override
	public void onClick(View v) {
		// The parent's click handling runs first for every view.
		super.onClick(v);

		if (v.getId() == R.id.img_send_bank_details) {
			mobile_no = et_mobile_no_recharge.getText().toString().trim();
			service_provider = et_service_provider.getText().toString().trim();
			total_points = et_total_points.getText().toString().trim();
			redeem_points_mobile_recharge = et_redeem_points_mobile_recharge
					.getText().toString().trim();
			// The checks run in order and stop at the first one that fails, so each click shows at
			// most one message.
			if (cd.isConnectingToInternet()) {
				if (mobile_no.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Mobile No.", Toast.LENGTH_SHORT)
							.show();
				} else if (service_provider.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Service Provider Name",
							Toast.LENGTH_SHORT).show();
				} else if (total_points.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Total Points.", Toast.LENGTH_SHORT)
							.show();
				} else if (redeem_points_mobile_recharge.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Redeem Points.", Toast.LENGTH_SHORT)
							.show();
				} else {
					// A value containing "-" is rejected before parsing, and "0" fails the second
					// test; both show the greater-than-0 message. For redeem "50" and total "120",
					// 120 < 50 is false and the task starts, while total "30" shows the less-than
					// message. Equal values pass.
					if (!redeem_points_mobile_recharge.contains("-")
							&& Integer.parseInt(redeem_points_mobile_recharge) != 0) {
						if (Integer.parseInt(total_points) < Integer
								.parseInt(redeem_points_mobile_recharge)) {
							Toast.makeText(
									getApplicationContext(),
									"Redeem Points Should be less than Total Points",
									Toast.LENGTH_SHORT).show();
						} else {
							new mobile_recharge_Task().execute();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"Redeem Points Should be greater than 0",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class mobile_recharge_Task extends AsyncTask<String, Void, String> {
		protected ProgressDialog Dialog = new ProgressDialog(
				Act_Mobile_Recharge.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Dialog.setMessage("Loading. Please wait..");
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setCanceledOnTouchOutside(false);
			Dialog.setCancelable(false);
			Dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			exceptionToBeThrown = null;
			ArrayList<NameValuePair> nameValuePairs;
			nameValuePairs = new ArrayList<NameValuePair>();

			try {
				HttpClient httpclient = new DefaultHttpClient();

				// The mobile number and provider are URL-encoded with the platform default
				// charset. Points, client id and registered number are appended as typed or
				// stored, and every value travels in the query string of the POST.
				String url = GlobalClass.Base_URL
						+ "/mobile_recharge.php?fld_mobile_no_for_recharge="
						+ URLEncoder.encode(mobile_no) + "&fld_service_provider="
						+ URLEncoder.encode(service_provider) + "&fld_total_points=" + total_points + "&fld_redeem_points="
						+ redeem_points_mobile_recharge + "&client_id=" + client_id + "&mobile_no=" + registered_mobile_no;
				
				HttpPost httppost = new HttpPost(url);
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				String slogin1 = EntityUtils.toString(entity);
				// CRLF pairs are removed first, then lone line feeds. A reply of "Yes,12\r\n"
				// becomes "Yes,12", and slogin becomes "Yes".
				slogin1 = slogin1.replaceAll("\r\n", "");
				slogin1 = slogin1.replaceAll("\n", "");
				separated = slogin1.split(",");
				slogin = separated[0].trim();
			} catch (Exception e) {
				// Any network or reading error is recorded here, and onPostExecute then shows the
				// error message.
				exceptionToBeThrown = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the result check, so the spinner closes on success
			// and failure alike.
			Dialog.dismiss();
			Dialog = null;
			if (exceptionToBeThrown != null) {
				Toast.makeText(Act_Mobile_Recharge.this.getBaseContext(),
						"Error In Mobile Recharge...!!!", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// Only an exact "Yes" counts as success; any other first field, such as "No" or "",
			// shows the error message.
			if (slogin.equals("Yes")) {
				Toast.makeText(Act_Mobile_Recharge.this.getBaseContext(), "Request Send Successfully...!!!",
						Toast.LENGTH_SHORT).show();
				// On success, opens Act_Point_Utility and finishes, so pressing back does not
				// return to the filled form.
				Intent i = new Intent(Act_Mobile_Recharge.this,
						Act_Point_Utility.class);
				Act_Mobile_Recharge.this.startActivity(i);
				Act_Mobile_Recharge.this.finish();
				
			} else {
				Toast.makeText(Act_Mobile_Recharge.this.getBaseContext(),
						"Error In Mobile Recharge...!!!", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	protected String getNextImage_mobile_r() {
		// Wraps to 0 after the last URL: three URLs give 0, 1, 2, 0, and so on.
		if (index == GlobalClass.imageURLs.size()) {
			index = 0;
		}
		return GlobalClass.imageURLs.get(index++);
	}

	final Runnable footer_mobile_rech = new Runnable() {

		@Override
		public void run() {
			try {
				ImageView imageView = new ImageView(getApplicationContext());
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

				UrlImageViewHelper.setUrlDrawable(imageView, getNextImage_mobile_r(),
						R.drawable.add);

				// Holds at most two images: once two are present, the oldest is removed before the
				// new one is added.
				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(imageView);
				mViewFlipper.showNext();

				// Reposts itself every GlobalClass.FOOTER_MILLIS. An exception above skips this
				// line, and the rotation stops.
				handler.postDelayed(footer_mobile_rech,
						GlobalClass.FOOTER_MILLIS);
			} catch (Exception e) {
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to dialogOnBackPress.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void dialogOnBackPress() {
		// Only closes this screen, returning to the activity below it in the task.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removes pending banner posts so the runnable stops reposting after the activity is gone.
		handler.removeCallbacks(footer_mobile_rech);
		super.onDestroy();
	}
}
