/*
 * Tests for the news detail screens that a tap on a news-list row opens. setUp signs up a client,
 * clears the static MyArrList, builds the news list and waits for 20 rows. open then finds a row
 * by news_id, clicks a freshly bound view of that row, follows the screen that starts, and waits
 * for the latest dialog to close. The tests check headings, the picture pager and its zoom,
 * sharing, audio and video player intents, the video download, the YouTube cue and the text-size
 * slider. Screen state is read through static fields such as MyArrList and GlobalClass.iNewsid, so
 * setUp resets MyArrList before building the list.
 */
package nnp.baglan;

import static nnp.baglan.AppTestSupport.signedUpClient;
import static nnp.baglan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** Issue 8, job 7: the news details screens, opened by a tap on a row of the news list. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {

	/**
	 * This list activity is built in setUp. open looks up its rows and fires its clicks, so every
	 * detail screen is started from it.
	 */
	private Act_Latest_News news;

	@Before
	public void setUp() throws Exception {
		signedUpClient("Detail Reader", "411001", "");
		// MyArrList is static. Setting it to null makes the wait below see only the rows this list
		// loads, not those from an earlier test.
		Act_Latest_News.MyArrList = null;
		news = Robolectric.buildActivity(Act_Latest_News.class,
				new Intent(RuntimeEnvironment.getApplication(), Act_Latest_News.class)).setup().get();
		waitFor("the news list", () -> Act_Latest_News.MyArrList.size() == 20);
	}

	/** Taps the row of this news in the list and opens the screen the tap asks for. */
	private <T extends Activity> T open(String newsId, Class<T> screen) throws Exception {
		ListView list = (ListView) news.findViewById(R.id.list_latest_news);
		// A ListView with header or footer views wraps its adapter. Unwrapping it keeps the
		// positions aligned with MyArrList's indexes.
		Adapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		int position = 0;
		for (HashMap<String, Object> row : Act_Latest_News.MyArrList) {
			// Rows are matched on the string news_id. If no row matches, position ends up equal to
			// the list size.
			if (row.get("news_id").equals(newsId)) {
				break;
			}
			position++;
		}
		// The row is bound fresh and its own click listener is fired, without needing the row to
		// be laid out on screen.
		adapter.getView(position, null, list).performClick();
		T activity = AppTestSupport.follow(screen);
		// Each detail screen shows a loading dialog while it fetches. Waiting for the latest
		// dialog to close means the fields are filled before the test reads them.
		waitFor("the loading dialog", () -> !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void pictureNewsShowsItsPagesZoomsAndShares() throws Exception {
		Act_News_details_image image = open("2", Act_News_details_image.class);
		assertEquals("Monsoon arrives early in Rivergate", text(image, R.id.txt_news_heading));
		assertTrue(text(image, R.id.txt_news_details_date).matches("\\d\\d-\\d\\d-\\d{4}"));
		assertTrue(text(image, R.id.txt_news_detail).startsWith("The first heavy showers"));
		ViewPager pager = (ViewPager) image.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());

		// Page 1 is selected before zooming, and the zoom screen must open on that same page, as
		// the check on getCurrentItem shows.
		pager.setCurrentItem(1);
		image.findViewById(R.id.img_zoom_btn).performClick();
		Intent zoomIntent = started(image);
		assertEquals(Act_News_details_image_zoom.class.getName(), zoomIntent.getComponent().getClassName());
		Act_News_details_image_zoom zoom = Robolectric.buildActivity(Act_News_details_image_zoom.class, zoomIntent).setup().get();
		assertEquals("Monsoon arrives early in Rivergate", text(zoom, R.id.txt_zoom_news_heading));
		ViewPager zoomPager = (ViewPager) zoom.findViewById(R.id.pager_zoom);
		assertEquals(3, zoomPager.getAdapter().getCount());
		assertEquals(1, zoomPager.getCurrentItem());

		// bitMap_img is private and is filled once the picture has downloaded. Sharing before then
		// would have no image to attach, so the test reads the field by reflection and waits for
		// it.
		waitFor("the picture to share", () -> ReflectionHelpers.getField(image, "bitMap_img") != null);
		image.findViewById(R.id.i_share_news).performClick();
		// The started intent wraps the real ACTION_SEND under EXTRA_INTENT, and the share checks
		// are made on that inner intent.
		Intent share = started(image).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Monsoon arrives early in Rivergate"));
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));

		Act_News_details_image withAudio = open("6", Act_News_details_image.class);
		// News 6 has audio attached, so its picture screen shows the audio row and its play button
		// starts a viewer for the audio file.
		assertEquals(View.VISIBLE, withAudio.findViewById(R.id.ll_audio).getVisibility());
		withAudio.findViewById(R.id.img_play_audio_n).performClick();
		Intent player = started(withAudio);
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals("audio/*", player.getType());
		assertTrue(player.getDataString().endsWith("/song.mp3"));
	}

	@Test
	public void videoNewsDownloadsAndPlaysItsVideo() throws Exception {
		File stored = new File(Environment.getExternalStorageDirectory(), "NNP/News_Video/clip.mp4");
		// The stored copy is deleted first so the screen has to download the video before it can
		// play it.
		stored.delete();
		Act_News_details_Video video = open("3", Act_News_details_Video.class);
		assertEquals("Watch: the new river bridge opens", text(video, R.id.txt_news_heading));
		assertEquals(View.VISIBLE, video.findViewById(R.id.img_play_video1).getVisibility());

		// as if 22 MB of a longer video had come in already: the percentage must not overflow
		video.downloadedSize = 22000000;
		video.findViewById(R.id.img_play_video1).performClick();
		VideoView player = (VideoView) video.findViewById(R.id.video_news);
		waitFor("the video to play", () -> player.getVisibility() == View.VISIBLE);
		// The downloaded file must match the stub server's file byte for byte in length, and that
		// file is the path handed to the VideoView.
		assertEquals(new File("stubs/server/upload/clip.mp4").length(), stored.length());
		ShadowVideoView shadow = shadowOf(player);
		assertEquals(stored.getPath(), shadow.getVideoPath());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		assertTrue(ReflectionHelpers.getField(player, "mMediaController") instanceof CustomController);
		assertEquals("100 %", text(video, R.id.cur_pg_tv));

		// a stored copy of another size is fetched again, once
		Files.write(stored.toPath(), new byte[10]);
		PausedExecutorService downloads = new PausedExecutorService();
		// With the paused executor, the download task is queued but not run. shutdownNow returns
		// the queued tasks, and a count of 1 means the tap started exactly one download.
		ShadowPausedAsyncTask.overrideExecutor(downloads);
		video.findViewById(R.id.img_play_video1).performClick();
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals(1, downloads.shutdownNow().size());
	}

	@Test
	public void videoScreenClosesItsDialogOnAnEmptyReply() throws Exception {
		// No news with this id exists on the stub server, so the screen gets an empty reply and
		// must still close its progress dialog.
		GlobalClass.iNewsid = 999; // taken down on the server meanwhile
		Robolectric.buildActivity(Act_News_details_Video.class,
				new Intent(news, Act_News_details_Video.class).putExtra("video_nm", "clip.mp4")).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		waitFor("the loading dialog to close", () -> !loading.isShowing());
	}

	@Test
	public void youTubeNewsCuesItsVideo() throws Exception {
		Act_News_details_YouTube_Video youTube = open("5", Act_News_details_YouTube_Video.class);
		assertEquals("School results: interview with the topper", text(youTube, R.id.youtube_news_headline));
		ViewGroup playerView = (ViewGroup) youTube.findViewById(R.id.youtube_player);
		// The player view's first child is expected to be a TextView holding the cued video id.
		assertEquals("M7lc1UVf-VE", ((TextView) playerView.getChildAt(0)).getText().toString());
	}

	@Test
	public void audioNewsHandsItsAudioToAPlayer() throws Exception {
		Act_News_details_Audio audio = open("4", Act_News_details_Audio.class);
		assertEquals("Collector's address to the district", text(audio, R.id.txt_news_heading));
		audio.findViewById(R.id.play_audio).performClick();
		Intent player = started(audio);
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals("audio/*", player.getType());
		assertTrue(player.getDataString().endsWith("/song.mp3"));
	}

	@Test
	public void textSizeSliderSetsTheSizes() throws Exception {
		Act_News_details_image image = open("1", Act_News_details_image.class);
		SeekBar slider = (SeekBar) image.findViewById(R.id.seekBar_font);
		image.findViewById(R.id.i_font_image).performClick();
		assertEquals(View.VISIBLE, slider.getVisibility());
		// At progress 25, the heading, the date and the detail all take 25 sp.
		slider.setProgress(25);
		for (int id : new int[] { R.id.txt_news_heading, R.id.txt_news_details_date, R.id.txt_news_detail }) {
			assertEquals(sp(25), ((TextView) image.findViewById(id)).getTextSize(), 0.01);
		}
		// At progress 5, the heading stays at 18 sp and the detail at 15 sp, so each view has its
		// own lower limit below which the slider does not shrink it.
		slider.setProgress(5);
		assertEquals(sp(18), ((TextView) image.findViewById(R.id.txt_news_heading)).getTextSize(), 0.01);
		assertEquals(sp(15), ((TextView) image.findViewById(R.id.txt_news_detail)).getTextSize(), 0.01);
		image.findViewById(R.id.i_font_image).performClick();
		assertFalse(slider.getVisibility() == View.VISIBLE);
	}

	/**
	 * TextView.getTextSize returns pixels, so the expected sp value is converted with the app's
	 * display metrics before the comparison.
	 */
	private static float sp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
				RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
	}
}
