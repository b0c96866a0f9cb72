/*
 * Shows seven tourist places, each with a row used while it is closed, a row used while it is open
 * and a detail panel, and switches among them as rows are tapped. onCreate looks up the views and
 * registers this activity as click listener for all fourteen rows. onClick then sets the
 * visibility of every row and panel, so after any tap at most one place is open, and scrolls the
 * ScrollView to a fixed offset for that place. Meanwhile a Runnable posted on a main-thread
 * Handler feeds the ViewFlipper one image URL after another from GlobalClass.imageURLs, with the
 * index field as a wrapping cursor. Back replaces the task with Act_NNP_Summary, and onDestroy
 * cancels the pending image callback.
 */
package nnp.baglan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class Act_Tourist_Spot extends Act_About_NNP {
	int flag = 0;
	private float x, y;
	private TextView txt_header, txt_header_line,
			txt_malik_baba, txt_mahalaksmi_madir;
	/**
	 * Rows shown while a place is open: after any tap handled by onClick, each is VISIBLE only for
	 * the open place and GONE otherwise.
	 */
	private TableRow tr_jain_mandir, tr_shankr_maharaj_mandir,
			tr_dawal_malik_baba, tr_mahalaxmi_mandir, tr_saint_shiromani,
			tr_uddhav_maharaj, tr_salher_killa;
	/**
	 * Rows shown while a place is closed: onClick hides the one for the place it opens and shows
	 * all the others.
	 */
	private TableRow tr_jain_mandir_1, tr_shankr_maharaj_mandir_1,
			tr_dawal_malik_baba_1, tr_mahalaxmi_mandir_1,
			tr_saint_shiromani_1, tr_uddhav_maharaj_1, tr_salher_killa_1;
	/**
	 * Detail panels for five places; the other two places use the TextViews txt_malik_baba and
	 * txt_mahalaksmi_madir declared above. onClick treats all seven alike, switching each between
	 * VISIBLE and GONE.
	 */
	private LinearLayout txt_jain_tirthakshetra, txt_shankar_maharaj_mandir,
			txt_saint_shiromani, txt_uddhaw_maharaj, ll_salher_killa;
	/**
	 * Receives a new ImageView on each pass of footer_tourist and, because of the removal in run,
	 * holds at most two of them.
	 */
	private ViewFlipper mViewFlipper;
	private ScrollView sv_ts;
	private ListView list_tourist_spot;
	/**
	 * Position in GlobalClass.imageURLs of the next image to load. It keeps its value across
	 * passes and is reset to 0 by getNextImage_tourist when it reaches the list size.
	 */
	private int index = 0;
  /**
   * Created while the activity is constructed, so it binds to the main thread's Looper;
   * footer_tourist runs and reposts itself through it, and onDestroy removes it from it.
   */
  private Handler handler = new Handler();

	/**
	 * Order matters here: the flipper is looked up before footer_tourist is posted, and post only
	 * queues the first pass, which runs after onCreate returns, so the slide animations set below
	 * are in place before the first showNext.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml__tourist_spot);
		// On API level 10 and up, installs a thread policy that permits everything, so StrictMode
		// does not flag disk or network calls made on this thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		 mViewFlipper =  (ViewFlipper)findViewById(R.id.viewFlipper);
    // The image cycle starts only when GlobalClass.array_Size is nonzero and
    // cd.isConnectingToInternet() returns true; otherwise the flipper is hidden, footer_tourist is
    // never posted and the flipper gets no children.
    if(GlobalClass.array_Size!=0 && cd.isConnectingToInternet()){
    handler.post(footer_tourist);
  }else{
    mViewFlipper.setVisibility(View.GONE);
  }
    
    // Slide in from the left and out to the right; the flipper plays these on every showNext.
    mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left));
    mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right));
		sv_ts = (ScrollView) findViewById(R.id.sv_ts);

		txt_header_line = (TextView) findViewById(R.id.txt_header_line);
		txt_header = (TextView) findViewById(R.id.txt_header);

		float UserX = txt_header.getX();
		float UserY = txt_header.getY();

		// These positions are read in onCreate, before the first layout pass, so they show the
		// views' pre-layout state rather than where they end up on screen.
		Log.e("header x", "" + txt_header.getX());
		Log.e("header y", "" + txt_header.getY());

		int[] locationOnScreen = new int[2];
		txt_header_line.getLocationOnScreen(locationOnScreen);

		Log.e("x,y", "x:" + locationOnScreen[0] + "y:" + locationOnScreen[1]);
		Log.e("left", "Left: " + txt_header_line.getLeft());
		Log.e("Right", "Right: " + txt_header_line.getRight());
		Log.e("top", "Top: " + txt_header_line.getTop());
		Log.e("bottom", "Bottom: " + txt_header_line.getBottom());

		// Each lookup must find its view, because the listeners below are set without null checks;
		// an id missing from xml__tourist_spot would throw at the first setOnClickListener.
		tr_jain_mandir = (TableRow) findViewById(R.id.tr_jain_mandir);
		tr_shankr_maharaj_mandir = (TableRow) findViewById(R.id.tr_shankr_maharaj_mandir);
		tr_dawal_malik_baba = (TableRow) findViewById(R.id.tr_dawal_malik_baba);
		tr_mahalaxmi_mandir = (TableRow) findViewById(R.id.tr_mahalaxmi_mandir);
		tr_saint_shiromani = (TableRow) findViewById(R.id.tr_saint_shiromani);
		tr_uddhav_maharaj = (TableRow) findViewById(R.id.tr_uddhav_maharaj);
		tr_salher_killa = (TableRow) findViewById(R.id.tr_salher_killa);

		tr_jain_mandir_1 = (TableRow) findViewById(R.id.tr_jain_mandir_1);
		tr_shankr_maharaj_mandir_1 = (TableRow) findViewById(R.id.tr_shankr_maharaj_mandir_1);
		tr_dawal_malik_baba_1 = (TableRow) findViewById(R.id.tr_dawal_malik_baba_1);
		tr_mahalaxmi_mandir_1 = (TableRow) findViewById(R.id.tr_mahalaxmi_mandir_1);
		tr_saint_shiromani_1 = (TableRow) findViewById(R.id.tr_saint_shiromani_1);
		tr_uddhav_maharaj_1 = (TableRow) findViewById(R.id.tr_uddhav_maharaj_1);
		tr_salher_killa_1 = (TableRow) findViewById(R.id.tr_salher_killa_1);

		// All fourteen rows report to this activity's onClick, which tells them apart by view id,
		// so a new place needs both of its rows registered here and a pair of branches there.
		tr_jain_mandir.setOnClickListener(this);
		tr_shankr_maharaj_mandir.setOnClickListener(this);
		tr_dawal_malik_baba.setOnClickListener(this);
		tr_mahalaxmi_mandir.setOnClickListener(this);
		tr_saint_shiromani.setOnClickListener(this);
		tr_uddhav_maharaj.setOnClickListener(this);
		tr_salher_killa.setOnClickListener(this);

		tr_jain_mandir_1.setOnClickListener(this);
		tr_shankr_maharaj_mandir_1.setOnClickListener(this);
		tr_dawal_malik_baba_1.setOnClickListener(this);
		tr_mahalaxmi_mandir_1.setOnClickListener(this);
		tr_saint_shiromani_1.setOnClickListener(this);
		tr_uddhav_maharaj_1.setOnClickListener(this);
		tr_salher_killa_1.setOnClickListener(this);

		// Panels are cast to LinearLayout or TextView per place to match the layout; onClick only
		// calls setVisibility on them, which both types share.
		txt_jain_tirthakshetra = (LinearLayout) findViewById(R.id.txt_jain_tirthakshetra);
		txt_shankar_maharaj_mandir = (LinearLayout) findViewById(R.id.txt_shankar_maharaj_mandir);
		txt_malik_baba = (TextView) findViewById(R.id.txt_malik_baba);
		txt_mahalaksmi_madir = (TextView) findViewById(R.id.txt_mahalaksmi_madir);
		txt_saint_shiromani = (LinearLayout) findViewById(R.id.txt_saint_shiromani);
		txt_uddhaw_maharaj = (LinearLayout) findViewById(R.id.txt_uddhaw_maharaj);
		ll_salher_killa = (LinearLayout) findViewById(R.id.ll_salher_killa);

	}

	/**
	 * Fourteen independent if blocks, one per row id; since the ids differ, at most one runs per
	 * tap. Each block writes all twenty-one views, so the result does not depend on what was open
	 * before. Tapping a closed-state row opens its place: that row goes GONE while the matching
	 * open-state row and panel become VISIBLE. Tapping an open-state row closes everything: all
	 * closed-state rows VISIBLE, all open-state rows and panels GONE.
	 */
	@Override
	public void onClick(View v) {
		// Opening the Jain place: even if another place was open, it ends with tr_jain_mandir_1
		// GONE, tr_jain_mandir and txt_jain_tirthakshetra VISIBLE, and the other six places
		// collapsed.
		if (v.getId() == R.id.tr_jain_mandir_1) {

			tr_jain_mandir_1.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.VISIBLE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);

			// The scroll target is set per place: 100 here, then 180, 260, 340 and 420 for the
			// next places in this method, 0 for saint_shiromani and 500 for salher_killa. The
			// opening and closing branches of one place use the same value.
			sv_ts.scrollTo(100, 100);

		}

		// Closing from the open Jain row returns every place to its closed row with no panel
		// shown, yet it still scrolls to the same offset of 100 as opening.
		if (v.getId() == R.id.tr_jain_mandir) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);

			sv_ts.scrollTo(100, 100);

		}

		// Same pattern for shankr_maharaj_mandir: its open row and txt_shankar_maharaj_mandir
		// appear, and the scroll offset is 180, which is 80 beyond the Jain offset.
		if (v.getId() == R.id.tr_shankr_maharaj_mandir_1) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.GONE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.VISIBLE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);

			sv_ts.scrollTo(180, 180);

		}

		// Closing shankr_maharaj_mandir collapses all seven places; the scroll offset stays at
		// 180, matching its opening branch.
		if (v.getId() == R.id.tr_shankr_maharaj_mandir) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);

			sv_ts.scrollTo(180, 180);

		}

		// Opens dawal_malik_baba, whose panel txt_malik_baba is a TextView rather than a layout;
		// offset 260, again 80 past the previous place.
		if (v.getId() == R.id.tr_dawal_malik_baba_1) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.GONE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.VISIBLE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);

			sv_ts.scrollTo(260, 260);

		}

		// Closing from the open dawal_malik_baba row leaves all places collapsed and scrolls to
		// 260.
		if (v.getId() == R.id.tr_dawal_malik_baba) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);

			sv_ts.scrollTo(260, 260);

		}

		// Opens mahalaxmi_mandir with the TextView txt_mahalaksmi_madir as its panel; offset 340.
		if (v.getId() == R.id.tr_mahalaxmi_mandir_1) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.GONE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.VISIBLE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.VISIBLE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);

			sv_ts.scrollTo(340, 340);

		}

		// Closing mahalaxmi_mandir collapses everything and scrolls to 340.
		if (v.getId() == R.id.tr_mahalaxmi_mandir) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);

			sv_ts.scrollTo(340, 340);

		}

		// Opens saint_shiromani; unlike its neighbours, this pair scrolls to the top at offset 0
		// instead of continuing the 80-step series.
		if (v.getId() == R.id.tr_saint_shiromani_1) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.GONE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.VISIBLE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);

			sv_ts.scrollTo(0, 0);

		}

		// Closing saint_shiromani collapses all places and also scrolls to the top.
		if (v.getId() == R.id.tr_saint_shiromani) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);

			sv_ts.scrollTo(0, 0);

		}

		// Opens uddhav_maharaj with the panel txt_uddhaw_maharaj; offset 420 resumes the series
		// after mahalaxmi_mandir's 340.
		if (v.getId() == R.id.tr_uddhav_maharaj_1) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.GONE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.VISIBLE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.VISIBLE);
			ll_salher_killa.setVisibility(View.GONE);

			sv_ts.scrollTo(420, 420);

		}

		// Closing uddhav_maharaj collapses all places and scrolls to 420.
		if (v.getId() == R.id.tr_uddhav_maharaj) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);

			sv_ts.scrollTo(420, 420);

		}

		// Opens salher_killa, the last place, whose panel is ll_salher_killa; 500 is the largest
		// offset used in this method.
		if (v.getId() == R.id.tr_salher_killa_1) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.GONE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.VISIBLE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.VISIBLE);

			sv_ts.scrollTo(500, 500);

		}

		// Closing salher_killa collapses all places and scrolls to 500.
		if (v.getId() == R.id.tr_salher_killa) {

			tr_jain_mandir_1.setVisibility(View.VISIBLE);
			tr_shankr_maharaj_mandir_1.setVisibility(View.VISIBLE);
			tr_dawal_malik_baba_1.setVisibility(View.VISIBLE);
			tr_mahalaxmi_mandir_1.setVisibility(View.VISIBLE);
			tr_saint_shiromani_1.setVisibility(View.VISIBLE);
			tr_uddhav_maharaj_1.setVisibility(View.VISIBLE);
			tr_salher_killa_1.setVisibility(View.VISIBLE);

			tr_jain_mandir.setVisibility(View.GONE);
			tr_shankr_maharaj_mandir.setVisibility(View.GONE);
			tr_dawal_malik_baba.setVisibility(View.GONE);
			tr_mahalaxmi_mandir.setVisibility(View.GONE);
			tr_saint_shiromani.setVisibility(View.GONE);
			tr_uddhav_maharaj.setVisibility(View.GONE);
			tr_salher_killa.setVisibility(View.GONE);

			txt_jain_tirthakshetra.setVisibility(View.GONE);
			txt_shankar_maharaj_mandir.setVisibility(View.GONE);
			txt_malik_baba.setVisibility(View.GONE);
			txt_mahalaksmi_madir.setVisibility(View.GONE);
			txt_saint_shiromani.setVisibility(View.GONE);
			txt_uddhaw_maharaj.setVisibility(View.GONE);
			ll_salher_killa.setVisibility(View.GONE);

			sv_ts.scrollTo(500, 500);

		}
	}

  /**
   * Runs on the main thread through handler. Each run drops the older of two pictures, appends a
   * new ImageView and reposts itself after GlobalClass.FOOTER_MILLIS, which postDelayed reads as
   * milliseconds. Any exception is swallowed, and that also skips the repost, so one failure
   * stops the cycle for good.
   */
  final Runnable footer_tourist = new Runnable() {
    @Override
    public void run() {
        try {
          // A fresh view on each pass, built with the application context; the layout params make
          // it fill the flipper, and FIT_XY stretches the picture to those bounds.
          ImageView mImageView = new ImageView(getApplicationContext());
          mImageView.setAdjustViewBounds(true);
          mImageView.setScaleType(ImageView.ScaleType.FIT_XY); 
          mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
          // getNextImage_tourist advances the shared index before the load starts;
          // UrlImageViewHelper loads that URL into the view and uses R.drawable.add as its default
          // drawable. An empty URL list throws inside getNextImage_tourist, and the catch below
          // swallows it.
          UrlImageViewHelper.setUrlDrawable(mImageView, getNextImage_tourist(), R.drawable.add);     
          // Keeps the flipper at two children at most. Trace: first pass, 0 children, add A;
          // second pass, 1 child, add B, giving A,B; third pass, 2 children, drop A and add C,
          // giving B,C. From then on each pass drops one child and adds one.
          if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
          mViewFlipper.addView(mImageView);
          // Moves to the following child, playing the slide animations set in onCreate.
          mViewFlipper.showNext();
          handler.postDelayed(footer_tourist, GlobalClass.FOOTER_MILLIS);
        }catch (Exception e) {
        }
    }
  };
  /**
   * Returns the URL at index and advances index, wrapping to the start. With three URLs,
   * successive calls return items 0, 1 and 2; then index equals 3, is reset to 0, and item 0 comes
   * again. With an empty list, index 0 equals size 0, is reset to 0, and get(0) throws
   * IndexOutOfBoundsException to the caller.
   */
  protected String getNextImage_tourist() { 
      if (index == GlobalClass.imageURLs.size()) { 
          index = 0;
      }
      // Post-increment: the URL returned is the one at the old index, and index then points to the
      // next one.
      return GlobalClass.imageURLs.get(index++);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dialogOnBackPress();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  protected void dialogOnBackPress() {
    Intent intent = new Intent(Act_Tourist_Spot.this,Act_NNP_Summary.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }

  @Override
  protected void onDestroy() {
    handler.removeCallbacks(footer_tourist);
    super.onDestroy();
  }
}
