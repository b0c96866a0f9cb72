/*
 * Screen that cycles remote images in a ViewFlipper. When GlobalClass.array_Size is non-zero and a
 * connection exists, footer_op adds an image view for the next URL in GlobalClass.imageURLs and
 * reposts itself until onDestroy cancels it. Back opens Act_NNP_Summary in a cleared task.
 */
package nnp.baglan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class Act_offer_n_promotion extends Act_About_NNP 
{	
	private ViewFlipper mViewFlipper;
	private int index = 0;
	private Handler handler = new Handler();


	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.xml__offer_n_promotion);
        
        if (Build.VERSION.SDK_INT > 9) 
        {
		  	 // Replaces the thread policy with one that permits all operations, so StrictMode
		  	 // reports no violations for disk or network work on the main thread.
		  	 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		  	 StrictMode.setThreadPolicy(policy);
		}
   
        mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

	    if(GlobalClass.array_Size != 0)
	    {
	    	if (cd.isConnectingToInternet() == true)
	    	{
	    		// post only queues the runnable, so it first runs after onCreate returns, by which
	    		// time the animations below are set.
	    		handler.post(footer_op);
	    	}
	    	else
	    	{
	    		mViewFlipper.setVisibility(View.GONE);
	    	}	    	
	    }
	    else
	    {
	    	mViewFlipper.setVisibility(View.GONE);
	    }

		 mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_in_left));
		 mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_out_right));

    }
		
    // Adds the next footer image to the flipper and reschedules itself
    final Runnable footer_op = new Runnable() 
    {
        public void run() 
        {
        	try
        	{
        		ImageView image = new ImageView(getApplicationContext());
        		
        		image.setAdjustViewBounds(true);
        		image.setScaleType(ImageView.ScaleType.FIT_XY);
        		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        		
        		
        		UrlImageViewHelper.setUrlDrawable(image, getNextImage_op(), R.drawable.add);

        		// Dropping the oldest child once more than one exists caps the flipper: two
        		// children drop to one, then the add brings it back to two.
        		if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
        		mViewFlipper.addView(image);
        		mViewFlipper.showNext();
        		// The runnable reschedules itself every FOOTER_MILLIS, passed to postDelayed as
        		// milliseconds. Any exception skips this line, so the loop stops.
        		handler.postDelayed(footer_op, GlobalClass.FOOTER_MILLIS);
        	}
        	catch(Exception e)
        	{     	
        	}

        }   
    };

	
    protected String getNextImage_op()
    {
    	// Wraps the cursor: with three URLs the calls return items 0, 1 and 2, then index reaches
    	// 3 and resets to 0. An empty list makes get(0) throw, which footer_op catches, ending the
    	// cycle.
    	if(index == GlobalClass.imageURLs.size()) 
    	{	        	
            index = 0;
        }
        return GlobalClass.imageURLs.get(index++);
    }
  

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			dialogOnBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
	@Override
	protected void dialogOnBackPress() 
	{
		Intent i = new Intent(Act_offer_n_promotion.this, Act_NNP_Summary.class);
		// CLEAR_TASK together with NEW_TASK clears the existing task, so back from the summary
		// screen does not return here.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the self-posting loop so it does not touch the flipper after destruction.
		handler.removeCallbacks(footer_op);
		super.onDestroy();
	}
}
