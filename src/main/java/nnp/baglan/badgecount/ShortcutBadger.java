package nnp.baglan.badgecount;

import android.content.Context;
import android.content.Intent;

import nnp.baglan.NotificationService;

/**
 * Sets the launcher icon's count. Every caller first stores the count as var_noti_cnt in the
 * "preferences" file; NotificationService reads it from there and pushes it to the launchers.
 */
public class ShortcutBadger {

	private Context context;

	private ShortcutBadger(Context context) {
		this.context = context;
	}

	public static ShortcutBadger with(Context context) {
		return new ShortcutBadger(context);
	}

	/**
	 * count is already stored as var_noti_cnt by the caller, so it is not passed on.
	 */
	public void count(int count) {
		context.startService(new Intent(context, NotificationService.class));
	}
}
