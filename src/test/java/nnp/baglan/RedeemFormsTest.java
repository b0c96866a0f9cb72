/*
 * Exercises the three forms for spending points: advertising, mobile recharge and bank details.
 * The sending tests earn points with PointsTest.viewAd and open the spend screen once its total
 * shows. They then follow a button to the form, fill it and send it, and check the lowered total
 * on the spend screen that follows. The checking tests build a form directly with a credit extra
 * and fill one field at a time, so each send shows the next message in order. Network loss is made
 * either by switching AppTestSupport.online off or by pointing GlobalClass.Base_URL at an
 * unreachable host, which is restored in a finally block.
 */
package nnp.baglan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The three ways to spend points, opened from Act_Point_Utility (issue 9, jobs 11 and 12). */
@RunWith(RobolectricTestRunner.class)
public class RedeemFormsTest {

	/** A server address no name lookup finds, as when the network is lost. */
	static final String UNREACHABLE = "http://unreachable.example/app/mobile_files";

	/** Spend points as the profile popup opens it, once its total shows. */
	static Act_Point_Utility spendPoints(String total) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return showing(Robolectric.buildActivity(Act_Point_Utility.class, new Intent(app, Act_Point_Utility.class)).setup().get(),
				total);
	}

	/**
	 * Compares the whole text, so a wanted total of 5 is not met by 50; the same helper checks the
	 * total left after a send.
	 */
	static Act_Point_Utility showing(Act_Point_Utility spend, String total) throws Exception {
		TextView shown = spend.findViewById(R.id.txt_total_points);
		AppTestSupport.waitFor("the total " + total, () -> shown.getText().toString().equals(total));
		return spend;
	}

	/** A form opened with the total as Act_Point_Utility's buttons open it (for the checks alone). */
	static <T extends Activity> T form(Class<T> cls, String credit) {
		// The credit extra carries the total the spend screen's buttons would pass, and the forms
		// compare redeem points against it.
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("credit", credit))
				.setup().get();
	}

	static void set(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	/** Taps send and checks the message the form shows. */
	static void sendSays(Activity a, int send, String message) {
		// Resetting first means a toast from an earlier step cannot pass; the message must appear
		// as soon as the tap returns.
		ShadowToast.reset();
		a.findViewById(send).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	static void sendAccepted(Activity a, int send, String message) throws Exception {
		ShadowToast.reset();
		// Unlike sendSays, this reply comes back from the server, so the toast is awaited, and a
		// success must also close the form.
		a.findViewById(send).performClick();
		AppTestSupport.waitFor("the reply", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	/** The rows of the field's drop-down list. */
	static List<String> rows(AutoCompleteTextView field) {
		// Takes each adapter item's string form, in adapter order.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < field.getAdapter().getCount(); i++) {
			rows.add(field.getAdapter().getItem(i).toString());
		}
		return rows;
	}

	static AutoCompleteTextView districtPicked(Activity form, String district) throws Exception {
		// The district list loads when the form opens, and picking a district fetches its
		// pincodes, so the pincode adapter appears only after the pick.
		AutoCompleteTextView districts = form.findViewById(R.id.ajax_district_ae_points);
		AppTestSupport.waitFor("the districts", () -> districts.getAdapter() != null);
		AppTestSupport.pick(districts, district);
		AutoCompleteTextView pincodes = form.findViewById(R.id.ajax_pincode_ae_points);
		AppTestSupport.waitFor("the pincodes", () -> pincodes.getAdapter() != null);
		return pincodes;
	}

	@Test
	public void advertisementWithPointsIsSentAndLowersTheTotal() throws Exception {
		String client = AppTestSupport.signedUpClient("Dev Traders", "411001", "");
		PointsTest.viewAd(client, "1");
		// Adverts 1 and 3 bring the total to 30, which spendPoints waits for; sending 25 of it
		// leaves 5.
		PointsTest.viewAd(client, "3");
		spendPoints("30").findViewById(R.id.btn_advertise_points).performClick();
		Act_Give_Advertise_With_Points form = AppTestSupport.follow(Act_Give_Advertise_With_Points.class);
		// The company name comes filled in from the client's name.
		assertEquals("Dev Traders", PointsTest.text(form, R.id.et_company_name));

		// The pincode is picked from the list of the district picked first; a pincode typed by
		// hand is refused, as the checking test shows.
		AppTestSupport.pick(districtPicked(form, "Rivergate"), "411001");
		assertEquals("411001", PointsTest.text(form, R.id.ajax_pincode_ae_points));
		((Spinner) form.findViewById(R.id.et_adv_type)).setSelection(3);
		set(form, R.id.et_adv_description, "Diwali sale banner");
		set(form, R.id.et_adv_email, "dev@traders.example");
		set(form, R.id.et_redeem_points_advertisement, "25");
		// a send the network loses says so and keeps the picked pincode for the next send
		String server = GlobalClass.Base_URL;
		// Only this send goes to the unreachable host, and the form stays open, so the same filled
		// form is sent again below.
		GlobalClass.Base_URL = UNREACHABLE;
		try {
			form.findViewById(R.id.img_send_advertise).performClick();
			AppTestSupport.waitFor("the failure", () -> "Error In Sending Enquiry...!!!".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(form.isFinishing());
		} finally {
			GlobalClass.Base_URL = server;
		}
		// The retry needs no refilling; success closes the form, and the spend screen shows 30 −
		// 25 = 5.
		sendAccepted(form, R.id.img_send_advertise, "Request Send Successfully...!!!");
		showing(AppTestSupport.follow(Act_Point_Utility.class), "5");
	}

	@Test
	public void advertisementFormChecksEachFieldInOrder() throws Exception {
		AppTestSupport.signedUpClient("Esha", "411001", "");
		// A credit of 10 is the total every redeem amount below is compared with.
		Act_Give_Advertise_With_Points form = form(Act_Give_Advertise_With_Points.class, "10");
		AutoCompleteTextView districts = form.findViewById(R.id.ajax_district_ae_points);
		AppTestSupport.waitFor("the districts", () -> districts.getAdapter() != null);
		int send = R.id.img_send_advertise;
		// The connection check comes before any field check, even with the required fields still
		// empty.
		AppTestSupport.online(false);
		sendSays(form, send, "No Internet Connectivity Found...!!!!");
		AppTestSupport.online(true);
		set(form, R.id.et_company_name, "");
		// The name comes filled in from the client, so it is cleared here to reach its message.
		sendSays(form, send, "Please Enter Name");
		set(form, R.id.et_company_name, "Esha");
		set(form, R.id.et_phone_no_adv, "");
		sendSays(form, send, "Please Enter Mobile No.");
		set(form, R.id.et_phone_no_adv, "9000000002");
		sendSays(form, send, "Please Enter post Code.");
		set(form, R.id.ajax_pincode_ae_points, "411001");
		// The spinner starts on its first entry, which counts as no type chosen, so selection 1 is
		// the first real type.
		sendSays(form, send, "Please Select Type of Advertisement.");
		((Spinner) form.findViewById(R.id.et_adv_type)).setSelection(1);
		sendSays(form, send, "Please Enter Description of Advertisment.");
		set(form, R.id.et_adv_description, "Tuition classes");
		sendSays(form, send, "Please Enter Redeem Points.");
		set(form, R.id.et_redeem_points_advertisement, "12345678901"); // the field keeps the 9 digits an int holds
		// In this form the check against the total comes before the zero check, the reverse of the
		// recharge and bank forms.
		sendSays(form, send, "Redeem Points Should be less than Total Points");
		set(form, R.id.et_redeem_points_advertisement, "0");
		sendSays(form, send, "Redeem Points Should be greater than 0");
		set(form, R.id.et_redeem_points_advertisement, "10");
		set(form, R.id.et_adv_email, "esha@");
		// An invalid email is answered by an alert, not a toast, so the message is read from the
		// latest dialog.
		form.findViewById(send).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Please Enter Valid Email ID...", shadowOf(dialog).getMessage().toString());
		// Pressing OK is expected to empty the email field; the main looper is idled so the
		// click's work runs before that check.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", PointsTest.text(form, R.id.et_adv_email));
		// a pincode typed by hand, not picked from the list
		sendSays(form, send, "Select Proper Pincode.");
	}

	@Test
	public void advertisementFormSaysWhenItsDistrictsCannotBeLoaded() throws Exception {
		AppTestSupport.signedUpClient("Gopal", "411001", "");
		String server = GlobalClass.Base_URL;
		// The districts are fetched as the form opens, so the host is swapped before the form is
		// built.
		GlobalClass.Base_URL = UNREACHABLE;
		try {
			form(Act_Give_Advertise_With_Points.class, "10");
			AppTestSupport.waitFor("the message", () -> "Low internet connection...".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			GlobalClass.Base_URL = server;
		}
	}

	@Test
	public void districtPickLoadsThatDistrictsPincodesEvenWhenALaterNameContainsIt() throws Exception {
		AppTestSupport.signedUpClient("Farid", "412101", "");
		// A credit of 0 is enough, as nothing is sent.
		Act_Give_Advertise_With_Points form = form(Act_Give_Advertise_With_Points.class, "0");
		// "Hillview East" follows "Hillview" in the list
		AutoCompleteTextView pincodes = districtPicked(form, "Hillview");
		// Hillview's district id is stored, not that of Hillview East, and only Hillview's two
		// pincodes are listed.
		assertEquals("2", AppTestSupport.prefs().getString("District_ID_adv_points", ""));
		assertEquals(List.of("412101, Hillview", "412104, Upper Hills"), rows(pincodes));
	}

	@Test
	public void mobileRechargeIsSentAndLowersTheTotal() throws Exception {
		String client = AppTestSupport.signedUpClient("Gita", "411001", "");
		// One advert view gives a total of 10, all of which is redeemed, leaving 0.
		PointsTest.viewAd(client, "1");
		spendPoints("10").findViewById(R.id.btn_mobile_recharge_points).performClick();
		Act_Mobile_Recharge form = AppTestSupport.follow(Act_Mobile_Recharge.class);
		set(form, R.id.et_mobile_no_recharge, "9000000003");
		set(form, R.id.et_service_provider, "Volt");
		set(form, R.id.et_redeem_points_mobile_recharge, "10");
		// The recharge form's send button shares its id with the bank form's.
		sendAccepted(form, R.id.img_send_bank_details, "Request Send Successfully...!!!");
		showing(AppTestSupport.follow(Act_Point_Utility.class), "0");
	}

	@Test
	public void mobileRechargeChecksEachFieldInOrder() throws Exception {
		AppTestSupport.signedUpClient("Hari", "411001", "");
		Act_Mobile_Recharge form = form(Act_Mobile_Recharge.class, "10");
		int send = R.id.img_send_bank_details;
		AppTestSupport.online(false);
		// This form's offline message is worded differently from the advert form's.
		sendSays(form, send, "No Internet Connection");
		AppTestSupport.online(true);
		sendSays(form, send, "Please Enter Mobile No.");
		set(form, R.id.et_mobile_no_recharge, "9000000004");
		sendSays(form, send, "Please Enter Service Provider Name");
		set(form, R.id.et_service_provider, "Volt");
		set(form, R.id.et_total_points, "");
		// The total comes filled in from the credit extra, so it is cleared here to reach its
		// message.
		sendSays(form, send, "Please Enter Total Points.");
		set(form, R.id.et_total_points, "10");
		sendSays(form, send, "Please Enter Redeem Points.");
		set(form, R.id.et_redeem_points_mobile_recharge, "0");
		// In this form zero is refused before the check against the total, which the oversized
		// value then trips.
		sendSays(form, send, "Redeem Points Should be greater than 0");
		set(form, R.id.et_redeem_points_mobile_recharge, "12345678901"); // the field keeps the 9 digits an int holds
		sendSays(form, send, "Redeem Points Should be less than Total Points");
	}

	@Test
	public void bankDetailsAreSentAndLowerTheTotal() throws Exception {
		String client = AppTestSupport.signedUpClient("Indu", "411001", "");
		PointsTest.viewAd(client, "1");
		PointsTest.viewAd(client, "2");
		// Two advert views give 20; redeeming 15 of it leaves 5.
		spendPoints("20").findViewById(R.id.btn_bank_details_points).performClick();
		Act_Bank_Details form = AppTestSupport.follow(Act_Bank_Details.class);
		set(form, R.id.et_bank_name, "City Bank");
		set(form, R.id.et_branch_name, "Station Road");
		set(form, R.id.et_account_numer, "123456789");
		set(form, R.id.et_ifsc_code, "CITY0000123");
		set(form, R.id.et_redeem_point, "15");
		sendAccepted(form, R.id.img_send_bank_details, "Request Send Successfully....!!!!!");
		showing(AppTestSupport.follow(Act_Point_Utility.class), "5");
	}

	@Test
	public void bankDetailsChecksEachFieldInOrder() throws Exception {
		AppTestSupport.signedUpClient("Jai", "411001", "");
		Act_Bank_Details form = form(Act_Bank_Details.class, "10");
		int send = R.id.img_send_bank_details;
		// With the network on, the first message names the bank field.
		sendSays(form, send, "Please Enter Bank Name");
		set(form, R.id.et_bank_name, "City Bank");
		sendSays(form, send, "Please Enter Branch Name");
		set(form, R.id.et_branch_name, "Station Road");
		sendSays(form, send, "Please Enter Account Number");
		set(form, R.id.et_account_numer, "123456789");
		sendSays(form, send, "Please Enter IFSC Code");
		set(form, R.id.et_ifsc_code, "CITY0000123");
		sendSays(form, send, "Please Enter Redeem Point");
		set(form, R.id.et_redeem_point, "11");
		set(form, R.id.et_total_point, "");
		// The redeem point is filled before the total is cleared, so the total's message is the
		// one shown.
		sendSays(form, send, "Please Enter Total Point");
		set(form, R.id.et_total_point, "10");
		set(form, R.id.et_redeem_point, "0");
		// With a total of 10, zero is refused first; the oversized value then fails the check
		// against the total.
		sendSays(form, send, "Redeem Points Should be greater than 0");
		set(form, R.id.et_redeem_point, "12345678901"); // the field keeps the 9 digits an int holds
		sendSays(form, send, "Redeem Points Should be less than Total Points");
	}
}
