/*
 * Pushes the stored badge count to the home-screen launcher, based on the device maker. It reads
 * "var_noti_cnt" from the same "preferences" store that GCMIntentService increments. Depending on
 * which of htc, sony or samsung appears in Build.MANUFACTURER, it sends that launcher's badge
 * broadcast or writes the count into its badge provider. The checks are independent, so a maker
 * name containing several of them triggers each matching path, and any other maker gets nothing.
 */
package nnp.baglan;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

public class NotificationService extends IntentService {

    public NotificationService() {
        super("NotificationService");
    }

	@Override
    protected void onHandleIntent(Intent intent) {
        Log.d("CHECK", "NotificationService");

        String manufacturer = Build.MANUFACTURER;
        Log.d("CHECK", "manufacture : " + manufacturer);
        // A missing counter reads as 0, so the launchers are then sent a zero badge.
        SharedPreferences file = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		int var_noti_cnt = file.getInt("var_noti_cnt", 0);
        if (manufacturer != null) {
            // Each check lowercases with Locale.US, so matching does not depend on the device
            // language.
            boolean htc = manufacturer.toLowerCase(Locale.US).contains("htc");
            boolean sony = manufacturer.toLowerCase(Locale.US).contains("sony");
            boolean samsung = manufacturer.toLowerCase(Locale.US)
                    .contains("samsung");

            if (sony) {
                try {
                	// A broadcast for Sony's launcher, which reads the badge MESSAGE as a String.
                	intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
    				intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", "nnp.baglan.Act_Splash");
    				intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE",true);
    				intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE",String.valueOf(var_noti_cnt));
    				intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", "nnp.baglan");
                    
    				sendBroadcast(intent);
                } catch (Exception e) {
                    // Failures in each maker's path are only logged, so the checks that follow
                    // still run.
                    Log.e("CHECK", "Sony : " + e.getLocalizedMessage());
                }
            }

            if (htc) {
                try {
                    Intent intent1 = new Intent(
                            "com.htc.launcher.action.UPDATE_SHORTCUT");
                    // HTC gets two broadcasts: one keyed by package name, and one keyed by the
                    // flattened component name of Act_Splash.
                    intent1.putExtra("packagename", "nnp.baglan");
                    intent1.putExtra("count", var_noti_cnt);

                    sendBroadcast(intent1);

                    Intent intent2 = new Intent(
                            "com.htc.launcher.action.SET_NOTIFICATION");
                    ComponentName localComponentName = new ComponentName(this,
                            "nnp.baglan.Act_Splash");
                    intent2.putExtra("com.htc.launcher.extra.COMPONENT",
                            localComponentName.flattenToShortString());
                    intent2.putExtra("com.htc.launcher.extra.COUNT", var_noti_cnt);
                    sendBroadcast(intent2);
                } catch (Exception e) {
                    Log.e("CHECK", "HTC : " + e.getLocalizedMessage());
                }
            }

            if (samsung) {
                try {
                    ContentResolver contentResolver = this.getContentResolver();
                    // The provider row matching this package and activity is updated; when no row
                    // matched, the same values are inserted, so the first call creates the row and
                    // later calls overwrite its count.
                    Uri uri = Uri.parse("content://com.sec.badge/apps");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("package", "nnp.baglan");
                    contentValues.put("class", "nnp.baglan.Act_Splash");
                    contentValues.put("badgecount", var_noti_cnt);
                    int updatedNumbers = contentResolver.update(uri,
                            contentValues,
                            "package=? AND class=?", new String[] {
                                    "nnp.baglan",
                                    "nnp.baglan.Act_Splash" });
                    if (updatedNumbers == 0) {
                        contentResolver.insert(uri, contentValues);
                    }
                
                } catch (IllegalArgumentException e) {
                    Log.e("CHECK", "Samsung1F : " + e.getLocalizedMessage());
                } catch (Exception e1) {
                    Log.e("CHECK", "Samsung : " + e1.getLocalizedMessage());
                }
            }
        }
    }

}
