/*
 * Builds the push protocol's outgoing messages: each request is a protobuf message serialized into
 * the data field of a PushEnvelope named after the request type. The envelope bytes are either
 * returned or handed off. sendHelloRequest passes its bytes to PushManager.sendVersionConfirm.
 * sendGetAddressRequest posts its bytes over HTTP through NetworkUtils to a URL read from
 * PrefsStore. parseResponse does the reverse for received buffers.
 */
package com.fennovik.kpush.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.fennovik.kpush.protocol.AckMessages;
import com.fennovik.kpush.protocol.AliasMessages;
import com.fennovik.kpush.protocol.HelloMessages;
import com.fennovik.kpush.protocol.HistoryMessages;
import com.fennovik.kpush.protocol.RegisterMessages;
import com.fennovik.kpush.service.PushManager;

import java.nio.ByteBuffer;

/**
 * Push通信协议包装类</br> 该类用于封装协议
 * 
 * 
 */
public class PushMessageBuilder {
	/**
	 * The name tells the receiver which message type the data holds; every builder below passes
	 * the request class name.
	 */
	public static com.fennovik.kpush.protocol.PushProtocol.PushEnvelope buildRequest(
			String name, ByteString datas) {
		com.fennovik.kpush.protocol.PushProtocol.PushEnvelope.Builder builder = com.fennovik.kpush.protocol.PushProtocol.PushEnvelope
				.newBuilder();
		builder.setName(name);
		builder.setData(datas);
		return builder.build();
	}

	public static com.fennovik.kpush.protocol.PushProtocol.PushEnvelope parseResponse(
			ByteBuffer buffer) {
		com.fennovik.kpush.protocol.PushProtocol.PushEnvelope envelope = null;
		try {
			// Parses the whole backing array, ignoring position and limit, so the buffer must
			// contain one complete envelope and nothing else.
			envelope = com.fennovik.kpush.protocol.PushProtocol.PushEnvelope
					.parseFrom(buffer.array());
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// Malformed bytes yield null, so callers must check for it.
			return null;
		}
		return envelope;
	}

	public static byte[] buildRegisterRequest(String loginName) {
		RegisterMessages.RegisterRequest.Builder builder = RegisterMessages.RegisterRequest.newBuilder();
		// Device type is the enum value numbered 0, here and in the login and address requests.
		builder.setDeviceType(com.fennovik.kpush.protocol.CommonMessages.DeviceType.valueOf(0));
		builder.setLoginName(loginName);
		// The app key comes from PushManager's static field, so it must be set before building.
		builder.setAppKey(PushManager.AppKey);

		ByteString body = builder.build().toByteString();
		com.fennovik.kpush.protocol.PushProtocol.PushEnvelope envelope = buildRequest(
				"RegisterRequest", body);
		return envelope.toByteArray();
	}

	public static byte[] buildLoginRequest(String loginName, String deviceId) {
		com.fennovik.kpush.protocol.LoginMessages.LoginRequest.Builder builder = com.fennovik.kpush.protocol.LoginMessages.LoginRequest
				.newBuilder();
		builder.setDeviceType(com.fennovik.kpush.protocol.CommonMessages.DeviceType.valueOf(0));
		builder.setDeviceId(deviceId);
		builder.setAppKey(PushManager.AppKey);
		builder.setLoginName(loginName);

		ByteString body = builder.build().toByteString();
		com.fennovik.kpush.protocol.PushProtocol.PushEnvelope envelope = buildRequest(
				"LoginRequest", body);
		return envelope.toByteArray();
	}

	public static byte[] buildPullHistoryRequest(String deviceId,
			String offlineMessageGuid, int offlineMessageSize) {
		HistoryMessages.PullHistoryMessagesRequest.Builder builder = HistoryMessages.PullHistoryMessagesRequest.newBuilder();
		builder.setDeviceId(deviceId);
		builder.setMessageGuid(offlineMessageGuid);
		builder.setMessageSize(offlineMessageSize);

		ByteString body = builder.build().toByteString();
		com.fennovik.kpush.protocol.PushProtocol.PushEnvelope envelope = buildRequest(
				"PullHistoryMessagesRequest", body);
		return envelope.toByteArray();
	}

