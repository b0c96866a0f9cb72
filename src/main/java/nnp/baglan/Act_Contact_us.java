/*
 * Shows a contact screen with two call icons and a rotating banner. Tapping an icon goes through
 * onClick to callToNumber, which requests the call permission if it is missing and otherwise
 * starts an ACTION_CALL intent. The banner rotation is a runnable that reposts itself on the
 * shared handler until onDestroy removes it. The back key always jumps to the summary screen.
 */
package nnp.baglan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class Act_Contact_us extends Act_About_NNP {
	/**
	 * The two call icons; registering this as their listener relies on the click-listener
	 * interface this class inherits.
	 */
	ImageView phn1,phn2;
	private ViewFlipper mViewFlipper;
	/**
	 * Position in GlobalClass.imageURLs of the next banner to show.
	 */
	private int index = 0;
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml__contact_us);
		
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		phn1=(ImageView)findViewById(R.id.call1);
		phn1.setOnClickListener(this);
		
		phn2=(ImageView)findViewById(R.id.call2);
		phn2.setOnClickListener(this);
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);

		if (GlobalClass.array_Size == 0 || !cd.isConnectingToInternet()) {

			mViewFlipper.setVisibility(View.GONE);

		} else {
			
			// post runs the first slide after onCreate. Each run then reschedules itself every
			// FOOTER_MILLIS until it throws.
			handler.post(footer_contact);
		}
		// Set before the first slide runs, since post defers that run until after onCreate.
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_out_right));

	}
	@Override
	public void onClick(View v) {
		// The parent's handler runs first for its shared views; then each icon dials its own
		// number.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.call1:
			try {
				callToNumber("5550100100");
			} catch (Exception e) {
				Log.w("Error", e);
			}
			break;
		case R.id.call2:
			callToNumber("9999999999");
			break;

		default:
			break;
		}
	}
	/**
	 * Keeps at most two images: once two children exist, the oldest is removed before the new one
	 * is added and shown. The repost comes last, so any exception ends the rotation.
	 */
	final Runnable footer_contact = new Runnable() {
		public void run() {
			try {
				ImageView imgv_static = new ImageView(getApplicationContext());
				imgv_static.setAdjustViewBounds(true);
				imgv_static.setScaleType(ImageView.ScaleType.FIT_XY);
				imgv_static.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				UrlImageViewHelper.setUrlDrawable(imgv_static, getNextImage_contact(),
						R.drawable.add);
				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(imgv_static);
				mViewFlipper.showNext();
				handler.postDelayed(footer_contact, GlobalClass.FOOTER_MILLIS);
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Wraps index to 0 at the list size, so URLs repeat in order; an empty list throws inside the
	 * runnable's catch.
	 */
	protected String getNextImage_contact() {
		if (index == GlobalClass.imageURLs.size())
			index = 0;
		return GlobalClass.imageURLs.get(index++);
	}
	/**
	 * Places the call directly through ACTION_CALL, which needs CALL_PHONE granted at runtime. A
	 * missing permission is requested; once it is granted, the next tap calls.
	 */
	private void callToNumber(String number) {
		try {
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + number));
			// Without the call permission it is asked for, and no call is placed
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				// 999 identifies this request in the permission-result callback.
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 999);
				return;
			}
			startActivity(intent);
		} catch (Exception e) {
			Log.w("Error", e);
		} 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and opens the summary screen instead.
			dialogOnBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void dialogOnBackPress() {
		Intent i_home = new Intent(Act_Contact_us.this,Act_NNP_Summary.class);
		// Clears the back stack so the summary becomes the root, then finishes this screen.
		i_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i_home);
		finish();	
	}

	@Override
	protected void onDestroy() {
		// Stops the banner loop once the screen is destroyed.
		handler.removeCallbacks(footer_contact);
		super.onDestroy();
	}
}
