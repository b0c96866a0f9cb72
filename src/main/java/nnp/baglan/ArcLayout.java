/*
 * Measures itself as a square large enough for the arc radius plus one child on each side. It
 * sizes every child to exactly mChildSize and places each child at its arc point in onLayout.
 * Whether folded or expanded, children keep their arc positions; folding hides them, and the
 * animations slide them in from the centre or out to it. switchState flips the state and then
 * either sets visibility at once or starts staggered animations. onLayout leaves visibility alone
 * while a child is animating, so an animation isn't cut short.
 */
package nnp.baglan;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Lays its children out along an arc around its centre when expanded; folded, they sit hidden
 * at the centre. Angles are in degrees, clockwise from the right (270 is straight up).
 */
public class ArcLayout extends ViewGroup {
	/**
	 * Defaults to 48dp converted to pixels for this display.
	 */
	private int mChildSize;
	/**
	 * With the defaults, the arc spans 120 degrees across the upper side.
	 */
	private int mFromDegrees = 210;
	private int mToDegrees = 330;
	private boolean mExpanded = false;

	public ArcLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mChildSize = (int) (48 * getResources().getDisplayMetrics().density);
		if (attrs != null) {
			// The childSize attribute overrides the 48dp default.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);
			mChildSize = a.getDimensionPixelSize(R.styleable.ArcLayout_childSize, mChildSize);
			a.recycle();
		}
	}

	public void setArc(int fromDegrees, int toDegrees) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		// The radius, and so the measured size, depends on the arc, so layout must run again.
		requestLayout();
	}

	public int getChildSize() {
		return mChildSize;
	}

	public void setChildSize(int size) {
		mChildSize = size;
		requestLayout();
	}

	public boolean isExpanded() {
		return mExpanded;
	}

	// Neighbours sit at least 1.2 child sizes apart, and no child closer than 2 child sizes to the centre.
	private int computeRadius() {
		int count = getChildCount();
		int minRadius = mChildSize * 2;
		// With zero or one child there are no neighbours to space, so the minimum radius is used.
		if (count < 2) {
			return minRadius;
		}
		// Neighbours sit 1.2 sizes apart when 2r*sin(halfStep) = 1.2*size. For 210 to 330 degrees
		// with 5 children, the step is 30 and halfStep 15 degrees, giving r ≈ 2.32 sizes. With 3
		// children r is 1.2 sizes, so the minimum of 2 is used.
		double halfStep = Math.toRadians(Math.abs(mToDegrees - mFromDegrees) / (double) (count - 1) / 2);
		int radius = (int) (mChildSize * 0.6 / Math.sin(halfStep));
		return Math.max(radius, minRadius);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: child size 48 with radius 96 gives 2*(96+48) = 288 plus the horizontal padding,
		// used for both width and height.
		int size = 2 * (computeRadius() + mChildSize) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(size, size);

		int spec = MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
	}

	// Offset of child i from the centre when expanded: {dx, dy}.
	private int[] arcOffset(int i) {
		int count = getChildCount();
		// The step keeps its sign, so children run from mFromDegrees toward mToDegrees; a single
		// child sits at mFromDegrees.
		double step = count < 2 ? 0 : (mToDegrees - mFromDegrees) / (double) (count - 1);
		double angle = Math.toRadians(mFromDegrees + i * step);
		int radius = computeRadius();
		// Screen y grows downward, so 270 degrees gives dy = -radius, which is straight up.
		return new int[] { (int) (radius * Math.cos(angle)), (int) (radius * Math.sin(angle)) };
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The centre comes from the laid-out width and height; padding shifts only the measured
		// size.
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		int half = mChildSize / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int[] offset = arcOffset(i);
			int x = centerX + offset[0];
			int y = centerY + offset[1];
			child.layout(x - half, y - half, x + half, y + half);
			// While an animation is running, visibility is left to switchState and its end
			// listener.
			if (child.getAnimation() == null) {
				child.setVisibility(mExpanded ? VISIBLE : INVISIBLE);
			}
		}
	}

	/** Expands or folds the arc, sliding the children from/to the centre when animate is true. */
	public void switchState(boolean animate) {
		// The state flips first, so the animation direction and visibility follow the new state.
		mExpanded = !mExpanded;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (!animate) {
				child.clearAnimation();
				child.setVisibility(mExpanded ? VISIBLE : INVISIBLE);
				continue;
			}
			int[] offset = arcOffset(i);
			// Expanding starts each child at the centre (minus its offset) and slides it to its
			// arc spot; folding runs the other way.
			Animation animation = mExpanded
					? new TranslateAnimation(-offset[0], 0, -offset[1], 0)
					: new TranslateAnimation(0, -offset[0], 0, -offset[1]);
			animation.setDuration(300);
			// Each child starts 30 ms after the one before it, which gives the fan effect.
			animation.setStartOffset(i * 30);
			if (!mExpanded) {
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation a) {
					}

					@Override
					public void onAnimationRepeat(Animation a) {
					}

					@Override
					public void onAnimationEnd(Animation a) {
						// Rechecked at the end in case the arc was expanded again before the fold
						// finished.
						if (!mExpanded) {
							child.setVisibility(INVISIBLE);
						}
					}
				});
			}
			// Visible during both animations; folded children are hidden only when their animation
			// ends.
			child.setVisibility(VISIBLE);
			child.startAnimation(animation);
		}
		invalidate();
	}
}
