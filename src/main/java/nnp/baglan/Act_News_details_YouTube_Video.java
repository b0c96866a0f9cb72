/*
 * Shows one news item with an embedded YouTube player, a rotating footer of ad images, a side
 * drawer of navigation links and share and profile pop-ups in the action bar. onCreate does most
 * of the work: it reads the video id from the launching intent, starts player initialization
 * (which later cues that id), starts the footer loop and an AsyncTask that downloads the news
 * text, and wires every drawer entry. The task fills the static MyArrList off the UI thread and
 * then writes its first row into the three text views. The footer Runnable reposts itself through
 * the shared handler until onDestroy removes it. The menu pop-ups are built in
 * onCreateOptionsMenu, and the drawer opens from the home button in onOptionsItemSelected.
 */
package nnp.baglan;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.plus.PlusShare;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.navdrawer.SimpleSideDrawer;

import java.io.BufferedReader;
import java.io.File;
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

/**
 * Acts as its own YouTube init callback, so initialize(API_KEY, this) in onCreate ends in
 * onInitializationSuccess or onInitializationFailure below.
 */
public class Act_News_details_YouTube_Video extends YouTubeBaseActivity implements ActionBar.OnNavigationListener,
			OnClickListener ,com.google.android.youtube.player.YouTubePlayer.OnInitializedListener {
	
	public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
	/**
	 * Static, so it outlives this instance; if parsing the intent extra fails, the value left by
	 * an earlier instance (or the initial one) is what gets cued.
	 */
	public static String VIDEO_ID = "";
	RoundedImageViewFor_ActionBar menuButton;
	SeekBar seekBar;
	ImageView i_font_image;
	/**
	 * 0 means the d_images label is shown and the seek bar hidden; 1 means the reverse. Each tap
	 * on i_font_image flips it.
	 */
	int font_flag = 0;
	
	private ImageView menuButton1;
	String img_name;
	/**
	 * Rebuilt by news_details.doInBackground on each download; onPostExecute reads only index 0.
	 */
	public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();	
	private TextView txt_news_heading,txt_news_details_date,txt_news_detail;
	/**
	 * Set from the background thread in doInBackground and read in onPostExecute to choose between
	 * the error path and filling the views.
	 */
	public Exception exceptionToBeThrown;
	
	Bitmap bitmap;
	
	Boolean istablet;
	private ViewFlipper mViewFlipper;
	
	private ActionBar actionBar;
	SimpleSideDrawer slide_me;
	
	ScrollView   scrollView_For_English ;
	ScrollView   scrollView_For_Marathi ;
	
	/**
	 * Copied from GlobalClass.iNewsid just before the task starts and appended to the request URL
	 * as the newsid parameter.
	 */
	private static int newsids;
	TextView English_text;
	TextView Marathi_text;
	TextView d_images;
	
	private TextView viewed_advertisement,news,advertisement,suggest_earn,news_poll,flash_news,marketrate,offer_pramotion,send_advertisement,
	imp_offices,tourist_pt,feedback,about_nnp,contact;
	
	ActionItem	leadure_report,tweeter,facebook,spend_points,profile,whts_app,google,mail ;
	/**
	 * Ids 1 to 4 tag the profile pop-up entries and 5 to 9 the share entries; the item click
	 * listeners branch on the same values.
	 */
	private static final int ID_Exit = 1;
	private static final int ID_Spend_points = 2;
	private static final int ID_Profile = 3;
	private static final int ID_Leadure_report = 4;
	private static final int ID_Facebook = 5 ;
	private static final int ID_Tweeter= 6;
	private static final int ID_Mail = 7;
	private static final int ID_Google = 8;
	private static final int ID_Whts_App = 9;
	private static final int ID_You_Tube = 10;
	/**
	 * Width taken up by the action bar's up icon and title, subtracted when centring the custom
	 * title; stays 0 if the view lookup throws.
	 */
	int leftSpace = 0;
	/**
	 * Gate for most drawer links: the home button sets it to 0, and a guarded link sets it back to
	 * 1 before it launches, so repeat taps start at most one activity until the drawer is toggled
	 * again.
	 */
	int flag_click=1;
	/**
	 * Cursor into GlobalClass.imageURLs for the footer, advanced by getNextImage_nv.
	 */
	private int index = 0;
	
	/**
	 * Created during field initialization, so it is bound to the UI thread's looper and
	 * footer_news_video runs there.
	 */
	private Handler handler = new Handler();
	ConnectionDetector cd = new ConnectionDetector(this);
	
	/**
	 * Holds the listing of the profile directory; only its last entry ends up in img_name.
	 */
	File[] allFiles;
	private String client_id ;
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.xml_news_details_you_tube_video);
			
			// permitAll() turns off every StrictMode thread check, so blocking work on the main
			// thread is not flagged.
			if (android.os.Build.VERSION.SDK_INT > 9) 
			{
	      	      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	      	      StrictMode.setThreadPolicy(policy);
	      	}
			
			//----- font_program ---------------
			
			 seekBar = (SeekBar) findViewById(R.id.seekBar_font);
			i_font_image = (ImageView)findViewById(R.id.i_font_image);
						  // Swaps the d_images label and the font seek bar on each tap, driven by
						  // font_flag.
						  i_font_image.setOnClickListener(new View.OnClickListener() 
						   { 
						    @Override
						    public void onClick(View v) 
						    { 
						    	
						      // d_images is looked up only in this branch; font_flag starts at 0,
						      // so the first tap always assigns it before the else branch can use
						      // it.
						      if (font_flag==0) 
						      {
							     //----- text hidden image show ---------------------  
						    	  
						    	  d_images = (TextView)findViewById(R.id.d_images);
						    	  d_images.setVisibility(TextView.GONE);
							      seekBar.setVisibility(SeekBar.VISIBLE); 
							      font_flag=1; 
						      }
						      
						      else if (font_flag==1) 
						      {
							      d_images.setVisibility(TextView.VISIBLE);
							      seekBar.setVisibility(SeekBar.GONE); 
							      font_flag=0; 
						      }
						      
						    } 
						   }); 
						    // The three text views this listener resizes are assigned later in
						    // onCreate, which finishes before any drag can fire the callback.
						    seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
						    {

						    @Override 
						    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
						    {
						     Float f = new Float(progress);
						     // Progress is used directly as the size in sp: at 20 all three views
						     // become 20; below 10, for example at 5, they fall back to 17 for the
						     // heading and 14 for the date and detail.
						     if(f>=10)
						     {
							      txt_news_heading.setTextSize(f);
							      txt_news_details_date.setTextSize(f);
							      txt_news_detail.setTextSize(f);
						     }
						     else
						    {
						    	txt_news_heading.setTextSize(17f);
							      txt_news_details_date.setTextSize(14f);
							      txt_news_detail.setTextSize(14f);
						    }
						     
						    } 
						    @Override 
						    public void onStartTrackingTouch(SeekBar seekBar) {} 
						    @Override 
						    public void onStopTrackingTouch(SeekBar seekBar) {} 
						    });
						   
						//----- end ------------------------------
						
							Intent ni=getIntent();
							try
							{
							 // Keeps everything after the first "?v=": "watch?v=abc123" gives
							 // "abc123", and any trailing query such as "&t=5" stays attached. A
							 // missing extra or a URL without "?v=" throws, and the empty catch
							 // leaves VIDEO_ID as it was.
							 VIDEO_ID=ni.getStringExtra("video_url_nm").split("\\?v=")[1].trim();
							}
							catch(Exception e)
							{
								
							}
						    YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
						    // Asynchronous; the player arrives in onInitializationSuccess, which
						    // cues VIDEO_ID, so the id has to be set before this call.
						    youTubePlayerView.initialize(API_KEY, this);
						    
						    
						    mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
						    // The footer starts only when the shared image count is non-zero and
						    // isConnectingToInternet() returns true; otherwise the flipper is
						    // hidden and the loop never starts.
						    if((GlobalClass.array_Size !=0)&&(cd.isConnectingToInternet())) 
						    {
						    	handler.post(footer_news_video);
						    }
						    else
						    {
						    	mViewFlipper.setVisibility(ViewFlipper.GONE);
						    }
						    // handler.post only queues the first tick, which runs after onCreate
						    // returns, so these animations are in place before the first
						    // showNext().
						    mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left));
						    mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right));
						    
						    
								    txt_news_heading=(TextView)findViewById(R.id.youtube_news_headline);
							     	txt_news_details_date=(TextView)findViewById(R.id.youtube_news_date);
								    txt_news_detail=(TextView)findViewById(R.id.youtube_news_detail);
								    
								    //-------
								    
							    	 if (cd.isConnectingToInternet())
									{
								    	// The id has to be copied before execute(), because
								    	// doInBackground reads newsids to build the request URL.
								    	newsids = GlobalClass.iNewsid;
										new news_details().execute();
									}
									else
									{
										Toast.makeText(getApplicationContext(), "No Internet Connection, Start Your Internet Connection and Restart Application",
												Toast.LENGTH_LONG).show();
									}
								    
								   //------------------------------------
								    istablet = getResources().getBoolean(R.bool.isTab);
									// client_id comes from the private "preferences" file and
									// defaults to an empty string when it has not been stored.
									SharedPreferences shared = getSharedPreferences("preferences", MODE_PRIVATE);
									client_id = (shared.getString("client_id", ""));
									
									
								//---------------navigation code start---------------------------------
									
								    actionBar=getActionBar();
								    actionBar.setDisplayShowTitleEnabled(false);
								    actionBar.setIcon(R.drawable.leftmenu);
								    actionBar.setDisplayHomeAsUpEnabled(true);
								    actionBar.setDisplayShowCustomEnabled(true);
								    actionBar.setDisplayShowTitleEnabled(true);
								    
								    // The custom title view is inflated without a parent; its
								    // image is measured with unspecified bounds so a natural width
								    // exists before layout.
								    LayoutInflater inflator = LayoutInflater.from(this);
									View v = inflator.inflate(R.layout.action_bar_title, null);
								   
									final ImageView img = (ImageView)v.findViewById(R.id.img_action);
									Display display = getWindowManager().getDefaultDisplay();
									DisplayMetrics outMetrics = new DisplayMetrics ();
									display.getMetrics(outMetrics);

									int width = outMetrics.widthPixels;
									
									img.measure(0, 0);
									int measuredWidth = img.getMeasuredWidth();
			
									try{
									
											// Reaches the parent of the home view and sums the
											// widths of its first two children; any exception,
											// such as a missing view, is swallowed and leftSpace
											// stays 0.
											ViewGroup home=(ViewGroup)findViewById(android.R.id.home).getParent();
								    		View  upv = home.getChildAt(0);
								    		View    title_action_bar = home.getChildAt(1);
								    		leftSpace = upv.getWidth() + title_action_bar.getWidth();
									} catch (Exception e) {
									
								}
						    //--------
								    
									actionBar.setCustomView(v);
									if (v != null) {
										ActionBar.LayoutParams params = new ActionBar.LayoutParams(
											ViewGroup.LayoutParams.FILL_PARENT,
											ViewGroup.LayoutParams.FILL_PARENT,
											Gravity.CENTER
										);
										// Centres the title image within the space left after the
										// up icon and title: width 1080, leftSpace 200 and image
										// 300 give 540 - 200 - 150 = 190. Any result at or below 0
										// is clamped to 0.
										int leftMargin = ( (width / 2) - leftSpace ) - measuredWidth / 2;
										if(leftMargin <= 0) {
												leftMargin = 0;
										}
										params.leftMargin = leftMargin;
									}
									
									// The drawer wraps this activity; its content comes from
									// left_menu, whose entries are looked up just below.
									slide_me = new SimpleSideDrawer(this);
									slide_me.setLeftBehindContentView(R.layout.left_menu);
								
								//---------------code navigation end----------------------------
								//------------------- Allocation memory navigation ---------------		
									viewed_advertisement=(TextView)findViewById(R.id.viewed_advertisement);
									news=(TextView)findViewById(R.id.news);
									advertisement=(TextView)findViewById(R.id.advertisement);
									suggest_earn=(TextView)findViewById(R.id.suggest_earn); 
									news_poll=(TextView)findViewById(R.id.news_poll);
									flash_news=(TextView)findViewById(R.id.flash_news);
									 
									TextView  dot1 =(TextView)findViewById(R.id.suggest_earn_below_border);
									TextView    dot2 =(TextView)findViewById(R.id.offer_pramotion_below_border);
									dot2.setVisibility(TextView.GONE);
									
									offer_pramotion=(TextView)findViewById(R.id.offer_pramotion); 
									offer_pramotion.setVisibility(TextView.GONE);
									
									
									marketrate=(TextView)findViewById(R.id.marketrate);
									send_advertisement=(TextView)findViewById(R.id.send_advertisement);
									imp_offices=(TextView)findViewById(R.id.imp_offices);
									tourist_pt=(TextView)findViewById(R.id.tourist_pt);
									feedback=(TextView)findViewById(R.id.feedback);
									about_nnp=(TextView)findViewById(R.id.about_nnp);
									contact=(TextView)findViewById(R.id.contact);
									
								//	----------------------------------------------------------------------
									
									
		//--------------------English Marathi Layout Start-------------------------------
									
									scrollView_For_English=(ScrollView)findViewById(R.id.scrollView_For_English);
									// Relabels every drawer entry from Marathi string resources;
									// the English handler below writes hard-coded text into the
									// same fourteen views.
									Marathi_text=(TextView)findViewById(R.id.Marathi_text);
									Marathi_text.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													news.setText(R.string.marathi_news);
													advertisement.setText(R.string.marathi_adv_new);
													viewed_advertisement.setText(R.string.marathi_adv_old);
													suggest_earn.setText(R.string.marathi_refer_earn);
													news_poll.setText(R.string.marathi_news_poll);
													flash_news.setText(R.string.marathi_flash_news);
													offer_pramotion.setText(R.string.marathi_offer_pro);
													marketrate.setText(R.string.marathi_marketrate);
													send_advertisement.setText(R.string.marathi_send_Adv);
													imp_offices.setText(R.string.marathi_imp_office);
													tourist_pt.setText(R.string.marathi_place);
													feedback.setText(R.string.marathi_feedback);
													about_nnp.setText(R.string.marathi_nnp);
													contact.setText(R.string.marathi_contact);														
												}
											});
									
									English_text=(TextView)findViewById(R.id.English_text);
									English_text.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													news.setText("NEWS");
													advertisement.setText("NEW ADVERTISE");
													viewed_advertisement.setText("VIEWED ADVERTISE");
													suggest_earn.setText("SUGGEST AND EARN "); 
													news_poll.setText("NNP NEWS POLL ");
													flash_news.setText("FLASH NEWS ");
													offer_pramotion.setText("OFFERS AND PRAMOTION"); 
													marketrate.setText("MARKET RATE");
													send_advertisement.setText("SEND ADVERTISE");
													imp_offices.setText("IMPORTANT CONTACTS");
													tourist_pt.setText("TOURIST SPOTS ");
													feedback.setText("FEEDBACK");
													about_nnp.setText("ABOUT NNP");
													contact.setText("CONTACT US");		
												}
											});
									
									// Each guarded drawer link follows one pattern: it acts only
									// while flag_click is 0, sets it to 1, starts its screen and
									// finishes this one, so back does not return here.
									news.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													if(flag_click==0)
													{	
														flag_click=1;
														Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Latest_News.class);
														startActivity(in);
														finish();
													}
												}
											});
						
									advertisement.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													if(flag_click==0)
													{	
														flag_click=1;
														Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Advertise_New.class);
														startActivity(in);
														finish();
													}
												}
											});
									viewed_advertisement.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													if(flag_click==0)
													{	
														flag_click=1;
														Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Advertise_Viewed.class);
														startActivity(in);
														finish();
													}
												}
											});
									
									suggest_earn.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													if(flag_click==0)
													{	
														flag_click=1;
														Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Reffer_n_Earn.class);
														startActivity(in);
														finish();
													}
												}
											});
									
									
									// Unlike the guarded links, this one ignores flag_click and
									// does not finish, so back returns to this screen.
									news_poll.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_News_Poll.class);
											startActivity(in);
										}
									});
									
									// Also ignores flag_click, but finishes this activity after
									// starting the flash news screen.
									flash_news.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Flash_News.class);
											startActivity(in);
											finish();
										}
									});
									
									offer_pramotion.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if(flag_click==0)
											{		
											flag_click=1;
												Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_offer_n_promotion.class);
												startActivity(in);
												finish();
											}
										}
									});
									
									marketrate.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if(flag_click==0)
											{
												flag_click=1;
												Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Market_Rate.class);
												startActivity(in);
												finish();
											}
										}
									});
									
									send_advertisement.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if(flag_click==0)
											{
												flag_click=1;
												Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Give_Adverise_Without_Points.class);
												startActivity(in);
												finish();
											}
										}
									});
									
									imp_offices.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if(flag_click==0)
											{
												flag_click=1;
												Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Important_contacts.class);
												startActivity(in);
												finish();
											}
										}
									});
									tourist_pt.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if(flag_click==0)
											{
												flag_click=1;
												Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Tourist_Spot.class);
												startActivity(in);
												finish();
											}
										}
									});
									feedback.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if(flag_click==0)
											{
												flag_click=1;
												Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Feedback.class);
												startActivity(in);
												finish();
											}
										}
									});
									about_nnp.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if(flag_click==0)
											{
												flag_click=1;
												Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_About_NNP.class);
												startActivity(in);
												finish();
											}
										}
									});
									contact.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if(flag_click==0)
											{
												flag_click=1;
												Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Contact_us.class);
												startActivity(in);
												finish();
												}
										}
									});						
						    //---------------------------------
									File dir = new File(Environment.getExternalStorageDirectory().getPath()+"/NNP/NNP_profile/");

									// Leaves img_name null when the directory is missing.
									// Otherwise it takes the path of the last file in listFiles()
									// order, which the platform does not sort.
									if (dir.isDirectory())
									    {
									        allFiles = dir.listFiles();
									    
									        for (int i = 0; i < allFiles.length; i++)
									        {
									        	img_name=allFiles[i].getAbsolutePath();
									          
									        }
									    }
									
								    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
								    // A null bitmap here makes onCreateOptionsMenu show the
								    // default profile drawable.
								    bitmap= BitmapFactory.decodeFile(img_name, bmOptions);
			}
	
		//--------------------YouTube Viewer code --------------
		
		
		private PlaybackEventListener playbackEventListener = new PlaybackEventListener() {

			@Override
			public void onBuffering(boolean arg0) {

			}

			@Override
			public void onPaused() {
			}

			@Override
			public void onPlaying() {}

			@Override
			public void onSeekTo(int arg0) {

			}

			@Override
			public void onStopped() {

			}

		};

		private PlayerStateChangeListener playerStateChangeListener = new PlayerStateChangeListener() {

			@Override
			public void onAdStarted() {

			}

			@Override
			public void onError(ErrorReason arg0) {}

			@Override
			public void onLoaded(String arg0) {}

			@Override
			public void onLoading() {}

			@Override
			public void onVideoEnded() {}

			@Override
			public void onVideoStarted() {
			}

		};
		//------------ Setting Action Bar--------
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
				
				// Inflate the menu items for use in the action bar
				getMenuInflater().inflate(R.menu.activity_main_actions, menu);
				
				// The right-hand menu item hosts a custom view; it shows the decoded profile
				// bitmap when one was loaded, and otherwise the bundled image.
				menuButton = (RoundedImageViewFor_ActionBar)menu.findItem(R.id.rightmenu).getActionView();
				
				  if(bitmap != null)
			        {
			            menuButton.setImageBitmap(bitmap);
			        }
			        else
			        {
			            menuButton.setImageResource(R.drawable.profile1);
			        }
				// Tablet detection comes from the isTab boolean resource read in onCreate, so
				// onCreate has to run first or istablet is still null here.
				if (istablet) 
				{
					menuButton.setPadding(0, 48, 35, 0);
				} else {
					menuButton.setPadding(0, 0, 0, 0);
				}

				menuButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) 
					{
						
						// Both branches build the same three entries; the pop-up is rebuilt from
						// new ActionItem objects on every tap.
						if (istablet) 
							{
							
								String str_spend_points = getApplicationContext().getString(R.string.marathi_spend_points);
								String str_profile = getApplicationContext().getString(R.string.marathi_profile);
								String str_leadure_report = getApplicationContext().getString(R.string.marathi_leadure_report);
								
								
								Drawable img_profile = getResources().getDrawable(R.drawable.user_profile);
								profile = new ActionItem(ID_Profile, str_profile, img_profile);

								Drawable img = getResources().getDrawable(R.drawable.points_spend1);
								spend_points = new ActionItem(ID_Spend_points, str_spend_points, img);

								Drawable img_report = getResources().getDrawable(R.drawable.accounting1);
								leadure_report = new ActionItem(ID_Leadure_report, str_leadure_report, img_report);
								
							}
							else
							{
							
								String str_spend_points = getApplicationContext().getString(R.string.marathi_spend_points);
								String str_profile = getApplicationContext().getString(R.string.marathi_profile);
								String str_leadure_report = getApplicationContext().getString(R.string.marathi_leadure_report);
								
								
								Drawable img_profile = getResources().getDrawable(R.drawable.user_profile);
								profile = new ActionItem(ID_Profile, str_profile, img_profile);

								Drawable img = getResources().getDrawable(R.drawable.points_spend1);
								spend_points = new ActionItem(ID_Spend_points, str_spend_points, img);

								Drawable img_report = getResources().getDrawable(R.drawable.accounting1);
								leadure_report = new ActionItem(ID_Leadure_report, str_leadure_report, img_report);

							}

						// Item order in the pop-up is profile, spend points, then ledger report;
						// the listener below matches on actionId, not position.
						final QuickAction quickAction = new QuickAction(Act_News_details_YouTube_Video.this, 1);
						
						quickAction.addActionItem(profile);
						quickAction.addActionItem(spend_points);
						quickAction.addActionItem(leadure_report);

						

						//setup the action item click listener
						quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source,int pos, int actionId) 
							{
								ActionItem actionItem = quickAction.getActionItem(pos);
								//here we can filter which action item was clicked with pos or actionId parameter
								if (actionId == ID_Exit) {
									Toast.makeText(getApplicationContext(), "Let's do some search action",Toast.LENGTH_SHORT).show();
								} 
								else if(actionId == ID_Spend_points)
								{
									Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Point_Utility.class);
									startActivity(in);
									finish();
								}
								else if (actionId == ID_Profile) {
									Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Client_Profile.class);
									startActivity(in);
									finish();
								} 
								else if (actionId == ID_Leadure_report) {
									Intent in = new Intent(Act_News_details_YouTube_Video.this,Act_Leadure_Report.class);
									startActivity(in);
									finish();
								}
							}
						});

						quickAction.show(v);

					}
				});
				
				// Share icon and padding differ by device type; tablets get the larger share1_80
				// image.
				ImageView img_share =(ImageView) menu.findItem(R.id.share).getActionView();
				
				//----------Tablet--------------------
				
				if (istablet) 
				{
					img_share.setImageResource(R.drawable.share1_80);
					img_share.setPadding(0, 0, 10, 0);
				}

				else //--------Mobile------------------
				{
					img_share.setImageResource(R.drawable.share1);
					img_share.setPadding(0, 0, 15, 0);
				}

						// The share pop-up is rebuilt on every tap, with icons only, since each
						// ActionItem gets a null title.
						img_share.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(final View v) 
							{
								if (istablet) 
								{
									Drawable img_fb = getResources().getDrawable(R.drawable.facebook2);
									facebook = new ActionItem(ID_Facebook, null, img_fb);
									
									Drawable img_twitter = getResources().getDrawable(R.drawable.twitter3);
									tweeter = new ActionItem(ID_Tweeter, null, img_twitter);

									Drawable img_email = getResources().getDrawable(R.drawable.socialicon4);
									mail = new ActionItem(ID_Mail, null, img_email);
									
									Drawable img_google = getResources().getDrawable(R.drawable.google3);
									google = new ActionItem(ID_Google, null, img_google);
									
									Drawable img_whatsapp = getResources().getDrawable(R.drawable.whatsapp3);
									whts_app = new ActionItem(ID_Whts_App, null, img_whatsapp);
								}
								else
								{
									
									Drawable img_fb = getResources().getDrawable(R.drawable.facebook1);
									facebook = new ActionItem(ID_Facebook, null, img_fb);
									
									Drawable img_twitter = getResources().getDrawable(R.drawable.twitter1);
									tweeter = new ActionItem(ID_Tweeter, null, img_twitter);

									Drawable img_email = getResources().getDrawable(R.drawable.socialiconmsg);
									mail = new ActionItem(ID_Mail, null, img_email);
									
									Drawable img_google = getResources().getDrawable(R.drawable.google1);
									google = new ActionItem(ID_Google, null, img_google);
									
									Drawable img_whatsapp = getResources().getDrawable(R.drawable.whatsapp1);
									whts_app = new ActionItem(ID_Whts_App, null, img_whatsapp);
								}

									// Item order is messaging app, first social app, second social
									// app, mail, then the plus share; the listener matches on
									// actionId.
									final QuickAction_share quickAction = new QuickAction_share(Act_News_details_YouTube_Video.this,1);
									quickAction.addActionItem(whts_app);
									quickAction.addActionItem(facebook);
									quickAction.addActionItem(tweeter);
									quickAction.addActionItem(mail);
									quickAction.addActionItem(google);

									//setup the action item click listener
									quickAction.setOnActionItemClickListener(new QuickAction_share.OnActionItemClickListener() {
										@Override
										public void onItemClick(QuickAction_share source,
												int pos, int actionId) {
											ActionItem actionItem = quickAction.getActionItem(pos);

											//fb button click 
											if(actionId ==ID_Facebook)
											{
												// Sends the store link as plain text to one fixed
												// package; if that package is not installed,
												// startActivity throws ActivityNotFoundException and
												// a toast replaces the share.
												Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
											    shareIntent.setType("text/plain");
											    shareIntent.setPackage("com.facebook.katana");
										    	shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en");
										    	
										    try {
										                startActivity(shareIntent);
										            } catch (android.content.ActivityNotFoundException ex) {
										            	
										                Toast.makeText(getApplicationContext(), "Facebook have not been installed.",Toast.LENGTH_SHORT).show();
										            }
											 	}
											
											//tweeter button click 
											if(actionId ==ID_Tweeter)
											{
												Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
												shareIntent.setType("text/plain");
												shareIntent.setPackage("com.twitter.android");
												shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en");

												    try {
												                startActivity(shareIntent);
												            } catch (android.content.ActivityNotFoundException ex) {
												            	
												                Toast.makeText(getApplicationContext(), "Twitter have not been installed.",Toast.LENGTH_SHORT).show();
												            }

											}
											// Mail goes through a chooser so any installed mail
											// client can handle the message/rfc822 intent; the
											// recipient array holds one empty address.
											if (actionId == ID_Mail) {
												
												Intent emailIntent = new Intent(Intent.ACTION_SEND);
												emailIntent.setType("message/rfc822");
												emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
												emailIntent.putExtra(Intent.EXTRA_SUBJECT, "NNP Baglan is on Play Store, Tap here to download Application.");
												emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en");
												try {
												    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
												} catch (android.content.ActivityNotFoundException ex) {
												    Toast.makeText(Act_News_details_YouTube_Video.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
												}
												
											} 
											
											if (actionId == ID_Google) 
											{
												 
												 // The PlusShare builder produces an intent with
												 // fixed text and the store link as its content URL.
												 Intent shareIntent = new PlusShare.Builder(Act_News_details_YouTube_Video.this)
												    .setType("text/plain")
												    .setText("Welcome to the Google+ platform.")
												    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=nnp.baglan&hl=en"))
												    .getIntent();

												// Started for a result with request code 0, unlike
												// the other share targets, which use plain
												// startActivity.
												startActivityForResult(shareIntent, 0);
												
											}
											if(actionId ==ID_Whts_App)
											{
												Intent wats_Intent = new Intent(android.content.Intent.ACTION_SEND);
												wats_Intent.setType("text/plain");
												wats_Intent.setPackage("com.whatsapp");
												wats_Intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en");

												try {
														startActivity(wats_Intent);
													} catch (android.content.ActivityNotFoundException ex) {
														Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.",Toast.LENGTH_SHORT).show();
													}

											}
										}

									});

									quickAction.show(v);
									
							}
				
				});
				
				
				
				// Returns whatever the superclass returns after inflating and wiring both custom
				// action views.
				return super.onCreateOptionsMenu(menu);
		}
	
		@Override
		public boolean onOptionsItemSelected(MenuItem item) 
		{
			// Cases listed after default still match by value. Every listed id returns true
			// without further action except home, which opens or closes the side drawer.
			switch (item.getItemId()) 
			{
			  case R.id.action_refresh:
		            return true;
		       
				case R.id.action_help:
					return true;
				default:
					return super.onOptionsItemSelected(item);
					
			case R.id.action_check_updates:
				return true;
			
			case R.id.share:
				return true;
				
			case R.id.rightmenu:
				return true;
				
			case android.R.id.home:
				// slide me program
				 flag_click=0;
				 // flag_click has just been set to 0, which arms the guarded drawer links for one
				 // launch.
				 slide_me.toggleLeftDrawer();
				 
				 return true;
				
				
		}
				
		}
		
		//---------------You Tube Call back Function-------------------------------
		
		@Override
		public void onInitializationFailure(Provider provider,
				YouTubeInitializationResult result) {
			// Shown when the player service cannot start; VIDEO_ID is then never cued.
			Toast.makeText(this, "Failured to Initialize!", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onInitializationSuccess(Provider provider,
				YouTubePlayer player, boolean wasRestored) {
			// Both listeners are empty, so playback events are received and ignored.
			player.setPlayerStateChangeListener(playerStateChangeListener);
			player.setPlaybackEventListener(playbackEventListener);

			// When the player restores its own state, it already holds the video, so the id is
			// cued only on a fresh start. cueVideo loads the video without playing it.
			if (!wasRestored) {
				player.cueVideo(VIDEO_ID);
			}
		}
		
		@Override
		public boolean onNavigationItemSelected(int itemPosition, long itemId) {
			// Returning false leaves action bar navigation events unhandled.
			return false;
		}
		//----------------Footer Image Flipper Program Call back---------
		final Runnable footer_news_video = new Runnable() {
		 	  	// Each tick builds a new full-size ImageView and hands it the next URL in the
		 	  	// cycle, with R.drawable.add shown until the image loads.
		 	  	public void run() {
		 	  		
		 	  	try{
		 	  	
		 	  		ImageView imageView = new ImageView(getApplicationContext());
		 	  	    imageView.setAdjustViewBounds(true);
		 	  	    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		 	  	    imageView.setLayoutParams(new ViewGroup.LayoutParams(
		 	  	            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		 	  	    UrlImageViewHelper.setUrlDrawable(imageView,getNextImage_nv(),R.drawable.add);
		 	  	    // Keeps at most two children: with the current and the previous picture
		 	  	    // present, index 0 is dropped before the new one is added, so showNext moves
		 	  	    // to the newest view.
		 	  	    if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
		 	  	    mViewFlipper.addView(imageView);
		 	  	    mViewFlipper.showNext();
		 	  	    
		 	  	    // The runnable reposts itself, so the footer keeps rotating for as long as no
		 	  	    // exception occurs. Any exception in the try block skips this repost and ends
		 	  	    // the rotation for good. Each tick drops the older of two pictures before it adds one.
		 	  	    handler.postDelayed(footer_news_video,GlobalClass.FOOTER_MILLIS);
		 	  	}
		 	  	catch(Exception e)
		 	  	{
		 	  		
		 	  	}
		 	}
		 };
		 
		 /**
		  * Wraps around the URL list: with 3 URLs, successive calls return entries 0, 1, 2, 0, 1.
		  * With an empty list the index resets to 0 and get(0) throws, which the footer Runnable
		  * catches, ending the rotation.
		  */
		 protected String getNextImage_nv()
			{
				if(index == GlobalClass.imageURLs.size())
					index = 0;
				return GlobalClass.imageURLs.get(index++);
				 
			}
		 
		 
			/**
			 * Blocking GET that returns the whole body with line breaks removed, since readLine
			 * strips them and append joins the lines.
			 */
			public String getJSONUrl(String url) 
			{

				StringBuilder str = new StringBuilder();
				HttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);

				try 
				{
					HttpResponse responsex = client.execute(httpGet);
					StatusLine statusLine = responsex.getStatusLine();
					int statusCode = statusLine.getStatusCode();

					// Any status other than 200, and any exception, leaves the builder empty, so
					// callers receive "" rather than null.
					if (statusCode == 200) 
					{
						HttpEntity entity = responsex.getEntity();
						InputStream content = entity.getContent();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(content));
						String line;

						while ((line = reader.readLine()) != null) 
						{
							str.append(line);
						}
					} else {

						Log.e("Log", "Failed to download file..");
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				catch(Exception e)
				{

				}
				// An empty result makes the JSONArray constructor in doInBackground throw, which
				// is how failed downloads reach the error path.
				return str.toString();
			}
		 
			/**
			 * Request flow: onPreExecute shows a blocking dialog, doInBackground rebuilds
			 * MyArrList from the server JSON, and onPostExecute either just closes the dialog on
			 * error or shows the first row and then closes it.
			 */
			class news_details extends AsyncTask<String, Integer, String> {
				Bitmap bitmap;
				/**
				 * Created when the task is constructed, which happens on the UI thread in
				 * onCreate.
				 */
				protected ProgressDialog dow_dia = new ProgressDialog(Act_News_details_YouTube_Video.this);
				public ImageLoad imageLoader;
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();

					// Not cancelable, so every path in onPostExecute has to dismiss it or the
					// screen stays blocked.
					this.dow_dia.setIndeterminate(true);
					this.dow_dia.setCancelable(false);
					this.dow_dia.setMessage("Loading! Please wait...!");
					this.dow_dia.show();

				}

				@Override
				protected String doInBackground(String... urls) {
					
					// Cleared first so an error left by an earlier run cannot send this run down
					// the error path.
					exceptionToBeThrown = null;
					
					String urlString = GlobalClass.Base_URL
							+ "/mobile_news_details_youtube_video.php?newsid="+newsids;
					try 
					{
						
						// MyArrList is replaced, not cleared, so the list a reader already holds
						// is left unchanged.
						MyArrList = new ArrayList<HashMap<String, Object>>();

				        
				        String s = getJSONUrl(urlString);
						// Expects a top-level JSON array; each object must contain fld_news_title,
						// fld_news_date and fld_news_descr, or getString throws and the whole
						// result counts as an error.
						JSONArray jar = new JSONArray(s);
						
						for (int i = 0; i < jar.length(); i++)
						{
							JSONObject jsonobject = jar.getJSONObject(i);
							
							HashMap<String, Object> mapMyArr = new HashMap<String, Object>();
							mapMyArr.put("news_heading",jsonobject.getString("fld_news_title"));
							mapMyArr.put("news_date",jsonobject.getString("fld_news_date"));
							mapMyArr.put("news_description",jsonobject.getString("fld_news_descr"));
							MyArrList.add(mapMyArr);
							
						}
										
					}
					catch (JSONException je) {
						je.printStackTrace();
						exceptionToBeThrown=je;
					}
					catch(Exception e)
					{
						exceptionToBeThrown=e;
					}
					

					return null;

				}
				@Override
				protected void onPostExecute(String result) {

					// On error, only the dialog is closed; the text views keep their layout
					// contents.
					if (exceptionToBeThrown != null)
					{
						try 
						{
							if ((dow_dia != null) && dow_dia.isShowing())
							{
								dow_dia.dismiss();
							}

						} 
						catch (final Exception e) {
							// Handle or log or ignore
						} 
						finally 
						{
							// Nulling the field makes any later dismiss check in this task skip
							// the dialog.
							this.dow_dia = null;
						}

					}
					else
					{
						try {
							// Looks the detail view up again, though onCreate already assigned it.
							txt_news_detail = (TextView)findViewById(R.id.youtube_news_detail);
						
							
							// Only the first row is shown; an empty array throws
							// IndexOutOfBoundsException here and falls to the outer catch.
							String news_head=MyArrList.get(0).get("news_heading").toString();
							txt_news_heading.setText(news_head);
							
							String dateString1 = MyArrList.get(0).get("news_date").toString();
							// Reverses a dash-separated date: "10-20-30" becomes "30-20-10". Fewer
							// than three parts throws ArrayIndexOutOfBoundsException, which the
							// outer catch handles.
							String DateFromat[]= dateString1.split("-");
							String dateString=DateFromat[2]+"-"+DateFromat[1]+"-"+DateFromat[0];
							txt_news_details_date.setText(dateString);
							
							String news_description=MyArrList.get(0).get("news_description").toString();
							txt_news_detail.setText(news_description);
							
						
							try
					    	{
					         if((dow_dia != null) && dow_dia.isShowing())
					         { 
					        	 dow_dia.dismiss();
					         }
					     	} 
						    catch (final Exception e) 
						    {
					         } 
					    	finally 
					    	{
						       this.dow_dia = null;
					    	}
						}
						catch (final Exception e) 
					    {
							// empty or malformed result: still close the non-cancelable dialog
							try
							{
								if((dow_dia != null) && dow_dia.isShowing())
								{
									dow_dia.dismiss();
								}
							}
							catch (final Exception ex)
							{
							}
							finally
							{
								this.dow_dia = null;
							}
				         }
					
					
					
					}
				}
			
	
			}
			
			//-------- Cancle Event----------------------------
			
			@Override
		    public boolean onKeyDown(int keyCode, KeyEvent event)
		    {
		        // Handle the back button
		        if(keyCode == KeyEvent.KEYCODE_BACK) {
		        	// Back is consumed here and finishes this activity directly.
		        	dialogOnBackPress();
		            return true;

		        }
		        else {
		            return super.onKeyDown(keyCode, event);
		        }
		    }
			
			/**
			 * Only finishes the activity, with no confirmation step.
			 */
			protected void dialogOnBackPress()
		    {

				finish();
		    }

			@Override
			public void onClick(View v) {
				// Reads the id and discards it, so clicks routed to the activity itself do
				// nothing.
				v.getId();
			}	

	@Override
	protected void onDestroy() {
		// Stops the self-reposting footer loop; the handler would otherwise keep posting the
		// Runnable after the activity is gone.
		handler.removeCallbacks(footer_news_video);
		super.onDestroy();
	}
}
