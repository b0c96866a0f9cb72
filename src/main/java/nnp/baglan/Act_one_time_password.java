/*
 * Screen that confirms registration by OTP. A code passed as the "mySMS" extra is reduced to its
 * digits and prefilled, and a tap on the send image sends it with the stored client_id. The server
 * reply is split on commas. A first field containing "Yes" stores "nnp_login" = "1", which
 * Act_Splash reads to route to the news list, and opens Act_Latest_News.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Act_one_time_password extends Activity implements View.OnClickListener 
{
	private EditText et_one_time_password;
	private ImageView  img_send_otp;
	private String one_time_password, registered_mobile_no, client_id, client_id2;
	String[] separated;
	
	/**
	 * Static, so the last reply status outlives this activity. It is assigned before the second
	 * field is read, so it can hold a value even from a failed run.
	 */
	public static String slogin;
	public ConnectionDetector cd=new ConnectionDetector(this);
	public Exception exceptionToBeThrown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xml_one_time_password);
		
		if (Build.VERSION.SDK_INT > 9) 
		{
		  	 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		  	 StrictMode.setThreadPolicy(policy);
		}
		 
		String mySMS ="";			
		// get message from intent
	     Bundle extras = getIntent().getExtras();
	     if (extras != null) 
	     {
	    	 mySMS = extras.getString("mySMS");
	    	 // Keeps digits only; for example, "OTP: 48 21." becomes "4821".
	    	 mySMS = mySMS.replaceAll("\\D+","");
	    	 
	    	// Make Broadcast value 0
			 SharedPreferences sp_broadcast = getSharedPreferences("preferences", MODE_PRIVATE);
			 SharedPreferences.Editor spe_broadcast = sp_broadcast.edit();
			 spe_broadcast.putString("sp_broadcast", "0");
			 spe_broadcast.commit();
			 
			
	     }
	     
	     et_one_time_password = (EditText) this.findViewById(R.id.et_one_time_password);
	     et_one_time_password.setText(mySMS);
	     
	     img_send_otp = (ImageView) this.findViewById(R.id.img_send_otp);	     
	     img_send_otp.setOnClickListener(this);	     
	     
	     
	     SharedPreferences settings = getSharedPreferences("preferences", MODE_PRIVATE);
	     registered_mobile_no = settings.getString("mobile_no", "");
	     
	     // Falls back to an empty string, which is still encoded and sent as an empty query value.
	     client_id = settings.getString("client_id", "");
	}
	

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{			
			case R.id.img_send_otp:
				
				if(cd.isConnectingToInternet() == true)
				{
					one_time_password = et_one_time_password.getText().toString();
					
					// Only an empty field is rejected; any other text, digits or not, is sent.
					if(one_time_password.equals(""))
					{
						Toast.makeText(getApplicationContext(), "Please Enter OTP." ,Toast.LENGTH_SHORT).show();
					}
					else
					{						
						new one_time_pwd().execute();						
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Internet Connection...!!!!" ,Toast.LENGTH_SHORT).show();
				}
				
				break;
				
		}
	}
	
	class one_time_pwd extends AsyncTask<String, Integer, String>
	{

		/**
		 * Built when the task is constructed in onClick on the UI thread; each tap creates a new
		 * task and dialog.
		 */
		protected ProgressDialog Dialog = new ProgressDialog(Act_one_time_password.this);

		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			
			Dialog.setMessage("Loading. Please wait..");
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setCanceledOnTouchOutside(false);
			Dialog.setCancelable(false);
			Dialog.show();
		}


		@Override
		protected String doInBackground(String... params) 
		{
			exceptionToBeThrown = null;
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			try
			{
				
				HttpClient httpclient = new DefaultHttpClient();
				
				// Both values go in the query string, URL-encoded as UTF-8, even though the
				// request is a POST with no body.
				String loadurl=GlobalClass.Base_URL+"/mobile_one_time_password.php?fld_otp="+URLEncoder.encode(one_time_password, "UTF-8")+"&client_id="+URLEncoder.encode(client_id, "UTF-8");
				HttpPost httppost = new HttpPost(loadurl);
				HttpResponse response = httpclient.execute(httppost);
				String responseBody = EntityUtils.toString(response.getEntity());
				
				// Line breaks are stripped before splitting so a trailing newline does not end up
				// in the last field. For example, "Yes,42\r\n" gives slogin "Yes" and client_id2
				// "42".
				responseBody = responseBody.replaceAll( "\r\n", "" );
				responseBody = responseBody.replaceAll( "\n", "" );
				
				separated = responseBody.split(",");
				
				slogin = separated[0].trim();
				// A reply with no comma makes separated[1] throw. The catch records the exception,
				// and onPostExecute then returns without showing any message.
				client_id2 = separated[1].trim();
				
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
			
			
			if (exceptionToBeThrown != null) 
			{
				return;
			}
		    
			else
			{
				// Because these are substring checks in this order, a reply containing both "Yes"
				// and "No" counts as success. Any other reply shows the generic error toast.
				if(slogin.contains("Yes"))
				{
					SharedPreferences sp = getSharedPreferences("preferences", MODE_PRIVATE);
					SharedPreferences.Editor spe = sp.edit();
					spe.putString("nnp_login","1"); 
					spe.commit();
					
					Toast.makeText(Act_one_time_password.this.getBaseContext(), "Registered Successfully",Toast.LENGTH_SHORT).show();
					Intent i = new Intent(Act_one_time_password.this, Act_Latest_News.class);
					startActivity(i);
					finish();
				}
				else if(slogin.contains("No"))
				{
					Toast.makeText(Act_one_time_password.this.getBaseContext(), "Wrong OTP...!!!",Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(Act_one_time_password.this.getBaseContext(), "Error In Registration...!!!",Toast.LENGTH_LONG).show();
				}
			}
			

		}
	}
}
