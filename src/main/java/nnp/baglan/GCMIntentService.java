/*
 * Handles GCM callbacks. On registration it saves the registration id in the "preferences" store
 * and sends it, with an email-shaped account name, to ServerUtilities. On each message it turns
 * the "m" extra into a notification and raises a launcher badge count. generateNotification splits
 * that text on '#' into heading, category and file name, then picks a branch per category: news
 * (plain, or with a picture fetched on an AsyncTask), news_poll (flags only), and points and bday
 * (each storing values in preferences before notifying). Static fields carry the context and
 * downloaded picture from a call into its background task, so a later call overwrites them.
 */
package nnp.baglan;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Random;
import java.util.regex.Pattern;

import nnp.baglan.badgecount.ShortcutBadger;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";
	ConnectionDetector cd = new ConnectionDetector(GCMIntentService.this);
	String url;
	/**
	 * Written by the download in doInBackground and read in onPostExecute; being static, it is one
	 * slot shared by every image download in the process.
	 */
	private static Bitmap myBitmap;
	private static InputStream input;
	private String img_name;
	/**
	 * Set on each generateNotification call; the news_poll, points and bday branches and the
	 * picture task take their context from it.
	 */
	private static Context mContext=null;
	private static Context mContext1=null;
	static String msg[];
	private int img;
	static Context abc;
	static Intent popup_dialog_details;
	/**
	 * The base service is given CommonUtilities.SENDER_ID as the sender it registers for.
	 */
	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context c, String id) {
		Log.i(TAG, "Device registered: regId = " + id);
		CommonUtilities.displayMessage(c, "Your device registred with GCM");
		// The id is stored under "regId" before the server call, so it is saved even if that call
		// does not succeed.
		SharedPreferences sharedpreferences= getSharedPreferences("preferences", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("regId", id);
		editor.commit();

		final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager manager = AccountManager.get(c);
		Account[] accounts = manager.getAccounts();
		// Each matching account overwrites emails, so the last email-shaped account name wins;
		// with no match an empty string is sent.
		String emails="";
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				emails = account.name;
			}
		}
		ServerUtilities.register(c,"",emails,id);
	}

	@Override
	protected void onUnregistered(Context c, String arg1) {
		Log.i(TAG, "Device unregistered");
		
		CommonUtilities.displayMessage(c, getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(c, arg1);
	}

	@Override
	protected void onMessage(Context c, Intent i) {
		Log.i(TAG, "Received message");

		
		// "m" carries the '#'-separated text parsed by generateNotification, while "td" only goes
		// to displayMessage.
		String msg = i.getExtras().getString("m");
		String msg_details = i.getExtras().getString("td");

		
		CommonUtilities.displayMessage(c, msg_details);
		// A null or malformed msg makes generateNotification throw inside its own try, so no
		// notification appears but this method still carries on to the counter step.
		generateNotification(c, msg,msg_details);


		//set push notification count
		if(msg != null)
		{
			// The badge counter grows by one per message that carries "m" and is not reset in this
			// class; for example, a stored 4 becomes 5.
			SharedPreferences file = getSharedPreferences("preferences", Context.MODE_PRIVATE);
			int var_noti_cnt = file.getInt("var_noti_cnt", 0);
			var_noti_cnt++;
			SharedPreferences sharedpreferences1= getSharedPreferences("preferences", MODE_PRIVATE); 
			SharedPreferences.Editor editor1 = sharedpreferences1.edit();
			editor1.putInt("var_noti_cnt", var_noti_cnt);
			editor1.commit();
			// ShortcutBadger receives the new total, not an increment.
			ShortcutBadger.with(getApplicationContext()).count(var_noti_cnt);
		}
		//end code to set push notification count

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// This text goes through the same '#' parsing, so it only yields a notification if it
		// holds at least three fields.
		generateNotification(context, message,"Test Msg");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error,errorId));
		// Returning the superclass's answer leaves the retry decision to GCMBaseIntentService.
		return super.onRecoverableError(context, errorId);
	}

	// Message format: heading#category#image file name
	private static void generateNotification(Context c, String message,String details) 
	{
		// Any exception below, including an ArrayIndexOutOfBoundsException from a message with
		// fewer than three '#' fields, is caught at the end and only printed.
		try 
		{
			int icon = R.drawable.ic_launcher ;
			long when = System.currentTimeMillis();
			mContext=c;
			mContext1=c;
			NotificationManager notificationManager = (NotificationManager) c. getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(icon, message, when);//creating a notification
			String title = c.getString(R.string.marathi_app_name);

			// Example: "Rain today#news#not_image" gives heading "Rain today", category "news" and
			// file "not_image"; fields after the third are ignored.
			String noti_data[]= message.split("#");
			String noti_hd=noti_data[0];//getting news heading
			String noti_ct=noti_data[1];//getting category
			String noti_fn=noti_data[2];//getting image file name

			// The categories are tested one after another without else, but since they are
			// distinct strings at most one branch runs, and an unknown category shows nothing.
			if(noti_ct.equals("news"))
			{
				if(noti_fn.equals("not_image"))
				{
					mContext=c;
					NotificationId.getID();

					// With request code 0 and no flags, every notification that opens
					// Act_Latest_News shares one PendingIntent, and an existing one is reused as
					// it is.
					Intent intent = new Intent(c, Act_Latest_News.class);//activity opened by the notification
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |   Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pendingIntent = PendingIntent.getActivity(c, 0,intent, 0);

					Notification.Builder b = new Notification.Builder(c);
					b.setAutoCancel(true);
					b.setTicker("this is ticker text");
					b.setContentTitle(title);
					b.setContentText(noti_hd);
					b.setSmallIcon(icon);
					b.setContentIntent(pendingIntent);
					// Ongoing stops the notification from being swiped away, while auto-cancel
					// still removes it when it is tapped.
					b.setOngoing(true);
					b.setNumber(100);  
					b.build();
					Notification n = b.getNotification();

					// nextInt(8999) yields 0..8998, so ids run from 1000 to 9998; a repeated id
					// replaces the notification already shown under it.
					int id_noti_Latest_News = new Random().nextInt(8999) + 1000;
					notificationManager.notify(id_noti_Latest_News, n);
				}
				else
				{
					//Notification with image
					/*<code for asych task to get image>*/
					new AsyncTask<String, Void, String>() 
					{
						@Override
						protected void onPreExecute() 
						{
							super.onPreExecute();
						}

						@Override
						protected String doInBackground(String... arg0)
						{
							myBitmap = null;
							try 
							{
								// The thumbnail URL is news_images_url, then "thumb/", then the
								// file name from the message's third field.
								URL url = new URL(GlobalClass.news_images_url+"thumb/"+noti_fn);
								HttpURLConnection connection = (HttpURLConnection) url.openConnection();
								connection.setDoInput(true);
								connection.connect();
								input = connection.getInputStream();
								// Any I/O failure is only logged. myBitmap was cleared first, so a
								// failed download shows no picture rather than an earlier message's.
								myBitmap = BitmapFactory.decodeStream(input);
								input.close();
								connection.disconnect();
							} 
							catch (MalformedURLException e)
							{
								e.printStackTrace();
							} catch (IOException e) 
							{
								e.printStackTrace();
							}
							return null;
						}
						@Override
						protected void onPostExecute(String result) 
						{
							super.onPostExecute(result);
							Intent intent = new Intent(mContext, Act_Latest_News.class);//activity opened by the notification
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |   Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,intent, 0);

							Notification.Builder mBuilder =	new Notification.Builder(mContext);
							mBuilder.setContentTitle(title)
							.setSubText(noti_hd)
							.setSmallIcon(R.drawable.ic_launcher)
							.setContentIntent(pendingIntent);
							// The big-picture style shows the downloaded bitmap, and auto-cancel,
							// sound and vibration are then OR-ed into the built notification's
							// fields.
							Notification notification = new Notification.BigPictureStyle(mBuilder).bigPicture(myBitmap).build();
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							notification.defaults |= Notification.DEFAULT_SOUND;
							notification.defaults |= Notification.DEFAULT_VIBRATE;
							// Same 1000..9998 random id range as the plain news notification.
							int noti_news_id = new Random().nextInt(8999) + 1000;
							notificationManager.notify(noti_news_id , notification);			        
						}
					}.execute();
					/*</code for asych task to get image>*/
				}
			}


			// news_poll posts no notification; it only sets the GlobalClass flag and writes the
			// two poll preference strings.
			if(noti_ct.equals("news_poll"))
			{
				/*<logic to set flag to open news poll>*/
				GlobalClass.open_news_poll=1;
				/*</logic to set flag to open news poll>*/

				/*<variable to hide/show news poll>*/
				SharedPreferences sharedpreferences3= mContext.getSharedPreferences("preferences", MODE_PRIVATE); 
				SharedPreferences.Editor editor3 = sharedpreferences3.edit();
				editor3.putString("open_hide_news_poll", "yes");
				editor3.commit();
				/*</variable to hide/show news poll>*/

				/*<making submit button active>*/
				SharedPreferences sharedpreferences1= mContext.getSharedPreferences("preferences", MODE_PRIVATE); 
				SharedPreferences.Editor editor1 = sharedpreferences1.edit();
				editor1.putString("submit_news_poll", "no");
				editor1.commit();
				/*</making submit button active>*/

			}

			if(noti_ct.equals("points"))
			{
				NotificationId.getID();

				/*set varible to show points redeem text */
				SharedPreferences sharedpreferences= mContext.getSharedPreferences("preferences", MODE_PRIVATE); 
				// The heading is stored under "text_points_redeem" before posting, so it is
				// already in place when the notification opens Act_Points_Redeem_Notification.
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("text_points_redeem", noti_hd);
				editor.commit();
				/*end set varible to show points redeem text */
				Intent intent = new Intent(c, Act_Points_Redeem_Notification.class);//activity opened by the notification
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |   Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(c, 0,intent, 0);

				Notification.Builder b = new Notification.Builder(c);
				b.setAutoCancel(true);
				b.setTicker("this is ticker text");
				b.setContentTitle(title);
				b.setContentText(noti_hd);
				b.setSmallIcon(icon);
				b.setContentIntent(pendingIntent);
				b.build();
				Notification n = b.getNotification();

				int id_notification = new Random().nextInt(8999) + 1000;
				notificationManager.notify(id_notification, n);
			}


			/*<code for Bday notifiacation>*/
			if(noti_ct.equals("bday"))
			{
				Calendar c1 = Calendar.getInstance();
				int year = c1.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, hence the +1; with no zero padding, day 5 of month
				// index 2 gives "5/3/" followed by the year.
				int month = c1.get(Calendar.MONTH)+1;
				int date = c1.get(Calendar.DATE);

				String bdat = date +"/"+month+"/"+year;

				/*set varible for today date*/
				SharedPreferences bday_date= mContext.getSharedPreferences("preferences", MODE_PRIVATE); 
				// The day the birthday message arrived is kept under "bday_date".
				SharedPreferences.Editor editor_bday_date = bday_date.edit();
				editor_bday_date.putString("bday_date", bdat);
				editor_bday_date.commit();
				/*end set varible for today date*/
				NotificationId.getID();
				/*set varible to show bday text */
				SharedPreferences sharedpreferences= mContext.getSharedPreferences("preferences", MODE_PRIVATE); 
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("sp_bday_msg", noti_hd);
				editor.commit();
				/*end set varible to show bday text */

				/*set varible to show birthday pic */
				SharedPreferences sh= mContext.getSharedPreferences("preferences", MODE_PRIVATE); 
				// In this branch the third field is stored under "noti_bday_img" instead of being
				// downloaded.
				SharedPreferences.Editor ed = sh.edit();
				ed.putString("noti_bday_img", noti_fn);
				ed.commit();
				/*end set varible to show birthday pic */
				Intent intent = new Intent(c, Act_Client_Profile.class);//activity opened by the notification
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |   Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(c, 0,intent, 0);

				Notification.Builder b = new Notification.Builder(c);
				b.setAutoCancel(true);
				b.setTicker("this is ticker text");
				b.setContentTitle(title);
				b.setContentText(noti_hd);
				b.setSmallIcon(icon);
				b.setContentIntent(pendingIntent);
				b.build();
				Notification n = b.getNotification();

				int id_notification = new Random().nextInt(8999) + 1000;
				notificationManager.notify(id_notification, n);
			}
			/*</code for Bday notifiacation>*/
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
