/*
 * Launch screen that decides where the app goes next: the news list when the stored "nnp_login"
 * flag is "1", otherwise registration. On first run it zeroes the stored notification count and
 * the launcher badge. When GlobalClass.open_flash_add is 0 and a connection exists, it sets that
 * flag and runs FlashNews_List. Its result either routes on after a short delay or opens a popup
 * for a newly seen flash item; otherwise routing happens after 5000 ms. Every route rechecks
 * connectivity and, when offline, shows the refresh button and a toast instead.
 */
package nnp.baglan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import nnp.baglan.badgecount.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_Splash extends Activity 
{
	private Button btn_refresh;
	ConnectionDetector cd=new ConnectionDetector(this);
	/**
	 * FlashNews_List assigns a fresh list here on each fetch, so code still holding the old
	 * reference keeps the previous rows.
	 */
	public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
	public Exception exceptionToBeThrown;
	/**
	 * Set from the JSON array length before any row is parsed, so after a mid-list parse failure
	 * it can exceed MyArrList.size().
	 */
	public static int row_count;
	int flag = 0;
	/**
	 * Login flag read once in onCreate. Act_one_time_password writes "1" after a confirmed OTP;
	 * any other value, including the empty default, sends the user to Act_Register.
	 */
	String cust_info= "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
	    
	    setContentView(R.layout.xml__splash);
	    
	    //  Shared Preference	
	    SharedPreferences settings = getSharedPreferences("preferences", MODE_PRIVATE);
	    cust_info = settings.getString("nnp_login","");
	    
	    // isFirstTime also records the run, so this reset happens only once, as judged by the
	    // activity-private RanBefore flag.
	    if (isFirstTime()) 
	    {
	    	 SharedPreferences sp = getSharedPreferences("preferences", MODE_PRIVATE);
			 SharedPreferences.Editor spe = sp.edit();
			 spe.putInt("var_noti_cnt", 0);
			 spe.commit();
			 ShortcutBadger.with(getApplicationContext()).count(0);
	    }   
	    
	    
	    btn_refresh=(Button)findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{
				// The refresh button is the offline retry path: it rechecks connectivity and
				// routes by cust_info directly, without fetching flash news again.
				if(cd.isConnectingToInternet()==true)
				{
					btn_refresh.setVisibility(View.GONE);
					
					if(cust_info.equals("1"))
					{
						Intent ii = new Intent(Act_Splash.this, Act_Latest_News.class);
						startActivity(ii);
						finish();
					}
					else
					{
						Intent ii = new Intent(Act_Splash.this, Act_Register.class);
						startActivity(ii);
						finish();
					}
				}
				else
				{
					flag = 1;
					btn_refresh.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "No Internet Connection,  Please Click on Refresh Button", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	    
	    // The flag is set to 1 before the fetch starts, so later creations of this activity in the
	    // same process skip the fetch and take the 5000 ms delayed route.
	    if(GlobalClass.open_flash_add == 0)
		{
			if(cd.isConnectingToInternet()==true) 
			{
				try
				{
					GlobalClass.open_flash_add = 1;
					new FlashNews_List().execute();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			else
			{
				flag = 1;
				btn_refresh.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "No Internet Connection,  Please Click on Refresh Button", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{		
			new Handler().postDelayed(new Runnable()
			{
				public void run() 
				{
					// Connectivity is checked when the delay expires, not when onCreate ran.
					if(cust_info.equals("1")) 
					{
						if(cd.isConnectingToInternet()==true)
						{
							Intent ii = new Intent(Act_Splash.this, Act_Latest_News.class);
							startActivity(ii);
							finish(); 
						}
						else
						{
							flag = 1;
							btn_refresh.setVisibility(View.VISIBLE);
							Toast.makeText(getApplicationContext(), "No Internet Connection,  Please Click on Refresh Button", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						if(cd.isConnectingToInternet()==true)
						{
							btn_refresh.setVisibility(View.GONE);
							Intent ii = new Intent(Act_Splash.this, Act_Register.class);
							startActivity(ii);
							finish();
						}
						else
						{
							flag = 2;
							btn_refresh.setVisibility(View.VISIBLE);
							Toast.makeText(getApplicationContext(), "No Internet Connection,  Please Click on Refresh Button", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}, 5000);
			
			
		}	    
	}
	
	
	/**
	 * Returns true exactly once per preference store. On a fresh install RanBefore reads false, so
	 * true is committed and true is returned; every later call reads true and returns false. It
	 * uses getPreferences, a file private to this activity, not the shared "preferences" file.
	 */
	private boolean isFirstTime() 
	{
	        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
	        boolean ranBefore = preferences.getBoolean("RanBefore", false);
	        
	        if (!ranBefore) 
	        {
	                // first time
	                SharedPreferences.Editor editor = preferences.edit();
	                editor.putBoolean("RanBefore", true);
	                editor.commit();
	        }
	        
	        return !ranBefore;
	}
	

	/**
	 * Fetches the flash-news list into the static MyArrList and row_count, then decides between
	 * normal navigation and the news popup.
	 */
	class FlashNews_List extends AsyncTask<Object, Integer, Object>
	{

		private ProgressDialog pd;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			pd = new ProgressDialog(Act_Splash.this);
			pd.setMessage("Loading. Please wait..");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);

		}

		@Override
		protected Object doInBackground(Object... params)
		{
			// Cleared at the start of each run so a failure from an earlier run does not reach
			// onPostExecute.
			exceptionToBeThrown = null;

			String full_url="";
			
			
			full_url = GlobalClass.Base_URL + "/mobile_flash_news_splash.php";

			try 
			{
				// Any exception from the fetch or from parsing is stored in exceptionToBeThrown
				// rather than thrown off the background thread.
				JSONArray listTask = new JSONArray(Class_getJSONUrl.getJSONUrl(full_url));
				MyArrList = new ArrayList<HashMap<String, Object>>();
				
				row_count = listTask.length();

		        // Each row must carry all five keys; a missing one makes getString throw. For
		        // example, with 3 rows and the second one bad, row_count is 3, MyArrList holds 1
		        // map, and onPostExecute takes the failure route.
		        for (int m = 0; m < listTask.length(); m++) 
		        {
		            JSONObject row = listTask.getJSONObject(m);
		            HashMap<String, Object> map = new HashMap<String, Object>();
		            map.put("news_id",row.getString("news_id"));
		            map.put("news_title",row.getString("news_title"));		            	    
		            map.put("news_date",row.getString("news_date"));
		            map.put("news_amount",row.getString("news_amount"));
		            map.put("news_img",row.getString("news_img"));
		            
		            MyArrList.add(map);  
		          }
		    } 
			catch (JSONException e)
			{
				exceptionToBeThrown = e;
			}
			catch (Exception e)
			{
				exceptionToBeThrown = e;
			}
			return null;
	
		}

		@Override
		protected void onPostExecute(Object response)
		{
			pd.dismiss();
			
			// A network or parse failure, or an empty flash list, still navigates, after 100 ms, by
			// the same login/connection rules as the delayed route.
			if (exceptionToBeThrown != null || row_count == 0) 
			{	
				 
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							if(cust_info.equals("1"))
							{
								if(cd.isConnectingToInternet()==true)
								{
									Intent i = new Intent(Act_Splash.this, Act_Latest_News.class);
									
									startActivity(i);
									finish();
										
									// close this activity
								} 
								else
								{
									flag = 1;
									btn_refresh.setVisibility(View.VISIBLE);
									Toast.makeText(getApplicationContext(), "No Internet Connection,  Please Click on Refresh Button", Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								if(cd.isConnectingToInternet()==true)
								{
									btn_refresh.setVisibility(View.GONE);
									Intent i = new Intent(Act_Splash.this, Act_Register.class);
									
									startActivity(i);
									finish();
										
									// close this activity
								} 
								else
								{
									flag = 2;
									btn_refresh.setVisibility(View.VISIBLE);
									Toast.makeText(getApplicationContext(), "No Internet Connection,  Please Click on Refresh Button", Toast.LENGTH_SHORT).show();
								}
							}	
						}
					}, 100);
			}
			
			else
			{
				if(row_count == 0)
				{	
					return;
				}
				else
				{
					// The last flash item already shown is kept in a separate "news_id" preference
					// file, and only the first row's id is compared with it.
					SharedPreferences settings = getSharedPreferences("news_id", MODE_PRIVATE);
					String news_id = settings.getString("NEWS_ID", "").trim();
					
					String shr_news_id =  MyArrList.get(0).get("news_id").toString().trim();
					
					// Same id as last time: route on at once (0 ms delay) by the same login and
					// connection rules.
					if(shr_news_id.equals(news_id))
					{
						new Handler().postDelayed(new Runnable() 
						{
							@Override
							public void run() 
							{
								if(cust_info.equals("1"))
								{
									if(cd.isConnectingToInternet()==true)
									{
										Intent i = new Intent(Act_Splash.this, Act_Latest_News.class);
										
										startActivity(i);
										finish();
											
										// close this activity
									} 
									else
									{
										flag = 1;
										btn_refresh.setVisibility(View.VISIBLE);
										Toast.makeText(getApplicationContext(), "No Internet Connection,  Please Click on Refresh Button", Toast.LENGTH_SHORT).show();
									}
								}
								else
								{
									if(cd.isConnectingToInternet()==true)
									{
										btn_refresh.setVisibility(View.GONE);
										Intent i = new Intent(Act_Splash.this, Act_Register.class);
										
										startActivity(i);
										finish();
											
										// close this activity
									} 
									else
									{
										flag = 2;
										btn_refresh.setVisibility(View.VISIBLE);
										Toast.makeText(getApplicationContext(), "No Internet Connection,  Please Click on Refresh Button", Toast.LENGTH_SHORT).show();
									}
								}						
							}
						}, 0);
					}
					else
					{
						// The new id is stored before the popup opens, so a later launch with the
						// same first row routes normally instead of showing the popup again.
						SharedPreferences sp = getSharedPreferences("news_id", MODE_PRIVATE);
						SharedPreferences.Editor spe = sp.edit();
						spe.putString("NEWS_ID", shr_news_id);
						spe.commit();
						
						
						
						String strimgname =  MyArrList.get(0).get("news_img").toString().trim();
						// Only the first row's image name is passed to the popup, and this
						// activity is not finished on this branch.
						Intent i = new Intent(Act_Splash.this, Act_Popup_Notification.class);
						i.putExtra("strimgname", strimgname);
						i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}	
			}
			
		}
	}
}
