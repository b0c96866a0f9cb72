/*
 * Drives the app's first-run path under Robolectric against StubServer. The splash chooses between
 * the flash-news popup, registration and the news list. Registration sends the client's details
 * and leads to the OTP screen, and the OTP read back from the server's last SMS completes the
 * login. Each test builds one activity at a time and starts the next screen from the intent the
 * previous one started. State carries across screens through shared preferences and
 * GlobalClass.open_flash_add. The private helpers chain this path, so later tests can begin at
 * registration or at the OTP screen.
 */
package nnp.baglan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 8, jobs 1-3: the splash, registration and the OTP, from the launcher on, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignUpTest {

	/**
	 * The toast is compared exactly, including the two spaces after the comma.
	 */
	private static final String OFFLINE = "No Internet Connection,  Please Click on Refresh Button";

	/**
	 * Runs before each test, so every test starts with the server up and the flash flag cleared.
	 * The splash's routing depends on that flag, which is why the second splash test clears it
	 * again between its two launches.
	 */
	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		// a new process: the splash has not checked the flash news yet
		GlobalClass.open_flash_add = 0;
	}

	@Test
	public void newInstallSeesTheFlashNewsWithItsPictureThenRegisters() throws Exception {
		// With no seen news id stored, the splash is expected to open the popup and pass the
		// picture's file name in the "strimgname" extra.
		Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
		Intent popupIntent = AppTestSupport.nextScreen(Act_Popup_Notification.class);
		assertEquals("flash1.jpg", popupIntent.getStringExtra("strimgname"));

		// The popup is built from the exact intent the splash started, so it receives the same
		// extras.
		Activity popup = Robolectric.buildActivity(Act_Popup_Notification.class, popupIntent).setup().get();
		ImageView picture = popup.findViewById(R.id.img_notification);
		// Picasso hands its results over in batches after 200 ms of the (paused) clock
		AppTestSupport.settle("the flash picture", () -> picture.getDrawable() != null);
		// No login is stored for a new install, so closing the popup must lead on to registration.
		popup.findViewById(R.id.img_close).performClick();
		AppTestSupport.nextScreen(Act_Register.class);
	}

	@Test
	public void splashRoutesAtOnceWhenNoNewFlashNewsIsThere() throws Exception {
		// the newest flash news was seen before: a logged-in user goes to the news
		seenFlashNews();
		// "1" is the value a successful OTP login stores, so writing it here makes the splash
		// treat the user as logged in.
		AppTestSupport.prefs().edit().putString("nnp_login", "1").commit();
		Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
		AppTestSupport.nextScreen(Act_Latest_News.class);
		assertTrue(splash.isFinishing());

		// the server has no flash news at all: a new install goes to registration, not stays on the splash
		GlobalClass.open_flash_add = 0;
		// An empty login value is how a new install looks to the splash.
		AppTestSupport.prefs().edit().putString("nnp_login", "").commit();
		// serverSeed returns the map the running server answers from, so removing "flash" changes
		// the server's replies at once. The finally block puts the entry back so later tests in
		// the same server see the flash news again.
		Map<String, List<?>> seed = serverSeed();
		List<?> flash = seed.remove("flash");
		try {
			splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
			AppTestSupport.nextScreen(Act_Register.class);
			assertTrue(splash.isFinishing());
		} finally {
			seed.put("flash", flash);
		}
	}

	@Test
	public void offlineSplashShowsRefreshWhichRoutesOnceOnline() throws Exception {
		// Offline from the start, the splash shows the refresh button and the offline toast
		// instead of routing anywhere.
		AppTestSupport.online(false);
		Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
		View refresh = splash.findViewById(R.id.btn_refresh);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());

		// The reset means the next assertion proves the click itself raised the toast again,
		// rather than the toast left over from start-up.
		ShadowToast.reset();
		refresh.performClick();
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		// While still offline, the refresh click must not start any screen.
		assertNull(shadowOf(splash).getNextStartedActivity());

		AppTestSupport.online(true);
		refresh.performClick();
		// Once online, a single click routes to registration, finishes the splash and hides the
		// button.
		assertEquals(Act_Register.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(View.GONE, refresh.getVisibility());
	}

	@Test
	public void registrationStoresTheClientAndOpensTheOtp() throws Exception {
		String mobile = AppTestSupport.newMobile();
		signUp(mobile);
		// After the register click, the entered mobile and pincode are kept in preferences, and
		// the client id from the server is stored as digits only, for example "17".
		assertEquals(mobile, AppTestSupport.prefs().getString("mobile_no", ""));
		assertEquals("411001", AppTestSupport.prefs().getString("post_code", ""));
		assertTrue(AppTestSupport.prefs().getString("client_id", "").matches("\\d+"));
		// A non-null SMS for this number shows the registration request reached the server.
		assertNotNull("the server sent the OTP", StubServer.lastSms(mobile));
	}

	@Test
	public void registrationNamesTheEmptyField() throws Exception {
		// The fields are filled one at a time and send is clicked again after each. Each click
		// therefore shows the toast for the first field still empty, in the order name, mobile,
		// pincode.
		Activity register = Robolectric.buildActivity(Act_Register.class, registerIntent()).setup().get();
		View send = register.findViewById(R.id.btn_register);
		send.performClick();
		assertEquals("Please Enter Name.", ShadowToast.getTextOfLatestToast());
		this.<EditText>view(register, R.id.et_name_register).setText("Reader");
		send.performClick();
		assertEquals("Please Enter Mobile No.", ShadowToast.getTextOfLatestToast());
		this.<EditText>view(register, R.id.et_mobile_no_register).setText(AppTestSupport.newMobile());
		send.performClick();
		assertEquals("Please Enter Pincode.", ShadowToast.getTextOfLatestToast());
		// No screen may start while any field is empty.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void theOtpSentLogsInAndOpensTheNews() throws Exception {
		String mobile = AppTestSupport.newMobile();
		Activity otp = Robolectric.buildActivity(Act_one_time_password.class, signUp(mobile)).setup().get();
		// replaceAll("\\D", "") strips everything but digits from the SMS, so a text such as "Your
		// OTP is 4821" becomes "4821".
		this.<EditText>view(otp, R.id.et_one_time_password).setText(StubServer.lastSms(mobile).replaceAll("\\D", ""));
		otp.findViewById(R.id.img_send_otp).performClick();
		AppTestSupport.nextScreen(Act_Latest_News.class);
		// A correct OTP stores "1" under nnp_login, the same flag the splash reads for a logged-in
		// user.
		assertEquals("1", AppTestSupport.prefs().getString("nnp_login", ""));
		assertEquals("Registered Successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongOrEmptyOtpIsRefused() throws Exception {
		String mobile = AppTestSupport.newMobile();
		Activity otp = Robolectric.buildActivity(Act_one_time_password.class, signUp(mobile)).setup().get();
		View send = otp.findViewById(R.id.img_send_otp);
		// An empty field is refused with a toast straight away.
		send.performClick();
		assertEquals("Please Enter OTP.", ShadowToast.getTextOfLatestToast());

		// the server's OTPs have four digits
		this.<EditText>view(otp, R.id.et_one_time_password).setText("12");
		// "12" cannot match a four-digit OTP. The refusal toast appears only later, so it is
		// polled for instead of checked at once.
		send.performClick();
		AppTestSupport.waitFor("the refusal", () -> "Wrong OTP...!!!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(otp).getNextStartedActivity());
		// nnp_login stays empty, so the wrong OTP logs nobody in.
		assertEquals("", AppTestSupport.prefs().getString("nnp_login", ""));
	}

	/** The intent the splash sends a new install to registration with (the newest flash news already seen). */
	private Intent registerIntent() throws Exception {
		// Marking the flash news as seen makes the splash skip the popup and, with no login
		// stored, go straight to registration.
		seenFlashNews();
		// The splash is built only for the intent it starts; the activity itself is not kept.
		Robolectric.buildActivity(Act_Splash.class).setup();
		return AppTestSupport.nextScreen(Act_Register.class);
	}

	/** Fills the registration the splash opens and sends it; returns the intent that opens the OTP screen. */
	private Intent signUp(String mobile) throws Exception {
		// Going through registerIntent means every sign-up also runs the splash and stores the
		// seen news id.
		Activity register = Robolectric.buildActivity(Act_Register.class, registerIntent()).setup().get();
		this.<EditText>view(register, R.id.et_name_register).setText("New Reader");
		this.<EditText>view(register, R.id.et_mobile_no_register).setText(mobile);
		this.<EditText>view(register, R.id.et_pincode_register).setText("411001");
		register.findViewById(R.id.btn_register).performClick();
		// Returns the OTP screen's intent, so callers build that screen with the extras
		// registration passed on.
		return AppTestSupport.nextScreen(Act_one_time_password.class);
	}

	private static void seenFlashNews() {
		// The tests treat a stored NEWS_ID of "1" as the newest flash news already seen.
		RuntimeEnvironment.getApplication().getSharedPreferences("news_id", Context.MODE_PRIVATE).edit().putString("NEWS_ID", "1").commit();
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(Activity a, int id) {
		return (T) a.findViewById(id);
	}

	/**
	 * The seed data of the running stand-in server. Robolectric may load StubServer once per sandbox, so this takes
	 * the copy that the server's dispatcher thread was started from.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, List<?>> serverSeed() throws Exception {
		// Robolectric can load StubServer more than once. This scans the live threads for
		// "HTTP-Dispatcher" and loads StubServer through that thread's context class loader, so
		// the static seed read here is the one the running server uses.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("HTTP-Dispatcher")) {
				Field seed = t.getContextClassLoader().loadClass("stubserver.StubServer").getDeclaredField("seed");
				seed.setAccessible(true);
				// The null receiver works because seed is a static field.
				return (Map<String, List<?>>) seed.get(null);
			}
		}
		// If no dispatcher thread exists, the server was never started.
		throw new AssertionError("the stand-in server is not running");
	}
}
