/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context, such
 * as ConnectivityReceiver.isConnected, can reach system services; it also installs the receiver's
 * listener.
 */
package sara.com.captchaearnpro;

import android.app.Application;

public class MyApp extends Application {
    private static MyApp mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApp getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
