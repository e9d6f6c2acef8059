/*
 * Account creation screen: it checks name, mobile, email and password in that order and marks only
 * the first empty or rejected field with an error. When all pass, it writes a new User under Users
 * keyed by the mobile number, shows a toast and closes back to the caller.
 */
package sara.com.captchaearnpro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

public class register extends AppCompatActivity implements View.OnClickListener {
    private EditText etname,etmob,etemail,etpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        etname=findViewById(R.id.ETname);
        etmob=findViewById(R.id.ETmob);
        etemail=findViewById(R.id.ETemail);
        etpass=findViewById(R.id.ETpass);
        findViewById(R.id.BTNreg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name=etname.getText().toString().trim();
        String mob=etmob.getText().toString().trim();
        String email=etemail.getText().toString().trim();
        // Unlike the other fields the password is not trimmed, so leading or trailing spaces
        // become part of it.
        String pass=etpass.getText().toString();

        if(name.length()==0)
            etname.setError("Name Required");
        else if(mob.length()==0||mob.matches(Login.INVALID_KEY))
            etmob.setError("Mobile No:");
        else if(email.length()==0)
            etemail.setError("Email Required");
        else if(pass.length()==0)
            etpass.setError("Password Required");
        else{
            // Writes without first checking for an existing entry, so reusing a number replaces
            // that account's stored data, counters included; the toast and finish follow at once
            // rather than after the write completes.
            FirebaseDatabase.getInstance().getReference("Users").child(mob).setValue(new User(name,email,pass));
            Toast.makeText(this, "Account Created, Please Login", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
