/*
 * Drives the news screens' left drawer and action-bar popups under Robolectric, each test starting
 * from a client signed up in setUp with a regId stored and the needed permissions granted. The
 * drawer tests open the panel with the home menu item and switch its labels between Marathi and
 * English. They then walk the ENTRIES table, clicking each id and following the started activity
 * to check that its window is shown. The profile test builds a fresh news screen for each popup
 * position. The share test registers activities through the shadowed package manager, so a share
 * target is missing at first and present afterwards, and it checks the intents sent.
 */
package nnp.baglan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 10, jobs 8 and 9: the left drawer and the action-bar popups. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndPopupsTest {
	/**
	 * Expected EXTRA_TEXT of the share intents: the three app targets and mail must match it
	 * exactly, while the last item is checked only by containment because its text holds more than
	 * the address.
	 */
	private static final String PLAY_URL = "https://play.google.com/store/apps/details?id=nnp.baglan&hl=en";

	/** Drawer entries of About's copy, with the screen each opens. */
	private static final Object[][] ENTRIES = {
			{ R.id.news, Act_Latest_News.class }, { R.id.advertisement, Act_Advertise_New.class },
			{ R.id.viewed_advertisement, Act_Advertise_Viewed.class }, { R.id.suggest_earn, Act_Reffer_n_Earn.class },
			{ R.id.news_poll, Act_News_Poll.class }, { R.id.flash_news, Act_Flash_News.class },
			{ R.id.offer_pramotion, Act_offer_n_promotion.class }, { R.id.marketrate, Act_Market_Rate.class },
			{ R.id.send_advertisement, Act_Give_Adverise_Without_Points.class },
			{ R.id.imp_offices, Act_Important_contacts.class }, { R.id.tourist_pt, Act_Tourist_Spot.class },
			{ R.id.feedback, Act_Feedback.class }, { R.id.about_nnp, Act_About_NNP.class },
			{ R.id.contact, Act_Contact_us.class } };

	@Before
	public void signUp() throws Exception {
		// signedUpClient writes the client's keys, nnp_login "1" among them, so the screens below
		// open as for a signed-up client.
		AppTestSupport.signedUpClient("Drawer Reader", "411001", "");
		// A separate edit after signedUpClient's commit; both go to the same "preferences" file
		// that prefs() returns.
		AppTestSupport.prefs().edit().putString("regId", "already-registered").commit();
		// Granted, so that Act_Latest_News asks for nothing.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CALL_PHONE,
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
				android.Manifest.permission.READ_PHONE_STATE);
	}

	/** The first screen after sign-up, as Act_one_time_password opens it. */
	private static Activity latestNews() {
		Application app = RuntimeEnvironment.getApplication();
		// Built fresh with a plain intent and no extras, so each caller gets its own screen in the
		// resumed state that setup() leaves.
		return Robolectric.buildActivity(Act_Latest_News.class, new Intent(app, Act_Latest_News.class)).setup().get();
	}

	/** Opens the drawer with the home icon, taps every entry, and opens each screen it names. */
	private static void eachEntryOpensItsScreen(Activity a) throws Exception {
		for (Object[] entry : ENTRIES) {
			// Each turn reopens the drawer first, because the test below shows that an entry does
			// nothing while the drawer is closed.
			shadowOf(a).clickMenuItem(android.R.id.home);
			a.findViewById((Integer) entry[0]).performClick();
			// ENTRIES holds plain Objects, so the class is narrowed here; follow() checks the next
			// started screen against it and builds it with the intent that was sent.
			Activity screen = AppTestSupport.follow(((Class<?>) entry[1]).asSubclass(Activity.class));
			// setup() has taken the new screen to resumed, so its decor view should be attached
			// and visible.
			assertTrue(screen.getWindow().getDecorView().isShown());
		}
	}

	@Test
	public void homeIconOpensTheDrawerWhoseEntriesOpenTheirScreensAndSwitchLanguage() throws Exception {
		Activity a = latestNews();
		// The drawer panel is taken as the parent of the English scroll view; its visibility is
		// what the home item toggles.
		View panel = (View) a.findViewById(R.id.scrollView_For_English).getParent();
		TextView news = a.findViewById(R.id.news);

		// An entry does nothing until the home icon has opened the drawer.
		news.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		// The first home click shows the panel and the second, further down, sets it to GONE, so
		// the item toggles the drawer.
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Marathi sets the labels from string resources, while English sets literal upper-case
		// text, so the checks after the switch back compare against literals.
		a.findViewById(R.id.Marathi_text).performClick();
		assertEquals(a.getString(R.string.marathi_news), news.getText().toString());
		assertEquals(a.getString(R.string.marathi_nnp), ((TextView) a.findViewById(R.id.about_nnp)).getText().toString());
		a.findViewById(R.id.English_text).performClick();
		assertEquals("NEWS", news.getText().toString());
		assertEquals("ABOUT NNP", ((TextView) a.findViewById(R.id.about_nnp)).getText().toString());
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertEquals(View.GONE, panel.getVisibility());

		// The drawer is closed again at this point, and the helper reopens it for each entry.
		eachEntryOpensItsScreen(a);
	}

	@Test
	public void youTubeNewsDrawerOpensAboutNewsPollAndFlashNewsLikeTheOthers() throws Exception {
		// As Act_Latest_News opens a row with a YouTube address (seed news 5).
		GlobalClass.iNewsid = 5;
		// The extra carries the video address this screen reads; its drawer must behave like the
		// one on the news list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_News_details_YouTube_Video.class)
				.putExtra("video_url_nm", "https://www.youtube.com/watch?v=M7lc1UVf-VE");
		Activity a = Robolectric.buildActivity(Act_News_details_YouTube_Video.class, intent).setup().get();

		a.findViewById(R.id.Marathi_text).performClick();
		assertEquals(a.getString(R.string.marathi_news_poll), ((TextView) a.findViewById(R.id.news_poll)).getText().toString());
		assertEquals(a.getString(R.string.marathi_flash_news), ((TextView) a.findViewById(R.id.flash_news)).getText().toString());
		a.findViewById(R.id.English_text).performClick();
		// The trailing space is part of the English label this screen sets.
		assertEquals("FLASH NEWS ", ((TextView) a.findViewById(R.id.flash_news)).getText().toString());

		eachEntryOpensItsScreen(a);
	}

	/** The view the action bar shows for a menu item. */
	private static View actionView(Activity a, int item) throws InterruptedException {
		AppTestSupport.waitFor("the action bar menu", () -> shadowOf(a).getOptionsMenu() != null);
		return shadowOf(a).getOptionsMenu().findItem(item).getActionView();
	}

	@Test
	public void profilePictureOpensProfileSpendPointsAndLedger() throws Exception {
		Class<?>[] targets = { Act_Client_Profile.class, Act_Point_Utility.class, Act_Leadure_Report.class };
		// pos is both the popup's child index and the index into targets; a fresh news screen is
		// built each turn because the chosen item finishes the current one, as isFinishing shows.
		for (int pos = 0; pos < targets.length; pos++) {
			Activity a = latestNews();
			AppTestSupport.profilePopup(a, pos);
			AppTestSupport.follow(targets[pos].asSubclass(Activity.class));
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void sharePopupHandsTheAddressToInstalledAppsOrSaysTheyAreMissing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With checkActivities(true), startActivity fails for intents that no registered activity
		// resolves, so the app treats a target as missing until install() adds it.
		shadowOf(app).checkActivities(true);
		// Registers the chooser under the system package so that the mail item's ACTION_CHOOSER
		// intent resolves under that check.
		install("android", Intent.ACTION_CHOOSER, null);
		// Each row holds a package name and the label the missing-app toast uses, in popup order 0
		// to 2.
		String[][] apps = { { "com.whatsapp", "Whatsapp" }, { "com.facebook.katana", "Facebook" }, { "com.twitter.android", "Twitter" } };
		Activity a = latestNews();
		View share = actionView(a, R.id.share);
		for (int pos = 0; pos < apps.length; pos++) {
			// Before install, tapping the item only shows a toast built from the label in
			// apps[pos][1].
			share.performClick();
			AppTestSupport.tapPopupItem(pos);
			assertEquals(apps[pos][1] + " have not been installed.", ShadowToast.getTextOfLatestToast());

			// After install, the same item sends an intent bound to that package, with the store
			// address as its text.
			install(apps[pos][0], Intent.ACTION_SEND, "text/plain");
			share.performClick();
			AppTestSupport.tapPopupItem(pos);
			Intent sent = shadowOf(a).getNextStartedActivity();
			assertEquals(apps[pos][0], sent.getPackage());
			assertEquals(PLAY_URL, sent.getStringExtra(Intent.EXTRA_TEXT));
		}

		// Mail: the system's chooser over the mail apps.
		share.performClick();
		AppTestSupport.tapPopupItem(3);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The wrapped intent, not the chooser, carries the mail type and the text.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals(PLAY_URL, mail.getStringExtra(Intent.EXTRA_TEXT));

		// Google+ (its stand-in gives a plain share of the text and the address).
		share.performClick();
		AppTestSupport.tapPopupItem(4);
		Intent plus = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, plus.getAction());
		assertTrue(plus.getStringExtra(Intent.EXTRA_TEXT).contains(PLAY_URL));
	}

	/** Installs an app with an activity that takes the action (for the type, if one is given). */
	private static void install(String pkg, String action, String type) throws Exception {
		// The component is the package name plus ".Share"; addActivityIfNotPresent keeps a second
		// install of the same package from adding it twice.
		ComponentName c = new ComponentName(pkg, pkg + ".Share");
		IntentFilter filter = new IntentFilter(action);
		// The DEFAULT category is needed because implicit intents passed to startActivity are
		// matched as if they carried it.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// The type is null for the chooser, whose intent has no data type; a filter with a data
		// type would not match such an intent.
		if (type != null) {
			filter.addDataType(type);
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, filter);
	}
}
