/*
 * Taps on this popup reach a listener typed to QuickAction_share, because dispatchItemClick is
 * overridden to skip the base listener.
 */
package nnp.baglan;

import android.content.Context;

/**
 * The share popup: a QuickAction whose listener receives a QuickAction_share as its source.
 */
public class QuickAction_share extends QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction_share source, int pos, int actionId);
	}

	private OnActionItemClickListener mShareClickListener;

	public QuickAction_share(Context context, int orientation) {
		super(context, orientation);
	}

	/**
	 * Overloads the base setter; a base-typed listener set here is never called.
	 */
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mShareClickListener = listener;
	}

	@Override
	protected void dispatchItemClick(int pos, int actionId) {
		if (mShareClickListener != null) {
			mShareClickListener.onItemClick(this, pos, actionId);
		}
	}
}
