// Stand-in for appcompat-v7's AppCompatActivity, which cannot load here: a plain Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the real class, this requires no AppCompat theme and has no support action bar.
 */
public class AppCompatActivity extends Activity {
}
