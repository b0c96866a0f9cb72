/*
 * Robolectric tests that drive the new and viewed advertisement screens as a user would. Each test
 * signs up a client through AppTestSupport, reaches the screens by the summary's menu or by
 * building them directly, and checks rows, players, toasts and point credits. Requests sent with
 * get set server state, such as an advertisement already credited. The screens keep players and
 * flags in statics, so freshProcess resets them and registers the media before each test.
 */
package nnp.baglan;

import static nnp.baglan.AppTestSupport.follow;
import static nnp.baglan.AppTestSupport.get;
import static nnp.baglan.AppTestSupport.signedUpClient;
import static nnp.baglan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Issue 9 jobs 2-7: new and viewed advertisements, the image, video and audio players, and their points. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementsTest {

	// The stand-in server's media (seed.txt): every audio advertisement is song.mp3, every video clip.mp4.
	private static final String AUDIO = GlobalClass.news_images_url + "song.mp3";
	/**
	 * The video test compares the VideoView's URI with this exact string.
	 */
	private static final String VIDEO = GlobalClass.news_images_url + "/clip.mp4";

	/**
	 * Runs before every test, so no test depends on what an earlier one left in the statics.
	 */
	@Before
	public void freshProcess() {
		// What a newly started app holds; the screens leave these statics behind.
		GlobalClass.coming_from_aiv = 0;
		GlobalClass.flag_for_points = 0;
		// The media the players are given, with their lengths, as the platform would find them.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(2000, 0));
		// MediaInfo takes a length and a preparation delay. The audio lasts 2000 ms, so the 2100
		// ms idles below pass its end. The 5000 ms video gives the "0:00:05" total the video test
		// expects.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	/** New advertisements as the summary's arc menu opens them (video tab first). */
	private static Act_Advertise_New newAdsFromSummary() throws Exception {
		// The summary is started as a fresh cleared task, and setup() runs create, start and
		// resume before its menu is read.
		Intent back = new Intent(RuntimeEnvironment.getApplication(), Act_NNP_Summary.class);
		back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		Act_NNP_Summary summary = Robolectric.buildActivity(Act_NNP_Summary.class, back).setup().get();
		final ArcLayout items = (ArcLayout) summary.findViewById(R.id.item_layout);
		// The four menu items appear only after the summary fills its arc. The tap then uses child
		// 2's wrapped view.
		waitFor("the arc menu", () -> items.getChildCount() == 4);
		((FrameLayout) items.getChildAt(2)).getChildAt(0).performClick();
		// The menu item opens the new advertisements on their video tab.
		return follow(Act_Advertise_New.class);
	}

	/** Waits for the list to load and lays it out; returns the rows drawn. */
	private static AbsListView loaded(Activity a, int id, int rows) throws InterruptedException {
		final AbsListView list = (AbsListView) a.findViewById(id);
		// Each poll lays out the decor view at 720×1280 so the list creates its row views. It
		// passes only when the adapter count and drawn children both equal rows.
		waitFor(rows + " rows", () -> {
			View d = a.getWindow().getDecorView();
			d.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			d.layout(0, 0, 720, 1280);
			// The adapter can still be missing while loading. With rows 0, the poll passes once an
			// empty adapter is set.
			return list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows;
		});
		return list;
	}

	/** Waits until the background work started so far has ended, without running what it left for the screen. */
	private static void backgroundDone() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs this only after every AsyncTask queued before it. The latch
		// opens when their background work has ended, while their main-thread results stay queued
		// on the unidled looper.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Fails instead of hanging when the background work takes over 15 s.
		assertTrue(done.await(15, TimeUnit.SECONDS));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs what the click posted to the main thread before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newAdvertisementsListTheirPointsOnEachTabAndLeadToTheViewedOnes() throws Exception {
		// For pincode 411001 the assertions below expect one video, two images and two audios.
		signedUpClient("Ad Browser", "411001", "");
		Act_Advertise_New ads = newAdsFromSummary();

		assertEquals(ads.getString(R.string.new_video), text(ads.getWindow().getDecorView(), R.id.adv_title));
		AbsListView grid = loaded(ads, R.id.grid_news, 1);
		assertEquals("New bridge: drive safely", text(grid.getChildAt(0), R.id.video_name));
		assertEquals("20", text(grid.getChildAt(0), R.id.txt_news_points));

		// The images are read in the background; the grid's rows change only when they are handed to it.
		ads.findViewById(R.id.img_see_images_inactive).performClick();
		backgroundDone();
		// Still one row: the images were read, but their handover has not run on the main thread.
		assertEquals(1, grid.getAdapter().getCount());
		// Idling runs the handover, which switches the title and the grid to the two images.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ads.getString(R.string.new_images), ((TextView) ads.findViewById(R.id.adv_title)).getText().toString());
		grid = loaded(ads, R.id.grid_news, 2);
		assertEquals("Shop Sale: 20% off", text(grid.getChildAt(0), R.id.image_name11));
		assertEquals("City Bank savings account", text(grid.getChildAt(1), R.id.image_name11));
		assertEquals("10", text(grid.getChildAt(1), R.id.txt_img_points));

		// The audio tab hides the grid and relabels the "viewed" button for audio.
		tap(ads, R.id.img_see_audio_inactive);
		assertEquals(ads.getString(R.string.seen_audio), ((Button) ads.findViewById(R.id.txt_viewed_data)).getText().toString());
		AbsListView list = loaded(ads, R.id.audio_list, 2);
		assertEquals(View.GONE, ads.findViewById(R.id.grid_news).getVisibility());
		assertEquals("Radio offer from the dairy", text(list.getChildAt(0), R.id.txt_audio_name));
		assertEquals("0:02", text(list.getChildAt(0), R.id.txt_time));
		assertEquals("15", text(list.getChildAt(0), R.id.txt_points));

		// "Viewed" opens the viewed advertisements on the same (audio) tab; this client has seen none.
		tap(ads, R.id.txt_viewed_data);
		// Peeking leaves the started intent in place for follow.
		Intent next = shadowOf(ads).peekNextStartedActivity();
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
		Activity viewed = follow(Act_Advertise_Viewed.class);
		assertTrue(ads.isFinishing());
		assertEquals(ads.getString(R.string.seen_audio), ((TextView) viewed.findViewById(R.id.adv_title)).getText().toString());
		assertEquals(View.VISIBLE, viewed.findViewById(R.id.audio_list_unseen).getVisibility());
		// Zero rows, since nothing is credited yet, but the list must still get an adapter.
		loaded(viewed, R.id.audio_list_unseen, 0);
	}

	@Test
	public void openingANewImageCreditsItsPointsAndListsItAsViewed() throws Exception {
		signedUpClient("Image Viewer", "411001", "");
		Act_Advertise_New ads = newAdsFromSummary();
		tap(ads, R.id.img_see_images_inactive);
		GridView grid = (GridView) loaded(ads, R.id.grid_news, 2);
		// Position 0 is "Shop Sale: 20% off".
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		// Keeping the controller lets the test take the image screen through pause, stop and
		// destroy later.
		ActivityController<Act_Advertise_Images> shown = Robolectric.buildActivity(Act_Advertise_Images.class,
				AppTestSupport.nextScreen(Act_Advertise_Images.class)).setup();
		Act_Advertise_Images image = shown.get();
		assertEquals("Shop Sale: 20% off", ((TextView) image.findViewById(R.id.txt_img_name)).getText().toString());
		assertEquals(image.getString(R.string.new_images), ((TextView) image.findViewById(R.id.txt_iamges)).getText().toString());
		// The credit's answer arrives asynchronously, as this toast.
		waitFor("the points", () -> "Your Points Added...".equals(ShadowToast.getTextOfLatestToast()));

		// Back returns to the new images, now without it; from there "viewed" lists it.
		image.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// Back starts the new advertisements again, with the credited image gone.
		Act_Advertise_New again = follow(Act_Advertise_New.class);
		// the image screen's count of seconds ends with it
		shown.pause().stop().destroy();
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		// TimeCounter is read after destroy, then again after 1.5 s of sleeps and idles. It must
		// not change, so no tick outlives the screen.
		int seconds = ReflectionHelpers.getField(image, "TimeCounter");
		for (int i = 0; i < 15; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(seconds, (int) ReflectionHelpers.getField(image, "TimeCounter"));
		// One row, because the opened image is now viewed.
		grid = (GridView) loaded(again, R.id.grid_news, 1);
		assertEquals("City Bank savings account", text(grid.getChildAt(0), R.id.image_name11));
		tap(again, R.id.txt_viewed_data);
		Activity viewed = follow(Act_Advertise_Viewed.class);
		assertEquals(viewed.getString(R.string.seen_images), ((TextView) viewed.findViewById(R.id.adv_title)).getText().toString());
		grid = (GridView) loaded(viewed, R.id.grid_news_unseen, 1);
		assertEquals("Shop Sale: 20% off", text(grid.getChildAt(0), R.id.image_name11));
		// Viewed rows hide their points.
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.txt_img_points).getVisibility());
	}

	@Test
	public void aNewVideoCreditsItsPointsWhenItCompletes() throws Exception {
		signedUpClient("Video Watcher", "411001", "");
		Act_Advertise_New ads = newAdsFromSummary();
		// The default video tab has one row, which opens the player.
		loaded(ads, R.id.grid_news, 1).getChildAt(0).performClick();

		Act_Advertise_Video video = follow(Act_Advertise_Video.class);
		VideoView view = (VideoView) video.findViewById(R.id.videoView1);
		assertEquals(VIDEO, shadowOf(view).getVideoURIString());
		assertEquals(video.getString(R.string.new_video), ((TextView) video.findViewById(R.id.txt_vdo)).getText().toString());

		// The shadow VideoView never prepares on its own, so the prepared listener is fired by
		// hand. The name and the 5000 ms total are checked after that.
		MediaPlayer player = playing(view);
		assertEquals("New bridge: drive safely", ((TextView) video.findViewById(R.id.Video_name)).getText().toString());
		assertEquals("Total Time :- 0:00:05", ((TextView) video.findViewById(R.id.Video_time)).getText().toString());
		// Firing completion ends the clip. The credit makes the screen start the new
		// advertisements and finish.
		shadowOf(view).getOnCompletionListener().onCompletion(player);
		waitFor("the new advertisements", () -> shadowOf(video).peekNextStartedActivity() != null);
		assertTrue(video.isFinishing());

		Act_Advertise_New again = follow(Act_Advertise_New.class);
		// Zero rows: the only video is now viewed.
		loaded(again, R.id.grid_news, 0);
	}

	/** The VideoView's player reports itself prepared, as the platform does once the clip is loaded. */
	private static MediaPlayer playing(VideoView view) throws Exception {
		// setDataSource and prepare work on this player because freshProcess registered the URI's
		// media info. Once started, its state allows what the prepared listener calls.
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(shadowOf(view).getVideoURIString());
		player.prepare();
		player.start();
		shadowOf(view).getOnPreparedListener().onPrepared(player);
		return player;
	}

	@Test
	public void audioInTheListPlaysStopsAndCreditsItsPointsOnCompletion() throws Exception {
		signedUpClient("Audio Listener", "411001", "");
		Act_Advertise_New ads = newAdsFromSummary();
		tap(ads, R.id.img_see_audio_inactive);
		ListView list = (ListView) loaded(ads, R.id.audio_list, 2);
		// button1 is the row's play/stop toggle.
		Button play = (Button) list.getChildAt(0).findViewById(R.id.button1);

		play.performClick();
		// mPlayer is static on the screen class, so the test reads it directly.
		assertTrue(Act_Advertise_New.mPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(AUDIO), shadowOf(Act_Advertise_New.mPlayer).getDataSource());
		// After the click the row is taken again from a fresh layout, and the stop background is
		// checked on that button.
		play = (Button) loaded(ads, R.id.audio_list, 2).getChildAt(0).findViewById(R.id.button1);
		assertEquals(R.drawable.stop, shadowOf(play.getBackground()).getCreatedFromResId());
		play.performClick();
		assertFalse(Act_Advertise_New.mPlayer.isPlaying());
		assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());

		play.performClick();
		assertTrue(Act_Advertise_New.mPlayer.isPlaying());
		// 2100 ms of looper time passes the 2000 ms clip, so the player completes and the screen
		// credits the points.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		waitFor("the points", () -> "Your Points Added...".equals(ShadowToast.getTextOfLatestToast()));

		// The screen starts itself again on the audio tab, which now lists only the other one.
		assertTrue(ads.isFinishing());
		// The screen has restarted on the audio tab, now with one row.
		Act_Advertise_New again = follow(Act_Advertise_New.class);
		list = (ListView) loaded(again, R.id.audio_list, 1);
		assertEquals("Lake club summer classes", text(list.getChildAt(0), R.id.txt_audio_name));

		// one the server has credited meanwhile (another phone) is refused
		get("/mobile_credit_points.php?client_id=" + AppTestSupport.prefs().getString("client_id", "") + "&ad_id=5");
		// The request above already credited ad 5, so this completion gets the refusal toast.
		list.getChildAt(0).findViewById(R.id.button1).performClick();
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		waitFor("the refusal", () -> "Error In Inserting Points...!!!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aLaterVisitPlaysAfterTheScreenWasLeftWhileAudioPlayed() throws Exception {
		signedUpClient("Audio Leaver", "411001", "");
		// A released player refuses every call, as the platform's does.
		shadowOf(Act_Advertise_New.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// The screen is built directly, plays the first audio, and is left through "viewed" and
		// destroyed while playing.
		ActivityController<Act_Advertise_New> first = Robolectric.buildActivity(Act_Advertise_New.class,
				new Intent(RuntimeEnvironment.getApplication(), Act_Advertise_New.class)).setup();
		tap(first.get(), R.id.img_see_audio_inactive);
		loaded(first.get(), R.id.audio_list, 2).getChildAt(0).findViewById(R.id.button1).performClick();
		assertTrue(Act_Advertise_New.mPlayer.isPlaying());
		tap(first.get(), R.id.txt_viewed_data);
		first.pause().stop().destroy();
		// The destroyed screen must leave no progress updater queued on its handler.
		Handler handler = ReflectionHelpers.getField(first.get(), "mHandler");
		assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(first.get(), "mProgressUpdater")));

		// With EMULATE set, calls in a wrong state fail as on a device. Playing on a later visit
		// checks that the static player was left usable.
		Act_Advertise_New ads = newAdsFromSummary();
		tap(ads, R.id.img_see_images_inactive);
		tap(ads, R.id.img_see_audio_inactive);
		loaded(ads, R.id.audio_list, 2).getChildAt(1).findViewById(R.id.button1).performClick();
		assertTrue(Act_Advertise_New.mPlayer.isPlaying());
	}

	@Test
	public void theAudioScreenPlaysStopsAndCreditsItsPointsOnCompletion() throws Exception {
		signedUpClient("Audio Caller", "411001", "");
		// Nothing in the app starts this screen; a caller gives it what it reads.
		GlobalClass.sAudio = AUDIO;
		// The audio screen reads this flag with sAudio and the ad_id extra. freshProcess sets it
		// back to 0.
		GlobalClass.flag_for_points = 2;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Advertise_Audio.class);
		intent.putExtra("ad_id", "4");
		intent.putExtra("audio_name", "Radio offer from the dairy");
		Act_Advertise_Audio audio = Robolectric.buildActivity(Act_Advertise_Audio.class, intent).setup().get();
		assertEquals("Radio offer from the dairy", ((TextView) audio.findViewById(R.id.Audio_name)).getText().toString());

		tap(audio, R.id.play);
		// mPlayer can still be null right after the tap, so the test polls.
		waitFor("the audio", () -> Act_Advertise_Audio.mPlayer != null && Act_Advertise_Audio.mPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(AUDIO), shadowOf(Act_Advertise_Audio.mPlayer).getDataSource());
		tap(audio, R.id.stop);
		assertFalse(Act_Advertise_Audio.mPlayer.isPlaying());

		tap(audio, R.id.play);
		waitFor("the audio again", () -> Act_Advertise_Audio.mPlayer.isPlaying());
		// Passing the 2000 ms end credits the points and finishes the screen.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		waitFor("the points", () -> "Your Points Added...".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(audio.isFinishing());
		// After one credit, the badge count answer for this client ends with "#1".
		assertTrue(get("/mobile_badge_count.php?post_code=411001&client_id="
				+ AppTestSupport.prefs().getString("client_id", "")).endsWith("#1"));

		// heard once more, the same advertisement is refused
		audio = Robolectric.buildActivity(Act_Advertise_Audio.class, intent).setup().get();
		tap(audio, R.id.play);
		waitFor("the audio once more", () -> Act_Advertise_Audio.mPlayer != null && Act_Advertise_Audio.mPlayer.isPlaying());
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		// The second hearing of ad 4 is refused.
		waitFor("the refusal", () -> "Error In Inserting Points...!!!".equals(ShadowToast.getTextOfLatestToast()));
		// A refused credit leaves the screen open.
		assertFalse(audio.isFinishing());
	}

	@Test
	public void theAudioScreenSaysWhenItsAudioCannotBeLoadedAndPlaysNothingWhenLeftWhileBuffering() throws Exception {
		signedUpClient("Audio Quitter", "411001", "");
		GlobalClass.flag_for_points = 2;
		GlobalClass.sAudio = GlobalClass.news_images_url + "gone.mp3";
		// The IOException registered for this source makes the player's load fail.
		ShadowMediaPlayer.addException(DataSource.toDataSource(GlobalClass.sAudio), new IOException("unreachable"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Advertise_Audio.class);
		intent.putExtra("ad_id", "4");
		Act_Advertise_Audio audio = Robolectric.buildActivity(Act_Advertise_Audio.class, intent).setup().get();
		tap(audio, R.id.play);
		waitFor("the message", () -> "Low internet connection...".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the static player is left null.
		assertNull(Act_Advertise_Audio.mPlayer);

		// back while the audio buffers
		GlobalClass.sAudio = AUDIO;
		audio = Robolectric.buildActivity(Act_Advertise_Audio.class, intent).setup().get();
		// The click is not idled. backgroundDone lets the load end but keeps its result queued, so
		// back arrives while the screen still waits.
		audio.findViewById(R.id.play).performClick();
		backgroundDone();
		audio.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(audio.isFinishing());
		// Once the late result runs, the finished screen must have started no player.
		assertNull(Act_Advertise_Audio.mPlayer);
	}

	@Test
	public void theViewedScreenUsesItsPlayerOnlyAsThePlatformAllows() throws Exception {
		String client = signedUpClient("Audio Rehearer", "411001", "");
		// Crediting ad 4 gives this client one viewed audio.
		assertTrue(get("/mobile_credit_points.php?client_id=" + client + "&ad_id=4&type=Audio&time=0:00:02").startsWith("Yes"));
		// The platform's player refuses a call its state does not allow.
		Act_Advertise_Viewed.mPlayer.reset();
		// reset puts the static player in its idle state. Under ASSERT, any call that state
		// forbids fails the test, both on a plain exit and on a failed load.
		shadowOf(Act_Advertise_Viewed.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Advertise_Viewed.class);
		// left without playing anything
		Robolectric.buildActivity(Act_Advertise_Viewed.class, intent).setup().pause().stop().destroy();

		// an audio the player cannot load
		ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO), new IOException("unreachable"));
		Act_Advertise_Viewed viewed = Robolectric.buildActivity(Act_Advertise_Viewed.class, intent).setup().get();
		tap(viewed, R.id.img_see_audio_inactive_unseen);
		loaded(viewed, R.id.audio_list_unseen, 1).getChildAt(0).findViewById(R.id.button1).performClick();
		// With the load failing, the tap must leave the player stopped.
		assertFalse(Act_Advertise_Viewed.mPlayer.isPlaying());
	}

	@Test
	public void viewedAdvertisementsListWhatTheClientHasSeenAndPlayUnderTheirOwnTitles() throws Exception {
		// Pincode 413205 has two video advertisements (3 and 6, seed.txt); this client has seen all its ads.
		String client = signedUpClient("Ad Rewatcher", "413205", "");
		for (String ad : new String[] { "1&type=Images", "3&type=Video", "6&type=Video", "4&type=Audio" }) {
			// Four credits cover one image, two videos and one audio. Each answer must start with
			// "Yes".
			assertTrue(get("/mobile_credit_points.php?client_id=" + client + "&ad_id=" + ad + "&time=0:00:05").startsWith("Yes"));
		}
		Act_Advertise_New ads = newAdsFromSummary();
		tap(ads, R.id.txt_viewed_data);
		Act_Advertise_Viewed viewed = follow(Act_Advertise_Viewed.class);

		assertEquals(viewed.getString(R.string.seen_video), ((TextView) viewed.findViewById(R.id.adv_title)).getText().toString());
		// Both seen videos are listed in this order, without their points.
		AbsListView grid = loaded(viewed, R.id.grid_news_unseen, 2);
		assertEquals("New bridge: drive safely", text(grid.getChildAt(0), R.id.video_name));
		assertEquals("Boat rides on the lake", text(grid.getChildAt(1), R.id.video_name));
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.txt_news_points).getVisibility());

		// The first video plays under its own title, not the last row's.
		grid.getChildAt(0).performClick();
		Act_Advertise_Video video = follow(Act_Advertise_Video.class);
		// The player opened from the viewed grid shows the "seen" title.
		assertEquals(video.getString(R.string.seen_video), ((TextView) video.findViewById(R.id.txt_vdo)).getText().toString());
		playing((VideoView) video.findViewById(R.id.videoView1));
		assertEquals("New bridge: drive safely", ((TextView) video.findViewById(R.id.Video_name)).getText().toString());

		tap(viewed, R.id.img_see_images_inactive_unseen);
		// One seen image.
		grid = loaded(viewed, R.id.grid_news_unseen, 1);
		assertEquals("Shop Sale: 20% off", text(grid.getChildAt(0), R.id.image_name11));

		tap(viewed, R.id.img_see_audio_inactive_unseen);
		// One seen audio, whose row hides its points and plays through the viewed screen's static
		// player.
		ListView list = (ListView) loaded(viewed, R.id.audio_list_unseen, 1);
		assertEquals("Radio offer from the dairy", text(list.getChildAt(0), R.id.txt_audio_name));
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.txt_points).getVisibility());
		list.getChildAt(0).findViewById(R.id.button1).performClick();
		assertTrue(Act_Advertise_Viewed.mPlayer.isPlaying());
	}
}
