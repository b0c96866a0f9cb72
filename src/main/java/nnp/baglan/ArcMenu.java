/*
 * Builds a menu whose items sit in an ArcLayout and open or close when the control area is
 * pressed. The constructors inflate the layout and, when XML attributes are given, set the arc and
 * the child size. Callers add items through addItem, which attaches a badge and wraps the caller's
 * click listener. A click grows and fades the chosen item, shrinks and fades the others, and calls
 * the caller's listener at once. The arc collapses only after the chosen item's animation ends.
 */
package nnp.baglan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import nnp.bglan.viewbadger.BadgeView;

public class ArcMenu extends RelativeLayout {
	private ArcLayout mArcLayout;
	private ImageView mHintView;
	/**
	 * Holds only the badge made for the most recently added item; each addItem call replaces it.
	 */
	BadgeView badge;
	Boolean istablet;

	public ArcMenu(Context context) {
		super(context);
		init(context);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		applyAttrs(attrs);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.arc_menu, this);
		mArcLayout = (ArcLayout) findViewById(R.id.item_layout);

		ViewGroup contaner = (ViewGroup) findViewById(R.id.control_layout);
		contaner.setClickable(true);
		// A press toggles the arc. Returning false leaves the event unconsumed, so the clickable
		// container still receives it.
		contaner.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The hint animation is chosen from the state before the switch on the next
					// line.
					mHintView.startAnimation(createHintSwitchAnimation(mArcLayout
							.isExpanded()));
					mArcLayout.switchState(true);
				}
				return false;
			}
		});

		// This is looked up after the listener is set, but the listener reads it only when a touch
		// arrives, and by then it is assigned.
		mHintView = (ImageView) findViewById(R.id.control_hint);
	}

	private void applyAttrs(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.ArcLayout, 0, 0);

			// These fixed arc bounds are applied whenever attributes are supplied. The
			// one-argument constructor skips this step and keeps the ArcLayout's own arc.
			mArcLayout.setArc(210,330);
			int defaultChildSize = mArcLayout.getChildSize();

			// When the childSize attribute is absent, the current child size is kept.
			int childSize = a.getDimensionPixelSize(R.styleable.ArcLayout_childSize, defaultChildSize);
			mArcLayout.setChildSize(childSize);

			a.recycle();
		}
	}

	public void addItem(View item, final int badgeCount, OnClickListener listener) {
		mArcLayout.addView(item);
		// This is read from a boolean resource on each call, so tablet and phone resources style
		// the badge differently.
		istablet = getResources().getBoolean(R.bool.isTab);
		// A zero count still gets a badge, but it is hidden. Any nonzero count, negatives
		// included, is shown as its decimal text, so 5 shows "5".
		if(badgeCount != 0){
			if(istablet){
				badge = new BadgeView(getContext(), item);
				badge.setTextColor(Color.WHITE);
				badge.setText(badgeCount + "");
				badge.setTextSize(20);
				badge.setBackgroundResource(R.drawable.badge_ifaux);
				badge.setBadgeBackgroundColor(Color.parseColor("#ff0000"));
				badge.show();
			}
			else{
				badge = new BadgeView(getContext(), item);
				badge.setBadgePosition(2);
				badge.setBadgeMargin(0, 0);
				badge.setTextColor(Color.WHITE);
				badge.setBadgeBackgroundColor(Color.parseColor("#ff0000"));
				badge.setBackgroundResource(R.drawable.badged_count_boder);
				badge.setText(badgeCount + "");
				badge.show();
			}

		}else{
			badge = new BadgeView(getContext(), item);
			badge.setBadgePosition(2);
			badge.setText(badgeCount + "");
			badge.hide();
		}
		// The caller's listener is wrapped so the menu animation runs on every item click.
		item.setOnClickListener(getItemClickListener(listener));
	}

	private OnClickListener getItemClickListener(final OnClickListener listener) {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The clicked item grows to twice its size and fades over 400 ms. Only the end of
				// this animation triggers the collapse.
				bindItemAnimation(v, true, 400)
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Posting defers clearing the animations and collapsing the arc
								// until the animation callback has returned.
								postDelayed(new Runnable() {

									@Override
									public void run() {
										itemDidDisappear();
									}
								}, 0);
							}
						});

				int count = mArcLayout.getChildCount();
				for (int i = 0; i < count; i++) {
					View item = mArcLayout.getChildAt(i);
					if (v != item) {
						// Every other item shrinks to nothing and fades in 300 ms, so they are
						// gone before the clicked item finishes.
						bindItemAnimation(item, false, 300);
					}
				}

				// setAnimation only schedules the animations; invalidating makes them start on the
				// next draw.
				mArcLayout.invalidate();
				mHintView.startAnimation(createHintSwitchAnimation(true));

				if (null != listener) {
					// This runs right away, before any of the animations end.
					listener.onClick(v);
				}
			}
		};
	}

	private Animation bindItemAnimation(final View child, final boolean out,
			final long duration) {
		Animation animation = createItemDisapperAnimation(duration, out);
		child.setAnimation(animation);
		return animation;
	}

	/**
	 * The animations use fill-after, so items stay scaled and transparent until they are cleared
	 * here, before the arc is collapsed.
	 */
	private void itemDidDisappear() {
		final int count = mArcLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View item = mArcLayout.getChildAt(i);
			item.clearAnimation();
		}
		mArcLayout.switchState(false);
	}

	/**
	 * Both variants scale about the item's centre and fade from opaque to invisible. The whole set
	 * shares one duration and one decelerating interpolator.
	 */
	private static Animation createItemDisapperAnimation(final long duration,
			final boolean out) {
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scale = out ? new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f) : new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animationSet.addAnimation(scale);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		animationSet.addAnimation(alpha);
		animationSet.setDuration(duration);
		animationSet.setInterpolator(new DecelerateInterpolator());
		animationSet.setFillAfter(true);
		return animationSet;
	}

	private static Animation createHintSwitchAnimation(final boolean expanded) {
		Animation animation = new RotateAnimation(0.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setStartOffset(0);
		animation.setDuration(100);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setFillAfter(true);
		return animation;
	}

}
