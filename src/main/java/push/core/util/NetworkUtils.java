/*
 * Checks network connectivity and opens the system settings screen. Each isNetworkAvailable call
 * writes the connectivity manager and active network info into static fields, overwriting the
 * previous values.
 */
package push.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public final class NetworkUtils {

    private static ConnectivityManager mConnectMgr = null;
    private static NetworkInfo mNetInfo = null;

    public static boolean isNetworkAvailable(Context ctx) {
        mConnectMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        mNetInfo = mConnectMgr.getActiveNetworkInfo();
        // A null value means there is no active network; otherwise the network counts only if it
        // is both available and connected.
        if (mNetInfo != null && mNetInfo.isAvailable() && mNetInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static void openNetworkSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

}
