/*
 * Builds a screen with a left slide-out menu of navigation entries, an action bar with a profile
 * popup and a share popup, and a footer slideshow of server-supplied images. onCreate sizes shared
 * layout values, registers for push messages when needed, wires the menu, loads a profile picture
 * from external storage and, when online, starts footer_img_adv. That task fetches footer rows in
 * the background, turns them into GlobalClass.imageURLs and GlobalClass.FOOTER_MILLIS, then posts
 * footer_about_nnp, which pulls URLs through get_NextImage and reposts itself until onDestroy.
 * Drawer entries are gated by flag_click, which only the action bar home button sets to 0.
 */
package nnp.baglan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.plus.PlusShare;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.navdrawer.SimpleSideDrawer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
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

public class Act_About_NNP extends Activity implements ActionBar.OnNavigationListener, OnClickListener {

	private TextView viewed_advertisement, news, advertisement, suggest_earn, news_poll, flash_news, offer_pramotion;
	private TextView marketrate, send_advertisement, imp_offices, tourist_pt, feedback, about_nnp, contact;
	private ImageButton btn_skip;
	String img_name;
	Bitmap bitmap;
	File[] allFiles;
	TextView English_text, Marathi_text;
	ScrollView scrollView_For_English, scrollView_For_Marathi;
	SimpleSideDrawer slide_me;

