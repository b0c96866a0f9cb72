// Stand-in for the GCM client library (com.google.android.gcm), which no registry serves and
// whose push service is retired. Written from this app's calls only: the IntentService that turns
// the push service's REGISTRATION and RECEIVE intents into the callbacks GCMIntentService overrides.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public abstract class GCMBaseIntentService extends IntentService {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";

	/** The error a caller may recover from by trying again later; any other error is final. */
	private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	/** The sender ids are those of the push service; the stand-in service has no use for them. */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMBaseIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onDeletedMessages(Context context, int total);

	protected abstract void onError(Context context, String errorId);

	/** Called for SERVICE_NOT_AVAILABLE. The stand-in never retries, so the answer is not used. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			Context context = getApplicationContext();
			String action = intent.getAction();
			if (ACTION_REGISTRATION.equals(action)) {
				String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
				String unregistered = intent.getStringExtra("unregistered");
				String error = intent.getStringExtra("error");
				if (registrationId != null) {
					onRegistered(context, registrationId);
				} else if (unregistered != null) {
					onUnregistered(context, unregistered);
				} else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
					onRecoverableError(context, error);
				} else if (error != null) {
					onError(context, error);
				}
			} else if (ACTION_RECEIVE.equals(action)) {
				if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
					onDeletedMessages(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
				} else {
					onMessage(context, intent);
				}
			}
		} finally {
			// Releases the wake lock taken by WakefulBroadcastReceiver.startWakefulService, if any.
			WakefulBroadcastReceiver.completeWakefulIntent(intent);
		}
	}
}
