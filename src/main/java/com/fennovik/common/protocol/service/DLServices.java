/*
 * Builds the request messages for SMS and voice codes, the two kinds of login, the upgrade check,
 * the device-info upload, the title fetch and the account register, login, binding and profile
 * calls. Each static factory creates a protocol object and copies its arguments into that
 * protocol's request fields. It then builds a ConnInfo from the protocol's sub URL and wraps
 * everything, with the listener, in a NetMsg, which it returns without sending. Some factories
 * also set the class-wide NetMsg.sendByGet or NetMsg.sendByHttps flags after building the message,
 * so that state is shared by all NetMsg objects and is not kept on the returned message.
 */
package com.fennovik.common.protocol.service;

import com.android.basephone.framework.connection.R;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.common.protocol.dl.LoginForOld2NewProtocol;
import com.fennovik.common.protocol.dl.LoginProtocol;
import com.fennovik.common.protocol.dl.LoginProtocolNew;
import com.fennovik.common.protocol.dl.SmsRegisterProtocol;
import com.fennovik.common.protocol.dl.SmsRegisterProtocolNew;
import com.fennovik.common.protocol.dl.UniteBindingProtocol;
import com.fennovik.common.protocol.dl.UniteCheckRegisterProtocol;
import com.fennovik.common.protocol.dl.UniteLoginProtocol;
import com.fennovik.common.protocol.dl.UnitePasswordChangeProtocol;
import com.fennovik.common.protocol.dl.UnitePersonalImageProtocol;
import com.fennovik.common.protocol.dl.UniteRegisterProtocol;
import com.fennovik.common.protocol.dl.UniteRegisterStateProtocol;
import com.fennovik.common.protocol.dl.UniteUnBindingProtocol;
import com.fennovik.common.protocol.dl.UpgradeStateProtocol;
import com.fennovik.common.protocol.dl.UploadPhoneMsgProtocol;
import com.fennovik.common.protocol.hq.HQZXGYuYinGetCodeProtocol;
import com.fennovik.common.protocol.other.HLJJTitleProtocol;
import com.fennovik.common.protocol.personalcenter.ThingsPersonalProtocol;

/**
 * 自助 登录
 */
public class DLServices {

