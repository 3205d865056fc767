package com.jalvirex.im.push.code.data.service;

import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.model.TKConversationBean;
import com.jalvirex.im.push.code.data.model.TKLoginUser;
import com.jalvirex.im.push.code.data.model.TKMessageBean;
import com.jalvirex.im.push.code.data.model.TKTopicBean;
import com.jalvirex.push.TKCallBack;

import java.util.List;
import java.util.Map;

public interface NetworkRequestService {
  /**
   * login
   *
   * @param ticket
   * @param accountId
   * @param deviceId
   * @param extraParam
   * @param properties
   * @param callback
   */
  void userLogin(String ticket, String accountId, String deviceId, String extraParam, Map<String, String> properties, ValueCallback<TKLoginUser> callback);

  /**
   * visitor login
   *
   * @param accountId
   * @param deviceId
   * @param properties
   * @param callback
   */
  void visitorLogin(String accountId, String deviceId, Map<String, String> properties, ValueCallback<TKLoginUser> callback);

  /**
   * upload userInfo
   *
   * @param accountId
   * @param deviceInfo
   */
  void uploadDeviceInfo(String accountId, String deviceInfo, final TKCallBack callback);

  /**
   * get conversation
   *
   * @param accountId
   * @param callback
   */
  void getConversationList(String accountId, final ValueCallback<List<TKConversationBean>> callback);

  /**
   * get detail of messageList
   *
   * @param conversationId
   * @param accountId
   * @param pageSize
   * @param pageIndex
   * @param callback
   */
  void getMessageList(String accountId, String conversationId, int pageSize, int pageIndex, final ValueCallback<List<TKMessageBean>> callback);

  /**
   * update conversation time
   *
   * @param conversationId
   * @param accountId
   * @param callback
   */
  void updateConversationTime(String accountId, String conversationId, final ValueCallback<String> callback);

  /**
   * get all unReadNum
   *
   * @param accountId
   * @param callback
   */
  void getAllUnreadNum(String accountId, final ValueCallback<Integer> callback);

  /**
   * mark Message Read
   *
   * @param messageId
   * @param accountId
   * @param callback
   */
  void markMessageRead(String accountId, String messageId, final ValueCallback<String> callback);

  /**
   * cleanConversationMessages
   *
   * @param conversationId
   * @param accountId
   * @param callback
   */
  void cleanConversationMessages(String accountId, String conversationId, final ValueCallback<String> callback);


  /**
   * 获取主题列表
   *
   * @param accountId
   * @param callback
   */
  void getTopicList(String accountId,final ValueCallback<List<TKTopicBean>> callback);

  /**
   * 获取主题列表(未登录且签名的方式)
   *
   * @param callback
   */
  void getTopicListWithoutLogin(final ValueCallback<List<TKTopicBean>> callback);

  /**
   * 获取用户订阅相关的主题
   *
   * @param accountId
   * @param callback
   */
  void getSubscribedTopicList(String accountId,final ValueCallback<List<TKTopicBean>> callback);

  /**
   * 用户订阅或退订主题
   *
   * @param accountId
   * @param callback
   */
  void subscribeTopic(String accountId, int topicType, int operate, String[] topics,final ValueCallback<Void>callback);

}
