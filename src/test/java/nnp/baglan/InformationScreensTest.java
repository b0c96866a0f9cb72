/*
 * Robolectric tests that sign up a client, open each information screen from the navigation drawer
 * or from the home screen, and drive it with clicks. They check toasts, view visibility, started
 * intents and list rows. Each test calls signedUpClient before it builds any screen, so every
 * screen sees a signed-up client. Replies that arrive in the background are polled for with
 * waitFor rather than asserted right after a click. The private helpers at the end hold the shared
 * checks: one panel of a group open, a call tap that asks for CALL_PHONE or places an ACTION_CALL
 * intent, a text shown in a view tree, and a market-rate row's place and heading.
 */
package nnp.baglan;

import static nnp.baglan.AppTestSupport.follow;
import static nnp.baglan.AppTestSupport.get;
import static nnp.baglan.AppTestSupport.signedUpClient;
import static nnp.baglan.AppTestSupport.waitFor;
import static nnp.baglan.ProfileTest.fromDrawer;
import static nnp.baglan.ProfileTest.home;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback, send advertisement without points, important contacts, tourist spots, contact us, about NNP,
 * offers and market rates (issue 10, jobs 4-7), each opened from the drawer of the screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InformationScreensTest {

	@Test
	public void feedbackSendsAFilledFormAndRefusesAnEmptyOne() throws Exception {
		signedUpClient("Feedback Giver", "411001", "");
		Activity feedback = fromDrawer(R.id.feedback, Act_Feedback.class);
		EditText text = feedback.findViewById(R.id.et_feedback);
		feedback.findViewById(R.id.btn_send_feedback).performClick();
		// The first click is made with the field still empty, so the form must refuse with a toast
		// and send nothing. The check reads only the latest toast, so it needs no other toast to
		// appear in between.
		assertEquals("Please Enter Feedback.", ShadowToast.getTextOfLatestToast());
		text.setText("Please add the bus timings.");
		feedback.findViewById(R.id.btn_send_feedback).performClick();
		// The success toast comes after the server replies, so the test polls for it instead of
		// asserting at once.
		waitFor("the reply", () -> "Feedback Send Successfully...!!!".equals(ShadowToast.getTextOfLatestToast()));
		// An empty field after the reply shows that the form clears itself once a send succeeds.
		assertEquals("", text.getText().toString());
	}

	@Test
	public void advertisementWithoutPointsSendsAFilledFormAndRefusesAnEmptyOne() throws Exception {
		String id = signedUpClient("Shop Owner", "411001", "");
		Activity form = fromDrawer(R.id.send_advertisement, Act_Give_Adverise_Without_Points.class);
		// In the form opened from this drawer entry, the two points fields and their two captions
		// must all be hidden.
		assertEquals(View.GONE, form.findViewById(R.id.et_total_points_advertisement).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.et_redeem_points_advertisement).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.txt_total_points_advertisement).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.txt_redeem_points_advertisement).getVisibility());
		EditText name = form.findViewById(R.id.et_company_name);
		// The name field is prefilled with the signed-up client's name. It is cleared next so that
		// the name check is the one that fails.
		assertEquals("Shop Owner", name.getText().toString());
		name.setText("");
		form.findViewById(R.id.img_send_advertise).performClick();
		assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());

		name.setText("Shop Owner");
		// pick chooses the autocomplete entry with this exact text. The district and pincode are
		// both filled before the send, so only the server reply decides the outcome.
		AppTestSupport.pick(form.findViewById(R.id.ajax_district_ae_points), "Rivergate");
		AppTestSupport.pick(form.findViewById(R.id.ajax_pincode_ae_points), "411001, Rivergate City");
		((Spinner) form.findViewById(R.id.et_adv_type)).setSelection(3);
		((EditText) form.findViewById(R.id.et_adv_description)).setText("Festival sale at our shop.");
		form.findViewById(R.id.img_send_advertise).performClick();
		waitFor("the reply", () -> "Request Send Successfully...!!!".equals(ShadowToast.getTextOfLatestToast()));
		// A successful request moves on to the spend-points screen.
		assertEquals(Act_Point_Utility.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// The ledger for this client is still an empty JSON array, so sending this form neither
		// credits nor debits points.
		assertEquals("[]", get("/mobile_points_information_for_ledger.php?fld_client_id=" + id));
	}

	@Test
	public void importantContactsOpenOneSectionAndCallWithPermission() throws Exception {
		signedUpClient("Caller", "411001", "");
		Activity contacts = fromDrawer(R.id.imp_offices, Act_Important_contacts.class);
		// These are the five collapsible sections. assertOpen expects only the named one to be
		// visible, or none of them when it is given 0.
		int[] sections = { R.id.ll_lokpradhiniti_baglan, R.id.ll_zila_parishad_sadasya, R.id.ll_apatkalin_yantrana,
				R.id.ll_shaskiya_karyalay, R.id.ll_shaskiya_adhikari };
		// A tap on a row opens its own section. The next tap, on another row, must close this one,
		// so at most one section is open at a time.
		contacts.findViewById(R.id.tr_zila_parishad_Sadasya_1).performClick();
		assertOpen(contacts, sections, R.id.ll_zila_parishad_sadasya);
		contacts.findViewById(R.id.tr_apatkalin_yantrana_1).performClick();
		assertOpen(contacts, sections, R.id.ll_apatkalin_yantrana);
		// A tap on tr_apatkalin_yantrana while its section is open leaves every section GONE.
		// Resource ids are never 0, so passing 0 to assertOpen expects all panels hidden.
		contacts.findViewById(R.id.tr_apatkalin_yantrana).performClick();
		assertOpen(contacts, sections, 0);

		// The first tap comes before CALL_PHONE is granted, so it must start a permission request
		// instead of a call. After the grant, the same button dials.
		contacts.findViewById(R.id.img_nagar_parishad_ay).performClick();
		assertAsksToCall(contacts);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		contacts.findViewById(R.id.img_nagar_parishad_ay).performClick();
		assertCall(contacts, "tel:02555226420");
	}

	@Test
	public void touristSpotOpensAloneAndCloses() throws Exception {
		signedUpClient("Tourist", "411001", "");
		Activity spots = fromDrawer(R.id.tourist_pt, Act_Tourist_Spot.class);
		// These are seven panels, six text views and one layout. Opening one must hide all the
		// others.
		int[] panels = { R.id.txt_jain_tirthakshetra, R.id.txt_shankar_maharaj_mandir, R.id.txt_malik_baba,
				R.id.txt_mahalaksmi_madir, R.id.txt_saint_shiromani, R.id.txt_uddhaw_maharaj, R.id.ll_salher_killa };
		spots.findViewById(R.id.tr_jain_mandir_1).performClick();
		assertOpen(spots, panels, R.id.txt_jain_tirthakshetra);
		spots.findViewById(R.id.tr_salher_killa_1).performClick();
		assertOpen(spots, panels, R.id.ll_salher_killa);
		// The tap row of the first spot stays visible after another spot opens, so only the panels
		// collapse, never the rows that open them.
		assertEquals(View.VISIBLE, spots.findViewById(R.id.tr_jain_mandir_1).getVisibility());
		spots.findViewById(R.id.tr_salher_killa).performClick();
		assertOpen(spots, panels, 0);
	}

	@Test
	public void contactUsCallsEachNumber() throws Exception {
		signedUpClient("Reader", "411001", "");
		Activity contact = fromDrawer(R.id.contact, Act_Contact_us.class);
		// call2 is tapped before the grant and must only ask for the permission. After the grant,
		// each button places a call to its own number.
		contact.findViewById(R.id.call2).performClick();
		assertAsksToCall(contact);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		contact.findViewById(R.id.call1).performClick();
		assertCall(contact, "tel:5550100100");
		contact.findViewById(R.id.call2).performClick();
		assertCall(contact, "tel:9999999999");
	}

	@Test
	public void aboutNnpSkipsToTheSummary() throws Exception {
		signedUpClient("Reader", "411001", "");
		Activity about = fromDrawer(R.id.about_nnp, Act_About_NNP.class);
		about.findViewById(R.id.btn_skip).performClick();
		// Skip starts the summary screen and finishes this one, so Back will not return to it.
		assertEquals(Act_NNP_Summary.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		assertTrue(about.isFinishing());
	}

	@Test
	public void offersOpenWithContentWhileTheirDrawerEntryStaysHidden() throws Exception {
		signedUpClient("Reader", "411001", "");
		Act_About_NNP home = home();
		home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		// The drawer entry is GONE, but performClick still runs its listener. That lets the test
		// open the offers screen even though a user could not see the entry.
		assertEquals(View.GONE, home.findViewById(R.id.offer_pramotion).getVisibility());
		home.findViewById(R.id.offer_pramotion).performClick();
		Activity offers = follow(Act_offer_n_promotion.class);
		// hasText counts a match only if the view isShown, so the title must really be visible,
		// not just present in the tree.
		assertTrue(hasText(offers.findViewById(android.R.id.content), "Offers and Promotion"));
	}

	@Test
	public void marketRatesShowEachPlaceUnderOneHeading() throws Exception {
		signedUpClient("Farmer", "411001", "");
		Act_About_NNP home = home();
		home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		home.findViewById(R.id.marketrate).performClick();
		// MyArrList is static and outlives a single activity. It is replaced before the screen
		// loads so rows left by earlier tests in the same JVM do not count twice.
		Act_Market_Rate.MyArrList = new ArrayList<>(); // as in a new process
		// followLoading runs the background load but not its hand-back to the main thread, and
		// checks that the adapter and the list agree on the row count.
		Activity rates = PointsTest.followLoading(Act_Market_Rate.class, R.id.list_market_rate);
		ListView list = rates.findViewById(R.id.list_market_rate);
		// The rows are delivered to the adapter later, so the test polls until all seven seeded
		// rates are there.
		waitFor("the rates", () -> list.getAdapter().getCount() == 7);
		// Seed: Hillview 2 rows, Lakeside 2, Rivergate 3, grouped by place.
		String[] places = { "Hillview", "Hillview", "Lakeside", "Lakeside", "Rivergate", "Rivergate", "Rivergate" };
		// A heading is shown only on the first row of each place: positions 0, 2 and 4 in the
		// seed.
		boolean[] heading = { true, false, true, false, true, false, false };
		for (int i = 0; i < 7; i++) {
			assertRow(list, i, places[i], heading[i]);
		}
		// getView is called with a null convertView, so every call inflates and binds a new row
		// and cannot see state left by an earlier call.
		assertEquals("Tomato", text(list.getAdapter().getView(0, null, list), R.id.txt_item_market));
		assertEquals("22", text(list.getAdapter().getView(0, null, list), R.id.txt_rate_market));
		assertEquals("kg", text(list.getAdapter().getView(0, null, list), R.id.txt_unit_market));
		// Drawn again out of order (scrolling back up): each row still follows the row before it.
		assertRow(list, 3, "Lakeside", false);
		// Out-of-order draws: row 3 follows row 2, which is also Lakeside, so it has no heading.
		// Row 0 has no row before it, so it always has one. Row 4 follows a Lakeside row, so
		// Rivergate gets a heading.
		assertRow(list, 1, "Hillview", false);
		assertRow(list, 0, "Hillview", true);
		assertRow(list, 0, "Hillview", true);
		assertRow(list, 4, "Rivergate", true);
	}

	/**
	 * Checks one row's place text, and whether its heading and caption blocks are both VISIBLE
	 * (heading row) or both GONE. The assertion messages carry the position so a failure names the
	 * row.
	 */
	private static void assertRow(ListView list, int position, String place, boolean heading) {
		ListAdapter adapter = list.getAdapter();
		// The row is inflated fresh with no convertView, so the result depends only on the
		// adapter's data for this position and the one before it.
		View row = adapter.getView(position, null, list);
		assertEquals("row " + position, place, text(row, R.id.txt_place_market));
		int shown = heading ? View.VISIBLE : View.GONE;
		assertEquals("heading of row " + position, shown, row.findViewById(R.id.ll_place).getVisibility());
		assertEquals("captions of row " + position, shown, row.findViewById(R.id.ll_item_unit_rate).getVisibility());
	}

	private static void assertOpen(Activity a, int[] panels, int open) {
		for (int panel : panels) {
			// The resource entry name is used as the failure message so a mismatch names the
			// panel. Every panel whose id is not open must be GONE, never just INVISIBLE.
			assertEquals(a.getResources().getResourceEntryName(panel), panel == open ? View.VISIBLE : View.GONE,
					a.findViewById(panel).getVisibility());
		}
	}

	/** A call tap without the permission places no call but asks for it (Android 6 on), so that the next tap calls. */
	private static void assertAsksToCall(Activity a) {
		// Robolectric records a permission request as a started activity with this action.
		// getNextStartedActivity consumes it, so the next check sees the following intent.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
		assertArrayEquals(new String[] { Manifest.permission.CALL_PHONE },
				shadowOf(a).getLastRequestedPermission().requestedPermissions);
	}

	private static void assertCall(Activity a, String number) {
		// getNextStartedActivity takes the oldest unconsumed intent off the queue, so successive
		// assertCall calls check successive taps in order.
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(number, call.getDataString());
	}

	/**
	 * This is a depth-first search of the view tree. A TextView with the exact text decides by
	 * isShown; other views recurse into their children. A hidden match returns false and the
	 * search moves on to the next sibling.
	 */
	private static boolean hasText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v.isShown();
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (hasText(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The view with this id is assumed to be a TextView; any other type throws ClassCastException.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
