/*
 * Drives the news poll with Robolectric, from the news list's poll icon through to the server's
 * record of the answer. openNews builds the news list and waits until its poll check has returned.
 * openPoll taps the poll icon and follows to the poll screen once its question shows. Each test
 * then answers, refuses or views a result. Answers are checked by fetching the client's last poll
 * from the stub server. The app keeps its lists in statics that outlive an activity, so they are
 * reset before each screen is built.
 */
package nnp.baglan;

import static nnp.baglan.AppTestSupport.get;
import static nnp.baglan.AppTestSupport.signedUpClient;
import static nnp.baglan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Issue 8, job 6: the news poll, from the poll icon of the news list. */
@RunWith(RobolectricTestRunner.class)
public class PollTest {

	@Before
	public void setUp() throws Exception {
		// The server has to be running before any client is signed up or any screen is built,
		// since the news list fetches its poll check as it opens.
		AppTestSupport.startServer();
		// MyArrList is static, so rows left by an earlier test would outlive their activity;
		// nulling it makes each news screen load afresh.
		Act_Latest_News.MyArrList = null;
	}

	/** Opens the news list and waits for its poll check; returns the list. */
	private Act_Latest_News openNews() throws Exception {
		// A fresh empty list lets the wait below tell when this screen's poll check has filled it;
		// a list left non-empty from before would end that wait at once.
		Act_Latest_News.ArrayList_fetch_q = new java.util.ArrayList<java.util.HashMap<String, Object>>();
		Act_Latest_News news = Robolectric.buildActivity(Act_Latest_News.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Act_Latest_News.class)).setup().get();
		// Runs the main looper 150 ms ahead so the start-up work posted by the new screen gets
		// going before the wait.
		ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
		// The check has finished only when both hold: its list has rows, and the latest dialog is
		// no longer showing.
		waitFor("the poll check", () -> !Act_Latest_News.ArrayList_fetch_q.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
		return news;
	}

	/** Taps the poll icon of the news list and opens the poll screen it asks for. */
	private Act_News_Poll openPoll(Act_Latest_News news) throws Exception {
		news.findViewById(R.id.img_open_news_poll).performClick();
		Act_News_Poll poll = AppTestSupport.follow(Act_News_Poll.class);
		TextView question = (TextView) poll.findViewById(R.id.txt_question);
		// An empty question means the poll has not loaded yet, so options are read only after
		// this.
		waitFor("the poll question", () -> question.getText().length() > 0);
		return poll;
	}

	@Test
	public void pollIconOpensThePollAndAnAnswerIsRecorded() throws Exception {
		String clientId = signedUpClient("Poll One", "411001", "");
		Act_Latest_News news = openNews();
		View icon = news.findViewById(R.id.img_open_news_poll);
		// A new client has not answered, so the icon must become visible; the second test shows it
		// hidden once the client has answered.
		waitFor("the poll icon", () -> icon.getVisibility() == View.VISIBLE);

		Act_News_Poll poll = openPoll(news);
		assertEquals("Should the market close on Sundays?", ((TextView) poll.findViewById(R.id.txt_question)).getText().toString());
		// The poll has three options, which fill the first three radio buttons in order; the
		// fourth button is hidden.
		int[] ids = { R.id.radio0, R.id.radio1, R.id.radio2 };
		String[] options = { "Yes", "No", "Only in the afternoon" };
		for (int i = 0; i < ids.length; i++) {
			RadioButton option = (RadioButton) poll.findViewById(ids[i]);
			assertEquals(View.VISIBLE, option.getVisibility());
			assertEquals(options[i], option.getText().toString());
		}
		assertEquals(View.GONE, poll.findViewById(R.id.radio3).getVisibility());

		((RadioButton) poll.findViewById(R.id.radio1)).setChecked(true);
		// Success ends the poll screen, shows a toast and starts the news list again, all checked
		// below.
		poll.findViewById(R.id.btn_submit).performClick();
		waitFor("the answer", () -> poll.isFinishing());
		assertEquals("Answer Submitted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(Act_Latest_News.class.getName(), shadowOf(poll).getNextStartedActivity().getComponent().getClassName());
		// radio1, the second option, is stored by the server as usr_answr 2, so answers count from
		// 1.
		assertTrue(get("/mobile_last_news_poll.php?client_id=" + clientId).contains("\"usr_answr\":\"2\""));
	}

	@Test
	public void noAnswerIsRefusedAndAnAnsweredPollShowsItsResult() throws Exception {
		String clientId = signedUpClient("Poll Two", "411001", "");
		Act_News_Poll poll = openPoll(openNews());
		// No option is checked, so the tap is refused with a toast before any dialog opens.
		poll.findViewById(R.id.btn_submit).performClick();
		assertEquals("Please select your answer..!!", ShadowToast.getTextOfLatestToast());
		assertFalse(poll.Dialog.isShowing());
		// With the network off, a chosen answer must not leave the submit dialog showing.
		AppTestSupport.online(false);
		((RadioButton) poll.findViewById(R.id.radio0)).setChecked(true);
		poll.findViewById(R.id.btn_submit).performClick();
		assertFalse("offline, the submit closes its dialog", poll.Dialog.isShowing());
		AppTestSupport.online(true);

		get("/mobile_news_poll.php?client_id=" + clientId + "&pole_id=1&idx=1");
		// The answer was sent straight to the server just before, so the reopened list sees an
		// answered poll and hides its icon.
		Act_Latest_News news = openNews();
		assertEquals(View.GONE, news.findViewById(R.id.img_open_news_poll).getVisibility());
		// The screen is built directly because the icon is gone. For an answered poll it shows the
		// result picture and title instead of the submit button.
		Act_News_Poll answered = Robolectric.buildActivity(Act_News_Poll.class,
				new Intent(news, Act_News_Poll.class)).setup().get();
		View result = answered.findViewById(R.id.img_news_poll_result);
		waitFor("the poll result", () -> result.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, answered.findViewById(R.id.txt_news_poll_title).getVisibility());
		assertEquals(View.GONE, answered.findViewById(R.id.btn_submit).getVisibility());
	}

	@Test
	public void aRefusedSubmitClosesItsDialog() throws Exception {
		String clientId = signedUpClient("Poll Three", "411001", "");
		Act_News_Poll poll = openPoll(openNews());
		// meanwhile the same client answered on another phone: the server refuses this answer
		get("/mobile_news_poll.php?client_id=" + clientId + "&pole_id=1&idx=3");
		((RadioButton) poll.findViewById(R.id.radio0)).setChecked(true);
		poll.findViewById(R.id.btn_submit).performClick();
		// The dialog opens on the tap itself and must close when the server's refusal comes back.
		assertTrue(poll.Dialog.isShowing());
		waitFor("the submit dialog to close", () -> !poll.Dialog.isShowing());
		// A refused answer leaves the poll screen open, and the server still holds answer 3 rather
		// than the 1 picked here.
		assertFalse(poll.isFinishing());
		assertTrue(get("/mobile_last_news_poll.php?client_id=" + clientId).contains("\"usr_answr\":\"3\""));
	}
}
