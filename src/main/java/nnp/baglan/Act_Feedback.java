/*
 * Sends the trimmed text of one field, with the client id from the preferences, to
 * mobile_feedback.php as URL-encoded query parameters of a POST run on a background task. The
 * connection is checked first, then that the text is non-empty. The reply is reduced to the text
 * before its first comma, with line breaks removed. "Yes" clears the field and shows a success
 * toast; any other reply, or an exception, shows an error toast. The screen stays open in both
 * cases.
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The drawer's "FEEDBACK": a text field whose text is posted with the client id.
 */
public class Act_Feedback extends Act_About_NNP {

	/**
	 * Status word of the latest reply; it is static and shared by every instance of this screen.
	 */
	public static String slogin;
	/**
	 * Written by doInBackground on failure and read by onPostExecute; each run resets it.
	 */
	public Exception exceptionToBeThrown;
	private EditText et_feedback;
	private Button btn_send_feedback;
	private String feedback, client_id;
	String separated[];
	ConnectionDetector cd = new ConnectionDetector(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_feedback);
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		et_feedback = (EditText) findViewById(R.id.et_feedback);
		btn_send_feedback = (Button) findViewById(R.id.btn_send_feedback);
		btn_send_feedback.setOnClickListener(this);

		// Read once at creation, defaulting to an empty string.
		client_id = getSharedPreferences("preferences", Context.MODE_PRIVATE)
				.getString("client_id", "");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.btn_send_feedback) {
			feedback = et_feedback.getText().toString().trim();
			// Offline, the connection message wins over the empty-text message.
			if (cd.isConnectingToInternet()) {
				if (feedback.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Feedback.", Toast.LENGTH_SHORT)
							.show();
				} else {
					// A fresh task per send, since an AsyncTask runs only once.
					new feedback_Task().execute();
				}
			} else {
				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class feedback_Task extends AsyncTask<String, Void, String> {
		protected ProgressDialog Dialog = new ProgressDialog(
				Act_Feedback.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Dialog.setMessage("Loading. Please wait..");
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setCanceledOnTouchOutside(false);
			// Not cancelable, so the spinner blocks the screen until onPostExecute dismisses it.
			Dialog.setCancelable(false);
			Dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			exceptionToBeThrown = null;
			try {
				HttpClient httpclient = new DefaultHttpClient();

				// Text is form-encoded, so "Good app" travels as fld_feedback=Good+app.
				String url = GlobalClass.Base_URL
						+ "/mobile_feedback.php?fld_client_id="
						+ URLEncoder.encode(client_id) + "&fld_feedback="
						+ URLEncoder.encode(feedback);
				
				HttpPost httppost = new HttpPost(url);
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				String slogin1 = EntityUtils.toString(entity);
				// Removing line breaks first lets "Yes\n" match "Yes" below.
				slogin1 = slogin1.replaceAll("\r\n", "");
				slogin1 = slogin1.replaceAll("\n", "");
				// Only the part before the first comma matters; "Yes,ok" yields "Yes".
				separated = slogin1.split(",");
				slogin = separated[0].trim();
			} catch (Exception e) {
				exceptionToBeThrown = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Dialog.dismiss();
			Dialog = null;
			// Success needs no exception and the exact status "Yes".
			if (exceptionToBeThrown == null && slogin.equals("Yes")) {
				Toast.makeText(Act_Feedback.this.getBaseContext(), "Feedback Send Successfully...!!!",
						Toast.LENGTH_SHORT).show();
				// Cleared only on success, so the text is kept for another try after an error.
				et_feedback.setText("");
			} else {
				Toast.makeText(Act_Feedback.this.getBaseContext(),
						"Error In Sending Feedback...!!!", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
