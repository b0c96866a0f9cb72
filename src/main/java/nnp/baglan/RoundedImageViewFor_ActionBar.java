package nnp.baglan;

import android.content.Context;

/**
 * The round profile picture in the action bar (the action view of the menu's rightmenu, made with
 * the Context alone). It fills a square of the bar's height with its picture, so a photo of any
 * shape shows as a full circle and does not take the bar's width.
 */
public class RoundedImageViewFor_ActionBar extends RoundedImageView {

	public RoundedImageViewFor_ActionBar(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
	}
}
