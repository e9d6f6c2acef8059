/*
 * Shows a captcha string from the launching intent, lets the user type it, and judges the answer
 * only after an interstitial ad has been shown and then left or closed. onCreate starts loading
 * the interstitial and a banner at once. The validate button and the ad listener coordinate
 * through counter, so the ad appears whether it loads before or after the click. check() updates
 * the static counters on MainActivity and finishes the activity when its dialog is confirmed.
 */
package sara.com.captchaearnpro;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CustomValidate extends AppCompatActivity  {
    private Button validate;
    /**
     * Ad/click handshake: 0 at start, 1 after a click while the ad is still loading, 3 once the ad
     * has loaded.
     */
    private int counter=0;
    private EditText captcha;
    private TextView captchacode;
    private SweetAlertDialog pDialog;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * 1 while the Validating dialog is up; onBackPressed reads it.
     */
    private int dcounter=0;
    /**
     * Set when check() already ran from onAdLeftApplication, so onAdClosed does not judge the
     * answer twice.
     */
    private boolean checked=false;
    private AdColonyInterstitial ad;
    private AdColonyInterstitialListener listener;
    private AdColonyAdOptions adOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_validate);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        validate =findViewById(R.id.BTNctmValidate);
        captcha=findViewById(R.id.ETcap);
        captchacode=findViewById(R.id.TVcapcode);
        mAdView=findViewById(R.id.adViewCustom);
        AdRequest adRequest = new AdRequest.Builder().build();

        Bundle bundle = getIntent().getExtras();
        String skey = bundle.getString("code","");


        captcha.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; returning false for others leaves the
                // keyboard's default behaviour.
                if(actionId==EditorInfo.IME_ACTION_DONE){
                    //Clicking the validate button from the keyboard on Done
                    validate.performClick();
                    return true;
                }
                return false;
            }
        });

        captchacode.setText(skey);

        mInterstitialAd = new InterstitialAd(this);
        loadInterestialAd();

        mAdView.loadAd(adRequest);
        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(captcha.getText().toString().length()!=0) {
                    pDialog = new SweetAlertDialog(CustomValidate.this, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText("Validating");
                    pDialog.setCancelable(false);
                    // Only lifts counter from 0 to 1, so a loaded ad stays marked 3. Example: the
                    // ad loads first (3), then a click keeps 3 and shows it below; a click first
                    // gives 1, and onAdLoaded shows it later.
                    if(counter!=3) {
                        counter = 1;
                    }
                    pDialog.show();
                    dcounter=1;
                    if(counter==3){
                        showAD();
                    }

                }
                else{
                    Toast.makeText(getApplicationContext(), "Please Type Captcha", Toast.LENGTH_SHORT).show();
                    captcha.setError("No Text Found");
                }
            }
        });


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A waiting click (counter 1) gets its ad now; counter becomes 3 either way, so a
                // later click shows the ad directly.
                if(counter==1) {
                    pDialog.dismiss();
                    dcounter=0;
                    showAD();
                }
                    counter=3;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A load failure ends the flow without checking the answer; confirming closes the
                // screen.
                SweetAlertDialog pDialog=new SweetAlertDialog(CustomValidate.this,SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText("Restart the App");
                pDialog.setContentText("Error, Please Try again after 5 minutes.");
                pDialog.setConfirmText("OK thanks.");
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();                    }
                });

                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app through the ad counts as watching it, so the answer is judged
                // immediately.
                if(counter==1||counter==3) {
                    check();
                    checked=true;
                }
            }

            @Override
            public void onAdClosed() {

                    // pDialog exists here because showAD is only reached after a click has created
                    // it.
                    pDialog.dismiss();
                    dcounter=0;
                if(!checked)
                check();
            }
        });






    }
    public void onBackPressed() {
        // Back only dismisses the dialog while dcounter is 1; dcounter is not cleared here, so
        // back keeps dismissing until an ad load or close resets it.
        if(dcounter==1){
            pDialog.dismiss();
        }
        else{
            super.onBackPressed();
        }
    }
    private void check(){
        // Compares the typed text, untrimmed and case-sensitive, with MainActivity.code rather
        // than with the intent value shown on screen.
        if(MainActivity.code.equals(captcha.getText().toString()))
        {
            // MainActivity counters are decimal strings; Integer.parseInt throws
            // NumberFormatException on any non-numeric value.
            int e=Integer.parseInt(MainActivity.earn);
            e=e+5;
            int pt=Integer.parseInt(MainActivity.pTd);
            pt=pt+5;

            MainActivity.cnt=MainActivity.cnt+1;
            // Reads pTd before it is rewritten. Example: "10000" is not over 10000, so capC rises
            // and pTd becomes "10005"; the next correct answer raises extC instead.
            if(Integer.parseInt(MainActivity.pTd)>10000)
            {
                MainActivity.extC=Integer.toString(Integer.parseInt(MainActivity.extC)+1);
            }
            else {
                MainActivity.capC = Integer.toString(Integer.parseInt(MainActivity.capC) + 1);
            }
            MainActivity.earn=Integer.toString(e);
            MainActivity.pTd=Integer.toString(pt);
            SweetAlertDialog alertDialog = new SweetAlertDialog(CustomValidate.this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Excellent!")
                    .setContentText("You got 5 points!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                        }
                    });
            alertDialog.show();

        }
        else{
            // Non-cancelable, so it can only be left through its button, which finishes the
            // activity.
            SweetAlertDialog sAlert=new SweetAlertDialog(CustomValidate.this,SweetAlertDialog.ERROR_TYPE);
            sAlert.setTitleText("Incorrect...")
                    .setContentText("Captcha Doesn't Match with Server Response");
            sAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    finish();
                }
            });
            sAlert.setCancelable(false);
            sAlert.show();
        }
    }





    private void loadInterestialAd() {

        mInterstitialAd.setAdUnitId(AdInfo.CustomInter);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }
    private void showAD(){
        mInterstitialAd.show();
    }
}
