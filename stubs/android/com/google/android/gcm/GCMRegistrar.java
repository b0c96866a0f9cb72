// Stand-in for the GCM client library (com.google.android.gcm), which no registry serves and
// whose push service is retired. Written from this app's calls only. It also stands in for the push
// service itself: register hands the app a made-up registration id at once.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	/**
	 * Sends the app's GCMIntentService a REGISTRATION intent carrying a new registration id, as the
	 * push service would after registering the device.
	 */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, "standin-" + UUID.randomUUID());
		context.startService(intent);
	}
}
