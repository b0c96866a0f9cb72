/*
 * Shows the signed-in client's points ledger: narration, particulars, date, credit and debit per
 * row, plus the overall balance in a text view. onCreate zeroes the static totals, binds an
 * adapter to the static MyArrList and, when online, starts ViewPoints_List. That task reads
 * client_id from shared preferences, downloads the ledger as a JSON array, and builds new rows and
 * sums credits and debits off the UI thread. onPostExecute swaps the rows into MyArrList, redraws
 * the list and shows credit minus debit. A footer ViewFlipper cycles through GlobalClass.imageURLs
 * on a Handler timer until onDestroy stops it, and the back key opens Act_NNP_Summary as a new
 * task.
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_Leadure_Report extends Act_About_NNP {
	/**
	 * Static, and read by the adapter on every call. Each successful download replaces it whole,
	 * so rows from a previous visit show until then.
	 */
	public static ArrayList<HashMap<String,Object >> MyArrList  = new ArrayList<HashMap<String,Object >>();
	public Exception exceptionToBeThrown;
	private ListView lstView;
	private ImageAdapter imageAdapter;
	public static int row_count=0;
	/**
	 * Static totals; the download loop only adds to them, so onCreate zeroes them before each
	 * load.
	 */
	public static int sum_credit=0,sum_debit=0,balance=0;
	ConnectionDetector cd = new ConnectionDetector(this);
	String is_login;
	TextView tot_bal;
	
	//---footer
	private int index = 0;
	private ViewFlipper mViewFlipper;
	/**
	 * Main-thread handler that runs the footer runnable and reposts it.
	 */
	private Handler handler = new Handler();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_leadure_report);
		
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		//---footer
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		// The footer rotates only when there are images and a connection; otherwise it is hidden
		// and never started.
		if(GlobalClass.array_Size==0 || !cd.isConnectingToInternet()) {
			mViewFlipper.setVisibility(View.GONE);
		}
		else {
			// post queues the first run for after onCreate returns, so the animations set below
			// are in place before the first showNext.
			handler.post(footer_leadure_report); 	   
		}
 	   mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left));
 	   mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right));
		
		balance=0;sum_credit=0;sum_debit=0;
		tot_bal = (TextView) findViewById(R.id.tot_bal);
		lstView = (ListView) findViewById(R.id.list_ViewPoints);
		// Bound before the task starts, so the list shows earlier rows, or none, while loading.
		imageAdapter = new ImageAdapter(this);
		lstView.setAdapter(imageAdapter);
		
		if (cd.isConnectingToInternet()) {
			try {
				new ViewPoints_List().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			Toast.makeText(this, "No Internet Connection, Start Your Internet Connection and Restart Application", Toast.LENGTH_LONG).show();
		}
	}
	
	class ImageAdapter extends BaseAdapter {    
        private Context mContext;
      
        public ImageAdapter(Context c) {
            mContext = c;
        }
      
        public int getCount() {
            return MyArrList.size();
        }
             
        public Object getItem(int position) {
            return MyArrList.get(position);
        }
      
        public long getItemId(int position) {
            return position;
        }

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			View vi = convertView;
       
			try {       
				LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Only a fresh row is inflated; recycled rows get every field set again below.
				if(convertView == null)   vi = layoutInflater.inflate(R.layout.list_viewpoint, null);                                                  
			
				// For example, narration "A" with particulars "B" gives the title "A(B)".
				String str_title = MyArrList.get(position).get("fld_narration").toString() + "(" + MyArrList.get(position).get("fld_particulars").toString() + ")";
                TextView txt_title = (TextView) vi.findViewById(R.id.txt_narration);
                txt_title.setText(str_title);
                
                TextView txt_date = (TextView) vi.findViewById(R.id.txt_date);
                txt_date.setText(MyArrList.get(position).get("fld_date").toString());
                TextView txt_credit = (TextView) vi.findViewById(R.id.txt_credit);
                txt_credit.setText(MyArrList.get(position).get("fld_credit").toString());
                TextView txt_debit = (TextView) vi.findViewById(R.id.txt_debit);
                txt_debit.setText(MyArrList.get(position).get("fld_debit").toString());
                               
			}catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}
	}
	
	@Override
	public String getJSONUrl(String url) {
    StringBuilder str = new StringBuilder();
    HttpClient client = new DefaultHttpClient();
    HttpGet httpGet = new HttpGet(url);
    try{
        HttpResponse response = client.execute(httpGet);
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        if(statusCode == 200){
            HttpEntity entity = response.getEntity();
            InputStream content = entity.getContent();
            BufferedReader reader = new BufferedReader(
            new InputStreamReader(content));
            String line;
            while((line = reader.readLine()) != null){
                str.append(line);
            }
        }
        else{
            Log.e("Log", "Failed to download file..");
        }
    } catch (ClientProtocolException e){
        e.printStackTrace();
    } catch (IOException e){
        e.printStackTrace();
    }
    return str.toString();
	}
		
	class ViewPoints_List extends AsyncTask<Object, Integer, Object> {
		private ProgressDialog pd;
		// The ledger's rows, put into MyArrList in onPostExecute, where the list is told of them.
		private ArrayList<HashMap<String,Object >> rows;
	    @Override
	    protected void onPreExecute() {
	    	super.onPreExecute();
	      	pd = new ProgressDialog(Act_Leadure_Report.this);
	      	pd.setMessage("Loading. Please wait..");
	      	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	      	pd.setCanceledOnTouchOutside(false);
	      	pd.setCancelable(false);
	      	pd.show();
	    }
	       
	    @Override
	    protected Object doInBackground(Object... params) {       
	    	exceptionToBeThrown = null;
	    	// The client id comes from the "preferences" file; an absent id is sent as an empty
	    	// fld_client_id parameter.
	    	SharedPreferences objpref = getSharedPreferences("preferences",MODE_PRIVATE);
			String id = objpref.getString("client_id", "");
	    	// URL-encoding keeps characters such as spaces or "&" in the id from breaking the
	    	// query string.
	    	String user_id = URLEncoder.encode(id);
	    	String url_points = GlobalClass.Base_URL + "/mobile_points_information_for_ledger.php";
	    	url_points += "?fld_client_id=" + user_id;
			try {
				JSONArray jArr = new JSONArray(getJSONUrl(url_points));
				// Created only after the body parses. On a parse failure rows stays null, but
				// onPostExecute then skips the swap because exceptionToBeThrown is set.
				rows = new ArrayList<HashMap<String,Object >>();
				
				row_count=jArr.length();
				
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject json_data = jArr.getJSONObject(i);				
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("fld_narration", json_data.getString("fld_narration"));
					map.put("fld_credit", json_data.getString("credit"));
					// Credit and debit must be integer strings; anything else throws
					// NumberFormatException, caught below, and the whole load counts as failed.
					// For example, rows with credit 100/debit 0 and credit 0/debit 30 sum to 100
					// and 30.
					sum_credit = sum_credit + Integer.parseInt(json_data.getString("credit"));
					map.put("fld_debit", json_data.getString("debit"));
					map.put("fld_date", json_data.getString("d_date"));
                    map.put("fld_particulars", json_data.getString("particulars"));
                    sum_debit = sum_debit + Integer.parseInt(json_data.getString("debit"));
					rows.add(map);
				}
			} catch (JSONException e) {
				exceptionToBeThrown = e;
			} catch (Exception e) {
				exceptionToBeThrown = e;
			}
	        return null;
	    }
	
	    @Override
	    protected void onPostExecute(Object result) {
	    	pd.dismiss();
			if (exceptionToBeThrown != null) {
				Toast.makeText(Act_Leadure_Report.this, "Low internet connection...", Toast.LENGTH_SHORT).show();
			}
			else {
				// The adapter reads the static field on each call, so replacing the list and
				// notifying is enough; an empty result also clears the old rows.
				MyArrList = rows;
				imageAdapter.notifyDataSetChanged();
				if(row_count==0) {
					Toast.makeText(Act_Leadure_Report.this, "No Points Available...", Toast.LENGTH_SHORT).show();
				}
				else {
					// With the sums from the example, 100 - 30 shows 70. When there are no rows,
					// the text view keeps its previous text.
					balance = sum_credit - sum_debit;
					tot_bal.setText(""+balance);
				}
			}
	    }
	}
	
	//---footer
	final Runnable footer_leadure_report = new Runnable() {
        // Each run adds a new image view loaded from the next URL, showing R.drawable.add until it
        // loads. It drops the oldest child once two exist, flips to the newest and schedules
        // itself again after GlobalClass.FOOTER_MILLIS. Any exception is swallowed, and because
        // the repost is then skipped, the rotation stops.
        public void run() {      
     	   try {
     		   
     		   ImageView i = new ImageView(getApplicationContext());
     		   i.setAdjustViewBounds(true);
     		   i.setScaleType(ImageView.ScaleType.FIT_XY);
     		   i.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
     		   UrlImageViewHelper.setUrlDrawable(i, getNextImage_lr(), R.drawable.add);
			   if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
			   mViewFlipper.addView(i);
			   mViewFlipper.showNext(); 
			   handler.postDelayed(footer_leadure_report, GlobalClass.FOOTER_MILLIS);
			} 
     	   catch (Exception e1) {
			}
        }
    };
		/**
		 * With three URLs it returns indexes 0, 1, 2, 0 and so on. The check runs before the read,
		 * so index never passes the size; an empty list makes get throw, which run swallows.
		 */
		protected String getNextImage_lr() {      	
        	if (index == GlobalClass.imageURLs.size()) { 
        		index = 0; 
			} 
        	return GlobalClass.imageURLs.get(index++);
        }
    	
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event)  { 
    // Back is consumed here so the default handling does not run; dialogOnBackPress decides where
    // to go instead.
    if (keyCode == KeyEvent.KEYCODE_BACK) { 
    	dialogOnBackPress();
    	return true;
    }
    return super.onKeyDown(keyCode, event);  
    } 
    @Override
    protected void dialogOnBackPress() {
    	Intent strtAct = new Intent(Act_Leadure_Report.this,Act_NNP_Summary.class);
		// NEW_TASK with CLEAR_TASK clears the existing task before the summary starts, so the
		// summary becomes the task's root, and this screen also finishes.
		strtAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(strtAct);
    	finish();
    }

	@Override
	protected void onDestroy() {
		// Removes any pending footer run so the handler stops adding views to the flipper once the
		// screen is gone.
		handler.removeCallbacks(footer_leadure_report);
		super.onDestroy();
	}
}
