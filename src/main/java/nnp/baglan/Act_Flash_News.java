/*
 * Shows a list of flash news items, each with a title, date, amount and an optional thumbnail,
 * fetched from the server as a JSON array. The rows live in a static list shared by every instance
 * of this screen, so a later opening in the same process reuses them and skips the download. When
 * that list is null or empty, onCreate binds the adapter to a new empty list and starts
 * FlashNews_List. That task downloads with getJSONUrl on a background thread, then on the UI
 * thread appends its rows and calls Set_Flash_News so the list redraws. A failed download or parse
 * leaves the list empty and shows a toast.
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class Act_Flash_News extends Act_About_NNP {
	/**
	 * Static, so it outlives the activity. It is null until the first onCreate with a connection,
	 * and it must be assigned before the adapter is set, because the adapter reads it on every
	 * call.
	 */
	public static ArrayList<HashMap<String,Object >> MyArrList  = null;
	/**
	 * Cleared at the start of each download and read after it; non-null means the download or
	 * parse failed, and the rows are then not shown.
	 */
	public Exception exceptionToBeThrown;
	/**
	 * Entry count of the last downloaded array, set on the background thread and read in
	 * onPostExecute to choose the "No News" toast.
	 */
	public static int row_count=0;
	ConnectionDetector cd = new ConnectionDetector(this);
	private ListView lstView;
	private ImageAdapter imageAdapter;
	private FlashNews_List loading;
	String is_login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_flash_news);
		
		// Only on API levels above 9, this sets a thread policy that permits every operation,
		// network access included, on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		lstView = (ListView) findViewById(R.id.list_ViewPoints);
		
		if (cd.isConnectingToInternet()) {
			try {
				// Rows from an earlier visit are shown again as they are; no request is made, so
				// they are not refreshed while the process lives.
				if(MyArrList != null && MyArrList.size() != 0) {
					imageAdapter = new ImageAdapter(this);
		        	lstView.setAdapter(imageAdapter);
		        	Set_Flash_News();
				}
				else {
					// A new empty list is bound first so the adapter has something to count while
					// the task runs.
					MyArrList = new ArrayList<HashMap<String,Object >>();
					imageAdapter = new ImageAdapter(this);
		        	lstView.setAdapter(imageAdapter);
		        	loading = new FlashNews_List();
		        	loading.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			Toast.makeText(this, "No Internet Connection, Start Your Internet Connection and Restart Application", Toast.LENGTH_LONG).show();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// A load still running ends with the screen: its dialog closes now, and its rows go to no other screen.
		if (loading != null) {
			loading.cancel(true);
			loading.pd.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Tells the list to re-read MyArrList; it must run on the UI thread, as it does from onCreate
	 * and onPostExecute.
	 */
	public void Set_Flash_News() {
		imageAdapter.notifyDataSetChanged();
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
				// Recycled rows keep their layout and only a fresh row is inflated; every field
				// below is set each time, so no old values show through.
				if(convertView == null)   vi = layoutInflater.inflate(R.layout.list_flash_news, null);                                                  
				String str_title = MyArrList.get(position).get("news_title").toString().trim();
				String str_img = MyArrList.get(position).get("news_img").toString().trim();
				
                TextView txt_title = (TextView) vi.findViewById(R.id.txt_flash_news_title);
                txt_title.setText(str_title);
                TextView txt_date = (TextView) vi.findViewById(R.id.txt_flash_news_date);
                txt_date.setText(MyArrList.get(position).get("news_date").toString());
                TextView txt_amount = (TextView) vi.findViewById(R.id.txt_flash_news_amount);
                txt_amount.setText(MyArrList.get(position).get("news_amount").toString());
                
                ImageView imgview = (ImageView) vi.findViewById(R.id.txt_flash_news_img);
                // A blank image name hides the image view, which matters for a recycled row that
                // showed an image before. For example, "a.jpg" loads news_images_url +
                // "thumb/a.jpg".
                if(str_img.equals("")) {
                	imgview.setVisibility(View.GONE);
                }
                else {        	   
            	   imgview.setVisibility(View.VISIBLE);
            	   String imgURL = GlobalClass.news_images_url + "thumb/" + str_img;
            	   Picasso.with(getApplicationContext()).load(imgURL).into(imgview);
                }
                
                vi.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			// The name is read again at click time from the shared list, using the
	    			// position this row was bound with.
	    			String strimgname = MyArrList.get(position).get("news_img").toString().trim();
	    			Intent strtAct = new Intent(mContext,Act_Popup_Notification.class);
					strtAct.putExtra("strimgname",strimgname);
					strtAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mContext.startActivity(strtAct);
	    		}});
       
			}catch (Exception e) {
				// Any exception while binding is printed, and the row view is returned partly
				// filled.
				e.printStackTrace();
			}
			return vi;
		}
	}
	
	/**
	 * Reads the whole body of a GET as one string, joining its lines with no separator. On a
	 * status other than 200, or a failed request, it returns what was read so far, often an empty
	 * string, which JSONArray then rejects.
	 */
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
		
	class FlashNews_List extends AsyncTask<Object, Integer, Object> {
		private ProgressDialog pd;
		// The rows read, put into MyArrList in onPostExecute, where the list is told of them.
		ArrayList<HashMap<String,Object>> rows = new ArrayList<HashMap<String,Object>>();
	    @Override
	    protected void onPreExecute() {
	    	super.onPreExecute();
	      	// The user cannot cancel the dialog, so it stays up until onPostExecute or onDestroy
	      	// dismisses it.
	      	pd = new ProgressDialog(Act_Flash_News.this);
	      	pd.setMessage("Loading. Please wait..");
	      	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	      	pd.setCanceledOnTouchOutside(false);
	      	pd.setCancelable(false);
	      	pd.show();
	    }
	       
	    @Override
	    protected Object doInBackground(Object... params) {       
	    	// Reset on each run because the field belongs to the activity, not to this task.
	    	exceptionToBeThrown = null;
	    	String url_flash_news = GlobalClass.Base_URL + "/mobile_flash_news_list.php";
			try {
				// This runs off the UI thread, so it fills only this task's rows list and not the
				// shared list the adapter is reading.
				JSONArray jArr = new JSONArray(getJSONUrl(url_flash_news));
				row_count=jArr.length();
				
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject json_data = jArr.getJSONObject(i);				
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("news_title", json_data.getString("news_title"));
					map.put("news_date", json_data.getString("news_date"));
					map.put("news_amount", json_data.getString("news_amount"));
					map.put("news_img", json_data.getString("news_img"));
					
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
				Toast.makeText(Act_Flash_News.this, "Low internet connection...", Toast.LENGTH_SHORT).show();
			}
			else {
				// A body of "[]" reaches here with no rows to add.
				if(row_count==0) {
					Toast.makeText(Act_Flash_News.this, "No News Available...", Toast.LENGTH_SHORT).show();
				}
				else {
					// Appending to the same list object the adapter reads, then notifying, is what
					// makes the rows appear.
					MyArrList.addAll(rows);
					Set_Flash_News();
				}
			}
	    }
	}
	
}
