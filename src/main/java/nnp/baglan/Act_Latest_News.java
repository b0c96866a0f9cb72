/*
 * Shows a paged, searchable news list with a breaking-news banner, a news-poll prompt and a
 * rotating footer advertisement strip. Each page comes from an AsyncTask that builds its URL from
 * the static paging and search fields, parses the JSON array into row maps and hands them to the
 * static MyArrList. LazyImageLoadAdapter reads MyArrList directly, and Set_News then refreshes the
 * list and the banner from the first row. A separate task fills MyArrList_footer, Set_Footer turns
 * it into image URLs, and a self-reposting Runnable on the activity's handler cycles them through
 * a ViewFlipper. A third task posts the stored client_id and shows or hides the poll icons. The
 * static lists outlive the activity instance, so a new instance redraws them without fetching
 * again while they are non-empty.
 */
package nnp.baglan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nnp.baglan.badgecount.ShortcutBadger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Act_About_NNP and overrides its getJSONUrl and dialogOnBackPress; all three background
 * tasks are inner classes, so they read and write this activity's fields directly.
 */
public class Act_Latest_News extends Act_About_NNP  {

	/**
	 * Rows backing the news list, one map per news item with the keys set in latest_news plus
	 * currentdate_cond. Being static, it survives a recreated activity, and onCreate reuses it
	 * whenever it is non-empty.
	 */
	public static ArrayList<HashMap<String, Object>> MyArrList;
	/**
	 * Footer advertisement rows appended by footer_img_adv and turned into URLs by Set_Footer;
	 * static like MyArrList, so a later instance reuses them.
	 */
	public static ArrayList<HashMap<String, Object>> MyArrList_footer;
	/**
	 * Replaced with a fresh list at the start of each fetch_question run; only the first row's
	 * is_ans_given is ever read.
	 */
	public static ArrayList<HashMap<String, Object>> ArrayList_fetch_q = new ArrayList<HashMap<String, Object>>();
	PullToRefreshListView list_latest_news;
	SimpleDateFormat sdf;
	/**
	 * Today's date as dd-MM-yyyy; formatting and parsing it back drops the time of day, so a
	 * compare with a parsed news date is equal only on the same calendar day.
	 */
	private static String strDate;
	/**
	 * Captured once in onCreate, so "today" means the day this activity instance was created, even
	 * after later page loads.
	 */
	Calendar cals;
	/**
	 * Number of rows the last latest_news page returned; 0 makes onPostExecute show the no-news
	 * toast instead of calling Set_News.
	 */
	public static int row_count;
	/**
	 * Gate for infinite scroll: latest_news sets it false once a page returns fewer rows than
	 * pslimit, and the scroll listener then stops asking for pages.
	 */
	private static boolean loadingMore;							
	private static boolean bflg_refresh;	
	/**
	 * Offset of the next page sent as vstart; the scroll listener adds 20 per page, so the third
	 * page is requested with psstart 40.
	 */
	private static int psstart;
	/**
	 * Page size sent as vlimit; always 20 in this class.
	 */
	private static int pslimit;
	/**
	 * "yes" makes latest_news send search_yesno=yes with search_txt; any other value sends
	 * search_yesno=no.
	 */
	private static String searchCond = "";
	TextView news_title1, news_marquee, news_heading;
	ImageView news_close, button_go, button_search, img_open_news_poll, img_open_news_poll_close;
	EditText edittext_search;
	RelativeLayout breaking_news_layout;
	String search_txt, str_noti_come, str_np;
	/**
	 * 0 while the title and search icon show, 1 while the search box and go button show; the
	 * search icon toggles it.
	 */
	int search_flag = 0;
	Boolean istablet;
	
	private String[] mStrings;
	private LazyImageLoadAdapter adapter;
	/**
	 * Shared by fetch_question and footer_img_adv: each clears it at the start of doInBackground
	 * and checks it in onPostExecute to skip its UI update. latest_news keeps its own field of the
	 * same name.
	 */
	public Exception exceptionToBeThrown;
	
	private ViewFlipper mViewFlipper;
	/**
	 * Position in GlobalClass.imageURLs of the next footer image; getNextImage_latest_news wraps
	 * it back to 0.
	 */
	public int index = 0;
	/**
	 * Created with the activity on the main thread, so footer_latest_news runs on the UI thread
	 * and may touch the ViewFlipper.
	 */
	private Handler handler = new Handler();

	ConnectionDetector cd = new ConnectionDetector(this);
	/**
	 * Read from preferences in onCreate and sent as the only POST parameter of fetch_question.
	 */
	String client_id="";
	
