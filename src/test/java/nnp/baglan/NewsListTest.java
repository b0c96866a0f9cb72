package nnp.baglan;

import static org.junit.Assert.assertEquals;
import static nnp.baglan.AppTestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Issue 8, jobs 4-5: the news list and the breaking news banner, as a signed-up reader opens them from the splash. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	private Intent toNews;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.signedUpClient("News Reader", "411001", "");
		// a new process: the splash has not checked the flash news, and no news is cached
		GlobalClass.open_flash_add = 0;
		Act_Latest_News.MyArrList = null;
		// the newest flash news was seen before, so the splash goes straight to the news
		RuntimeEnvironment.getApplication().getSharedPreferences("news_id", Context.MODE_PRIVATE).edit().putString("NEWS_ID", "1").commit();
		Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
		Intent[] started = new Intent[1];
		settle("the news screen", () -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(Act_Latest_News.class.getName(), started[0].getComponent().getClassName());
		toNews = started[0];
	}

	@Test
	public void theFirstTwentyNewsShowTitleDateAndPicture() throws Exception {
		ListView list = open().findViewById(R.id.list_latest_news);
		JSONArray page = serverPage(0, "");
		assertShows(list, page);
		String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		for (int i = 0; i < page.length(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView date = row.findViewById(R.id.txt_date_day);
			String day = page.getJSONObject(i).getString("n3");
			assertEquals(day.equals(today) ? View.GONE : View.VISIBLE, date.getVisibility());
			if (!day.equals(today)) {
				assertEquals(day, date.getText().toString());
			}
		}
		ImageView picture = list.getChildAt(0).findViewById(R.id.img_latest_news);
		settle("the first row's picture", () -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.noimage);
	}

	@Test
	public void scrollingLoadsTheNextPageAndASearchStartsFromTheFirstMatch() throws Exception {
		Act_Latest_News news = open();
		ListView list = news.findViewById(R.id.list_latest_news);
		settle("the first page", () -> list.getCount() == 20);
		list.smoothScrollToPosition(19);
		// while the next page loads, the list's adapter holds only the rows the list was told of, so a layout pass
		// (a row's picture arriving, say) finds no rows it does not know
		PausedExecutorService loading = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loading);
		settle("the next page to load", loading::hasQueuedTasks);
		loading.runAll(); // the page's request, before the list hears of it
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals(list.getCount(), list.getAdapter().getCount());
		JSONArray all = concat(serverPage(0, ""), serverPage(20, ""));
		assertShows(list, all);

		// searching after the scroll shows the matches from the first one on
		news.findViewById(R.id.button_search).performClick();
		EditText search = news.findViewById(R.id.edittext_search);
		search.setText("rain");
		news.findViewById(R.id.button_go).performClick();
		assertEquals("the list is told at once that its rows went", 0, list.getCount());
		assertShows(list, serverPage(0, "rain"));

		// an empty search reloads all and closes the search field
		search.setText("");
		news.findViewById(R.id.button_go).performClick();
		assertShows(list, serverPage(0, ""));
		assertEquals(View.GONE, search.getVisibility());
		assertEquals(View.VISIBLE, news.findViewById(R.id.button_search).getVisibility());
		// one tap opens the search field again
		news.findViewById(R.id.button_search).performClick();
		assertEquals(View.VISIBLE, search.getVisibility());
	}

	@Test
	public void pullingDownReloadsTheFirstPage() throws Exception {
		ListView list = open().findViewById(R.id.list_latest_news);
		settle("the first page", () -> list.getCount() == 20);
		pull(list);
		assertEquals("the list is told at once that its rows went", 0, list.getCount());
		assertShows(list, serverPage(0, ""));

		// after paging on, a pull starts again from the first page
		list.smoothScrollToPosition(19);
		settle("the second page", () -> list.getCount() > 20);
		list.setSelection(0);
		settle("the top", () -> list.getFirstVisiblePosition() == 0);
		pull(list);
		assertShows(list, serverPage(0, ""));
	}

	private static void pull(ListView list) {
		float x = list.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 400, 0));
	}

	@Test
	public void theBreakingNewsRunsInTheBannerUntilClosed() throws Exception {
		Act_Latest_News news = open();
		settle("the first page", () -> ((ListView) news.findViewById(R.id.list_latest_news)).getCount() == 20);
		JSONObject first = serverPage(0, "").getJSONObject(0);
		assertEquals(View.VISIBLE, news.findViewById(R.id.breaking_news_layout).getVisibility());
		assertEquals(first.getString("n12"), ((TextView) news.findViewById(R.id.news_marquee)).getText().toString());
		assertEquals(first.getString("n13"), ((TextView) news.findViewById(R.id.news_heading)).getText().toString());
		assertEquals(View.GONE, news.findViewById(R.id.news_title1).getVisibility());

		news.findViewById(R.id.news_close).performClick();
		assertEquals(View.GONE, news.findViewById(R.id.breaking_news_layout).getVisibility());
		assertEquals(View.VISIBLE, news.findViewById(R.id.news_title1).getVisibility());
		assertEquals(View.GONE, open().findViewById(R.id.breaking_news_layout).getVisibility());

		// the banner closed was an earlier breaking news: the server's newest one shows again
		AppTestSupport.prefs().edit().putString("breaking_news_ID", "6").commit();
		Act_Latest_News again = open();
		assertEquals(View.VISIBLE, again.findViewById(R.id.breaking_news_layout).getVisibility());
		assertEquals(first.getString("n12"), ((TextView) again.findViewById(R.id.news_marquee)).getText().toString());
	}

	private Act_Latest_News open() {
		return Robolectric.buildActivity(Act_Latest_News.class, toNews).setup().get();
	}

	/** Waits until the list was told of exactly these news (by title) and shows them from the top. */
	private static void assertShows(ListView list, JSONArray news) throws Exception {
		settle(news.length() + " news", () -> list.getCount() == news.length() && list.getChildCount() > 0);
		for (int i = 0; i < news.length(); i++) {
			TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_news_tag);
			assertEquals(news.getJSONObject(i).getString("n2"), title.getText().toString());
		}
	}

	/** One page of the news list as the server answers it. */
	private static JSONArray serverPage(int start, String search) throws Exception {
		return new JSONArray(AppTestSupport.get("/mobile_news_list.php?vstart=" + start + "&vlimit=20&search_value="
				+ URLEncoder.encode(search, "UTF-8") + "&search_yesno=" + (search.isEmpty() ? "no" : "yes")));
	}

	private static JSONArray concat(JSONArray a, JSONArray b) throws Exception {
		JSONArray all = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			all.put(a.get(i));
		}
		for (int i = 0; i < b.length(); i++) {
			all.put(b.get(i));
		}
		return all;
	}
}
