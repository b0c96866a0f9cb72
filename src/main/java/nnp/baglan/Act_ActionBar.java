/*
 * Runs a screen that sets up a custom action bar, a left slide-out menu of app sections and two
 * action-bar popups: one for account screens and one for sharing the app's store link. onCreate
 * does the setup in order. It relaxes StrictMode, records the screen size in GlobalClass and
 * configures the action bar. It then attaches the drawer, binds every drawer label to an activity
 * launch and decodes a profile picture from external storage into bitmap. onCreateOptionsMenu
 * later reads bitmap and istablet to dress the menu's action views. Drawer taps are gated by
 * flag_click, which only the home icon in onOptionsItemSelected clears, and getJSONUrl is a
 * blocking HTTP GET helper that touches no fields.
 */
package nnp.baglan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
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

/**
 * Registers as an ActionBar.OnNavigationListener, but the callback at the bottom returns false and
 * handles nothing; navigation runs through the drawer and the two popups instead.
 */
public class Act_ActionBar extends Activity implements ActionBar.OnNavigationListener {

	private ActionBar actionBar;
	/**
	 * Left slide-out drawer; it is opened and closed only from the home icon in
	 * onOptionsItemSelected, which is also what arms the drawer entries.
	 */
	SimpleSideDrawer slide_me;
	/**
	 * Drawer entries. Each one starts a different activity and finishes this one, and the two
	 * language labels rewrite their text.
	 */
	private TextView viewed_advertisement, advertisement, news, suggest_earn, offer_pramotion,
			marketrate, send_advertisement,feedback,imp_offices,tourist_pt,about_nnp,contact;
	
	/**
	 * Static, so a single list is shared by every instance of this activity and by any other class
	 * that reads it.
	 */
	public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
	// add action param to int const.
	private static final int ID_Profile = 3;
	/**
	 * Ids given to each ActionItem and matched against actionId in the popup listeners. Values
	 * must stay distinct within a popup, or one tap would match several branches; the account
	 * popup uses 2, 3 and 4, and the share popup uses 5 to 9.
	 */
	private static final int ID_Spend_points = 2;
	private static final int ID_Leadure_report = 4;
	private static final int ID_Exit = 1;
	private static final int ID_Facebook = 5;
	private static final int ID_Tweeter = 6;
	private static final int ID_Mail = 7;
	private static final int ID_Google = 8;
	private static final int ID_Whts_App = 9;
	private static final int ID_You_Tube = 10;
	
	
	/**
	 * Rebuilt on every popup tap, so these fields only ever hold the items from the most recently
	 * opened popup.
	 */
	ActionItem profile, spend_points, leadure_report,facebook,tweeter,mail,google,whts_app;
	/**
	 * Action view of the rightmenu item, assigned in onCreateOptionsMenu; it shows the decoded
	 * profile bitmap or a default image.
	 */
	RoundedImageViewFor_ActionBar menuButton;
	
	private ImageButton btn_skip;
	/**
	 * leftSpace is the measured width to the left of the custom title. flag_click starts at 1, so
	 * drawer taps do nothing until the home icon sets it to 0. Each handled tap sets it back to 1
	 * before launching, so a second quick tap cannot start a second activity.
	 */
	int leftSpace = 0,flag_click=1;
	private int index = 0;
	// for connection
	ConnectionDetector cd = new ConnectionDetector(this);
	private Handler handler =  new Handler();

	ScrollView scrollView_For_English,scrollView_For_Marathi;
	TextView English_text,Marathi_text;
	
	/**
	 * Boxed Boolean assigned in onCreate; the menu code unboxes it in if statements, so that code
	 * must run after onCreate has set it.
	 */
	Boolean istablet;
	
	/**
	 * allFiles, img_name and bitmap are filled by the profile picture lookup at the end of
	 * onCreate; bitmap is read later by onCreateOptionsMenu.
	 */
	File[] allFiles ;
	String img_name;
	Bitmap bitmap;

