/*
 * Shows the points-redeem text saved in the "preferences" file under text_points_redeem, and sends
 * back presses to Act_NNP_Summary.
 */
package nnp.baglan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.widget.TextView;

public class Act_Points_Redeem_Notification extends Act_About_NNP {
	TextView view_noti_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_points_notification);
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		view_noti_info = (TextView) findViewById(R.id.view_noti_info);
		SharedPreferences app_data_points = getSharedPreferences("preferences",
				MODE_PRIVATE);
		String text_points_redeem = app_data_points.getString("text_points_redeem", "");
		
		// A missing value reads as empty and leaves the layout's own text in place.
		if (!text_points_redeem.equals("")) {
			view_noti_info.setText("" + text_points_redeem);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK) {           
	    	// Returning true after navigating keeps the default back handling from also running.
	    	dialogOnBackPress();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void dialogOnBackPress() {

		Intent file_menu = new Intent(
				Act_Points_Redeem_Notification.this, Act_NNP_Summary.class);
		// Reuses an existing Act_NNP_Summary and clears the activities above it.
		file_menu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(file_menu);
		finish();
		
	}

}
