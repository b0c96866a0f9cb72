package nnp.baglan;

import android.content.Context;
import android.content.Intent;

public class CommonUtilities {
	// give your server registration url here
	
	private static String gdomainurl = GlobalClass.Base_URL ;

	/**
	 * These URLs are built once when the class loads, so later changes to GlobalClass.Base_URL
	 * have no effect on them.
	 */
	public static final String SERVER_URL = gdomainurl+"/notification/register.php";
	public static final String NOTIF_SERVER_URL = gdomainurl+ "/notification/message_save.php?shareRegId=1";

	// Google project id
	public static final String SENDER_ID = "YOUR_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "AndroidHive GCM";

	public static final String DISPLAY_MESSAGE_ACTION = "nnp.baglan.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";
	public static final String MESSAGE_KEY = "m";

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		// Receivers must register for DISPLAY_MESSAGE_ACTION. The text travels under the "message"
		// extra.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
