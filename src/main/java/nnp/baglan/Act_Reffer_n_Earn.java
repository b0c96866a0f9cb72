/*
 * Fetches the client's profile from mobile_client_profile.php on a background task and shows the
 * fld_ref_code value of its first row. The share button sends a plain-text invitation containing
 * that code and the store address through the system chooser. ref_code starts empty and changes
 * only when a fetch succeeds. Until then the button only reports that no code is available.
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONArray;

/**
 * The drawer's "SUGGEST AND EARN": shows the client's referral code from the profile and shares
 * an invitation with that code and the Play Store address.
 */
public class Act_Reffer_n_Earn extends Act_About_NNP {

	public Exception exceptionToBeThrown;
	ConnectionDetector cd = new ConnectionDetector(this);
	private TextView txt_ref_code;
	private Button btn_share_ref_code;
	/**
	 * ref_code starts empty; onClick treats an empty code as "not available".
	 */
	private String client_id, ref_code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_reffer_n_earn);
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		txt_ref_code = (TextView) findViewById(R.id.txt_ref_code);
		btn_share_ref_code = (Button) findViewById(R.id.btn_share_ref_code);
		btn_share_ref_code.setOnClickListener(this);

		client_id = getSharedPreferences("preferences", Context.MODE_PRIVATE)
				.getString("client_id", "");

		// Without a connection nothing is fetched, and the code stays empty.
		if (cd.isConnectingToInternet()) {
			new ref_code_task().execute();
		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.btn_share_ref_code) {
			// Empty when the fetch failed or hasn't finished yet.
			if (ref_code.length() == 0) {
				Toast.makeText(getApplicationContext(),
						"Referral Code Not Available..!!", Toast.LENGTH_SHORT).show();
			} else {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						"Download NNP Baglan and register with my referral code " + ref_code + "\n"
						+ "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en");
				// The chooser lets the user pick the app that receives the text.
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		}
	}

	class ref_code_task extends AsyncTask<String, Integer, String> {
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_Reffer_n_Earn.this);

		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate and not cancelable: a plain spinner until onPostExecute.
			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Loading! Please wait...!");
			dow_dia.show();
		}

		@Override
		protected String doInBackground(String... params) {
			exceptionToBeThrown = null;
			// The same profile call as Act_Client_Profile; only fld_ref_code of the first row is
			// used.
			String jsonUrl = GlobalClass.Base_URL
					+ "/mobile_client_profile.php?fld_client_id="
					+ URLEncoder.encode(client_id);
			try {
				JSONArray client_memberlist_array = new JSONArray(getJSONUrl(jsonUrl));
				// Only row 0 is read; an empty array or a missing key throws and is recorded
				// below.
				ref_code = client_memberlist_array.getJSONObject(0).getString("fld_ref_code");
			} catch (Exception e) {
				exceptionToBeThrown = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Dismissed only while showing, and the reference is dropped in any case through
				// finally.
				if ((dow_dia != null) && dow_dia.isShowing()) {
					dow_dia.dismiss();
				}
			} catch (Exception e) {

			} finally {
				dow_dia = null;
			}
			// On failure the text view is left unchanged.
			if (exceptionToBeThrown != null) {
				Toast.makeText(Act_Reffer_n_Earn.this, "Low internet connection...", Toast.LENGTH_SHORT).show();
				return;
			}
			txt_ref_code.setText(ref_code);
		}
	}
}
