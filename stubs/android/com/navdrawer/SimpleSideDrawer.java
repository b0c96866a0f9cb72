// Stand-in for the SimpleSideDrawer library (com.navdrawer), which no registry serves. Written from
// this app's calls only: a left panel over the screen, opened and closed by toggleLeftDrawer.
package com.navdrawer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The panel is added to the window's decor view, beside (not inside) android.R.id.content. So the
 * activity's own findViewById finds its views, and a later setContentView, which replaces only the
 * children of android.R.id.content, leaves it in place.
 */
public class SimpleSideDrawer {

	private final Activity mActivity;
	private View mLeftPanel;

	public SimpleSideDrawer(Activity activity) {
		mActivity = activity;
	}

	/** Inflates the layout as the closed left panel. Its root's width is the panel's width. */
	public View setLeftBehindContentView(int layoutResId) {
		ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
		mLeftPanel = mActivity.getLayoutInflater().inflate(layoutResId, decor, false);
		// Touches on the open panel stay in it instead of reaching the screen below.
		mLeftPanel.setClickable(true);
		mLeftPanel.setVisibility(View.GONE);
		decor.addView(mLeftPanel);
		return mLeftPanel;
	}

	/** Opens the panel, from the top of the content down so the action bar stays usable, or closes it. */
	public void toggleLeftDrawer() {
		if (mLeftPanel.getVisibility() == View.VISIBLE) {
			mLeftPanel.setVisibility(View.GONE);
		} else {
			int[] contentLocation = new int[2];
			mActivity.findViewById(android.R.id.content).getLocationInWindow(contentLocation);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLeftPanel.getLayoutParams();
			params.topMargin = contentLocation[1];
			mLeftPanel.setLayoutParams(params);
			mLeftPanel.setVisibility(View.VISIBLE);
			mLeftPanel.bringToFront();
		}
	}
}
