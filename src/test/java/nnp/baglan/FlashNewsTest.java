/*
 * Tests the flash news list reached from the news screen's drawer, its rows, and the popup a row
 * opens. setUp signs a client up, clears the static Act_Flash_News.MyArrList, opens the list
 * through the drawer and waits for three rows. The tests then build rows straight from the adapter
 * and follow the popup screen that a row starts. The last test holds AsyncTask work on a
 * PausedExecutorService so it can recreate the screen mid-load, then checks the old wait dialog
 * and the adapter's count once the work runs.
 */
package nnp.baglan;

import static nnp.baglan.AppTestSupport.prefs;
import static nnp.baglan.AppTestSupport.signedUpClient;
import static nnp.baglan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/** Issue 8, job 8: the flash news list (drawer of the news list) and its popup. */
@RunWith(RobolectricTestRunner.class)
public class FlashNewsTest {

	/**
	 * Set in setUp and read by row(), so every test works on the list of the screen that setUp
	 * opened.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		signedUpClient("Flash Reader", "411001", "");
		// The field is static and so lasts from test to test; it is cleared before each list is
		// opened.
		Act_Flash_News.MyArrList = null;
		Act_Latest_News news = Robolectric.buildActivity(Act_Latest_News.class,
				new Intent(RuntimeEnvironment.getApplication(), Act_Latest_News.class)).setup().get();
		news.findViewById(R.id.flash_news).performClick();
		Act_Flash_News flash = AppTestSupport.follow(Act_Flash_News.class);
		list = (ListView) flash.findViewById(R.id.list_ViewPoints);
		// The tests index rows 0 and 2 of this list, so they need all three rows in place.
		waitFor("the flash news", () -> list.getAdapter().getCount() == 3);
	}

	private View row(int position, View recycled) {
		// Asks the adapter directly for a row view; passing a recycled view lets a test check that
		// a reused row is reset.
		return list.getAdapter().getView(position, recycled, list);
	}

	/** Taps a row and opens the popup it asks for. */
	private Act_Popup_Notification popup(int position) throws Exception {
		// Clicking the row view starts the popup, which follow() builds with the intent the list
		// sent.
		row(position, null).performClick();
		return AppTestSupport.follow(Act_Popup_Notification.class);
	}

	@Test
	public void listPopupDownloadAndClose() throws Exception {
		View first = row(0, null);
		assertEquals("Gold rate today", ((TextView) first.findViewById(R.id.txt_flash_news_title)).getText().toString());
		assertEquals("Rs. 6,250 per gram", ((TextView) first.findViewById(R.id.txt_flash_news_amount)).getText().toString());
		// Only the date's length of 10 characters is checked, which holds for any date in that
		// form.
		assertEquals(10, ((TextView) first.findViewById(R.id.txt_flash_news_date)).getText().length());

		Act_Popup_Notification popup = popup(0);
		assertEquals("NNP FLASH NEWS", ((TextView) popup.findViewById(R.id.txt_flash_news_title)).getText().toString());
		File saved = new File(Environment.getExternalStorageDirectory(), "NNP/News_Flash_Images/flash1.jpg");
		// The old file is deleted first, so the size check below sees this download and not an
		// earlier one.
		saved.delete();
		popup.findViewById(R.id.img_download).performClick();
		// The download counts as done once the check_dest_file_nm preference holds the file name.
		waitFor("the download", () -> "flash1.jpg".equals(prefs().getString("check_dest_file_nm", "")));
		// The saved copy must match the server's file in size; that file is read relative to the
		// working directory.
		assertEquals(new File("stubs/server/upload/thumb/flash1.jpg").length(), saved.length());

		popup.findViewById(R.id.img_close).performClick();
		// While signed up, closing the popup leads back to the news screen; the signed-out case
		// below leads to Act_Register instead.
		assertEquals(Act_Latest_News.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rowsWithoutPictureAndCloseBeforeSignUp() throws Exception {
		View noPicture = row(2, null);
		assertEquals(View.GONE, noPicture.findViewById(R.id.txt_flash_news_img).getVisibility());
		// the list hands that row back for a flash news that has a picture
		assertEquals(View.VISIBLE, row(0, noPicture).findViewById(R.id.txt_flash_news_img).getVisibility());

		// Clearing nnp_login makes the client look signed out, which changes where the popup's
		// close button leads.
		prefs().edit().putString("nnp_login", "").commit();
		Act_Popup_Notification popup = popup(2);
		// With no picture on the row, the popup shows the download_img drawable, as its creating
		// resource id shows.
		assertEquals(R.drawable.download_img,
				shadowOf(((ImageView) popup.findViewById(R.id.img_notification)).getDrawable()).getCreatedFromResId());
		popup.findViewById(R.id.img_close).performClick();
		assertEquals(Act_Register.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRotationWhileLoadingClosesTheOldDialogAndTheListHearsOfItsRowsOnce() throws Exception {
		Act_Flash_News.MyArrList = null;
		// AsyncTasks now queue on this executor and run only on runAll, so the load is still
		// pending when the screen is recreated.
		PausedExecutorService loading = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loading);
		ActivityController<Act_Flash_News> screen = Robolectric.buildActivity(Act_Flash_News.class,
				new Intent(RuntimeEnvironment.getApplication(), Act_Flash_News.class)).setup();
		// Picks the dialog whose base context is the first screen instance; after recreate(),
		// screen.get() returns the new instance.
		Dialog oldWait = ShadowDialog.getShownDialogs().stream()
				.filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == screen.get()).findFirst().get();
		screen.recreate();
		assertFalse("the destroyed screen's dialog is closed", oldWait.isShowing());
		ListView shown = (ListView) screen.get().findViewById(R.id.list_ViewPoints);
		loading.runAll(); // the rows are read before the list hears of them
		// The override is cleared so that tasks started from here on run without runAll.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Right after the load, the ListView's count must equal its adapter's, so the list has
		// been told of every row it holds.
		assertEquals(shown.getCount(), shown.getAdapter().getCount());
		waitFor("the flash news", () -> shown.getCount() == 3);
		assertEquals(3, shown.getAdapter().getCount());
	}
}
