package kds.szkingdom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.kpush.service.PushManager;
import com.fennovik.kpush.service.PushResultCallback;
import com.fennovik.modemain.android.phone.R;
import com.jalvirex.im.push.code.utils.DeviceUtils;
import com.kdslibs.utils.Logger;

import java.util.Set;

/**
 * Receives "<pkg>.action.kds.jpush.setalias" (sent by the main screen on resume and after a phone
 * login): starts the app's own alert-push channel (kpush) with this device and the user's account as
 * its alias, or, when it is already connected, sets the alias anew. The push server's address is
 * looked up at R.string.kpush_service_url. Once the server has set the alias, it is kept as the
 * warning target (KdsSysConfig.NAME_TS_ALIAS) that the price warnings send.
 */
public class SetAliasReceiver extends BroadcastReceiver {

    private static final String TAG = "SetAliasReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String alias = KdsUserAccount.getUsername() == null ? "" : KdsUserAccount.getUsername();
        Logger.d(TAG, "set alias " + alias);
        PushResultCallback aliasCallback = new PushResultCallback() {
            @Override
            public void gotResult(int statusCode, String message, Set<String> stkCode) {
                if (statusCode == 0) {
                    SharedPreferenceUtils.setPreference(KdsSysConfig.yuJingName, KdsSysConfig.NAME_TS_ALIAS, message);
                }
            }
        };
        if (PushManager.isConnected(context)) {
            // already connected: only the alias changes (e.g. after a login)
            PushManager.setAlias(alias, "", aliasCallback);
        } else {
            PushManager.startService(context.getApplicationContext(), intent, DeviceUtils.getDeviceExclusive(context),
                    context.getString(R.string.kpush_service_url), alias, "", aliasCallback);
        }
    }
}
