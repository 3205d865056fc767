package com.dravenor.me.ui;

import android.util.Log;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.DeviceUtil;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.model.TKConversationBean;
import com.jalvirex.im.push.code.exception.NoLoginUserException;
import com.jalvirex.push.TKCallBack;
import com.evsanor.me.account.AccountStorage;
import com.evsanor.me.data.UserInfo2;
import com.evsanor.me.ui.MeMainFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HualMainFragment extends MeMainFragment {

    private int msgCount = 0;

    @Override
    public void onEventProcessor() {
        Log.d("HualMainFragment", "onEventProcessor");
        super.onEventProcessor();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUnreadCount();
    }

    private void refreshUnreadCount() {
        TKPush.getInstance().getConversationManager().getAllConversations(new ValueCallback<List<TKConversationBean>>() {

            @Override
            public void onSuccess(List<TKConversationBean> tkConversationBeen) {
                msgCount = 0;
                if (tkConversationBeen != null) {
                    for (int i = 0; i < tkConversationBeen.size(); i++) {
                        bean = tkConversationBeen.get(i);

                        msgCount += tkConversationBeen.get(i).getNo_read_number();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setUnreadAttentionCount(msgCount);
                            }
                        });
                    }
                }
            }

            private TKConversationBean bean;

            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof NoLoginUserException) {
                    TKPush.getInstance().logout(new TKCallBack() {
                        @Override
                        public void onSuccess() {
                            doLogin();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            doLogin();
                        }
                    });
                }
            }
        });
    }

    private void doLogin() {
        String user = null;
        String pass = null;
        if (AccountStorage.isLoggedIn()) {
            UserInfo2 userInfo2 = AccountStorage.getUserInfo();
            user = userInfo2.getPhoneNum();
            pass = userInfo2.getPassword();
        }
        TKPush.getInstance().login(user, pass, new TKCallBack() {
            @Override
            public void onSuccess() {
                saveLoginInfo(TKPush.getInstance().getUserId());
                refreshUnreadCount();
            }

            @Override
            public void onError(int code, String error) {
                handleLoginError(code, error);
            }
        });
    }

    private void saveLoginInfo(String user_id) {
        String clientId = TKPush.getInstance().getPushOptions().getClientId();
        MemoryStorage storage = new MemoryStorage();
        storage.saveData("message_device_token", clientId);
        storage.saveData("message_user_id", user_id);
        storage.saveData("message_device_id", DeviceUtil.getDeviceId(ThinkiveInitializer.getInstance().getContext()));

        Log.d("HualMainFragment", "消息登录成功===user_id=" + user_id +
                "||clientId=" + clientId);
    }

    private void handleLoginError(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("islogin", "0");
            jsonObject.put("error_info", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
