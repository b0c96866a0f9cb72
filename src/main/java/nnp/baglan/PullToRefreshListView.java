package nnp.baglan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that calls its OnRefreshListener when the list is pulled down at its top and let go.
 * It only watches the touches; scrolling and the caller's OnScrollListener are left to ListView.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing = false;
	private float mStartY = -1;
	// How far (in px) the finger must travel down from the top before a release refreshes.
	private final float mPullThreshold;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPullThreshold = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/** Ends the refresh, so the next pull refreshes again. */
	public void onRefreshComplete() {
		mRefreshing = false;
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	// dispatchTouchEvent sees the whole gesture, also when a row takes the ACTION_DOWN. The list
	// handles each touch first, so it ends its scroll before a refresh empties it.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (mStartY >= 0 && ev.getY() - mStartY > mPullThreshold && isAtTop()
					&& !mRefreshing && mOnRefreshListener != null) {
				mRefreshing = true;
				mOnRefreshListener.onRefresh();
			}
			mStartY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			break;
		}
		return handled;
	}
}
