/*
 * Restores a logged-in user's topic subscriptions on an MQTT connection. start stores one
 * TKCallBack and asks TKPush for the user's subscribed topics, and each returned topic is then
 * subscribed at QoS 2 through the IPushConnection given to the constructor. The same callback
 * serves every step: it gets success when there is nothing to subscribe, is handed to the
 * connection's subscription call otherwise, or receives an error code of -4 or -1101.
 */
package com.jalvirex.im.push;

import android.text.TextUtils;

import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.model.TKTopicBean;
import com.jalvirex.im.push.code.exception.NoLoginUserException;
import com.jalvirex.im.push.code.utils.LogUtils;
import com.jalvirex.push.Subscription;
import com.jalvirex.push.TKCallBack;
import com.jalvirex.push.TKPushException;

import java.util.ArrayList;
import java.util.List;

/****************************************
 * 功能说明: 已订阅主题订阅工具类
 ****************************************/

class AutoSubscribeHelper {

    private static final String TAG = "AutoSubscribeHelper";
    /**
     * Quality-of-service level applied to every restored subscription.
     */
    public static final int QOS = 2;

    //网络请求最大重试次数
    private static final int RETRY = 3;

    //接口重试次数
    private int requestTime;

    private IPushConnection connection;

    private TKCallBack mCallBack;


    public AutoSubscribeHelper(IPushConnection connection) {
        this.connection = connection;
    }

    public void start(TKCallBack callBack) {
        this.mCallBack = callBack;
        requestTopicsFromBus();
    }

    /**
     * 获取已订阅主题
     */
    private void requestTopicsFromBus() {
        // Without a user id nothing can be fetched, so the callback gets -4 and no request is
        // made.
        if (TextUtils.isEmpty(TKPush.getInstance().getUserId())) {
            if (mCallBack != null) {
                mCallBack.onError(-4, "订阅主题失败，用户未登录");
            }
            return;
        }
        TKPush.getInstance().getSubscribedTopicList(new ValueCallback<List<TKTopicBean>>() {
            @Override
            public void onSuccess(List<TKTopicBean> topicBeanList) {
                // A null or empty list counts as success: onSuccess fires without touching the
                // connection.
                if (null != topicBeanList && (topicBeanList.size() >= 1)) {
                    try {
                        subscribeTopics(topicBeanList);
                    } catch (TKPushException e) {
                        LogUtils.e(TAG, e, "MQTT订阅失败");
                        if(mCallBack != null){
                            mCallBack.onError(-4, "");
                        }
                    }
                } else {
                    if(mCallBack != null){
                        mCallBack.onSuccess();
                    }
                }
            }

            @Override
            public void onError(Throwable tr) {
                // Post-increment means the check sees 0, 1 and 2 and retries each time, so the
                // fourth failed fetch (counter 3) reports -1101. A NoLoginUserException skips
                // retries at once.
                if (!(tr instanceof NoLoginUserException) && requestTime++ < RETRY) {
                    requestTopicsFromBus();
                }else {
                    if(mCallBack != null){
                        mCallBack.onError(-1101, "获取已订阅主题失败");
                    }
                }
                // Logged on every failure, including those that trigger a retry.
                LogUtils.e(TAG, tr, "获取已订阅主题失败");
            }
        });
    }


    /**
     * 订阅Mqtt
     *
     * @param topicBeanList 已订阅主题列表
     * @throws TKPushException 订阅失败
     */
    public void subscribeTopics(List<TKTopicBean> topicBeanList) throws TKPushException {
        List<Subscription> subscriptions = new ArrayList<Subscription>();
        for (TKTopicBean bean : topicBeanList) {
            // Each topic string becomes its own Subscription, and duplicates in the list pass
            // through unchanged.
            Subscription subscription = new Subscription(bean.getTopic(), QOS, false);
            subscriptions.add(subscription);
        }
        // With a connection, the caller's callback is handed on to report the subscribe result;
        // without one, -4 is reported directly.
        if (connection != null) {
            connection.subscription(subscriptions, mCallBack);
        } else {
            if(mCallBack != null){
                mCallBack.onError(-4, "连接已断开");
            }
        }
    }



}
