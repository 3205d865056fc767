package com.jalvirex.im.push.code.data.service.impl;

import android.text.TextUtils;

import com.jalvirex.im.push.MessageEncoder;
import com.jalvirex.im.push.TKPushSupportOptions;
import com.jalvirex.im.push.code.callback.ModelCallback;
import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.model.TKConversationBean;
import com.jalvirex.im.push.code.data.model.TKLoginUser;
import com.jalvirex.im.push.code.data.model.TKMessageBean;
import com.jalvirex.im.push.code.data.model.TKTopicBean;
import com.jalvirex.im.push.code.data.service.AbstractPushNetworkService;
import com.jalvirex.im.push.code.data.service.NetworkRequestService;
import com.jalvirex.im.push.code.exception.HttpBusException;
import com.jalvirex.im.push.code.exception.NoLoginUserException;
import com.jalvirex.im.push.code.utils.FormatUtils;
import com.jalvirex.im.push.code.utils.JsonUtils;
import com.jalvirex.im.push.code.utils.LogUtils;
import com.jalvirex.push.TKCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>网络请求具体实现
 *
 */
public class NetworkRequestServiceImp extends AbstractPushNetworkService implements
        NetworkRequestService {

    private static final String TAG = NetworkRequestServiceImp.class.getSimpleName();

    /**
     * The options go to the base class. mBusUrl and getRequestEngine are inherited from there.
     */
    public NetworkRequestServiceImp(TKPushSupportOptions service) {
        super(service);
    }

    /**
     * <p>用户登录（用户名密码登录）
     *
     * @param username    用户账号
     * @param password    用户密码
     * @param deviceId    设备编号
     * @param deviceType  登录设备
     * @param extras      额外的参数
     * @param callback    返回函数
     */
    @Override
    public void userLogin(String username, String password, String deviceId, String deviceType,
                          Map<String, String> extras, final ValueCallback<TKLoginUser> callback) {
        // A missing callback is a programming error, so it is thrown at once instead of being
        // reported asynchronously. Every public method here follows this rule.
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }
        // TreeMap keeps the request parameters ordered by key. Null values are accepted, for
        // example a null password or deviceId.
        Map<String, String> allParams = new TreeMap<>();
        allParams.put("funcNo", "1003630");
        allParams.put("username", username);
        allParams.put("password", password);
        allParams.put("device_type", deviceType);
        allParams.put("device_id", deviceId);
        if (extras != null) {
            // Extras are applied after the fixed parameters, so an extra with the same key, such
            // as funcNo or username, replaces the fixed value. TreeMap with natural ordering
            // throws NullPointerException for a null key, so extras must not contain one.
            allParams.putAll(extras);
        }

        getRequestEngine().requestJsonData(mBusUrl, allParams, new ModelCallback<List<TKLoginUser>>() {
            @Override
            public void onOk(List<TKLoginUser> list) {
                // Only the first user in the returned list is taken as the login result.
                TKLoginUser dataTKLoginUser = list.get(0);
                callback.onSuccess(dataTKLoginUser);
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * <p>游客登录
     *
     * @param deviceId   设备编号
     * @param deviceType 登录设备
     * @param extras     额外的参数
     * @param callback   返回函数
     */
    @Override
    public void visitorLogin(String deviceId, String deviceType, Map<String, String> extras,
                             final ValueCallback<TKLoginUser> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        Map<String, String> allParams = new TreeMap<>();
        allParams.put("funcNo", "1003631");
        allParams.put("device_type", deviceType);
        allParams.put("device_id", deviceId);
        if (extras != null) {
            allParams.putAll(extras);
        }

        getRequestEngine().requestJsonData(mBusUrl, allParams, new ModelCallback<List<TKLoginUser>>() {
            @Override
            public void onOk(List<TKLoginUser> list) {
                // Only the first user in the returned list is taken as the visitor login result.
                TKLoginUser dataTKLoginUser = list.get(0);
                callback.onSuccess(dataTKLoginUser);
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * <p>专题列表（需要用户登录）
     *
     * @param userId   用户编号
     * @param callback 返回函数
     */
    @Override
    public void getTopicList(String userId, final ValueCallback<List<TKTopicBean>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        // The login check runs before any request is built. On failure the error goes through the
        // callback and no network call is made.
        try {
            checkUserId(userId);
        } catch (NoLoginUserException e) {
            callback.onError(e);
            return;
        }

        Map<String, String> allParams = new TreeMap<>();
        allParams.put("funcNo", "1003633");
        allParams.put("user_id", userId);

        getRequestEngine().requestJsonData(mBusUrl, allParams, new ModelCallback<List<TKTopicBean>>() {
            @Override
            public void onOk(List<TKTopicBean> list) {
                callback.onSuccess(list);
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * <p>获取专题列表（不需要用户登录）
     *
     * @param callback 返回函数
     */
    @Override
    public void getTopicListWithoutLogin(final ValueCallback<List<TKTopicBean>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        Map<String, String> allParams = new TreeMap<>();
        // This call sends only funcNo and needs no user_id, so it skips the login check.
        allParams.put("funcNo", "1003644");

        getRequestEngine().requestJsonData(mBusUrl, allParams, new ModelCallback<List<TKTopicBean>>() {
            @Override
            public void onOk(List<TKTopicBean> list) {
                callback.onSuccess(list);
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * <p>订阅专题
     *
     * @param userId      用户编号
     * @param setType     订阅标识
     * @param state       状态
     * @param msgTypeIds 专题编号，以";"拼接后提交
     * @param callback    返回函数
     */
    @Override
    public void subscribeTopic(String userId, int setType, int state, String[] msgTypeIds,
                               final ValueCallback<Void> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        try {
            checkUserId(userId);
        } catch (NoLoginUserException e) {
            callback.onError(e);
            return;
        }

        Map<String, String> allParams = new TreeMap<>();
        allParams.put("funcNo", "1003634");
        allParams.put("user_id", userId);
        allParams.put("set_type", String.valueOf(setType));
        allParams.put("state", String.valueOf(state));

        // The ids are joined with ";". For example {"12","34"} gives "12;34". A null array, an
        // empty array or {""} sends no msg_type_id at all. {"", "5"} gives ";5", and a null
        // element is appended as the text "null".
        if (msgTypeIds != null) {
            String s = "";
            for (int i = 0; i < msgTypeIds.length; i++) {
                s += msgTypeIds[i];
                if (i != msgTypeIds.length - 1) {
                    s += ";";
                }
            }
            if (!TextUtils.isEmpty(s)) {
                allParams.put("msg_type_id", s);
            }
        }

        getRequestEngine().requestJsonData(mBusUrl, allParams, new ModelCallback<Void>() {
            @Override
            public void onOk(Void aVoid) {
                callback.onSuccess(aVoid);
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * <p>获取我已经关注的专题
     *
     * @param userId   用户编号
     * @param callback 返回函数
     */
    @Override
    public void getSubscribedTopicList(String userId, final ValueCallback<List<TKTopicBean>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        try {
            checkUserId(userId);
        } catch (NoLoginUserException e) {
            callback.onError(e);
            return;
        }

        Map<String, String> allParams = new TreeMap<>();
        allParams.put("funcNo", "1003635");
        allParams.put("user_id", userId);

        getRequestEngine().requestJsonData(mBusUrl, allParams, new ModelCallback<List<TKTopicBean>>() {
            @Override
            public void onOk(List<TKTopicBean> list) {
                callback.onSuccess(list);
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * <p>获取会话列表
     *
     * @param userId   用户编号
     * @param callback 返回函数
     */
    @Override
    public void getConversationList(String userId, final ValueCallback<List<TKConversationBean>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        try {
            checkUserId(userId);
        } catch (NoLoginUserException e) {
            callback.onError(e);
            return;
        }

        Map<String, String> allParams = new TreeMap<>();
        allParams.put("funcNo", "1003638");
        allParams.put("user_id", userId);

        // The raw response text is received here and error_no and the list are parsed below,
        // instead of going through a ModelCallback.
        getRequestEngine().requestJsonData(mBusUrl, allParams, new ValueCallback<String>() {

            // This is not a ValueCallback method. It is only called from onSuccess below to hand
            // the parsed list to the caller's callback.
            public void onOk(List<TKConversationBean> list) {
                callback.onSuccess(list);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String error_no = jsonObject.optString("error_no");
                    String error_info = jsonObject.optString("error_info");
                    String dsName = jsonObject.optString("dsName");
                    JSONArray jsonArray = null;
                    if (dsName != null && dsName.contains("dataList")) {
                        jsonArray = jsonObject.optJSONArray("dataList");
                    }
                    // optJSONArray gives null both when the key is missing and when its value is
                    // not an array. So results is used whenever dataList could not be read as an
                    // array, whatever dsName said.
                    if (jsonArray == null) {
                        jsonArray = jsonObject.optJSONArray("results");
                    }

                    // Only error_no "0" counts as success. A missing error_no reads as "" and is
                    // raised as HttpBusException together with error_info.
                    if ("0".equals(error_no)) {
                        if (jsonArray != null && jsonArray.length() >= 1) {
                            List<TKConversationBean> list = new ArrayList<TKConversationBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject result = jsonArray.optJSONObject(i);
                                if (result != null) {
                                    TKConversationBean conversationBean = new TKConversationBean();
                                    String name = JsonUtils.removeString(result, "name");
                                    conversationBean.setName(name);
                                    String msg_type_id = JsonUtils.removeString(result, "msg_type_id");
                                    conversationBean.setMsg_type_id(msg_type_id);
                                    String user_id = JsonUtils.removeString(result, "user_id");
                                    conversationBean.setUser_id(user_id);
                                    String last_msg_title = JsonUtils.removeString(result, "last_msg_title");
                                    conversationBean.setLast_msg_title(last_msg_title);
                                    int no_read_number = JsonUtils.removeInt(result, "no_read_number");
                                    conversationBean.setNo_read_number(no_read_number);
                                    String last_msg_date = JsonUtils.removeString(result, "last_msg_date");
                                    // Both dates are passed through
                                    // FormatUtils.formatConversationTime before they are stored on
                                    // the bean.
                                    last_msg_date = FormatUtils.formatConversationTime(last_msg_date);
                                    conversationBean.setLast_msg_date(last_msg_date);
                                    String last_read_date = JsonUtils.removeString(result, "last_read_date");
                                    last_read_date = FormatUtils.formatConversationTime(last_read_date);
                                    conversationBean.setLast_read_date(last_read_date);
                                    String icon = JsonUtils.removeString(result, "icon");
                                    conversationBean.setIcon(icon);
                                    // The extras text is taken after the named fields have gone
                                    // through JsonUtils.removeString, so it holds whatever that
                                    // leaves in the object. Moving this line above the reads would
                                    // change what extras contains.
                                    conversationBean.setExtras(result.toString());
                                    list.add(conversationBean);
                                }
                            }
                            onOk(list);
                        } else {
                            // An empty or absent array is reported as onOk(null), so callers see
                            // null rather than an empty list when there are no conversations.
                            onOk(null);
                        }
                    } else {
                        throw new HttpBusException(error_no, error_info);
                    }
                } catch (Exception e) {
                    // JSON parse failures, HttpBusException and any runtime exception from
                    // building the beans all reach the caller through onError.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * <p> 更新会话的阅读时间
     *
     * @param userId     用户编号
     * @param msgTypeId 会话编号
     * @param callback   返回函数
     */
    @Override
    public void updateConversationTime(String userId, String msgTypeId,
                                       final ValueCallback<String> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        try {
            checkUserId(userId);
        } catch (NoLoginUserException e) {
            callback.onError(e);
            return;
        }

        Map<String, String> allParams = new TreeMap<>();
        allParams.put("funcNo", "1003639");
        allParams.put("user_id", userId);
        allParams.put("msg_type_id", msgTypeId);

        getRequestEngine().requestJsonData(mBusUrl, allParams, new ModelCallback<String>() {
            @Override
            public void onOk(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * <p>获取消息列表
     *
     * @param userId     用户编号
     * @param msgTypeId 会话编号
     * @param pageNo      页码
     * @param pageSize    页面的大小
     * @param callback    返回函数
     */
    @Override
    public void getMessageList(String userId, String msgTypeId, int pageNo, int pageSize,
                               final ValueCallback<List<TKMessageBean>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        try {
            checkUserId(userId);
        } catch (NoLoginUserException e) {
            callback.onError(e);
            return;
        }

        Map<String, String> allParams = new TreeMap<>();
        allParams.put("funcNo", "1003636");
        allParams.put("user_id", userId);
        allParams.put("msg_type_id", msgTypeId);
        allParams.put("page_no", String.valueOf(pageNo));
        allParams.put("page_size", String.valueOf(pageSize));

        // The raw response text is received here so that the data key can be chosen from dsName
        // before the messages are parsed.
        getRequestEngine().requestJsonData(mBusUrl, allParams, new ValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String errorNo = jsonObject.optString("error_no");
                    String errorInfo = jsonObject.optString("error_info");
                    String dsName = jsonObject.optString("dsName");
                    String dataList = null;
                    if (dsName != null && dsName.contains("dataList")) {
                        dataList = jsonObject.optString("dataList");
                    }

                    // optString returns an empty string rather than null for a missing key, so
                    // dataList is still null only when dsName did not name dataList. When dsName
                    // names it but the key is absent, dataList stays empty, results is never read,
                    // and the call ends in onSuccess(null).
                    if (dataList == null) {
                        dataList = jsonObject.optString("results");
                    }

                    if ("0".equals(errorNo)) {
                        // An empty string, "[]" or "{}" all count as no messages. The caller then
                        // gets onSuccess(null), not an empty list.
                        if (!TextUtils.isEmpty(dataList) && !"[]".equals(dataList) && !"{}".equals(dataList)) {

                            processResults(dataList, callback);
                        } else {
                            callback.onSuccess(null);
                        }
                    } else {
                        throw new HttpBusException(errorNo, errorInfo);
                    }

                } catch (Exception e) {
                    onError(e);
                }
            }

            // This callback parameter shadows the outer one. Only JSONException is caught here; a
            // runtime exception from parseBusMsg propagates to the catch in onSuccess and reaches
            // onError that way.
            private void processResults(String json, ValueCallback<List<TKMessageBean>> callback) {
                try {
                    List<TKMessageBean> details = MessageEncoder.parseBusMsg(json);
                    if (callback != null) {
                        callback.onSuccess(details);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, e);
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * <p>上传令牌
     *
     * @param userId      用户编号
     * @param deviceToken 令牌信息
     * @param callback    返回函数
     */
    @Override
    public void uploadDeviceInfo(String userId, String deviceToken,
                                 final TKCallBack callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        try {
            checkUserId(userId);
        } catch (NoLoginUserException e) {
            // TKCallBack reports errors as a code and a message. -1 with the exception message
            // stands for "not logged in", matching the non-server errors in onError below.
            callback.onError(-1, e.getMessage());
            return;
        }

        Map<String, String> allParams = new TreeMap<>();
        allParams.put("funcNo", "1003640");
        allParams.put("user_id", userId);
        allParams.put("device_token", deviceToken);

        // Success is decided only by error_no. The response carries no body for
        // TKCallBack.onSuccess.
        getRequestEngine().requestJsonData(mBusUrl, allParams, new ValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String errorNo = jsonObject.optString("error_no");
                    String errorInfo = jsonObject.optString("error_info");
                    if ("0".equals(errorNo)) {
                        callback.onSuccess();
                    } else {
                        throw new HttpBusException(errorNo, errorInfo);
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable ex) {
                // -1 marks failures that carry no server error number, such as unparsable JSON or
                // a network error. For those the exception message is used as the info.
                int error_no = -1;
                String error_info = null;
                if (ex instanceof HttpBusException) {
                    // A server error number is passed to TKCallBack as an int; a missing or
                    // non-numeric error_no is reported as -1.
                    try {
                        error_no = Integer.parseInt(((HttpBusException) ex).getError_no());
                    } catch (NumberFormatException e) {
                        error_no = -1;
                    }
                    error_info = ((HttpBusException) ex).getError_info();
                } else {
                    error_info = ex.getMessage();
                }

                callback.onError(error_no, error_info);
            }
        });
    }

    /**
     * <p>获取未读消息的条数
     *
     * @param userId   用户编号
     * @param callback 返回函数
     */
    @Override
    public void getAllUnreadNum(String userId, final ValueCallback<Integer> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        try {
            checkUserId(userId);
        } catch (NoLoginUserException e) {
            callback.onError(e);
            return;
        }

        Map<String, String> allParams = new TreeMap<String, String>();
        allParams.put("funcNo", "1003642");
        allParams.put("user_id", userId);

        getRequestEngine().requestJsonData(mBusUrl, allParams, new ValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String errorNo = jsonObject.optString("error_no");
                    String errorInfo = jsonObject.optString("error_info");
                    if ("0".equals(errorNo)) {
                        JSONArray jsonArray = jsonObject.optJSONArray("results");
                        int num = 0;
                        // Only the first result row is read. A row without "num" yields 0 through
                        // optInt, and an empty array also leaves the count at 0.
                        if (jsonArray.length() > 0) {
                            JSONObject result = jsonArray.getJSONObject(0);
                            num = result.optInt("num");
                        }

                        callback.onSuccess(num);
                    } else {
                        throw new HttpBusException(errorNo, errorInfo);
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * <p>清空某一会话的消息
     *
     * @param userId     用户编号
     * @param msgTypeId 会话编号
     * @param callback   返回函数
     */
    @Override
    public void cleanConversationMessages(String userId, String msgTypeId,
                                          final ValueCallback<String> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        try {
            checkUserId(userId);
        } catch (NoLoginUserException e) {
            callback.onError(e);
            return;
        }

        Map<String, String> allParams = new TreeMap<>();
        allParams.put("funcNo", "1003643");
        allParams.put("user_id", userId);
        allParams.put("msg_type_id", msgTypeId);

        getRequestEngine().requestJsonData(mBusUrl, allParams, new ModelCallback<String>() {
            @Override
            public void onOk(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * <p>单个消息标记为已读
     *
     * @param userId   用户编号
     * @param  msgId 消息编号
     * @param callback 返回函数
     */
    @Override
    public void markMessageRead(String userId, String msgId,
                                final ValueCallback<String> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        try {
            checkUserId(userId);
        } catch (NoLoginUserException e) {
            callback.onError(e);
            return;
        }

        Map<String, String> allParams = new TreeMap<>();
        allParams.put("funcNo", "1003647");
        allParams.put("user_id", userId);
        allParams.put("msg_id", msgId);

        getRequestEngine().requestJsonData(mBusUrl, allParams, new ModelCallback<String>() {
            @Override
            public void onOk(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Only null counts as "not logged in". An empty string passes and is sent as user_id.
     */
    private void checkUserId(String userId) throws NoLoginUserException {
        if (userId == null) {
            throw new NoLoginUserException("No login user, please log in first.");
        }
    }
}
