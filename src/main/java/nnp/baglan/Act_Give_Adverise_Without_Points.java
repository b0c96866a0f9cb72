package nnp.baglan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * The drawer's "SEND ADVERTISE": the advertisement request of Act_Give_Advertise_With_Points,
 * with its form and lookups, but without the two points fields. Nothing is redeemed: the
 * request is sent with redeem_points_advertisement=0.
 */
public class Act_Give_Adverise_Without_Points extends Act_Give_Advertise_With_Points {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		with_points = false;
		super.onCreate(savedInstanceState);
		
		// The hidden redeem field holds 0, which is what the request sends.
		EditText et_redeem_points = (EditText) findViewById(R.id.et_redeem_points_advertisement);
		et_redeem_points.setText("0");
		// The two points fields are hidden with their captions.
		findViewById(R.id.txt_total_points_advertisement).setVisibility(View.GONE);
		findViewById(R.id.et_total_points_advertisement).setVisibility(View.GONE);
		findViewById(R.id.txt_redeem_points_advertisement).setVisibility(View.GONE);
		et_redeem_points.setVisibility(View.GONE);
	}

	@Override
	protected void dialogOnBackPress() {
		// Opened from the drawer, which finishes the screen before it, so Back goes to the
		// summary as on the other drawer screens.
		Intent i_home = new Intent(Act_Give_Adverise_Without_Points.this, Act_NNP_Summary.class);
		i_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i_home);
		finish();
	}
}
