/*
 * Tests the summary screen for a client signed up through AppTestSupport. The arc menu in
 * item_layout gets four items, and only the third shows a badge with the count of unseen
 * advertisements. A touch on control_layout expands the menu, and each item starts its own screen.
 * The second test checks that Back raises a Yes/No exit dialog and that "No" leaves the screen
 * open.
 */
package nnp.baglan;

import static nnp.baglan.AppTestSupport.signedUpClient;
import static nnp.baglan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 9 job 1: the summary screen's arc menu, its badge and its exit question. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

	/** The summary as the other screens' Back opens it. */
	private static Act_NNP_Summary openSummary() {
		// Building from an intent carrying these task flags lets the screen see the same intent it
		// receives in use.
		Intent back = new Intent(RuntimeEnvironment.getApplication(), Act_NNP_Summary.class);
		back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return Robolectric.buildActivity(Act_NNP_Summary.class, back).setup().get();
	}

	@Test
	public void arcMenuCarriesTheNewAdvertisementCountAndOpensEachScreen() throws Exception {
		// Pincode 411001 has 2 image, 1 video and 2 audio advertisements (seed.txt), none seen yet.
		signedUpClient("Summary Reader", "411001", "");
		Act_NNP_Summary summary = openSummary();
		final ArcLayout items = (ArcLayout) summary.findViewById(R.id.item_layout);
		// The items are added after the screen has started, so the child count is polled until all
		// four are present.
		waitFor("the arc menu", () -> items.getChildCount() == 4);

		for (int i = 0; i < 4; i++) {
			// Each item is a FrameLayout: child 0 is the clickable icon and child 1 is the badge
			// text.
			TextView badge = (TextView) ((FrameLayout) items.getChildAt(i)).getChildAt(1);
			assertEquals(i == 2 ? View.VISIBLE : View.GONE, badge.getVisibility());
			if (i == 2) {
				// 5 is the sum of 2 image, 1 video and 2 audio advertisements for pincode 411001.
				// The other three items keep their badge hidden.
				assertEquals("5", badge.getText().toString());
			}
		}

		ViewGroup control = (ViewGroup) summary.findViewById(R.id.control_layout);
		assertFalse(items.isExpanded());
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (0, 0) on the control layout is enough to open the menu.
		control.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(items.isExpanded());

		Class<?>[] screens = { Act_Latest_News.class, Act_Important_contacts.class, Act_Advertise_New.class,
				Act_Points_Information.class };
		for (int i = 0; i < 4; i++) {
			((FrameLayout) items.getChildAt(i)).getChildAt(0).performClick();
			Intent started = shadowOf(summary).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		// Opening an item also finishes the summary.
		assertTrue(summary.isFinishing());

		// offline, the menu is there without its badge
		AppTestSupport.online(false);
		// A summary built while offline still shows all four items, but the advertisements badge
		// stays hidden.
		ArcLayout offline = (ArcLayout) openSummary().findViewById(R.id.item_layout);
		assertEquals(4, offline.getChildCount());
		assertEquals(View.GONE, ((FrameLayout) offline.getChildAt(2)).getChildAt(1).getVisibility());
	}

	@Test
	public void backAsksWhetherToExit() throws Exception {
		signedUpClient("Summary Leaver", "412101", "");
		Act_NNP_Summary summary = openSummary();

		// onKeyDown returning true means the Back press was consumed instead of closing the
		// screen.
		assertTrue(summary.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(summary.getString(R.string.exit), shadowOf(dialog).getMessage().toString());
		assertEquals(summary.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(summary.getString(R.string.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// "Yes" ends the process (System.exit), so only "No" is pressed here: it keeps the summary open.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Running the main looper lets the dismissal complete before the dialog's state is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(summary.isFinishing());
	}
}
