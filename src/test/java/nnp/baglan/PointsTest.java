/*
 * Tests for the points screens. viewAd credits a client through the stub server's credit endpoint,
 * as the image advertisement screen does when it opens. followLoading starts a screen with its
 * background load run on a paused executor, so the test checks the list before the loaded rows are
 * handed to it. The tests reach the points information, ledger, spend-points and
 * redeem-notification screens from the summary's arc menu or profile popup, and check totals,
 * dates and row texts against the credits and debits they made first.
 */
package nnp.baglan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Points information, ledger report, spend points and the points redeem notification (issue 9, jobs 8-10, 13). */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	/** Credits an advertisement's points as the image advertisement screen does when it is opened. */
	static void viewAd(String clientId, String adId) throws Exception {
		// The server's reply must begin with "Yes" for the credit to count. Any other reply fails
		// the test here, before any screen is checked.
		assertTrue(AppTestSupport.get("/mobile_credit_points.php?client_id=" + clientId + "&type=Images&ad_id=" + adId + "&time=2")
				.startsWith("Yes"));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Starts the next screen the app starts and runs its loading to the end, but not what the loading hands back to
	 * the main thread: meanwhile the list's adapter holds only the rows the list was told of.
	 */
	static <T extends Activity> T followLoading(Class<T> screen, int list) throws Exception {
		// The executor is swapped in before the screen starts and removed right after, so only the
		// tasks this screen queues run on it. Leaving it in place would hold back later
		// AsyncTasks.
		PausedExecutorService loading = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loading);
		T shown = AppTestSupport.follow(screen);
		// runAll completes the background work, but the results still wait to be posted on the
		// main looper. That gap is when the counts are compared.
		loading.runAll();
		ShadowPausedAsyncTask.overrideExecutor(null);
		ListView rows = shown.findViewById(list);
		// The ListView's count and the adapter's count must agree even before the loaded rows
		// arrive, or the list would meet rows it was never told of.
		assertEquals("rows the list was not told of", rows.getCount(), rows.getAdapter().getCount());
		return shown;
	}

	@Test
	public void pointsInformationListsTheCreditsFromTheSummaryMenu() throws Exception {
		String client = AppTestSupport.signedUpClient("Asha", "411001", "");
		viewAd(client, "2");
		Act_NNP_Summary summary = Robolectric.buildActivity(Act_NNP_Summary.class).setup().get();
		ViewGroup items = summary.findViewById(R.id.item_layout);
		// The arc menu adds its four items after the screen starts, so the test waits before
		// tapping item 3.
		AppTestSupport.waitFor("the arc menu", () -> items.getChildCount() == 4);
		// each item sits with its badge in a frame
		((ViewGroup) items.getChildAt(3)).getChildAt(0).performClick();

		// MyArrList is static. A fresh list keeps rows from earlier tests out of the count of 1.
		Act_Points_Information.MyArrList = new ArrayList<>(); // as in a new process
		Act_Points_Information info = followLoading(Act_Points_Information.class, R.id.list_points);
		ListView list = info.findViewById(R.id.list_points);
		AppTestSupport.waitFor("the credits", () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		LocalDate today = LocalDate.now();
		assertEquals("City Bank savings account", text(row, R.id.txt_news_heading_p));
		// The date is written as the English day name, a space, then dd-MM-yyyy, using today
		// because the credit was made during the test.
		assertEquals(today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " "
				+ today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(row, R.id.txt_news_date_p));
		assertTrue(text(row, R.id.txt_news_time_p).matches("\\d\\d:\\d\\d"));
		assertEquals("10", text(row, R.id.txt_news_points_p));
	}

	@Test
	public void ledgerReportShowsCreditsDebitsAndTheBalance() throws Exception {
		String client = AppTestSupport.signedUpClient("Bhim", "411001", "");
		viewAd(client, "1");
		viewAd(client, "3");
		String mobile = AppTestSupport.prefs().getString("mobile_no", "");
		// a mobile recharge of 12 points, as Act_Mobile_Recharge sends it
		AppTestSupport.get("/mobile_recharge.php?fld_mobile_no_for_recharge=9000000001&fld_service_provider=Volt"
				+ "&fld_total_points=30&fld_redeem_points=12&client_id=" + client + "&mobile_no=" + mobile);
		Act_NNP_Summary summary = Robolectric.buildActivity(Act_NNP_Summary.class).setup().get();
		AppTestSupport.profilePopup(summary, 2);

		Act_Leadure_Report.MyArrList = new ArrayList<>(); // as in a new process
		Act_Leadure_Report ledger = followLoading(Act_Leadure_Report.class, R.id.list_ViewPoints);
		TextView balance = ledger.findViewById(R.id.tot_bal);
		// the layout shows 0 until the ledger is in
		AppTestSupport.waitFor("the balance 18", () -> balance.getText().toString().equals("18"));
		ListView list = ledger.findViewById(R.id.list_ViewPoints);
		// There are three rows: two credits from the ad views and one debit from the recharge,
		// which comes last at position 2.
		assertEquals(3, list.getAdapter().getCount());
		View credit = list.getAdapter().getView(0, null, list);
		assertEquals("Shop Sale: 20% off(Images advertisement)", text(credit, R.id.txt_narration));
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(credit, R.id.txt_date));
		assertEquals("10", text(credit, R.id.txt_credit));
		assertEquals("0", text(credit, R.id.txt_debit));
		View debit = list.getAdapter().getView(2, null, list);
		assertEquals("Mobile recharge(9000000001 Volt)", text(debit, R.id.txt_narration));
		assertEquals("0", text(debit, R.id.txt_credit));
		assertEquals("12", text(debit, R.id.txt_debit));
	}

	@Test
	public void spendPointsShowsTheTotalAndOpensEachFormWithIt() throws Exception {
		String client = AppTestSupport.signedUpClient("Chitra", "411001", "");
		viewAd(client, "1");
		viewAd(client, "3");
		Act_NNP_Summary summary = Robolectric.buildActivity(Act_NNP_Summary.class).setup().get();
		AppTestSupport.profilePopup(summary, 1);

		Act_Point_Utility spend = AppTestSupport.follow(Act_Point_Utility.class);
		TextView total = spend.findViewById(R.id.txt_total_points);
		// The total is 30, the sum of the two ad credits, with nothing spent yet.
		AppTestSupport.waitFor("the total", () -> total.getText().toString().equals("30"));
		int[] buttons = { R.id.btn_advertise_points, R.id.btn_mobile_recharge_points, R.id.btn_bank_details_points };
		List<Class<? extends Activity>> forms = List.of(Act_Give_Advertise_With_Points.class, Act_Mobile_Recharge.class,
				Act_Bank_Details.class);
		int[] totals = { R.id.et_total_points_advertisement, R.id.et_total_points, R.id.et_total_point };
		// Each button opens its own form. The form must show the same total in its own field,
		// whose id differs per form.
		for (int i = 0; i < buttons.length; i++) {
			((Button) spend.findViewById(buttons[i])).performClick();
			Activity form = AppTestSupport.follow(forms.get(i));
			assertEquals("30", text(form, totals[i]));
		}
	}

	@Test
	public void redeemNotificationKeepsTheLayoutTextWhenNoMessageIsStored() throws Exception {
		Act_Points_Redeem_Notification screen = Robolectric.buildActivity(Act_Points_Redeem_Notification.class).setup().get();
		// No redeem message is stored, so the text from the layout must be left as it is.
		assertEquals("Your points redeem request has been received. You will be informed when it is processed.",
				text(screen, R.id.view_noti_info));
		// Back returns to the summary
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = AppTestSupport.nextScreen(Act_NNP_Summary.class);
		// Back must reopen the summary with exactly CLEAR_TOP and SINGLE_TOP set, so the existing
		// summary is reused rather than stacked again.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		assertTrue(screen.isFinishing());
	}
}
