/*
 * Base callback that moves protocol handling off the main thread. onReceive runs the subclass's
 * onComputation on a worker scheduler and then calls onShowStatus and onUpdateUiView on the main
 * thread. Failed sends and failed protocols go to the inherited onReceive_sub instead. The error
 * hooks show a short toast only when an Activity was given and the message is not an auto refresh.
 * In debuggable builds, onShowStatus also logs which server failed.
 */
package com.evsanor.service.netcallback;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.kdslibs.utils.Res;
import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.net.EMsgSendStatus;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.EProtocolStatus;
import com.fennovik.common.protocol.service.NetMsg;
import com.evsanor.service.netreq.R;
import com.evsanor.service.protocol.callback.BaseProtocolCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 目前该工程采用RxJava思想做拦截 ，onReceive
 * 不可以重写，若想在子类自定义 请在onComputation 中
 * 执行耗时操作，在onUpdateUiView中更新UI
 */
public abstract class ProtocolResultCallback extends BaseProtocolCallback {
    /**
     * Null when the no-argument constructor is used, which turns off every toast and the debug
     * server log.
     */
    private Activity activity;

    public ProtocolResultCallback() {
    }

    public ProtocolResultCallback(Activity activity) {
        this.activity = activity;
    }

    //在RxJava中拦截 后台线程执行耗时操作 主线程用Consumer更新UI View
    @Override
    public final void onReceive(final ANetMsg msg) {
        // onReceive is final; subclasses do heavy work in onComputation on the Schedulers.computation()
        // scheduler, and UI work in onUpdateUiView, which is observed on the Android main thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> subscriber) throws Exception {
                // Emits "sender" only after onComputation returns normally. If it throws, the
                // exception is printed and nothing is emitted, so neither onShowStatus nor
                // onUpdateUiView runs for that message.
                NetMsg msgEx = (NetMsg) msg;
                //子类解析
                if (msgEx.getSendStatus() == EMsgSendStatus.success) {
                    AProtocol protocol = msgEx.getProtocol();
                    if (protocol.getStatus() == EProtocolStatus.success) {
                        try {
                            onComputation(protocol);
                            subscriber.onNext("sender");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A protocol-level failure and a send failure both emit the marker
                        // "error", which the consumer routes to onReceive_sub.
                        subscriber.onNext("error");
                    }
                } else {
                    subscriber.onNext("error");
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Both statuses are checked again on the main thread. onUpdateUiView receives the
                // emitted marker string rather than a value returned by onComputation, so results
                // reach the UI step only through the subclass's own fields.
                if (o instanceof String && o.equals("error")) {
                    onReceive_sub(msg);
                } else {
                    NetMsg msgEx = (NetMsg) msg;
                    if (msgEx.getSendStatus() == EMsgSendStatus.success) {
                        AProtocol protocol = msgEx.getProtocol();
                        if (protocol.getStatus() == EProtocolStatus.success) {
                            try {
                                onShowStatus(0, msgEx);
                                onUpdateUiView(o);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 执行线程任务
     * */
    public abstract void onComputation(final AProtocol protocol);

    /**
     * 在主线程更新界面
     * */
    public abstract void onUpdateUiView(final Object o);



    /**
     * Empty here, because subclasses get their results through onComputation and onUpdateUiView.
     */
    @Override
    @Deprecated
    protected void onSuccess(NetMsg netMsg, AProtocol protocol) {

    }

    @Override
    protected void onServerError(NetMsg msg) {
        // Auto-refresh messages fail silently, without a toast, and each error hook below opens
        // with the same check.
        if(msg.isAutoRefresh()){
            return;
        }
        if(activity != null){
            // Uses the server's own message as the toast text, while the other hooks use fixed
            // resource strings.
            Toast.makeText(activity, msg.getServerMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onParseError(NetMsg msg) {
        if(msg.isAutoRefresh()){
            return;
        }
        if(activity != null){
            Toast.makeText(activity, Res.getString(R.string.err_net_parse), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onConnError(NetMsg msg) {
        if(msg.isAutoRefresh()){
            return;
        }
        if(activity != null){
            Toast.makeText(activity, Res.getString(R.string.err_net_unknown), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNetError(NetMsg msg) {
        if(msg.isAutoRefresh()){
            return;
        }
        if(activity != null){
            Toast.makeText(activity, Res.getString(R.string.err_net_unknown), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSentTimeout(NetMsg msg) {
        if(msg.isAutoRefresh()){
            return;
        }
        if(activity != null){
            Toast.makeText(activity, Res.getString(R.string.err_net_timeout), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onShowStatus(int status, NetMsg msg) {
        super.onShowStatus(status, msg);
        // Status 0 is the success value that onReceive passes, so only nonzero statuses reach the
        // debug logging.
        if(activity != null && status != 0){

            // FLAG_DEBUGGABLE comes from the installed app's manifest, so release builds skip the
            // lookup and the log.
            boolean isDebug = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if(isDebug){
                //调试状态，显示失败的服务器
                ServerInfo serverInfo = msg.getConnInfo().getServerInfo();

                String serverType = "未知服务器";
                // Maps the numeric server types 201 to 205 to readable labels for the log. Any
                // other value keeps the unknown-server label.
                if (serverInfo.getServerType() == 202) {
                    serverType = "行情服务器";
                } else if (serverInfo.getServerType() == 203) {
                    serverType = "资讯 2.0 服务器";
                } else if (serverInfo.getServerType() == 201) {
                    serverType = "交易服务器";
                } else if (serverInfo.getServerType() == 205) {
                    serverType = "资讯服务器";
                } else if (serverInfo.getServerType() == 204){
                    serverType = "认证服务器";
                }

                Log.d("服务器异常", serverType + "异常: " + serverInfo.getUrl());
            }

        }
    }
}