    /**
     * This is the only factory here that puts sub_fucn_url_before into the URL or passes a fourth
     * argument, 15000, to the ConnInfo factory. The path is joined with no separator: subFunUrl
     * "a/", before "b" and after "c" give "a/bc", so callers must supply any slashes.
     */
    public static NetMsg rz_dl(String req_phoneNum,
                               String req_appType,
                               String req_signToken,
                               String req_deviceID,
                               String req_cpid,
                               String sub_fucn_url_before,
                               String sub_fucn_url_after,
                               INetReceiveListener listener,
                               EMsgLevel msgLevel,
                               String bussinessCustomer,
                               boolean tipHangup) {
        InitProtocol protocol = new InitProtocol(
                bussinessCustomer);
        // The request fields are copied one by one, and nothing here checks them, so a null or
        // empty argument is stored as it is.
        protocol.req_phoneNum = req_phoneNum;
        protocol.req_appType = req_appType;
        protocol.req_signToken = req_signToken;
        protocol.req_deviceID = req_deviceID;
        protocol.req_cpid = req_cpid;
        // The first argument 204 and the true flag match the other rz_ SMS and login factories.
        // The upgrade, phone-info, title and unite account factories pass false instead.
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                protocol.subFunUrl + sub_fucn_url_before + sub_fucn_url_after, true, 15000);
        // tipHangup and msgLevel come from the caller here, while the later factories fix the
        // level to EMsgLevel.normal.
        NetMsg msg = new NetMsg(
                bussinessCustomer,
                msgLevel, protocol, connInfo, tipHangup, listener);
        // sendByGet and sendByHttps are static on NetMsg; the sender reads them for the next message
        // it sends and sets them back to false, so the caller must send this message next.
        NetMsg.sendByGet = true;//使用get
        NetMsg.sendByHttps = true;//使用https
        return msg;
    }

    /**
     * Builds the SMS registration request. The URL is subFunUrl followed by sub_fucn_url_after, so
     * "reg/" plus "x" gives "reg/x".
     */
    public static NetMsg rz_smsRegister(String req_phoneNum,
                                        String req_deviceID,
                                        String req_cpid,
                                        String sub_fucn_url_after,
                                        INetReceiveListener listener,
                                        EMsgLevel msgLevel,
                                        String bussinessCustomer,
                                        boolean tipHangup) {
        SmsRegisterProtocol protocol = new SmsRegisterProtocol(
                bussinessCustomer);
        protocol.req_phoneNum = req_phoneNum;
        protocol.req_deviceID = req_deviceID;
        protocol.req_cpid = req_cpid;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl + sub_fucn_url_after),
                true);
        NetMsg msg = new NetMsg(
                bussinessCustomer,
                msgLevel, protocol, connInfo, tipHangup, listener);
        // This is a class-wide switch set after the message exists; the sender applies it to the
        // next message it sends and resets it.
        NetMsg.sendByHttps = true;//使用https
        return msg;
    }

    /**
     * Same steps as rz_smsRegister, but with SmsRegisterProtocolNew, so the request body and
     * subFunUrl come from that protocol class.
     */
    public static NetMsg rz_smsRegisterNew(String req_phoneNum,
                                           String req_deviceID,
                                           String req_cpid,
                                           String sub_fucn_url_after,
                                           INetReceiveListener listener,
                                           EMsgLevel msgLevel,
                                           String bussinessCustomer,
                                           boolean tipHangup) {
        SmsRegisterProtocolNew protocol = new SmsRegisterProtocolNew(
                bussinessCustomer);
        protocol.req_phoneNum = req_phoneNum;
        protocol.req_deviceID = req_deviceID;
        protocol.req_cpid = req_cpid;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl + sub_fucn_url_after),
                true);
        NetMsg msg = new NetMsg(
                bussinessCustomer,
                msgLevel, protocol, connInfo, tipHangup, listener);
        // As in rz_smsRegister, the HTTPS flag is set after the NetMsg is built, so it is not part
        // of the message's own fields.
        NetMsg.sendByHttps = true;//使用https
        return msg;
    }

    /**
     * Voice code request that copies only the phone number and device ID, with no cpid. Its
     * protocol comes from the hq package, not from dl.
     */
    public static NetMsg rz_yuyinGetCode(String req_phoneNum,
                                         String req_deviceID,
                                         String sub_fucn_url_after,
                                         INetReceiveListener listener,
                                         EMsgLevel msgLevel,
                                         String bussinessCustomer,
                                         boolean tipHangup) {
        HQZXGYuYinGetCodeProtocol protocol = new HQZXGYuYinGetCodeProtocol(
                bussinessCustomer);
        protocol.req_phoneNum = req_phoneNum;
        protocol.req_deviceID = req_deviceID;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl + sub_fucn_url_after),
                true);
        NetMsg msg = new NetMsg(
                bussinessCustomer,
                msgLevel, protocol, connInfo, tipHangup, listener);
        NetMsg.sendByHttps = true;//使用https
        return msg;
    }

    /**
     * Carries the SMS code in req_secCode along with the invitation code. The URL is subFunUrl
     * plus sub_fucn_url_after, as in the register factories.
     */
    public static NetMsg rz_smsLogin(String req_phoneNum,
                                     String req_deviceID,
                                     String req_secCode,
                                     String sub_fucn_url_before,
                                     String sub_fucn_url_after,
                                     String invitation_code,
                                     INetReceiveListener listener,
                                     EMsgLevel msgLevel,
                                     String bussinessCustomer,
                                     boolean tipHangup) {
        LoginProtocol protocol = new LoginProtocol(
                bussinessCustomer);
        protocol.req_phoneNum = req_phoneNum;
        protocol.req_deviceID = req_deviceID;
        protocol.req_secCode = req_secCode;
        protocol.invitation_code = invitation_code;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl + sub_fucn_url_after),
                true);
        NetMsg msg = new NetMsg(
                bussinessCustomer,
                msgLevel, protocol, connInfo, tipHangup, listener);
        NetMsg.sendByHttps = true;//使用https
        return msg;
    }

    /**
     * Copies the same fields as rz_smsLogin and differs only in the protocol class, so a change to
     * the copied fields must be made in both.
     */
    public static NetMsg rz_smsLoginNew(String req_phoneNum,
                                        String req_deviceID,
                                        String req_secCode,
                                        String sub_fucn_url_before,
                                        String sub_fucn_url_after,
                                        String invitation_code,
                                        INetReceiveListener listener,
                                        EMsgLevel msgLevel,
                                        String bussinessCustomer,
                                        boolean tipHangup) {
        LoginProtocolNew protocol = new LoginProtocolNew(
                bussinessCustomer);
        protocol.req_phoneNum = req_phoneNum;
        protocol.req_deviceID = req_deviceID;
        protocol.req_secCode = req_secCode;
        protocol.invitation_code = invitation_code;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl + sub_fucn_url_after),
                true);
        NetMsg msg = new NetMsg(
                bussinessCustomer,
                msgLevel, protocol, connInfo, tipHangup, listener);
        NetMsg.sendByHttps = true;//使用https
        return msg;
    }


    /**
     * Sends a password instead of an SMS code. Its URL suffix is sub_fucn_url_after1, the fifth
     * argument, so callers must put the path piece there.
     */
    public static NetMsg rz_smsLoginForOld2New(String req_phoneNum,
                                               String req_deviceID,
                                               String req_password,
                                               String sub_fucn_url_after,
                                               String sub_fucn_url_after1,
                                               INetReceiveListener listener,
                                               EMsgLevel msgLevel,
                                               String bussinessCustomer,
                                               boolean tipHangup) {
        LoginForOld2NewProtocol protocol = new LoginForOld2NewProtocol(
                bussinessCustomer);
        protocol.req_phoneNum = req_phoneNum;
        protocol.req_deviceID = req_deviceID;
        protocol.req_password = req_password;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl + sub_fucn_url_after1),
                true);
        NetMsg msg = new NetMsg(
                bussinessCustomer,
                msgLevel, protocol, connInfo, tipHangup, listener);
        // Only HTTPS is switched on; among the rz_ SMS and login factories, rz_dl is the only one
        // that also sets GET.
        NetMsg.sendByHttps = true;//使用https
        return msg;
    }

    /**
     * 检查更新
     *
     * @param url         子路径
     * @param interfaceid 接口标识
     * @param listener    返回监听
     */
    public static NetMsg rz_upgrade_state(String url, String interfaceid, INetReceiveListener listener, String bussinessCustomer) {
        // The URL puts a slash between url and interfaceid: url "check" and interfaceid "12" give
        // subFunUrl followed by "check/12".
        UpgradeStateProtocol protocol = new UpgradeStateProtocol(bussinessCustomer);
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl + url + "/" + interfaceid),
                false);
        // tipHangup is fixed to true and the level to normal, and neither static flag is touched.
        NetMsg msg = new NetMsg(bussinessCustomer, EMsgLevel.normal, protocol, connInfo, true, listener);
        return msg;
    }

    /**
     * **接口描述：**上传手机设备信息
     */
    public static NetMsg rz_upload_phone_msg(String req_phoneType,
                                             String req_deviceId,
                                             String req_systemType,
                                             String req_systemVersion,
                                             INetReceiveListener listener,
                                             String bussinessCustomer) {
        // Copies four device fields. The path is the protocol's subFunUrl with no caller suffix.
        UploadPhoneMsgProtocol protocol = new UploadPhoneMsgProtocol(bussinessCustomer);
        protocol.req_deviceId = req_deviceId;
        protocol.req_phoneType = req_phoneType;
        protocol.req_systemType = req_systemType;
        protocol.req_systemVersion = req_systemVersion;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl),
                false);
        // Unlike rz_upgrade_state, tipHangup is false here.
        NetMsg msg = new NetMsg(bussinessCustomer, EMsgLevel.normal, protocol, connInfo, false, listener);
        return msg;
    }

    /**
     * 标题 不用Https
     * 用Get
     */
    public static NetMsg rz_req_hljj_title(String url, INetReceiveListener listener, String bussinessCustomer) {
        // The path is the caller's url by itself; protocol.subFunUrl is not added to it.
        HLJJTitleProtocol protocol = new HLJJTitleProtocol(bussinessCustomer);
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (url),
                false);
        // Reads the server info, replaces its URL and stores it back with setServerInfo, so the
        // change lands on connInfo even if the getter returns a copy.
        ServerInfo info = connInfo.getServerInfo();
        info.setUrl("");
        connInfo.setServerInfo(info);
        NetMsg msg = new NetMsg(bussinessCustomer, EMsgLevel.normal, protocol, connInfo, false, listener);
        // Only GET is switched on. The static HTTPS flag is left untouched.
        NetMsg.sendByGet = true;//使用GET
        return msg;
    }

    /**
     * 根据密码账户名获取注册方式
     */
    public static NetMsg re_unite_register_state(String req_user_name, INetReceiveListener listener) {
        // The fixed string "getRegisterState" takes the place of bussinessCustomer for both the
        // protocol and the NetMsg, which is why this factory takes no customer argument.
        UniteRegisterStateProtocol protocol = new UniteRegisterStateProtocol("getRegisterState");
        protocol.req_user_name = req_user_name;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl),
                false);
        NetMsg msg = new NetMsg("getRegisterState", EMsgLevel.normal, protocol, connInfo, false, listener);
        return msg;
    }

    /**
     * 密码账户注册
     */
    public static NetMsg re_unite_register(String  bussinessCustomer,
                                           INetReceiveListener listener,
                                           String req_user_name, String req_channal, String req_register_password,
                                           String req_msg_user_id, String req_nick_name, String req_ico,
                                           String req_introduction, String req_sex, String req_tougu_name,
                                           String req_tougu_num, String req_tougu_phone, String req_tougu_certnum,
                                           String req_tougu_branchno, String req_tougu_email) {
        // Copies fourteen String fields in parameter order. Because all of them are String,
        // swapping two arguments still compiles and stores the wrong values.
        UniteRegisterProtocol protocol = new UniteRegisterProtocol(bussinessCustomer);
        protocol.req_user_name = req_user_name;
        protocol.req_channal = req_channal;
        protocol.req_register_password = req_register_password;
        protocol.req_msg_user_id = req_msg_user_id;
        protocol.req_nick_name = req_nick_name;
        protocol.req_ico = req_ico;
        protocol.req_introduction = req_introduction;
        protocol.req_sex = req_sex;
        protocol.req_tougu_name = req_tougu_name;
        protocol.req_tougu_num = req_tougu_num;
        protocol.req_tougu_phone = req_tougu_phone;
        protocol.req_tougu_certnum = req_tougu_certnum;
        protocol.req_tougu_branchno = req_tougu_branchno;
        protocol.req_tougu_email = req_tougu_email;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl),
                false);
        // As in the other unite factories, the level is normal, tipHangup is false and no static
        // flag is set.
        NetMsg msg = new NetMsg(bussinessCustomer, EMsgLevel.normal, protocol, connInfo, false, listener);
        return msg;
    }

    /**
     * 密码账号登陆
     */
    public static NetMsg re_unite_login(String bussinessCustomer,
                                        INetReceiveListener listener,
                                        String req_user_name,
                                        String req_register_password,
                                        String req_msg_user_id) {
        // Sends the user name, password and message user ID. The path is the protocol's subFunUrl
        // alone.
        UniteLoginProtocol protocol = new UniteLoginProtocol(bussinessCustomer);
        protocol.req_user_name = req_user_name;
        protocol.req_register_password = req_register_password;
        protocol.req_msg_user_id = req_msg_user_id;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl),
                false);
        NetMsg msg = new NetMsg(bussinessCustomer, EMsgLevel.normal, protocol, connInfo, false, listener);
        return msg;
    }

    /**
     * 检查密码账户注册
     */
    public static NetMsg re_unite_check_register(String bussinessCustomer,
                                                 INetReceiveListener listener,
                                                 String req_user_name) {
        // Only the user name is sent. The answer reaches the caller through the listener, not as a
        // return value.
        UniteCheckRegisterProtocol protocol = new UniteCheckRegisterProtocol(bussinessCustomer);
        protocol.req_user_name = req_user_name;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl),
                false);
        NetMsg msg = new NetMsg(bussinessCustomer, EMsgLevel.normal, protocol, connInfo, false, listener);
        return msg;
    }


    /**
     * 密码账号绑定账户
     */
    public static NetMsg re_unite_binding(String bussinessCustomer,
                                          INetReceiveListener listener,
                                          String req_user_name,
                                          String req_add_account,
                                          String req_add_account_type,
                                          int position) {
        // position is an int copied onto the protocol beside the request fields. It is stored
        // without a check, so any int, including a negative one, is accepted here.
        UniteBindingProtocol protocol = new UniteBindingProtocol(bussinessCustomer);
        protocol.req_user_name = req_user_name;
        protocol.req_add_account = req_add_account;
        protocol.req_add_account_type = req_add_account_type;
        protocol.position = position;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl),
                false);
        NetMsg msg = new NetMsg(bussinessCustomer, EMsgLevel.normal, protocol, connInfo, false, listener);
        return msg;
    }

    /**
     * 解绑
     */
    public static NetMsg re_unite_unbinding(String bussinessCustomer,
                                            INetReceiveListener listener,
                                            String req_user_name,
                                            String req_add_account,
                                            String req_add_account_type) {
        // Same three request fields as re_unite_binding, but without position.
        UniteUnBindingProtocol protocol = new UniteUnBindingProtocol(bussinessCustomer);
        protocol.req_user_name = req_user_name;
        protocol.req_add_account = req_add_account;
        protocol.req_add_account_type = req_add_account_type;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl),
                false);
        NetMsg msg = new NetMsg(bussinessCustomer, EMsgLevel.normal, protocol, connInfo, false, listener);
        return msg;
    }


    /**
     * 密码账户修改密码协议
     */
    public static NetMsg req_unit_passwordChange(String bussinessCustomer,
                                                 INetReceiveListener listener,
                                                 String req_user_name,
                                                 String req_pwd_type,
                                                 String req_newregister_password,
                                                 String req_oldregister_password) {
        // Carries both the new and the old password plus req_pwd_type. Nothing here checks or
        // compares them, so an empty or matching pair still goes into the message.
        UnitePasswordChangeProtocol protocol = new UnitePasswordChangeProtocol(bussinessCustomer);
        protocol.req_user_name = req_user_name;
        protocol.req_pwd_type = req_pwd_type;
        protocol.req_newregister_password = req_newregister_password;
        protocol.req_oldregister_password = req_oldregister_password;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl),
                false);
        NetMsg msg = new NetMsg(bussinessCustomer, EMsgLevel.normal, protocol, connInfo, false, listener);
        return msg;
    }

    /**
     * 测试通道协议
     */
    public static NetMsg req_things_personal(String bussinessCustomer,
                                             INetReceiveListener listener) {
        // Fills four fixed values, including grant_type "password", instead of taking them from
        // arguments. The third argument, true, to the ConnInfo factory matches the rz_ login
        // factories.
        ThingsPersonalProtocol protocol = new ThingsPersonalProtocol(bussinessCustomer);
        protocol.client_id = "YOUR_CLIENT_ID";
        protocol.client_secret = "YOUR_CLIENT_SECRET";
        protocol.provision_key = "YOUR_PROVISION_KEY";
        protocol.grant_type = "password";
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl),
                true);
        ServerInfo serverInfo = connInfo.getServerInfo();
        // Replaces the configured server base URL with the OAuth server of the setting
        // kds_oauth_server_url, so this request does not use the normal server choice.
        serverInfo.setUrl(Res.getString(R.string.kds_oauth_server_url));
        // Written back so that the OAuth base URL set above is the one held on connInfo.
        connInfo.setServerInfo(serverInfo);
        NetMsg msg = new NetMsg(bussinessCustomer, EMsgLevel.normal, protocol, connInfo, false, listener);
        return msg;
    }

    /**
     * 密码账户头像更换
     */
    public static NetMsg req_unit_personalImage(String bussinessCustomer,
                                                INetReceiveListener listener,
                                                String req_user_name,
                                                String req_type,
                                                String req_ico) {
        // req_type and req_ico are assigned before req_user_name. The order has no effect because
        // each is a plain field write.
        UnitePersonalImageProtocol protocol = new UnitePersonalImageProtocol(bussinessCustomer);
        protocol.req_type = req_type;
        protocol.req_ico = req_ico;
        protocol.req_user_name = req_user_name;
        ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(
                204,
                (protocol.subFunUrl),
                false);
        // No static flag is set; the message is returned for the caller to send.
        NetMsg msg = new NetMsg(bussinessCustomer, EMsgLevel.normal, protocol, connInfo, false, listener);
        return msg;
    }

}
