/*
 * Shows the user's new advertisements of three kinds (videos, images and audio clips), fetched as
 * JSON from the server for the post code and client id saved in shared preferences. A tab is
 * chosen from GlobalClass.coming_from_aiv when the screen opens, and again when an inactive tab
 * icon is tapped; that starts one of three AsyncTasks, whose onPostExecute replaces the static
 * MyArrList. All three adapters read their counts and fields from MyArrList by kind-specific keys.
 * Audio plays through one static MediaPlayer. When a clip finishes, audio_points_task posts its ad
 * id and duration to credit points, and on success the screen restarts on the audio tab.
 */
package nnp.baglan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for its buttons and overrides onClick, getJSONUrl and
 * dialogOnBackPress, so Act_About_NNP must supply those members and the listener interface.
 */
public class Act_Advertise_New extends Act_About_NNP {

	/**
	 * Filled by audio_points_task by splitting the server reply on commas; only the first piece is
	 * read.
	 */
	String[] separated;
	private String client_id;
	private GridView grid_news;

	/**
	 * Shared by all four tasks and cleared at the start of each doInBackground, but only
	 * audio_points_task checks it afterwards.
	 */
	public Exception exceptionToBeThrown;
	/**
	 * The field has the same name as its type, so inside this class
	 * mAdapter.notifyDataSetChanged() refers to the field. It is assigned only at the end of
	 * Audio_Grid.onPostExecute.
	 */
	public mAdapter mAdapter;
	private static final String TAG = "SongList";
	/**
	 * Holds one flag per audio row, true where the row's button should show the stop icon.
	 * Audio_Grid.onPostExecute recreates it at the row count with every flag false.
	 */
	private static boolean[] selected;
	/**
	 * Holds the ad id of the clip most recently started, read from that row's id text view;
	 * audio_points_task sends it as ad_id.
	 */
	private static String str_audio_id = "";
	/**
	 * Holds the play button tapped when a different row was last started, so its icon can be reset
	 * when yet another row is chosen.
	 */
	private View currentSelectedView;
	private static final int NOT_PLAYING = -1;
	/**
	 * Static, so the one player outlives each instance of the activity, including the restart done
	 * after points are credited.
	 */
	static MediaPlayer mPlayer = new MediaPlayer();

	/**
	 * Index of the row whose clip was last started, or NOT_PLAYING; PlaybackUpdater stops
	 * rescheduling itself while this is NOT_PLAYING.
	 */
	private int mPlayingPosition = NOT_PLAYING;

	ListView list;

	public static String slogin;

	/**
	 * Index i must match row i of MyArrList, because the play button plays mSongs.get(position).
	 */
	List<String> mSongs = new ArrayList<String>();
	private ImageView img_see_video_active, img_see_video_inactive,
			img_see_images_inactive, img_see_images_active,
			img_see_audio_inactive, img_see_audio_active;
	/**
	 * A single runnable drives the progress bar; its target bar is swapped as list rows are
	 * rebound.
	 */
	private PlaybackUpdater mProgressUpdater = new PlaybackUpdater();
	/**
	 * Schedules only the progress updates; the footer images use the separate handler below.
	 */
	private Handler mHandler = new Handler();

	{
		// This starting list is replaced by the clip URLs once Audio_Grid finishes.
		mSongs.addAll(Arrays.asList("/sdcard/Download/Baaton-ko-teri_(webmusic.in).mp3",
				"/sdcard/Download/zeher04(www.song.pk).mp3"));

	}

	private String post_code;
	public String ad_id;
	TextView adv_title;

	private String[] mStrings;
	private Handler handler = new Handler();

	private ViewFlipper mViewFlipper;

	private LazyImageLoadAdapter_Image images_adapter;
	private LazyImageLoadAdapter_Video video_adapter;
	ConnectionDetector cd = new ConnectionDetector(this);
	/**
	 * Holds the rows of whichever tab loaded last. The key names differ by kind: image_*, video*
	 * or audio* entries. Every adapter's getCount returns its size.
	 */
	public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
	Button Viewed_data;

	/**
	 * Current tab: 1 audio, 2 images, 3 video. It stays 0 if the screen opened offline, in which
	 * case the viewed button leaves GlobalClass.coming_from_aiv unchanged.
	 */
	public int viewed_aiv_flag = 0;
	/**
	 * Duration of the last clip prepared, as H:MM:SS. audio_points_task sends it as the time
	 * parameter.
	 */
	private static String formatted;

