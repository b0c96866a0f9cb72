package nnp.baglan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stand-in server, waiting for background work, and a signed-up client. */
final class AppTestSupport {
	private static final AtomicInteger NEXT_MOBILE = new AtomicInteger((int) (System.nanoTime() % 1000000));

	private AppTestSupport() {
	}

	static void startServer() throws Exception {
		StubServer.start();
	}

	/** Runs the main looper until the condition holds (AsyncTasks work on real threads); fails after 15 s. */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** waitFor with the (paused) clock moving on 100 ms a turn, for delayed work, Picasso's batches and layout passes. */
	static void settle(String what, BooleanSupplier condition) throws InterruptedException {
		waitFor(what, () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return condition.getAsBoolean();
		});
	}

	/**
	 * Waits (the paused clock moving on, unless the screen was started already) for the next screen the app starts,
	 * checks that it is `screen` and returns its intent.
	 */
	static Intent nextScreen(Class<? extends Activity> screen) throws InterruptedException {
		Intent[] next = { shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() };
		if (next[0] == null) {
			settle(screen.getSimpleName(), () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		}
		Assert.assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Starts the next screen the app starts, with the intent it sent, as the system would. */
	static <T extends Activity> T follow(Class<T> screen) throws InterruptedException {
		return Robolectric.buildActivity(screen, nextScreen(screen)).setup().get();
	}

	/** Taps the action bar's profile picture, then the popup's item (0 profile, 1 spend points, 2 ledger report). */
	static void profilePopup(Activity screen, int item) throws InterruptedException {
		waitFor("the action bar menu", () -> shadowOf(screen).getOptionsMenu() != null);
		shadowOf(screen).getOptionsMenu().findItem(R.id.rightmenu).getActionView().performClick();
		tapPopupItem(item);
	}

	/** Taps an item of the popup the last tap opened. */
	static void tapPopupItem(int item) {
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(item)
				.performClick();
	}

	/**
	 * Types the text into the field and, once its drop-down list has a row that starts with it, taps the first such
	 * row. (Robolectric filters the list at once, also when the screen sets the picked text, so the row is tapped in
	 * the typed list.)
	 */
	static void pick(AutoCompleteTextView field, String row) throws InterruptedException {
		waitFor("a row " + row, () -> field.getAdapter() != null && position(field.getAdapter(), row) >= 0);
		field.requestFocus();
		field.setText(row);
		field.showDropDown();
		ListView list = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
		int i = position(field.getAdapter(), row);
		list.performItemClick(field.getAdapter().getView(i, null, list), i, i);
	}

	private static int position(ListAdapter adapter, String row) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).toString().startsWith(row)) {
				return i;
			}
		}
		return -1;
	}

	/** Connects the phone to a network, or leaves it with none. */
	static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	/** A mobile number no other test has used in this run. */
	static String newMobile() {
		return String.format("98%08d", NEXT_MOBILE.incrementAndGet() % 100000000);
	}

	/** Plain request to the stand-in server, as a second device or the back office would send it. */
	static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(GlobalClass.Base_URL + path).openConnection();
		c.setRequestMethod("POST");
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
	}

	/**
	 * Signs a new client up at the server (registration and its OTP) and stores what Act_Register and
	 * Act_one_time_password store, so that a test can start behind the sign-up. Returns the client id.
	 */
	static String signedUpClient(String name, String pincode, String refCode) throws Exception {
		startServer();
		String mobile = newMobile();
		String reply = get("/mobile_register.php?fld_name=" + URLEncoder.encode(name, "UTF-8") + "&fld_mobile_no=" + mobile
				+ "&fld_pincode=" + pincode + "&fld_ref_code=" + URLEncoder.encode(refCode, "UTF-8"));
		String clientId = reply.split(",")[1].trim();
		String otp = StubServer.lastSms(mobile).replaceAll("\\D", "");
		get("/mobile_one_time_password.php?fld_otp=" + otp + "&client_id=" + clientId);
		prefs().edit().putString("username", name).putString("mobile_no", mobile).putString("client_id", clientId)
				.putString("post_code", pincode).putString("nnp_login", "1").commit();
		return clientId;
	}
}
