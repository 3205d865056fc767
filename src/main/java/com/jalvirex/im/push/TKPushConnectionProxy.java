/*
 * Forms the client half of the cross-process push link. Each `IPushConnection` call is packed into
 * a `TKPushCommandMessage` and sent to `TKPushService` with `startService`. Calls that expect an
 * answer first register their callback in a static token map and send the token as a string. When
 * a reply arrives, `notifyRemoteCallBack` takes that token out of the map and invokes the callback
 * once. The counter and map are static, so every proxy instance in a process shares them.
 */
package com.jalvirex.im.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.jalvirex.im.push.code.callback.RemoteCallBack;
import com.jalvirex.push.Subscription;
import com.jalvirex.push.TKCallBack;
import com.jalvirex.push.TKConnectionOptions;
import com.jalvirex.push.TKValueCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跨进程通信客户端。
 * 使用方式：
 * IPushConnection c = new TKPushConnectionProxy(getAppContext());
 * c.connect(username,password,new TKCallBack(){
 *
 * });
 */

public class TKPushConnectionProxy implements IPushConnection {

    //回调令牌与回调对象的映射
    private static int tokenNumber = 0;
    /**
     * Entries are removed only when a reply for their token arrives.
     */
    private static SparseArray<RemoteCallBack<Serializable>> tokenMap = new SparseArray();
    private Context mContext;

    public TKPushConnectionProxy(Context context) {
        mContext = context;
    }

    @Override
    public void init(TKConnectionOptions options) {
        // Init and log-level commands carry a null token, so no callback is registered for them.
        TKPushCommandMessage commandMessage = TKPushCommandMessage.createInitCommandMessage(options, null);
        startRemotePushService(commandMessage);
    }

    @Override
    public void connect(String username, String password, TKCallBack callBack) {
        // The raw `RemoteCallBack` wraps a plain `TKCallBack`, so success data is not passed on to
        // it.
        RemoteCallBack<?> remoteBack = new RemoteCallBack(callBack);
        String callbackToken = storeToken(remoteBack);
        TKPushCommandMessage commandMessage = TKPushCommandMessage.createConnectCommandMessage(username, password,
                callbackToken);
        startRemotePushService(commandMessage);
    }

    @Override
    public void disconnect(TKCallBack callBack) {
        RemoteCallBack<?> remoteBack = new RemoteCallBack(callBack);
        String callbackToken = storeToken(remoteBack);
        TKPushCommandMessage commandMessage = TKPushCommandMessage.createDisconnectCommandMessage(callbackToken);
        startRemotePushService(commandMessage);
    }

    @Override
    public void getConnectionStatus(TKValueCallBack<Integer> callBack) {
        RemoteCallBack<Integer> remoteBack = new RemoteCallBack<>(callBack);
        String callbackToken = storeToken(remoteBack);
        TKPushCommandMessage commandMessage = TKPushCommandMessage.createStatusCommandMessage(0, callbackToken);
        startRemotePushService(commandMessage);
    }

    @Override
    public void subscription(List<Subscription> subscriptions, TKCallBack callBack) {
        RemoteCallBack<?> remoteBack = new RemoteCallBack(callBack);
        String callbackToken = storeToken(remoteBack);
        // The list is copied because the bundle's parcelable-list API accepts only an `ArrayList`.
        TKPushCommandMessage commandMessage = TKPushCommandMessage.createSubscribeCommandMessage(new ArrayList<>(
                subscriptions), callbackToken);
        startRemotePushService(commandMessage);
    }

    @Override
    public void setLogLevel(int level) {
        TKPushCommandMessage commandMessage = TKPushCommandMessage.createCommandMessage(TKPushCommandMessage
                .Command.LOG_LEVEL, null);
        commandMessage.getCommandArguments().putInt(TKPushCommandMessage.EXTRA_LOG_LEVER, level);
        startRemotePushService(commandMessage);
    }

    /**
     * Hands out the counter's current value, then increments it: the first call stores under 0 and
     * returns "0", the next returns "1". The lock keeps storing and numbering atomic across
     * threads.
     */
    public static String storeToken(RemoteCallBack<?> tokenObject) {
        synchronized (tokenMap) {
            tokenMap.put(tokenNumber, (RemoteCallBack<Serializable>) tokenObject);
            return Integer.toString(tokenNumber++);
        }
    }


    void startRemotePushService(TKPushCommandMessage commandMessage) {
        Intent intent = new Intent(mContext, TKPushService.class);
        // The message travels as a parcelable extra under the "cmdMessage" key.
        intent.putExtra("cmdMessage", commandMessage);
        mContext.startService(intent);
    }

    /**
     * Success means a result code equal to `RESULT_SUCCEED`. Otherwise the error code comes from
     * the arguments bundle, where `getInt` yields 0 if the key is missing.
     */
    public static void notifyRemoteCallBack(int i, TKPushCommandMessage result) {
        RemoteCallBack remoteBack;
        // The callback is taken out under the lock: the service's worker thread calls this while
        // storeToken may add from the caller's thread.
        synchronized (tokenMap) {
            remoteBack = tokenMap.get(i);
            tokenMap.remove(i);
        }
        // An unknown or already-consumed token finds nothing, so repeated replies for one token
        // trigger the callback at most once.
        if (null != remoteBack) {
            if (result.getResultCode() == TKPushCommandMessage.RESULT_SUCCEED) {
                remoteBack.onSuccess(result.getResultData());
            } else {
                Bundle bundle = result.getCommandArguments();
                remoteBack
                        .onError(bundle != null ? bundle.getInt(TKPushCommandMessage.EXTRA_ERROR_CODE) : 0,
                                result.getResultInfo());
            }
        }
    }


}
