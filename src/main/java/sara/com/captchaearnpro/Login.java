/*
 * Signs a user in against the Users node of a Firebase Realtime Database and caches the account's
 * fields in the "Check" SharedPreferences before opening MainActivity. showSweet runs on creation
 * and on every connectivity change reported through MyApp: offline it shows a blocking Checking
 * Connection dialog, online it restores a saved session by re-reading the stored uid. The login
 * button validates the form, reads Users/<mobile> once and compares the typed password with the
 * record. One pDialog field holds the current progress dialog, and calldialog replaces it.
 */
package sara.com.captchaearnpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Login extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener {
    private EditText etmob,etpass;
    /**
     * Last submitted form values, read again by the async callback and the recovery message.
     */
    private String SMob,Spass;
    private Button btnlogin,btnreg;
    /**
     * Preferences file shared by both login paths; the login key holds yes or no.
     */
    public static final String PREFS_NAME = "Check";
    /**
     * Matches text containing . # $ [ ] or /, characters Firebase Realtime Database forbids in
     * path keys, so such a mobile number is rejected before child() is called.
     */
    public static final String INVALID_KEY = ".*[.#$\\[\\]/].*";
    private SweetAlertDialog pDialog;
    /**
     * Static, so shared by all Login instances: 1 while the Checking Connection dialog is up.
     */
    public static int cnt=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Runs before the views are found; showSweet touches only dialogs and preferences, not
        // these views.
        checkConnection();//Check Connection

        etmob=findViewById(R.id.ETmob);
        etpass=findViewById(R.id.ETpass);
        btnlogin=findViewById(R.id.BTNlogin);
        btnreg=findViewById(R.id.BTNReg);

        btnlogin.setOnClickListener(this);

        btnreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this,register.class));
            }
        });







    }
    @Override
    protected void onResume() {
        super.onResume();

        // register connection status listener
        MyApp.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the application object stops calling back into a destroyed Login.
        MyApp.getInstance().setConnectivityListener(null);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Each change reruns the whole check, so reconnecting with a saved session starts a fresh
        // account fetch.
        showSweet(isConnected);

    }

    private void showSweet(boolean isConnected){
        if (isConnected) {

            // An earlier offline call left the Checking Connection dialog up; it is dismissed and
            // cnt reset first.
            if(cnt==1){
                pDialog.dismiss();
                cnt=0;
            }
           final SharedPreferences logCheck = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);


            // Only a stored yes restores a session; a missing key or no leaves the form for manual
            // login with no dialog.
            if(logCheck.getString("login","").equals("yes")) {
                final String mob =logCheck.getString("uid","");
               // The read is one-shot and its callback runs after this method returns, so it sees
               // the dialog created by calldialog below.
               FirebaseDatabase.getInstance().getReference("Users").child(mob).addListenerForSingleValueEvent(new ValueEventListener() {
                   @Override
                   public void onDataChange(@NonNull DataSnapshot userSnap) {
                       if(userSnap.exists())
                       {
                           // Every field of the record is copied into preferences, refreshing the
                           // cache on each restored session.
                           User user=userSnap.getValue(User.class);

                           SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME,MODE_PRIVATE).edit();
                           editor.putString("uid",mob);
                           editor.putString("name",user.getName());
                           editor.putString("coin",user.getCoin());
                           editor.putString("earn",user.getEarn());
                           editor.putString("DaiC",user.getDaiC());
                           editor.putString("lastLog",user.getLastLog());
                           editor.putString("pt",user.getPoinsToday());
                           editor.putString("tm",user.getTomorrow());
                           editor.putString("td",user.getToday());
                           editor.putString("RewC",user.getRewC());
                           editor.putString("CapC",user.getCaptC());
                           editor.putString("ExtC",user.getExtC());
                           editor.apply();

                           startActivity(new Intent(Login.this, MainActivity.class));
                           finish();

                       }
                       else {
                           // Writing no makes later launches skip the restore; the progress dialog
                           // turns into an error prompt offering registration.
                           SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME,MODE_PRIVATE).edit();
                           editor.putString("login","no");
                           editor.apply();
                           //LOGOUT
                           pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                           pDialog.setTitleText("Account Not Exist");
                           pDialog.setContentText("Please Register & Whatsapp Us the problem");
                           pDialog.setConfirmText("Register");
                           pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                               @Override
                               public void onClick(SweetAlertDialog sweetAlertDialog) {
                                   startActivity(new Intent(Login.this,register.class));
                                   pDialog.dismissWithAnimation();
                               }
                           });
                       }

                   }

                   @Override
                   public void onCancelled(@NonNull DatabaseError databaseError) { pDialog.dismiss(); }
               });

               calldialog("Fetching Your Account");

            }

        } else {
            cnt=1;
            // Non-cancelable, so the user stays blocked until a connected report arrives.
            calldialog("Checking Connection");
        }
    }
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSweet(isConnected);

    }
    private void calldialog(String msg){
        // Dismissing first keeps a single dialog on screen; otherwise the old one would stay
        // showing with no reference left to it.
        if(pDialog!=null)
            pDialog.dismiss();

        pDialog = new SweetAlertDialog(Login.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(msg);
        pDialog.setCancelable(false);
        pDialog.show();
    }
    @Override
    public void onClick(View v) {
        if(v==btnreg){
            //STARTING REGISTRATION ACTIVITY
            startActivity(new Intent(this,register.class));

        }
        else{

            //CLICKED LOGIN BUTTON
            SMob=etmob.getText().toString();
            // The mobile number is trimmed but the password is not, so spaces typed in it count in
            // the comparison.
            SMob=SMob.trim();
            Spass=etpass.getText().toString();


            // Example: an empty field or "98.76" sets the error on the mobile field and nothing is
            // sent.
            if(SMob.length()==0||SMob.matches(INVALID_KEY))
                etmob.setError("Mobile No:");
            else if(Spass.length()==0)
                etpass.setError("Password Required");
            else{
                // Blocks further clicks until the read answers; both result branches and
                // onCancelled dismiss it.
                calldialog("Validating User");

                // STARTING VALIDATION
                FirebaseDatabase.getInstance().getReference("Users").child(SMob).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            User user=dataSnapshot.getValue(User.class);
                            // Exact string match of the typed text against the record's getHash()
                            // value.
                            if (Spass.equals(user.getHash())) {
                                pDialog.dismiss();
                                //SUCCESSFUL LOGIN

                                SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME,MODE_PRIVATE).edit();
                                // Sets login to yes for the startup restore; it stores email and
                                // the last-login value under LL, where the restore path writes
                                // name and lastLog.
                                editor.putString("login","yes");
                                editor.putString("uid",SMob);
                                editor.putString("coin",user.getCoin());
                                editor.putString("earn",user.getEarn());
                                editor.putString("email",user.getEmail());
                                editor.putString("CapC",user.getCaptC());
                                editor.putString("RewC",user.getRewC());
                                editor.putString("ExtC",user.getExtC());
                                editor.putString("DaiC",user.getDaiC());
                                editor.putString("LL",user.getLastLog());
                                editor.putString("pt",user.getPoinsToday());
                                editor.putString("td",user.getToday());
                                editor.putString("tm",user.getTomorrow());
                                editor.apply();

                                // finish() removes Login from the back stack, so back from
                                // MainActivity does not return here.
                                startActivity(new Intent(Login.this, MainActivity.class));
                                finish();






                            } else {
                                //PASSWORD NOT MATCHED
                                pDialog.dismiss();

                                SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(Login.this,SweetAlertDialog.WARNING_TYPE);
                                sweetAlertDialog.setTitleText("Incorrect Password");
                                sweetAlertDialog.setContentText("Please Message on Whatsapp (+1-555-010-0000) to Recover Account");
                                sweetAlertDialog.setConfirmText("Send Message");
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                                {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        PackageManager pm=getPackageManager();
                                        try {

                                            // getPackageInfo throws NameNotFoundException when
                                            // WhatsApp is absent, jumping to the toast; the
                                            // message carries the typed mobile number.
                                            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                                            //Check if package exists or not. If not then code
                                            //in catch block will be called
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=+15550100000&text=Recover%20"+SMob)));

                                        } catch (PackageManager.NameNotFoundException e) {
                                            Toast.makeText(Login.this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                        // Dismissed in both outcomes.
                                        sDialog.dismissWithAnimation();

                                    }
                                }).show();

                            }
                        } else {
                            //NO USER FOUND
                            pDialog.dismiss();

                            SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(Login.this,SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText("User Not Found");
                            sweetAlertDialog.setContentText("Please Register Here");
                            sweetAlertDialog.setConfirmText("Register");
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    startActivity(new Intent(Login.this, register.class));
                                    sDialog.dismissWithAnimation();
                                }
                            }).show();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // A cancelled or denied read just closes the progress dialog, leaving the
                        // form usable with no message.
                        pDialog.dismiss();
                    }
                });

            }
        }
    }
}
