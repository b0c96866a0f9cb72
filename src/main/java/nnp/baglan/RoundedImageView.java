/*
 * Clips an ImageView's drawing to the largest circle inside its padding, rebuilding the path on
 * each draw.
 */
package nnp.baglan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture round: the largest circle inside the padding.
 */
public class RoundedImageView extends ImageView {

	private Path clip = new Path();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		clip.reset();
		// The radius is half the shorter side. A 100×60 content area gets radius 30, centred at
		// (50,30) plus the padding offsets.
		clip.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// save and restore keep the clip from affecting what the canvas draws after this view.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
