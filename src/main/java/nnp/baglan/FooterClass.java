/*
 * Cycles footer images through a ViewFlipper by re-posting a runnable on a static Handler shared
 * by all instances. Both context and mViewFlipper must be set before footer_slide is first posted.
 */
package nnp.baglan;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class FooterClass {

	static Handler handler = new Handler();
	public ViewFlipper mViewFlipper;
	Context context;
	public int index = 0;

	final Runnable footer_slide = new Runnable() {

		@Override
		public void run() {
			try {
				ImageView imgs = new ImageView(context);
				imgs.setAdjustViewBounds(true);
				imgs.setScaleType(ImageView.ScaleType.FIT_XY);
				imgs.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

				UrlImageViewHelper.setUrlDrawable(imgs, getNextImage(),
						R.drawable.add);
				// Dropping the oldest child before adding the new one keeps the flipper at two
				// children at most.
				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(imgs);

				mViewFlipper.showNext();
				// The rescheduling sits inside the try, so any exception, such as an empty URL
				// list, ends the cycle.
				handler.postDelayed(footer_slide,
						GlobalClass.FOOTER_MILLIS);

			} catch (Exception e) {

			}

		}
	};

	protected String getNextImage() {
		// The index wraps around. With three URLs, index 3 resets to 0, returns the first URL and
		// leaves index at 1.
		if (index == GlobalClass.imageURLs.size()) {
			index = 0;
		}
		return GlobalClass.imageURLs.get(index++);
	}

}
