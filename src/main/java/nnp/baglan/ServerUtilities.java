package nnp.baglan;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Tells the server at CommonUtilities.SERVER_URL to keep or drop this device's registration id.
 * Called on the GCM service's worker thread, so the blocking POST is fine.
 */
public final class ServerUtilities {

	/**
	 * Register this account/device pair within the server.
	 */
	public static void register(Context context, String name, String email, String regId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regId", regId));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("email", email));
		String result = new ServiceHandler().makeServiceCall(CommonUtilities.SERVER_URL, ServiceHandler.POST, params);
		Log.i(CommonUtilities.TAG, "register " + regId + ": " + result);
	}

	/**
	 * Unregister this account/device pair within the server. The same URL, told by "unregister".
	 */
	public static void unregister(Context context, String regId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regId", regId));
		params.add(new BasicNameValuePair("unregister", "1"));
		String result = new ServiceHandler().makeServiceCall(CommonUtilities.SERVER_URL, ServiceHandler.POST, params);
		Log.i(CommonUtilities.TAG, "unregister " + regId + ": " + result);
	}
}