	/**
	 * Resets the static paging state, sizes the footer for the screen, wires every button and list
	 * listener, then either loads the first page or redraws the rows kept from an earlier
	 * instance. The news and footer data are only fetched when a connection is reported.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml__latest_news);

		// Requested first, but not awaited: the rest of onCreate runs while the permission dialog
		// is up.
		allowPermissions();

		// A permit-all thread policy stops StrictMode from flagging network or disk work done on
		// the main thread.
		if (Build.VERSION.SDK_INT > 9) {
		  StrictMode.ThreadPolicy policy = 
		        new StrictMode.ThreadPolicy.Builder().permitAll().build();
		  StrictMode.setThreadPolicy(policy);			
		}
		client_id = getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("client_id", "");
		
		sdf = new SimpleDateFormat("dd-MM-yyyy");
		cals = Calendar.getInstance();
		
		// The statics keep the previous instance's values, so search and paging are reset here
		// before anything is loaded.
		searchCond = "no";
		search_txt = "";
		psstart = 0;
		pslimit = 20;
		loadingMore = true;
		bflg_refresh = false;
		
		// The raw pixel height only picks a size class; GlobalClass.height is then overwritten
		// with the footer height and mChild_Size with a matching child size.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		GlobalClass.height = height;
		GlobalClass.width = width;
		istablet = getResources().getBoolean(R.bool.isTab);
		if(istablet){
			GlobalClass.height = 200;
			GlobalClass.mChild_Size = 100;
		}else{
		  // Worked cases: 800 px high gets 180/80; 1280 matches the middle branch (280/140)
		  // because it is tested first; 1920 gets 330/180. Tablets always get 200/100 whatever
		  // their height.
		  if(GlobalClass.height <= 999){
			GlobalClass.height = 180;
			GlobalClass.mChild_Size = 80;
		  }else if(GlobalClass.height>=1000 && GlobalClass.height<=1280){
			GlobalClass.height = 280;
			GlobalClass.mChild_Size = 140;
		  }else if(GlobalClass.height>=1280){
			GlobalClass.height = 330;
			GlobalClass.mChild_Size = 180;
		  }
		}
		list_latest_news = (PullToRefreshListView) findViewById(R.id.list_latest_news);	
		
		news_marquee=(TextView) findViewById(R.id.news_marquee);
		news_marquee.setSelected(true);
		news_close = (ImageView) findViewById(R.id.news_close);
		news_title1 = (TextView) findViewById(R.id.news_title1);
		news_title1.setVisibility(View.VISIBLE);
		
		button_search = (ImageView) findViewById(R.id.button_search);
		button_go = (ImageView) findViewById(R.id.button_go);
		edittext_search = (EditText) findViewById(R.id.edittext_search);	
		news_heading = (TextView) findViewById(R.id.news_heading);
		
		img_open_news_poll = (ImageView) findViewById(R.id.img_open_news_poll);	
		img_open_news_poll_close = (ImageView) findViewById(R.id.img_open_news_poll_close);	
		str_noti_come = getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("open_hide_news_poll", "").trim();		
		str_np = getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("submit_news_poll", "").trim();
		
		
		// A local Handler that shadows the field; the poll check starts 100 ms later, and only if
		// a connection is reported at that moment.
		Handler handler = new Handler(); 
	    handler.postDelayed(new Runnable() { 
	         public void run() { 
	             if (cd.isConnectingToInternet()) {
	            	 new fetch_question().execute();
	             }
	         } 
	    }, 100); 
	    
	    img_open_news_poll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent np =  new Intent(Act_Latest_News.this, Act_News_Poll.class);
				startActivity(np);
				
			}
		});
		
		// Hides the poll icons for this screen and sets GlobalClass.open_news_poll to 1;
		// fetch_question can show them again on its next run.
		img_open_news_poll_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalClass.open_news_poll = 1;
				img_open_news_poll.setVisibility(View.GONE);
				img_open_news_poll_close.setVisibility(View.GONE);
				
			}
		});
		
		// Swaps the title and search icon for the search box and go button and back, with
		// search_flag recording which pair is visible.
		button_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (search_flag == 0) {
					
					button_go.setVisibility(View.VISIBLE);
					button_search.setVisibility(View.GONE);
					news_title1.setVisibility(View.GONE);
					edittext_search.setVisibility(View.VISIBLE);
					edittext_search.requestFocus();

					search_flag = 1;
				} else {

					button_go.setVisibility(View.GONE);
					button_search.setVisibility(View.VISIBLE);
					news_title1.setVisibility(View.VISIBLE);
					edittext_search.setVisibility(View.GONE);

					search_flag = 0;
				}
				
			}
		});
		
		button_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A fresh list, told to the adapter, makes search results replace the current rows
				// rather than append to them, and paging starts again from the first page.
				searchCond = ""; search_txt = "";
				MyArrList = new ArrayList<HashMap<String, Object>>();	
				if (adapter != null) adapter.notifyDataSetChanged(); // none on a screen opened offline
				psstart = 0; pslimit = 20; loadingMore = true;
				
				// An empty query acts as "clear search": searchCond goes back to "no" and the
				// search UI collapses. Either way a first page is requested. Offline, the list
				// stays emptied and only the toast is shown.
				search_txt = edittext_search.getText().toString().trim();
				if (cd.isConnectingToInternet()) {
				
				if (search_txt.equals("")) {
					searchCond = "no";
					button_go.setVisibility(View.GONE);
					button_search.setVisibility(View.VISIBLE);
					news_title1.setVisibility(View.VISIBLE);
					edittext_search.setVisibility(View.GONE);
					search_flag = 0;
					
				} else {
					
					searchCond = "yes";	
					
				}

				// Toggles the soft keyboard, which normally closes it after typing in the search
				// box.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0); 
				
				new latest_news().execute();	
				 
				}else {
					Toast.makeText(getApplicationContext(),"No Internet Connection, Start Your Internet Connection and Restart Application",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		
		breaking_news_layout = (RelativeLayout) findViewById(R.id.breaking_news_layout);
		news_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Editor prefseditor = getSharedPreferences("preferences",
						MODE_PRIVATE).edit();
				prefseditor.putString("FLAG", "1");
				prefseditor.commit();
				breaking_news_layout.setVisibility(View.GONE);
				news_title1.setVisibility(View.VISIBLE);
				
			}
		});
				
		breaking_news_layout = (RelativeLayout) findViewById(R.id.breaking_news_layout);
		
        // When connected and MyArrList is empty, a new list and adapter are set before latest_news
        // runs, because its onPostExecute calls Set_News, which notifies the adapter. A non-empty
        // list from an earlier instance is shown again through Set_News with no request. Offline,
        // no adapter is created at all, hence the null checks in the search and refresh handlers.
        if (cd.isConnectingToInternet()) {
			
			if (MyArrList == null || MyArrList.size()==0){				
				MyArrList = new ArrayList<HashMap<String, Object>>();
				adapter = new LazyImageLoadAdapter(this, mStrings);
				list_latest_news.setAdapter(adapter);				
				new latest_news().execute();				
			}	
			else{
				adapter = new LazyImageLoadAdapter(this, mStrings);
				list_latest_news.setAdapter(adapter);
				Set_News();
			}
			
		}else {
			Toast.makeText(getApplicationContext(),
					"No Internet Connection, Start Your Internet Connection and Restart Application",
					Toast.LENGTH_LONG).show();
		}
        
        // Same reuse rule for the footer: it is fetched only when MyArrList_footer is empty,
        // otherwise the kept rows go straight to Set_Footer; offline the strip is hidden.
        mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		if (cd.isConnectingToInternet()) {
			
			if (MyArrList_footer == null || MyArrList_footer.size()==0){
				MyArrList_footer = new ArrayList<HashMap<String, Object>>();
				new footer_img_adv().execute();
			}	
			else{
				Set_Footer();
				
			}
			
		}else {
			mViewFlipper.setVisibility(View.GONE);
		}
        
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right));
		
		// A page is requested only when scrolling stops with the last row in view and loadingMore
		// still true. Example: with 20 rows, a stop at position 19 moves psstart from 0 to 20 and
		// starts latest_news, whose rows are appended below the current ones.
		list_latest_news.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With a threshold of 1, the next page is requested only when the very last row
				// (count - 1) is visible, not earlier.
				int threshold = 1;
				int count = list_latest_news.getCount();
				if (scrollState == SCROLL_STATE_IDLE) {
					if (list_latest_news.getLastVisiblePosition() >= count - threshold && loadingMore) {
						try {
							if (cd.isConnectingToInternet()) {
								psstart = psstart + 20;
								pslimit = 20;
								new latest_news().execute();
							} else {
								Toast.makeText(getApplicationContext(),"No Internet Connection..",
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							
						}
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		
		list_latest_news.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() 
		{
			@Override
				public void onRefresh() {
			try {	
					
				// The list is replaced (and the adapter told) right away and refilled after a 1 s delay.
				// onRefreshComplete runs right after execute, before the new rows arrive, because
				// execute only starts the task.
				MyArrList = new ArrayList<HashMap<String, Object>>();
				if (adapter != null) adapter.notifyDataSetChanged();
				list_latest_news.postDelayed(new Runnable() 
					{
					@Override
						public void run() 
						{
								// Refresh resets paging to the first page and re-enables infinite
								// scroll, since loadingMore may have been turned off by a short
								// last page.
								psstart = 0;
								pslimit = 20;
								loadingMore = true;	
								bflg_refresh = true;
								
								new latest_news().execute();								
														
								list_latest_news.onRefreshComplete();
						}
					}, 1000);

				}catch (Exception e) {
					e.printStackTrace();
				}			
		  }
		});
		
	}
	
	/**
	 * Checks six runtime permissions and requests only the ones not yet granted, all in one call
	 * with request code 999. When every one is already granted, no request is made.
	 */
	private void allowPermissions() {
		int permissionCheckCALL_PHONE = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
		int permissionCheckREAD_EXTERNAL = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
		int permissionCheckWRITE_EXTERNAL = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int permissionCheckACCESS_FINE_LOCATION= ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
		int permissionCheckACCESS_COARSE_LOCATION = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		int permissionCheckREAD_PHONE_STATE = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);

