/*
 * Runs sign-in, saved sign-in, connectivity, registration and captcha scoring end to end under
 * Robolectric, then checks shared preferences, toasts, dialogs, started intents and the in-memory
 * database. Database answers and ad callbacks are posted to the main looper, so the helpers call
 * idle after each action before anything is checked. The helpers chain: signIn fills and submits
 * Login, main builds MainActivity from the intent that Login started, and captcha opens
 * CustomValidate from MainActivity's next intent and submits text. Every test uses its own mobile
 * number.
 */
package sara.com.captchaearnpro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file that Login and MainActivity read and write.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(Login.PREFS_NAME, Context.MODE_PRIVATE);
    /**
     * Written only by the listener inside read.
     */
    private User found;

    private static DatabaseReference user(String mob) {
        return FirebaseDatabase.getInstance().getReference("Users").child(mob);
    }

    private static void add(String mob) { user(mob).setValue(new User("Ann", "ann@example.com", "pw")); }

    /**
     * Returns null when no entry exists; the listener runs only during idle, so found is cleared
     * first and returned afterwards.
     */
    private User read(String mob) {
        found = null;
        user(mob).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { found = s.exists() ? s.getValue(User.class) : null; }
            public void onCancelled(DatabaseError e) { }
        });
        idle();
        return found;
    }

    /**
     * Runs everything posted to the main looper, including database answers and ad callbacks.
     */
    private static void idle() { shadowOf(getMainLooper()).idle(); }

    /**
     * Fails with a ClassCastException if the last dialog shown is not a SweetAlertDialog.
     */
    private static SweetAlertDialog dialog() { return (SweetAlertDialog) ShadowDialog.getLatestDialog(); }

    private static void confirm() {
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    /**
     * Setting the text directly bypasses the keyboard; validation runs only on the later click or
     * editor action.
     */
    private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /**
     * Removes the next recorded intent, so each call consumes one; returns null when none is left.
     */
    private static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    /**
     * Builds a fresh Login each time; the idle lets the database lookup answer before the caller
     * checks anything.
     */
    private static Login signIn(String mob, String pass) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.ETmob, mob);
        type(login, R.id.ETpass, pass);
        login.findViewById(R.id.BTNlogin).performClick();
        idle();
        return login;
    }

    /**
     * The account must exist with password pw, because MainActivity is built from the intent that
     * a successful sign-in starts.
     */
    private static ActivityController<MainActivity> main(String mob) {
        return Robolectric.buildActivity(MainActivity.class, next(signIn(mob, "pw"))).setup();
    }

    /**
     * With null it types the code the screen shows; any other string, empty included, is typed as
     * is, and the Done action submits it.
     */
    private static CustomValidate captcha(ActivityController<MainActivity> main, String typed) {
        main.get().findViewById(R.id.BTNcaptcha).performClick();
        CustomValidate cv = Robolectric.buildActivity(CustomValidate.class, next(main.get())).setup().get();
        idle();
        type(cv, R.id.ETcap, typed != null ? typed : ((TextView) cv.findViewById(R.id.TVcapcode)).getText().toString());
        ((EditText) cv.findViewById(R.id.ETcap)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        return cv;
    }

    @Test
    public void signInSavesAccountAndOpensMain() {
        add("5550001");
        Login login = signIn("5550001", "pw");
        assertEquals("yes", prefs.getString("login", ""));
        assertEquals("5550001", prefs.getString("uid", ""));
        assertEquals("ann@example.com", prefs.getString("email", ""));
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInMistakes() {
        Login login = signIn("", "pw");
        assertNotNull(((EditText) login.findViewById(R.id.ETmob)).getError());
        login = signIn("5550002", "");
        assertNotNull(((EditText) login.findViewById(R.id.ETpass)).getError());

        login = signIn("5550002", "pw");
        assertEquals("User Not Found", dialog().getTitleText());
        confirm();
        assertEquals(register.class.getName(), next(login).getComponent().getClassName());

        add("5550002");
        login = signIn("5550002", "bad");
        assertEquals("Incorrect Password", dialog().getTitleText());
        confirm();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        // No intent starts when WhatsApp is missing.
        assertNull(next(login));

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        login = signIn("5550002", "bad");
        confirm();
        assertEquals("https://api.whatsapp.com/send?phone=+15550100000&text=Recover%205550002",
                next(login).getDataString());
    }

    @Test
    public void savedSignInReloadsAccount() {
        add("5550003");
        prefs.edit().putString("login", "yes").putString("uid", "5550003").commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Checked before idle, because the account answer is still queued at this point.
        assertEquals("Fetching Your Account", dialog().getTitleText());
        idle();
        assertEquals("Ann", prefs.getString("name", ""));
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());

        prefs.edit().putString("uid", "5550004").commit();
        login = Robolectric.buildActivity(Login.class).setup().get();
        idle();
        assertEquals("no", prefs.getString("login", ""));
        assertEquals("Account Not Exist", dialog().getTitleText());
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog().getAlerType());
        confirm();
        assertEquals(register.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void connectionComingBackClosesDialog() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, isConnected reports false, so Login opens the connection dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<Login> login = Robolectric.buildActivity(Login.class).setup();
        assertEquals("Checking Connection", dialog().getTitleText());
        assertTrue(dialog().isShowing());
        // A broadcast while still offline must keep that dialog in place.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();

        // Restoring the network and broadcasting again should close every dialog.
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // After Login is destroyed, losing the network again must not leave any dialog showing.
        login.destroy();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void registeredUserCanSignIn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.BTNReg).performClick();
        register reg = Robolectric.buildActivity(register.class, next(login)).setup().get();
        type(reg, R.id.ETname, "Bob");
        type(reg, R.id.ETmob, "5550005");
        type(reg, R.id.ETemail, "bob@example.com");
        type(reg, R.id.ETpass, "secret");
        reg.findViewById(R.id.BTNreg).performClick();
        assertTrue(reg.isFinishing());

        login = signIn("5550005", "secret");
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("0", prefs.getString("earn", ""));
    }

    @Test
    public void registerWithEmptyFieldStoresNothing() {
        register reg = Robolectric.buildActivity(register.class).setup().get();
        type(reg, R.id.ETname, "Bob");
        type(reg, R.id.ETmob, "5550006");
        type(reg, R.id.ETpass, "secret");
        reg.findViewById(R.id.BTNreg).performClick();
        assertNotNull(((EditText) reg.findViewById(R.id.ETemail)).getError());
        assertFalse(reg.isFinishing());
        assertNull(read("5550006"));
    }

    @Test
    public void rightCaptchaEarnsFivePoints() {
        add("5550007");
        ActivityController<MainActivity> main = main("5550007");
        // cnt is static and may carry over from earlier tests, so only its increase by one is
        // checked.
        int cnt = MainActivity.cnt;
        CustomValidate cv = captcha(main, null);
        idle();
        assertEquals("Excellent!", dialog().getTitleText());
        confirm();
        assertTrue(cv.isFinishing());
        main.pause().resume();
        assertEquals("Points: 5", ((TextView) main.get().findViewById(R.id.TVpoints)).getText().toString());
        assertEquals(cnt + 1, MainActivity.cnt);
        assertEquals("5", prefs.getString("pt", ""));
        User saved = read("5550007");
        assertEquals("5", saved.getEarn());
        assertEquals("1", saved.getCaptC());
        // Below the 10000 threshold the captcha counts in captC, and extC stays "0".
        assertEquals("0", saved.getExtC());

        // A second correct captcha, followed by the ad's leave-application callback, brings earn
        // to 10.
        InterstitialAd ad = ReflectionHelpers.getField(captcha(main, null), "mInterstitialAd");
        ReflectionHelpers.<AdListener>getField(ad, "listener").onAdLeftApplication();
        idle();
        assertEquals("10", MainActivity.earn);
    }

    @Test
    public void pointsOverTenThousandCountExtraCaptchas() {
        add("5550008");
        user("5550008").child("poinsToday").setValue("10001");
        ActivityController<MainActivity> main = main("5550008");
        captcha(main, null);
        idle();
        confirm();
        main.pause().resume();
        User saved = read("5550008");
        assertEquals("10006", saved.getPoinsToday());
        assertEquals("0", saved.getCaptC());
        assertEquals("1", saved.getExtC());
    }

    @Test
    public void wrongCaptchaEarnsNothing() {
        add("5550009");
        CustomValidate cv = captcha(main("5550009"), "wrong!");
        idle();
        assertEquals("Incorrect...", dialog().getTitleText());
        assertEquals("Captcha Doesn't Match with Server Response", dialog().getContentText());
        confirm();
        assertTrue(cv.isFinishing());
        assertEquals("0", MainActivity.earn);
    }

    @Test
    public void emptyCaptchaShowsError() {
        add("5550010");
        ActivityController<MainActivity> main = main("5550010");
        int shown = ShadowDialog.getShownDialogs().size();
        CustomValidate cv = captcha(main, "");
        assertEquals("Please Type Captcha", ShadowToast.getTextOfLatestToast());
        assertNotNull(((EditText) cv.findViewById(R.id.ETcap)).getError());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
