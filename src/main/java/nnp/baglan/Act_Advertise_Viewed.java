/*
 * Fetches, for the client id and post code stored in preferences, a list of video, image or audio
 * ads and shows it as a video grid, an image grid or an audio list, with six icons switching
 * between the three. onCreate and onClick pick a view and start one of three AsyncTasks, which
 * fetch a JSON array through getJSONUrl; each task's onPostExecute then replaces the shared
 * MyArrList, and every adapter takes its count and rows from that list. Audio rows play through
 * one static MediaPlayer, and the selected flags, mPlayingPosition and the PlaybackUpdater posted
 * on mHandler keep the play or stop icons and the progress bars in step. Tapping a video or image
 * cell copies that row's fields into GlobalClass and intent extras and opens a detail activity.
 * The back key opens the summary screen in a cleared task.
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
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides getJSONUrl and dialogOnBackPress from Act_About_NNP, and the load tasks here call this
 * class's getJSONUrl.
 */
public class Act_Advertise_Viewed extends Act_About_NNP implements
		View.OnClickListener {

	public mAdapter mAdapter;
	/**
	 * Holds the index of the row whose audio was last started, or NOT_PLAYING. getView and
	 * PlaybackUpdater compare row positions with it to decide which progress bar to drive.
	 */
	private int mPlayingPosition = NOT_PLAYING;
	private static final int NOT_PLAYING = -1;
	/**
	 * Holds the play button of the row last started from another row, so its icon can be reset to
	 * play when a different row is chosen.
	 */
	private View currentSelectedView;
	/**
	 * One flag per audio row, and it drives the play or stop icon in mAdapter.getView. Audio_Grid
	 * reallocates it to the number of rows it read, so its size matches MyArrList only after an
	 * audio load. The video and image loads leave it as it was.
	 */
	private static boolean[] selected;
	private String[] mStrings;
	private LazyImageLoadAdapter_Image images_adapter;
	private LazyImageLoadAdapter_Video video_adapter;
	/**
	 * Static, so the one player is shared by every instance of this activity and outlives each of
	 * them. onDestroy only stops it and keeps the object.
	 */
	static MediaPlayer mPlayer = new MediaPlayer();

	private static final String TAG = "SongList";
	/**
	 * Playback URLs indexed like the audio rows in MyArrList. Audio_Grid rebuilds it, and the
	 * mAdapter constructor assigns it again.
	 */
	List<String> mSongs = new ArrayList<String>();
	private ImageView img_see_images_active_unseen, img_see_audio_active_unseen,
			img_see_video_active_unseen, img_see_images_inactive_unseen,
			img_see_audio_inactive_unseen, img_see_video_inactive_unseen;
	private GridView grid_news_unseen;
	ListView list;
	public static String slogin;
	private static String client_id;
	/**
	 * Its mBarToUpdate is pointed at the progress bar of the row bound at mPlayingPosition, and it
	 * is detached again when that holder is rebound to another row.
	 */
	private PlaybackUpdater mProgressUpdater = new PlaybackUpdater();

	public Exception exceptionToBeThrown;
	TextView adv_title;
	public String ad_id;
	private String post_code;
	String[] separated;
	private ViewFlipper mViewFlipper;
	private Handler mHandler = new Handler();
	/**
	 * Next slot in GlobalClass.imageURLs that getNextImage_sadv will return.
	 */
	private int index = 0;
	private Handler handler = new Handler();
	ConnectionDetector cd = new ConnectionDetector(this);

	/**
	 * This list is shared by all three adapters, and each of them takes its count from it. Every
	 * load task swaps in a new list on the UI thread, so whichever task finished last decides
	 * what any adapter shows.
	 */
	public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
	private static String formatted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml__seen__advertise);
		// A permit-all thread policy lets code on the main thread do network and disk work without
		// StrictMode flagging it.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		SharedPreferences loginPreferences = getSharedPreferences(
				"preferences", MODE_PRIVATE);
		// Falls back to an empty string when no id is stored. The id is then sent as an empty
		// client_id parameter.
		client_id = loginPreferences.getString("client_id", "");
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		// Both branches hide the flipper, so it ends up hidden whatever the array size or
		// connection state.
		if (GlobalClass.array_Size != 0 && cd.isConnectingToInternet()) {
			mViewFlipper.setVisibility(View.GONE);
		} else {
			mViewFlipper.setVisibility(View.GONE);
		}

		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.slide_out_right));

		list = (ListView) findViewById(R.id.audio_list_unseen);

		grid_news_unseen = (GridView) findViewById(R.id.grid_news_unseen);
		img_see_audio_active_unseen = (ImageView) findViewById(R.id.img_see_audio_active_unseen);
		img_see_audio_inactive_unseen = (ImageView) findViewById(R.id.img_see_audio_inactive_unseen);
		img_see_images_active_unseen = (ImageView) findViewById(R.id.img_see_images_active_unseen);
		img_see_images_inactive_unseen = (ImageView) findViewById(R.id.img_see_images_inactive_unseen);
		img_see_video_inactive_unseen = (ImageView) findViewById(R.id.img_see_video_inactive_unseen);
		img_see_video_active_unseen = (ImageView) findViewById(R.id.img_see_video_active_unseen);
		adv_title = (TextView) findViewById(R.id.adv_title);
		img_see_audio_active_unseen.setOnClickListener(this);
		img_see_audio_inactive_unseen.setOnClickListener(this);
		img_see_images_active_unseen.setOnClickListener(this);
		img_see_images_inactive_unseen.setOnClickListener(this);
		img_see_video_inactive_unseen.setOnClickListener(this);
		img_see_video_active_unseen.setOnClickListener(this);

		SharedPreferences preferences = getSharedPreferences("preferences",
				MODE_PRIVATE);
		// Read from the same "preferences" file as client_id. Each load task trims it when it
		// builds the query string.
		post_code = preferences.getString("post_code", "");

		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			Toast.makeText(getApplicationContext(),
					"No internet connection", Toast.LENGTH_SHORT).show();
		} else {

			// The value chooses the first view: 2 gives images, 0 or 3 gives video and 1 gives
			// audio. Any other value loads nothing and leaves the icons as the layout set them.
			if (GlobalClass.coming_from_aiv == 2) {

				grid_news_unseen.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				// Reset so that the next creation falls back to the video branch unless the value
				// is set again.
				GlobalClass.coming_from_aiv = 0;
				String titlename = getApplicationContext().getString(
						R.string.seen_images);

				adv_title.setText(titlename);

				if (!cd.isConnectingToInternet()) {
					// Internet Connection is not present
					Toast.makeText(getApplicationContext(),
							"No internet connection", Toast.LENGTH_SHORT)
							.show();
				} else {
					// execute() runs onPreExecute at once and posts the rest. onPostExecute can't
					// run until this method returns, so images_adapter is already assigned when
					// Images_Grid notifies it.
					new Images_Grid().execute();
					images_adapter = new LazyImageLoadAdapter_Image(
							Act_Advertise_Viewed.this, mStrings);
					grid_news_unseen.setAdapter(images_adapter);
				}

				// In each pair only one icon is visible: the active one for the view now shown and
				// the inactive one for the others. The inactive icons are the ones onClick reacts
				// to.
				img_see_video_active_unseen.setVisibility(View.GONE);
				img_see_video_inactive_unseen.setVisibility(View.VISIBLE);
				img_see_images_inactive_unseen.setVisibility(View.GONE);
				img_see_images_active_unseen.setVisibility(View.VISIBLE);
				img_see_audio_inactive_unseen.setVisibility(View.VISIBLE);
				img_see_audio_active_unseen.setVisibility(View.GONE);
			}

			else if (GlobalClass.coming_from_aiv == 0
					|| GlobalClass.coming_from_aiv == 3) {

				GlobalClass.coming_from_aiv = 0;
				// The adapter is set before the task starts because Video_Grid's onPostExecute
				// calls notifyDataSetChanged on video_adapter. Until then the grid counts whatever
				// MyArrList holds.
				video_adapter = new LazyImageLoadAdapter_Video(
						Act_Advertise_Viewed.this, mStrings);
				grid_news_unseen.setAdapter(video_adapter);
				String titlename = getApplicationContext().getString(
						R.string.seen_video);
				adv_title.setText(titlename);
				grid_news_unseen.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				if (!cd.isConnectingToInternet()) {
					// Internet Connection is not present
					Toast.makeText(getApplicationContext(),
							"No internet connection", Toast.LENGTH_SHORT)
							.show();
				} else {
					new Video_Grid().execute();
				}
				img_see_video_active_unseen.setVisibility(View.VISIBLE);
				img_see_video_inactive_unseen.setVisibility(View.GONE);
				img_see_images_inactive_unseen.setVisibility(View.VISIBLE);
				img_see_images_active_unseen.setVisibility(View.GONE);
				img_see_audio_inactive_unseen.setVisibility(View.VISIBLE);
				img_see_audio_active_unseen.setVisibility(View.GONE);

			}

			else if (GlobalClass.coming_from_aiv == 1) {
				GlobalClass.coming_from_aiv = 0;
				String titlename = getApplicationContext().getString(
						R.string.seen_audio);
				adv_title.setText(titlename);
				if (!cd.isConnectingToInternet()) {
					// Internet Connection is not present
					Toast.makeText(getApplicationContext(),
							"No internet connection", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The audio list gets its adapter only in Audio_Grid's onPostExecute, after
					// the rows and selected flags exist.
					new Audio_Grid().execute();
					grid_news_unseen.setVisibility(View.GONE);
					list = (ListView) findViewById(R.id.audio_list_unseen);
					list.setVisibility(View.VISIBLE);
				}
				img_see_video_active_unseen.setVisibility(View.GONE);
				img_see_video_inactive_unseen.setVisibility(View.VISIBLE);
				img_see_images_inactive_unseen.setVisibility(View.VISIBLE);
				img_see_images_active_unseen.setVisibility(View.GONE);
				img_see_audio_inactive_unseen.setVisibility(View.GONE);
				img_see_audio_active_unseen.setVisibility(View.VISIBLE);
			
			}
		}

	}

	@Override
	public void onClick(View v) {
		
		// Only the three inactive icons have branches here, so a click on the icon of the view
		// already shown does nothing.
		if (v.getId() == R.id.img_see_video_inactive_unseen) {

			// Any playing audio is stopped before leaving the audio list. mPlayingPosition is left
			// as it is.
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}

			
			video_adapter = new LazyImageLoadAdapter_Video(
					Act_Advertise_Viewed.this, mStrings);
			grid_news_unseen.setAdapter(video_adapter);
			String titlename = getApplicationContext().getString(
					R.string.seen_video);
			adv_title.setText(titlename);
			grid_news_unseen.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);

			if (!cd.isConnectingToInternet()) {
				// Internet Connection is not present
				Toast.makeText(getApplicationContext(),
						"No internet connection", Toast.LENGTH_SHORT).show();
			} else {
				new Video_Grid().execute();
			}
			img_see_video_active_unseen.setVisibility(View.VISIBLE);
			img_see_video_inactive_unseen.setVisibility(View.GONE);
			img_see_images_inactive_unseen.setVisibility(View.VISIBLE);
			img_see_images_active_unseen.setVisibility(View.GONE);
			img_see_audio_inactive_unseen.setVisibility(View.VISIBLE);
			img_see_audio_active_unseen.setVisibility(View.GONE);

		}

		if (v.getId() == R.id.img_see_images_inactive_unseen) {

			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}

			String titlename = getApplicationContext().getString(
					R.string.seen_images);
			adv_title.setText(titlename);
			grid_news_unseen.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);

			if (!cd.isConnectingToInternet()) {
				// Internet Connection is not present
				Toast.makeText(getApplicationContext(),
						"No internet connection", Toast.LENGTH_SHORT).show();
			} else {
				new Images_Grid().execute();
				images_adapter = new LazyImageLoadAdapter_Image(
						Act_Advertise_Viewed.this, mStrings);
				grid_news_unseen.setAdapter(images_adapter);
			}

			img_see_video_active_unseen.setVisibility(View.GONE);
			img_see_video_inactive_unseen.setVisibility(View.VISIBLE);
			img_see_images_inactive_unseen.setVisibility(View.GONE);
			img_see_images_active_unseen.setVisibility(View.VISIBLE);
			img_see_audio_inactive_unseen.setVisibility(View.VISIBLE);
			img_see_audio_active_unseen.setVisibility(View.GONE);
		}

		if (v.getId() == R.id.img_see_audio_inactive_unseen) {

			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}

			// Cleared as in onCreate, so a later creation opens the video view by default.
			GlobalClass.coming_from_aiv = 0;
			String titlename = getApplicationContext().getString(
					R.string.seen_audio);
			adv_title.setText(titlename);

			if (!cd.isConnectingToInternet()) {
				// Internet Connection is not present
				Toast.makeText(getApplicationContext(),
						"No internet connection", Toast.LENGTH_SHORT).show();
			} else {
				new Audio_Grid().execute();
				grid_news_unseen.setVisibility(View.GONE);
				list = (ListView) findViewById(R.id.audio_list_unseen);
				list.setVisibility(View.VISIBLE);
			}
			img_see_video_active_unseen.setVisibility(View.GONE);
			img_see_video_inactive_unseen.setVisibility(View.VISIBLE);
			img_see_images_inactive_unseen.setVisibility(View.VISIBLE);
			img_see_images_active_unseen.setVisibility(View.GONE);
			img_see_audio_inactive_unseen.setVisibility(View.GONE);
			img_see_audio_active_unseen.setVisibility(View.VISIBLE);
		}

		

	}

	/**
	 * Reads the video fields of row i from MyArrList. These keys exist only in rows built by
	 * Video_Grid.
	 */
	public void call_detail_news(int i) {
		GlobalClass.flag_for_points = 0;
		String news_name = MyArrList.get(i)
				.get("video1").toString();

		String news_id = MyArrList.get(i)
				.get("video_ad_id").toString();

		// The detail screen reads the video URL and title from GlobalClass, and gets only the ad
		// id through the intent.
		GlobalClass.sVideo = GlobalClass.news_images_url + "/" + news_name;
		GlobalClass.flag_for_vid_nme = MyArrList.get(i)
				.get("video_ad_title").toString().trim();

		Intent intent = new Intent(Act_Advertise_Viewed.this,
				Act_Advertise_Video.class);
		intent.putExtra("Video_id", news_id);
		startActivity(intent);

	}

	/**
	 * List adapter for the audio rows. Its click handler drives the shared player and the selected
	 * flags and relies on notifyDataSetChanged so that rebinding redraws the icons and progress
	 * bars.
	 */
	public class mAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private Activity activity;
		private String image_url;
		ImageView img_news_details;

		public mAdapter(Activity a, List<String> mStrings2) {

			activity = a;
			// Assigns the activity's mSongs, so the click handlers below read playback URLs from
			// the list passed in here.
			mSongs = mStrings2;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			// The count comes from MyArrList and not from mSongs. Both have the same length only
			// while the rows from the last audio load are in place.
			return MyArrList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			ViewHolder holder;

			try {
				if (view == null) {
					view = inflater.inflate(R.layout.audio_list_item, null);

					holder = new ViewHolder();
					holder.txt_audio_name = (TextView) view
							.findViewById(R.id.txt_sname);
					holder.txt_audio_time = (TextView) view
							.findViewById(R.id.txt_time);
					holder.txt_audio_nm = (TextView) view
							.findViewById(R.id.txt_audio_name);
					holder.txt_point_label = (TextView) view
							.findViewById(R.id.txt_point_label);
					holder.pb = (ProgressBar) view
							.findViewById(R.id.progressBar1);

					holder.btn_play = (Button) view.findViewById(R.id.button1);
					holder.txt_points = (TextView) view
							.findViewById(R.id.txt_points);

					holder.txt_audio_ad_id = (TextView) view
							.findViewById(R.id.txt_audio_ad_id);
					view.setTag(holder);
				} else {

					holder = (ViewHolder) view.getTag();
				}

				// With an empty list nothing is bound, and the inflated row keeps its layout
				// defaults.
				if (MyArrList.size() > 0) {

					String audio1 = MyArrList.get(position).get("audio1")
							.toString();
					image_url = GlobalClass.news_images_url + "/" + audio1;

					String title = MyArrList.get(position).get("audio_title")
							.toString();
					// ad_id is an activity field, so after binding it holds the id of the row
					// bound last.
					ad_id = MyArrList.get(position).get("audio_ad_id")
							.toString();

					// This text view shows the row's full URL, built with a slash between base and
					// file name.
					holder.txt_audio_name.setText(image_url);
					holder.txt_audio_nm.setText(title);
					holder.txt_audio_ad_id.setText(MyArrList.get(position)
							.get("audio_ad_id").toString());

					String audio_duration = MyArrList.get(position)
							.get("audio_duration").toString();
					holder.txt_audio_time.setText(audio_duration);

					holder.txt_point_label.setVisibility(View.GONE);
					holder.txt_points.setVisibility(View.GONE);

					// The tag records the row position on the button.
					holder.btn_play.setTag(position);

					// selected is indexed by position, so it must be at least as long as
					// MyArrList. If not, the exception is caught below and the row is returned
					// partly bound.
					if (selected[position]) {
						holder.btn_play.setBackgroundResource(R.drawable.stop);
					} else {
						holder.btn_play.setBackgroundResource(R.drawable.play);
					}

					// Binding the playing row hands its bar to the updater and schedules an update
					// 100 ms later.
					if (position == mPlayingPosition) {
						mProgressUpdater.mBarToUpdate = holder.pb;
						mHandler.postDelayed(mProgressUpdater, 100);
					} else {
						// A recycled holder that was showing the playing row is detached from the
						// updater, so progress isn't drawn on a row that now shows another song.
						holder.pb.setProgress(0);
						if (mProgressUpdater.mBarToUpdate == holder.pb) {
							mProgressUpdater.mBarToUpdate = null;
						}
					}

					final ViewHolder holder2 = holder;
					holder.btn_play.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							try {

								// A second tap on the row already started toggles it. A tap on any
								// other row always restarts the player with that row's URL.
								if (mPlayingPosition == position) {

									if (mPlayer.isPlaying()) {

										holder2.btn_play
												.setBackgroundResource(R.drawable.play);
										// The player is stopped and mPlayingPosition is kept, so
										// tapping again takes the other branch and prepares the
										// same URL from the start.
										mPlayer.stop();
										mHandler.postDelayed(mProgressUpdater,
												500);

									} else {
										holder2.btn_play
												.setBackgroundResource(R.drawable.stop);

										// Asks the list to rebind its rows before playback is
										// restarted.
										mAdapter.notifyDataSetChanged();
										mPlayer.reset();
										mPlayer.setDataSource(mSongs
												.get(position));
										try {
											// If prepare fails, the catch below hands the error to
											// the outer one, so start() does not run.
											mPlayer.prepare();

											// milliseconds
											int millis = mPlayer.getDuration();

											// Splits the length into h:mm:ss, for example 3725000
											// ms gives 3725 s, hours 1, minutes 62 - 60 = 2,
											// seconds 3725 - 3720 = 5, so "1:02:05". The text is
											// only logged.
											int seconds = (millis / 1000);
											int hours = seconds / 3600;
											int minutes = seconds / 60
													- (60 * hours);
											seconds -= ((hours * 3600) + (minutes * 60));

											formatted = String.format(
													"%d:%02d:%02d", hours,
													minutes, seconds);

											Log.e("Duration", "" + formatted);

										} catch (IllegalStateException e) {

										} catch (IOException e) {
											throw e;
										}
										// If prepare threw IllegalStateException, that catch is
										// empty and start() still runs.
										mPlayer.start();
										mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
											@Override
											public void onCompletion(
													MediaPlayer mp) {
												holder2.btn_play
														.setBackgroundResource(R.drawable.play);
												mp.stop();
											}
										});
										// Set after start, so the updater and later rebinds treat
										// this row as the playing one.
										mPlayingPosition = position;
										mHandler.postDelayed(mProgressUpdater,
												500);

									}
								} else {

									// v is the play button itself. If a different button was
									// selected before, every flag is cleared and that button's
									// icon goes back to play before the new row is marked.
									if (currentSelectedView != null
											&& currentSelectedView != v) {

										Arrays.fill(selected, false);
										unhighlightCurrentRow(currentSelectedView);
									}

									// The new button becomes the row to reset when yet another row
									// is picked.
									currentSelectedView = v;
									selected[position] = true;
									highlightCurrentRow(currentSelectedView);

									// reset() lets setDataSource run whatever state the player was
									// left in by the previous row.
									mPlayer.reset();
									mPlayer.setDataSource(mSongs.get(position));
									try {
										mPlayer.prepare();

										int millis = mPlayer.getDuration();

										int seconds = (millis / 1000);
										int hours = seconds / 3600;
										int minutes = seconds / 60
												- (60 * hours);
										seconds -= ((hours * 3600) + (minutes * 60));

										formatted = String.format(
												"%d:%02d:%02d", hours, minutes,
												seconds);

										Log.e("Duration", "" + formatted);

									} catch (IllegalStateException e) {

									} catch (IOException e) {
										throw e;
									}
									mPlayer.start();
									mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp) {
											holder2.btn_play
													.setBackgroundResource(R.drawable.play);
											mp.stop();

										}
									});
									// The position is updated and the updater posted only after
									// start() has returned.
									mPlayingPosition = position;
									mHandler.postDelayed(mProgressUpdater, 500);
									// The rebind moves the updater onto the bar of the newly
									// playing row and redraws icons from selected.
									mAdapter.notifyDataSetChanged();
								}
							} catch (IOException e) {
								// Reached when setDataSource or prepare fails. stopPlayback
								// clears the position, so the updater stops reposting.
								Log.e(TAG, "unable to play: "
										+ mSongs.get(position));
								e.printStackTrace();
								stopPlayback();
							}
						}

					});
				}

			} catch (Exception ex) {

				// Any failure while binding is printed, and the view is returned as far as it was
				// bound.
				ex.printStackTrace();
			}
			return view;
		}

		public class ViewHolder {

			public TextView txt_audio_name, txt_audio_nm, txt_time,
					txt_audio_time, txt_point_label, txt_points,
					txt_audio_ad_id;

			public LinearLayout ll_audio;

			public ProgressBar pb;

			public Button btn_play;

			public ImageView img_audio;

		}

	}

	/**
	 * Leaves the player idle with no row marked, so PlaybackUpdater's check fails and it stops
	 * reposting.
	 */
	private void stopPlayback() {

		mPlayingPosition = NOT_PLAYING;
		mProgressUpdater.mBarToUpdate = null;

		// reset, not stop: the player may never have been prepared.
		mPlayer.reset();

	}

	/**
	 * findViewById on a view returns the view itself when its own id matches, so passing the play
	 * button yields that same button.
	 */
	private void unhighlightCurrentRow(View currentSelectedView2) {

		Button btn_play = (Button) currentSelectedView2
				.findViewById(R.id.button1);
		btn_play.setBackgroundResource(R.drawable.play);

	}

	private void highlightCurrentRow(View currentSelectedView2) {

		// The rebind runs first and then the button's icon is set to stop.
		mAdapter.notifyDataSetChanged();
		Button btn_play = (Button) currentSelectedView2
				.findViewById(R.id.button1);
		btn_play.setBackgroundResource(R.drawable.stop);

	}

	/**
	 * Redraws one progress bar from the shared player and reposts itself every 500 ms while a row
	 * is marked playing and a bar is attached.
	 */
	private class PlaybackUpdater implements Runnable {
		public ProgressBar mBarToUpdate = null;

		@Override
		public void run() {
			if (mPlayingPosition != NOT_PLAYING && mBarToUpdate != null) {
				// The result is an integer percentage of the length, for example 30000 ms into
				// 120000 ms gives 3000000 / 120000 = 25.
				int progress = (100 * mPlayer.getCurrentPosition())
						/ mPlayer.getDuration();

				mBarToUpdate.setProgress(progress);
				// A call posted from getView or a click can add another loop alongside one already
				// pending. onDestroy removes all pending posts of this runnable.
				mHandler.postDelayed(this, 500);

			}
		}
	}

	/**
	 * Loads viewed audio. On the UI thread it replaces MyArrList and selected, then builds mSongs
	 * and a new list adapter.
	 */
	class Audio_Grid extends AsyncTask<String, Integer, String> {

		Bitmap bitmap;
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_Advertise_Viewed.this);
		// The rows read, put into MyArrList in onPostExecute, on the UI thread the adapters read it on.
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Loading! Please wait...!");
			dow_dia.show();

		}

		@Override
		protected String doInBackground(String... params) {

			exceptionToBeThrown = null;

			// The query string is built by plain concatenation, with the post code trimmed and the
			// client id as stored.
			String strURL = GlobalClass.Base_URL
					+ "/mobile_play_audio_viewed.php?post_code="
					+ post_code.trim() + "&client_id=" + client_id;
			try {

				// A failed request leaves the list empty. A failure midway keeps the rows parsed so
				// far.
				String JSONResp = getJSONUrl(strURL);

				JSONArray jsonarray = new JSONArray(JSONResp);

				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("audio1", jsonobject.getString("fld_audio"));
					map.put("audio_title", jsonobject.getString("fld_title"));
					map.put("audio_ad_id", jsonobject.getString("fld_ad_id"));

					map.put("audio_duration",
							jsonobject.getString("audio_duration"));

					rows.add(map);

				}

			} catch (JSONException e) {
				e.printStackTrace();
				exceptionToBeThrown = e;

			} catch (Exception e) {

				exceptionToBeThrown = e;
			}
			// The result goes through rows and exceptionToBeThrown, so the return value carries
			// nothing.
			return null;

		}

		@Override
		protected void onPostExecute(String responce1) {
			// The list and the flags are replaced together, so selected has one false entry per
			// audio row before any row is bound.
			MyArrList = rows;
			selected = new boolean[rows.size()];
			try {
				if (dow_dia != null && dow_dia.isShowing()) {
					dow_dia.dismiss();
					// Until an audio load has built an adapter in this activity, the field is
					// null. The call then throws, the empty catch absorbs it, and the dialog has
					// already been dismissed.
					mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {

			} finally {
				// Cleared whatever happens, so dismissal is tried once for this task.
				dow_dia = null;
			}

			String[] url_str = new String[MyArrList.size()];

			for (int i = 0; i < MyArrList.size(); i++) {

				String audio1 = MyArrList.get(i).get("audio1").toString();
				// Playback URLs join base and file name with no separator, unlike the "/" used for
				// the row label in getView.
				url_str[i] = GlobalClass.news_images_url + audio1;

			}

			// Arrays.asList gives a fixed-size list backed by url_str, which is enough here
			// because the list is only read by index.
			mSongs = Arrays.asList(url_str);
			// A fresh adapter is built on each audio load and replaces the field the click
			// handlers notify.
			mAdapter = new mAdapter(Act_Advertise_Viewed.this, mSongs);

			list.setAdapter(mAdapter);

		}
	}

	public class LazyImageLoadAdapter_Video extends BaseAdapter {

		private ImageLoader_Class imageLoader;

		private Activity activity;
		private String[] data;
		private LayoutInflater inflater = null;
		private String image_url;
		VideoView img_news_details;
		private String img_name;


		private String[] separated;
		String video_id;

		public LazyImageLoadAdapter_Video(Activity a, String[] strarray) {

			activity = a;
			this.data = strarray;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			// Like the other adapters, this one counts MyArrList, so it shows rows from whichever
			// load finished last.
			return MyArrList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			ViewHolder holder;
			try {

				if (view == null) {

					view = inflater.inflate(R.layout.grid_item_news, null);

					holder = new ViewHolder();

					holder.video_item = (ImageView) view
							.findViewById(R.id.img_video);

					holder.txt_ad_name = (TextView) view
							.findViewById(R.id.video_name);

					holder.txt_points_seen = (TextView) view
							.findViewById(R.id.txt_points_seen);
					holder.txt_news_points = (TextView) view
							.findViewById(R.id.txt_news_points);

					// The points labels are hidden when the row is inflated and hidden again on
					// every bind.
					holder.txt_points_seen.setVisibility(View.GONE);
					holder.txt_news_points.setVisibility(View.GONE);

					view.setTag(holder);

				} else {

					holder = (ViewHolder) view.getTag();

				}
				if (MyArrList.size() > 0) {
					holder.txt_points_seen.setVisibility(View.GONE);

					String video1 = MyArrList.get(position).get("video1")
							.toString();
					holder.txt_ad_name.setSelected(true);
					String title = MyArrList.get(position)
							.get("video_ad_title").toString().trim();
					holder.txt_ad_name.setText(title);

					// The thumbnail name is the part before the first dot, for example "clip.mp4"
					// gives "clip" and then thumb base + "clip_thumb.jpg". A name with no dot is
					// used whole.
					separated = video1.split("\\.");
					img_name = separated[0].trim();

					image_url = GlobalClass.news_images_url_thumb + img_name
							+ "_thumb.jpg";

					// A new loader is created on every bind and shows video_sample until the
					// thumbnail arrives.
					imageLoader = new ImageLoader_Class(
							Act_Advertise_Viewed.this);
					imageLoader.DisplayImage(image_url, R.drawable.video_sample,
							holder.video_item);

					// The click opens the detail screen through call_detail_news, using the
					// position captured when the row was bound.
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							call_detail_news(position);
						}
					});

				}
			} catch (Exception ex) {

			}
			// Exceptions during binding are dropped silently, and the view is returned as far as
			// it was bound.
			return view;
		}

		public class ViewHolder {

			public TextView txt_ad_name, txt_points_seen, txt_ad_points,
					txt_news_points;

			public ImageView video_item;
		}

	}

	class Video_Grid extends AsyncTask<String, Integer, String> {

		Bitmap bitmap;
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_Advertise_Viewed.this);
		// The rows read, put into MyArrList in onPostExecute, on the UI thread the adapters read it on.
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Loading! Please wait...!");
			dow_dia.show();

		}

		@Override
		protected String doInBackground(String... params) {

			exceptionToBeThrown = null;

			// Same request shape as the audio load, sent to the video endpoint.
			String strURL = GlobalClass.Base_URL
					+ "/mobile_play_video_viewed.php?post_code="
					+ post_code.trim() + "&client_id=" + client_id;
			try {

				String JSONResp = getJSONUrl(strURL);

				JSONArray jsonarray = new JSONArray(JSONResp);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("video1", jsonobject.getString("fld_video"));
					map.put("video_ad_id", jsonobject.getString("fld_ad_id"));
					map.put("video_ad_title", jsonobject.getString("title"));

					rows.add(map);

				}

			} catch (JSONException e) {
				e.printStackTrace();
				exceptionToBeThrown = e;

			} catch (Exception e) {

				exceptionToBeThrown = e;
			}
			return null;

		}

		@Override
		protected void onPostExecute(String responce1) {
			// The shared list is replaced before notifying, so the grid reads the new rows when it
			// redraws.
			MyArrList = rows;
			try {
				if (dow_dia != null && dow_dia.isShowing()) {
					dow_dia.dismiss();
					// video_adapter is set before every Video_Grid start, so it is non-null here.
					video_adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {

			} finally {
				dow_dia = null;
			}

		}
	}

	public class LazyImageLoadAdapter_Image extends BaseAdapter {

		private LayoutInflater inflater = null;
		private Activity activity;
		private String[] data;
		private String image_url;
		ImageView img_news_details;
		private MediaPlayer mPlayer;
		public ImageLoad imageLoader;

		public LazyImageLoadAdapter_Image(Activity a, String[] strarray) {

			activity = a;
			this.data = strarray;

			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoad(activity.getApplicationContext());

		}

		@Override
		public int getCount() {
			return MyArrList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			ViewHolder holder;
			try {
				if (view == null) {
					view = inflater.inflate(R.layout.image_grid_item, null);

					holder = new ViewHolder();

					holder.img = (ImageView) view.findViewById(R.id.img_grid);
					holder.img_ad_id = (TextView) view
							.findViewById(R.id.img_ad_id);
					holder.image_name = (TextView) view
							.findViewById(R.id.image_name11);

					holder.txt_img_points = (TextView) view
							.findViewById(R.id.txt_img_points);
					holder.txt_points_i = (TextView) view
							.findViewById(R.id.txt_points_i);

					holder.txt_points_i.setVisibility(View.GONE);
					holder.txt_img_points.setVisibility(View.GONE);
					holder.image_name.setSelected(true);

					view.setTag(holder);
				} else {

					holder = (ViewHolder) view.getTag();
				}

				holder.txt_points_i.setVisibility(View.GONE);

				if (MyArrList.size() > 0) {

					String image_1 = MyArrList.get(position).get("image_1")
							.toString();
					// The thumbnail URL is the base, then "thumb/", then the file name, joined
					// with no extra slash.
					String imageurlthumb = GlobalClass.news_images_url + "thumb/"
							+ image_1;

					ImageLoader_Class imgsample = new ImageLoader_Class(
							Act_Advertise_Viewed.this);
					imgsample.DisplayImage(imageurlthumb, R.drawable.noimage,
							holder.img);

					String image_ad_id = MyArrList.get(position)
							.get("image_ad_id").toString();
					String img_nname = MyArrList.get(position)
							.get("image_name").toString();
					holder.image_name.setText(img_nname);

					// Each bind replaces the grid's single item listener. The listener reads the
					// position it is passed, not the bound one, so the last one set serves every
					// cell.
					grid_news_unseen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							GlobalClass.flag_for_points = 0;
							String image_url = MyArrList.get(position)
									.get("image_1").toString();

							String image_id = MyArrList.get(position)
									.get("image_ad_id").toString();

							String img_name = MyArrList.get(position)
									.get("image_name").toString();
							// The detail screen reads the full image URL from GlobalClass and gets
							// the ad id and name as extras.
							GlobalClass.sImage = GlobalClass.news_images_url
									+ "/" + image_url;

							Intent intent = new Intent(
									Act_Advertise_Viewed.this,
									Act_Advertise_Images.class);
							intent.putExtra("ad_id", image_id);
							intent.putExtra("img_nm", img_name);
							startActivity(intent);

						}
					});

				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}
			return view;
		}

		public class ViewHolder {

			public TextView image_name, img_ad_id, txt_img_points,
					txt_points_i;

			public ImageView img;
		}

	}

	class Images_Grid extends AsyncTask<String, Integer, String> {

		Bitmap bitmap;
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_Advertise_Viewed.this);
		// The rows read, put into MyArrList in onPostExecute, on the UI thread the adapters read it on.
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dow_dia.setIndeterminate(true);
			dow_dia.setCancelable(false);
			dow_dia.setMessage("Loading! Please wait...!");
			dow_dia.show();

		}

		@Override
		protected String doInBackground(String... params) {

			exceptionToBeThrown = null;

			String strURL = GlobalClass.Base_URL
					+ "/mobile_news_images_viewed.php?post_code="
					+ post_code.trim() + "&client_id=" + client_id;
			try {

				String JSONResp = getJSONUrl(strURL);

				JSONArray jsonarray = new JSONArray(JSONResp);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("image_1", jsonobject.getString("fld_image"));
					map.put("image_ad_id", jsonobject.getString("fld_ad_id"));
					map.put("image_name", jsonobject.getString("name"));

					rows.add(map);

				}

			} catch (JSONException e) {
				e.printStackTrace();
				exceptionToBeThrown = e;

			} catch (Exception e) {

				exceptionToBeThrown = e;
			}
			return null;

		}

		@Override
		protected void onPostExecute(String responce1) {
			// The rows are swapped in on the UI thread, where the grid reads them.
			MyArrList = rows;
			try {
				if (dow_dia != null && dow_dia.isShowing()) {
					dow_dia.dismiss();
					// images_adapter is assigned in the same UI-thread call that starts
					// Images_Grid, before this can run.
					images_adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {

			} finally {
				dow_dia = null;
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every pending post of the updater, so it won't touch the player or the bars
		// after the activity is gone.
		mHandler.removeCallbacks(mProgressUpdater);
		if (mPlayer.isPlaying()) {
			mPlayer.stop();
		}

	}

	/**
	 * Runs a blocking GET and returns the body. Any status other than 200, or an exception before
	 * reading, gives an empty string, and a failure partway through returns the text read so far.
	 */
	@Override
	public String getJSONUrl(String url) {
		StringBuilder str = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Only status 200 reads a body, so an error page never reaches the JSON parser.
			if (statusCode == 200) { // Status OK
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine strips line endings, so the lines are joined with no separator.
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
		// Exceptions are printed or dropped and never rethrown, so callers only see the text.
		return str.toString();
	}

	protected String getNextImage_sadv() {

		// Wraps before reading: with 3 URLs the calls return entries 0, 1, 2, 0 and so on. With an
		// empty list get(0) throws, and footer_sadv's catch absorbs it.
		if (index == GlobalClass.imageURLs.size()) {
			index = 0;
		}

		return GlobalClass.imageURLs.get(index++);
	}

	/**
	 * Each run adds a new image view loaded from the next URL, advances the flipper to it, and
	 * schedules itself again after FOOTER_MILLIS, so the flipper gains one child per run.
	 */
	final Runnable footer_sadv = new Runnable() {

		@Override
		public void run() {
			try {

				ImageView i = new ImageView(getApplicationContext());
				i.setAdjustViewBounds(true);
				i.setScaleType(ImageView.ScaleType.FIT_XY);
				i.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				UrlImageViewHelper.setUrlDrawable(i, getNextImage_sadv(),
						R.drawable.add);
				// Children are added and never removed.
				mViewFlipper.addView(i);
				mViewFlipper.showNext();
				// The repost sits inside the try, so a run that throws ends the cycle.
				handler.postDelayed(footer_sadv, GlobalClass.FOOTER_MILLIS);

			} catch (Exception e) {

			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and never reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			dialogOnBackPress();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void dialogOnBackPress() {

		Intent i = new Intent(Act_Advertise_Viewed.this, Act_NNP_Summary.class);
		// NEW_TASK with CLEAR_TASK empties the current task before the summary starts, so back
		// from there won't return to this screen.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();

	}
}