	public Exception exceptionToBeThrown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml__about__nnp);
// On API levels above 9, the main thread's StrictMode policy is replaced with permitAll. Disk
// reads such as the profile picture decode below, and network calls made on this thread, are then
// not flagged.
if (Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		
		// Screen size is published through static GlobalClass fields, so other screens can read it
		// once this one has run. For example, a 720x1280 portrait phone stores width 720 and
		// height 1280.
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        GlobalClass.height = dm.heightPixels;
        GlobalClass.width = dm.widthPixels;
        
        // Read from a boolean resource, so the value follows whichever resource set Android picks
        // for the device; it selects icon sizes and paddings in both popups.
        istablet = getResources().getBoolean(R.bool.isTab);
		// Set up action bar.
		actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		// The left menu icon replaces the app icon. With home-as-up enabled, taps on it arrive in
		// onOptionsItemSelected as android.R.id.home, which toggles the drawer.
		actionBar.setIcon(R.drawable.leftmenu);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		View customNav = inflater.inflate(R.layout.action_bar_title, null);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen width is measured again here, independently of dm above, for the title margin
		// calculation.
		int screen_width = metrics.widthPixels;
		ViewGroup homeIcon;
		// Finds the home icon's parent and sums the widths of its first two children. If the home
		// view is absent, the cast fails or a child is missing, the exception is swallowed and
		// leftSpace stays 0.
		try {
			homeIcon = (ViewGroup) findViewById(android.R.id.home).getParent();
			View leftHomeChild = null;
			View rightHomeChild = null;
			leftHomeChild = homeIcon.getChildAt(0);
			rightHomeChild = homeIcon.getChildAt(1);
			leftSpace = leftHomeChild.getWidth() + rightHomeChild.getWidth();
		} catch (Exception e) {

		}

		actionBar.setCustomView(customNav);

		if (customNav != null) {
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT,
					Gravity.CENTER);
			// Left margin aimed at half the screen minus the home area. For example, screen_width
			// 720 and leftSpace 100 give 720/2 - 100 - 2 = 258, while leftSpace 400 gives -42,
			// which is clamped to 0.
			int leftMargin = screen_width / 2 - leftSpace - 2;
			lp.leftMargin = leftMargin > 0 ? leftMargin : 0;
		}
		// end of action bar

		slide_me = new SimpleSideDrawer(this);
		// The drawer content layout is attached before the view lookups below.
		slide_me.setLeftBehindContentView(R.layout.left_menu);

		viewed_advertisement = (TextView) findViewById(R.id.viewed_advertisement);
		news = (TextView) findViewById(R.id.news);
		advertisement = (TextView) findViewById(R.id.advertisement);
		suggest_earn = (TextView) findViewById(R.id.suggest_earn);
		TextView suggest_earn_below_border = (TextView) findViewById(R.id.suggest_earn_below_border);
		TextView offer_pramotion_below_border = (TextView) findViewById(R.id.offer_pramotion_below_border);
		// The offers and promotion entry and its border are hidden, though both language handlers
		// still set its text.
		offer_pramotion_below_border.setVisibility(View.GONE);
		offer_pramotion = (TextView) findViewById(R.id.offer_pramotion);
		offer_pramotion.setVisibility(View.GONE);
		marketrate = (TextView) findViewById(R.id.marketrate);
		send_advertisement = (TextView) findViewById(R.id.send_advertisement);
		imp_offices=(TextView) findViewById(R.id.imp_offices);
		tourist_pt=(TextView) findViewById(R.id.tourist_pt);
		feedback=(TextView) findViewById(R.id.feedback);
		about_nnp=(TextView) findViewById(R.id.about_nnp);
		contact=(TextView) findViewById(R.id.contact);
		
		btn_skip = (ImageButton) findViewById(R.id.btn_skip);
		// Skip goes to the summary screen and finishes this one, so Back will not return here.
		btn_skip.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent back_to_main_activity = new Intent(Act_ActionBar.this, Act_NNP_Summary.class);
				startActivity(back_to_main_activity);
				finish();
			}
		});
		
		
		//For language choose
		scrollView_For_English=(ScrollView) findViewById(R.id.scrollView_For_English);
		
		Marathi_text=(TextView) findViewById(R.id.Marathi_text);
		// Swaps every drawer label to its Marathi string resource. English_text below swaps them
		// back, so both handlers must cover the same twelve views.
		Marathi_text.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				news.setText(R.string.marathi_news);
				advertisement.setText(R.string.marathi_adv_new);
				viewed_advertisement.setText(R.string.marathi_adv_old);
				suggest_earn.setText(R.string.marathi_refer_earn);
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
		English_text=(TextView) findViewById(R.id.English_text);
		// The English labels are literal strings rather than resources, unlike the Marathi ones
		// above.
		English_text.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				 news.setText("NEWS");
				advertisement.setText("NEW ADVERTISE");
				viewed_advertisement.setText("VIEWED ADVERTISE");
				suggest_earn.setText("SUGGEST AND EARN ");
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

		// All drawer handlers follow one pattern: act only when flag_click is 0, set it to 1
		// first, start the target activity and finish this one. Before the home icon has been
		// tapped, every tap on these labels is ignored.
		news.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(flag_click==0)
				{
					flag_click=1;
					Intent back_to_main_activity = new Intent(Act_ActionBar.this, Act_Latest_News.class);
					startActivity(back_to_main_activity);
					finish();
				}
			}
		});
		
		advertisement.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(flag_click==0)
				{
					flag_click=1;
					Intent back_to_main_activity = new Intent(Act_ActionBar.this, Act_Advertise_New.class);
					startActivity(back_to_main_activity);
					finish();
				}
			}
		});
		
		viewed_advertisement.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(flag_click==0)
				{
					flag_click=1;
					Intent back_to_main_activity = new Intent(Act_ActionBar.this, Act_Advertise_Viewed.class);
					startActivity(back_to_main_activity);
					finish();
				}
			}
		});
		
		suggest_earn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(flag_click==0)
				{
					flag_click=1;
					Intent back_to_main_activity = new Intent(Act_ActionBar.this, Act_Reffer_n_Earn.class);
					startActivity(back_to_main_activity);
					finish();
				}
			}
		});
		
		offer_pramotion.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(flag_click==0)
				{
					flag_click=1;
					Intent back_to_main_activity = new Intent(Act_ActionBar.this, Act_offer_n_promotion.class);
					startActivity(back_to_main_activity);
					finish();
				}
			}
		});
		
		marketrate.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(flag_click==0)
				{
					flag_click=1;
					Intent back_to_main_activity = new Intent(Act_ActionBar.this, Act_Market_Rate.class);
					startActivity(back_to_main_activity);
					finish();
				}
			}
		});
		
		send_advertisement.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(flag_click==0)
				{
					flag_click=1;
					Intent back_to_main_activity = new Intent(Act_ActionBar.this, Act_Give_Adverise_Without_Points.class);
					startActivity(back_to_main_activity);
					finish();
				}
			}
		});
		
		// Same gate and launch pattern as the handlers above; only the target activity differs.
		imp_offices.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	if(flag_click==0)
        		{	flag_click=1;
                Intent back_to_main_activity = new Intent(Act_ActionBar.this,	Act_Important_contacts.class);
                startActivity(back_to_main_activity);
                finish();
        		}
            }
        });
		
        tourist_pt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	if(flag_click==0)
        		{
            		flag_click=1;
                Intent back_to_main_activity = new Intent(Act_ActionBar.this,	Act_Tourist_Spot.class);
                startActivity(back_to_main_activity);
                finish();
        		}
            }
        });
        
		feedback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(flag_click==0)
				{
					flag_click=1;
					Intent back_to_main_activity = new Intent(Act_ActionBar.this,	Act_Feedback.class);
					startActivity(back_to_main_activity);
					finish();
				}
			}
		});
		
		about_nnp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(flag_click==0)
				{
					flag_click=1;
					Intent back_to_main_activity = new Intent(Act_ActionBar.this,	Act_About_NNP.class);
					startActivity(back_to_main_activity);
					finish();
				}
			}
		});
		
		contact.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(flag_click==0)
				{
					flag_click=1;
					Intent back_to_main_activity = new Intent(Act_ActionBar.this,
							Act_Contact_us.class);
					startActivity(back_to_main_activity);
					finish();
				}
			}
		});
		
		
		// the last file in the profile folder is used as the profile picture
		File f = new File(Environment.getExternalStorageDirectory().getPath() + "/NNP/NNP_profile/");
			// The loop keeps overwriting img_name, so whichever entry listFiles returns last wins,
			// and File.listFiles guarantees no order. If the folder is missing, empty or cannot be
			// listed, img_name stays null.
			if (f.isDirectory())
			{
					allFiles = f.listFiles();
					for(int i=0; allFiles!=null && i<allFiles.length; i++)
					{
						img_name = allFiles[i].getAbsolutePath();
					}
			}
				
			BitmapFactory.Options options = new BitmapFactory.Options();
			// decodeFile returns null when the chosen file cannot be decoded, and
			// onCreateOptionsMenu then falls back to the default profile drawable. Options are
			// left at their defaults, so the image is decoded at full size.
			bitmap = BitmapFactory.decodeFile(img_name,options);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The action views are fetched by item id and cast. activity_main_actions must therefore
		// give rightmenu a RoundedImageViewFor_ActionBar action view and share an ImageView action
		// view, or these casts fail.
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);

		
		menuButton = (RoundedImageViewFor_ActionBar) menu.findItem(
				R.id.rightmenu).getActionView();
		// A null bitmap means no readable picture was found in the profile folder during onCreate.
		if(bitmap!=null)
		{	
				menuButton.setImageBitmap(bitmap);
		}
		else
		{	
				menuButton.setImageResource(R.drawable.profile1);
		}	
		
		// setPadding takes pixels, so tablets get a fixed 48 px top and 35 px right inset whatever
		// their density.
		if(istablet)
		{
			menuButton.setPadding(0, 48, 35, 0);
		}
		else
		{	
			menuButton.setPadding(0, 0, 0, 0);
		}	
		
		   // Each tap builds a fresh QuickAction holding the ID_Profile, ID_Spend_points and
		   // ID_Leadure_report items. Both branches below load the same Marathi strings and the
		   // same icons whatever istablet says.
		   menuButton.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	
				
		            	String Spend_Points,Profile ,Leadure_Report;
		            	
		            	if(istablet)
		            	{
		            		Spend_Points=getApplicationContext().getString(R.string.marathi_spend_points);
		            		Profile=getApplicationContext().getString(R.string.marathi_profile);
		            		Leadure_Report=getApplicationContext().getString(R.string.marathi_leadure_report);
		            		//tablet
		            		Drawable profile_icon1 = getResources().getDrawable(R.drawable.user_profile);
		    				profile = new ActionItem(ID_Profile, Profile, profile_icon1);
		    				
		    				Drawable spend_points_icon2 = getResources().getDrawable(R.drawable.points_spend1);
		    				spend_points = new ActionItem(ID_Spend_points, Spend_Points, spend_points_icon2);
		    				
		    				Drawable leadure_report_icon3 = getResources().getDrawable(R.drawable.accounting1);
		    				leadure_report = new ActionItem(ID_Leadure_report, Leadure_Report, leadure_report_icon3);
		    				
		            	}
		            	
		            	else
		            	{
		            		//small phones

		            		Spend_Points=getApplicationContext().getString(R.string.marathi_spend_points);
		            		Profile=getApplicationContext().getString(R.string.marathi_profile);
		            		Leadure_Report=getApplicationContext().getString(R.string.marathi_leadure_report);
		            		Drawable profile_icon1 = getResources().getDrawable(R.drawable.user_profile);
		    				profile = new ActionItem(ID_Profile, Profile, profile_icon1);
		    				
		    				Drawable spend_points_icon2 = getResources().getDrawable(R.drawable.points_spend1);
		    				spend_points = new ActionItem(ID_Spend_points, Spend_Points, spend_points_icon2);
		    				
		    				Drawable leadure_report_icon3 = getResources().getDrawable(R.drawable.accounting1);
		    				leadure_report = new ActionItem(ID_Leadure_report, Leadure_Report, leadure_report_icon3);
		            		
		            		
		           
		            	}
		            	// The three items are added in this order; the listener dispatches on
		            	// actionId, not on position.
		            	final QuickAction quickAction = new QuickAction(Act_ActionBar.this, 1);
		            	quickAction.addActionItem(profile);
						quickAction.addActionItem(spend_points);
						quickAction.addActionItem(leadure_report);
						
		            	quickAction
							.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
								{
									@Override
									public void onItemClick(QuickAction source, int pos,	int actionId)
									{
										quickAction.getActionItem(pos);
		
										if (actionId == ID_Exit)
										{
											Toast.makeText(getApplicationContext(),	"Let's do some search action", Toast.LENGTH_SHORT).show();
										}
										// Each matching branch starts its target screen and
										// finishes this one, so Back from that screen does not
										// return here.
										if(actionId == ID_Spend_points)
										{
												Intent i = new Intent(Act_ActionBar.this, Act_Point_Utility.class);
												startActivity(i);
												finish();
										}
										if(actionId == ID_Profile)
										{
											Intent i = new Intent(Act_ActionBar.this, Act_Client_Profile.class);
											startActivity(i);
											finish();
									    }
										if(actionId == ID_Leadure_report)
										{
												Intent i = new Intent(Act_ActionBar.this, Act_Leadure_Report.class);
												startActivity(i);
												finish();
									    }
										
										
									}
								});
		            	// The popup is anchored on the tapped profile view.
		            	quickAction.show(v);
		               
		                
		            }
		        });

		//share Icon click
		 ImageView btnmenu = (ImageView) menu.findItem(
					R.id.share).getActionView();
		  // Tablets get the larger share drawable and less right padding, both in pixels.
		  if(istablet)
		  {
			  btnmenu.setImageResource(R.drawable.share1_80);  
			  btnmenu.setPadding(0, 0, 10, 0);  
		  }
		  
		  else
		  {
			  btnmenu.setImageResource(R.drawable.share1);  
			  btnmenu.setPadding(0, 0, 15, 0);
		  }
		  
		  // Each tap builds five share items with icons only (null titles); tablets get the larger
		  // icon drawables.
		  btnmenu.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	
	            	
	            	  if(istablet)
	            	  {
	  				    //Facebook 
	            		  Drawable facebook_icon1 = getResources().getDrawable(R.drawable.facebook2);
	              		facebook = new ActionItem(ID_Facebook, null, facebook_icon1);
	              		
	              		//Tweeter
	              		Drawable tweeter_icon2 = getResources().getDrawable(R.drawable.twitter3);
	              		tweeter = new ActionItem(ID_Tweeter, null, tweeter_icon2);
	              		
	              		
	              		//MAil
	              		Drawable mail_icon3 = getResources().getDrawable(R.drawable.socialicon4);
	              		mail = new ActionItem(ID_Mail, null, mail_icon3);
	              		
	              		
	              		//google
	              		Drawable google_icon3 = getResources().getDrawable(R.drawable.google3);
	              		google = new ActionItem(ID_Google, null, google_icon3);
	              		
	              		//Whatsapp
	              		Drawable whts_app_icon4 = getResources().getDrawable(R.drawable.whatsapp3);
	              		whts_app = new ActionItem(ID_Whts_App, null, whts_app_icon4);
	            		  
	            	  }
	            	  
	            	  
	            	  else
	            	  {
	  	            	    //Facebook 
	  					    Drawable facebook_icon1 = getResources().getDrawable(R.drawable.facebook1);
	  	            		facebook = new ActionItem(ID_Facebook, null, facebook_icon1);
	  	            		
	  	            		//Tweeter
	  	            		Drawable tweeter_icon2 = getResources().getDrawable(R.drawable.twitter1);
	  	            		tweeter = new ActionItem(ID_Tweeter, null, tweeter_icon2);
	  	            		
	  	            		
	  	            		//MAil
	  	            		Drawable mail_icon3 = getResources().getDrawable(R.drawable.socialiconmsg);
	  	            		mail = new ActionItem(ID_Mail, null, mail_icon3);
	  	            		
	  	            		
	  	            		//google
	  	            		Drawable google_icon3 = getResources().getDrawable(R.drawable.google1);
	  	            		google = new ActionItem(ID_Google, null, google_icon3);
	  	            		
	  	            		//Whatsapp
	  	            		Drawable whts_app_icon4 = getResources().getDrawable(R.drawable.whatsapp1);
	  	            		whts_app = new ActionItem(ID_Whts_App, null, whts_app_icon4);
	  	            		
	            	  }
	  				
	  				// Share items are added in the order ID_Whts_App, ID_Facebook, ID_Tweeter,
	  				// ID_Mail, ID_Google; the listener dispatches on actionId.
	  				final QuickAction_share quickAction_share = new QuickAction_share(Act_ActionBar.this, 1);
	  				quickAction_share.addActionItem(whts_app);
	            	quickAction_share.addActionItem(facebook);
	            	quickAction_share.addActionItem(tweeter);
	            	quickAction_share.addActionItem(mail);
	            	quickAction_share.addActionItem(google);
	            	
	            	
	            	quickAction_share
					.setOnActionItemClickListener(new QuickAction_share.OnActionItemClickListener()
						{
							@Override
							public void onItemClick(QuickAction_share source, int pos,	int actionId)
							{
								quickAction_share.getActionItem(pos);

								// Targeted send: the intent is pinned to one app package. If that
								// app is not installed, startActivity throws
								// ActivityNotFoundException and a toast is shown instead of
								// offering other apps. The Tweeter and Whts_App branches below
								// work the same way.
								if(actionId == ID_Facebook)//Facebook Id
								{
									Intent shareIntent= new Intent(android.content.Intent.ACTION_SEND);
				                    shareIntent.setType("text/plain");
				                    shareIntent.setPackage("com.facebook.katana");

				                    String shareBody = "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en";
				                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

				                    
				                    try {
				                    	 startActivity(shareIntent);

				                    	    } catch (android.content.ActivityNotFoundException ex) {
				                    	    	Toast.makeText(getApplicationContext(), "Facebook have not been installed." , Toast.LENGTH_SHORT).show();
				                    	    }
									
								}
								
								if(actionId == ID_Tweeter)
								{
									Intent shareIntent= new Intent(android.content.Intent.ACTION_SEND);
				                    shareIntent.setType("text/plain");
				                    shareIntent.setPackage("com.twitter.android");

				                    String shareBody = "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en";
				                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

				                    
				                    try {
				                    	 startActivity(shareIntent);

				                    	    } catch (android.content.ActivityNotFoundException ex) {
				                    	    	Toast.makeText(getApplicationContext(), "Twitter have not been installed." , Toast.LENGTH_SHORT).show();
				                    	    }					
								}
								
								if (actionId == ID_Mail)
								{
										
									  final Intent emailIntent = 
								       new Intent(android.content.Intent.ACTION_SEND);

								    // The message/rfc822 type with a chooser lets any installed
								    // mail-capable app take the intent; a subject and the store
								    // link are supplied as extras.
								    emailIntent.setType("message/rfc822");

								    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
								    
								    // The subject
								    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
								      "NNP Baglan is on Play Store, Tap here to download Application.");
								    // The content
								    String content = "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en";
								    emailIntent.putExtra(Intent.EXTRA_TEXT, content);
								    
								    // finally start the activity
								    try {
								        // createChooser wraps the intent; the catch shows a toast
								        // when no activity can be found to handle it.
								        startActivity(Intent.createChooser(emailIntent, 
								          "Send mail..."));
								    } catch (android.content.ActivityNotFoundException ex) {
								        Toast.makeText(Act_ActionBar.this, 
								          "There are no email clients installed.", Toast.LENGTH_SHORT).show();
								    }	
									
									
										    
								}
								
								if (actionId == ID_Whts_App)
								{
									Intent shareIntent= new Intent(android.content.Intent.ACTION_SEND);
				                    shareIntent.setType("text/plain");
				                    shareIntent.setPackage("com.whatsapp");

				                    String shareBody = "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en";
				                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

				                    
				                    try {
				                    	 startActivity(shareIntent);

				                    	    } catch (android.content.ActivityNotFoundException ex) {
				                    	    	Toast.makeText(getApplicationContext(), "Whatsapp have not been installed." , Toast.LENGTH_SHORT).show();
				                    	    }
								}
	                
								
								if (actionId == ID_Google)
								{
									// This branch goes through the PlusShare builder with the
									// store link as the content URL and is started for result with
									// request code 0, unlike the plain startActivity calls above.
									Intent intent = new PlusShare.Builder(Act_ActionBar.this)
									.setType("text/plain")
						            .setText("Welcome to the Google+ platform.")
						            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=nnp.baglan&hl=en"))
						            .getIntent();

								startActivityForResult(intent, 0);
								}
								
								
							}
						});
	            	// The share popup is anchored on the tapped share icon.
	            	quickAction_share.show(v);
	               
	                
	            }
	        });
		
		
		
		// Returning the superclass result lets the inflated menu be shown.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home id does work here. Ids for help, refresh, check updates, share and
		// rightmenu are consumed with true but do nothing; share and rightmenu are served by the
		// click listeners on their action views. Unknown ids go to the superclass.
		switch (item.getItemId()) {
		case R.id.action_help:

			break;
		case R.id.action_refresh:

			break;
		case R.id.action_check_updates:

			break;
		case android.R.id.home:
			// The flag is cleared on every home tap, whether the toggle opens or closes the
			// drawer, so entries stay armed after closing.
			flag_click=0;
			slide_me.toggleLeftDrawer();

			break;

		case R.id.share:

			break;

		case R.id.rightmenu:

			break;

		default:
			return super.onOptionsItemSelected(item);

		}
		return true;

	}

	/**
	 * Blocking GET with the Apache HTTP client. On status 200 it reads the body line by line and
	 * joins the lines with no separator: a body of "{\"a\":" and "1}" on two lines returns
	 * "{\"a\":1}". Any other status logs an error and returns an empty string. Exceptions are
	 * caught and the method returns whatever was read so far.
	 */
	public String getJSONUrl(String url) {
		StringBuilder str = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			// On the main thread this relies on the permitAll policy set in onCreate, since
			// network calls there are otherwise rejected on newer API levels.
			HttpResponse response = client.execute(httpGet);
			response.setHeader("Content-Type",
					"application/json; charset=utf-8");
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				// InputStreamReader without a charset uses the platform default, which is UTF-8 on
				// Android.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;

				while ((line = reader.readLine()) != null) {
					str.append(line);
				}
			} else {
				Log.e("Log", "Failed to download file..");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return str.toString();
	}

	@Override
	public boolean onNavigationItemSelected(int arg0, long arg1) {
		return false;
	}

}
