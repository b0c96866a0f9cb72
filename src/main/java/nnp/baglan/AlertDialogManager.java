package nnp.baglan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds and shows one-off alert dialogs with a single OK button.
 */
public class AlertDialogManager 
{
    /**
     * Function to display simple Alert Dialog
     * @param context - application context
     * @param title - alert dialog title
     * @param message - alert message
     * @param show - non-null to show the launcher icon
     * */
    @SuppressWarnings("deprecation")
	public void showAlertDialog(Context context, String title, String message,Boolean show) 
	{
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		
        // Setting Dialog Title
        alertDialog.setTitle(title);
 
        // Setting Dialog Message
        alertDialog.setMessage(message);
	        
        // Any non-null Boolean, Boolean.FALSE included, shows the icon.
        if(show != null)
	        alertDialog.setIcon((R.drawable.ic_launcher));
        
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
        {
            // Nothing runs here. Tapping OK simply closes the dialog.
            public void onClick(DialogInterface dialog, int which) {
            }
        });
 
        // Showing Alert Message
        alertDialog.show();	        
        
	}

}
