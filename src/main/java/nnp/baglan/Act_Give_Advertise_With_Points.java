/*
 * Collects an advertisement request, checks it, and posts it to the server. The form starts with
 * the "credit" intent extra and with values from the "preferences" shared-preferences file. Three
 * background tasks run in a fixed chain: Get_District fills the district dropdown at start-up.
 * Picking a district stores its id, and Get_PinCode then loads the pincodes for that district.
 * Picking a pincode stores its id, and onClick needs that id before advertisement_task may send
 * the form. A footer ViewFlipper cycles through remote images on a Handler timer, and onDestroy
 * stops it.
 */
package nnp.baglan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each task's doInBackground clears and sets exceptionToBeThrown, and its onPostExecute reads it.
 * The static dropdown lists are shared between the background loops and the click listeners.
 */
public class Act_Give_Advertise_With_Points extends Act_About_NNP implements
		OnClickListener, OnItemClickListener, OnItemSelectedListener {
	/**
	 * Built from this activity at field initialisation. It is checked before the footer starts,
	 * before districts are fetched and before a form is sent.
	 */
	ConnectionDetector cd = new ConnectionDetector(this);
	InputStream is = null;

	String mobile_no;
	private EditText et_company_name, et_phone_no_adv, et_adv_email,
			et_adv_description, et_total_points_advertisement,
			et_redeem_points_advertisement;
	private String client_id, name, phone_no, pin_code, email, adv_type,
			adv_description,redeem_points_advertisement,total_points;
	private Spinner et_adv_type;
	public String username, dis_name;
	public static JSONArray JAA;
	public static String slogin;
	protected boolean with_points = true; // false on Act_Give_Adverise_Without_Points: no points fields, nothing redeemed
	/**
	 * list_pincode holds the labels shown in the dropdown, and list2_pincode holds the same labels
	 * with ",pin_id" added. They are filled in the same loop, so index k names the same row in
	 * both lists. Each fetch replaces the lists instead of appending to them.
	 */
	private static List<String> list_pincode = new ArrayList<String>();;
	private static List<String> list2_pincode = new ArrayList<String>();;
	/**
	 * Same pairing for districts: list_district holds the names, and list2_district holds
	 * "name,dist_id" at the same index.
	 */
	private static List<String> list_district = new ArrayList<String>();;
	private static List<String> list2_district = new ArrayList<String>();;

	private ImageView give_adv, img_send_advertise;

	String Strname;

	ArrayAdapter<String> dataAdapter3;

	String text1;

	private ViewFlipper mViewFlipper;

	String[] separated;

	public Exception exceptionToBeThrown;

	String regEx = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	String result = null;
	String line = null;

	AutoCompleteTextView ajax_pincode;
	AutoCompleteTextView ajax_district_ae_points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_give_advertise_with_points);

		// Swaps in a thread policy that permits every operation, so StrictMode does not flag disk
		// or network work done on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		/*---------- Header Footer Work start----------*/

		// Get Flipper
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);

		// If there are images and a connection, start auto scroll
		if (GlobalClass.array_Size != 0 && cd.isConnectingToInternet()) {
			// Call the method which generates images and start scrolling
			handler.post(footer_give_adv);
		} else {
			// With no images or no connection, footer_give_adv is never posted and the flipper
			// stays hidden.
			mViewFlipper.setVisibility(View.GONE);
		}

		// Set in/out flipping animations
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.slide_out_right));

		give_adv = (ImageView) findViewById(R.id.give_adv);
		give_adv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// ACTION_CALL dials the number directly with no dialer confirmation. Any
					// exception from startActivity, such as a refused call permission, is only
					// logged.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:5550100000"));
					startActivity(callIntent);
				} catch (Exception e) {
					Log.w("Error", e);
				}
			}
		});
		/*---------- Header Footer Work end----------*/

		et_company_name = (EditText) this.findViewById(R.id.et_company_name);
		et_phone_no_adv = (EditText) this.findViewById(R.id.et_phone_no_adv);
		et_adv_email = (EditText) this.findViewById(R.id.et_adv_email);
		et_total_points_advertisement = (EditText) this
				.findViewById(R.id.et_total_points_advertisement);
		et_adv_description = (EditText) this
				.findViewById(R.id.et_adv_description);

		et_redeem_points_advertisement=(EditText)findViewById(R.id.et_redeem_points_advertisement);
		
		img_send_advertise = (ImageView) this
				.findViewById(R.id.img_send_advertise);
		img_send_advertise.setOnClickListener(this);

		ajax_district_ae_points = (AutoCompleteTextView) findViewById(R.id.ajax_district_ae_points);
		// Read once at creation, before the user types, so dis_name and Strname hold only the
		// layout's initial text.
		dis_name = ajax_district_ae_points.getText().toString().trim();
		// The activity's own listener methods are empty. The real item-click handlers are attached
		// later by Get_District and Get_PinCode, and each replaces this one.
		ajax_district_ae_points.setOnItemSelectedListener(this);
		ajax_district_ae_points.setOnItemClickListener(this);

		ajax_pincode = (AutoCompleteTextView) findViewById(R.id.ajax_pincode_ae_points);
		Strname = ajax_pincode.getText().toString().trim();
		ajax_pincode.setOnItemSelectedListener(this);
		ajax_pincode.setOnItemClickListener(this);

		et_adv_type = (Spinner) findViewById(R.id.et_adv_type);

		// Spinner Drop down elements
		List<String> sub_type = new ArrayList<String>();
		// Placeholder entry at position 0. onClick rejects a form whose selected type still equals
		// this exact string, so the two must stay identical.
		sub_type.add("Type of Advertisement");
		sub_type.add("Video");
		sub_type.add("Audio");
		sub_type.add("Images");
		ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sub_type);

		// attaching data adapter to spinner
		et_adv_type.setAdapter(dataAdapter4);
		et_adv_type.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// text1 keeps the latest choice, but onClick reads the spinner's selected item
				// directly.
				text1 = et_adv_type.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});// spinner OnItemSelectedListener

		// The extra becomes the total-points field, which onClick later parses as an int for the
		// redeem comparison.
		String total_credit = getIntent().getStringExtra("credit");
		et_total_points_advertisement.setText(total_credit);

		// Name, mobile number and client id come from the same "preferences" file that later holds
		// the district and pincode ids.
		username = getSharedPreferences("preferences", Context.MODE_PRIVATE)
				.getString("username", "");
		et_company_name.setText(username);
		et_company_name.setSelection(et_company_name.getText().length());

		mobile_no = getSharedPreferences("preferences", Context.MODE_PRIVATE)
				.getString("mobile_no", "");
		client_id = getSharedPreferences("preferences", Context.MODE_PRIVATE)
				.getString("client_id", "");
		et_phone_no_adv.setText(mobile_no);
		et_phone_no_adv.setSelection(et_phone_no_adv.getText().length());

		// Without this first fetch, neither dropdown gets an adapter, so no pincode id can be
		// stored through this screen.
		if (cd.isConnectingToInternet()) {
			new Get_District().execute();
		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the send button is handled here. All fields are copied into the activity fields
		// that advertisement_task reads in the background.
		int id = v.getId();
		if (id == R.id.img_send_advertise) {
			name = et_company_name.getText().toString();
			phone_no = et_phone_no_adv.getText().toString();
			pin_code = ajax_pincode.getText().toString().trim();
			email = et_adv_email.getText().toString();
			adv_type = et_adv_type.getSelectedItem().toString();
			adv_description = et_adv_description.getText().toString();
			redeem_points_advertisement=et_redeem_points_advertisement.getText().toString();
			total_points=et_total_points_advertisement.getText().toString();
			
			
			if (cd.isConnectingToInternet()) {
				// The checks run in order, and the first one that fails shows its toast and stops
				// the submit.
				if (name.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Name", Toast.LENGTH_SHORT).show();
				} else if (phone_no.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Mobile No.", Toast.LENGTH_SHORT)
							.show();
				} else if (pin_code.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter post Code.", Toast.LENGTH_SHORT)
							.show();
				}
				else if (adv_type.equals("Type of Advertisement")) {
					Toast.makeText(getApplicationContext(),
							"Please Select Type of Advertisement.",
							Toast.LENGTH_SHORT).show();
				} else if (adv_description.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Description of Advertisment.",
							Toast.LENGTH_SHORT).show();
				} else if (with_points && redeem_points_advertisement.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Redeem Points.",
							Toast.LENGTH_SHORT).show();
				} else if (with_points && Integer.parseInt(redeem_points_advertisement)>Integer.parseInt(total_points)) {
					Toast.makeText(getApplicationContext(),
							"Redeem Points Should be less than Total Points",
							Toast.LENGTH_SHORT).show();
				} else if (with_points && (redeem_points_advertisement.contains("-") || Integer.parseInt(redeem_points_advertisement)==0)) {
					Toast.makeText(getApplicationContext(),
							"Redeem Points Should be greater than 0",
							Toast.LENGTH_SHORT).show();
				} else {
					
					// Email is optional. An empty email skips the regEx check and goes straight to
					// the pincode gate.
					if (email.length() == 0) {

						if (!getSharedPreferences("preferences",
								Context.MODE_PRIVATE).getString(
								"post_code_give_advertisements", "")
								.equals("")) {
							// The stored pincode id is cleared once the server accepts the
							// request (advertisement_task), so every later form needs a fresh
							// pick from the dropdown.
							new advertisement_task().execute();
						} else {
							Toast.makeText(getApplicationContext(),
									"Select Proper Pincode.",
									Toast.LENGTH_SHORT).show();
						}
					} else if (Pattern.compile(regEx).matcher(email).matches()) {

						if (!getSharedPreferences("preferences",
								Context.MODE_PRIVATE).getString(
								"post_code_give_advertisements", "")
								.equals("")) {
							// Same gate as the empty-email branch. An entered email must also
							// match regEx first.
							new advertisement_task().execute();
						} else {
							Toast.makeText(getApplicationContext(),
									"Select Proper Pincode.",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						// The dialog cannot be cancelled, so the user must press OK, which clears
						// the email field.
						new AlertDialog.Builder(
								this)
								.setMessage(
										"Please Enter Valid Email ID...")
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												et_adv_email.setText("");
											}
										}).show();
					}// else condition for an invalid email id
				}// else condition for add data
			} else {
				Toast.makeText(getApplicationContext(),
						"No Internet Connectivity Found...!!!!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/*---------Get Data And Set To the AutoCompleteText Box------------*/

	class Get_District extends AsyncTask<String, Integer, String> {
		/**
		 * The dialog is built when the task object is built and belongs to that task alone.
		 * onPostExecute drops the reference.
		 */
		protected ProgressDialog Dialog = new ProgressDialog(
				Act_Give_Advertise_With_Points.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Dialog.setMessage("Getting Districts, Wait..");
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setCanceledOnTouchOutside(false);
			Dialog.setCancelable(false);
			Dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// Reset before the fetch so that an error from an earlier task does not count for this
			// one.
			exceptionToBeThrown = null;
			String myURL = GlobalClass.Base_URL
					+ "/mobile_get_district_ajax.php";
			try {

				String resData = getJSONUrl(myURL);

				// The response must be a JSON array of objects with fld_district and fld_dist_id.
				// Any parse or network error lands in the catch.
				JSONArray jArray = new JSONArray(resData);
				// Fresh lists are assigned before filling. If the loop fails halfway,
				// onPostExecute sees the exception and sets no adapter.
				list_district = new ArrayList<String>();
				list2_district = new ArrayList<String>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					{

						list_district
								.add(json_data.getString("fld_district").trim());
						// Example: {"fld_district":"North ","fld_dist_id":" 7"} adds "North" to
						// list_district and "North,7" to list2_district.
						list2_district.add(json_data.getString("fld_district")
								.trim()
								+ ","
								+ json_data.getString("fld_dist_id").trim());
					}
				}

			} catch (Exception e) {
				exceptionToBeThrown = e;
			}
			// The result value is unused. Success or failure travels only through
			// exceptionToBeThrown.
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Dismissal is wrapped because the window may already be gone, and the finally
				// block drops the dialog whatever happens.
				if (Dialog != null && Dialog.isShowing()) {
					Dialog.dismiss();
				}
			} catch (final Exception e) {
				// Ignored: the dialog may already be gone
			} finally {
				Dialog = null;
			}

			// On failure no adapter is set; the user is told the districts could not be loaded.
			if (exceptionToBeThrown != null) {
				Toast.makeText(Act_Give_Advertise_With_Points.this,
						"Low internet connection...", Toast.LENGTH_SHORT).show();
				return;
			}

			AutoCompleteTextView textView = (AutoCompleteTextView) findViewById(R.id.ajax_district_ae_points);
			// Create a new adapter of strings and set it to the text view
			ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(
					Act_Give_Advertise_With_Points.this,
					android.R.layout.simple_spinner_item, list_district);
			dataAdapter1
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// With a threshold of 1, suggestions appear after the first typed character.
			textView.setThreshold(1);
			textView.setAdapter(dataAdapter1);

			// This replaces the item-click listener the activity set in onCreate.
			textView.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The field is found again, its text is trimmed and written back, and the
					// cursor moves to the end.
					ajax_district_ae_points = (AutoCompleteTextView) findViewById(R.id.ajax_district_ae_points);

					String str_name1 = ajax_district_ae_points.getText()
							.toString().trim();

					ajax_district_ae_points.setText(str_name1);
					ajax_district_ae_points.setSelection(ajax_district_ae_points.getText()
							.length());

					// The adapter item is the bare district name, which is compared with the part
					// of each list2_district row before its comma.
					String selected = parent.getItemAtPosition(position)
							.toString();
					String[] splitt1 = selected.split(",");
					String district_id = "", district_name = "";
					for (int k = 0; k < list_district.size(); k++) {

						// Rows in list2_district are "district,id". The row whose name equals
						// the picked name decides district_id. If nothing matches, an empty id
						// is stored.
						if (list2_district.get(k).split(",")[0].equals(selected)) {

							String idd = list2_district.get(k);
							String[] splitt = idd.split(",");
							district_name = splitt[0];
							district_id = splitt[1];

						}

					}

					SharedPreferences settings= getSharedPreferences(
							"preferences", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// Get_PinCode reads this key in its background thread and gets no parameter.
					// commit writes it synchronously, so the value is in place before the task
					// below starts.
					editor.putString("District_ID_adv_points", district_id);
					
					editor.commit();

					// Each district pick starts a new pincode fetch, which replaces both pincode
					// lists and the pincode adapter.
					new Get_PinCode().execute();
					
					// Move cursor to the next FormElement
					ajax_pincode.setFocusable(true);
					// Focus jumps to the pincode field and the soft keyboard is forced open.
					if (ajax_pincode.requestFocus()) {
						getWindow()
								.setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}

				}

			});

		}
	}

	class Get_PinCode extends AsyncTask<String, Integer, String> {
		protected ProgressDialog Dialog = new ProgressDialog(
				Act_Give_Advertise_With_Points.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Dialog.setMessage("Getting Pin Code, Wait..");
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setCanceledOnTouchOutside(false);
			Dialog.setCancelable(false);
			Dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			exceptionToBeThrown = null;
			// With no district stored, the default "" makes the query end in "district_id=". The
			// id goes into the URL without encoding.
			String district_id = getSharedPreferences("preferences",
					Context.MODE_PRIVATE).getString(
					"District_ID_adv_points", "");
			String myURL = GlobalClass.Base_URL
					+ "/mobile_AjaxTestSearch.php?district_id=" + district_id;
			try {

				MyArrList = new ArrayList<>();

				String resData = getJSONUrl(myURL);

				JSONArray jArray = new JSONArray(resData);
				list_pincode = new ArrayList<String>();
				list2_pincode = new ArrayList<String>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);

					{

						// Example: fld_pincode "400001", fld_name "Fort", fld_pin_id "12" adds
						// "400001, Fort" to list_pincode.
						list_pincode.add(json_data.getString("fld_pincode")
								.trim()
								+ ", "
								+ json_data.getString("fld_name").trim());
						// The same row becomes "400001, Fort,12". Its first separator is ", " and
						// its last is ",", so splitting on "," gives "400001", " Fort" and "12".
						list2_pincode.add(json_data.getString("fld_pincode")
								.trim()
								+ ", "
								+ json_data.getString("fld_name").trim()
								+ ","
								+ json_data.getString("fld_pin_id").trim());
					}

				}

			} catch (Exception e) {
				exceptionToBeThrown = e;
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (Dialog != null && Dialog.isShowing()) {
					Dialog.dismiss();
				}
			} catch (final Exception e) {
				// Ignored: the dialog may already be gone
			} finally {
				Dialog = null;
			}

			if (exceptionToBeThrown != null) {
				Toast.makeText(Act_Give_Advertise_With_Points.this,
						"Low internet connection...", Toast.LENGTH_SHORT).show();
				return;
			}

			AutoCompleteTextView ajax_pincode1 = (AutoCompleteTextView) findViewById(R.id.ajax_pincode_ae_points);
			// Create a new adapter of strings and set it to the text view
			ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(
					Act_Give_Advertise_With_Points.this,
					android.R.layout.simple_spinner_item, list_pincode);
			dataAdapter2
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			ajax_pincode1.setThreshold(1);
			ajax_pincode1.setAdapter(dataAdapter2);

			// With an empty list, no new click listener is attached, the field is cleared and the
			// user is told no pincode exists.
			if (list2_pincode.size() > 0) {

				try {
					ajax_pincode1
							.setOnItemClickListener(new OnItemClickListener() {

								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									ajax_pincode = (AutoCompleteTextView) findViewById(R.id.ajax_pincode_ae_points);

									String str_name1 = ajax_pincode.getText()
											.toString().trim();
									// The picked label "400001, Fort" splits into "400001" and "
									// Fort". Only "400001" is left in the field, and that is what
									// onClick sends as fld_pincode.
									String[] str_pin_arry = str_name1
											.split(",");
									String pin_code = str_pin_arry[0];
									String pin_code_name = str_pin_arry[1];

									ajax_pincode.setText(pin_code);
									ajax_pincode.setSelection(ajax_pincode
											.getText().length());

									// The adapter item is still the full label. For each
									// list2_pincode row containing it, the name parts are
									// compared: " Fort" equals " Fort", so pincode becomes "12".
									// If no row matches, "" is stored.
									String selected = parent
											.getItemAtPosition(position)
											.toString();
									;
									String[] splitt1 = selected.split(",");
									String pincode = "";
									for (int k = 0; k < list_pincode.size(); k++) {

										if (list2_pincode.get(k).contains(
												selected)) {

											String idd = list2_pincode.get(k);
											String[] splitt = idd.split(",");
											if (splitt1[1].equals(splitt[1])) {

												pincode = splitt[2];
											}

										}

									}
									 
									SharedPreferences settings= getSharedPreferences(
											"preferences", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = settings.edit();
									// The key onClick checks before sending. An empty value there
									// makes onClick show "Select Proper Pincode.".
									editor.putString(
											"post_code_give_advertisements", pincode);
									
									editor.commit();

								}

							});
				} catch (Exception e) {

				}

			} else {
				// ajax_pincode here is the activity field set in onCreate or by an earlier pick.
				ajax_pincode.setText("");
				Toast.makeText(Act_Give_Advertise_With_Points.this,
						"Pincode Not Available..!!", Toast.LENGTH_SHORT)
						.show();
			}// list2 length checked

		}
	}

	/*--------Get and Set Data END----------------------*/

	/**
	 * Advertisement Task
	 */
	class advertisement_task extends AsyncTask<String, Void, String> {
		protected ProgressDialog Dialog = new ProgressDialog(
				Act_Give_Advertise_With_Points.this);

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
			ArrayList<String> arr = new ArrayList<String>();

			try {
				HttpClient httpClient = new DefaultHttpClient();
				
				// Every value goes in the query string of a POST with no body. The typed fields
				// are URL-encoded, while mobile_no, client_id and the redeem points are appended
				// as they are.
				HttpPost httpPost = new HttpPost(GlobalClass.Base_URL
						+ "/mobile_give_advertise.php?fld_name=" + URLEncoder.encode(name)
						+ "&phone_no=" + URLEncoder.encode(phone_no) + "&fld_pincode="
						+ URLEncoder.encode(pin_code) + "&fld_email=" + URLEncoder.encode(email) + "&fld_adv_type="
						+ URLEncoder.encode(adv_type) + "&fld_adv_description="
						+ URLEncoder.encode(adv_description) + "&fld_registered_moible_no="
						+ mobile_no + "&fld_client_id=" + client_id + "&redeem_points_advertisement="+ redeem_points_advertisement);

				HttpResponse response = httpClient.execute(httpPost);

				HttpEntity entity = response.getEntity();
				String str = EntityUtils.toString(entity);
				// Line breaks are removed before splitting, so a body of "Yes\r\n" becomes "Yes".
				String responseString = str.replaceAll("\r\n", "");
				responseString = responseString.replaceAll("\n", "");

				separated = responseString.split(",");

				// Only the first comma-separated part is kept, trimmed, in the static slogin. For
				// example, "Yes,123" gives "Yes".
				slogin = separated[0].trim();

			} catch (Exception e) {
				exceptionToBeThrown = e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			// Unlike the two lookup tasks, this dismisses with no isShowing check.
			Dialog.dismiss();
			Dialog = null;
			// A failed request keeps the form and its picked pincode, so it can be sent again.
			if (exceptionToBeThrown != null) {
				Toast.makeText(getBaseContext(),
						"Error In Sending Enquiry...!!!", Toast.LENGTH_LONG)
						.show();
				return;
			}

			// Only the exact string "Yes" counts as success. The stored pincode id is cleared,
			// Act_Point_Utility opens, and this activity finishes.
			if (slogin.equals("Yes")) {
				getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
						.putString("post_code_give_advertisements", "").commit();
				Toast.makeText(getBaseContext(),
						"Request Send Successfully...!!!", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(
						Act_Give_Advertise_With_Points.this,
						Act_Point_Utility.class);

				startActivity(intent);
				finish();
			}

			else {
				// Any other reply keeps the form and the stored pincode id, so the user can send
				// again.
				Toast.makeText(getBaseContext(),
						"Error In Sending Enquiry...!!!", Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	/*---------------------Header Footer works---------------*/
	/**
	 * Returns the next footer image URL, cycling through the list.
	 **/
	protected String getNextImage_give_adv() {
		// The index wraps once it reaches the list size. With three URLs, calls return entries 0,
		// 1, 2, then 0 again.
		if (index == GlobalClass.imageURLs.size()) {
			index = 0;
		}
		return (GlobalClass.imageURLs.get(index++));
	}

	/**
	 * The position of the next footer image. It is read and advanced only by
	 * getNextImage_give_adv.
	 */
	private int index = 0;
	private Handler handler = new Handler();
	/**
	 * Each run builds a new full-size ImageView, loads the next URL into it, flips to it and
	 * schedules itself again.
	 */
	final Runnable footer_give_adv = new Runnable() {

		@Override
		public void run() {
			try {
				ImageView imageView = new ImageView(getApplicationContext());
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				// The add drawable shows until the remote image loads. Before the new view is
				// added, the oldest child is removed when more than one exists, so the flipper
				// holds at most two images.
				UrlImageViewHelper.setUrlDrawable(imageView,
						getNextImage_give_adv(), R.drawable.add);
				// Add the view
				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(imageView);
				mViewFlipper.showNext();

				// Rescheduling is the last step in the try block. An exception before it ends the
				// cycle, since the catch does not post again.
				handler.postDelayed(footer_give_adv, GlobalClass.FOOTER_MILLIS);
			} catch (Exception w) {

			}
		}
	};

	/*------------------------------------*/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here and not passed on, and dialogOnBackPress below only finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void dialogOnBackPress() {
		finish();
	}

	/**
	 * Empty implementations that the listener interfaces require. The real handlers are the
	 * anonymous listeners.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	protected void onDestroy() {
		// Removes pending posts so the footer runnable does not keep rescheduling itself after the
		// activity is destroyed.
		handler.removeCallbacks(footer_give_adv);
		super.onDestroy();
	}
}