		List<String> listPermissionsNeeded = new ArrayList<>();
		if (permissionCheckREAD_EXTERNAL != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (permissionCheckWRITE_EXTERNAL != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (permissionCheckCALL_PHONE != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(android.Manifest.permission.CALL_PHONE);
		}
		if (permissionCheckACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (permissionCheckACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		if (permissionCheckREAD_PHONE_STATE != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(android.Manifest.permission.READ_PHONE_STATE);
		}
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 999);
		}
	}

	/**
	 * Issues a blocking GET and, only on status 200, joins the body lines into one string with the
	 * line breaks dropped, decoded with the platform default charset. Any other status, or any
	 * exception, returns an empty string, which then makes new JSONArray in the callers throw a
	 * JSONException that they record.
	 */
	@Override
	public String getJSONUrl(String url) 
	{
		StringBuilder str = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);

		try 
		{
			HttpResponse response = client.execute(httpGet);
			response.setHeader("Content-Type","application/json; charset=utf-8");
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) 
			{
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) 
				{
					str.append(line);
				}
			} 
			else 
			{
				Log.e("Log", "Failed to download file..");
			}
		} 
		catch (ClientProtocolException c) 
		{
			c.printStackTrace();
		} 
		catch (IOException i) 
		{
			i.printStackTrace();				
		} 
		catch (Exception e) 
		{
			
		}
	
		return str.toString();
	}
	
	/**
	 * Loads one page of news on a worker thread into pageRows; onPostExecute appends it to
	 * MyArrList and refreshes the list through Set_News. The URL, offset and limit come from the
	 * static fields at the time doInBackground runs.
	 */
	class latest_news extends AsyncTask<String, Integer, String> {

		Bitmap bitmap;
		// This page's rows, added to MyArrList in onPostExecute, where the list is told of them.
		ArrayList<HashMap<String, Object>> pageRows = new ArrayList<HashMap<String, Object>>();
		// This task's own error: the footer and poll tasks, which run meanwhile, neither clear nor set it.
		Exception exceptionToBeThrown;
		protected ProgressDialog pDialog = new ProgressDialog(Act_Latest_News.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			
			// Cancelling the dialog with the back key calls cancel(true); AsyncTask then runs
			// onCancelled instead of onPostExecute, so that page's rows are never appended.
			pDialog = ProgressDialog.show(Act_Latest_News.this, "", "Loading, Please wait..", true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
			pDialog.setCanceledOnTouchOutside(false);	
		
		}

		@Override
		protected String doInBackground(String... arg0) {
			
			exceptionToBeThrown =  null;			
			
			String url = null;
			
			// Both branches build the same URL apart from search_yesno; for example page two with
			// no search asks for vstart=20&vlimit=20&search_value=&search_yesno=no. The search
			// text is URL-encoded with the platform default charset.
			if(searchCond.equals("yes")){
				String searchEncode = URLEncoder.encode(search_txt);
				url = GlobalClass.Base_URL+ "/mobile_news_list.php?vstart=" + psstart + "&vlimit=" + pslimit + "&search_value=" + searchEncode.trim() + "&search_yesno=yes";				
			}else{
				String searchEncode = URLEncoder.encode(search_txt);
				url = GlobalClass.Base_URL+ "/mobile_news_list.php?vstart=" + psstart + "&vlimit=" + pslimit + "&search_value=" + searchEncode.trim() + "&search_yesno=no";
			}
			
			try {

				String jsonResult = getJSONUrl(url);
		
				Date d1 = null;
				Date d2 = null;
			
				JSONArray nameArray = new JSONArray(jsonResult);
				// d1 is today's date at midnight, made by formatting the captured calendar and
				// parsing it back, so each news date can be compared by day only.
				strDate = sdf.format(cals.getTime());	
				
				d1 = sdf.parse(strDate);
				row_count = nameArray.length();

				// Example: with pslimit 20, a page of 20 rows keeps loadingMore true and allows
				// one more request, which may return 0 rows; a page of 7 sets it false and
				// infinite scroll stops.
				if (pslimit > row_count) {
					loadingMore = false;
				} else {
					loadingMore = true;
				}

				// i runs from psstart to psstart + length - 1 and is shifted back to a 0-based
				// index, so with psstart 40 and 20 rows it reads objects 0 to 19.
				for (int i = psstart; i < nameArray.length() + psstart; i++) {
						JSONObject c = nameArray.getJSONObject(i - psstart);

						HashMap<String, Object> map = new HashMap<String, Object>();

						// Every key n1 to n13 must be present; a missing one throws a
						// JSONException, and the rows parsed before it stay in pageRows and are
						// still appended in onPostExecute, although Set_News is then skipped.
						map.put("news_id", c.getString("n1").trim());
						map.put("news_title", c.getString("n2").trim());
						map.put("news_date", c.getString("n3").trim());
						map.put("news_img", c.getString("n4").trim());
						map.put("news_video", c.getString("n5").trim());
						map.put("news_audio", c.getString("n6").trim());
						map.put("news_time", c.getString("n7").trim());
						map.put("past_news_time", c.getString("n8").trim());
						map.put("news_video_thumb", c.getString("n9").trim());	
						map.put("news_video_url", c.getString("n10").trim());
						map.put("breaking_news_id", c.getString("n11").trim());
						map.put("breaking_news", c.getString("n12").trim());
						map.put("breaking_news_title", c.getString("n13").trim());
						
						// n3 must be in dd-MM-yyyy form; a date the format cannot parse throws a
						// ParseException, which the generic catch below records.
						d2 = sdf.parse(c.getString("n3").trim());
						
						 // news dated today gets no date label in the list
						 if (d1.compareTo(d2) == 0) {
							 
							 map.put("currentdate_cond", "0");
							 
						 }else {
							 
							 map.put("currentdate_cond", "1");
							 
						 }
						 
						pageRows.add(map);					
									
				}				

			 			
			}
			catch (JSONException jsone){
				jsone.printStackTrace();
				exceptionToBeThrown = jsone;
			}catch (Exception e) {
				exceptionToBeThrown = e;
			}
			
			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			MyArrList.addAll(pageRows);
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
			} catch (Exception e) {

			} finally {
				pDialog = null;
			}			

			// On any recorded error the dialog is already gone, no toast is shown and Set_News is
			// not called, so the adapter is not notified of any partial rows appended above.
			if (exceptionToBeThrown != null) {
				return;
			}

			// Also shown when a later page comes back empty, even though earlier rows are still on
			// screen.
			if (row_count == 0) {
				Toast.makeText(Act_Latest_News.this, "No News Available...",
						Toast.LENGTH_SHORT).show();

			}else{
							
				Set_News();
					
			}
			
		}

	}	
	
	/**
	 * Draws one news row per MyArrList entry; the array passed in is stored but never read, since
	 * count and content both come from MyArrList.
	 */
	public class LazyImageLoadAdapter extends BaseAdapter {
		private String[] data;
		private String[] separated;
		private String img_name;
		private int flg_img_audio;
		private Activity activity;
		private LayoutInflater inflater = null;
		public ImageLoad imageLoader;

		public LazyImageLoadAdapter(Activity a, String[] d) {
			activity = a;
			data = d;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The shared loader starts on the application context; video rows replace it (see
			// getView).
			imageLoader = new ImageLoad(activity.getApplicationContext());
		}

		@Override
		public int getCount() {
			// Counts the static list directly, so adding rows only shows after
			// notifyDataSetChanged, which Set_News and the refresh and search handlers call.
			return MyArrList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row map; callers read MyArrList themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			try {

				ViewHolder holder;
				
				// The holder is built once per inflated row and stored as its tag, so recycled
				// views skip the findViewById lookups.
				if (view == null) {
					view = inflater.inflate(R.layout.list_item_latest_news,	null);
					holder = new ViewHolder();

					holder.txt_news_tag = (TextView) view.findViewById(R.id.txt_news_tag);
					holder.txt_date_day = (TextView) view.findViewById(R.id.txt_date_day);	
					holder.image = (ImageView) view.findViewById(R.id.img_latest_news);
					holder.txt_hrs_ago = (TextView) view.findViewById(R.id.txt_hrs_ago);
					
					holder.img_play_video = (ImageView) view.findViewById(R.id.img_play_video);
					holder.img_play_audio = (ImageView) view.findViewById(R.id.img_play_audio);
					
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}

				String mName = MyArrList.get(position).get("news_title").toString();
				holder.txt_news_tag.setText(mName);	
				
				String news_date = MyArrList.get(position).get("news_date").toString();
				String news_tme = MyArrList.get(position).get("past_news_time").toString();
				holder.txt_hrs_ago.setText(news_tme);
				
				// "0" means the news date equals today's, so the date label is hidden and only the
				// relative time shows.
				if (MyArrList.get(position).get("currentdate_cond").toString().equals("0")) {
					
					holder.txt_date_day.setVisibility(View.GONE);
					
				} else {
					
					holder.txt_date_day.setVisibility(View.VISIBLE);	
					holder.txt_date_day.setText(news_date);
					
				}
				
				
				String news_time = MyArrList.get(position).get("news_time").toString().trim();
				String img_nm = MyArrList.get(position).get("news_img").toString().trim();
				String video_nm = MyArrList.get(position).get("news_video").toString().trim();	
				String audio_nm = MyArrList.get(position).get("news_audio").toString().trim();	
				String video_thumb = MyArrList.get(position).get("news_video_thumb").toString().trim();
				String youtube_url = MyArrList.get(position).get("news_video_url").toString().trim();

				ImageView iv_image = holder.image;		
				
				// The thumbnail is chosen in priority order: news image, then video thumbnail,
				// then an audio placeholder, then a generic placeholder.
				flg_img_audio = 0;
				
				if (!img_nm.equals("")) {
					
					flg_img_audio = 1;

					// Example: img_nm "a.jpg" loads news_images_url + "thumb/a.jpg"; the audio
					// icon is overlaid only when the item also has audio.
					String image_url = GlobalClass.news_images_url + "thumb/" + img_nm;
					
					holder.img_play_video.setVisibility(View.GONE);	
					holder.img_play_audio.setVisibility(View.GONE);
					imageLoader.DisplayImage(image_url, iv_image);	
					
					if(!audio_nm.equals("")){
						holder.img_play_audio.setVisibility(View.VISIBLE);
					}
					
				} else if (!video_nm.equals("")) {

					// The thumbnail name is the text before the first dot: "clip.mp4" gives
					// "clip_thumb.jpg", and "my.clip.mp4" gives "my_thumb.jpg", under
					// news_images_url_thumb.
					separated = video_nm.split("\\.");
					img_name = separated[0].trim();
					String image_vurl = GlobalClass.news_images_url_thumb + img_name + "_thumb.jpg";
					// From here on the adapter's shared imageLoader is this new instance on the
					// activity context, so later rows of any kind load through it.
					imageLoader = new ImageLoad(Act_Latest_News.this);
					imageLoader.DisplayImage(image_vurl, iv_image);
					
					holder.img_play_video.setVisibility(View.VISIBLE);	
					holder.img_play_audio.setVisibility(View.GONE);
					
				} else {
					
					// flg_img_audio is reset to 0 at the start of each row and only the image
					// branch sets it, so in this branch the inner check always passes.
					if(!audio_nm.equals("")){
						
						if(flg_img_audio == 0){
						
						String image_aurl = GlobalClass.news_images_url + "/news_sample_img/audio_sample.png";
						
						holder.img_play_video.setVisibility(View.GONE);	
						holder.img_play_audio.setVisibility(View.GONE);
						imageLoader.DisplayImage(image_aurl, iv_image);	
						
						}
						
					}else{
						
						String image_url = GlobalClass.news_images_url + "/news_sample_img/newsimg.png";
						
						holder.img_play_video.setVisibility(View.GONE);	
						holder.img_play_audio.setVisibility(View.GONE);
						imageLoader.DisplayImage(image_url, iv_image);	
						
					}
									
					
				}				
				
				// A new listener is set on every bind, capturing this row's position, so a
				// recycled view always opens the item it is showing now.
				view.setOnClickListener(new View.OnClickListener() {					

					@Override
					public void onClick(View v) {
						
						news_details(position);
					}

					// The chosen id is handed to the detail screen through shared preferences and
					// GlobalClass.iNewsid rather than the intent; Integer.parseInt requires a
					// numeric news_id.
					private void news_details(final int pos) {
						
						String news_id = MyArrList.get(pos).get("news_id").toString();	
						Editor prefseditor = getSharedPreferences("preferences",MODE_PRIVATE).edit();
						prefseditor.putString("news_id", news_id);
						prefseditor.commit();							
						GlobalClass.iNewsid = Integer.parseInt(news_id);	 
						
						String img_nm = MyArrList.get(position).get("news_img").toString();
						String video_nm = MyArrList.get(position).get("news_video").toString();	
						String audio_nm = MyArrList.get(position).get("news_audio").toString();	
						String youtube_url = MyArrList.get(position).get("news_video_url").toString().trim();	
						
						// Opening order differs from the thumbnail order: image, then YouTube URL,
						// then video file, then audio, else the image screen. An item with both a
						// video file and a YouTube URL shows the video thumbnail but opens the
						// YouTube screen.
						if (!img_nm.equals("")) {
							
							Intent in_nd1 = new Intent(Act_Latest_News.this, Act_News_details_image.class);
							startActivity(in_nd1);						

						} else if (!youtube_url.equals("")) {
							
							// Play video
							Intent intent = new Intent(Act_Latest_News.this, Act_News_details_YouTube_Video.class);							
							intent.putExtra("video_url_nm", MyArrList.get(pos).get("news_video_url").toString().trim());
							startActivity(intent);							
							
						} else if (!video_nm.equals("")) {
							
							// Play video
							Intent intent = new Intent(Act_Latest_News.this, Act_News_details_Video.class);							
							intent.putExtra("video_nm", MyArrList.get(pos).get("news_video").toString().trim());
							startActivity(intent);							
														
						}else if (!audio_nm.equals("")) {							
														
							Intent in_adp = new Intent(Act_Latest_News.this, Act_News_details_Audio.class);
							startActivity(in_adp);				
							
						}else {
							
							Intent in_nd3 = new Intent(Act_Latest_News.this, Act_News_details_image.class);
							startActivity(in_nd3);		
							
						}
						
						
					}
					
				});
				
				
				

			} catch (Exception e) {

				e.printStackTrace();
			}

			return view;
		}

		public class ViewHolder {
			public TextView txt_news_tag;
			public TextView txt_date_day, txt_hrs_ago;

			public TextView textitem;
			public ImageView image, img_play_video, img_play_audio;
		}

	}
	
	/**
	 * Notifies the adapter, resets the stored notification count and launcher badge to 0, then
	 * drives the breaking-news banner from the first row of MyArrList. An empty list makes get(0)
	 * throw into the catch, after the badge reset has already run.
	 */
	public void Set_News(){
		
		try {
			
			adapter.notifyDataSetChanged();
			
			Editor prefseditor = getSharedPreferences(
					"preferences", MODE_PRIVATE).edit();
			prefseditor
			.putInt(
					"var_noti_cnt",0);
		    prefseditor.commit();
	
			ShortcutBadger.with(getApplicationContext()).count(0);
			
			String breaking_news_id = MyArrList.get(0)
					.get("breaking_news_id").toString();
			
			final String saved_breaking_news_id = getSharedPreferences(
					"preferences", Context.MODE_PRIVATE)
					.getString("breaking_news_ID", "");
			
			final String FLAG = getSharedPreferences(
					"preferences", Context.MODE_PRIVATE)
					.getString("FLAG", "");
			
			// FLAG "1" means the user closed the banner. It stays closed while the first row's
			// breaking_news_id matches the stored one; a new id clears FLAG, stores the id and
			// shows the banner again if its text is non-empty. With FLAG empty, the id is stored
			// and the banner follows the text each time. Example: closed on id 7, a later list
			// with id 8 reopens it.
			if(FLAG.equals("1") && !saved_breaking_news_id.equals(breaking_news_id)){
				
				 Editor prefseditor1 = getSharedPreferences(
			                "preferences", MODE_PRIVATE).edit();
			        prefseditor1.putString("breaking_news_ID", breaking_news_id);
			        prefseditor1.commit();	
				
				 Editor prefseditor2 = getSharedPreferences(
			                "preferences", MODE_PRIVATE).edit();
			        prefseditor2.putString("FLAG", "");
			        prefseditor2.commit();	
			        
			     String breaking_news = MyArrList.get(0)
							.get("breaking_news").toString();
			        
			     String breaking_news_title = MyArrList.get(0)
							.get("breaking_news_title").toString();
			        
			     if(!breaking_news.equals("")){
								
						breaking_news_layout.setVisibility(View.VISIBLE);
						news_title1.setVisibility(View.GONE);
						
						news_marquee.setText(breaking_news);				
						news_heading.setText(breaking_news_title);
						
					}else{
						
						breaking_news_layout.setVisibility(View.GONE);
						news_title1.setVisibility(View.VISIBLE);
						
					}
			        
			        
			}else if(FLAG.equals("")){
        
		        Editor prefseditor1 = getSharedPreferences(
		                "preferences", MODE_PRIVATE).edit();
		        prefseditor1.putString("breaking_news_ID", breaking_news_id);
		        prefseditor1.commit();
		        
           		
		        String breaking_news = MyArrList.get(0)
							.get("breaking_news").toString();
					
			     String breaking_news_title = MyArrList.get(0)
							.get("breaking_news_title").toString();
					
			     if(!breaking_news.equals("")){
							
					breaking_news_layout.setVisibility(View.VISIBLE);
					news_title1.setVisibility(View.GONE);
					
					news_marquee.setText(breaking_news);				
					news_heading.setText(breaking_news_title);
					
			     }else {
						
					breaking_news_layout.setVisibility(View.GONE);
					news_title1.setVisibility(View.VISIBLE);
						
			    }
							
  	          }
			
		}catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
	}//function set news
	
	/**
	 * Posts client_id to the poll endpoint behind a cancelable progress dialog and shows the two
	 * poll icons only when the first returned row has is_ans_given "0"; any other value hides
	 * them.
	 */
	class fetch_question extends AsyncTask<String, Void, String> {

		Bitmap bitmap;
		protected ProgressDialog pDialog = new ProgressDialog(
				Act_Latest_News.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pDialog = ProgressDialog.show(Act_Latest_News.this, "", "Loading, Please wait..", true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
			pDialog.setCanceledOnTouchOutside(false);
			
		}

		@Override
		protected String doInBackground(String... params) {
			
			exceptionToBeThrown = null;

			// Replaced on the worker thread before the request, so a failed or empty response
			// leaves an empty list and onPostExecute returns without changing the icons.
			ArrayList_fetch_q = new ArrayList<HashMap<String, Object>>();
			String url_select = GlobalClass.Base_URL + "/mobile_last_news_poll.php";
			
			try {
            	              
              String jsonResult = null;
           	  ServiceHandler sh = new ServiceHandler();
	
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("client_id", client_id));
					
		  		// A null response is only logged; other exceptions from the call are printed
		  		// without setting exceptionToBeThrown.
		  		jsonResult = sh.makeServiceCall(url_select, ServiceHandler.POST, nameValuePairs);
                
				if (jsonResult != null) {
					try {
						
						JSONArray hArray = new JSONArray(jsonResult);

						for (int i = 0; i < hArray.length(); i++) {
							JSONObject jObject = hArray.getJSONObject(i);
							    						    						                            
							HashMap<String, Object> map_h = new HashMap<String, Object>();	
							
							map_h.put("is_ans_given", jObject.getString("is_ans_given").trim().toUpperCase());	
							
							ArrayList_fetch_q.add(map_h);
							
						}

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

			// An empty array or a request that failed before parsing lands here and leaves the
			// icons as they were.
			if (ArrayList_fetch_q.isEmpty()) {
				return;
			}

			String ans_given = ArrayList_fetch_q.get(0).get("is_ans_given").toString().trim();
			
			if(ans_given.equals("0") ){
				
				img_open_news_poll.setVisibility(View.VISIBLE);
				img_open_news_poll_close.setVisibility(View.VISIBLE);
					
			
			}else{
				
				img_open_news_poll.setVisibility(View.GONE);
				img_open_news_poll_close.setVisibility(View.GONE);
				
			}
			

		}

	}
	
	/**
	 * Builds the footer URLs into GlobalClass.imageURLs and starts the slideshow once, through the
	 * handler, only when there is at least one image and a connection. All work sits in one try,
	 * so a bad row aborts the whole setup.
	 */
	public void Set_Footer() {
		
		try {	
			
			String[] arr = new String[MyArrList_footer.size()];
			GlobalClass.array_Size = MyArrList_footer.size();

			for (int i = 0; i < MyArrList_footer.size(); i++) {

				String footer_img_name = MyArrList_footer.get(i)
						.get("footer_images_nm").toString();

				arr[i] = GlobalClass.news_images_url + footer_img_name;
				String footer_time_min = MyArrList_footer.get(i)
						.get("footer_slide_time_min").toString().trim();
				String footer_time_sec = MyArrList_footer.get(i)
						.get("footer_slide_time_seconds").toString().trim();
				// Integer.parseInt needs numeric minutes and seconds; a non-numeric value aborts
				// Set_Footer before the slideshow starts.
				int footer_min = Integer.parseInt(footer_time_min);
				int footer_sec = Integer.parseInt(footer_time_sec);
				// Each row overwrites FOOTER_MILLIS, so the last row decides the interval.
				// Example: 1 min 30 s gives 60000 + 30000 - 10000 = 80000 ms; 0 min gives 10000 ms
				// whatever the seconds.
				if (footer_min > 0) {
					GlobalClass.FOOTER_MILLIS = footer_min * 60000 + footer_sec
							* 1000 - 10000;
				} else {
					GlobalClass.FOOTER_MILLIS = 10000;
				}

			}

			GlobalClass.imageURLs = Arrays.asList(arr);

			if (GlobalClass.array_Size != 0 && cd.isConnectingToInternet()) {

				handler.post(footer_latest_news);

			} else {
				mViewFlipper.setVisibility(View.GONE);
			}	
			
		}catch (Exception e) {					
			
			e.printStackTrace();
			
		}

	}
	
	/**
	 * Returns URLs round robin: with three images, successive calls give 0, 1, 2, 0. Callers must
	 * not call it with an empty list, since get(0) would then throw; Set_Footer only starts the
	 * slideshow when the size is non-zero.
	 */
	protected String getNextImage_latest_news() {
		int totalImage = GlobalClass.imageURLs.size();

		if (index == totalImage) {
			index = 0;
		}
		return GlobalClass.imageURLs.get(index++);

	}

	/**
	 * Each run adds a new ImageView for the next URL, shows it with the slide animations and
	 * schedules itself again.
	 */
	final Runnable footer_latest_news = new Runnable() {

		public void run() {
			try {
				
				ImageView imageView1 = new ImageView(getApplicationContext());	
				imageView1.setAdjustViewBounds(true);
				imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView1.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				
				String url_footer_news = getNextImage_latest_news();
				UrlImageViewHelper.setUrlDrawable(imageView1, url_footer_news,
						R.drawable.add);

				// Keeps at most two children, the one leaving and the one arriving, so the
				// flipper's child count goes 1, 2, 2, 2 instead of growing with every slide.
				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(imageView1); // add the image to the Viewflipper

				mViewFlipper.showNext();
				// The runnable re-posts itself, so the slideshow keeps running on the activity's
				// handler at the FOOTER_MILLIS interval.
				handler.postDelayed(footer_latest_news,
						GlobalClass.FOOTER_MILLIS);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Fetches the footer advertisement rows for the saved post code and passes them to Set_Footer.
	 * Its dialog is configured but not shown.
	 */
	class footer_img_adv extends AsyncTask<String, Integer, String> {

		Bitmap bitmap;		
		protected ProgressDialog pDialog = new ProgressDialog(Act_Latest_News.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.setMessage("Loading! Please wait...!");
			
		}

		@Override
		protected String doInBackground(String... params) {

			exceptionToBeThrown = null;		

			// The post code is appended to the URL as p_id without URL encoding.
			String postcode = getSharedPreferences("preferences",Context.MODE_PRIVATE).getString("post_code", "");
			String url = GlobalClass.Base_URL + "/mobile_footer_adv.php?p_id=" + postcode.trim();
			
			try {				

				String jsonResult = getJSONUrl(url);
				JSONArray nameArray = new JSONArray(jsonResult);

				for (int i = 0; i < nameArray.length(); i++) {
					JSONObject c = nameArray.getJSONObject(i);

					HashMap<String, Object> map_h = new HashMap<String, Object>();

					map_h.put("footer_images_nm", c.getString("footer_image_nm"));
					map_h.put("footer_slide_time_seconds",c.getString("fld_slide_time"));
					map_h.put("footer_slide_time_min",c.getString("fld_slide_time_min"));

					// Appends to the static list created in onCreate; on a failure the rows parsed
					// so far remain, and a later instance will treat them as already loaded.
					MyArrList_footer.add(map_h);

				}

			} catch (JSONException jsone) {
				jsone.printStackTrace();
				exceptionToBeThrown = jsone;
			} catch (Exception e) {
				exceptionToBeThrown = e;
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
			} catch (Exception e) {

			} finally {
				pDialog = null;
			}

			// On error Set_Footer is skipped, so the flipper stays empty for this instance.
			if (exceptionToBeThrown != null) {
				return;
			}	
			
			Set_Footer();
			
		}
	}

	/**
	 * Removing the pending footer callback stops the self-reposting loop; otherwise it would keep
	 * running on the handler after the activity is gone. The static lists are kept for the next
	 * instance.
	 */
	@Override
	public void onDestroy() {
		handler.removeCallbacks(footer_latest_news);
		list_latest_news.setAdapter(null);
		super.onDestroy();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to dialogOnBackPress instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Goes back to the summary screen as the root of a new task; FLAG_ACTIVITY_CLEAR_TASK only
	 * takes effect together with FLAG_ACTIVITY_NEW_TASK, and it removes every activity in the
	 * existing task.
	 */
	@Override
	protected void dialogOnBackPress() {
		
		Intent intent = new Intent(Act_Latest_News.this,
				Act_NNP_Summary.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	    finish();
				
	}	
	
	
	/**
	 * Constructs a CheckUpdate with this activity as both arguments once onCreate and the restore
	 * steps have finished.
	 */
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        new CheckUpdate(this, this);
    }
	
	
	
}
