/*
 * Collects bank details and a number of points to redeem, checks them on the device, and sends
 * them to the server's mobile_bank_details.php endpoint. onCreate fills the total from the credit
 * intent extra and reads mobile_no and client_id from the preferences file. onClick checks the six
 * fields in order and starts bank_details_task. That task builds its request from the fields
 * onClick has just stored, and on a Yes reply opens Act_Point_Utility and finishes. While the
 * activity lives, footer_bank_details cycles banner images from GlobalClass.imageURLs through the
 * flipper, and onDestroy stops it.
 */
package nnp.baglan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Act_Bank_Details extends Act_About_NNP implements View.OnClickListener {

    private ImageView img_send_bank_details;
    private EditText et_bank_name,et_branch_name,et_account_numer,et_ifsc_code,et_total_point,et_redeem_point;
    /**
     * Trimmed copies of the inputs taken at click time; bank_details_task reads these, not the
     * EditTexts.
     */
    private String bank_name,branch_name,account_numer,ifsc_code,redeem_point,total_point;
    ConnectionDetector cd = new ConnectionDetector(this);
    private String client_id, mobile_no;

    String[] separated;
    /**
     * Static first token of the latest server reply, compared with Yes in onPostExecute.
     */
    public static String slogin = null;
    /**
     * Set by doInBackground when the request or parsing throws and read by onPostExecute; null
     * means the request completed.
     */
    public Exception exceptionToBeThrown;

    private ViewFlipper mViewFlipper;
    /**
     * Position in GlobalClass.imageURLs of the next footer image; getNextImage_bd wraps it back to
     * 0.
     */
    private int index = 0;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml__bank__details);
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
        // handler.post queues the first run on the main looper, so it runs after onCreate returns
        // and the animations set below are already in place.
        if(GlobalClass.array_Size != 0&&cd.isConnectingToInternet()){
            handler.post(footer_bank_details);
        }
        else{
            mViewFlipper.setVisibility(View.GONE);
        }
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                android.R.anim.slide_in_left));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                android.R.anim.slide_out_right));

        et_bank_name = (EditText)findViewById(R.id.et_bank_name);
        et_branch_name = (EditText)findViewById(R.id.et_branch_name);
        et_account_numer = (EditText)findViewById(R.id.et_account_numer);
        et_ifsc_code = (EditText)findViewById(R.id.et_ifsc_code);
        et_total_point = (EditText)findViewById(R.id.et_total_point);
        et_redeem_point = (EditText)findViewById(R.id.et_redeem_point);

        img_send_bank_details = (ImageView)findViewById(R.id.img_send_bank_details);
        img_send_bank_details.setOnClickListener(this);

        // Both reads use the same preferences file; a missing key gives an empty string that is
        // sent as it is.
        SharedPreferences Pref = getSharedPreferences("preferences", MODE_PRIVATE);
        mobile_no = Pref.getString("mobile_no", "");

        SharedPreferences Pref_client_id = getSharedPreferences("preferences", MODE_PRIVATE);
        client_id = Pref_client_id.getString("client_id", "");

        Intent intent = getIntent();
        String tot_point = intent.getStringExtra("credit");
        // A null extra leaves the field empty, which later stops the click at the Total Point
        // check.
        et_total_point.setText(tot_point);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.img_send_bank_details:

                bank_name = et_bank_name.getText().toString().trim();
                branch_name = et_branch_name.getText().toString().trim();
                account_numer = et_account_numer.getText().toString().trim();
                ifsc_code = et_ifsc_code.getText().toString().trim();
                redeem_point = et_redeem_point.getText().toString().trim();
                total_point = et_total_point.getText().toString().trim();


                // With no connection the click does nothing, not even a toast.
                if(cd.isConnectingToInternet())
                {
                    // Checks run in this order and only the first failure is reported.
                    if(bank_name.length() == 0){
                        Toast.makeText(getApplicationContext(), "Please Enter Bank Name", Toast.LENGTH_SHORT).show();
                    }
                    else if(branch_name.length() ==0){
                        Toast.makeText(getApplicationContext(), "Please Enter Branch Name", Toast.LENGTH_SHORT).show();
                    }
                    else if(account_numer.length() == 0){
                        Toast.makeText(getApplicationContext(), "Please Enter Account Number", Toast.LENGTH_SHORT).show();
                    }
                    else if(ifsc_code.length() == 0){
                        Toast.makeText(getApplicationContext(), "Please Enter IFSC Code", Toast.LENGTH_SHORT).show();
                    }
                    else if(redeem_point.length() == 0){
                        Toast.makeText(getApplicationContext(), "Please Enter Redeem Point", Toast.LENGTH_SHORT).show();
                    }
                    else if(total_point.length() == 0){
                        Toast.makeText(getApplicationContext(), "Please Enter Total Point", Toast.LENGTH_SHORT).show();
                    }
                    else if(redeem_point.contains("-") || Integer.parseInt(redeem_point) == 0 ){
                        Toast.makeText(getApplicationContext(), "Redeem Points Should be greater than 0", Toast.LENGTH_SHORT).show();
                    }
                    else if(Integer.parseInt(redeem_point) > Integer.parseInt(total_point)){
                        Toast.makeText(getApplicationContext(), "Redeem Points Should be less than Total Points", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        new bank_details_task().execute();
                    }
                }

                break;

            default:
                break;
        }
    }


    /**
     * With three URLs this returns indices 0, 1, 2, 0 and so on; with an empty list get(0) throws,
     * which ends the footer cycle.
     */
    protected String getNextImage_bd() {

        if(index == GlobalClass.imageURLs.size()){
            index = 0;
        }
        return GlobalClass.imageURLs.get(index++);
    }

    /**
     * Shows the next footer image and schedules the following one.
     */
    final Runnable footer_bank_details = new Runnable() {
        public void run() {
            try {
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                UrlImageViewHelper.setUrlDrawable(imageView,getNextImage_bd(),R.drawable.add);
                // Drops the oldest child once two are present, so the flipper never holds more
                // than two images: the count goes 1, 2, then back to 2 after each later remove and
                // add.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(imageView);
                mViewFlipper.showNext();
                // Rescheduling comes last, so any exception above ends the cycle because the catch
                // does not post again.
                handler.postDelayed(footer_bank_details,GlobalClass.FOOTER_MILLIS);
            } catch (Exception e) {

            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled by dialogOnBackPress instead of the default.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            dialogOnBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void dialogOnBackPress() 
    {
        // Just closes this screen, with no intent to another activity.
        finish();
    }


    /**
     * Sends the details once; its callbacks share state through slogin and exceptionToBeThrown,
     * and the result parameter is always null.
     */
    class bank_details_task extends AsyncTask<String, Void, String> {
        protected ProgressDialog Dialog = new ProgressDialog(Act_Bank_Details.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.setMessage("Loading. Please wait..");
            Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Dialog.setCanceledOnTouchOutside(false);
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String Result = "";
            exceptionToBeThrown = null;
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            try {
                HttpClient client_new = new DefaultHttpClient();
                // The four text fields are URL-encoded, while the points, client_id and mobile_no
                // are appended as they are, all in the query string of a POST with no body.
                String postURL =GlobalClass.Base_URL+"/mobile_bank_details.php?fld_bank_name="+URLEncoder.encode(bank_name)+"&fld_branch_name="+URLEncoder.encode(branch_name)+"&fld_account_number="+URLEncoder.encode(account_numer)+"&fld_ifsc_code="+URLEncoder.encode(ifsc_code)+"&fld_redeem_points="+redeem_point+"&fld_total_points="+total_point+"&fld_client_id="+client_id+"&fld_mobile_no="+mobile_no;
                HttpPost post_new = new HttpPost(postURL);
                HttpResponse responsePost = client_new.execute(post_new);  
                HttpEntity resEntityPost = responsePost.getEntity();  
                Result = EntityUtils.toString(resEntityPost).replaceAll("\r\n", "").replaceAll("\n", "");

                // An empty reply splits into one empty token, which never equals Yes.
                separated = Result.split(",");
                slogin	   =	separated[0].trim();

            } catch (Exception e) {
                exceptionToBeThrown = e;
            }
            // Always null; onPostExecute reads the outer fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);

            // The dialog is closed and dropped before any outcome is checked, so no branch below
            // leaves it showing.
            Dialog.dismiss();
            Dialog = null;

            if (exceptionToBeThrown != null){
                Toast.makeText(getBaseContext(),"Error In Sending Bank Details...!!!" , Toast.LENGTH_LONG).show();
                return;
            }

            else if(slogin.equals("Yes"))
            {
                // Only a first token of exactly Yes counts as success; the user is sent to
                // Act_Point_Utility and this screen finishes.
                Toast.makeText(getBaseContext(), "Request Send Successfully....!!!!!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Act_Bank_Details.this,Act_Point_Utility.class);
                startActivity(intent);
                finish();
            }
            else
            {
                Toast.makeText(getBaseContext(),"Error In Sending Bank Details...!!!" , Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending footer run so the runnable stops adding views to this activity once
        // it is destroyed.
        handler.removeCallbacks(footer_bank_details);
        super.onDestroy();
    }
}