	// Shows the next footer image in the flipper and schedules itself again
	final Runnable footer_video = new Runnable() {
		public void run() {
			try {
				ImageView imageView = new ImageView(getApplicationContext());
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				// Takes the next URL from the cycling getNextImage_video, with R.drawable.add
				// shown until the download finishes.
				UrlImageViewHelper.setUrlDrawable(imageView, getNextImage_video(), R.drawable.add);
				mViewFlipper.addView(imageView);
				mViewFlipper.showNext();
				// Rescheduled only after the image is added; any exception above skips this line,
				// which ends the cycle.
				handler.postDelayed(Act_Advertise_New.this.footer_video,
						GlobalClass.FOOTER_MILLIS);
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_advertise);
		// Lets network and disk calls run on the UI thread without a StrictMode violation. It is
		// applied before any request is made.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		SharedPreferences pref = getSharedPreferences("preferences",
				MODE_PRIVATE);
		// Falls back to an empty string when no id is saved, so the URLs below never contain
		// "null".
		client_id = pref.getString("client_id", "");

		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		if (GlobalClass.array_Size != 0 && cd.isConnectingToInternet()) {
			mViewFlipper.setVisibility(View.GONE);
		} else {
			mViewFlipper.setVisibility(View.GONE);
		}
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.slide_out_right));

		Viewed_data = (Button) findViewById(R.id.txt_viewed_data);
		Viewed_data.setOnClickListener(this);

		grid_news = (GridView) findViewById(R.id.grid_news);
		// Gives the grid an adapter straight away; the tab chosen below may replace it.
		video_adapter = new LazyImageLoadAdapter_Video(Act_Advertise_New.this,
				mStrings);
		grid_news.setAdapter(video_adapter);

		list = (ListView) findViewById(R.id.audio_list);

		adv_title = (TextView) findViewById(R.id.adv_title);

		img_see_video_active = (ImageView) findViewById(R.id.img_see_video_active);
		img_see_video_inactive = (ImageView) findViewById(R.id.img_see_video_inactive);
		img_see_images_inactive = (ImageView) findViewById(R.id.img_see_images_inactive);
		img_see_images_active = (ImageView) findViewById(R.id.img_see_images_active);
		img_see_audio_inactive = (ImageView) findViewById(R.id.img_see_audio_inactive);
		img_see_audio_active = (ImageView) findViewById(R.id.img_see_audio_active);
		img_see_video_inactive.setOnClickListener(Act_Advertise_New.this);
		img_see_images_inactive.setOnClickListener(Act_Advertise_New.this);
		img_see_audio_inactive.setOnClickListener(Act_Advertise_New.this);

		SharedPreferences pref1 = getSharedPreferences("preferences",
				MODE_PRIVATE);
		// The empty default keeps post_code non-null, since every task calls trim() on it.
		post_code = pref1.getString("post_code", "");

		// All tab setup depends on a connection. Offline, only the toast appears and the first
		// video adapter stays.
		if (cd.isConnectingToInternet()) {

			// 2 opens the images tab, 3 or 0 opens video, 1 opens audio; any other value leaves
			// the tabs as the layout defines them.
			if (GlobalClass.coming_from_aiv == 2) {
				viewed_aiv_flag = 2;
				String temp_data = getApplicationContext().getString(
						R.string.seen_images);
				Viewed_data.setText(temp_data);
				grid_news.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				String adv_txt = getApplicationContext().getString(
						R.string.new_images);
				adv_title.setText(adv_txt);
				if (cd.isConnectingToInternet()) {
					// Starting the task before creating the adapter is fine: onPostExecute runs on
					// this UI thread only after onCreate returns, when images_adapter is already
					// set.
					new Images_Grid().execute();
					images_adapter = new LazyImageLoadAdapter_Image(
							Act_Advertise_New.this, mStrings);
					grid_news.setAdapter(images_adapter);
				} else {
					Toast.makeText(getApplicationContext(),
							"No internet connection", Toast.LENGTH_SHORT)
							.show();
				}
				// Each tab is a pair of icons with exactly one of the pair visible. The visible
				// inactive icons are the only click targets for switching tabs.
				img_see_video_active.setVisibility(View.GONE);
				img_see_video_inactive.setVisibility(View.VISIBLE);

				img_see_images_inactive.setVisibility(View.GONE);
				img_see_images_active.setVisibility(View.VISIBLE);

				img_see_audio_inactive.setVisibility(View.VISIBLE);
				img_see_audio_active.setVisibility(View.GONE);
			} else if (GlobalClass.coming_from_aiv == 3
					|| GlobalClass.coming_from_aiv == 0) {
				viewed_aiv_flag = 3;
				String temp_data = getApplicationContext().getString(
						R.string.seen_video);
				Viewed_data.setText(temp_data);
				grid_news.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				
				video_adapter = new LazyImageLoadAdapter_Video(Act_Advertise_New.this,
						mStrings);
				grid_news.setAdapter(video_adapter);
				String adv_txt = getApplicationContext().getString(
						R.string.new_video);
				adv_title.setText(adv_txt);

				if (cd.isConnectingToInternet()) {
					new Video_Grid().execute();

				} else {
					Toast.makeText(getApplicationContext(),
							"No internet connection", Toast.LENGTH_SHORT)
							.show();
				}

				img_see_video_active.setVisibility(View.VISIBLE);
				img_see_video_inactive.setVisibility(View.GONE);

				img_see_images_inactive.setVisibility(View.VISIBLE);
				img_see_images_active.setVisibility(View.GONE);

				img_see_audio_inactive.setVisibility(View.VISIBLE);
				img_see_audio_active.setVisibility(View.GONE);
			} else if (GlobalClass.coming_from_aiv == 1) {

				viewed_aiv_flag = 1;

				String temp_data = getApplicationContext().getString(
						R.string.seen_audio);
				Viewed_data.setText(temp_data);

				String adv_txt = getApplicationContext().getString(
						R.string.new_audio);
				adv_title.setText(adv_txt);

				if (cd.isConnectingToInternet()) {
					// No adapter is set here; Audio_Grid builds the list adapter itself once the
					// rows arrive.
					new Audio_Grid().execute();
					grid_news.setVisibility(View.GONE);
					list = (ListView) findViewById(R.id.audio_list);
					list.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(getApplicationContext(),
							"No internet connection", Toast.LENGTH_SHORT)
							.show();
				}
				img_see_video_active.setVisibility(View.GONE);
				img_see_video_inactive.setVisibility(View.VISIBLE);

				img_see_images_inactive.setVisibility(View.VISIBLE);
				img_see_images_active.setVisibility(View.GONE);

				img_see_audio_inactive.setVisibility(View.GONE);
				img_see_audio_active.setVisibility(View.VISIBLE);

			}

		} else {

			Toast.makeText(getApplicationContext(), "No internet connection",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {

		// Passes the current tab to the viewed screen through GlobalClass.coming_from_aiv.
		if (v.getId() == R.id.txt_viewed_data) {
			if (viewed_aiv_flag == 1) {
				GlobalClass.coming_from_aiv = 1;
			}
			if (viewed_aiv_flag == 2) {
				GlobalClass.coming_from_aiv = 2;
			}
			if (viewed_aiv_flag == 3) {
				GlobalClass.coming_from_aiv = 3;
			}
			Intent i = new Intent(Act_Advertise_New.this,
					Act_Advertise_Viewed.class);
			// NEW_TASK together with CLEAR_TASK empties the back stack, so back from the viewed
			// screen does not return here.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
		}

		// Each tab switch first stops any clip, so audio does not keep playing behind the grid.
		if (v.getId() == R.id.img_see_video_inactive) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			viewed_aiv_flag = 3;
			String temp_data = getApplicationContext().getString(
					R.string.seen_video);
			Viewed_data.setText(temp_data);
			grid_news.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			// Until Video_Grid finishes, MyArrList still holds the rows of the previous tab.
			video_adapter = new LazyImageLoadAdapter_Video(Act_Advertise_New.this,
					mStrings);
			grid_news.setAdapter(video_adapter);
			String adv_txt = getApplicationContext().getString(
					R.string.new_video);
			adv_title.setText(adv_txt);
			if (cd.isConnectingToInternet()) {
				new Video_Grid().execute();
			} else {
				Toast.makeText(getApplicationContext(),
						"No internet connection", Toast.LENGTH_SHORT).show();
			}

			img_see_video_active.setVisibility(View.VISIBLE);
			img_see_video_inactive.setVisibility(View.GONE);

			img_see_images_inactive.setVisibility(View.VISIBLE);
			img_see_images_active.setVisibility(View.GONE);

			img_see_audio_inactive.setVisibility(View.VISIBLE);
			img_see_audio_active.setVisibility(View.GONE);
		}

		if (v.getId() == R.id.img_see_images_inactive) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			viewed_aiv_flag = 2;
			String temp_data = getApplicationContext().getString(
					R.string.seen_images);
			Viewed_data.setText(temp_data);
			grid_news.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			String adv_txt = getApplicationContext().getString(
					R.string.new_images);
			adv_title.setText(adv_txt);
			if (cd.isConnectingToInternet()) {
				new Images_Grid().execute();
				images_adapter = new LazyImageLoadAdapter_Image(
						Act_Advertise_New.this, mStrings);
				grid_news.setAdapter(images_adapter);
			} else {
				Toast.makeText(getApplicationContext(),
						"No internet connection", Toast.LENGTH_SHORT).show();
			}

			img_see_video_active.setVisibility(View.GONE);
			img_see_video_inactive.setVisibility(View.VISIBLE);

			img_see_images_inactive.setVisibility(View.GONE);
			img_see_images_active.setVisibility(View.VISIBLE);

			img_see_audio_inactive.setVisibility(View.VISIBLE);
			img_see_audio_active.setVisibility(View.GONE);

		}

		if (v.getId() == R.id.img_see_audio_inactive) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			viewed_aiv_flag = 1;
			String temp_data = getApplicationContext().getString(
					R.string.seen_audio);
			Viewed_data.setText(temp_data);
			String adv_txt = getApplicationContext().getString(
					R.string.new_audio);
			adv_title.setText(adv_txt);
			// The list is shown only when the fetch starts; offline, the grid stays as it was.
			if (cd.isConnectingToInternet()) {
				new Audio_Grid().execute();
				grid_news.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);

			} else {
				Toast.makeText(getApplicationContext(),
						"No internet connection", Toast.LENGTH_SHORT).show();
			}

			img_see_video_active.setVisibility(View.GONE);
			img_see_video_inactive.setVisibility(View.VISIBLE);

			img_see_images_inactive.setVisibility(View.VISIBLE);
			img_see_images_active.setVisibility(View.GONE);

			img_see_audio_inactive.setVisibility(View.GONE);
			img_see_audio_active.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Opens the video ad at the given row. It stores the file URL in GlobalClass.sVideo as base +
	 * "/" + file (base B and "a.mp4" give "B/a.mp4"), sets flag_for_points to 1, passes the ad id
	 * as the Video_id extra and closes this screen.
	 */
	public void call_detail_news(int position) {
		GlobalClass.flag_for_points = 1;
		String video1 = MyArrList.get(position).get("video1").toString();
		// This local shadows the ad_id field, so the field is left unchanged.
		String ad_id = MyArrList.get(position).get("video_ad_id").toString();
		GlobalClass.sVideo = GlobalClass.news_images_url + "/" + video1;
		GlobalClass.flag_for_vid_nme = MyArrList.get(position)
				.get("video_ad_title").toString().trim();
		Intent i = new Intent(Act_Advertise_New.this, Act_Advertise_Video.class);
		i.putExtra("Video_id", ad_id);
		startActivity(i);
		finish();
	}

	/**
	 * Downloads the body of a GET request and joins its lines without separators. JSON survives
	 * this because newlines between tokens are only whitespace. On a non-200 status or any
	 * exception it returns whatever was read so far, often "". The callers' JSONArray then throws
	 * and the task records the exception.
	 */
	@Override
	public String getJSONUrl(String url) {
		InputStream stream = null;
		StringBuilder builder = new StringBuilder();

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);

		try {
			HttpResponse response = httpClient.execute(httpGet);

			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				stream = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(stream));

				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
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

		return builder.toString();
	}

	/**
	 * Grid adapter for image ads. Each cell shows a thumbnail, a name and the points rounded to
	 * whole numbers; tapping a cell opens that image.
	 */
	public class LazyImageLoadAdapter_Image extends BaseAdapter {

		private Activity activity;
		private String[] data;
		private LayoutInflater inflater = null;
		public ImageLoader_Class imgLoad;
		ImageView img_news_details;
		private String image_url;

		public LazyImageLoadAdapter_Image(Activity a, String[] d) {
			activity = a;
			data = d;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * The count comes from MyArrList, not from the array passed in, so it changes whenever any
		 * task replaces the list.
		 */
		public int getCount() {
			return MyArrList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			try{
			 // Reuses the holder stored on recycled views; the holder field always points at the
			 // cell bound last.
			 if (convertView == null) {
			 vi = inflater.inflate(R.layout.image_grid_item, null);
			 holder = new ViewHolder();

			 holder.img = (ImageView) vi.findViewById(R.id.img_grid);
			 holder.img_ad_id = (TextView) vi.findViewById(R.id.img_ad_id);
			 holder.image_name = (TextView) vi.findViewById(R.id.image_name11);
			 holder.txt_img_points = (TextView) vi.findViewById(R.id.txt_img_points);
			 vi.setTag(holder);
			 } else {
			 holder = (ViewHolder) vi.getTag();
			 }
	        if (MyArrList.size() > 0) {
	        	String img_url = MyArrList.get(position).get("image_1").toString();

	    		// The thumbnail path is news_images_url followed directly by "thumb/" and the file
	    		// name.
	    		image_url = GlobalClass.news_images_url + "thumb/"+ img_url;
	    		imgLoad = new ImageLoader_Class(Act_Advertise_New.this);
	    		imgLoad.DisplayImage(image_url,R.drawable.noimage,holder.img );
	    		String image_name = MyArrList.get(position).get("image_name").toString();
	    		String image_points = MyArrList.get(position).get("image_points").toString();
	    		holder.image_name.setSelected(true);
	    		holder.image_name.setText(image_name);
	    		// Points arrive as text and are rounded half up: "12.5" gives 13 and "7.4" gives
	    		// 7. Text that is not a number throws, and the catch below returns the cell partly
	    		// filled.
	    		float points_value = Float.parseFloat(MyArrList.get(position).get("image_points").toString().trim());
	    		int points = Math.round(points_value);
	    		holder.txt_img_points.setText("" + points);
	    		// Each bind replaces the single grid-wide listener. The listener uses the position
	    		// it receives, not the one from this bind. Unlike the video path, it opens the
	    		// image screen without finishing this one.
	    		grid_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	        public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
	    	        	GlobalClass.flag_for_points = 3;
	    	        	String img_url = MyArrList.get(position).get("image_1").toString();
	    	    		String img_ad_id = MyArrList.get(position).get("image_ad_id").toString();
	    	    		String img_name = MyArrList.get(position).get("image_name").toString();
	    	    		GlobalClass.sImage = GlobalClass.news_images_url +"/"+ img_url;
	    	    		Intent i1 = new Intent(Act_Advertise_New.this,Act_Advertise_Images.class);
	    				i1.putExtra("img_nm", img_name);
	    				i1.putExtra("ad_id", img_ad_id);
	    				startActivity(i1);
	    	        }
	    	    });
	        }
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}

		public class ViewHolder {
			public ImageView img;
			public TextView img_ad_id;
			public TextView image_name;
			public TextView txt_img_points;
		}

		ViewHolder holder;
	}

	/**
	 * Loads the image ads for the images tab behind a spinner that cannot be cancelled.
	 */
	class Images_Grid extends AsyncTask<String, Integer, String> {
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_Advertise_New.this);
		Bitmap bitmap;
		// The rows read, put into MyArrList in onPostExecute, on the UI thread the adapters read it on.
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

		protected void onPreExecute() {
			super.onPreExecute();
			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Loading! Please wait...!");
			dow_dia.show();
		}

		protected String doInBackground(String... aurl) {
			exceptionToBeThrown = null;
			// The post code is trimmed; neither value is URL-encoded.
			String url = GlobalClass.Base_URL
					+ "/mobile_news_images.php?post_code=" + post_code.trim()
					+ "&client_id=" + client_id;
			try {
				String s = getJSONUrl(url);
				// The body must be a JSON array whose objects have fld_image, fld_ad_id, name and
				// points. A missing key throws and ends the loop, but rows keeps the objects
				// already read.
				JSONArray jsonArray = new JSONArray(s);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json_data = jsonArray.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("image_1", json_data.getString("fld_image"));
					map.put("image_ad_id", json_data.getString("fld_ad_id"));
					map.put("image_name", json_data.getString("name"));
					map.put("image_points", json_data.getString("points"));
					rows.add(map);
				}

			} catch (JSONException jex) {
				jex.printStackTrace();
				exceptionToBeThrown = jex;
			} catch (Exception ex) {
				exceptionToBeThrown = ex;
			}
			return null;
		}

		protected void onPostExecute(String unused) {
			// Runs whether or not loading failed, so an error leaves an empty or partial list on
			// screen.
			MyArrList = rows;
			try {
				// The adapter is refreshed only while the dialog is still showing. The dialog is
				// cleared in finally in every case.
				if (dow_dia != null && dow_dia.isShowing()) {
					dow_dia.dismiss();
					images_adapter.notifyDataSetChanged();
				}
			} catch (Exception ex) {

			} finally {
				dow_dia = null;
			}
		}
	}

	/**
	 * Loads the video ads for the video tab; the objects need fld_video, fld_ad_id, title and
	 * points.
	 */
	class Video_Grid extends AsyncTask<String, Integer, String> {
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_Advertise_New.this);
		Bitmap bitmap;
		// The rows read, put into MyArrList in onPostExecute, on the UI thread the adapters read it on.
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

		protected void onPreExecute() {
			super.onPreExecute();
			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Loading! Please wait...!");
			dow_dia.show();
		}

		protected String doInBackground(String... aurl) {
			exceptionToBeThrown = null;
			String url = GlobalClass.Base_URL + "/mobile_play_video.php?post_code="+post_code.trim()+"&client_id="+client_id;
			try {
				String s = getJSONUrl(url);
				JSONArray jsonArray = new JSONArray(s);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json_data = jsonArray.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("video1", json_data.getString("fld_video"));
					map.put("video_ad_id", json_data.getString("fld_ad_id"));
					map.put("video_ad_title", json_data.getString("title"));
					map.put("video_ad_points", json_data.getString("points"));
					rows.add(map);
				}

			}
			catch (JSONException jex) {
				jex.printStackTrace();
				exceptionToBeThrown = jex;
			}
			catch (Exception ex) {
				exceptionToBeThrown = ex;
			}
			return null;
		}

		protected void onPostExecute(String unused) {
			// The rows replace MyArrList even after a failed load.
			MyArrList = rows;
			try {
				if (dow_dia != null && dow_dia.isShowing()) {
					dow_dia.dismiss();
					video_adapter.notifyDataSetChanged();
				}
			} catch (Exception ex) {

			} finally {
				dow_dia = null;
			}

		}
	}
	/**
	 * Loads the audio ads. Each object needs fld_audio, fld_title, fld_ad_id, points and
	 * audio_duration. On completion it rebuilds the list adapter and the parallel URL list.
	 */
	class Audio_Grid extends AsyncTask<String, Integer, String> {
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_Advertise_New.this);
		Bitmap bitmap;
		// The rows read, put into MyArrList (and selected sized to them) in onPostExecute, on the UI thread.
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

		protected void onPreExecute() {
			super.onPreExecute();
			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Loading! Please wait...!");
			dow_dia.show();
		}

		protected String doInBackground(String... aurl) {
			exceptionToBeThrown = null;
			String play_Audio_url = GlobalClass.Base_URL
					+ "/mobile_play_audio.php?post_code=" + post_code.trim()
					+ "&client_id=" + client_id;
			try {
				String json = getJSONUrl(play_Audio_url);
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjectDetail = jsonArray.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("audio1", jsonObjectDetail.getString("fld_audio"));
					map.put("audio_title", jsonObjectDetail.getString("fld_title"));
					map.put("audio_ad_id",jsonObjectDetail.getString("fld_ad_id"));
					map.put("audio_points", jsonObjectDetail.getString("points"));
					map.put("audio_duration", jsonObjectDetail.getString("audio_duration"));
					rows.add(map);
				}

			} catch (JSONException jex) {
				jex.printStackTrace();
				exceptionToBeThrown = jex;
			} catch (Exception ex) {
				exceptionToBeThrown = ex;
			}
			return null;
		}

		protected void onPostExecute(String unused) {
			MyArrList = rows;
			// Sizing selected to rows keeps selected[position] in range in mAdapter.getView; every
			// row starts with the play icon.
			selected = new boolean[rows.size()];
			try {
				if (dow_dia != null && dow_dia.isShowing()) {
					dow_dia.dismiss();
					// This refers to the adapter from any earlier load; a new one is built below.
					mAdapter.notifyDataSetChanged();
				}
			}
			catch (Exception ex) {
			}
			finally {
				dow_dia = null;
			}
			// Each URL is news_images_url followed directly by the file name, kept in the same
			// order as the rows so position i plays row i.
			String[] url_str = new String[MyArrList.size()];
			for (int i = 0; i < MyArrList.size(); i++) {
				String audio1 = MyArrList.get(i).get("audio1").toString();
				url_str[i] = GlobalClass.news_images_url + audio1;

			}
			// Arrays.asList gives a fixed-size list backed by url_str.
			mSongs = Arrays.asList(url_str);
			mAdapter = new mAdapter(Act_Advertise_New.this, mSongs);
			list.setAdapter(mAdapter);
		}
	}
	/**
	 * Grid adapter for video ads. Each cell shows a thumbnail taken from the file name, the title
	 * and rounded points; tapping a cell opens the video.
	 */
	public class LazyImageLoadAdapter_Video extends BaseAdapter {

		private Activity activity;
		private String[] data;
		private LayoutInflater inflater = null;
		VideoView img_news_details;
		String video_id;
		private String image_url, img_name;
		private ImageLoader_Class imageLoader;
		private String dest_file_path;
		private String[] separated;

		public LazyImageLoadAdapter_Video(Activity a, String[] d) {
			activity = a;
			data = d;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return MyArrList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			try{
			if (convertView == null) {
				vi = inflater.inflate(R.layout.grid_item_news, null);
				holder = new ViewHolder();
				holder.video_item = (ImageView) vi.findViewById(R.id.img_video);
				holder.txt_ad_name = (TextView) vi.findViewById(R.id.video_name);
				holder.txt_ad_points = (TextView) vi.findViewById(R.id.txt_news_points);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			if (MyArrList.size() > 0) {
				String url = MyArrList.get(position).get("video1").toString();
				holder.txt_ad_name.setSelected(true);
				String video_ad_title = MyArrList.get(position).get("video_ad_title").toString().trim();
				holder.txt_ad_name.setText(video_ad_title);
	    		float points_value = Float.parseFloat(MyArrList.get(position).get("video_ad_points").toString().trim());
	    		int points = Math.round(points_value);
	    		holder.txt_ad_points.setText("" + points);
				// The thumbnail name is the file name up to its first dot plus "_thumb.jpg":
				// "promo.mp4" gives "promo_thumb.jpg" and "a.b.mp4" gives "a_thumb.jpg".
				separated = url.split("\\.");
				img_name = separated[0].trim();
				image_url = GlobalClass.news_images_url_thumb + img_name+ "_thumb.jpg";
				imageLoader = new ImageLoader_Class(Act_Advertise_New.this);
				imageLoader.DisplayImage(image_url, R.drawable.video_sample,holder.video_item);
				// The listener is set on the whole cell and captures this bind's final position.
				vi.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View view) {
			        	call_detail_news(position);
			        }
			    });
			}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}

		public class ViewHolder {
			public ImageView video_item;
			public TextView txt_ad_name;
			public TextView txt_ad_points;
		}

		ViewHolder holder;
	}
	/**
	 * Returns the footer URLs in turn and wraps to the first one: with three URLs, the calls yield
	 * 0, 1, 2, 0, and so on. With an empty list, get(0) throws, and the footer runnable then stops
	 * rescheduling.
	 */
	protected String getNextImage_video() {
		if (index == GlobalClass.imageURLs.size()) {
			index = 0;
		}
		return GlobalClass.imageURLs.get(index++);
	}

	private int index = 0;
	/**
	 * List adapter for audio rows. Row i shows MyArrList row i, plays mSongs entry i, and owns the
	 * play/stop button that drives the shared player.
	 */
	public class mAdapter extends BaseAdapter {
		private Activity activity;
		ImageView  img_news_details;
		private LayoutInflater inflater = null;
		private String image_url;
		public class ViewHolder {
			public TextView txt_time;
			public TextView txt_audio_name, txt_points, txt_audio_ad_id;
			public TextView txt_audio_nm, txt_audio_time;
			public LinearLayout ll_audio;
			public ImageView img_audio;
			public ProgressBar pb;
			public Button btn_play;
		}
		
		ViewHolder holder;

		/**
		 * Also replaces the activity's mSongs with the given list, which is the list the play
		 * buttons use.
		 */
		public mAdapter(Activity a, List<String> songs) {
			activity = a;
			mSongs = songs;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}

		public int getCount() {
			return MyArrList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			try{
			if (convertView == null) {
				vi = inflater.inflate(R.layout.audio_list_item, null);
				holder = new ViewHolder();
				holder.txt_audio_name = (TextView) vi.findViewById(R.id.txt_sname);
				holder.txt_audio_time = (TextView) vi.findViewById(R.id.txt_time);
				holder.txt_audio_nm = (TextView) vi.findViewById(R.id.txt_audio_name);
				holder.pb = (ProgressBar) vi.findViewById(R.id.progressBar1);
				holder.btn_play = (Button) vi.findViewById(R.id.button1);
				holder.txt_points = (TextView) vi.findViewById(R.id.txt_points);
				holder.txt_audio_ad_id = (TextView) vi.findViewById(R.id.txt_audio_ad_id);

				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			} 
	        if (MyArrList.size() > 0) { 
	        	String audio1 = MyArrList.get(position).get("audio1").toString();
				image_url = GlobalClass.news_images_url + "/" + audio1;
				String audio_title = MyArrList.get(position).get("audio_title").toString();
				// Overwritten by each row bound, so it ends up holding the last row drawn, not the
				// playing one. Playback reads the id from the row's text view instead.
				ad_id = MyArrList.get(position).get("audio_ad_id").toString();
				holder.txt_audio_name.setText(image_url);
				holder.txt_audio_nm.setText(audio_title);
				holder.txt_audio_ad_id.setText(MyArrList.get(position).get("audio_ad_id").toString());
				String audio_time = MyArrList.get(position).get("audio_duration").toString();
				holder.txt_audio_time.setText(audio_time);
				float points_value = Float.parseFloat(MyArrList.get(position).get("audio_points").toString().trim());
				int points = Math.round(points_value);
				holder.txt_points.setText("" + points);
				holder.btn_play.setTag(position);
				// The icon follows selected rather than the recycled view's previous state.
				if (selected[position]) {
					holder.btn_play.setBackgroundResource(R.drawable.stop);
				} else {
					holder.btn_play.setBackgroundResource(R.drawable.play);
				}
				// Only the playing row lends its bar to the updater. Any other row resets its bar,
				// and releases the updater if that recycled bar was still attached to it.
				if (position == mPlayingPosition) {
					mProgressUpdater.mBarToUpdate = holder.pb;
					mHandler.postDelayed(mProgressUpdater, 100);
				} else {
					holder.pb.setProgress(0);
					if (mProgressUpdater.mBarToUpdate == holder.pb) {
						mProgressUpdater.mBarToUpdate = null;
					}
				}
				// The listener needs a fixed reference because the holder field changes on every
				// bind.
				final ViewHolder holder1 = holder; 
				holder.btn_play.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								// Tapping the playing row's button toggles it. A stopped
								// MediaPlayer cannot start again without a reset and a fresh
								// prepare, so restarting repeats the full setup.
								if (mPlayingPosition == position) {
									if (mPlayer.isPlaying()) {
										holder1.btn_play.setBackgroundResource(R.drawable.play);
										mPlayer.stop(); 
										mHandler.postDelayed(mProgressUpdater, 500);
									} else {
										holder1.btn_play.setBackgroundResource(R.drawable.stop);
										mAdapter.notifyDataSetChanged();
										mPlayer.reset();
										mPlayer.setDataSource(mSongs.get(position));
										try {
									    	mPlayer.prepare();
											// Milliseconds become H:MM:SS: 3725000 ms gives 3725
											// s, so hours 1, minutes 62 - 60 = 2 and seconds 3725
											// - 3600 - 120 = 5, which formats as "1:02:05".
											int totalSeconds = mPlayer.getDuration()/1000;
									    	int hours = totalSeconds / 3600;
									    	int minutes = (totalSeconds / 60) - (hours * 60);
									    	int seconds = totalSeconds - (hours * 3600) - (minutes * 60);
										    formatted = String.format("%d:%02d:%02d",hours, minutes, seconds);
										    Log.e("Duration", formatted);
									    }catch (IllegalStateException e) {
									    }catch (IOException e) {
									    	throw e;
									    }
										mPlayer.start();
										str_audio_id = holder1.txt_audio_ad_id.getText().toString().trim();
										// Set on every start, so finishing any clip triggers the
										// points request.
										mPlayer.setOnCompletionListener(onCompletionListener);
										mPlayingPosition = position;
										mHandler.postDelayed(mProgressUpdater, 500);
									}
								} else {
									// Choosing a new row clears all flags and resets the previous
									// button's icon. This is skipped when the same button is
									// tapped again.
									if (currentSelectedView != null
											&& currentSelectedView != v) {
										Arrays.fill(selected, false);
										unhighlightCurrentRow(currentSelectedView);
									}
									
									currentSelectedView = v;
									selected[position] = true;
									highlightCurrentRow(currentSelectedView);
									mPlayer.reset();
									mPlayer.setDataSource(mSongs.get(position));
									try {
								    	mPlayer.prepare();
										int totalSeconds = mPlayer.getDuration()/1000;
								    	int hours = totalSeconds / 3600;
								    	int minutes = (totalSeconds / 60) - (hours * 60);
								    	int seconds = totalSeconds - (hours * 3600) - (minutes * 60);
									    formatted = String.format("%d:%02d:%02d",hours, minutes, seconds);
									    Log.e("Duration", formatted);
								    }catch (IllegalStateException e) {
								    }catch (IOException e) {
								    	throw e;
								    }
									mPlayer.start();
									str_audio_id = holder1.txt_audio_ad_id.getText().toString().trim();
									mPlayer.setOnCompletionListener(onCompletionListener);
									mPlayingPosition = position;
									mHandler.postDelayed(mProgressUpdater, 500);
									mAdapter.notifyDataSetChanged();
								}
							} catch (IOException e) {
								Log.e(TAG, "unable to play: " + mSongs.get(position));
								e.printStackTrace();
								stopPlayback();
							}
						}
				});
			}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}
	}
	
	/**
	 * When a clip ends, credits its points, or only shows a toast when offline.
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (cd.isConnectingToInternet()) {
				new audio_points_task().execute();
			} else {
				Toast.makeText(getApplicationContext(),"No Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Sends the finished clip's ad id and duration to the points endpoint, then reads the reply's
	 * first comma-separated field.
	 */
	class audio_points_task extends AsyncTask<String, Integer, String> {
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_Advertise_New.this);

		protected void onPreExecute() {
			super.onPreExecute();
			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Loading! Please wait...!");
			dow_dia.show();
		}

		protected String doInBackground(String... aurl) {
			exceptionToBeThrown = null;
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			try {
				HttpClient client = new DefaultHttpClient();
				// Every value goes in the query string; none is URL-encoded.
				String getURL = GlobalClass.Base_URL+ "/mobile_credit_points.php?client_id="+ client_id + "&type=Audio"	+ "&ad_id="+ str_audio_id+"&time="+formatted;
				HttpPost httppost = new HttpPost(getURL);
				HttpResponse response1 = client.execute(httppost);

				HttpEntity entity = response1.getEntity();
				String str = EntityUtils.toString(entity);
				// Strips CRLF first and then bare LF, so "Yes,10\r\n" becomes "Yes,10" and slogin
				// becomes "Yes".
				str = str.replaceAll("\r\n", "");
				str = str.replaceAll("\n", "");
				separated = str.split(",");
				slogin = separated[0].trim();
			} catch (Exception ex) {
				exceptionToBeThrown = ex;
			}
			return null;
		}

		protected void onPostExecute(String unused) {
			dow_dia.dismiss();
			dow_dia = null;
			// The dialog is dismissed before this check, so a failed request ends silently.
			if (exceptionToBeThrown != null) {
				return;
			}
			// Any reply other than a first field of "Yes" counts as a failure.
			if (slogin.equals("Yes")) {
				Toast.makeText(getBaseContext(), "Your Points Added...",Toast.LENGTH_SHORT).show();
				// Setting 1 makes the restarted screen open on the audio tab.
				GlobalClass.coming_from_aiv = 1;
				if (mPlayer != null) {
					mPlayer.stop();
					mHandler.postDelayed(mProgressUpdater, 500);
				}
				GlobalClass.coming_from_aiv = 1;
				// Finishing and then relaunching the same intent reloads the list, so the credited
				// ad can drop off.
				finish();
				startActivity(getIntent());
			} else {
				Toast.makeText(getBaseContext(),"Error In Inserting Points...!!!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Clearing the position and the bar ends the progress loop; reset returns the player to the
	 * idle state, ready for a new source.
	 */
	private void stopPlayback() {
		mPlayingPosition = NOT_PLAYING;
		mProgressUpdater.mBarToUpdate = null;
		mPlayer.reset();
	}
	
	/**
	 * v is the play button itself, and findViewById returns the view when its own id matches, so
	 * this finds that same button.
	 */
	private void unhighlightCurrentRow(View v) {
		Button button1 = (Button) v.findViewById(R.id.button1);
		button1.setBackgroundResource(R.drawable.play);
	}

	/**
	 * The list is redrawn first, then the tapped button gets the stop icon directly.
	 */
	private void highlightCurrentRow(View v) {
		mAdapter.notifyDataSetChanged();
		Button button1 = (Button) v.findViewById(R.id.button1);
		button1.setBackgroundResource(R.drawable.stop);
	}

	/**
	 * Fills the attached bar with percent = position * 100 / duration, so 30000 ms of 120000 gives
	 * 25, and repeats every 500 ms. The product stays within int range only up to about 21.4
	 * million ms of playback.
	 */
	private class PlaybackUpdater implements Runnable {
		public ProgressBar mBarToUpdate = null;
		public void run() {
			if (mPlayingPosition != NOT_PLAYING && mBarToUpdate != null) {
				mBarToUpdate.setProgress(mPlayer.getCurrentPosition() * 100/ mPlayer.getDuration());
				mHandler.postDelayed(this, 500);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The static player outlives the activity, so it is stopped here and pending progress updates
	 * are removed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		mHandler.removeCallbacks(mProgressUpdater);
		if(mPlayer.isPlaying())
		{
			mPlayer.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and sent to the summary screen instead of the default back
		// behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void dialogOnBackPress() {
		// Clears the task so the summary screen becomes the only screen on the stack.
		Intent i = new Intent(Act_Advertise_New.this, Act_NNP_Summary.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i); 
		finish();
	}

}
