/*
 * Popup that previews a flash news thumbnail, saves that image to NNP/News_Flash_Images on
 * external storage, and routes the close button by login state. onCreate takes img_name from the
 * strimgname extra and loads the thumbnail URL with Picasso. The download button first calls
 * showProgress, which must run first because it assigns the progress bar, then downloadFile, which
 * compares any local copy with the server size before starting download_image. download_image
 * streams the file on a background thread, updating the bar and percent label through
 * runOnUiThread and publishProgress, and shares downloadedSize, totalSize, img_name and
 * dest_file_path with the activity.
 */
package nnp.baglan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Act_Popup_Notification extends Activity implements
		View.OnClickListener {

	ConnectionDetector cd = new ConnectionDetector(Act_Popup_Notification.this);
	private TextView cur_val;
	private ProgressBar pb_dv;
	/**
	 * Bytes written so far; the background loop adds to it, progress runnables read it, and
	 * onPostExecute resets it to 0.
	 */
	int downloadedSize = 0;
	File file;
	String img_url = "";
	private String dest_file_path = "";
	/**
	 * Server content length, used as the bar maximum and as the percent divisor.
	 */
	int totalSize = 0;

	private ImageView img_notification;
	String[] fileArray;
	private ImageView img_download, img_close;

	String img_name = "", img_title = "";

	private TextView txt_flash_news_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_popup_notification);

		// Touches outside the popup do not close it.
		setFinishOnTouchOutside(false);

		// Lifts StrictMode thread checks; downloadFile opens a URLConnection on the main thread
		// for its size check, which the default policy on newer releases rejects.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		Intent in = getIntent();
		img_name = in.getStringExtra("strimgname");

		cur_val = (TextView) findViewById(R.id.cur_pg_tv);
		txt_flash_news_title = (TextView) findViewById(R.id.txt_flash_news_title);
		txt_flash_news_title.setText("NNP FLASH NEWS");

		img_download = (ImageView) findViewById(R.id.img_download);
		img_close = (ImageView) findViewById(R.id.img_close);
		img_notification = (ImageView) findViewById(R.id.img_notification);

		img_download.setOnClickListener(this);
		img_close.setOnClickListener(this);
		// A non-empty name loads the thumbnail from news_images_url plus thumb/; an empty one
		// shows the download_img drawable.
		if (!img_name.equals("")) {

			String add_url = GlobalClass.news_images_url + "thumb/" + img_name;

			Picasso.with(getApplicationContext()).load(add_url)
					.into(img_notification);
		} else {
			img_notification.setImageResource(R.drawable.download_img);
		}
	}

	@Override
	public void onClick(View v) {
		// Shows the percent label and resets the bar before the download begins.
		if (v.getId() == R.id.img_download) {
			cur_val.setVisibility(View.VISIBLE);
			showProgress(img_name);
			downloadFile(img_name);
		} else if (v.getId() == R.id.img_close) {
			SharedPreferences pref = getSharedPreferences("preferences",
					MODE_PRIVATE);
			String nnp_login = pref.getString("nnp_login", "");

			// A saved nnp_login of "1" leads to Act_Latest_News and anything else to Act_Register;
			// the popup finishes in both cases.
			if (nnp_login.equals("1")) {

				Intent file_menu = new Intent(Act_Popup_Notification.this,
						Act_Latest_News.class);

				startActivity(file_menu);
				finish();

			} else {

				Intent file_menu = new Intent(Act_Popup_Notification.this,
						Act_Register.class);

				startActivity(file_menu);
				finish();
			}
		}
	}

	void check_availability() {

		Intent in = getIntent();
		String file_url = in.getStringExtra("video_nm");

		String file_name = file_url;
		String dest_file_path = file_name;

		File direct = new File(Environment.getExternalStorageDirectory(),
				"/NNP/News_Flash_Images");

		try {

			if (direct.exists()) {

				File fileNames[] = direct.listFiles();
				fileArray = new String[fileNames.length];

				if (fileNames.length != 0) {
					for (int i = 0; i < fileNames.length; i++) {
						try {

							fileArray[i] = fileNames[i].getName();

							String cc = fileArray[i];
							File fgg = new File(cc);
							if (fgg.getName().equals(
									new File(dest_file_path).toString())) {

								String file_img = "" + direct + "/"
										+ dest_file_path;

								File dm = new File(file_img);
								long dm_img = dm.length();

								double dv_size_img = (dm_img) / 1024;

								String cv_img = dv_size_img + " Kb";
								URL u = new URL(
										GlobalClass.news_images_url
												+ "thumb/"
												+ file_name.trim());

								URLConnection uc = u.openConnection();
								uc.connect();
								int server_size_img = uc.getContentLength();
								double total_img = server_size_img / 1024;
								String total_Img = total_img + " Kb";
							}
						} catch (ActivityNotFoundException e) {

						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Stores the name in the field read by download_image. It checks the local copy in
	 * NNP/News_Flash_Images against the server's thumbnail before starting a download.
	 */
	void downloadFile(String dest_file_path) {

		try {
			this.dest_file_path = dest_file_path;

			File direct = new File(Environment.getExternalStorageDirectory(),
					"/NNP/News_Flash_Images");

			try {

				// A missing folder, or an empty one, goes straight to a download when connected;
				// otherwise each listed name is compared with img_name.
				if (direct.exists()) {

					// listFiles returns null if the path is not a readable directory; reading its
					// length then throws, and the catch below falls back to a download.
					File fileNames[] = direct.listFiles();
					fileArray = new String[fileNames.length];

					if (fileNames.length == 0) {
						if (cd.isConnectingToInternet()) {
							new download_image().execute();
						} else {
							Toast.makeText(
									getApplicationContext(),
									"No Internet Connection, Start Your Internet Connection and Restart Application",
									Toast.LENGTH_LONG).show();
						}
					} else {
						for (int i = 0; i < fileNames.length; i++) {
							try {

								fileArray[i] = fileNames[i].getName();

								String cc = fileArray[i];
								File fgg = new File(cc);
								if (fgg.getName().equals(
										new File(img_name).toString())) {

									// getting Download Folder path PART
									String file_img = "" + direct + "/"
											+ img_name;

									File dm = new File(file_img);
									long dm_img = dm.length();

									// Both sizes use integer division before becoming a double, so
									// they match only to the whole kilobyte: 12800 and 13000 bytes
									// both give "12.0 Kb". An unknown server length of -1 gives
									// "0.0 Kb".
									double dv_size_img = (dm_img) / 1024;

									String cv_img = dv_size_img + " Kb";
									URL u = new URL(
											GlobalClass.news_images_url
													+ "thumb/"
													+ img_name.trim());

									URLConnection uc = u.openConnection();
									uc.connect();
									int server_size_img = uc.getContentLength();
									double total_img = server_size_img / 1024;
									String total_Img = total_img + " Kb";

									// Local copy has the same size as the server copy
									if (cv_img.equals(total_Img)) {

										SharedPreferences pref = getSharedPreferences(
												"preferences", MODE_PRIVATE);
										SharedPreferences.Editor editor_path_check = pref
												.edit();

										// Clears the marker that download_image sets after a
										// completed write.
										editor_path_check
												.putString("check_dest_file_nm",
														"");
										editor_path_check.commit();
										try {
											File path = Environment
													.getExternalStorageDirectory();

											File images_dir = new File(
													path.getAbsolutePath(),
													"NNP/News_Flash_Images");

											String file_nm = images_dir
													+ "/"
													+ img_name;

										} catch (ActivityNotFoundException e) {
											try {
												showError("");

												e.printStackTrace();

											} catch (ActivityNotFoundException e1) {
												if (cd.isConnectingToInternet()) {
													new download_image()
															.execute();
												} else {
													Toast.makeText(
															getApplicationContext(),
															"No Internet Connection, Start Your Internet Connection and Restart Application",
															Toast.LENGTH_LONG)
															.show();
												}
											}

										}
									} else {

										// Different sizes start a fresh download, which overwrites
										// the file of the same name.
										if (cd.isConnectingToInternet()) {
											new download_image().execute();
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
						if (cd.isConnectingToInternet()) {
							new download_image().execute();
						} else {
							Toast.makeText(
									getApplicationContext(),
									"No Internet Connection, Start Your Internet Connection and Restart Application",
									Toast.LENGTH_LONG).show();
						}
					}
				} else {
					if (cd.isConnectingToInternet()) {
						new download_image().execute();
					} else {
						Toast.makeText(
								getApplicationContext(),
								"No Internet Connection, Start Your Internet Connection and Restart Application",
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (cd.isConnectingToInternet()) {
					new download_image().execute();
				} else {
					Toast.makeText(
							getApplicationContext(),
							"No Internet Connection, Start Your Internet Connection and Restart Application",
							Toast.LENGTH_LONG).show();
				}
			}

		} catch (Exception e) {
			// Exceptions that escape the inner handlers end here.
			showError("Please check your internet connection " + e);
		}

	}

	/**
	 * Compares canonical paths with a trailing separator, so a sibling folder named
	 * News_Flash_Images2 is not taken as inside News_Flash_Images. A name like ../x.jpg resolves
	 * to NNP/x.jpg, fails the test, and download_image throws IOException before creating the
	 * output file.
	 */
	private boolean isInsideFolder(File folder, File target) throws IOException {
		String base = folder.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(base);
	}

	void showError(final String err) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Assigns pb_dv, which download_image uses, so it must run before the task starts; the bar
	 * restarts at 0 with the green_progress drawable.
	 */
	void showProgress(String file_name) {

		cur_val = (TextView) findViewById(R.id.cur_pg_tv);
		cur_val.setVisibility(View.VISIBLE);
		cur_val.setText("Starting download...");

		pb_dv = (ProgressBar) findViewById(R.id.progress_bar);
		pb_dv.setProgress(0);
		pb_dv.setProgressDrawable(getResources().getDrawable(
				R.drawable.green_progress));
	}

	class download_image extends AsyncTask<Void, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// Cleared each run so file refers only to a target that passed the folder check.
			file = null;
			try {

				img_url = GlobalClass.news_images_url + "thumb/" + img_name;

				URL url = new URL(img_url);
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.connect();
				File path = Environment.getExternalStorageDirectory();

				File direct = new File(path.getAbsolutePath(),
						"NNP/News_Flash_Images");
				// Creates NNP/News_Flash_Images and any missing parent; the write below needs the
				// folder to exist.
				direct.mkdirs();

				File target = new File(direct, img_name);
				if (!isInsideFolder(direct, target)) {
					throw new IOException("Invalid file name: " + img_name);
				}
				file = target;

				FileOutputStream fos = new FileOutputStream(file);

				InputStream in = c.getInputStream();

				// getContentLength gives -1 when the server sends no length; the maximum is set on
				// the main thread because pb_dv belongs to it.
				totalSize = c.getContentLength();
				final int finalTotal = totalSize;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pb_dv.setMax(finalTotal);
					}
				});

				// Reads up to 1 MiB per call until read returns no more bytes, writing each chunk
				// straight to the file.
				byte[] buffer = new byte[1024 * 1024];
				int bufferLength = 0;
				while ((bufferLength = in.read(buffer)) > 0) {
					fos.write(buffer, 0, bufferLength);
					downloadedSize += bufferLength;
					// Each chunk posts a runnable that moves the bar to downloadedSize and
					// publishes the percent: 300000 of 600000 bytes gives 300000 * 100 / 600000 =
					// 50. It reads whatever downloadedSize holds when the runnable actually runs.
					runOnUiThread(new Runnable() {
						private float per;

						@Override
						public void run() {
							pb_dv.setProgress(downloadedSize);
							per = (float) downloadedSize / totalSize;
							per *= 100;
							publishProgress(downloadedSize * 100 / totalSize);
						}
					});

					try {
						// Pauses two seconds after every chunk, so a file read in five chunks
						// takes at least ten seconds.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						Log.d("TAG", "sleep failure");
					}
				}
				fos.close();

				// Written only after the whole stream is copied and closed; any exception above
				// skips it and leaves the marker as it was.
				SharedPreferences pref_dv_path = getSharedPreferences(
						"preferences", MODE_PRIVATE);
				SharedPreferences.Editor editor_path = pref_dv_path.edit();
				editor_path.putString("check_dest_file_nm", dest_file_path);
				editor_path.commit();

			} catch (MalformedURLException e) {
				showError("Error : Some error occured. Please check your internet connection "
						+ e);
			} catch (IOException e) {
				showError("Error : Some error occured. Please check your internet connection. "
						+ e);
			} catch (final Exception e) {
				showError("Error : Failed to download image. Please check your internet connection "
						+ e);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

			int per_new = progress[0];
			// Clamps the value to 100, so 101 still shows "100 %".
			if (per_new >= 100) {
				per_new = 100;
			}

			cur_val = (TextView) findViewById(R.id.cur_pg_tv);
			cur_val.setVisibility(View.VISIBLE);
			cur_val.setText("" + per_new + " %");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			try {
				File path = Environment.getExternalStorageDirectory();

				File direct = new File(path.getAbsolutePath(),
						"NNP/News_Flash_Images");

				String file_nm = direct + "/" + img_name;

				// Hides the percent label once the task ends, whether or not the download
				// succeeded.
				cur_val.setVisibility(View.GONE);
			} catch (ActivityNotFoundException e) {
				showError("");

				e.printStackTrace();

			}
			// Zeroed so the next download counts its progress from 0.
			downloadedSize = 0;

		}
	}
}
