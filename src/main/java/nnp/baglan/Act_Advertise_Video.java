/*
 * Plays one advertisement video streamed from GlobalClass.sVideo and, when points are enabled,
 * asks the server to credit the viewer once playback completes. onCreate registers the prepared,
 * error and completion listeners before it starts playback. onPrepared stores the formatted
 * duration in formatted, which video_points_task later sends with client_id and ad_id.
 * flag_completion is set before each credit request and cleared only when the request throws, so a
 * replay does not send a second request. The back key and a successful credit both leave for
 * Act_Advertise_New or Act_Advertise_Viewed, and orientation changes resize the video view.
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Act_Advertise_Video extends Act_About_NNP{

	/**
	 * Field initializers read GlobalClass once, when the activity object is built, so later
	 * changes to sVideo or flag_for_vid_nme do not reach this screen.
	 */
	String videoUrl = GlobalClass.sVideo;
	String vid_nm = GlobalClass.flag_for_vid_nme;
	VideoView videoView;
	TextView txt_vdo;
	ProgressDialog progDailog;
	/**
	 * Duration as h:mm:ss, set in onPrepared and sent as the time parameter of the credit request;
	 * it stays null until the video is prepared.
	 */
	String formatted;
	TextView Video_time;
	TextView Video_name;
	String[] separated;
	/**
	 * Static, so the first token of the latest credit reply is shared by every instance;
	 * onPostExecute compares it with Yes.
	 */
	public static String slogin = null;
	private String client_id;
	String ad_id;
	/**
	 * Set by doInBackground when the request or parsing throws, and read afterwards by
	 * onPostExecute on the main thread; null means the request completed.
	 */
	public Exception exceptionToBeThrown;
	ConnectionDetector cd = new ConnectionDetector(this);
	/**
	 * 0 while a credit may still be requested, 1 once a request has started; only a request that
	 * throws sets it back to 0.
	 */
	int flag_completion=0;
	LinearLayout foo_video_1;
	LinearLayout li_video_1;
	MediaController mediaController;
	Boolean istablet;

    private ViewFlipper mViewFlipper;
    /**
     * Position in GlobalClass.imageURLs of the next footer image; getNextImage wraps it back to 0.
     */
    private int index = 0;
    private Handler handler = new Handler();

    /**
     * Shows the next footer image and schedules the following one.
     */
    final Runnable footer_slide = new Runnable() {
        public void run() {
            try {
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                // R.drawable.add is shown until the image at the URL has loaded.
                UrlImageViewHelper.setUrlDrawable(imageView,getNextImage(),R.drawable.add);
                mViewFlipper.addView(imageView);
                mViewFlipper.showNext();
                // Rescheduling comes last, so any exception above, such as one from an empty image
                // list, ends the cycle because the catch does not post again.
                handler.postDelayed(footer_slide,GlobalClass.FOOTER_MILLIS);
            } catch (Exception e) {

            }
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_advertise_video);

		txt_vdo = (TextView)findViewById(R.id.txt_vdo);
		Video_time=(TextView) findViewById(R.id.Video_time);
		Video_name=(TextView) findViewById(R.id.Video_name);
		foo_video_1=(LinearLayout) findViewById(R.id.foo_video_1);
		li_video_1=(LinearLayout) findViewById(R.id.li_video_1);
		// Above API level 9 the thread policy is replaced with one that permits everything, so
		// StrictMode reports nothing run on this thread.
		if (Build.VERSION.SDK_INT > 9) 
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		GlobalClass.coming_from_aiv = 3 ;


        mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
        if(GlobalClass.array_Size != 0&&cd.isConnectingToInternet()){
            mViewFlipper.setVisibility(View.GONE);
        }
        else {
            mViewFlipper.setVisibility(View.GONE);
        }
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                android.R.anim.slide_in_left));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                android.R.anim.slide_out_right));

		videoView = (VideoView)findViewById(R.id.videoView1);
		Intent intent=getIntent();
		ad_id =intent.getStringExtra("Video_id");

		// Indeterminate and cancelable by back; the empty cancel listener means cancelling only
		// closes the dialog while the video keeps loading.
		progDailog = ProgressDialog.show(Act_Advertise_Video.this, "Please wait ..", "Retrieving data ..", true,true,
				new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						//this executes when "Back" in ProgressDialog is pressed
					}
				});
		// Taps outside are ignored, so only back, onPrepared or onError close the dialog.
		progDailog.setCanceledOnTouchOutside(false);

		if(cd.isConnectingToInternet())
		{
			videoView.setOnPreparedListener(new OnPreparedListener() 
			{
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) 
				{
					progDailog.dismiss();

					int their_in_millisecond = mediaPlayer.getDuration();
					int their_in_second = their_in_millisecond/1000;

					// Example: 3725000 ms gives 3725 s, so hours 1, minutes 62 − 60 = 2, seconds
					// 3725 − 3600 − 120 = 5, shown as 1:02:05.
					int hours = their_in_second / 3600;
					int minutes = (their_in_second / 60) - (hours * 60);
					int seconds = their_in_second - (hours * 3600) - (minutes * 60);

					formatted = String.format("%d:%02d:%02d", hours, minutes, seconds);


					Video_time.setText("Total Time :- "+formatted);
					Video_name.setText(vid_nm);
					// A MediaController is attached only once the video size is known, and a new
					// one is made on every size change.
					mediaPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {

						public void onVideoSizeChanged(MediaPlayer arg0, int width, int height) {

							mediaController = new MediaController(Act_Advertise_Video.this); 
							videoView.setMediaController(mediaController); 
							mediaController.setAnchorView(videoView); 
						}
					}); 
				}
			}); 

			// Handled here: the platform's own error dialog would report the video as completed
			// on OK, and so credit its points.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					progDailog.dismiss();
					Toast.makeText(getApplicationContext(), "Low internet connection...", Toast.LENGTH_SHORT).show();
					// Returning true marks the error handled, so MediaPlayer does not go on to
					// call the completion listener.
					return true;
				}
			});
			// Every listener is registered before setVideoURI and start, so no callback can fire
			// before its handler exists.
			videoView.setVideoURI(Uri.parse(videoUrl));
			videoView.requestFocus();
			videoView.start();

		}
		else
		{
			// Nothing is loaded without a connection, so the loading dialog is closed at once.
			progDailog.dismiss();
			Toast.makeText(getApplicationContext(), "No Internet Connection....!!!!", Toast.LENGTH_SHORT).show();
		}

		SharedPreferences Pref = getSharedPreferences("preferences",MODE_PRIVATE);
		// Empty string when no client_id has been saved; it goes into the credit URL as it is.
		client_id = Pref.getString("client_id", "");


		// The same flag chooses this text, decides whether onCompletion credits points, and picks
		// the back-navigation target.
		if(GlobalClass.flag_for_points == 1){
			String string = getApplicationContext().getString(R.string.new_video);
			txt_vdo.setText(string);
		}
		else{
			String string = getApplicationContext().getString(R.string.seen_video);
			txt_vdo.setText(string);
		}


		videoView.setOnCompletionListener( new OnCompletionListener(){

			@Override
			public void onCompletion(MediaPlayer mp) {

				// A credit needs a connection, flag_for_points equal to 1 and no request already
				// started; a replay that reaches the end again is stopped by flag_completion.
				if(cd.isConnectingToInternet())
				{
					if(GlobalClass.flag_for_points == 1){
						if(flag_completion == 0)
						{
							new video_points_task().execute();
						}
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Internet Connection....!!!!", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

    /**
     * With three URLs this returns indices 0, 1, 2, 0, 1 and so on; with an empty list index 0
     * equals size 0, so get(0) throws IndexOutOfBoundsException.
     */
    protected String getNextImage() {
        if(index == GlobalClass.imageURLs.size()){
            index = 0;
        }
        return GlobalClass.imageURLs.get(index++);
    }


    /**
     * Both branches cast the video's layout params to LinearLayout.LayoutParams, which requires
     * the VideoView's parent to be a LinearLayout.
     */
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the surrounding views and the action bar and stretches the video to the
		// display's full pixel size with no side margins.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			foo_video_1.setVisibility(View.GONE);
			li_video_1.setVisibility(View.GONE);
			Video_name.setVisibility(View.GONE);
			Video_time.setVisibility(View.GONE);

			getActionBar().hide();
			DisplayMetrics display = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(display);
			LinearLayout.LayoutParams txt_param = (LinearLayout.LayoutParams)videoView.getLayoutParams();
			txt_param.width = display.widthPixels;
			txt_param.height = display.heightPixels;
			txt_param.leftMargin = 0;
			txt_param.rightMargin = 0;
			videoView.setLayoutParams(txt_param);
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			getActionBar().show();
			foo_video_1.setVisibility(View.VISIBLE);
			li_video_1.setVisibility(View.VISIBLE);
			Video_name.setVisibility(View.VISIBLE);
			Video_time.setVisibility(View.VISIBLE);

			//is Tablet and portrait mode		
			istablet = getResources().getBoolean(R.bool.isTab);
			// Portrait sizes are dp times density: at density 2.0 a tablet gets 800×450 → 1600×900
			// px and a phone gets 300×250 → 600×500 px.
			if(istablet) {


				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)videoView.getLayoutParams();

				params.width = (int) (800* metrics.density);
				params.height = (int) (450 * metrics.density);
				params.leftMargin = 0;
				params.rightMargin = 0;

				params.gravity = Gravity.CENTER_HORIZONTAL;
				videoView.setLayoutParams(params); 
			} 
			else{
				//is Phone and portrait mode
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)videoView.getLayoutParams();


				params.width = (int) (300 * metrics.density);
				params.height = (int) (250 * metrics.density);
				params.leftMargin = 0;
				params.rightMargin = 0;

				params.gravity = Gravity.CENTER_HORIZONTAL;
				videoView.setLayoutParams(params); 
			}
		}
	}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the default finish does not run; dialogOnBackPress picks where to go
		// instead.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			dialogOnBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void dialogOnBackPress() 
	{
		// Opens the list that matches the flag, and finish removes this screen so back from that
		// list does not return to the video.
		if(GlobalClass.flag_for_points ==1){
			Intent  intent = new Intent(Act_Advertise_Video.this,Act_Advertise_New.class);
			startActivity(intent);
			finish();
		}
		else{
			Intent  intent = new Intent(Act_Advertise_Video.this,Act_Advertise_Viewed.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Sends one credit request: onPreExecute and onPostExecute run on the main thread and
	 * doInBackground on a worker, sharing state through the outer fields rather than the AsyncTask
	 * result.
	 */
	class video_points_task extends AsyncTask<String, Integer, String> {

		protected ProgressDialog dow_dia = new ProgressDialog(Act_Advertise_Video.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the request starts, so a further completion during or after it does not
			// start another.
			flag_completion =1;
			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Loading! Please wait...!");
			dow_dia.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			String Result = "";
			exceptionToBeThrown = null;
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			try {
				HttpClient client_new = new DefaultHttpClient();
				// Parameters travel in the query string of a POST with no body, appended without
				// URL encoding, so the time reads like time=1:02:05.
				String getURL =GlobalClass.Base_URL+"/mobile_credit_points.php?client_id="+client_id+"&type=Video&ad_id="+ad_id+"&time="+formatted;
				HttpPost get_new = new HttpPost(getURL);
				HttpResponse responseGet = client_new.execute(get_new);  
				HttpEntity resEntityGet = responseGet.getEntity();  
				// Line breaks are stripped before the split, so a reply of Yes,… ending in a
				// newline still yields Yes; an empty reply yields one empty token.
				Result = EntityUtils.toString(resEntityGet).replaceAll("\r\n", "").replaceAll("\n", "");

				separated = Result.split(",");
				slogin	   =	separated[0].trim();

			} catch (Exception e) {
				exceptionToBeThrown = e;
			}

			// Always null; the outcome reaches onPostExecute through slogin and
			// exceptionToBeThrown.
			return null;
		}

		@Override
		protected void onPostExecute(String str) {
			super.onPostExecute(str);

			if (exceptionToBeThrown != null){

				// Dismissing inside try keeps a dismiss failure from skipping the flag reset and
				// toast below.
				try{
					if (dow_dia!= null && dow_dia.isShowing()) {
						dow_dia.dismiss();
					}
				} catch(Exception e){

				}
				finally{
					dow_dia=null;
				}
				// Not credited: a later completion tries again.
				flag_completion = 0;
				Toast.makeText(getBaseContext(),"Error In Inserting Points...!!!" , Toast.LENGTH_LONG).show();
				return ;
			}

			if (exceptionToBeThrown != null){
				return ;
			}

			if (dow_dia != null && dow_dia.isShowing()) {
				dow_dia.dismiss();
			}

			// Only a first token of exactly Yes counts as credited; any other reply shows the
			// error and leaves flag_completion at 1, so this screen sends no further request.
			if(slogin.equals("Yes"))
			{
				Intent intent=new Intent(Act_Advertise_Video.this , Act_Advertise_New.class);
				startActivity(intent);
				finish();
			}
			else
			{
				Toast.makeText(getBaseContext(
						),"Error In Inserting Points...!!!" , Toast.LENGTH_LONG).show();
			}
		}
	}
}
