/*
 * Covers the client profile, its edit screen and the referral screen, each reached the way a user
 * taps to it. home builds the news list and waits for the footer adverts. fromDrawer and
 * fromProfilePopup then tap into the target screen and follow to it. freshProfile clears the
 * profile's static rows and greeting strings before every test. The birthday test installs a
 * process-wide ResponseCache only to record which threads ask for the picture, and removes it in a
 * finally block. The referral test signs up a second client on the same phone, then writes the
 * inviter's values back into the shared preferences before opening the ledger.
 */
package nnp.baglan;

import static nnp.baglan.AppTestSupport.follow;
import static nnp.baglan.AppTestSupport.prefs;
import static nnp.baglan.AppTestSupport.signedUpClient;
import static nnp.baglan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Profile, edit profile, and suggest and earn with the referral seen in the ledger (issue 10, jobs 1-3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {

	@Before
	public void freshProfile() {
		// The profile keeps its rows and the greeting in statics, which outlive an activity.
		Act_Client_Profile.MyArrList = null;
		// The two greeting fields are written by reflection, because the test does not reach them
		// directly as it does MyArrList.
		ReflectionHelpers.setStaticField(Act_Client_Profile.class, "strbday", "");
		ReflectionHelpers.setStaticField(Act_Client_Profile.class, "bday_img", "");
	}

	@Test
	public void profileShowsTheClientWithRoundPhotoAndStartsFooterAdverts() throws Exception {
		// The returned id is what the referral code is built from: NNP followed by the id, so id
		// 17 would show as NNP17.
		String id = signedUpClient("Asha Pawar", "411001", "");
		Activity profile = fromProfilePopup(0, Act_Client_Profile.class);
		TextView name = profile.findViewById(R.id.et_name_profile);
		// The name fills in only when the profile's fetch returns, so the other fields are read
		// after this wait.
		waitFor("the profile", () -> name.getText().length() > 0);
		assertEquals("Asha Pawar", name.getText().toString());
		assertEquals(prefs().getString("mobile_no", ""), text(profile, R.id.et_mobile_profile));
		assertEquals("NNP" + id, text(profile, R.id.et_refference_code_profile));
		assertEquals("411001", text(profile, R.id.et_pin_code_profile));
		// No birthday is stored for this client, so the greeting row stays hidden.
		assertEquals(View.GONE, profile.findViewById(R.id.ll_bday).getVisibility());
		// user.png is square, the noimage placeholder is not.
		ImageView photo = profile.findViewById(R.id.img_client_profile);
		assertTrue(photo instanceof RoundedImageView);
		// Equal sides tell that the loaded picture has replaced the placeholder.
		waitFor("the photo", () -> photo.getDrawable().getIntrinsicWidth() == photo.getDrawable().getIntrinsicHeight());
		// The footer adverts rotate on this screen too.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.viewFlipper).getVisibility());
		// The flipper must hold at least one advert view; being visible is not enough.
		assertTrue(((android.view.ViewGroup) profile.findViewById(R.id.viewFlipper)).getChildCount() > 0);
	}

	@Test
	public void birthdayGreetingShowsOnlyOnTheStoredDay() throws Exception {
		signedUpClient("Ravi More", "411002", "");
		// What GCMIntentService stores for a "bday" push ("message#bday#picture"): the day as d/M/yyyy.
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1: a month index of 2 is stored as 3, giving
		// the d/M/yyyy form.
		prefs().edit().putString("bday_date", c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/"
				+ c.get(Calendar.YEAR)).putString("sp_bday_msg", "Happy birthday Ravi!")
				.putString("noti_bday_img", "temple.jpg").commit();
		// the threads that fetch the picture (a fetch on the main thread would hold the screen on a slow network)
		Set<Thread> fetching = ConcurrentHashMap.newKeySet();
		// URL connections consult the default ResponseCache on whatever thread opens them. get
		// therefore records that thread when the picture's path is asked for.
		ResponseCache.setDefault(new ResponseCache() {
			@Override
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				if (uri.getPath().endsWith("/temple.jpg")) {
					fetching.add(Thread.currentThread());
				}
				// Returning null means nothing is cached, so every fetch still goes to the server;
				// put likewise stores nothing.
				return null;
			}

			@Override
			public CacheRequest put(URI uri, URLConnection connection) {
				return null;
			}
		});
		Activity profile;
		try {
			profile = fromProfilePopup(0, Act_Client_Profile.class);
			ImageView picture = profile.findViewById(R.id.happy_birthday_image);
			waitFor("the picture", () -> picture.getDrawable() != null);
		} finally {
			// The cache is process-wide, so it is removed even when the wait fails, and later
			// tests do not record into it.
			ResponseCache.setDefault(null);
		}
		// The set may hold other threads but must not hold the main looper's thread.
		assertFalse("the picture is fetched on the main thread", fetching.contains(Looper.getMainLooper().getThread()));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_bday).getVisibility());
		assertEquals("Happy birthday Ravi!", text(profile, R.id.tv_bday));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_image_ll).getVisibility());
		// While the greeting shows, the picture block takes the place of the info block.
		assertEquals(View.GONE, profile.findViewById(R.id.profile_info_ll).getVisibility());

		// the stored day is no longer today: the same process greets no more
		c.add(Calendar.DAY_OF_MONTH, -1);
		// Yesterday's date is stored in the same d/M/yyyy form and must no longer match today.
		prefs().edit().putString("bday_date", c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/"
				+ c.get(Calendar.YEAR)).commit();
		// A new profile screen in the same process, with the statics not reset, must read the
		// stored day again rather than keep the earlier greeting.
		profile = fromProfilePopup(0, Act_Client_Profile.class);
		assertEquals(View.GONE, profile.findViewById(R.id.ll_bday).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_info_ll).getVisibility());
	}

	@Test
	public void editedProfileShowsInTheProfile() throws Exception {
		signedUpClient("Meena Shinde", "411001", "");
		Activity profile = fromProfilePopup(0, Act_Client_Profile.class);
		// The edit button is tapped only after the profile has loaded its name.
		waitFor("the profile", () -> text(profile, R.id.et_name_profile).length() > 0);
		profile.findViewById(R.id.edit_profile).performClick();
		Activity edit = follow(Act_Edit_profile.class);
		EditText name = edit.findViewById(R.id.et_name_edit_profile);
		assertEquals("Meena Shinde", name.getText().toString());
		name.setText("Meena S. Shinde");
		((EditText) edit.findViewById(R.id.et_dob_edit_profile)).setText("14/02/1990");
		((EditText) edit.findViewById(R.id.et_pincode_edit_profile)).setText("411005");
		// Success shows the toast and starts a fresh profile screen, which is followed below.
		edit.findViewById(R.id.btn_update_profile).performClick();
		waitFor("the update", () -> "Profile Updated Successfully...!!!".equals(ShadowToast.getTextOfLatestToast()));
		Activity updated = follow(Act_Client_Profile.class);
		waitFor("the new profile", () -> text(updated, R.id.et_name_profile).equals("Meena S. Shinde"));
		assertEquals("14/02/1990", text(updated, R.id.et_dob_profile));
		assertEquals("411005", text(updated, R.id.et_pin_code_profile));
		// the other screens read the new name and pincode from the phone
		assertEquals("Meena S. Shinde", prefs().getString("username", ""));
		assertEquals("411005", prefs().getString("post_code", ""));
	}

	@Test
	public void referralCodeIsSharedAndTheInviterEarnsPointsInTheLedger() throws Exception {
		String inviterId = signedUpClient("Inviter Patil", "411001", "");
		// Kept so the inviter's preferences can be written back after the friend's sign-up on this
		// same phone.
		String inviterMobile = prefs().getString("mobile_no", "");
		Activity earn = fromDrawer(R.id.suggest_earn, Act_Reffer_n_Earn.class);
		TextView code = earn.findViewById(R.id.txt_ref_code);
		waitFor("the referral code", () -> code.getText().length() > 0);
		assertEquals("NNP" + inviterId, code.getText().toString());
		earn.findViewById(R.id.btn_share_ref_code).performClick();
		// Sharing goes through a chooser, and the send intent itself travels as the chooser's
		// EXTRA_INTENT extra.
		Intent chooser = shadowOf(earn).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("NNP" + inviterId));

		// A friend signs up on the first screen with that code.
		Activity register = Robolectric.buildActivity(Act_Register.class).setup().get();
		((EditText) register.findViewById(R.id.et_name_register)).setText("Friend Kale");
		((EditText) register.findViewById(R.id.et_mobile_no_register)).setText(AppTestSupport.newMobile());
		((EditText) register.findViewById(R.id.et_pincode_register)).setText("411002");
		((EditText) register.findViewById(R.id.et_ref_code_register)).setText("NNP" + inviterId);
		register.findViewById(R.id.btn_register).performClick();
		// The friend's sign-up carries the inviter's code, and the wait ends once registration
		// starts its next screen.
		waitFor("the registration", () -> shadowOf(register).peekNextStartedActivity() != null);

		// Back on the inviter's phone: the ledger shows the referral points.
		prefs().edit().putString("client_id", inviterId).putString("mobile_no", inviterMobile)
				.putString("post_code", "411001").commit();
		// Item 2 of the popup is the ledger. This inviter viewed no adverts, so the balance of 50
		// is the referral credit alone.
		Activity ledger = fromProfilePopup(2, Act_Leadure_Report.class);
		TextView balance = ledger.findViewById(R.id.tot_bal);
		waitFor("the ledger", () -> balance.getText().toString().equals("50"));
		ListView rows = ledger.findViewById(R.id.list_ViewPoints);
		// Row 0 is built straight from the adapter, so the check does not depend on the list
		// having laid out its children.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Referral(Invited Friend Kale)", ((TextView) row.findViewById(R.id.txt_narration)).getText().toString());
		assertEquals("50", ((TextView) row.findViewById(R.id.txt_credit)).getText().toString());
	}

	/** The screen the app opens after sign-up (Act_Latest_News), with the footer adverts fetched. */
	static Act_About_NNP home() throws Exception {
		// Act_Latest_News is held as Act_About_NNP, which it extends; the drawer and popup helpers
		// work on that type.
		Act_About_NNP home = Robolectric.buildActivity(Act_Latest_News.class,
				new Intent(RuntimeEnvironment.getApplication(), Act_Latest_News.class)).setup().get();
		// array_Size becomes non-zero once the footer adverts have been fetched.
		waitFor("the footer adverts", () -> GlobalClass.array_Size != 0);
		// Drains every start the news screen made on its own, so follow later sees only the screen
		// a tap starts.
		while (shadowOf(home).getNextStartedActivity() != null) {
			// only what the taps below start counts
		}
		return home;
	}

	/** Opens the drawer with the home icon and taps an entry; returns the screen it starts. */
	static <T extends Activity> T fromDrawer(int entry, Class<T> screen) throws Exception {
		Act_About_NNP home = home();
		// Selecting the home item opens the drawer, whose entries can then be clicked as views.
		home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		home.findViewById(entry).performClick();
		return follow(screen);
	}

	/** Taps the action bar's profile picture and the popup's item (0 profile, 2 ledger); returns the screen it starts. */
	static <T extends Activity> T fromProfilePopup(int item, Class<T> screen) throws Exception {
		AppTestSupport.profilePopup(home(), item);
		return follow(screen);
	}

	/**
	 * Reads any TextView, EditText included, as a plain string.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
