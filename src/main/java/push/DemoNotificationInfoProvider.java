/*
 * Supplies per-message notification details to NotificationHelper. Title, text, info and icon
 * return null or 0, so the helper keeps its own defaults. The tap intent is chosen from the
 * message's state action type.
 */
package push;

import android.content.Context;
import android.content.Intent;

import com.jalvirex.im.push.TKNotificationMessage;

public class DemoNotificationInfoProvider implements NotificationHelper.NotificationInfoProvider {

    private Context appContext;

    public DemoNotificationInfoProvider(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public String getTitle(TKNotificationMessage message) {
        // Returning null makes NotificationHelper keep the message body as the title.
        return null;
    }

    @Override
    public String getContentText(TKNotificationMessage message) {
        return null;
    }

    @Override
    public String getContentInfo(TKNotificationMessage message) {
        return null;
    }

    @Override
    public int getSmallIconResId(TKNotificationMessage message) {
        // Returning 0 makes NotificationHelper keep the application icon.
        return 0;
    }

    @Override
    public Intent getContentIntent(TKNotificationMessage message) {
        // Stays null for "custom" or any unrecognised type, so NotificationHelper falls back to
        // launching the app.
        Intent intent = null;

        final String stateActionType = message.getStateActionType();
        // Matching ignores case, so "APP" and "app" both open the app.
        if ("app".equalsIgnoreCase(stateActionType)) {
            //打开应用
            intent = appContext.getPackageManager()
                    .getLaunchIntentForPackage(appContext.getApplicationInfo().packageName).setPackage(null);
        }else if ("url".equalsIgnoreCase(stateActionType)) {
            //打开相应网址
            intent = new Intent(appContext, WebViewActivity.class);
            intent.putExtra("title", message.getNoticeTitle());
            // The action value is the link to open, and the notice title is passed along as the
            // page title.
            intent.putExtra("linkUrl", message.getStateActionValue());
        }else if ("activity".equalsIgnoreCase(stateActionType)) {
            //打开相应界面
            intent = new Intent();
            final String clazzName = message.getStateActionValue();
            // The action value is taken as a class name resolved within this app's own package.
            intent.setClassName(appContext, clazzName);
        }else if ("custom".equalsIgnoreCase(stateActionType)) {
            //自定义行为，
        }

        return intent;
    }

}
