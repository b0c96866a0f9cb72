/*
 * Shows the latest news poll and sends the user's answer. onCreate binds five option buttons and,
 * when online, runs fetch_question. That task posts client_id, stores every row of the JSON array
 * reply in ArrayList_fetch_q and fills the screen from the first row: the question text, two to
 * five options split on '@', and either the submit button (not yet answered) or the result image.
 * The radio listener keeps the 1-based choice in idx. The submit button runs submit_question,
 * which posts client_id, pole_id and idx; on a "success" status it records the submission in
 * preferences and opens the news list. The static poll fields are shared by both tasks,
 * responsepoll and ParseJSON.
 */
package nnp.baglan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_News_Poll extends Activity {

	ConnectionDetector cd = new ConnectionDetector(this);
	protected ProgressDialog Dialog;
	/**
	 * Public static list of parsed poll rows. It is replaced with a new empty list at the start of
	 * each fetch_question and submit_question run, and only its first row is read.
	 */
	public static ArrayList<HashMap<String, Object>> ArrayList_fetch_q = new ArrayList<HashMap<String, Object>>();

	private String client_id;
	RadioGroup radioGroup;
	ImageView img_news_poll_result;
	private TextView txt_news_poll_title;
	/**
	 * Static fields filled from the first poll row by fetch_question or ParseJSON. submit_question
	 * and responsepoll read pole_id, so a fetch must complete first for it to hold the current
	 * poll.
	 */
	static String pole_id, que, options, is_ans_given, usr_ans, poll_result;
	public Exception exceptionToBeThrown;
	private ProgressDialog dialog_news;
	private TextView txt_question;
	private RadioButton radio0;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private RadioButton radio4;
	/**
	 * 1-based index of the chosen option, set by the radio listener and sent as the answer; it is
	 * 0 until a choice is made.
	 */
	int idx=0;
	private Button btn_submit;

	/**
	 * Used by responsepoll. fetch_question and submit_question build their own URLs with the same
	 * paths as these two.
	 */
	String RESPONSE_URL = GlobalClass.Base_URL + "/mobile_news_poll.php";
	String FETCH_POLL_Q_URL = GlobalClass.Base_URL
			+ "/mobile_last_news_poll.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_news_poll);

		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio4 = (RadioButton) findViewById(R.id.radio4);
		img_news_poll_result = (ImageView) findViewById(R.id.img_news_poll_result);
		txt_news_poll_title = (TextView) findViewById(R.id.txt_news_poll_title);


		client_id = getSharedPreferences("preferences", MODE_PRIVATE).getString("client_id", "");

		// One dialog shared by the submit button, responsepoll and submit_question. It is shown on
		// submit and dismissed by whichever path finishes.
		Dialog = new ProgressDialog(Act_News_Poll.this);

		if (cd.isConnectingToInternet()) {
			new fetch_question().execute();
		} 
		else {
			Toast.makeText(getApplicationContext(),"No Internet Connection, Start Your Internet Connection and Restart Application",Toast.LENGTH_LONG).show();
		}

		radioGroup = (RadioGroup) findViewById(R.id.news_pole_radioGroup1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 1-based index of the selected option
				int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
				// Example: tapping the third button gives child index 2, which is stored as idx 3.
				View selected = radioGroup.findViewById(checkedRadioButtonId);
				idx = radioGroup.indexOfChild(selected);
				idx++;
			}
		});

		btn_submit = (Button) findViewById(R.id.btn_submit);

		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// -1 is RadioGroup's value for no selection, so nothing is sent until an option is
				// picked.
				if (radioGroup.getCheckedRadioButtonId() == -1) {
					Toast.makeText(getApplicationContext(),"Please select your answer..!!", Toast.LENGTH_SHORT).show();
				} 
				else {

					/** show loading data message dialoug **/
					Dialog.setMessage("Please wait..");
					Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					Dialog.setCanceledOnTouchOutside(false);
					Dialog.setCancelable(false);
					Dialog.show();

					// The connection is checked again at submit time; when offline, the dialog
					// just shown is closed again.
					if (cd.isConnectingToInternet()) {
						new submit_question().execute();
					} 
					else {
						Dialog.dismiss();
						Toast.makeText(getApplicationContext(),"No Internet Connection, Start Your Internet Connection and Restart Application",Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Sends pole_id, client_id and idx as form fields in a Volley POST to RESPONSE_URL. Any
	 * successful response opens the news list without its body being checked, while an error just
	 * closes the dialog and this screen.
	 */
	private void responsepoll() {

		StringRequest postRequest = new StringRequest(Request.Method.POST,RESPONSE_URL,new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						
						Dialog.dismiss();
						Toast.makeText(Act_News_Poll.this, "Your Response Submitted Successfully", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(Act_News_Poll.this, Act_Latest_News.class);
						startActivity(intent);
						finish();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// error
						Dialog.dismiss();
						finish();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				params.put("pole_id",pole_id);
				params.put("client_id",client_id);
				params.put("idx", ""+idx);

				return params;

			}

		};

		RequestQueue queue = Volley.newRequestQueue(this);
		queue.add(postRequest);
	}


	/** Fetches the latest news poll from server */
	class fetch_question extends AsyncTask<String, Void, String> {

		Bitmap bitmap;

		protected ProgressDialog pDialog = new ProgressDialog(Act_News_Poll.this);

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Cancelable dialog whose cancel stops the task. A cancelled AsyncTask skips
			// onPostExecute, so the screen stays unfilled.
			pDialog = ProgressDialog.show(Act_News_Poll.this, "","Loading, Please wait..", true, true,new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {

					cancel(true);

				}
			});

			pDialog.setCanceledOnTouchOutside(false);

		}

		@Override
		protected String doInBackground(String... params) {

			exceptionToBeThrown = null;
			// Starts from an empty list so rows from an earlier fetch do not mix with this reply.
			ArrayList_fetch_q = new ArrayList<HashMap<String, Object>>();

			final String URL_TO_HIT = GlobalClass.Base_URL + "/mobile_last_news_poll.php";

			try {

				List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

				urlParameters.add(new BasicNameValuePair("client_id", client_id));

				/** Get data */
				ServiceHandler jsonParser = new ServiceHandler();

				// Posts client_id as a form field. A null reply is only logged and leaves the list
				// empty.
				String json = jsonParser.makeServiceCall(URL_TO_HIT, ServiceHandler.POST, urlParameters);
				Log.d("Create Prediction Request: ", "> " + json);

				if (json != null) {

					try {

						JSONArray finalResult = new JSONArray(json);

						for (int h = 0; h < finalResult.length(); h++) {
							JSONObject c = finalResult.getJSONObject(h);
							HashMap<String, Object> poll_row = new HashMap<String, Object>();

							// poll_id and is_ans_given are upper-cased as well as trimmed; the
							// other fields are only trimmed.
							poll_row.put("poll_id", c.getString("poll_id").trim().toUpperCase());
							poll_row.put("poll_question",c.getString("poll_question").trim());
							poll_row.put("poll_options",c.getString("poll_options").trim());
							poll_row.put("is_ans_given",c.getString("is_ans_given").trim().toUpperCase());
							poll_row.put("usr_answr",c.getString("usr_answr").trim());
							poll_row.put("fld_poll_result",c.getString("fld_poll_result").trim());

							ArrayList_fetch_q.add(poll_row);
						}

					} catch (JSONException e) {

						e.printStackTrace();
						// Recorded so that onPostExecute returns early. Exceptions caught by the
						// outer handler are only printed and leave exceptionToBeThrown null.
						exceptionToBeThrown = e;
						
					}
				} else {
					Log.e("JSON Data", "JSON data error!");
				}
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			
			try {
				// The dialog is dismissed before any early return, so it closes on failure as well
				// as on success.
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
			} catch (Exception e) {

			} finally {
				pDialog = null;
			}

			if (exceptionToBeThrown != null) {
				return;
			}

			// A null or empty reply ends here, leaving the radio buttons as the layout defines
			// them.
			if (ArrayList_fetch_q.isEmpty()) {
				return;
			}

			// Only the first row is used, even if the array holds more.
			pole_id = ArrayList_fetch_q.get(0).get("poll_id").toString().trim();
			que = ArrayList_fetch_q.get(0).get("poll_question").toString().trim();
			options = ArrayList_fetch_q.get(0).get("poll_options").toString().trim();
			is_ans_given = ArrayList_fetch_q.get(0).get("is_ans_given").toString().trim();
			usr_ans = ArrayList_fetch_q.get(0).get("usr_answr").toString().trim();
			poll_result = ArrayList_fetch_q.get(0).get("fld_poll_result").toString().trim();

			// "0" means not yet answered, so the submit button is shown. Any other value hides the
			// button and shows the result image, if fld_poll_result names one.
			if (is_ans_given.equals("0")) {
				btn_submit.setVisibility(View.VISIBLE);
				
			}
			else
			{
				// Thumbnail of the result image: e.g. "res.png" loads news_images_url +
				// "thumb/res.png".
				String poll_url = GlobalClass.news_images_url + "thumb/"+ poll_result;
				

				if (poll_result.equals("")) {
					
					txt_news_poll_title.setVisibility(View.GONE);
					img_news_poll_result.setVisibility(View.GONE);
					
					
				}
				else
				{
					txt_news_poll_title.setVisibility(View.VISIBLE);
					img_news_poll_result.setVisibility(View.VISIBLE);
					
					Picasso.with(getApplicationContext()) .load(poll_url) .into(img_news_poll_result);
				}
				
				btn_submit.setVisibility(View.GONE);
				
			}

			// Example: "Yes@No@Maybe" gives v = 3, so radio0 to radio2 are shown with those
			// labels. A count below 2 or above 5 sets no button here.
			String[] separated = options.split("@");
			int v = separated.length;

			txt_question = (TextView) findViewById(R.id.txt_question);
			txt_question.setText(que);

			if (v == 2) {
				radio0.setVisibility(View.VISIBLE);
				radio1.setVisibility(View.VISIBLE);
				radio0.setText(separated[0]);
				radio1.setText(separated[1]);
			}

			if (v == 3) {
				radio0.setVisibility(View.VISIBLE);
				radio1.setVisibility(View.VISIBLE);
				radio2.setVisibility(View.VISIBLE);
				radio0.setText(separated[0]);
				radio1.setText(separated[1]);
				radio2.setText(separated[2]);
			}

			if (v == 4) {
				radio0.setVisibility(View.VISIBLE);
				radio1.setVisibility(View.VISIBLE);
				radio2.setVisibility(View.VISIBLE);
				radio3.setVisibility(View.VISIBLE);
				radio0.setText(separated[0]);
				radio1.setText(separated[1]);
				radio2.setText(separated[2]);
				radio3.setText(separated[3]);
			}
			
			if (v == 5) {
				radio0.setVisibility(View.VISIBLE);
				radio1.setVisibility(View.VISIBLE);
				radio2.setVisibility(View.VISIBLE);
				radio3.setVisibility(View.VISIBLE);
				radio4.setVisibility(View.VISIBLE);
				radio0.setText(separated[0]);
				radio1.setText(separated[1]);
				radio2.setText(separated[2]);
				radio3.setText(separated[3]);
				radio4.setText(separated[4]);
			}


		}

	}
	
	
	/**
	 * Submits the chosen idx for pole_id. A JSON reply whose "status" is "success" records the
	 * submission and opens the news list. Any other reply leaves the screen as is, and no reply at
	 * all is told to the user.
	 */
	class submit_question extends AsyncTask<String, Void, String> {

		Bitmap bitmap;
		private String status;

		protected ProgressDialog pDialog1 = new ProgressDialog(Act_News_Poll.this);

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Same cancelable loading dialog as in fetch_question, shown over the shared Dialog.
			pDialog1 = ProgressDialog.show(Act_News_Poll.this, "","Loading, Please wait..", true, true,new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {

					cancel(true);

				}
			});

			pDialog1.setCanceledOnTouchOutside(false);

		}

		@Override
		protected String doInBackground(String... params) {

			exceptionToBeThrown = null;
			// Also empties the shared poll list, so its rows are not available after a submit
			// until a new fetch runs.
			ArrayList_fetch_q = new ArrayList<HashMap<String, Object>>();

			final String URL_TO_HIT = GlobalClass.Base_URL + "/mobile_news_poll.php";

			try {

				List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

				urlParameters.add(new BasicNameValuePair("client_id", client_id));
				urlParameters.add(new BasicNameValuePair("pole_id", pole_id));
				urlParameters.add(new BasicNameValuePair("idx", ""+idx));

				/** Get data */
				ServiceHandler jsonParser = new ServiceHandler();

				// Sends client_id, pole_id and idx as form fields; the reply is read as a JSON
				// object with a "status" string.
				String json = jsonParser.makeServiceCall(URL_TO_HIT, ServiceHandler.POST, urlParameters);
				Log.d("Create Prediction Request: ", "> " + json);

				if (json != null) {

					try {
						JSONObject jsonObj = new JSONObject(json);
						status = jsonObj.getString("status");
					} catch (JSONException e) {

						e.printStackTrace();
						exceptionToBeThrown = e;
						
					}
				} else {
					Log.e("JSON Data", "JSON data error!");
				}
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			
			try {
				if (pDialog1 != null && pDialog1.isShowing()) {
					pDialog1.dismiss();
				}
			} catch (Exception e) {

			} finally {
				pDialog1 = null;
			}
			// The submit dialog is closed whatever the reply, so a refused submit does not block the screen.
			Dialog.dismiss();

			// A reply that is not JSON or lacks "status" ends here with no message.
			if (exceptionToBeThrown != null) {
				return;
			}

			// No reply was read (no connection, or a failed request): the user is told and may submit again.
			if (status == null) {
				Toast.makeText(Act_News_Poll.this, "Low internet connection...", Toast.LENGTH_SHORT).show();
			}

			// Putting the constant first lets a null status fall through. On success,
			// GlobalClass.open_news_poll and two preference keys are set before the news list
			// opens.
			if ("success".equals(status)) {
				
				GlobalClass.open_news_poll=1;
				
				/** update submit news pole result **/
			
				SharedPreferences.Editor editor = getSharedPreferences("preferences", MODE_PRIVATE).edit();
				// Each key is written through its own editor and committed synchronously before
				// the next screen starts.
				editor.putString("open_hide_news_poll","no");
				editor.commit();
	
	
				SharedPreferences.Editor edit = getSharedPreferences("preferences", MODE_PRIVATE).edit();
				edit.putString("submit_news_poll","yes");
				edit.commit();
	
				Toast.makeText(Act_News_Poll.this,"Answer Submitted Successfully", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(Act_News_Poll.this, Act_Latest_News.class);
				startActivity(intent);
				finish();
					
				
			}

		}

	}
	
	/**
	 * Parses the first object of a JSON array reply straight into the activity's static poll
	 * fields. Unlike fetch_question, it does not upper-case poll_id or is_ans_given. A parse error
	 * is only printed, leaving the fields unchanged or partly updated.
	 */
	public static class ParseJSON {

		private JSONArray data;
		private String json;

		public ParseJSON(String json) {

			this.json = json;

		}

		protected void parseJSON() {

			try {
				
				data = new JSONArray(json);
				JSONObject jsonObject2 = data.getJSONObject(0);

				pole_id = jsonObject2.getString("poll_id").trim();
				que = jsonObject2.getString("poll_question").trim();
				options = jsonObject2.getString("poll_options").trim();
				is_ans_given = jsonObject2.getString("is_ans_given").trim();
				usr_ans = jsonObject2.getString("usr_answr").trim();
				poll_result = jsonObject2.getString("fld_poll_result").trim();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
