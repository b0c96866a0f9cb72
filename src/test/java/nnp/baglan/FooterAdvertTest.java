/*
 * Checks the ViewFlipper footer that the news screen and other screens fill with advert pictures
 * for the signed-up client's pincode. The first test waits for the first picture, reads the shared
 * GlobalClass.imageURLs list and moves the paused clock one FOOTER_MILLIS interval to see the
 * flipper advance. It then signs a second client up with another pincode and expects About to list
 * only one advert. The second test walks seventeen screens and records any whose footer does not
 * hold exactly two children, or still changes after its controller is destroyed.
 */
package nnp.baglan;

import static nnp.baglan.AppTestSupport.signedUpClient;
import static nnp.baglan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 8, job 9: the advert pictures in the footer, for the client's pincode. */
@RunWith(RobolectricTestRunner.class)
public class FooterAdvertTest {

	/**
	 * Prefix of every expected picture address; the expected lists join it with the file names.
	 */
	private static final String UPLOAD = GlobalClass.news_images_url;

	@Test
	public void footerCyclesTheAdvertsOfThePincode() throws Exception {
		signedUpClient("Footer Reader", "411001", "");
		// The field is static, so it is cleared to keep an earlier test's adverts out of this
		// screen.
		Act_Latest_News.MyArrList_footer = null;
		Act_Latest_News news = Robolectric.buildActivity(Act_Latest_News.class,
				new Intent(RuntimeEnvironment.getApplication(), Act_Latest_News.class)).setup().get();
		ViewFlipper footer = (ViewFlipper) news.findViewById(R.id.viewFlipper);
		// Only the picture shown is in the flipper at first.
		waitFor("the first advert", () -> footer.getChildCount() == 1);
		assertEquals(Arrays.asList(UPLOAD + "footer1.jpg", UPLOAD + "footer2.jpg", UPLOAD + "footer3.jpg"), GlobalClass.imageURLs);
		// One interval later a second child is added and shown at index 1.
		ShadowLooper.idleMainLooper(GlobalClass.FOOTER_MILLIS, TimeUnit.MILLISECONDS);
		assertEquals(2, footer.getChildCount());
		assertEquals(1, footer.getDisplayedChild());

		// another client, elsewhere, opens "about" from the drawer: its footer has only the adverts for everywhere
		signedUpClient("Hill Reader", "412101", "");
		// Empties this screen's queue of started activities, so the next read returns the one the
		// drawer entry starts.
		while (shadowOf(news).getNextStartedActivity() != null) {
			// drop what the news screen started before (its permission request)
		}
		shadowOf(news).clickMenuItem(android.R.id.home); // opens the drawer
		news.findViewById(R.id.about_nnp).performClick();
		Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals(Act_About_NNP.class.getName(), intent.getComponent().getClassName());
		Act_About_NNP about = Robolectric.buildActivity(Act_About_NNP.class, intent).setup().get();
		ViewFlipper aboutFooter = (ViewFlipper) about.findViewById(R.id.viewFlipper);
		waitFor("the advert on about", () -> aboutFooter.getChildCount() == 1);
		// Only footer1 for this pincode, so the list was replaced by About's fetch rather than
		// added to.
		assertEquals(Arrays.asList(UPLOAD + "footer1.jpg"), GlobalClass.imageURLs);
	}

	/** On every screen the footer keeps two pictures (the one shown and the one sliding out) and stops with its screen. */
	@Test
	public void footerKeepsTwoPicturesAndStopsWithItsScreen() throws Exception {
		signedUpClient("Footer Watcher", "411001", "");
		List<String> growing = new ArrayList<>();
		List<String> runningOn = new ArrayList<>();
		for (Class<? extends Activity> screen : Arrays.asList(Act_Latest_News.class, Act_About_NNP.class, Act_Contact_us.class,
				Act_Important_contacts.class, Act_Tourist_Spot.class, Act_offer_n_promotion.class, Act_Market_Rate.class,
				Act_Client_Profile.class, Act_Points_Information.class, Act_Leadure_Report.class, Act_Bank_Details.class,
				Act_Mobile_Recharge.class, Act_Give_Advertise_With_Points.class,
				Act_News_details_image.class, Act_News_details_Audio.class,
				Act_News_details_Video.class, Act_News_details_YouTube_Video.class)) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("credit", "100");
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
			ViewFlipper footer = (ViewFlipper) controller.get().findViewById(R.id.viewFlipper);
			waitFor(screen.getSimpleName() + "'s first advert", () -> footer.getChildCount() > 0);
			// Three intervals after the first picture, a footer that keeps only the shown and
			// outgoing pictures has exactly two children; any other count puts the screen in
			// growing.
			for (int tick = 0; tick < 3; tick++) {
				ShadowLooper.idleMainLooper(GlobalClass.FOOTER_MILLIS, TimeUnit.MILLISECONDS);
			}
			if (footer.getChildCount() != 2) {
				growing.add(screen.getSimpleName());
			}
			// After destroy, the last child is remembered; if one more interval puts a different
			// child last, the flipper is still running and the screen goes into runningOn.
			controller.pause().stop().destroy();
			View shown = footer.getChildAt(footer.getChildCount() - 1);
			ShadowLooper.idleMainLooper(GlobalClass.FOOTER_MILLIS, TimeUnit.MILLISECONDS);
			if (footer.getChildAt(footer.getChildCount() - 1) != shown) {
				runningOn.add(screen.getSimpleName());
			}
		}
		// Both lists are filled over all screens before asserting, so a single failure names every
		// screen at fault.
		assertEquals("footers that grow", Collections.emptyList(), growing);
		assertEquals("footers that run on after their screen", Collections.emptyList(), runningOn);
	}
}