	/**
	 * Pixels from the screen's left edge to the end of the action bar's home area; it stays 0 when
	 * that lookup fails and feeds the custom title's centering margin.
	 */
	int leftSpace=0;
	private ImageView menuButton1;
	RoundedImageViewFor_ActionBar menuButton;
	Boolean istablet;
	ActionItem profile, spend_points, leadure_report, facebook, tweeter, mail, google, whts_app;
	/**
	 * Action ids handed to QuickAction items; the click listeners compare the reported actionId
	 * against these to pick the target screen.
	 */
	private static final int ID_Profile = 3, ID_Spend_points = 2, ID_Leadure_report = 4;
	private static final int ID_Facebook = 5, ID_Tweeter = 6, ID_Mail = 7, ID_Google = 8, ID_Whts_App = 9, ID_You_Tube = 10;
	private static final int ID_Exit = 1;
	private String client_id;
	/**
	 * Gate for the drawer entries: it starts at 1, the home button sets it to 0, and a gated entry
	 * acts only while it is 0 and sets it back to 1 before navigating.
	 */
	int flag_click = 1;
	 /**
	  * Static list of footer rows, one map per JSON object, each with the keys footer_images_nm,
	  * footer_slide_time_seconds and footer_slide_time_min; each task run replaces it with a new
	  * list.
	  */
	 public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Position of the next footer image URL in GlobalClass.imageURLs, advanced by get_NextImage
	 * and wrapped back to 0 at the end of the list.
	 */
	private int index = 0;
	private ActionBar actionBar;
	private ViewFlipper mViewFlipper;
	ConnectionDetector cd = new ConnectionDetector(this);
	/**
	 * Set by footer_img_adv's background step when fetching or parsing fails; onPostExecute reads
	 * it to decide whether to start the slideshow.
	 */
	public Exception exceptionToBeThrown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml__about__nnp);

		// From API level 10 up, the main thread policy is replaced by one that permits every
		// operation StrictMode would otherwise flag.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		GlobalClass.height = displaymetrics.heightPixels;
		GlobalClass.width = displaymetrics.widthPixels;
		
		istablet= getResources().getBoolean(R.bool.isTab);

		// Registers for push messages only when no regId is stored in the "preferences" file;
		// client_id is read from the same file with an empty default.
		if (getSharedPreferences("preferences", MODE_PRIVATE).getString("regId", "").equals(""))
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		client_id = getSharedPreferences("preferences", MODE_PRIVATE).getString("client_id", "");

		// Replaces the screen height in GlobalClass with a fixed height and a child size: tablets
		// always get 200/100; phones get 180/80 up to 999 px, 280/140 from 1000 to 1280 px, and
		// 330/180 above 1280. A 1920 px phone gets 330/180; exactly 1280 px matches the middle
		// branch first and gets 280/140.
		if(istablet){
			GlobalClass.height = 200;
			GlobalClass.mChild_Size = 100;
		}else{
			if (GlobalClass.height <= 999) {
				GlobalClass.height = 180;
				GlobalClass.mChild_Size = 80;
			} else if (GlobalClass.height >= 1000 && GlobalClass.height <= 1280) {
				GlobalClass.height = 280;
				GlobalClass.mChild_Size = 140;
			} else if (GlobalClass.height >= 1280)	{
				GlobalClass.height = 330;
				GlobalClass.mChild_Size = 180;
			}
		}
		
 		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper); 

        // The slideshow task starts only when a connection is present; offline, the flipper is
        // hidden and no footer request is made.
        if(cd.isConnectingToInternet()) {
        	new footer_img_adv().execute();	
        } else {
        	mViewFlipper.setVisibility(View.GONE); 
        }
		        
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right));

		//////////////////////////////// new action code ///////////////////////////////////////////////////////////////////////////////////////////////		

		// setup ActionBar
		 actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.leftmenu);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		 LayoutInflater inflator = LayoutInflater.from(this);
 		View v = inflator.inflate(R.layout.action_bar_title, null);

	    menuButton1 = (ImageView) v.findViewById(R.id.img_action);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
 		// Measuring with 0 for both specs means UNSPECIFIED, so getMeasuredWidth gives the icon's
 		// natural width rather than a width imposed by a parent.
 		menuButton1.measure(0, 0);       
       int imageWidth= menuButton1.getMeasuredWidth();
        
       try {
       // Takes the home view's parent and adds the widths of its first two children; any exception
       // along the way leaves leftSpace at 0.
       ViewGroup home = (ViewGroup) findViewById(android.R.id.home).getParent();
         View up = home.getChildAt(0);
         View title = home.getChildAt(1);
         leftSpace = up.getWidth() + title.getWidth();
       } catch (Exception e) {
     	  
       }
        	actionBar.setCustomView(v);
		if(v !=null) {
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		// Centers the title image on the screen: with a width of 720, leftSpace 0 and an image 100
		// wide, the margin is 360 - 0 - 50 = 310; a negative result is clamped to 0.
		lp.leftMargin = (width/2)-leftSpace-(imageWidth/2);
		lp.leftMargin = lp.leftMargin <= 0 ? 0 : lp.leftMargin;
		
		}
	
		/////////////////////////////// here the left slide list is included ////////////////////////////////////////////////////////////////////

		slide_me = new SimpleSideDrawer(this);
		slide_me.setLeftBehindContentView(R.layout.left_menu);

		viewed_advertisement = (TextView) findViewById(R.id.viewed_advertisement);
		news = (TextView) findViewById(R.id.news);
		advertisement = (TextView) findViewById(R.id.advertisement);
		suggest_earn = (TextView) findViewById(R.id.suggest_earn);
		news_poll = (TextView) findViewById(R.id.news_poll);
		flash_news = (TextView) findViewById(R.id.flash_news);
		TextView  suggest_earn_below_border =(TextView) findViewById(R.id.suggest_earn_below_border);
		TextView  offer_pramotion_below_border =(TextView) findViewById(R.id.offer_pramotion_below_border);
		// The offers entry and its border line are hidden, though both language handlers still set
		// its label.
		offer_pramotion_below_border.setVisibility(View.GONE);

		offer_pramotion = (TextView) findViewById(R.id.offer_pramotion);
		offer_pramotion.setVisibility(View.GONE);
		marketrate = (TextView) findViewById(R.id.marketrate);
		send_advertisement = (TextView) findViewById(R.id.send_advertisement);
		imp_offices = (TextView) findViewById(R.id.imp_offices);
		tourist_pt = (TextView) findViewById(R.id.tourist_pt);
		feedback = (TextView) findViewById(R.id.feedback);
		about_nnp = (TextView) findViewById(R.id.about_nnp);
		contact = (TextView) findViewById(R.id.contact);

		btn_skip = (ImageButton) findViewById(R.id.btn_skip);
		// Skip leaves for the summary screen and finishes this one, so Back from there does not
		// return here.
		btn_skip.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(Act_About_NNP.this, Act_NNP_Summary.class);
				startActivity(intent);
				finish();
			}
		});

		////////////////////////// for selecting applying left slide menu values according to marathi and english values ////////////////
		
		
		scrollView_For_English = (ScrollView) findViewById(R.id.scrollView_For_English);
		 Marathi_text = (TextView) findViewById(R.id.Marathi_text);
		// Swaps every drawer label to its Marathi string resource; nothing records the choice, so
		// a new screen starts with its layout's labels again.
		Marathi_text.setOnClickListener(new OnClickListener() {

			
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
		
		English_text = (TextView) findViewById(R.id.English_text);
		// Restores the English labels from literal strings instead of resources, matching the
		// texts the Marathi handler replaces.
		English_text.setOnClickListener(new OnClickListener() {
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
		
		
		// Like most entries below, acts only after the home button armed flag_click; the reset to
		// 1 ensures a second tap before the screen finishes does nothing.
		news.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flag_click == 0) {
					flag_click = 1;
					Intent intent = new Intent(Act_About_NNP.this, Act_Latest_News.class);
					startActivity(intent);
					finish();
				}

			}
		});

		advertisement.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				if (flag_click == 0) {
					flag_click = 1;
					Intent intent = new Intent(Act_About_NNP.this, Act_Advertise_New.class);
					startActivity(intent);
					finish();
				}

			}
		});

		viewed_advertisement.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				if (flag_click == 0) {
					flag_click = 1;
					Intent intent = new Intent(Act_About_NNP.this, Act_Advertise_Viewed.class);
					startActivity(intent);
					finish();
				}

			}
		});

		suggest_earn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (flag_click == 0) {
					flag_click = 1;
					Intent intent = new Intent(Act_About_NNP.this, Act_Reffer_n_Earn.class);
					startActivity(intent);
					finish();
				}

			}
		});

		news_poll.setOnClickListener(new OnClickListener() {

	
			// The news poll entry ignores flag_click and does not finish this activity, so it
			// stays on the back stack beneath the poll screen.
			public void onClick(View v) {
				Intent intent = new Intent(Act_About_NNP.this, Act_News_Poll.class);
				startActivity(intent);

			}
		});

		flash_news.setOnClickListener(new OnClickListener() {

			
			// Flash news also ignores flag_click but, unlike the poll entry, finishes this screen.
			public void onClick(View v) {
					Intent intent = new Intent(Act_About_NNP.this, Act_Flash_News.class);
					startActivity(intent);
					finish();

			}
		});

		offer_pramotion.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				if (flag_click == 0) {
					flag_click = 1;
					Intent intent = new Intent(Act_About_NNP.this, Act_offer_n_promotion.class);
					startActivity(intent);
					finish();
				}

			}
		});

		marketrate.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				if (flag_click == 0) {
					flag_click = 1;
					Intent intent = new Intent(Act_About_NNP.this, Act_Market_Rate.class);
					startActivity(intent);
					finish();
				}

			}
		});

		send_advertisement.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				if (flag_click == 0) {
					flag_click = 1;
					Intent intent = new Intent(Act_About_NNP.this, Act_Give_Adverise_Without_Points.class);
					startActivity(intent);
					finish();
				}

			}
		});

		imp_offices.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (flag_click == 0) {
					flag_click = 1;
					Intent intent = new Intent(Act_About_NNP.this, Act_Important_contacts.class);
					startActivity(intent);
					finish();
				}

			}
		});

		tourist_pt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (flag_click == 0) {
					flag_click = 1;
					Intent intent = new Intent(Act_About_NNP.this, Act_Tourist_Spot.class);
					startActivity(intent);
					finish();
				}

			}
		});

		feedback.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (flag_click == 0) {
					flag_click = 1;
					Intent intent = new Intent(Act_About_NNP.this, Act_Feedback.class);
					startActivity(intent);
					finish();
				}

			}
		});

		about_nnp.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (flag_click == 0) {
					flag_click = 1;
					// Starts a new instance of this same activity and finishes the current one,
					// which rebuilds the screen and restarts the footer fetch.
					Intent intent = new Intent(Act_About_NNP.this, Act_About_NNP.class);
					startActivity(intent);
					finish();
				}
			}
		});

		contact.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				if (flag_click == 0) {
					flag_click = 1;
					Intent intent = new Intent(Act_About_NNP.this, Act_Contact_us.class);
					startActivity(intent);
					finish();
				}

			}
		});

	
		// The loop keeps only the last path returned by listFiles. If the folder is missing or
		// cannot be listed, img_name stays null, bitmap ends up null, and the menu falls back to
		// the default profile drawable.
		File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/NNP/NNP_profile/");
		if (directory.isDirectory()) {

			allFiles = directory.listFiles();

			for (int i = 0; allFiles != null && i < allFiles.length; i++) {

				img_name = allFiles[i].getAbsolutePath();

			}
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// BitmapFactory.decodeFile returns null when the path is null or cannot be decoded;
		// onCreateOptionsMenu checks bitmap for null to choose the fallback image.
		bitmap = BitmapFactory.decodeFile(img_name, options);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewed_advertisement:

			break;
		}
	}
