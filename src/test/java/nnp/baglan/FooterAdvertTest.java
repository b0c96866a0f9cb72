package nnp.baglan;

import static nnp.baglan.AppTestSupport.signedUpClient;
import static nnp.baglan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Issue 8, job 9: the advert pictures in the footer, for the client's pincode. */
@RunWith(RobolectricTestRunner.class)
public class FooterAdvertTest {

	private static final String UPLOAD = GlobalClass.news_images_url;

	@Test
	public void footerCyclesTheAdvertsOfThePincode() throws Exception {
		signedUpClient("Footer Reader", "411001", "");
		Act_Latest_News.MyArrList_footer = null;
		Act_Latest_News news = Robolectric.buildActivity(Act_Latest_News.class,
				new Intent(RuntimeEnvironment.getApplication(), Act_Latest_News.class)).setup().get();
		ViewFlipper footer = (ViewFlipper) news.findViewById(R.id.viewFlipper);
		waitFor("the first advert", () -> footer.getChildCount() == 1);
		assertEquals(Arrays.asList(UPLOAD + "footer1.jpg", UPLOAD + "footer2.jpg", UPLOAD + "footer3.jpg"), GlobalClass.imageURLs);
		ShadowLooper.idleMainLooper(GlobalClass.FOOTER_SECONDS, TimeUnit.MILLISECONDS);
		assertEquals(2, footer.getChildCount());
		assertEquals(1, footer.getDisplayedChild());

		// another client, elsewhere, opens "about" from the drawer: its footer has only the adverts for everywhere
		signedUpClient("Hill Reader", "412101", "");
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
		assertEquals(Arrays.asList(UPLOAD + "footer1.jpg"), GlobalClass.imageURLs);
	}
}
