package nnp.baglan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The app's start (README): starts the stand-in server, launches Act_Splash as a new install and follows
 * the screens the app opens, doing what a new user does on each (close the flash news, sign up, enter the
 * OTP from the SMS), printing what each screen shows and saving a picture of it under target/start/.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		AppTestSupport.startServer();
		String mobile = AppTestSupport.newMobile();
		Activity screen = Robolectric.buildActivity(Act_Splash.class).setup().get();
		for (int step = 1; screen != null && step <= 6; step++) {
			Thread.sleep(1500); // the screen's own requests
			Activity shown = screen;
			// the paused clock moves on, as Picasso hands over the popup's picture only then; in 200 ms steps
			// (not AppTestSupport.settle's 100), so its fade-in has ended when the screen is saved
			AppTestSupport.waitFor("the screen's picture", () -> {
				ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
				return !(shown instanceof Act_Popup_Notification)
						|| ((ImageView) shown.findViewById(R.id.img_notification)).getDrawable() != null;
			});
			show(step, screen);
			if (screen instanceof Act_Popup_Notification) {
				screen.findViewById(R.id.img_close).performClick();
			} else if (screen instanceof Act_Register) {
				((EditText) screen.findViewById(R.id.et_name_register)).setText("New Reader");
				((EditText) screen.findViewById(R.id.et_mobile_no_register)).setText(mobile);
				((EditText) screen.findViewById(R.id.et_pincode_register)).setText("411001");
				screen.findViewById(R.id.btn_register).performClick();
			} else if (screen instanceof Act_one_time_password) {
				AppTestSupport.waitFor("the SMS", () -> StubServer.lastSms(mobile) != null);
				System.out.println("SMS to " + mobile + ": " + StubServer.lastSms(mobile));
				((EditText) screen.findViewById(R.id.et_one_time_password)).setText(StubServer.lastSms(mobile).replaceAll("\\D", ""));
				screen.findViewById(R.id.img_send_otp).performClick();
			} else if (!(screen instanceof Act_Splash)) {
				break;
			}
			Intent next = null;
			long end = System.currentTimeMillis() + 15000;
			while (next == null && System.currentTimeMillis() < end) {
				AppTestSupport.waitFor("idle", () -> true);
				next = shadowOf(screen).getNextStartedActivity();
				Thread.sleep(50);
			}
			screen = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void show(int step, Activity screen) throws Exception {
		StringBuilder text = new StringBuilder();
		collect(screen.getWindow().getDecorView(), text);
		System.out.println("Screen " + step + ": " + screen.getClass().getSimpleName() + text);
		View v = screen.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		new File("target/start").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/start/" + step + "-" + screen.getClass().getSimpleName() + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	private static void collect(View v, StringBuilder text) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			text.append("\n  | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}
}
