/*
 * Receives push messages and passes each non-null notification message to the shared
 * NotificationHelper. It logs failures instead of letting them propagate, and leaves command
 * messages to the base class.
 */
package push;

import android.content.Context;

import com.jalvirex.im.push.TKNotificationMessage;
import com.jalvirex.im.push.TKPushCommandMessage;
import com.jalvirex.im.push.TKPushMessageReceiver;
import com.jalvirex.im.push.code.utils.LogUtils;

public class DemoPushMessageReceiver extends TKPushMessageReceiver {

    private static final String TAG = "DemoPushMessageReceiver";

	@Override
	public void onMessageReceived(Context context, TKNotificationMessage message) {
		if (message == null) {
			LogUtils.d(TAG, "push message is null, skip");
			return;
		}
		
		try {
			// Relies on the helper having been set up by init, which PushDemoApplication does in
			// the main process.
			NotificationHelper.getInstance().notify(message);
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
	}

    @Override
    public void onCommandReceived(Context context, TKPushCommandMessage commandMessage) {
        super.onCommandReceived(context, commandMessage);
    }
}
