/*
 * Loads the first row of Act_Client_Profile's cached list into three fields and, on Update, checks
 * for a connection and then for a non-empty name, date of birth and pincode. It then posts the
 * values URL-encoded in the query string to mobile_edit_profile.php on a background task. The task
 * reads the activity's name, dob, pincode and client_id fields, which onClick fills before it
 * starts the task. The reply's text before the first comma, with line breaks removed, is the
 * status. "Yes" updates two stored preferences, empties the cached profile list and reopens the
 * profile screen; anything else, or an exception, shows an error toast.
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Edits the name, date of birth and pincode that Act_Client_Profile loaded. The mobile number is
 * the registered one and is not edited.
 */
public class Act_Edit_profile extends Act_About_NNP {

	/**
	 * Status word of the latest reply, "Yes" on success. It is static, so every instance of this
	 * screen shares it.
	 */
	public static String slogin;
	/**
	 * Set by doInBackground when the request or reading the reply throws, and checked in
	 * onPostExecute; each run clears it first.
	 */
	public Exception exceptionToBeThrown;
	private EditText et_name_edit_profile, et_dob_edit_profile, et_pincode_edit_profile;
	private Button btn_update_profile;
	private String name, dob, pincode, client_id;
	/**
	 * The reply split on commas; only element 0 is read.
	 */
	String separated[];
	ConnectionDetector cd = new ConnectionDetector(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_edit_profile);
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		et_name_edit_profile = (EditText) findViewById(R.id.et_name_edit_profile);
		et_dob_edit_profile = (EditText) findViewById(R.id.et_dob_edit_profile);
		et_pincode_edit_profile = (EditText) findViewById(R.id.et_pincode_edit_profile);
		btn_update_profile = (Button) findViewById(R.id.btn_update_profile);
		btn_update_profile.setOnClickListener(this);

		// Read once at creation; with nothing stored, an empty client id is sent.
		client_id = getSharedPreferences("preferences", Context.MODE_PRIVATE)
				.getString("client_id", "");

		// The first row of the profile's cached list; when the profile has not loaded, the
		// fields stay empty.
		try {
			// get(0) throws on an empty list, and that lands in the empty catch below, so the
			// fields stay blank.
			et_name_edit_profile.setText(Act_Client_Profile.MyArrList.get(0).get("name").toString());
			et_dob_edit_profile.setText(Act_Client_Profile.MyArrList.get(0).get("dob").toString());
			et_pincode_edit_profile.setText(Act_Client_Profile.MyArrList.get(0).get("pin_code").toString());
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first; this screen handles only the update button.
		super.onClick(v);

		if (v.getId() == R.id.btn_update_profile) {
			name = et_name_edit_profile.getText().toString().trim();
			dob = et_dob_edit_profile.getText().toString().trim();
			pincode = et_pincode_edit_profile.getText().toString().trim();
			// The connection is checked before the fields, so offline the user sees "No Internet
			// Connection" even with empty fields.
			if (cd.isConnectingToInternet()) {
				// Only the first empty field is reported, in the order name, date of birth,
				// pincode.
				if (name.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Name", Toast.LENGTH_SHORT).show();
				} else if (dob.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Date of Birth", Toast.LENGTH_SHORT).show();
				} else if (pincode.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Pincode", Toast.LENGTH_SHORT).show();
				} else {
					// A new task each time, because an AsyncTask instance can run only once.
					new edit_profile_Task().execute();
				}
			} else {
				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class edit_profile_Task extends AsyncTask<String, Void, String> {
		protected ProgressDialog Dialog = new ProgressDialog(
				Act_Edit_profile.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Dialog.setMessage("Loading. Please wait..");
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setCanceledOnTouchOutside(false);
			// The spinner can't be dismissed by the user, so it stays until onPostExecute closes
			// it.
			Dialog.setCancelable(false);
			Dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			exceptionToBeThrown = null;
			try {
				HttpClient httpclient = new DefaultHttpClient();

				// Each value is form-encoded, so a name "A B" is sent as fld_name=A+B.
				String url = GlobalClass.Base_URL
						+ "/mobile_edit_profile.php?fld_client_id="
						+ URLEncoder.encode(client_id) + "&fld_name="
						+ URLEncoder.encode(name) + "&fld_dob="
						+ URLEncoder.encode(dob) + "&fld_pincode="
						+ URLEncoder.encode(pincode);
				
				HttpPost httppost = new HttpPost(url);
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				String slogin1 = EntityUtils.toString(entity);
				// Line breaks go first, so a reply "Yes\r\n" compares equal to "Yes".
				slogin1 = slogin1.replaceAll("\r\n", "");
				slogin1 = slogin1.replaceAll("\n", "");
				// "Yes,done" gives "Yes"; a reply with no comma yields one element holding the
				// whole text.
				separated = slogin1.split(",");
				slogin = separated[0].trim();
			} catch (Exception e) {
				exceptionToBeThrown = e;
			}
			// The result is unused; the outcome reaches onPostExecute through slogin and
			// exceptionToBeThrown.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Dialog.dismiss();
			Dialog = null;
			// Success needs both no exception and the status "Yes".
			if (exceptionToBeThrown == null && slogin.equals("Yes")) {
				Toast.makeText(Act_Edit_profile.this.getBaseContext(), "Profile Updated Successfully...!!!",
						Toast.LENGTH_SHORT).show();
				// The name and pincode are also kept in the preferences the other screens read.
				SharedPreferences sp = getSharedPreferences("preferences", MODE_PRIVATE);
				SharedPreferences.Editor spe = sp.edit();
				spe.putString("username", name);
				spe.putString("post_code", pincode);
				// commit writes synchronously, so the stored values are in place before the
				// profile screen opens.
				spe.commit();
				// An empty list makes the profile fetch again. CLEAR_TOP replaces the profile
				// screen below this one with a fresh copy.
				Act_Client_Profile.MyArrList = new ArrayList<HashMap<String, Object>>();
				Intent i = new Intent(Act_Edit_profile.this, Act_Client_Profile.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(Act_Edit_profile.this.getBaseContext(),
						"Error In Updating Profile...!!!", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and sent to dialogOnBackPress.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void dialogOnBackPress() {
		// The profile stays below this screen, so Back returns to it.
		finish();
	}

}
