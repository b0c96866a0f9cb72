/*
 * Registers a new user: it checks for a connection, then requires a name, mobile number and
 * pincode, and takes an optional referral code. It posts the four values in the query string to
 * mobile_register.php on a background task. The reply is split on commas into a status and a
 * client id. "Yes" stores four preferences and replaces this screen with the OTP screen. Any other
 * reply, a reply with no second part, or an exception shows an error toast and keeps the form.
 */
package nnp.baglan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Registration form for a user who is not logged in. The reply "Yes,client id" stores the
 * profile preferences the rest of the app reads and opens the OTP screen.
 */
public class Act_Register extends Activity implements View.OnClickListener 
{
	/**
	 * Fields of the form; the referral field is the only optional one.
	 */
	private EditText et_name_register, et_mobile_no_register, et_pincode_register, et_ref_code_register;
	private Button btn_register;
	private String name, mobile_no, pincode, ref_code, client_id;
	/**
	 * The reply split on commas: element 0 is the status and element 1 the client id.
	 */
	String[] separated;
	
	/**
	 * Status of the latest reply; static, so shared across instances.
	 */
	public static String slogin;
	public ConnectionDetector cd=new ConnectionDetector(this);
	public Exception exceptionToBeThrown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xml_register);
		
		if (Build.VERSION.SDK_INT > 9) 
		{
		  	 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		  	 StrictMode.setThreadPolicy(policy);
		}
		
		et_name_register = (EditText) this.findViewById(R.id.et_name_register);
		et_mobile_no_register = (EditText) this.findViewById(R.id.et_mobile_no_register);
		et_pincode_register = (EditText) this.findViewById(R.id.et_pincode_register);
		et_ref_code_register = (EditText) this.findViewById(R.id.et_ref_code_register);
		
		btn_register = (Button) this.findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.btn_register)
		{
			// The connection is checked before reading or validating any field.
			if(cd.isConnectingToInternet() == true)
			{
				name = et_name_register.getText().toString().trim();
				mobile_no = et_mobile_no_register.getText().toString().trim();
				pincode = et_pincode_register.getText().toString().trim();
				// The referral code is optional and is sent empty when not given.
				ref_code = et_ref_code_register.getText().toString().trim();
				
				// The three required fields are checked in order, and only the first empty one is
				// reported.
				if(name.equals(""))
				{
					Toast.makeText(getApplicationContext(), "Please Enter Name." ,Toast.LENGTH_SHORT).show();
				}
				else if(mobile_no.equals(""))
				{
					Toast.makeText(getApplicationContext(), "Please Enter Mobile No." ,Toast.LENGTH_SHORT).show();
				}
				else if(pincode.equals(""))
				{
					Toast.makeText(getApplicationContext(), "Please Enter Pincode." ,Toast.LENGTH_SHORT).show();
				}
				else
				{						
					// A fresh task for each tap, since an AsyncTask runs once.
					new register_task().execute();						
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(), "No Internet Connection...!!!!" ,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	class register_task extends AsyncTask<String, Integer, String>
	{

		protected ProgressDialog Dialog = new ProgressDialog(Act_Register.this);

		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			Dialog.setMessage("Loading. Please wait..");
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setCanceledOnTouchOutside(false);
			Dialog.setCancelable(false);
			// The dialog can't be cancelled, so the form can't be resubmitted while the request
			// runs.
			Dialog.show();
		}


		@Override
		protected String doInBackground(String... params) 
		{
			exceptionToBeThrown = null;
			
			try
			{
				HttpClient httpclient = new DefaultHttpClient();
				
				// All values travel URL-encoded in the query string of the POST, with no request
				// body, as the OTP form sends its own.
				String loadurl=GlobalClass.Base_URL+"/mobile_register.php?fld_name="+URLEncoder.encode(name, "UTF-8")+"&fld_mobile_no="+URLEncoder.encode(mobile_no, "UTF-8")+"&fld_pincode="+URLEncoder.encode(pincode, "UTF-8")+"&fld_ref_code="+URLEncoder.encode(ref_code, "UTF-8");
				HttpPost httppost = new HttpPost(loadurl);
				HttpResponse response = httpclient.execute(httppost);
				String responseBody = EntityUtils.toString(response.getEntity());
				
				// Line breaks are removed so the split parts carry no trailing newline.
				responseBody = responseBody.replaceAll( "\r\n", "" );
				responseBody = responseBody.replaceAll( "\n", "" );
				
				// "Yes,42" gives status "Yes" and client id "42". A reply without a comma throws
				// here and ends as a failure.
				separated = responseBody.split(",");
				
				slogin = separated[0].trim();
				// The client id is taken only when the reply has a second part; otherwise the
				// exception path is taken.
				client_id = separated[1].trim();
			}
			catch (Exception e) 
			{
				exceptionToBeThrown = e;
			}
			
			return null;
		} 
 
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			try 
			{
				// The dialog is guarded and then dropped through finally, so dismissing it can't
				// stop the result handling below.
				if (Dialog != null && Dialog.isShowing()) 
				{
					Dialog.dismiss();
				}	
			}
			catch(Exception ne)
			{
				
			}
			finally
			{
				Dialog = null;
			}
			
			// Success needs no exception and the status "Yes".
			if (exceptionToBeThrown == null && slogin.equals("Yes"))
			{
				// These four are read by the rest of the app; the OTP screen reads client_id and
				// mobile_no from here.
				SharedPreferences sp = getSharedPreferences("preferences", MODE_PRIVATE);
				SharedPreferences.Editor spe = sp.edit();
				spe.putString("username", name);
				spe.putString("mobile_no", mobile_no);
				spe.putString("client_id", client_id);
				spe.putString("post_code", pincode);
				// commit writes synchronously, so the OTP screen finds the values when it starts.
				spe.commit();
				
				Intent i = new Intent(Act_Register.this, Act_one_time_password.class);
				startActivity(i);
				// This form is finished, so Back from the OTP screen doesn't return here.
				finish();
			}
			else
			{
				Toast.makeText(Act_Register.this.getBaseContext(), "Error In Registration...!!!",Toast.LENGTH_LONG).show();
			}
		}
	}
}