	/**
	 * 设置别名
	 * 
	 * @param deviceId
	 *            设备ID
	 * @param loginName
	 *            绑定Alias
	 * @param oldloginName
	 *            另一个Alias
	 */
	public static byte[] buildSetAliasesRequest(String deviceId,
			String loginName, String oldloginName) {
		AliasMessages.SetAliasesRequest.Builder builder = AliasMessages.SetAliasesRequest.newBuilder();
		builder.setDeviceId(deviceId);
		// Both aliases are added to the repeated alias field in this order, loginName first.
		builder.addAlias(loginName);
		builder.addAlias(oldloginName);

		ByteString body = builder.build().toByteString();
		com.fennovik.kpush.protocol.PushProtocol.PushEnvelope envelope = buildRequest(
				"SetAliasesRequest", body);

		return envelope.toByteArray();
	}

	public static byte[] buildPushAckRequest(String deviceId, String messageGuid) {

		AckMessages.PushMessageAckRequest.Builder builder = AckMessages.PushMessageAckRequest.newBuilder();
		builder.setDeviceId(deviceId);
		builder.setMessageGuid(messageGuid);

		ByteString body = builder.build().toByteString();
		com.fennovik.kpush.protocol.PushProtocol.PushEnvelope envelope = buildRequest(
				"PushMessageAckRequest", body);

		return envelope.toByteArray();
	}

	/**
	 * 发送版本验证Hello包
	 */
	public static void sendHelloRequest() {
		HelloMessages.HelloRequest.Builder builder = HelloMessages.HelloRequest.newBuilder();
		// The SDK version is a fixed string; the app version is the versionCode as text, 0 when
		// package lookup fails.
		builder.setSdkVersion("1.3.0");
		builder.setAppVersion("" + getVersionCode(AppContextHolder.getContext()));
		builder.setExtra("");
		ByteString body = builder.build().toByteString();

		com.fennovik.kpush.protocol.PushProtocol.PushEnvelope envelope = buildRequest(
				"HelloRequest", body);

		// The envelope is not returned; sending is left to PushManager.
		PushManager.sendVersionConfirm(envelope.toByteArray());
	}

	/**
	 * Returns the installed versionCode of the context's own package, or 0 when getPackageInfo
	 * returned null.
	 */
	public static int getVersionCode(Context ctx) {
		int versionCode = 0;

		PackageInfo pi = getPackageInfo(ctx);
		if (pi != null) {
			versionCode = pi.versionCode;
		}
		return versionCode;
	}

	// 当前应用的PackageInfo
	private static PackageInfo getPackageInfo(Context context) {

		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);

			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pi;
	}

	/**
	 * 获取Push服务地址
	 */
	public static void sendGetAddressRequest() {

		com.fennovik.kpush.protocol.GetPushServerAddressMessages.GetAddressRequest.Builder builder = com.fennovik.kpush.protocol.GetPushServerAddressMessages.GetAddressRequest
				.newBuilder();
		com.fennovik.kpush.protocol.CommonMessages.DeviceType header = com.fennovik.kpush.protocol.CommonMessages.DeviceType
				.valueOf(0);
		// The EXTRA_DEVICE_ID preference goes into the device ID field; it and the registration ID
		// default to empty strings when unset.
		String loginName = PrefsStore
				.getString(PushConstants.EXTRA_DEVICE_ID, "");
		String regId = PrefsStore.getString(PushConstants.EXTRA_REGISTRATION_ID,
				"");
		// The app key is read through PushManager.readAppKey rather than the AppKey field the
		// other builders use.
		String appKey = PushManager.readAppKey();
		builder.setDeviceType(header);
		builder.setDeviceId(loginName);
		builder.setAppKey(appKey);
		builder.setRegistrationId(regId);

		ByteString body = builder.build().toByteString();

		com.fennovik.kpush.protocol.PushProtocol.PushEnvelope envelope = buildRequest(
				"GetAddressRequest", body);
		// The stored EXTRA_LAST_SERVICE_IP value is used as the whole request URL; the call
		// returns before the HTTP exchange finishes.
		String address = PrefsStore.getString( PushConstants.EXTRA_LAST_SERVICE_IP, "");
		// 开启发送请求httpUrl
		NetworkUtils.requestServerAddress(envelope.toByteArray(), address);
	}

}
