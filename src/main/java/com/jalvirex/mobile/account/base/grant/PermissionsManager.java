/*
 * Requests Android runtime permissions and later reports one outcome per request through
 * PermissionsResultAction. requestPermissionsIfNecessaryForResult drops permissions already
 * granted, answers at once when none are left, and otherwise records the still-missing set against
 * the action before asking the system. The hosting Activity must forward its permission results to
 * notifyPermissionsChange, which settles the pending actions. The single instance and its
 * synchronized methods share the pending map.
 */
package com.jalvirex.mobile.account.base.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 运行时权限: 只申请尚未授予的权限，Activity的onRequestPermissionsResult转给notifyPermissionsChange后回调结果
 */
public class PermissionsManager {

    /**
     * Every request uses this same code, so results are not told apart by code;
     * notifyPermissionsChange matches them by permission name instead.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static PermissionsManager sInstance;

    /**
     * 等待结果的回调及其尚未授予的权限
     */
    private final Map<PermissionsResultAction, Set<String>> pendingActions = new LinkedHashMap<PermissionsResultAction, Set<String>>();

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    /**
     * Each permission is checked against the activity's current grants before anything is
     * recorded.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing missing: the action is told it is granted at once and never enters the pending
        // map.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        // The action is the map key, so a second request with the same action replaces its earlier
        // pending set.
        pendingActions.put(action, new HashSet<String>(missing));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    /**
     * Every pending action is checked against the same result, so one system answer can settle
     * several actions.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        Iterator<Map.Entry<PermissionsResultAction, Set<String>>> iterator = pendingActions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PermissionsResultAction, Set<String>> entry = iterator.next();
            Set<String> waiting = entry.getValue();
            String denied = null;
            // Bounded by both arrays, so entries past the shorter array are not examined.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (waiting.contains(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        waiting.remove(permissions[i]);
                    } else if (denied == null) {
                        // Only the first denial among this action's waiting permissions is kept
                        // and reported.
                        denied = permissions[i];
                    }
                }
            }
            // A denial ends the request even if others were granted. Example: waiting on CAMERA
            // and RECORD_AUDIO, a result granting only CAMERA leaves RECORD_AUDIO waiting and the
            // action stays pending with no callback.
            if (denied != null) {
                iterator.remove();
                entry.getKey().onDenied(denied);
            } else if (waiting.isEmpty()) {
                iterator.remove();
                entry.getKey().onGranted();
            }
        }
    }
}
