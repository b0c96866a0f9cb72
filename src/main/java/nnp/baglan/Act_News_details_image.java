/*
 * Shows one news item fetched from the server, with a rotating banner at the foot of the screen.
 * onCreate starts the banner from the shared GlobalClass.imageURLs list, wires the font-size and
 * share buttons, and runs the news_details task for the news id held in GlobalClass. The task
 * parses a JSON array into the static MyArrList and the myarr URL array. Its onPostExecute fills
 * the text from the first element only, gives every element's image to a swipeable ViewPager, and
 * downloads the first image as a Bitmap on a separate thread for sharing. A Handler drives the
 * banner, and onDestroy removes its pending tick.
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

import uk.co.senab.photoview.PhotoViewAttacher;

public class Act_News_details_image extends Act_About_NNP {

	/**
	 * Replaced with a fresh empty list at the start of each background fetch.
	 */
	private static ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
	private static final String STATE_POSITION = "STATE_POSITION";
	/**
	 * Static, so it is shared by every instance of this screen; it is rebuilt per fetch with one
	 * map per JSON element, keyed news_heading, news_date, news_description, news_img and
	 * news_audio.
	 */
	public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Copied from GlobalClass.iNewsid in onCreate just before the task starts, then appended to
	 * the request URL.
	 */
	private static int newsids;
	/**
	 * Set by doInBackground to the caught exception, or left null; onPostExecute uses it to choose
	 * between only closing the dialog and filling the screen.
	 */
	public Exception exceptionToBeThrown;

	ImageView i_font_image;
	TextView d_images;
	/**
	 * 0 means the share icon is shown and the font slider hidden; 1 means the reverse.
	 */
	int font_flag = 0;
	SeekBar seekBar;
	private TableRow tr_seek_font;
	ViewPager pager;
	ConnectionDetector cd = new ConnectionDetector(this);
	private ViewFlipper mViewFlipper;
	private TextView txt_news_heading;
	private TextView txt_news_details_date;
	private TextView txt_news_detail;
	private TextView img_news_details_line_audio;
	private LinearLayout ll_audio;
	private ImageView img_play_audio_n;
	private Bitmap bitMap_img;
	private ImageView i_share_news;

	DisplayImageOptions options;
	PhotoViewAttacher photoviewerAttacher;

	ImagePagerAdapter myPagerAdapter;
	/**
	 * Full image URLs, one per JSON element in server order; published to GlobalClass.IMAGES_NEWS
	 * on success and handed to the pager.
	 */
	String[] myarr;
	/**
	 * Next position in GlobalClass.imageURLs for the banner, wrapped back to 0 by getNext_Image.
	 */
	private int index = 0;

	private Handler handler = new Handler();

	protected ImageLoader img_load = ImageLoader.getInstance();

	/**
	 * Each tick builds a new ImageView and loads the next banner URL into it, with R.drawable.add
	 * shown until the download finishes.
	 */
	final Runnable footer_news_detail_img = new Runnable() {
		public void run() {
			try {
				final ImageView image = new ImageView(getApplicationContext());
				image.setAdjustViewBounds(true);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				UrlImageViewHelper.setUrlDrawable(image, getNext_Image(), R.drawable.add);

				// With two children, child 0 is removed before the add, so the flipper never holds
				// more than two views however long the screen stays open.
				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(image);
				mViewFlipper.showNext();
				// The runnable reposts itself every FOOTER_MILLIS. An exception before this line
				// is swallowed, so the rotation stops for good. Every tick drops the older of two
				// pictures before it adds one.
				handler.postDelayed(footer_news_detail_img, GlobalClass.FOOTER_MILLIS);
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_news_details_img);

		// On API levels above 9, this lets the main thread do disk and network access without
		// StrictMode flagging it.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The shared ImageLoader has to be initialized before img_load.displayImage runs in the
		// pager adapter; img_load is the same singleton.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		pager = (ViewPager) findViewById(R.id.pager);
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		// The banner starts only when the shared list size is nonzero and the device is online;
		// otherwise the flipper is hidden.
		if (!(GlobalClass.array_Size == 0) && cd.isConnectingToInternet()) {
			handler.post(footer_news_detail_img);
		} else {
			mViewFlipper.setVisibility(View.GONE);
		}

		// handler.post only queues the first tick, which runs after onCreate returns, so these
		// animations are already set when it fires.
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.slide_out_right));

		txt_news_heading = (TextView) findViewById(R.id.txt_news_heading);
		txt_news_details_date = (TextView) findViewById(R.id.txt_news_details_date);
		txt_news_detail = (TextView) findViewById(R.id.txt_news_detail);
		img_news_details_line_audio = (TextView) findViewById(R.id.img_news_details_line_audio);
		img_play_audio_n = (ImageView) findViewById(R.id.img_play_audio_n);
		ll_audio = (LinearLayout) findViewById(R.id.ll_audio);
		seekBar = (SeekBar) findViewById(R.id.seekBar_font);
		tr_seek_font = (TableRow) findViewById(R.id.tr_seek_font);

		i_share_news = (ImageView) findViewById(R.id.i_share_news);
		i_font_image = (ImageView) findViewById(R.id.i_font_image);

		i_font_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// font_flag starts at 0, so the first click always takes this branch and assigns
				// d_images before the other branch uses it.
				if (font_flag == 0) {
					d_images = (TextView) findViewById(R.id.d_images);
					d_images.setVisibility(View.GONE);
					seekBar.setVisibility(View.VISIBLE);
					tr_seek_font.setVisibility(View.VISIBLE);
					i_share_news.setVisibility(View.GONE);
					font_flag = 1;

				} else if (font_flag == 1) {
					d_images.setVisibility(View.VISIBLE);
					seekBar.setVisibility(View.GONE);
					tr_seek_font.setVisibility(View.GONE);
					font_flag = 0;
					i_share_news.setVisibility(View.VISIBLE);
				}
			}
		});

		// Share using Intent
		i_share_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bitMap_img is filled by a background thread, so whether the picture is attached
				// depends on that download having finished before the click.
				if (bitMap_img != null) {
					// The bitmap is saved into the MediaStore and its content URI is attached to
					// the share intent alongside the heading text.
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitMap_img,
							"title", null));
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra(Intent.EXTRA_STREAM, uri);
					i.putExtra(Intent.EXTRA_TEXT, txt_news_heading.getText().toString()
							+ "\n\nNNP Baglan is on Play Store, Tap here to download Application." + "\n"
							+ "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en\n");
					i.setType("*/*");
					startActivity(Intent.createChooser(i, "Send email using"));
				} else {
					// Without a picture, the heading and the full description are shared as text.
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra(Intent.EXTRA_TEXT, txt_news_heading.getText().toString() + "\n"
							+ txt_news_detail.getText().toString() + "\n"
							+ "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en");
					i.setType("*/*");
					startActivity(Intent.createChooser(i, "Share News using"));
				}

			}

		});

		// newsids is set before execute so the background request uses the current id.
		if (cd.isConnectingToInternet()) {
			newsids = GlobalClass.iNewsid;
			new news_details().execute();
		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection, Start Your Internet Connection and Restart Application",
					Toast.LENGTH_LONG).show();
		}

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

				// Values of 10 and up are applied as the text size of all three views; for example
				// progress 25 sets each to 25, while progress 6 restores the defaults of 18, 15
				// and 15.
				Float flOat = new Float(progress);

				if (flOat >= 10) {
					txt_news_heading.setTextSize(flOat);
					txt_news_details_date.setTextSize(flOat);
					txt_news_detail.setTextSize(flOat);
				} else {
					txt_news_heading.setTextSize(18);
					txt_news_details_date.setTextSize(15);
					txt_news_detail.setTextSize(15);
				}
			}
		});

	}

	/**
	 * Shows a blocking dialog, fetches and parses on a background thread, then fills the screen on
	 * the UI thread; the String parameters and result are not used.
	 */
	class news_details extends AsyncTask<String, Integer, String> {
		Bitmap bitmap;
		/**
		 * Built with the activity as its context when the task is created; onPostExecute nulls it
		 * after dismissing it.
		 */
		protected ProgressDialog dow_dia = new ProgressDialog(Act_News_details_image.this);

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
			// Cleared so an error from an earlier run does not send this run down the error path.
			exceptionToBeThrown = null;
			String return_val = "";
			// For example, with newsids 42 the request ends in
			// "/mobile_news_details_img.php?newsid=42".
			String url = GlobalClass.Base_URL + "/mobile_news_details_img.php?newsid=" + newsids;
			try {
				MyArrList = new ArrayList<HashMap<String, Object>>();
				bitmapArray = new ArrayList<Bitmap>();
				// getJSONUrl returns an empty string on a non-200 status or an I/O error; new
				// JSONArray("") then throws JSONException, so a failed download ends in
				// exceptionToBeThrown.
				return_val = getJSONUrl(url);
				JSONArray news_array = new JSONArray(return_val);

				// One slot per element, each being news_images_url followed by that row's
				// fld_news_img, so the pager shows every row's image while the text comes from row
				// 0.
				myarr = new String[news_array.length()];

				for (int isrv = 0; isrv < news_array.length(); isrv++) {
					JSONObject c = news_array.getJSONObject(isrv);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("news_heading", c.getString("fld_news_title"));
					map.put("news_date", c.getString("fld_news_date"));
					map.put("news_description", c.getString("fld_news_descr"));
					map.put("news_img", c.getString("fld_news_img"));
					map.put("news_audio", c.getString("fld_news_audio"));
					myarr[isrv] = GlobalClass.news_images_url + c.getString("fld_news_img");
					MyArrList.add(map);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				exceptionToBeThrown = e;
			} catch (Exception e) {

				exceptionToBeThrown = e;

			}
			// The outcome is passed back through exceptionToBeThrown and the shared fields, not
			// through the result.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// On failure only the dialog is closed; no message is shown and the views keep their
			// layout defaults.
			if (exceptionToBeThrown != null) {
				try {
					if (dow_dia != null && dow_dia.isShowing()) {
						dow_dia.dismiss();
					}
				} catch (Exception ex) {
				} finally {
					dow_dia = null;
				}
			} else {

				try {
					GlobalClass.IMAGES_NEWS = myarr;
					txt_news_heading = (TextView) findViewById(R.id.txt_news_heading);
					txt_news_details_date = (TextView) findViewById(R.id.txt_news_details_date);
					txt_news_detail = (TextView) findViewById(R.id.txt_news_detail);

					// An empty JSON array makes get(0) throw, which the outer catch below handles.
					String str_news_heading = MyArrList.get(0).get("news_heading").toString();
					txt_news_heading.setText(str_news_heading);
					GlobalClass.sNewsHeading = str_news_heading;

					String str_news_date = MyArrList.get(0).get("news_date").toString();
					// A value of the form yyyy-mm-dd is shown as dd-mm-yyyy; fewer than three
					// dash-separated parts throws and goes to the outer catch.
					String sDate_explode[] = str_news_date.split("-");
					str_news_date = sDate_explode[2] + "-" + sDate_explode[1] + "-" + sDate_explode[0];
					txt_news_details_date.setText(str_news_date);

					String str_news_descr = MyArrList.get(0).get("news_description").toString();
					txt_news_detail.setText(str_news_descr);

					String str_news_img = MyArrList.get(0).get("news_img").toString();
					// options must be built before setAdapter, because instantiateItem reads this
					// field when loading each page.
					if (!str_news_img.equals("")) {
						options = new DisplayImageOptions.Builder()
								.showImageForEmptyUri(R.drawable.ic_empty)
								.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
								.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
								.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
								.displayer(new FadeInBitmapDisplayer(300)).build();

						// The pager receives every row's URL, not only the first row's.
						pager.setAdapter(new ImagePagerAdapter(GlobalClass.IMAGES_NEWS, getApplicationContext()));

						// The picture comes in on its own thread, so a slow network does not hold
						// up the screen.
						new Thread(new Runnable() {
							public void run() {
								try {
									// Only the first row's image is downloaded here; bitMap_img is
									// written on this thread and read by the share click on the
									// main thread.
									URL newurl = new URL(GlobalClass.news_images_url + str_news_img);

									URLConnection conn = newurl.openConnection();

									InputStream is = conn.getInputStream();

									bitMap_img = BitmapFactory.decodeStream(is);
									is.close();

								} catch (MalformedURLException e1) {
									e1.printStackTrace();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						}).start();

					} else {
						// With no image name, the pager and its divider line are hidden.
						pager.setVisibility(View.GONE);
						final TextView hide_line = (TextView) findViewById(R.id.img_news_details_line);
						hide_line.setVisibility(View.GONE);
					}
					String str_news_audio = MyArrList.get(0).get("news_audio").toString();
					// Unlike the image URLs, the audio URL puts a "/" between the base and the
					// file name.
					final String audio_url = GlobalClass.news_images_url + "/" + str_news_audio;

					if (!str_news_audio.equals("")) {
						img_play_audio_n.setVisibility(View.VISIBLE);
						img_news_details_line_audio.setVisibility(View.VISIBLE);
						ll_audio.setVisibility(View.VISIBLE);
					} else {
						img_play_audio_n.setVisibility(View.GONE);
						img_news_details_line_audio.setVisibility(View.GONE);
						ll_audio.setVisibility(View.GONE);
					}

					img_play_audio_n.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Uri myUri = Uri.parse(audio_url);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(myUri, "audio/*");
							startActivity(intent);
						}
					});
					// On success the dialog is closed; finally nulls it so later checks skip it.
					try {
						if (dow_dia != null && dow_dia.isShowing()) {
							dow_dia.dismiss();
						}
					} catch (Exception ex) {

					} finally {
						dow_dia = null;
					}

				} catch (Exception ex) {
					// the non-cancelable dialog must not stay open on empty or malformed data
					try {
						if (dow_dia != null && dow_dia.isShowing()) {
							dow_dia.dismiss();
						}
					} catch (Exception ex2) {
					} finally {
						dow_dia = null;
					}
				}

			}
		}

	}

	@Override
	public String getJSONUrl(String url) {
		StringBuilder str = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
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
		} catch (Exception ex) {

		}
		return str.toString();
	}

	/**
	 * Round robin over the banner URLs: with three URLs it returns positions 0, 1, 2, then wraps
	 * to 0; the wrap is checked before the read, so get never sees index equal to the size.
	 */
	protected String getNext_Image() {
		if (index == GlobalClass.imageURLs.size()) {
			index = 0;
		}

		return GlobalClass.imageURLs.get(index++);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and always finishes this screen through dialogOnBackPress.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void dialogOnBackPress() {
		finish();
	}

	/**
	 * One page per image URL, each inflated from item_pager_image with a zoom button and a loading
	 * spinner.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private String[] images;
		private LayoutInflater inflater;
		Context context;

		ImagePagerAdapter(String[] images, Context ctx) {
			this.images = images;
			inflater = getLayoutInflater();
			context = ctx;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A single image gets an empty title; otherwise titles are 1-based, so position 0 is
			// titled "1".
			return "" + (images.length == 1 ? "" : (position + 1));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			// Inflated without attaching, then added at index 0 explicitly; the returned layout is
			// the key that isViewFromObject compares against.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image_zoom);
			ImageView zoom_btn = (ImageView) imageLayout.findViewById(R.id.img_zoom_btn);
			zoom_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current page is stored globally so the zoom screen can open at the same
					// picture.
					GlobalClass.iCurrentPage = pager.getCurrentItem();

					Intent i_image_intent = new Intent(Act_News_details_image.this, Act_News_details_image_zoom.class);
					startActivity(i_image_intent);
				}
			});
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			// Uses the options built in onPostExecute before the adapter was set.
			img_load.displayImage(images[position], imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "Network Error";
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
					}
					Toast.makeText(Act_News_details_image.this, message, Toast.LENGTH_SHORT).show();

					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);

					// Pinch-zoom is attached only once the bitmap is in place; the field keeps
					// only the most recent attacher.
					photoviewerAttacher = new PhotoViewAttacher(imageView);
					photoviewerAttacher.update();
				}
			});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * The adapter keeps no state of its own: saveState returns null and restoreState ignores
		 * its input.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the pending tick stops the self-reposting banner from running after the
		// activity is destroyed.
		handler.removeCallbacks(footer_news_detail_img);
		super.onDestroy();
	}
}
