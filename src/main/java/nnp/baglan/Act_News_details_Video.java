package nnp.baglan;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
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
 * Shows one news item with a video. It loads the details for GlobalClass.iNewsid and shows a
 * thumbnail. On tap it either plays a copy already stored under NNP/News_Video on external storage
 * or downloads the video there first.
 */
public class Act_News_details_Video extends Act_About_NNP implements View.OnClickListener {

	private TextView txt_news_heading, txt_news_details_date, txt_news_detail;
	TextView img_news_details_line;
	VideoView videoView;
	LinearLayout li_video, foo_video, video_news_desc;
	MediaController mediaController;
	private ImageView image_news_video;
	private ImageView img_play_video1;
	public Exception exceptionToBeThrown;
	/**
	 * Create a variable for cd(ConnectionDetector) class
	 */
	ConnectionDetector cd = new ConnectionDetector(this);
	/**
	 * Create a ArrayList variable with HashMap
	 */
	public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
	int font_flag = 0;
	TextView d_images;
	SeekBar seekBar;
	ImageView i_font_image;
	private static String dest_file_path_video = "", dest_file_path = "",
			download_file_url_video = "";
	private static int newsids;
	/**
	 * Create a variable video_flag_check for setting flag
	 */
	private static int video_flag_check;
	private ViewFlipper mViewFlipper;
	/**
	 * Create a variable istablet for tablet checking by using boolean datatype
	 */
	Boolean istablet;
	int downloadedSize = 0;
	int totalSize = 0;
	String video_url = "", str_video;
	int totalsize = 0;
	float per = 0;
	ProgressBar pb_dv;
	TextView cur_val;
	VideoView d_video;
	public static int per_new;
	RelativeLayout video_download_rl;
	File file;
	String[] fileArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_news_details_video);
		/**
		 * Identify a Tablet or mobile by using getResources().getBoolean(R.bool.isTab);
		 * From getResources().getBoolean(R.bool.isTab) value we will assign in Boolean variable istablet
		 */
		istablet = getResources().getBoolean(R.bool.isTab);
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		/**
		 * Check GlobalClass.array_Size value is 0 or not, using GlobalClass.array_Size we can identify
		 * there are any images to display in fooer banner or not
		 */
		if (GlobalClass.array_Size == 0) {
			mViewFlipper.setVisibility(View.GONE);
		} else {
			if (cd.isConnectingToInternet()) {
				// Starts the footer rotation only when there are footer images and a connection.
				handler.post(FOOTER_news_video);
			} else {
				mViewFlipper.setVisibility(View.GONE);
			}
		}
		/**
		 * Set a In and Out animation for the footer banner using slide_in_left and
		 * slide_out_right these android default animation
		 */
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.slide_out_right));

		seekBar = (SeekBar) findViewById(R.id.seekBar_font);
		/**
		 * Font size change from seekbar progress
		 */
		i_font_image = (ImageView) findViewById(R.id.i_font_image);
		/**
		 * This i_font_image used for setting image for changing font size
		 */
		i_font_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/**
				 * This font_flag variable using for identify the font size
				 * If flag is o font_flag =0, means make font visible GONE and seekbar visible VISIBLE. 
				 * Else seekbar visible GONE and font visible VISIBLE
				 */
				if (font_flag == 0) {
					d_images = (TextView) findViewById(R.id.d_images);
					d_images.setVisibility(View.GONE);
					seekBar.setVisibility(View.VISIBLE);
					font_flag = 1;
				} else if (font_flag == 1) {
					d_images.setVisibility(View.VISIBLE);
					seekBar.setVisibility(View.GONE);
					font_flag = 0;
				}
			}
		});

		// The listener reads the text views when it is called, so assigning them further down in
		// onCreate is enough.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progresValue,
					boolean fromUser) {
				Float progresValue1 = new Float(progresValue);
				// Values of 10 or more are applied to all three texts. Lower values restore the
				// fixed sizes 17, 14 and 14 sp.
				if (progresValue1 >= 10) {
					txt_news_heading.setTextSize(progresValue1);
					txt_news_details_date.setTextSize(progresValue1);
					txt_news_detail.setTextSize(progresValue1);
				} else {
					txt_news_heading.setTextSize(17);
					txt_news_details_date.setTextSize(14);
					txt_news_detail.setTextSize(14);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		txt_news_heading = (TextView) findViewById(R.id.txt_news_heading);
		txt_news_details_date = (TextView) findViewById(R.id.txt_news_details_date);
		txt_news_detail = (TextView) findViewById(R.id.txt_news_detail);
		img_news_details_line = (TextView) findViewById(R.id.img_news_details_line);
		li_video = (LinearLayout) findViewById(R.id.li_video);
		foo_video = (LinearLayout) findViewById(R.id.foo_video);
		video_news_desc = (LinearLayout) findViewById(R.id.video_news_desc);
		video_download_rl = (RelativeLayout) findViewById(R.id.video_download_rl);
		d_video = (VideoView) findViewById(R.id.video_news);
		// d_video and videoView refer to the same view, R.id.video_news.
		videoView = (VideoView) findViewById(R.id.video_news);
		image_news_video = (ImageView) findViewById(R.id.image_news_video1);
		img_play_video1 = (ImageView) findViewById(R.id.img_play_video1);
		img_play_video1.setOnClickListener(this);
		// The flag is static, so it is reset for every new screen before any tap can reach
		// downloadFile.
		video_flag_check = 0;
		/** 
		 * check the connectivity for internet using ConnectionDetector class 
		 */
		if (cd.isConnectingToInternet()) {
			/**
			 * If internet available then this part will be execute
			 */
			newsids = GlobalClass.iNewsid;
			new news_details().execute();
		} else {
			/**
			 * If internet not available then this part will be execute
			 */
			Toast.makeText(
					getApplicationContext(),
					"No Internet Connection, Start Your Internet Connection and Restart Application",
					Toast.LENGTH_LONG).show();
		}
		Intent i = getIntent();
		String video_nm = i.getStringExtra("video_nm");
		File dn = new File(Environment.getExternalStorageDirectory(),
				"/NNP/News_Video");
		try {
			if (dn.exists()) {
				File[] files = dn.listFiles();
				// An empty folder leaves the play button on its layout default icon.
				fileArray = new String[files.length];
				if (files.length == 0) {
				} else {
					for (int j = 0; j < files.length; j++) {
						try {
							fileArray[j] = files[j].getName();
							// new File(name).getName() returns name unchanged, so this compares
							// plain file names with video_nm.
							File readfile = new File(fileArray[j]);
							if (readfile.getName().equals(new File(video_nm)
									.toString())) {
								String dowfile = new File(dn
										+ "/" + video_nm).length()
										/ (long) 1024
										+ " Kb";
								// Opening this connection makes a network request to read the
								// server-side length. Any exception other than
								// ActivityNotFoundException ends the whole scan through the outer
								// catch.
								URL file_details = new URL(
										GlobalClass.news_images_url
												+ video_nm.trim());
								URLConnection ucon_dowwnload = file_details
										.openConnection();
								ucon_dowwnload.connect();
								String dowImageSize = ucon_dowwnload
										.getContentLength() / (long) 1024
										+ " Kb";

								// The same whole-KB comparison decides the icon. A stored file
								// that does not match is deleted here, so the next tap downloads
								// it again.
								if (dowfile.equals(dowImageSize)) {
									img_play_video1
											.setImageResource(R.drawable.play_button);
								} else {
									new File(dn
											+ "/" + video_nm)
											.delete();
									img_play_video1
											.setImageResource(R.drawable.download_button);
								}
							}
						} catch (ActivityNotFoundException e) {

					}
					}
				}
			}

		} catch (Exception e) {

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This runs only when the activity handles orientation changes itself instead of being
		// recreated.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// code for Landscape mode
			/**
			 * Make footer banner GONE if orientation is LANDSCAPE
			 */
			foo_video.setVisibility(View.GONE);
			/**
			 * Make li_video GONE if orientation is LANDSCAPE
			 */
			li_video.setVisibility(View.GONE);
			/**
			 * Make video_news_desc GONE if orientation is LANDSCAPE
			 */
			video_news_desc.setVisibility(View.GONE);
			/**
			 * Hide the Action Bar header if orientation is LANDSCAPE
			 */
			getActionBar().hide();

			/**
			 * From below code we are calculate the screen resolutions
			 */
			if (videoView.getVisibility() == View.VISIBLE) {
				DisplayMetrics outMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
				// The cast requires the video view's parent in the layout to be a LinearLayout.
				LinearLayout.LayoutParams video_news_params = (LinearLayout.LayoutParams) videoView
						.getLayoutParams();
				// In landscape the video takes the full display size in pixels, with its margins
				// cleared.
				video_news_params.width = outMetrics.widthPixels;
				video_news_params.height = outMetrics.heightPixels;
				video_news_params.leftMargin = 0;
				video_news_params.rightMargin = 0;
				videoView.setLayoutParams(video_news_params);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// code for Portrait mode
			/**
			 * Show the Action Bar header if orientation is PORTRAIT
			 */
			getActionBar().show();
			/**
			 * Make li_video VISIBLE if orientation is PORTRAIT
			 */
			li_video.setVisibility(View.VISIBLE);
			/**
			 * Make footer banner VISIBLE if orientation is PORTRAIT
			 */
			foo_video.setVisibility(View.VISIBLE);
			/**
			 * Make video_news_desc VISIBLE if orientation is PORTRAIT
			 */
			video_news_desc.setVisibility(View.VISIBLE);

			/**
			 * From below code we are calculate the screen resolutions according to mobile or tab..
			 */
			if (videoView.getVisibility() == View.VISIBLE) {
				if (istablet) {

					DisplayMetrics outMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay()
							.getMetrics(outMetrics);
					LinearLayout.LayoutParams video_news_params = (LinearLayout.LayoutParams) videoView
							.getLayoutParams();
					float density = outMetrics.density;
					// Sizes are in dp scaled to pixels. At a density of 2.0 the tablet size
					// becomes 1000 x 700 px and the phone size 600 x 500 px.
					video_news_params.width = (int) (500 * density);
					video_news_params.height = (int) (350 * density);
					video_news_params.leftMargin = 0;
					video_news_params.rightMargin = 0;
					video_news_params.gravity = Gravity.CENTER_HORIZONTAL;
					videoView.setLayoutParams(video_news_params);
				} else {
					DisplayMetrics outMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay()
							.getMetrics(outMetrics);
					LinearLayout.LayoutParams video_news_params = (LinearLayout.LayoutParams) videoView
							.getLayoutParams();
					float density = outMetrics.density;
					video_news_params.width = (int) (300 * density);
					video_news_params.height = (int) (250 * density);
					video_news_params.leftMargin = 0;
					video_news_params.rightMargin = 0;
					video_news_params.gravity = Gravity.CENTER_HORIZONTAL;
					videoView.setLayoutParams(video_news_params);
				}
			}
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.img_play_video1) {
			pb_dv = (ProgressBar) findViewById(R.id.progress_bar);
			pb_dv.setVisibility(View.VISIBLE);
			img_play_video1.setVisibility(View.GONE);
			/** check the connectivity for internet using ConnectionDetector class */
			if (cd.isConnectingToInternet()) {
				/** If internet available then this part will be execute */
				showProgress(video_url);
				downloadFile(video_url);

			} else {
				/** If internet not available then this part will be execute */
				Toast.makeText(
						getApplicationContext(),
						"No Internet Connection, Start Your Internet Connection and Restart Application",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	// *****************************************************************************************************************//
	/**
	 * This method using to identify the data from web services using http client
	 * configure script
	 */
	public String getJSONUrl(String url) {
		StringBuilder str = new StringBuilder();
		/** Default HttpClient class object */
		HttpClient client = new DefaultHttpClient();
		/** Httpget class object for get to web services */
		HttpGet httpGet = new HttpGet(url);
		try {
			/** Here assign the web services and get the response */
			HttpResponse response = client.execute(httpGet);
			/** Here set the http status */
			StatusLine statusLine = response.getStatusLine();
			/** status code == 200 its OK */
			int statusCode = statusLine.getStatusCode();
			// Any status other than 200 returns "", which makes new JSONArray throw. news_details
			// then only dismisses its dialog.
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				/**
				 * Set all of data from entity variable to inputStream variable
				 */
				InputStream inputStream = entity.getContent();
				/**
				 * Create BufferedReader class object for read-entity strings in
				 * text format
				 */
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String line;
				// readLine drops line breaks, so the lines are joined without separators.
				while ((line = reader.readLine()) != null) {
					/** Append all of data(from web services) to str variable */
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

	protected String getNextImage_nv() {
		// Wraps the index so the footer cycles through the images. With three URLs it gives 0, 1,
		// 2, 0 and so on.
		if (index == GlobalClass.imageURLs.size())
			index = 0; // next one is first

		return GlobalClass.imageURLs.get(index++);
	}

	private int index = 0;
	private Handler handler = new Handler();

	final Runnable FOOTER_news_video = new Runnable() {
		public void run() {
			try {
				ImageView dw = new ImageView(getApplicationContext());
				dw.setAdjustViewBounds(true);
				dw.setScaleType(ImageView.ScaleType.FIT_XY);
				dw.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

				UrlImageViewHelper.setUrlDrawable(dw, getNextImage_nv(),
						R.drawable.add);

				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(dw);
				mViewFlipper.showNext();
				// Reschedules itself, with the value read as milliseconds by postDelayed. An
				// exception above skips this line, so the rotation stops.
				handler.postDelayed(FOOTER_news_video,
						GlobalClass.FOOTER_MILLIS);

			} catch (Exception es) {
			}

		}
	};

	/**
	 * Decides between playing the stored copy of str_video and downloading it. Any failure while
	 * scanning the folder falls back to a download when online.
	 */
	void downloadFile(String url) {
		try {

			dest_file_path = url;
			File dn = new File(Environment.getExternalStorageDirectory(),
					"/NNP/News_Video");
			try {
				if (dn.exists()) {
					File[] files = dn.listFiles();
					fileArray = new String[files.length];
					if (files.length == 0) {
						if (cd.isConnectingToInternet()) {
							/**
							 * Here call download_video() to download the video
							 */
							new download_video().execute();
						} else {
							Toast.makeText(
									getApplicationContext(),
									"No Internet Connection, Start Your Internet Connection and Restart Application",
									Toast.LENGTH_LONG).show();
						}
					} else {

						for (int i = 0; i < files.length; i++) {
							try {
								fileArray[i] = files[i].getName();
								File readfile = new File(fileArray[i]);
								
								
								if (readfile.getName().equals(new File(str_video)
										.toString())) {
									String dowfile = new File(dn
											+ "/" + str_video).length()
											/ (long) 1024
											+ " Kb";

									URL file_details = new URL(
											GlobalClass.news_images_url
													+ str_video.trim());
									URLConnection ucon_dowwnload = file_details
											.openConnection();
									ucon_dowwnload.connect();

									String dowImageSize = ucon_dowwnload
											.getContentLength() / (long) 1024
											+ " Kb";
									/**
									 * Check the two values dowfile and dowImageSize
									 * are equals or not.
									 */
									if (dowfile.equals(dowImageSize)) {
										SharedPreferences sharedPreferences = getSharedPreferences(
												"preferences",
												android.content.Context.MODE_PRIVATE);
										android.content.SharedPreferences.Editor editor = sharedPreferences
												.edit();
										editor.putString("check_dest_file_nm",
												"");
										editor.commit();
										try {
											// Marks that a stored copy is being played, so the
											// check after the loop does not start a download.
											video_flag_check = 1;
											try {
												/**
												 * Play the already downloaded video
												 */
												File extStore = Environment
														.getExternalStorageDirectory();
												File dir1 = new File(
														extStore.getAbsolutePath(),
														"NNP/News_Video");
												String filePath1 = dir1 + "/"
														+ str_video;

												video_download_rl
														.setVisibility(View.GONE);
												d_video = (VideoView) findViewById(R.id.video_news);
												d_video.setVisibility(View.VISIBLE);
												CustomController ctlr = new CustomController(
														this, d_video);
												ctlr.setMediaPlayer(d_video);
												ctlr.setAnchorView(d_video);
												d_video.setMediaController(ctlr);
												d_video.setVideoPath(filePath1);
												d_video.requestFocus();
												d_video.start();

											} catch (ActivityNotFoundException e) {
												showError("");
												e.printStackTrace();
											}
										} catch (ActivityNotFoundException e) {
											if (cd.isConnectingToInternet()) {
												video_flag_check = 0;
												new download_video().execute();
											} else {
												Toast.makeText(
														getApplicationContext(),
														"No Internet Connection, Start Your Internet Connection and Restart Application",
														Toast.LENGTH_LONG).show();
											}
										}

									} else {
										// The stored copy is fetched again here, so the check
										// after the loop must not start a second download.
										video_flag_check = 1;
										if (cd.isConnectingToInternet()) {
											/**
											 * Here call download_video() to
											 * download the video
											 */
											new download_video().execute();
										} else {
											Toast.makeText(
													getApplicationContext(),
													"No Internet Connection, Start Your Internet Connection and Restart Application",
													Toast.LENGTH_LONG).show();
										}
									}
								}
							} catch (Exception e) {

								e.printStackTrace();
							}
						}
						// video_flag_check is still 0 whenever the loop above found no stored copy
						// of str_video, so a download is started from here.
						if (video_flag_check == 0) {
							if (cd.isConnectingToInternet()) {
								video_flag_check = 0;
								/**
								 * Here call download_video() to download the
								 * video
								 */
								new download_video().execute();
							} else {

								Toast.makeText(
										getApplicationContext(),
										"No Internet Connection, Start Your Internet Connection and Restart Application",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}

				else {
					if (cd.isConnectingToInternet()) {
						/**
						 * Here call download_video() to download the video
						 */
						new download_video().execute();

					} else {

						Toast.makeText(
								getApplicationContext(),
								"No Internet Connection, Start Your Internet Connection and Restart Application",
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {

				if (cd.isConnectingToInternet()) {
					/**
					 * Here call download_video() to download the video
					 */
					new download_video().execute();

				} else {
					Toast.makeText(
							getApplicationContext(),
							"No Internet Connection, Start Your Internet Connection and Restart Application",
							Toast.LENGTH_LONG).show();
				}
			}

		} catch (Exception e) {
			showError("Please check your internet connection " + e);
		}
	}

	/**
	 * The separator is appended so that a sibling folder sharing the prefix does not pass. Without
	 * it, ".../News_Video2/a.mp4" would start with ".../News_Video". Canonical paths also resolve
	 * "..", and on most systems symlinks too, before the comparison.
	 */
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}

	void showError(final String err) {
		runOnUiThread(new Runnable() {
			public void run() {

			}
		});
	}

	void showProgress(final String err) {
		cur_val = (TextView) findViewById(R.id.cur_pg_tv);
		cur_val.setVisibility(View.VISIBLE);
		pb_dv = (ProgressBar) findViewById(R.id.progress_bar);
		pb_dv.setProgress(0);
		pb_dv.setProgressDrawable(getResources().getDrawable(
				R.drawable.green_progress));
	}

	/*
	 * This asynctask for load the details from web services
	 */
	class news_details extends AsyncTask<String, Integer, String> {
		public ImageLoad imageLoader;
		private String[] separated;
		private String img_name;
		private VideoView videoView;
		/**
		 * Show the loading dialog box when this class start
		 */
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_News_details_Video.this);
		Bitmap bitmap;

		protected void onPreExecute() {
			super.onPreExecute();
			/**
			 * Show the ProgressDialog on this activity
			 */
			this.dow_dia.setIndeterminate(true);
			this.dow_dia.setCancelable(false);
			this.dow_dia.setMessage("Loading! Please wait...!");
			this.dow_dia.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Cleared on every run because onPostExecute uses it to choose between dismissing only
			// and filling the views.
			exceptionToBeThrown = null;
			JSONArray dataJsonArr = null;
			String url = GlobalClass.Base_URL
					+ "/mobile_news_details_video.php?newsid=" + newsids;
			try {
				// Loading the news details using getJSONUrl method
				MyArrList = new ArrayList<HashMap<String, Object>>();
				String jsonString = getJSONUrl(url);
				dataJsonArr = new JSONArray(jsonString);

				// Storing the JSON item in a Variable
				for (int i = 0; i < dataJsonArr.length(); i++) {
					JSONObject c = dataJsonArr.getJSONObject(i);
					// Storing the Variable is Map List
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Adding the Variable in Map
					map.put("news_heading", c.getString("fld_news_title"));
					map.put("news_date", c.getString("fld_news_date"));
					map.put("news_description", c.getString("fld_news_descr"));
					map.put("news_video", c.getString("fld_news_video"));
					MyArrList.add(map);

				}

			} catch (JSONException e) {

				e.printStackTrace();
				exceptionToBeThrown = e;
			} catch (Exception e) {

				exceptionToBeThrown = e;
			}
			return null;

		}

		protected void onPostExecute(String unused) {

			if (exceptionToBeThrown != null) {
				try {
					if (dow_dia != null && dow_dia.isShowing()) {
						dow_dia.dismiss();
						return;
					}
					return;
				} catch (Exception e) {
				} finally {
					// finally runs even after the return inside try, so dow_dia is always null
					// after this block.
					dow_dia = null;
				}

			} else {

				try {
					txt_news_detail = (TextView) findViewById(R.id.txt_news_detail);
					img_news_details_line = (TextView) findViewById(R.id.img_news_details_line);
					li_video = (LinearLayout) findViewById(R.id.li_video);
					foo_video = (LinearLayout) findViewById(R.id.foo_video);
					videoView = (VideoView) findViewById(R.id.video_news);
					/**
					 * Set value into TextView from web services
					 */
					String txt_news_headings = MyArrList.get(0)
							.get("news_heading").toString();
					txt_news_heading.setText(txt_news_headings);

					/**
					 * Set date into TextView from web services
					 */
					/**
					 * Format the date_MMM from MyArrList variable and store into
					 * separated string array variable by splitting on '-'
					 */
					String date_MMM = MyArrList.get(0).get("news_date")
							.toString();
					// Reverses three dash-separated parts, so "A-B-C" is shown as "C-B-A". With
					// fewer than three parts the split throws and the outer catch closes the
					// dialog.
					String[] separateds = date_MMM.split("-");
					String news_date = separateds[2] + "-" + separateds[1]
							+ "-" + separateds[0];
					txt_news_details_date.setText(news_date);
					/**
					 * Set description into TextView from web services
					 */
					String txt_news_detail1 = MyArrList.get(0)
							.get("news_description").toString();
					txt_news_detail.setText(txt_news_detail1);

					/**
					 * Split the video name using spilt because, for thumb image
					 * we are concatenate _thumb.jpg using image name which is
					 * we get from JSONArray
					 */
					str_video = MyArrList.get(0).get("news_video").toString()
							.trim();
					// Drops the extension to build the thumbnail name. "clip.mp4" gives
					// "clip_thumb.jpg", and a name without a dot is used whole.
					separated = str_video.split("\\.");
					img_name = separated[0].trim();
					String video_img = GlobalClass.news_images_url_thumb
							+ img_name.trim() + "_thumb.jpg";
					// Load image and set into imageview
					imageLoader = new ImageLoad(Act_News_details_Video.this);
					imageLoader.DisplayImage(video_img, image_news_video);
					img_play_video1.setVisibility(View.VISIBLE);
					video_url = GlobalClass.news_images_url + "/"
							+ str_video.trim();

					download_file_url_video = str_video;
					String extension = MimeTypeMap
							.getFileExtensionFromUrl(download_file_url_video);
					dest_file_path_video = URLUtil.guessFileName(
							download_file_url_video, null, extension);// fileName

					// *********************** ----- Dismis the
					// progress dialog ------ ****************************//
					try {
						if (dow_dia != null && dow_dia.isShowing()) {

							dow_dia.dismiss();
							return;
						}
						return;
					} catch (Exception e) {
					} finally {
						dow_dia = null;
					}

				} catch (Exception e) {
					// An empty or bad reply must not leave the non-cancelable dialog up.
					dow_dia.dismiss();
				}
			}
		}
	}

	/**
	 * Downloads video_url to NNP/News_Video/str_video on external storage, shows its progress, and
	 * then plays the stored file.
	 */
	class download_video extends AsyncTask<Void, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			file = null;
			try {
				URL obj = new URL(video_url);
				HttpURLConnection con = (HttpURLConnection) obj.openConnection();
				con.connect();
				File extStore = Environment.getExternalStorageDirectory();
				File dir = new File(extStore.getAbsolutePath(),
						"NNP/News_Video");

				dir.mkdirs();

				String fname = str_video;
				file = new File(dir, fname);
				// str_video comes from the server response. Resolving it under dir must stay
				// inside dir, or the download stops here with an IOException before any file is
				// opened for writing. For example, "../x.mp4" resolves to the parent folder and is
				// refused.
				if (!isInsideFolder(dir, file)) {
					throw new IOException("Invalid video file name: " + fname);
				}

				FileOutputStream fop = new FileOutputStream(file);
				InputStream ins = con.getInputStream();
				totalsize = con.getContentLength();
				// The progress bar is a view, so its maximum and progress are set through
				// runOnUiThread from the background thread.
				runOnUiThread(new Runnable() {
					public void run() {
						pb_dv.setMax(totalsize);
					}
				});

				int bufferSize = 1024 * 1024; // Set size to whatever you like
				byte[] buffer = new byte[bufferSize];
				int len = 0;
				while ((len = ins.read(buffer)) > 0) {
					fop.write(buffer, 0, len);
					// downloadedSize is a field shared with the UI runnables below. It is reset
					// only in onPostExecute, so a second download running at the same time would
					// add to the same counter.
					downloadedSize += len;
					runOnUiThread(new Runnable() {
						public void run() {
							pb_dv.setProgress(downloadedSize);
							per = (float) downloadedSize / totalSize;
							per = per * 100;
							// Long arithmetic, so videos over 21,474,836 bytes do not overflow. For
							// example, 512,000 of 2,048,000 bytes gives 25.
							publishProgress((int) ((long) downloadedSize * 100 / totalsize));

						}
					});

					try {
						// Each read of up to 1 MB is followed by a 2-second pause. A 10 MB file
						// read in full 1 MB chunks therefore spends at least 20 seconds sleeping.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						Log.d("TAG", "sleep failure");
					}
				}

				fop.close();
				SharedPreferences sharedPreferences = getSharedPreferences(
						"preferences",
						android.content.Context.MODE_PRIVATE);
				android.content.SharedPreferences.Editor editor = sharedPreferences
						.edit();
				// After a completed download the requested URL is stored under check_dest_file_nm.
				// A verified local copy in downloadFile clears the same key to "".
				editor.putString("check_dest_file_nm", dest_file_path);
				editor.commit();

			} catch (MalformedURLException e) {
				showError("Error : Some error occured. Please check your internet connection "
						+ e);
			} catch (IOException e) {
				showError("Error : Some error occured. Please check your internet connection. "
						+ e);
			} catch (Exception e) {
				showError("Error : Failed to download image. Please check your internet connection "
						+ e);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			int percent = progress[0];
			// The percentage shown is capped at 100.
			if (progress[0] >= 100) {
				percent = 100;
			}
			cur_val = (TextView) findViewById(R.id.cur_pg_tv);
			cur_val.setVisibility(View.VISIBLE);
			cur_val.setText(percent + " %");

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			try {
				File extStore = Environment.getExternalStorageDirectory();
				File dir = new File(extStore.getAbsolutePath(),
						"NNP/News_Video");

				// The stored file is played even when the download above ended in an exception.
				String filePath = dir + "/" + str_video;
				video_download_rl.setVisibility(View.GONE);
				d_video = (VideoView) findViewById(R.id.video_news);
				d_video.setVisibility(View.VISIBLE);
				CustomController ctlr = new CustomController(Act_News_details_Video.this, d_video);
				ctlr.setMediaPlayer(d_video);
				ctlr.setAnchorView(d_video);
				d_video.setMediaController(ctlr);
				d_video.setVideoPath(filePath);
				d_video.requestFocus();
				d_video.start();
				
			} catch (ActivityNotFoundException e) {
				showError("");
				e.printStackTrace();
			}

			// Resetting here lets the next download count its progress from zero again.
			downloadedSize = 0;

		}
	}

	/**
	 * Back always goes through dialogOnBackPress, and the key is consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			dialogOnBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This function used for if user press back button on mobile then the
	 * activity will be closed
	 */

	protected void dialogOnBackPress() {
		finish();

	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(FOOTER_news_video);
		super.onDestroy();
	}
}
