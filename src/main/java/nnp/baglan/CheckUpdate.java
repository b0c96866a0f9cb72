/*
 * Asks a web service, at most about once an hour, whether a newer app version exists, and offers a
 * store download if so. Construction reads the last saved check time and starts a Volley POST that
 * sends the package name. The reply has the form version#flag and goes to displayUpdateDialog.
 * That method compares the version with the installed versionName and either shows a dialog or
 * saves the current time. The saved time is what holds off the next check.
 */
package nnp.baglan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class CheckUpdate {

	private Context context;
	private Activity activity;
	// This check's own queue, stopped once its answer or error has come.
	private RequestQueue queue;

	public CheckUpdate(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		SharedPreferences preferences = context.getSharedPreferences(
				"checkUpdate", Context.MODE_PRIVATE);
		// A missing timestamp reads as 0, so the first run always checks. A check saved at time T
		// is repeated only once the clock passes T plus 3600000 ms.
		long nextCheckTime = preferences.getLong("lastUpdateTime", 0) + 3600000; // 1hr
		if (nextCheckTime < System.currentTimeMillis()) {
			// checking app version with web database
			checkAppVersion();
		}
	}

	private void checkAppVersion() {
		try {
			final String appID = context.getApplicationContext()
					.getPackageName();

			final StringRequest sr = new StringRequest(
					Request.Method.POST,
					"http://updates.example/mobileapp/MobileAppCheckVersion.php?action=checkUpdate",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							queue.stop();
							if (response != null && response.trim().length() > 0) {
								// Quotes are stripped before splitting, so a reply of 2.1#1 yields
								// ["2.1", "1"] and a forced update. Any second part other than 1
								// makes the update optional, and a reply without # is ignored.
								String[] splitVersionFromServer = response
										.trim().replaceAll("\"", "").split("#");
								if (splitVersionFromServer.length >= 2) {
									displayUpdateDialog(
											splitVersionFromServer[0],
											splitVersionFromServer[1].trim()
													.equals("1") ? true : false);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							queue.stop();
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("packageName", appID);
					return params;
				}
			};
			// Each attempt waits up to 25 seconds, with Volley's default retry count and backoff.
			sr.setRetryPolicy(new DefaultRetryPolicy(25000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// A new queue is made for each check, and the callbacks above stop it.
			queue = Volley.newRequestQueue(context);
			queue.add(sr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void displayUpdateDialog(final String storeVersion,
			final boolean strictToUpdate) {
		try {
			final String appID = context.getApplicationContext()
					.getPackageName();
			if (storeVersion != null && storeVersion.trim().length() > 0) {
				final String currentVersion = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionName;
				// Any difference in version, older or newer, counts as an update. Matching
				// versions only save the time.
				if (!storeVersion.trim().equals(currentVersion.trim())) {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setTitle("App Update Available");
					// The dialog cannot be cancelled, so it closes only through one of its
					// buttons.
					alert.setCancelable(false);
					alert.setMessage("You are using " + currentVersion
							+ " version\n" + storeVersion
							+ " version is available\n"
							+ "Do you want to download it?");
					alert.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										try {
											// The store app is tried first. The web store page is
											// the fallback when no app handles market links.
											context.startActivity(new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("market://details?id="
															+ appID)));
										} catch (ActivityNotFoundException e) {
											context.startActivity(new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("http://play.google.com/store/apps/details?id="
															+ appID)));
										}
										// A forced update closes the activity after opening the
										// store. YES never saves the time, so the next
										// construction checks again.
										if (strictToUpdate)
											activity.finish();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					// Only optional updates can be postponed. NOT NOW saves the time, so the next
					// check waits an hour.
					if (!strictToUpdate) {
						alert.setNegativeButton("NOT NOW",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										saveLastUpdateTime();
									}
								});
					}
					alert.show();
				} else
					saveLastUpdateTime();
			} else
				saveLastUpdateTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveLastUpdateTime() {
		SharedPreferences preferences = context.getSharedPreferences(
				"checkUpdate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("lastUpdateTime", System.currentTimeMillis());
		// commit writes synchronously, so the time is stored before this method returns.
		editor.commit();
	}
}
