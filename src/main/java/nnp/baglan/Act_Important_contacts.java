/*
 * Shows a contacts screen split into five collapsible sections, where tapping a picture places a
 * phone call and a footer flipper cycles through downloaded images. onCreate binds the views,
 * routes every section header row to this activity's onClick and every picture to callToNumber
 * with a fixed number, and then starts the slideshow by posting footer_imp_contact to handler.
 * After any header tap, onClick leaves at most one content panel open, like an accordion. The
 * slideshow Runnable reschedules itself on handler and takes URLs from GlobalClass.imageURLs
 * through getNextImage_imp_contact, which advances the shared index. onDestroy removes the pending
 * tick so the loop ends with the activity.
 */
package nnp.baglan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class Act_Important_contacts extends Act_About_NNP
{

	int Flag=0;
	/**
	 * Content panels, one per section; every header branch in onClick sets all five, making at
	 * most one of them visible.
	 */
	private LinearLayout ll_lokpradhiniti_baglan,ll_zila_parishad_sadasya,ll_apatkalin_yantrana,ll_shaskiya_karyalay,ll_shaskiya_adhikari;
	/**
	 * Expanded-state headers: a section's tr_ row is visible only while its ll_ panel is open, and
	 * tapping it collapses every section.
	 */
	private TableRow tr_lokpratinidhi_baglan,tr_zila_parishad_Sadasya,tr_apatkalin_yantrana,tr_shaskiya_karyalay,tr_shaskiya_adhikari;
	/**
	 * Collapsed-state headers: the _1 row of the open section is hidden and the other four are
	 * shown; tapping one opens its section.
	 */
	private TableRow tr_lokpratinidhi_baglan_1,tr_zila_parishad_Sadasya_1,tr_apatkalin_yantrana_1,tr_shaskiya_karyalay_1,tr_shaskiya_adhikari_1;
	/**
	 * Scroll container that onClick repositions after each header tap.
	 */
	private ScrollView sv_ic;
	
	 /**
	  * Footer slideshow; it is hidden when the slideshow is not started, and footer_imp_contact
	  * keeps at most two ImageViews in it.
	  */
	 private ViewFlipper mViewFlipper;

	 ImageView img_subhash_bhamre_lokpradhiniti,img_dilip_borse_lokpradhiniti,img_sunil_more_lokpradhiniti,img_sonali_baitode_lokpradhiniti;
	 ImageView img_indubai_dhumse_lokpradhiniti,img_kanhu_ahire_lokpradhiniti,img_yatin_pagar_zp,img_meena_more_zp,img_latabai_bachhav_zp,img_rekha_pawar_zp;
     ImageView img_sadhana_gawali_zp,img_nagar_parishad_ay,img_gramin_rugnalay_satana_ay,img_nagpur_gramin_rugnalay_ay,img_satana_police_thane_ay;
     ImageView img_jaykheda_police_thane_ay,img_tahasil_kryalay_sk,img_satana_nagar_parishad_sk,img_police_upavibhagiya_karyalay_sk,img_panchayat_samiti_baglan_sk;
     ImageView img_wanwibhagiya_karyalay_sk,img_satana_bajar_samiti_sk,img_wij_witaran_company_sk,img_taluka_krishi_karyalay_sk,img_prant_karyaly_sk;
     ImageView img_busstand_satana_sk,img_shri_bhangre_sa,img_jitendra_ingle_sa,img_shashikant_shinde_sa,img_pandurang_kolhe_sa,img_mahendra_kor_sa1;
     ImageView img_nandkumar_gayakwad_sa,img_shri_pandre,img_vijaysingh_thakurwad_sa,img_bt_patil_sa,img_mahendra_kor_sa2,img_bhusare_sa,img_hemalata_dagale_sa;
     ImageView img_shri_kamble_sa,img_shri_sathe_sa,img_pawar_krushi_adhikari;
	
	/**
	 * Position in GlobalClass.imageURLs of the next footer image; it is shared by all slideshow
	 * ticks and starts at 0 for each new activity instance.
	 */
	private int index=0;
	
	 @Override
		protected void onCreate(Bundle savedInstanceState)
	 {

		// super.onCreate has to run before setContentView and before any of the findViewById
		// lookups below.
		super.onCreate(savedInstanceState);
		// Every findViewById below looks up an id in this layout; an id the layout lacks gives
		// null, and the later setOnClickListener call on it would throw a NullPointerException.
		setContentView(R.layout.xml__important_contacts);

		 if (Build.VERSION.SDK_INT > 9)
		 {
			 // permitAll lifts every thread-policy check, so disk or network access made on this
			 // main thread afterwards is not reported or penalized by StrictMode.
			 StrictMode.ThreadPolicy policy = new
					 StrictMode.ThreadPolicy.Builder().permitAll().build();
			 StrictMode.setThreadPolicy(policy);
		 }
		
	 	  // Looked up before the branch below because both paths, starting the slideshow or hiding
	 	  // the footer, use the flipper.
	 	  mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);

	 		// Posting, rather than calling run() directly, queues the first tick behind onCreate
	 		// on the main thread, so the in and out animations set just below are already in place
	 		// when showNext first runs.
	 		if (GlobalClass.array_Size != 0 && (cd.isConnectingToInternet()))
			{
				handler.post(footer_imp_contact);
				// starts the footer image slideshow
			}
			else
			{
				// GONE rather than INVISIBLE, so the footer takes no layout space when there is no
				// slideshow.
				mViewFlipper.setVisibility(View.GONE);
			}


	 	  // With these two animations each showNext slides the new image in from the left while
	 	  // the old one slides out to the right.
	 	  mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_in_left));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_out_right));
			 
		  
		 
			
			 // Each picture found here gets its own call listener further down in onCreate.
			 img_subhash_bhamre_lokpradhiniti=(ImageView)findViewById(R.id.img_subhash_bhamre_lokpradhiniti);
			 img_dilip_borse_lokpradhiniti=(ImageView)findViewById(R.id.img_dilip_borse_lokpradhiniti);
			 img_sunil_more_lokpradhiniti=(ImageView)findViewById(R.id.img_sunil_more_lokpradhiniti);
			 img_sonali_baitode_lokpradhiniti=(ImageView)findViewById(R.id.img_sonali_baitode_lokpradhiniti);
	         img_indubai_dhumse_lokpradhiniti=(ImageView)findViewById(R.id.img_indubai_dhumse_lokpradhiniti);
	         img_kanhu_ahire_lokpradhiniti=(ImageView)findViewById(R.id.img_kanhu_ahire_lokpradhiniti);
	         
	         img_yatin_pagar_zp=(ImageView)findViewById(R.id.img_yatin_pagar_zp);
	         img_meena_more_zp=(ImageView)findViewById(R.id.img_meena_more_zp);
	         img_latabai_bachhav_zp=(ImageView)findViewById(R.id.img_latabai_bachhav_zp);
	         img_rekha_pawar_zp=(ImageView)findViewById(R.id.img_rekha_pawar_zp);
	         img_sadhana_gawali_zp=(ImageView)findViewById(R.id.img_sadhana_gawali_zp);
	         
	         img_nagar_parishad_ay=(ImageView)findViewById(R.id.img_nagar_parishad_ay);
	         img_gramin_rugnalay_satana_ay=(ImageView)findViewById(R.id.img_gramin_rugnalay_satana_ay);
	         img_nagpur_gramin_rugnalay_ay=(ImageView)findViewById(R.id.img_nagpur_gramin_rugnalay_ay);
	         img_satana_police_thane_ay=(ImageView)findViewById(R.id.img_satana_police_thane_ay);
	         img_jaykheda_police_thane_ay=(ImageView)findViewById(R.id.img_jaykheda_police_thane_ay);
	         img_tahasil_kryalay_sk=(ImageView)findViewById(R.id.img_tahasil_kryalay_sk);
	         img_satana_nagar_parishad_sk=(ImageView)findViewById(R.id.img_satana_nagar_parishad_sk);
	         img_police_upavibhagiya_karyalay_sk=(ImageView)findViewById(R.id.img_police_upavibhagiya_karyalay_sk);
	         img_panchayat_samiti_baglan_sk=(ImageView)findViewById(R.id.img_panchayat_samiti_baglan_sk);
	         img_wanwibhagiya_karyalay_sk=(ImageView)findViewById(R.id.img_wanwibhagiya_karyalay_sk);
	         img_satana_bajar_samiti_sk=(ImageView)findViewById(R.id.img_satana_bajar_samiti_sk);
	         img_wij_witaran_company_sk=(ImageView)findViewById(R.id.img_wij_witaran_company_sk);
	         img_taluka_krishi_karyalay_sk=(ImageView)findViewById(R.id.img_taluka_krishi_karyalay_sk);
	         img_prant_karyaly_sk=(ImageView)findViewById(R.id.img_prant_karyaly_sk);
	         img_busstand_satana_sk=(ImageView)findViewById(R.id.img_busstand_satana_sk);
	         img_shri_bhangre_sa=(ImageView)findViewById(R.id.img_shri_bhangre_sa);
	         img_jitendra_ingle_sa=(ImageView)findViewById(R.id.img_jitendra_ingle_sa);
	         img_shashikant_shinde_sa=(ImageView)findViewById(R.id.img_shashikant_shinde_sa);
	         img_pandurang_kolhe_sa=(ImageView)findViewById(R.id.img_pandurang_kolhe_sa);
	         img_mahendra_kor_sa1=(ImageView)findViewById(R.id.img_mahendra_kor_sa1);
	         img_nandkumar_gayakwad_sa=(ImageView)findViewById(R.id.img_nandkumar_gayakwad_sa);
	         img_shri_pandre=(ImageView)findViewById(R.id.img_shri_pandre);
	         img_vijaysingh_thakurwad_sa=(ImageView)findViewById(R.id.img_vijaysingh_thakurwad_sa);
	         img_bt_patil_sa=(ImageView)findViewById(R.id.img_bt_patil_sa);
	         img_mahendra_kor_sa2=(ImageView)findViewById(R.id.img_mahendra_kor_sa2);
	         img_bhusare_sa=(ImageView)findViewById(R.id.img_bhusare_sa);
	         img_hemalata_dagale_sa=(ImageView)findViewById(R.id.img_hemalata_dagale_sa);
	         img_shri_kamble_sa=(ImageView)findViewById(R.id.img_shri_kamble_sa);
	         img_shri_sathe_sa=(ImageView)findViewById(R.id.img_shri_sathe_sa);
	         img_pawar_krushi_adhikari=(ImageView)findViewById(R.id.img_pawar_krushi_adhikari);
	         img_bt_patil_sa=(ImageView)findViewById(R.id.img_bt_patil_sa);
	         
	         
			// Each section has two header rows, tr_ for the expanded state and tr__1 for the
			// collapsed state; which one shows is decided only in onClick.
			tr_lokpratinidhi_baglan=(TableRow)findViewById(R.id.tr_lokpratinidhi_baglan);
			tr_zila_parishad_Sadasya=(TableRow)findViewById(R.id.tr_zila_parishad_Sadasya);
			tr_apatkalin_yantrana=(TableRow)findViewById(R.id.tr_apatkalin_yantrana);
			tr_shaskiya_karyalay=(TableRow)findViewById(R.id.tr_shaskiya_karyalay);
			tr_shaskiya_adhikari=(TableRow)findViewById(R.id.tr_shaskiya_adhikari);
			
			tr_lokpratinidhi_baglan_1=(TableRow)findViewById(R.id.tr_lokpratinidhi_baglan_1);
			tr_zila_parishad_Sadasya_1=(TableRow)findViewById(R.id.tr_zila_parishad_Sadasya_1);
			tr_apatkalin_yantrana_1=(TableRow)findViewById(R.id.tr_apatkalin_yantrana_1);
			tr_shaskiya_karyalay_1=(TableRow)findViewById(R.id.tr_shaskiya_karyalay_1);
			tr_shaskiya_adhikari_1=(TableRow)findViewById(R.id.tr_shaskiya_adhikari_1);
			
			
			ll_lokpradhiniti_baglan=(LinearLayout)findViewById(R.id.ll_lokpradhiniti_baglan);
			ll_zila_parishad_sadasya=(LinearLayout)findViewById(R.id.ll_zila_parishad_sadasya);
			ll_apatkalin_yantrana=(LinearLayout)findViewById(R.id.ll_apatkalin_yantrana);
			ll_shaskiya_karyalay=(LinearLayout)findViewById(R.id.ll_shaskiya_karyalay);
			ll_shaskiya_adhikari=(LinearLayout)findViewById(R.id.ll_shaskiya_adhikari);
			
			
			// All ten header rows share the single onClick below, which tells them apart by view
			// id.
			tr_lokpratinidhi_baglan.setOnClickListener(this);
			tr_zila_parishad_Sadasya.setOnClickListener(this);
			tr_apatkalin_yantrana.setOnClickListener(this);
			tr_shaskiya_karyalay.setOnClickListener(this);
			tr_shaskiya_adhikari.setOnClickListener(this);
			tr_lokpratinidhi_baglan_1.setOnClickListener(this);
			tr_zila_parishad_Sadasya_1.setOnClickListener(this);
			tr_apatkalin_yantrana_1.setOnClickListener(this);
			tr_shaskiya_karyalay_1.setOnClickListener(this);
			tr_shaskiya_adhikari_1.setOnClickListener(this);
			
			sv_ic=(ScrollView)findViewById(R.id.sv_ic);

		 // Every picture listener below passes one fixed number string to callToNumber, so a tap
		 // dials at once when CALL_PHONE is already granted.
		 img_subhash_bhamre_lokpradhiniti.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000001");
	
			}
		});

		 img_dilip_borse_lokpradhiniti.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000002");

			}
		});

		 img_sunil_more_lokpradhiniti.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000003");
	
			}
		});

		 img_sonali_baitode_lokpradhiniti.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000004");

			}
		});


		 img_indubai_dhumse_lokpradhiniti.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000005");

			}
		});


		 img_kanhu_ahire_lokpradhiniti.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000006");

			}
		});

		 img_yatin_pagar_zp.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000007");

			}
		});


		 img_meena_more_zp.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000008");

			}
		});

		 img_latabai_bachhav_zp.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000009");
	
			}
		});


		 img_rekha_pawar_zp.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000010");

			}
		});

		 img_sadhana_gawali_zp.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000011");

			}
		});

		 img_nagar_parishad_ay.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555226420");

			}
		});

		 img_gramin_rugnalay_satana_ay.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555223077");

			}
		});

		 img_nagpur_gramin_rugnalay_ay.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555245157");

			}
		});


		 img_satana_police_thane_ay.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555223033");

			}
		});

		 img_jaykheda_police_thane_ay.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555233433");

			}
		});

		 img_tahasil_kryalay_sk.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555223038");

			}
		});


		 img_satana_nagar_parishad_sk.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555223006");

			}
		});


		 img_police_upavibhagiya_karyalay_sk.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555223556");

			}
		});


		 img_panchayat_samiti_baglan_sk.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555223015");

			}
		});

		 img_wanwibhagiya_karyalay_sk.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555223318");

			}
		});

		 img_satana_bajar_samiti_sk.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555223062");

			}
		});


		 img_wij_witaran_company_sk.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555223336");

			}
		});


		 img_taluka_krishi_karyalay_sk.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000012");

			}
		});


		 img_prant_karyaly_sk.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555226989");

			}
		});

		 img_busstand_satana_sk.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("02555223004");

			}
		});


		 img_shri_bhangre_sa.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000013");

			}
		});


		 img_jitendra_ingle_sa.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000014");

			}
		});


		 img_shashikant_shinde_sa.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000015");
	
			}
		});

		 img_pandurang_kolhe_sa.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000016");
	
			}
		});


		 img_mahendra_kor_sa1.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000017");
	
			}
		});

		 // This listener passes the same number as the listener just above it, so both pictures
		 // reach the same contact.
		 img_mahendra_kor_sa2.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000017");
	
			}
		});


		 img_nandkumar_gayakwad_sa.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000018");
	
			}
		});


		 img_shri_pandre.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000019");
	
			}
		});


		 img_vijaysingh_thakurwad_sa.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000020");
	
			}
		});

		 img_bt_patil_sa.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000021");
	
			}
		});

		 img_bhusare_sa.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000022");
	
			}
		});
		 img_hemalata_dagale_sa.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000023");
	
			}
		});


		 img_shri_kamble_sa.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000024");
	
			}
		});


		 img_shri_sathe_sa.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000025");
	
			}
		});


		 img_pawar_krushi_adhikari.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v)
			 {
				 callToNumber("5550000026");
	
			}
		});

	 }		 
		 
		 /**
		  * Each id has its own if, and since a view has one id, only one block runs per tap. Every
		  * block sets all fifteen rows and panels, so the result depends only on the tapped row
		  * and never on which section was open before. A tap on a view with none of these ten ids
		  * changes nothing.
		  */
		 @Override
		 public void onClick(View v)
		 {
			  
	
			// Opens the first section. Its _1 row hides and the other four _1 rows show, its tr_
			// row and ll_ panel show, and every other tr_ row and panel goes.
			if (v.getId() == R.id.tr_lokpratinidhi_baglan_1)
		 	{
				{

					tr_lokpratinidhi_baglan_1.setVisibility(View.GONE);
					tr_zila_parishad_Sadasya_1.setVisibility(View.VISIBLE);
					tr_apatkalin_yantrana_1.setVisibility(View.VISIBLE);
					tr_shaskiya_karyalay_1.setVisibility(View.VISIBLE);
					tr_shaskiya_adhikari_1.setVisibility(View.VISIBLE);
					
					tr_lokpratinidhi_baglan.setVisibility(View.VISIBLE);
					tr_zila_parishad_Sadasya.setVisibility(View.GONE);
					tr_apatkalin_yantrana.setVisibility(View.GONE);
					tr_shaskiya_karyalay.setVisibility(View.GONE);
					tr_shaskiya_adhikari.setVisibility(View.GONE);
					ll_lokpradhiniti_baglan.setVisibility(View.VISIBLE);
					ll_zila_parishad_sadasya.setVisibility(View.GONE);
					ll_apatkalin_yantrana.setVisibility(View.GONE);
					ll_shaskiya_karyalay.setVisibility(View.GONE);
					ll_shaskiya_adhikari.setVisibility(View.GONE);
					// Offset 0 scrolls back to the top; the offsets used by the later sections
					// grow in order: 80, 180, 260 and 360 pixels.
					sv_ic.scrollTo(0, 0);
				}
		 	}
			// Tapping the open section's expanded header collapses everything: all five _1 rows
			// are shown and no tr_ row or panel is left visible.
			if (v.getId() == R.id.tr_lokpratinidhi_baglan)
		 	{
				{
					tr_lokpratinidhi_baglan_1.setVisibility(View.VISIBLE);
					tr_zila_parishad_Sadasya_1.setVisibility(View.VISIBLE);
					tr_apatkalin_yantrana_1.setVisibility(View.VISIBLE);
					tr_shaskiya_karyalay_1.setVisibility(View.VISIBLE);
					tr_shaskiya_adhikari_1.setVisibility(View.VISIBLE);
					
					tr_lokpratinidhi_baglan.setVisibility(View.GONE);
					tr_zila_parishad_Sadasya.setVisibility(View.GONE);
					tr_apatkalin_yantrana.setVisibility(View.GONE);
					tr_shaskiya_karyalay.setVisibility(View.GONE);
					tr_shaskiya_adhikari.setVisibility(View.GONE);
					
					ll_lokpradhiniti_baglan.setVisibility(View.GONE);
					ll_zila_parishad_sadasya.setVisibility(View.GONE);
					ll_apatkalin_yantrana.setVisibility(View.GONE);
					ll_shaskiya_karyalay.setVisibility(View.GONE);
					ll_shaskiya_adhikari.setVisibility(View.GONE);
					sv_ic.scrollTo(0, 0);
				}
		 		
		 	}
			// Opens the second section with the same pattern as the first, then moves the scroll
			// to (80, 80).
			if (v.getId() == R.id.tr_zila_parishad_Sadasya_1)
		 	{
				{
					tr_lokpratinidhi_baglan_1.setVisibility(View.VISIBLE);
					tr_zila_parishad_Sadasya_1.setVisibility(View.GONE);
					tr_apatkalin_yantrana_1.setVisibility(View.VISIBLE);
					tr_shaskiya_karyalay_1.setVisibility(View.VISIBLE);
					tr_shaskiya_adhikari_1.setVisibility(View.VISIBLE);
					
					tr_lokpratinidhi_baglan.setVisibility(View.GONE);
					tr_zila_parishad_Sadasya.setVisibility(View.VISIBLE);
					tr_apatkalin_yantrana.setVisibility(View.GONE);
					tr_shaskiya_karyalay.setVisibility(View.GONE);
					tr_shaskiya_adhikari.setVisibility(View.GONE);
					
					ll_lokpradhiniti_baglan.setVisibility(View.GONE);
					ll_zila_parishad_sadasya.setVisibility(View.VISIBLE);
					ll_apatkalin_yantrana.setVisibility(View.GONE);
					ll_shaskiya_karyalay.setVisibility(View.GONE);
					ll_shaskiya_adhikari.setVisibility(View.GONE);
					sv_ic.scrollTo(80, 80);
				}
		 		
		 	}
			// Collapses all sections and keeps the same scroll offset that opening this section
			// uses.
			if (v.getId() == R.id.tr_zila_parishad_Sadasya)
		 	{
				{
					tr_lokpratinidhi_baglan_1.setVisibility(View.VISIBLE);
					tr_zila_parishad_Sadasya_1.setVisibility(View.VISIBLE);
					tr_apatkalin_yantrana_1.setVisibility(View.VISIBLE);
					tr_shaskiya_karyalay_1.setVisibility(View.VISIBLE);
					tr_shaskiya_adhikari_1.setVisibility(View.VISIBLE);
					
					tr_lokpratinidhi_baglan.setVisibility(View.GONE);
					tr_zila_parishad_Sadasya.setVisibility(View.GONE);
					tr_apatkalin_yantrana.setVisibility(View.GONE);
					tr_shaskiya_karyalay.setVisibility(View.GONE);
					tr_shaskiya_adhikari.setVisibility(View.GONE);
					
					ll_lokpradhiniti_baglan.setVisibility(View.GONE);
					ll_zila_parishad_sadasya.setVisibility(View.GONE);
					ll_apatkalin_yantrana.setVisibility(View.GONE);
					ll_shaskiya_karyalay.setVisibility(View.GONE);
					ll_shaskiya_adhikari.setVisibility(View.GONE);
					sv_ic.scrollTo(80, 80);
				}
		 		
		 	}
			// Opens the third section; only its tr_ row and ll_ panel are visible among the
			// expanded rows and panels.
			if (v.getId() == R.id.tr_apatkalin_yantrana_1)
		 	{
				{
					tr_lokpratinidhi_baglan_1.setVisibility(View.VISIBLE);
					tr_zila_parishad_Sadasya_1.setVisibility(View.VISIBLE);
					tr_apatkalin_yantrana_1.setVisibility(View.GONE);
					tr_shaskiya_karyalay_1.setVisibility(View.VISIBLE);
					tr_shaskiya_adhikari_1.setVisibility(View.VISIBLE);
					
					tr_lokpratinidhi_baglan.setVisibility(View.GONE);
					tr_zila_parishad_Sadasya.setVisibility(View.GONE);
					tr_apatkalin_yantrana.setVisibility(View.VISIBLE);
					tr_shaskiya_karyalay.setVisibility(View.GONE);
					tr_shaskiya_adhikari.setVisibility(View.GONE);
					
					ll_lokpradhiniti_baglan.setVisibility(View.GONE);
					ll_zila_parishad_sadasya.setVisibility(View.GONE);
					ll_apatkalin_yantrana.setVisibility(View.VISIBLE);
					ll_shaskiya_karyalay.setVisibility(View.GONE);
					ll_shaskiya_adhikari.setVisibility(View.GONE);
					sv_ic.scrollTo(180, 180);
					
				}
		 		
		 	}
			// Collapses all sections at the third section's scroll offset.
			if (v.getId() == R.id.tr_apatkalin_yantrana)
		 	{
				{

					tr_lokpratinidhi_baglan_1.setVisibility(View.VISIBLE);
					tr_zila_parishad_Sadasya_1.setVisibility(View.VISIBLE);
					tr_apatkalin_yantrana_1.setVisibility(View.VISIBLE);
					tr_shaskiya_karyalay_1.setVisibility(View.VISIBLE);
					tr_shaskiya_adhikari_1.setVisibility(View.VISIBLE);
					
					tr_lokpratinidhi_baglan.setVisibility(View.GONE);
					tr_zila_parishad_Sadasya.setVisibility(View.GONE);
					tr_apatkalin_yantrana.setVisibility(View.GONE);
					tr_shaskiya_karyalay.setVisibility(View.GONE);
					tr_shaskiya_adhikari.setVisibility(View.GONE);
					
					ll_lokpradhiniti_baglan.setVisibility(View.GONE);
					ll_zila_parishad_sadasya.setVisibility(View.GONE);
					ll_apatkalin_yantrana.setVisibility(View.GONE);
					ll_shaskiya_karyalay.setVisibility(View.GONE);
					ll_shaskiya_adhikari.setVisibility(View.GONE);
					sv_ic.scrollTo(180, 180);
				}
		 		
		 	}
			// Opens the fourth section, scrolling to (260, 260).
			if (v.getId() == R.id.tr_shaskiya_karyalay_1)
		 	{
				{
					tr_lokpratinidhi_baglan_1.setVisibility(View.VISIBLE);
					tr_zila_parishad_Sadasya_1.setVisibility(View.VISIBLE);
					tr_apatkalin_yantrana_1.setVisibility(View.VISIBLE);
					tr_shaskiya_karyalay_1.setVisibility(View.GONE);
					tr_shaskiya_adhikari_1.setVisibility(View.VISIBLE);
					
					tr_lokpratinidhi_baglan.setVisibility(View.GONE);
					tr_zila_parishad_Sadasya.setVisibility(View.GONE);
					tr_apatkalin_yantrana.setVisibility(View.GONE);
					tr_shaskiya_karyalay.setVisibility(View.VISIBLE);
					tr_shaskiya_adhikari.setVisibility(View.GONE);
					
					ll_lokpradhiniti_baglan.setVisibility(View.GONE);
					ll_zila_parishad_sadasya.setVisibility(View.GONE);
					ll_apatkalin_yantrana.setVisibility(View.GONE);
					ll_shaskiya_karyalay.setVisibility(View.VISIBLE);
					ll_shaskiya_adhikari.setVisibility(View.GONE);
					sv_ic.scrollTo(260, 260);
				}
		 		
		 	}
			// Collapses all sections at the fourth section's scroll offset.
			if (v.getId() == R.id.tr_shaskiya_karyalay)
		 	{
				{
					tr_lokpratinidhi_baglan_1.setVisibility(View.VISIBLE);
					tr_zila_parishad_Sadasya_1.setVisibility(View.VISIBLE);
					tr_apatkalin_yantrana_1.setVisibility(View.VISIBLE);
					tr_shaskiya_karyalay_1.setVisibility(View.VISIBLE);
					tr_shaskiya_adhikari_1.setVisibility(View.VISIBLE);
					
					tr_lokpratinidhi_baglan.setVisibility(View.GONE);
					tr_zila_parishad_Sadasya.setVisibility(View.GONE);
					tr_apatkalin_yantrana.setVisibility(View.GONE);
					tr_shaskiya_karyalay.setVisibility(View.GONE);
					tr_shaskiya_adhikari.setVisibility(View.GONE);
					
					ll_lokpradhiniti_baglan.setVisibility(View.GONE);
					ll_zila_parishad_sadasya.setVisibility(View.GONE);
					ll_apatkalin_yantrana.setVisibility(View.GONE);
					ll_shaskiya_karyalay.setVisibility(View.GONE);
					ll_shaskiya_adhikari.setVisibility(View.GONE);
					sv_ic.scrollTo(260, 260);
				}
		 		
		 	}
			// Opens the fifth and last section with the largest scroll offset, (360, 360).
			if (v.getId() == R.id.tr_shaskiya_adhikari_1)
		 	{
				{
					tr_lokpratinidhi_baglan_1.setVisibility(View.VISIBLE);
					tr_zila_parishad_Sadasya_1.setVisibility(View.VISIBLE);
					tr_apatkalin_yantrana_1.setVisibility(View.VISIBLE);
					tr_shaskiya_karyalay_1.setVisibility(View.VISIBLE);
					tr_shaskiya_adhikari_1.setVisibility(View.GONE);
					
					tr_lokpratinidhi_baglan.setVisibility(View.GONE);
					tr_zila_parishad_Sadasya.setVisibility(View.GONE);
					tr_apatkalin_yantrana.setVisibility(View.GONE);
					tr_shaskiya_karyalay.setVisibility(View.GONE);
					tr_shaskiya_adhikari.setVisibility(View.VISIBLE);
					
					ll_lokpradhiniti_baglan.setVisibility(View.GONE);
					ll_zila_parishad_sadasya.setVisibility(View.GONE);
					ll_apatkalin_yantrana.setVisibility(View.GONE);
					ll_shaskiya_karyalay.setVisibility(View.GONE);
					ll_shaskiya_adhikari.setVisibility(View.VISIBLE);
					sv_ic.scrollTo(360, 360);
		 		}
		 	}
			// Collapses all sections at the fifth section's scroll offset.
			if (v.getId() == R.id.tr_shaskiya_adhikari)
		 	{
				{
					tr_lokpratinidhi_baglan_1.setVisibility(View.VISIBLE);
					tr_zila_parishad_Sadasya_1.setVisibility(View.VISIBLE);
					tr_apatkalin_yantrana_1.setVisibility(View.VISIBLE);
					tr_shaskiya_karyalay_1.setVisibility(View.VISIBLE);
					tr_shaskiya_adhikari_1.setVisibility(View.VISIBLE);
					
					tr_lokpratinidhi_baglan.setVisibility(View.GONE);
					tr_zila_parishad_Sadasya.setVisibility(View.GONE);
					tr_apatkalin_yantrana.setVisibility(View.GONE);
					tr_shaskiya_karyalay.setVisibility(View.GONE);
					tr_shaskiya_adhikari.setVisibility(View.GONE);
					
					ll_lokpradhiniti_baglan.setVisibility(View.GONE);
					ll_zila_parishad_sadasya.setVisibility(View.GONE);
					ll_apatkalin_yantrana.setVisibility(View.GONE);
					ll_shaskiya_karyalay.setVisibility(View.GONE);
					ll_shaskiya_adhikari.setVisibility(View.GONE);
					sv_ic.scrollTo(360, 360);
				}
		 	}
	      
			
		}

	 
	 
	    /**
	     * One slideshow tick. Each run builds a fresh ImageView, drops the older picture once the
	     * flipper holds two, adds the new one, shows it, and then schedules itself again. If any step
	     * throws, the catch skips the reschedule and the slideshow stops for good.
	     */
	    final Runnable footer_imp_contact = new Runnable()
	    {
		    	public void run() 
		    	{
		    		try
		    		{
		    			// A new ImageView is built on each tick, so the view sliding out keeps its
		    			// own picture while the animation runs.
		    			ImageView mImageView = new ImageView(getApplicationContext());

			             mImageView.setAdjustViewBounds(true);
			             mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			     
			             // MATCH_PARENT in both directions, combined with FIT_XY, stretches the
			             // picture to fill the flipper regardless of its aspect ratio.
			             mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		    			
		    			// The URL is read before the flipper is touched: if the list is empty, get
		    			// throws here, and the catch ends the loop while the flipper is still
		    			// unchanged.
		    			String imgURL = getNextImage_imp_contact();
		    			
			             // Starts loading the URL into the new view and passes R.drawable.add as
			             // the default drawable, shown while the image is not yet in place.
			             UrlImageViewHelper.setUrlDrawable(mImageView,imgURL,R.drawable.add);
			         
		    			// Tick 1 finds no children and adds one. Tick 2 finds one child, removes
		    			// nothing and ends with two. From tick 3 onward it finds two, removes the
		    			// oldest and adds the new one, so the flipper never holds more than two
		    			// views.
		    			if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
		    			mViewFlipper.addView(mImageView);
			             // Moves from the previous image to the one just added, running the slide
			             // animations set in onCreate.
			             mViewFlipper.showNext();  
			      
		    	    	 // postDelayed takes milliseconds, so FOOTER_MILLIS is read as a delay in
		    	    	 // ms. A value of 5000 shows each image for 5 s.
		    	    	 handler.postDelayed(footer_imp_contact,GlobalClass.FOOTER_MILLIS);
		    		}
		    		catch (Exception e)
					{
					}
		         
		     	
		    	}
	 };	    	
	 
	 
	    /**
	     * In field order handler is initialized after footer_imp_contact, but run() reads it only
	     * when it executes, after construction, so it is set by then. new Handler() binds to the
	     * looper of the thread building the activity, the main thread, which is why the ticks may
	     * touch views.
	     */
	    private Handler handler = new Handler();
	    
	    // cycles through the footer image URLs, wrapping back to the first
	    protected String getNextImage_imp_contact()
	    {
	    	  // Wraps after the last URL. With three URLs, index goes 0, 1, 2; on the fourth call
	    	  // it equals 3, is reset, URL 0 is returned and index becomes 1. With an empty list,
	    	  // index 0 equals size 0, is reset to 0, and get(0) throws.
	    	  if (index == GlobalClass.imageURLs.size())
	          {
	               index = 0;
	          }
	    	  // The post-increment returns the current URL and leaves index pointing at the one
	    	  // for the next call.
	    	  return GlobalClass.imageURLs.get(index++);
	    }

		/**
		 * Places the call through an ACTION_CALL intent, which dials directly instead of opening
		 * the dialer for confirmation. Any exception thrown while building or starting the intent
		 * is logged, and the tap then has no further effect.
		 */
		private void callToNumber(String no)
		{

			try
			{
				Intent intent = new Intent(Intent.ACTION_CALL);
				// The number string goes unchanged into a tel: URI, which is what ACTION_CALL
				// dials.
				intent.setData(Uri.parse("tel:"+no));
				// Without the permission the method asks for it and returns; once it is granted,
				// the next tap calls.
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
						!= PackageManager.PERMISSION_GRANTED)
				{
					// 999 is the request code that identifies this permission request in the
					// result delivered to the activity.
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 999);
					return;
				}
				// Reached only when CALL_PHONE is already granted, so the call starts without any
				// further prompt.
				startActivity(intent);


			}
			catch (Exception e)
			{
				// Logged under the tag "Error" together with the exception's stack trace; the user
				// sees no message.
				Log.w("Error", e);
			}

		 
		}
	

	@Override
	protected void onDestroy() {
		// Removing the pending tick before super.onDestroy stops the self-rescheduling loop.
		// Without it, handler would keep running footer_imp_contact and holding on to this
		// activity after it is destroyed.
		handler.removeCallbacks(footer_imp_contact);
		super.onDestroy();
	}
}
