/*
 * Fetches the client's ledger rows from mobile_points_information_for_ledger.php on a background
 * task, using the client id from the preferences. It adds up their credit and debit columns and
 * shows the balance, credit minus debit. Each of the three buttons opens a redeem form and passes
 * that balance as the string extra "credit". Until the load succeeds, or after it fails, the
 * balance stays 0, and the forms receive "0".
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import org.json.JSONObject;

/**
 * "Spend points": shows the client's total points (credits less debits of the ledger, as
 * Act_Leadure_Report works it out) and opens the three redeem forms with that total.
 */
public class Act_Point_Utility extends Act_About_NNP {
	/**
	 * Set when the fetch or its parsing throws; onPostExecute then shows a message instead of a
	 * balance.
	 */
	public Exception exceptionToBeThrown;
	/**
	 * The sums are filled by the task; balance is derived from them only after a successful load.
	 */
	int sum_credit=0,sum_debit=0,balance=0;
	ConnectionDetector cd = new ConnectionDetector(this);
	TextView txt_total_points;
	private Button btn_advertise_points, btn_mobile_recharge_points, btn_bank_details_points;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_point_utility);
		
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		// Reset on every creation so a recreated screen starts from 0 until its own load finishes.
		balance=0;sum_credit=0;sum_debit=0;
		txt_total_points = (TextView) findViewById(R.id.txt_total_points);
		txt_total_points.setText(""+balance);
		
		btn_advertise_points = (Button) findViewById(R.id.btn_advertise_points);
		btn_mobile_recharge_points = (Button) findViewById(R.id.btn_mobile_recharge_points);
		btn_bank_details_points = (Button) findViewById(R.id.btn_bank_details_points);
		btn_advertise_points.setOnClickListener(this);
		btn_mobile_recharge_points.setOnClickListener(this);
		btn_bank_details_points.setOnClickListener(this);
		
		if (cd.isConnectingToInternet()) {
			try {
				// The load starts only when a connection is reported; otherwise the total stays 0.
				new Total_Points().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			Toast.makeText(this, "No Internet Connection, Start Your Internet Connection and Restart Application", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each form reads the total with getStringExtra("credit").
		Intent intent = null;
		if (v.getId() == R.id.btn_advertise_points) {
			intent = new Intent(Act_Point_Utility.this, Act_Give_Advertise_With_Points.class);
		} else if (v.getId() == R.id.btn_mobile_recharge_points) {
			intent = new Intent(Act_Point_Utility.this, Act_Mobile_Recharge.class);
		} else if (v.getId() == R.id.btn_bank_details_points) {
			intent = new Intent(Act_Point_Utility.this, Act_Bank_Details.class);
		}
		if (intent != null) {
			// The balance is sent as text, for example "120".
			intent.putExtra("credit", ""+balance);
			startActivity(intent);
		}
	}
	
	class Total_Points extends AsyncTask<Object, Integer, Object> {
		private ProgressDialog pd;
	    @Override
	    protected void onPreExecute() {
	    	super.onPreExecute();
	      	pd = new ProgressDialog(Act_Point_Utility.this);
	      	pd.setMessage("Loading. Please wait..");
	      	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	      	pd.setCanceledOnTouchOutside(false);
	      	pd.setCancelable(false);
	      	pd.show();
	    }
	       
	    @Override
	    protected Object doInBackground(Object... params) {       
	    	exceptionToBeThrown = null;
	    	SharedPreferences objpref = getSharedPreferences("preferences",MODE_PRIVATE);
			String id = objpref.getString("client_id", "");
	    	String user_id = URLEncoder.encode(id);
	    	String url_points = GlobalClass.Base_URL + "/mobile_points_information_for_ledger.php";
	    	url_points += "?fld_client_id=" + user_id;
			try {
				JSONArray jArr = new JSONArray(getJSONUrl(url_points));
				// Local sums are copied to the fields only after the whole array has been read, so
				// a bad row leaves the fields at their previous values.
				int credit = 0, debit = 0;
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject json_data = jArr.getJSONObject(i);
					// Each value arrives as a string and is parsed; a value that isn't an integer
					// throws NumberFormatException, which the catch records.
					credit = credit + Integer.parseInt(json_data.getString("credit"));
					debit = debit + Integer.parseInt(json_data.getString("debit"));
				}
				sum_credit = credit;
				sum_debit = debit;
			} catch (Exception e) {
				exceptionToBeThrown = e;
			}
	        return null;
	    }
	
	    @Override
	    protected void onPostExecute(Object result) {
	    	pd.dismiss();
			if (exceptionToBeThrown != null) {
				Toast.makeText(Act_Point_Utility.this, "Low internet connection...", Toast.LENGTH_SHORT).show();
			}
			else {
				// Credits 100 and 50 with debits 30 and 0 give 150 - 30 = 120.
				balance = sum_credit - sum_debit;
				txt_total_points.setText(""+balance);
			}
	    }
	}

}
