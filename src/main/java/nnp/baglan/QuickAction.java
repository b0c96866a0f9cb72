package nnp.baglan;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup shown at an anchor view, listing ActionItems (icon, and title when it has one).
 * A tap calls the listener with the item's position and action id, then closes the popup.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	protected Context mContext;
	private PopupWindow mWindow;
	private LinearLayout mTrack;
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;

	public QuickAction(Context context, int orientation) {
		mContext = context;
		mTrack = new LinearLayout(context);
		// The orientation is LinearLayout's: 0 horizontal, 1 vertical.
		mTrack.setOrientation(orientation);
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup close it.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
		final int pos = actionItems.size() - 1;
		final int actionId = action.getActionId();
		int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);

		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);

		ImageView img = new ImageView(mContext);
		img.setImageDrawable(action.getIcon());
		row.addView(img);

		if (action.getTitle() != null) {
			TextView text = new TextView(mContext);
			text.setText(action.getTitle());
			text.setTextColor(Color.BLACK);
			text.setPadding(pad, 0, 0, 0);
			row.addView(text);
		}

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchItemClick(pos, actionId);
				mWindow.dismiss();
			}
		});
		mTrack.addView(row);
	}

	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}

	/** Calls the listener; QuickAction_share calls its own listener type instead. */
	protected void dispatchItemClick(int pos, int actionId) {
		if (mItemClickListener != null) {
			mItemClickListener.onItemClick(this, pos, actionId);
		}
	}
}