//////// code for Oncreateoption menu is here ////////////////////////////////////////////////////////////
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		// The right menu item's action view is a rounded image view; it shows the bitmap decoded
		// in onCreate, so this must run after onCreate has set bitmap.
		menuButton = (RoundedImageViewFor_ActionBar) menu.findItem(R.id.rightmenu).getActionView();
		if (bitmap != null) {
			menuButton.setImageBitmap(bitmap);
		} else {
			menuButton.setImageResource(R.drawable.profile1);
		}
		// Tablets get extra top and right padding on the profile button; phones get none.
		if(istablet){
			menuButton.setPadding(0, 48, 35, 0);
		}
		else{
			menuButton.setPadding(0, 0, 0, 0);
		}

		menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
 				// Both branches build the same three items from the same Marathi strings and
 				// drawables; the items are rebuilt on every tap.
 				if(istablet){
					String spend_points1 = getApplicationContext().getString(R.string.marathi_spend_points);
					String profile1 = getApplicationContext().getString(R.string.marathi_profile);
					String lead_rep = getApplicationContext().getString(R.string.marathi_leadure_report);
 					profile = new ActionItem(ID_Profile, profile1, getResources().getDrawable(R.drawable.user_profile));
 					spend_points = new ActionItem(ID_Spend_points, spend_points1, getResources().getDrawable(R.drawable.points_spend1));
 					leadure_report = new ActionItem(ID_Leadure_report, lead_rep, getResources().getDrawable(R.drawable.accounting1));
 				}else{
 					String spend_points1 = getApplicationContext().getString(R.string.marathi_spend_points);
 					String profile1 = getApplicationContext().getString(R.string.marathi_profile);
 					String lead_rep = getApplicationContext().getString(R.string.marathi_leadure_report);
 					profile = new ActionItem(ID_Profile, profile1, getResources().getDrawable(R.drawable.user_profile));
 					spend_points = new ActionItem(ID_Spend_points, spend_points1, getResources().getDrawable(R.drawable.points_spend1));
 					leadure_report = new ActionItem(ID_Leadure_report, lead_rep, getResources().getDrawable(R.drawable.accounting1));
 				}

				// A fresh popup is created per tap, so its listener and items never carry over
				// between taps.
				final QuickAction quickAction = new QuickAction(Act_About_NNP.this, 1);
				quickAction.addActionItem(profile);
				quickAction.addActionItem(spend_points);
				quickAction.addActionItem(leadure_report);

				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(QuickAction source, int pos, int actionId) {
						quickAction.getActionItem(pos);
						// Maps the tapped item's action id to a screen, starting it and finishing
						// this one; only the ids of the three added items can reach these branches
						// from this popup.
						if (actionId == ID_Exit) {
							Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
						} else if (actionId == ID_Spend_points) {
							Intent intent = new Intent(Act_About_NNP.this, Act_Point_Utility.class);
							startActivity(intent);
							finish();

						} else if (actionId == ID_Profile) {
							Intent intent = new Intent(Act_About_NNP.this, Act_Client_Profile.class);
							startActivity(intent);
							finish();

						} else if (actionId == ID_Leadure_report) {
							Intent intent = new Intent(Act_About_NNP.this, Act_Leadure_Report.class);
							startActivity(intent);
							finish();
						}
					}
				});
				quickAction.show(view);
			}
		});

		ImageView shareItem =(ImageView) menu.findItem(R.id.share).getActionView();
 		 // Tablets use a different share icon and a right padding of 10 instead of 15.
 		 if(istablet){
			shareItem.setImageResource(R.drawable.share1_80);
			shareItem.setPadding(0, 0, 10, 0);
		}else{
			shareItem.setImageResource(R.drawable.share1);
			shareItem.setPadding(0, 0, 15, 0);
		}

		shareItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				if(istablet){
					facebook = new ActionItem(ID_Facebook, null, getResources().getDrawable(R.drawable.facebook2));
					tweeter = new ActionItem(ID_Tweeter, null, getResources().getDrawable(R.drawable.twitter3));
					mail = new ActionItem(ID_Mail, null, getResources().getDrawable(R.drawable.socialicon4));
					google = new ActionItem(ID_Google, null, getResources().getDrawable(R.drawable.google3));
					whts_app = new ActionItem(ID_Whts_App, null, getResources().getDrawable(R.drawable.whatsapp3));
					
				}else{
					facebook = new ActionItem(ID_Facebook, null, getResources().getDrawable(R.drawable.facebook1));
					tweeter = new ActionItem(ID_Tweeter, null, getResources().getDrawable(R.drawable.twitter1));
					mail = new ActionItem(ID_Mail, null, getResources().getDrawable(R.drawable.socialiconmsg));
					google = new ActionItem(ID_Google, null, getResources().getDrawable(R.drawable.google1));
					whts_app = new ActionItem(ID_Whts_App, null, getResources().getDrawable(R.drawable.whatsapp1));
				}

				// The five share targets are added with WhatsApp's item first; each tap builds a
				// new popup with new items.
				final QuickAction_share quickAction_share = new QuickAction_share(Act_About_NNP.this, 1);
				quickAction_share.addActionItem(whts_app);
				quickAction_share.addActionItem(facebook);
				quickAction_share.addActionItem(tweeter);
				quickAction_share.addActionItem(mail);
				quickAction_share.addActionItem(google);

				quickAction_share.setOnActionItemClickListener(new QuickAction_share.OnActionItemClickListener() {
					public void onItemClick(QuickAction_share source, int pos, int actionId) {
						quickAction_share.getActionItem(pos);
						if (actionId == ID_Facebook) {
							Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							// Setting a package limits the send intent to that one app; when it is
							// not installed, startActivity throws ActivityNotFoundException and a
							// toast reports it instead.
							sharingIntent.setPackage("com.facebook.katana");
							sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en");
							try {
								startActivity(sharingIntent);

							} catch (ActivityNotFoundException ex) {
								Toast.makeText(getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
							}

						} else if (actionId == ID_Tweeter) {
							Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							sharingIntent.setPackage("com.twitter.android");
							sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en");
							try {
								startActivity(sharingIntent);
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(getApplicationContext(), "Twitter have not been installed.", Toast.LENGTH_SHORT).show();
							}
						} else if (actionId == ID_Mail) {
							Intent i = new Intent(Intent.ACTION_SEND);
							// The message/rfc822 type with a chooser lets the user pick any
							// mail-capable app; the subject and body carry the store link.
							i.setType("message/rfc822");
							i.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
							i.putExtra(Intent.EXTRA_SUBJECT, "NNP Baglan is on Play Store, Tap here to download Application.");
							i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en");
							try {
								startActivity(Intent.createChooser(i, "Send mail..."));
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(Act_About_NNP.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
							}
						} else if (actionId == ID_Google) {
							// Launch the Google+ share dialog.
							Intent shareIntent = new PlusShare.Builder(Act_About_NNP.this).setType("text/plain").setText("Welcome to the Google+ platform.")
									.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=nnp.baglan&hl=en")).getIntent();

							startActivityForResult(shareIntent, 0);

						} else if (actionId == ID_Whts_App) {
							Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							sharingIntent.setPackage("com.whatsapp");
							sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en");
							try {
								startActivity(sharingIntent);

							} catch (ActivityNotFoundException ex) {
								Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
							} 

						}
					}
				});
				quickAction_share.show(view);
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	
//////////////// code for Option item selected is here /////////////////////////////////////////////
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button arms flag_click by setting it to 0 and opens or closes the drawer; this
		// is the only place in this class that makes the gated drawer entries work.
		case android.R.id.home:
			 flag_click = 0;
			slide_me.toggleLeftDrawer();
			return true;
		case R.id.action_check_updates:
		case R.id.action_help:
		case R.id.action_refresh:
		// These items are consumed without action; the share and profile items act through the
		// click listeners on their own action views.
		case R.id.share:
		case R.id.rightmenu:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		return false;
	}

// ================================================== FOR SLIDEING FOOTER ADVERTISES START ================================================ 
    
    private Handler handler = new Handler();
	/**
	 * Builds a new full-size image view per pass and has UrlImageViewHelper load the next URL into
	 * it, showing R.drawable.add until the download arrives. The flipper holds at most two
	 * children: with none, the first pass adds one; the second adds a second; from the third on,
	 * the oldest is removed first, so after each add there are two and showNext animates to the
	 * newest.
	 */
	final Runnable footer_about_nnp = new Runnable() {
		public void run() {
  			 
				try {
 				ImageView image = new ImageView(getApplicationContext());
 				image.setAdjustViewBounds(true);
 				image.setScaleType(ImageView.ScaleType.FIT_XY);
 				image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
 				UrlImageViewHelper.setUrlDrawable(image, get_NextImage(), R.drawable.add); 

 				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
 				mViewFlipper.addView(image);
 				mViewFlipper.showNext(); 

 				// The runnable reschedules itself on every pass, so the slideshow runs until a
 				// pass throws (the catch below then ends the loop, as nothing posts it again) or
 				// onDestroy removes it.
 				handler.postDelayed(footer_about_nnp, GlobalClass.FOOTER_MILLIS); 
 				
			} catch (Exception e) {
 
				
			}
		}
	};

	/**
	 * Returns URLs in order and wraps: with three URLs, calls return entries 0, 1 and 2, then
	 * index equals the size, is reset to 0 and entry 0 is returned again.
	 */
	protected String get_NextImage() {
		if( index == GlobalClass.imageURLs.size()) {
			index = 0;
		}
		return GlobalClass.imageURLs.get(index++);
		
	}

	/**
	 * Issues a blocking GET and joins the body's lines without separators; it is called from
	 * footer_img_adv's background step. A status other than 200 or any exception yields whatever
	 * was read so far, usually an empty string, which the JSON parse then rejects.
	 */
	public String getJSONUrl(String url) {
		StringBuilder str = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			// This header is set on the already received response object and does not affect
			// decoding; the InputStreamReader below uses the platform default charset.
			response.setHeader("Content-Type", "application/json; charset=utf-8");
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) { // Download OK
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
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

// <----------------------------------------------------  AsyncTask Start ----------------------------------------------->>
 	 
	class footer_img_adv extends AsyncTask<String, Integer, String> {
		
		Bitmap bitmap;
		/**
		 * The dialog is created with the task, which happens on the UI thread in onCreate;
		 * onPostExecute dismisses it if it is showing and drops the reference.
		 */
		protected ProgressDialog pDialog = new ProgressDialog(Act_About_NNP.this);

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.setMessage("Loading! Please wait...!");
		}

		
		protected String doInBackground(String... params) {
			String AllJsonData;
			// Cleared at the start of each run so an earlier failure does not block a later
			// successful run.
			exceptionToBeThrown = null;

			String post_code = getSharedPreferences("preferences", MODE_PRIVATE).getString("post_code", "");
			// The stored post code, trimmed, is sent as the p_id query parameter.
			String get_url = GlobalClass.Base_URL + "/mobile_footer_adv.php?p_id=" + post_code.trim() + "";
			try {

				MyArrList = new ArrayList<HashMap<String, Object>>();
				AllJsonData = getJSONUrl(get_url);

				// An empty or non-array body throws JSONException here. Each object must also
				// carry footer_image_nm, fld_slide_time and fld_slide_time_min, or getString
				// throws; rows added before the failure stay in MyArrList, but the recorded
				// exception stops the slideshow.
				JSONArray jArray = new JSONArray(AllJsonData);
				jArray.length();

				for (int i = 0; i < jArray.length(); i++) {

 					JSONObject json_data = jArray.getJSONObject(i);
 					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("footer_images_nm", json_data.getString("footer_image_nm"));
					map.put("footer_slide_time_seconds", json_data.getString("fld_slide_time")); 
					map.put("footer_slide_time_min", json_data.getString("fld_slide_time_min")); 
 					MyArrList.add(map);
 					
				}
			} catch (JSONException e) {					
				
				e.printStackTrace();
				exceptionToBeThrown=e;
			} catch (Exception e) {
				
				exceptionToBeThrown=e;
			}
 			return null;
		}

		protected void onPostExecute(String file_url) {
			try {
  				if (pDialog != null && pDialog.isShowing())
  					pDialog.dismiss();
  			} catch (Exception e) {
 				
			} finally {
  				pDialog = null;
			}
			
			// On a recorded failure, nothing further happens: the flipper stays as it is and no
			// slide is posted.
			if(exceptionToBeThrown!=null) {
				
			}else {
				try {

 					// Each row's file name is appended to GlobalClass.news_images_url to form a
 					// full image URL, kept in the same order as the JSON array.
 					String[] images = new String[MyArrList.size()];
					GlobalClass.array_Size = MyArrList.size();
 					for (int i = 0; i < MyArrList.size(); i++) {

 						String image = MyArrList.get(i).get("footer_images_nm").toString();
						images[i] = GlobalClass.news_images_url + image;
 						String get_min = MyArrList.get(i).get("footer_slide_time_min").toString().trim();
  	 					String get_seconds = MyArrList.get(i).get("footer_slide_time_seconds").toString().trim();
 						int minutes = Integer.parseInt(get_min);
 						int seconds = Integer.parseInt(get_seconds);
 						// The interval is rewritten for every row, so the last row decides it.
 						// Minutes 2 and seconds 30 give 2*60*1000 + 30*1000 = 150000 ms; minutes 0
 						// give 10000 ms whatever the seconds. A value that is not an integer makes
 						// parseInt throw, and the catch below then leaves the slideshow unstarted.
 						if(minutes > 0) {
 						
  							GlobalClass.FOOTER_MILLIS = (minutes*60*1000) + (seconds * 1000);
 						}  else {
  							GlobalClass.FOOTER_MILLIS = 10 * 1000;
 						}
					}
 					
					// Arrays.asList returns a fixed-size list backed by the array; get_NextImage
					// only reads from it.
					GlobalClass.imageURLs = Arrays.asList(images);
 					
					// With no rows, or with the connection gone by now, the flipper is hidden;
					// otherwise the first slide is posted at once and later ones follow every
					// FOOTER_MILLIS.
					if(GlobalClass.array_Size == 0 || !cd.isConnectingToInternet() )
  						mViewFlipper.setVisibility(View.GONE);

					else
 						handler.post(footer_about_nnp);	  
  				
 				} catch (Exception e) {
  				}
			}
		}
	}

	// <<-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // Back is always consumed here and redirected to the summary screen instead of the
	    // previous activity.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
 	    	dialogOnBackPress();  
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	protected void dialogOnBackPress() {
    	Intent i1 = new Intent(Act_About_NNP.this, Act_NNP_Summary.class);
 		// NEW_TASK with CLEAR_TASK clears the current task before the summary starts, so Back from
 		// the summary does not return to earlier screens.
 		i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
 		startActivity(i1);
		finish();
	}

//////////////////////////////////////// FOR SLIDEING FOOTER ADVERTISES END ////////////////////////////////////////////////////////////

	@Override
	protected void onDestroy() {
		// Removes any pending slide so the self-rescheduling runnable stops adding views to this
		// screen's flipper once the activity is destroyed.
		handler.removeCallbacks(footer_about_nnp);
		super.onDestroy();
	}
}
