/*
 * Tests push registration, the handling of push messages and the launcher badge by driving the
 * app's services the way the framework would. nextService drains the started-service queue until a
 * service of the wanted class appears. run builds that service and calls onStartCommand on it, and
 * push chains a broadcast to the receiver with these two. Notifications are found by the screen
 * their content intent opens, and the unread count is kept in the var_noti_cnt preference. For the
 * badge, Build.MANUFACTURER is swapped by reflection and restored in a finally block, while
 * SamsungBadges keeps the rows a badge provider would hold.
 */
package nnp.baglan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Issue 10, jobs 10 to 12: push registration, push messages and the launcher badge. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;
	/**
	 * The system notification service, whose shadow lists every posted notification.
	 */
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each test runs as a signed-up client with all these runtime permissions granted, so
		// permission checks pass.
		AppTestSupport.signedUpClient("Push Reader", "411001", "");
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CALL_PHONE,
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
				android.Manifest.permission.READ_PHONE_STATE);
	}

	/** The next service of this class the app starts within 5 s (others are skipped), or null. */
	private Intent nextService(Class<?> cls) throws InterruptedException {
		// Gives up after 5 s of wall time and returns null; the registration test relies on that
		// null to show that no service started.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			// Waits on a condition that is already true, only to let pending work run before the
			// queue is read.
			AppTestSupport.waitFor("idle", () -> true);
			// Taking a service off the queue removes it, so services of other classes skipped here
			// cannot be seen by a later call.
			for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
				if (cls.getName().equals(i.getComponent().getClassName())) {
					return i;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Runs an IntentService on the intent as the framework does (its work runs on its own thread). */
	private static void run(Class<? extends Service> cls, Intent intent) {
		// create runs onCreate, then onStartCommand is called with no flags and start id 1;
		// callers wait for the effects rather than for a return.
		Service s = Robolectric.buildService(cls, intent).create().get();
		s.onStartCommand(intent, 0, 1);
	}

	@Test
	public void firstScreenRegistersForPushAndTheServerKeepsTheId() throws Exception {
		// Removing the stored id is what makes the first screen start a registration.
		AppTestSupport.prefs().edit().remove("regId").commit();
		Robolectric.buildActivity(Act_Latest_News.class, new Intent(app, Act_Latest_News.class)).setup();
		Intent registration = nextService(GCMIntentService.class);
		assertNotNull("no push registration started", registration);

		// The id travels in the registration_id extra; running the service should store it in
		// regId and send it to the server.
		run(GCMIntentService.class, registration);
		String sent = registration.getStringExtra("registration_id");
		AppTestSupport.waitFor("the registration id", () -> sent.equals(AppTestSupport.prefs().getString("regId", "")));
		AppTestSupport.waitFor("the server to keep the id", () -> StubServer.pushKept(sent));

		// With an id stored, no screen registers again.
		Robolectric.buildActivity(Act_Latest_News.class, new Intent(app, Act_Latest_News.class)).setup();
		// With regId now set, reopening the screen starts no push service within the 5 s window.
		assertNull(nextService(GCMIntentService.class));
	}

	/** Delivers a push message as the push service does: a broadcast to GcmBroadcastReceiver, then the service. */
	private void push(String m) throws Exception {
		// The m extra holds three fields joined by #: the text, the kind and a picture name, as in
		// Rain alert#news#not_image. The category is the app's package name.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("nnp.baglan")
				.putExtra("m", m).putExtra("td", "details");
		app.sendOrderedBroadcast(message, null);
		// The receiver hands the message on by starting GCMIntentService, which is then run by
		// hand.
		Intent toService = nextService(GCMIntentService.class);
		assertNotNull("the receiver did not start the service", toService);
		run(GCMIntentService.class, toService);
	}

	/** The notification that opens the given screen (the clock stands still, so "when" tells none apart). */
	private Notification waitForNotification(Class<? extends Activity> opens) throws InterruptedException {
		// Matches on the class named in each notification's saved content intent; the first match
		// is returned, so two notifications opening the same screen cannot be told apart.
		AppTestSupport.waitFor("a notification opening " + opens.getSimpleName(), () -> shadowOf(notifications).getAllNotifications()
				.stream().anyMatch(n -> opens.getName().equals(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName())));
		return shadowOf(notifications).getAllNotifications().stream()
				.filter(n -> opens.getName().equals(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName())).findFirst().get();
	}

	private int count() {
		// The unread count, read as 0 when it was never stored.
		return AppTestSupport.prefs().getInt("var_noti_cnt", 0);
	}

	/** The screen a notification opens, started from its intent. */
	private static Activity open(Notification n, Class<? extends Activity> expected) {
		// The saved intent is the one the PendingIntent was made from, so starting it stands for a
		// tap on the notification.
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void pushMessagesPostTheirNotificationsAndRaiseTheCount() throws Exception {
		// A stored id keeps the screens opened below from starting a registration, and the count
		// starts from 0.
		AppTestSupport.prefs().edit().putString("regId", "already-registered").putInt("var_noti_cnt", 0).commit();

		// not_image as the picture field gives a plain notification, with the text as its body.
		push("Rain alert#news#not_image");
		AppTestSupport.waitFor("the count", () -> count() == 1);
		Notification plain = waitForNotification(Act_Latest_News.class);
		assertEquals("Rain alert", plain.extras.getString(Notification.EXTRA_TEXT));

		// A picture name gives a picture notification: the text becomes the sub-text and the
		// fetched picture is attached.
		push("Road works#news#road.jpg");
		AppTestSupport.waitFor("the count", () -> count() == 2);
		AppTestSupport.waitFor("the picture notification", () -> shadowOf(notifications).getAllNotifications().stream()
				.anyMatch(n -> "Road works".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)))));
		Notification picture = shadowOf(notifications).getAllNotifications().stream()
				.filter(n -> "Road works".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)))).findFirst().get();
		assertNotNull(picture.extras.getParcelable(Notification.EXTRA_PICTURE));

		// A points message opens the redeem screen, which shows the message text.
		push("You won 50 points#points#none");
		AppTestSupport.waitFor("the count", () -> count() == 3);
		Activity redeem = open(waitForNotification(Act_Points_Redeem_Notification.class), Act_Points_Redeem_Notification.class);
		assertEquals("You won 50 points", ((TextView) redeem.findViewById(R.id.view_noti_info)).getText().toString());

		// A bday message stores today in d/M/yyyy form, with the zero-based month shifted by one,
		// and its notification opens the profile greeting.
		push("Happy birthday#bday#user.png");
		AppTestSupport.waitFor("the count", () -> count() == 4);
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.DATE) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR),
				AppTestSupport.prefs().getString("bday_date", ""));
		Activity profile = open(waitForNotification(Act_Client_Profile.class), Act_Client_Profile.class);
		assertEquals("Happy birthday", ((TextView) profile.findViewById(R.id.tv_bday)).getText().toString());

		// The poll flags are first set to the opposite of what a news_poll message must leave
		// behind.
		GlobalClass.open_news_poll = 0;
		AppTestSupport.prefs().edit().putString("open_hide_news_poll", "no").putString("submit_news_poll", "yes").commit();
		// A poll message raises the count and flips the flags but posts nothing, so five messages
		// leave four notifications.
		push("New poll#news_poll#none");
		AppTestSupport.waitFor("the count", () -> count() == 5);
		assertEquals(1, GlobalClass.open_news_poll);
		assertEquals("yes", AppTestSupport.prefs().getString("open_hide_news_poll", ""));
		assertEquals("no", AppTestSupport.prefs().getString("submit_news_poll", ""));
		assertEquals(4, shadowOf(notifications).getAllNotifications().size());

		// Opened last: the news screen clears the count.
		open(picture, Act_Latest_News.class);
		// Opening the news screen from the picture notification resets the count from 5 to 0.
		assertEquals(0, count());
	}

	/** Stand-in for the Samsung launcher's badge provider: keeps one row per package and class. */
	public static class SamsungBadges extends ContentProvider {
		/**
		 * Static, because the provider is created by Robolectric and the test reads the rows
		 * without a handle on it; nothing here clears it between tests.
		 */
		static final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			for (ContentValues row : rows) {
				// Treats the selection args as package then class, merges the new values into the
				// first matching row and returns 1. It returns 0 when no row matches.
				if (row.getAsString("package").equals(args[0]) && row.getAsString("class").equals(args[1])) {
					row.putAll(values);
					return 1;
				}
			}
			return 0;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// A copy is kept, so later changes to the caller's values do not alter the stored row.
			rows.add(new ContentValues(values));
			return uri;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// No cursor is returned, so the provider offers no rows for reading.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	/** A message raises the count; ShortcutBadger's service hands it to the maker's launcher. */
	private Intent badge(String manufacturer, int count) throws Exception {
		// The badge library picks its launcher by Build.MANUFACTURER, so the field is overwritten
		// by reflection.
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
		// The count is set one below the target so the push raises it to exactly the target: 6
		// becomes 7.
		AppTestSupport.prefs().edit().putInt("var_noti_cnt", count - 1).commit();
		// Clearing earlier starts makes nextService find the badge service started by this push
		// rather than an old one.
		shadowOf(app).clearStartedServices();
		push("Rain alert#news#not_image");
		Intent badger = nextService(NotificationService.class);
		assertNotNull("ShortcutBadger started no NotificationService", badger);
		// The launcher's update is looked for only after the badge service has run on the raised
		// count.
		run(NotificationService.class, badger);
		return badger;
	}

	private Intent broadcast(String action) throws InterruptedException {
		// Waits until a broadcast with this action has been sent, then returns the last one, since
		// earlier badge calls may have sent the same action.
		AppTestSupport.waitFor(action, () -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction())));
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).reduce((a, b) -> b).get();
	}

	@Test
	public void launcherBadgeShowsTheCountOnHtcSonyAndSamsung() throws Exception {
		// Saved so the reflective writes to MANUFACTURER can be undone in the finally block,
		// whatever fails in between.
		String maker = Build.MANUFACTURER;
		try {
			badge("HTC", 7);
			// The first maker's launcher gets two broadcasts, both carrying the count 7, and the
			// second names the splash screen as the badged component.
			assertEquals(7, broadcast("com.htc.launcher.action.UPDATE_SHORTCUT").getIntExtra("count", -1));
			Intent htc = broadcast("com.htc.launcher.action.SET_NOTIFICATION");
			assertEquals("nnp.baglan/.Act_Splash", htc.getStringExtra("com.htc.launcher.extra.COMPONENT"));
			assertEquals(7, htc.getIntExtra("com.htc.launcher.extra.COUNT", -1));

			badge("Sony", 8);
			Intent sony = broadcast("com.sonyericsson.home.action.UPDATE_BADGE");
			assertNull("a broadcast to the launcher names no component", sony.getComponent());
			// The second maker's launcher gets the count as a string, together with the package
			// name.
			assertEquals("8", sony.getStringExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE"));
			assertEquals("nnp.baglan", sony.getStringExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME"));

			// The provider is registered under the authority the badge library writes to, before
			// the first push for that maker.
			Robolectric.buildContentProvider(SamsungBadges.class).create("com.sec.badge");
			badge("samsung", 9);
			// The first push inserts one row, and the second must update it in place, leaving a
			// single row with count 10.
			AppTestSupport.waitFor("the Samsung row", () -> SamsungBadges.rows.size() == 1);
			badge("samsung", 10);
			AppTestSupport.waitFor("the Samsung count", () -> SamsungBadges.rows.get(0).getAsInteger("badgecount") == 10);
			assertEquals(1, SamsungBadges.rows.size());
			assertEquals("nnp.baglan.Act_Splash", SamsungBadges.rows.get(0).getAsString("class"));

			// the launchers let only apps that ask for these set a badge
			String[] asked = RuntimeEnvironment.getApplication().getPackageManager()
					.getPackageInfo("nnp.baglan", PackageManager.GET_PERMISSIONS).requestedPermissions;
			// All five launcher permissions must appear among the permissions the manifest
			// requests.
			assertTrue(Arrays.asList(asked).containsAll(Arrays.asList("com.sec.android.provider.badge.permission.READ",
					"com.sec.android.provider.badge.permission.WRITE", "com.sonyericsson.home.permission.BROADCAST_BADGE",
					"com.htc.launcher.permission.READ_SETTINGS", "com.htc.launcher.permission.UPDATE_SHORTCUT")));
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
		}
	}
}
