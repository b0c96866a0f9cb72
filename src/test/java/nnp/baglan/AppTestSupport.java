package nnp.baglan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

	/** Starts the screen the activity started last, with the intent it sent, as the system would. */
	static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		Assert.assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, next).setup().get();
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
