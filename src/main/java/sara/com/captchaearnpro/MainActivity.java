/*
 * Holds the signed-in user's counters as static strings, loads them from the shared preferences at
 * creation, and on every resume writes them back to the preferences and to the Users entry keyed
 * by the stored uid. The captcha button makes a six-character code and opens CustomValidate with
 * it. Because the counters are static, changes other screens make to them while this one is paused
 * are shown and saved when it resumes.
 */
package sara.com.captchaearnpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.UUID;

public class MainActivity extends AppCompatActivity {
    /**
     * Kept as strings to match the stored preference and database values; being static, any class
     * can read or change them while this activity is paused.
     */
    public static String code,earn,pTd,capC,extC;
    public static int cnt=0;
    private TextView points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences prefs = getSharedPreferences(Login.PREFS_NAME,MODE_PRIVATE);
        earn=prefs.getString("earn","0");
        pTd=prefs.getString("pt","0");
        capC=prefs.getString("CapC","0");
        extC=prefs.getString("ExtC","0");

        points=findViewById(R.id.TVpoints);
        findViewById(R.id.BTNcaptcha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first six characters of a random UUID string are all hex digits, since its
                // first hyphen sits at index 8.
                code=UUID.randomUUID().toString().substring(0,6);
                startActivity(new Intent(MainActivity.this,CustomValidate.class).putExtra("code",code));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        points.setText("Points: "+earn);

        SharedPreferences prefs = getSharedPreferences(Login.PREFS_NAME,MODE_PRIVATE);
        // Persists the current statics, so the next onCreate reloads them even if the database
        // write has not landed.
        prefs.edit().putString("earn",earn).putString("pt",pTd).putString("CapC",capC).putString("ExtC",extC).apply();

        // Keyed by the uid that sign-in saved; each field below is overwritten with the current
        // string.
        DatabaseReference user = FirebaseDatabase.getInstance().getReference("Users").child(prefs.getString("uid",""));
        user.child("earn").setValue(earn);
        user.child("poinsToday").setValue(pTd);
        user.child("captC").setValue(capC);
        user.child("extC").setValue(extC);
    }
}
