/*
 * Tests the update check the news list runs when it opens. The installed versionName is set below
 * the offered 1.0, so the "App Update Available" dialog appears. Its negative button stores the
 * click time in the "checkUpdate" preferences. Reopening within the hour shows no dialog, and
 * moving that time back past an hour brings the dialog back.
 */
package nnp.baglan;

import static nnp.baglan.AppTestSupport.signedUpClient;
import static nnp.baglan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8, job 10: the update check that the news list runs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	/**
	 * Finds the update dialog among all shown dialogs by its title and returns null when none is
	 * up. ProgressDialog is excluded because it is itself an AlertDialog, so a type check alone
	 * would also match a progress dialog.
	 */
	private static AlertDialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog)
					&& "App Update Available".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	private static void openNews() {
		Robolectric.buildActivity(Act_Latest_News.class,
				new Intent(RuntimeEnvironment.getApplication(), Act_Latest_News.class)).setup();
	}

	@Test
	public void anotherVersionAsksAndNotNowWaitsAnHour() throws Exception {
		signedUpClient("Update Reader", "411001", "");
		// the phone has an older build than the one the update server offers (1.0)
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("nnp.baglan").versionName = "0.9";
		SharedPreferences times = RuntimeEnvironment.getApplication().getSharedPreferences("checkUpdate", Context.MODE_PRIVATE);

		openNews();
		waitFor("the update dialog", () -> updateDialog() != null);
		assertTrue(String.valueOf(shadowOf(updateDialog()).getMessage()).startsWith("You are using 0.9 version\n1.0 version is available"));
		// Taken before the click, so the stored lastUpdateTime can be checked to be no earlier
		// than this moment.
		long before = System.currentTimeMillis();
		updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(times.getLong("lastUpdateTime", 0) >= before);

		// Clears the record of shown dialogs, so later checks see only dialogs from the reopened
		// screen.
		ShadowDialog.reset();
		openNews();
		// There is no event to wait for when no dialog is expected. The looper is run for a fixed
		// 3 seconds instead, giving the check time to show a dialog it must not show.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNull(updateDialog());

		// 3600001 ms is one hour (3600000 ms) plus one, which places the stored time just past the
		// wait so the check asks again.
		times.edit().putLong("lastUpdateTime", System.currentTimeMillis() - 3600001).commit();
		openNews();
		waitFor("the update dialog after the hour", () -> updateDialog() != null);
	}
}
