/*
 * Shows a four-item arc menu whose third item can carry a badge with a count fetched from the
 * server, and asks before exiting. onCreate reads post_code and client_id from the "preferences"
 * store. When online it starts Badge_Count, which shows a blocking progress dialog, fetches a
 * '#'-separated reply, sums its first three numbers into badged_count_array and only then builds
 * the menu. Offline, the menu is built at once with every badge at zero. Tapping an item opens its
 * screen and closes this one.
 */
package nnp.baglan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Act_NNP_Summary extends Act_About_NNP {

	private String post_code, client_id;
	public static String img_count,vid_count,aud_count;
	String[] separated;

	/**
	 * Menu icons in display order. Item i gets badge badged_count_array[i] and opens the screen
	 * chosen by position i in initArcMenu, so the two arrays must keep the same length of four.
	 */
	private static final int[] ITEM_DRAWABLES = { R.drawable.news,
			R.drawable.mobile, R.drawable.video, R.drawable.points, };

	/**
	 * Per-item badge counts. Only index 2 is set, by Badge_Count, and it must be filled before
	 * initArcMenu runs, since each count is passed in when its item is added.
	 */
	int badged_count_array[] = { 0, 0, 0, 0 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml__nnp__summary);

		post_code = getSharedPreferences("preferences", MODE_PRIVATE).getString(
				"post_code", "");
		client_id = getSharedPreferences("preferences", MODE_PRIVATE).getString(
				"client_id", "");

		// Lifts the thread-policy restrictions for this thread on devices above API level 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		if (cd.isConnectingToInternet()) {

			// Asynctask to create a thread to fetch data from server
			new Badge_Count().execute();
			
		} else {

			Toast.makeText(getApplicationContext(), "No internet connection",
					Toast.LENGTH_SHORT).show();
			initArcMenu((ArcMenu) findViewById(R.id.arcMenu1), ITEM_DRAWABLES);

		}

	}

	/**
	 * Adds one ImageView per drawable, passing the badge count at the same index and a click
	 * listener that captures that index in position. It is reached on both onCreate paths: after
	 * the fetch finishes, or directly when offline.
	 */
	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(Act_NNP_Summary.this);
			item.setImageResource(itemDrawables[i]);

			final int position = i;
			menu.addItem(item, badged_count_array[i],
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (position == 0) {
								Intent intent = new Intent(
										Act_NNP_Summary.this,
										Act_Latest_News.class);
								startActivity(intent);
								// Finishing removes this screen from the back stack, so returning
								// from the opened screen does not land here.
								finish();
							}

							if (position == 1) {
								Intent intent = new Intent(
										Act_NNP_Summary.this,
										Act_Important_contacts.class);
								startActivity(intent);
								finish();
							}

							if (position == 2) {
								Intent intent = new Intent(
										Act_NNP_Summary.this,
										Act_Advertise_New.class);
								startActivity(intent);
								finish();
							}

							if (position == 3) {
								Intent intent = new Intent(
										Act_NNP_Summary.this,
										Act_Points_Information.class);
								startActivity(intent);
								finish();
							}

						}
					});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			// Returning true consumes the back key, so the default finish does not run and the
			// exit dialog decides instead.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void dialogOnBackPress() {
		new AlertDialog.Builder(this).setMessage(R.string.exit)
				.setCancelable(false)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Yes finishes the activity and then ends the whole process; No
								// just closes the dialog.
								Act_NNP_Summary.this.finish();
								android.os.Process
										.killProcess(android.os.Process.myPid());
								System.exit(1);
							}
						}).setNegativeButton(R.string.no, null).show();

	}
	
	
	/** Fetches badge counts from server and builds the arc menu */
	
	class Badge_Count extends AsyncTask<String, Integer, String> {

		Bitmap bitmap;

		/**
		 * Created with the activity context when the task object is built. It is shown in
		 * onPreExecute, then dismissed and cleared in onPostExecute.
		 */
		protected ProgressDialog dow_dia = new ProgressDialog(
				Act_NNP_Summary.this);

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
			HttpClient httpclient;

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			try {
				httpclient = new DefaultHttpClient();

				// Both values go in the query string of a POST with no body; post_code is trimmed,
				// client_id is not.
				String fetch_data = GlobalClass.Base_URL + "/mobile_badge_count.php?post_code="+post_code.trim() +"&client_id="+client_id;

				HttpPost fetch_data_httppost = new HttpPost(fetch_data);
				HttpResponse fetch_data_response = httpclient
						.execute(fetch_data_httppost);
				HttpEntity responseEntity = fetch_data_response.getEntity();

				String data_server = EntityUtils.toString(responseEntity);

				// Strips CRLF pairs and then bare LFs so no line break stays inside the fields,
				// e.g. "3#4#5\r\n" becomes "3#4#5".
				data_server = data_server.replaceAll("\r\n", "");
				data_server = data_server.replaceAll("\n", "");
				
				// The result is left in the field for onPostExecute; the return value below is
				// always null and is not read.
				separated = data_server.split("#"); 
				
			}

			catch (Exception e) {

				// On failure, separated stays unset, so the indexing in onPostExecute throws, that
				// exception is swallowed and the menu is built with no badge.
				exceptionToBeThrown = e;

			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// Example: separated ["3","4","5"] gives total_count 12, which is shown as the
				// badge on the third item.
				img_count = separated[0].trim();
				vid_count = separated[1].trim();
				aud_count = separated[2].trim();

				// A field that is missing or not an integer aborts here too, so the menu is built
				// with no badge.
				int total_count = Integer.parseInt(img_count)+Integer.parseInt(vid_count)+Integer.parseInt(aud_count);

				/** Badge msg counts with array **/
				badged_count_array[2] = total_count;

			} catch (Exception e) {

			}

			/** arc menue class call ***/
			ArcMenu menu = (ArcMenu) findViewById(R.id.arcMenu1);
			// Built after the counts are stored so the badge is included; this also runs when the
			// fetch or the parse failed.
			initArcMenu(menu, ITEM_DRAWABLES);

			try {
				if (dow_dia != null && dow_dia.isShowing()) {
					dow_dia.dismiss();
				}
			} catch (Exception e) {

			} finally {
				// Cleared in finally so the reference is dropped even if dismiss throws.
				dow_dia = null;
			}

		}

	}



}
