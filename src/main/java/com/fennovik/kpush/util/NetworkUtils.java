/*
 * Checks connectivity and fetches the push server address: a protobuf request is POSTed over HTTP
 * on a background thread, and the reply envelope is unwrapped. The address is saved to PrefsStore
 * under PUSH_SERVER_IP_DATA, and a non-empty address triggers PushManager.connectServer on that
 * same thread.
 */
package com.fennovik.kpush.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.fennovik.kpush.protocol.GetPushServerAddressMessages;
import com.fennovik.kpush.protocol.PushProtocol.PushEnvelope;
import com.fennovik.kpush.service.PushManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {

	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// A null context or no active network yields false; otherwise the active network's
			// availability decides.
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Returns at once: the connection is only configured here and all network I/O runs on the new
	 * thread, so callers see the outcome only through the saved preference and the connect call.
	 */
	public static void requestServerAddress(final byte[] datas, String serverUrl) {

		HttpURLConnection httpConn;
		try {
			// An invalid serverUrl throws here; the outer catch prints it and no thread is
			// started.
			URL url = new URL(serverUrl);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("POST");
			httpConn.setConnectTimeout(15000);
			httpConn.setReadTimeout(15000);
			httpConn.setRequestProperty("Content-length", "" + datas.length);
			httpConn.setRequestProperty("Content-Type",
					"application/octet-stream");

			new Thread(new Runnable() {

				@Override
				public void run() {
					OutputStream outStream;
					try {
						outStream = httpConn.getOutputStream();
						outStream.write(datas);
						outStream.close();

						int responseCode = httpConn.getResponseCode();
						// Any status other than 200 is dropped without logging; the finally block
						// still disconnects.
						if (200 == responseCode) {
							InputStream mInputStream = httpConn
									.getInputStream();
							if (mInputStream != null) {
								PushEnvelope envelope = PushEnvelope
										.parseFrom(mInputStream);
								mInputStream.close();
								httpConn.disconnect();
								String name = envelope.getName();
								ByteString datas = envelope.getData();

								// Envelopes carrying any other name are ignored.
								if (name.equals("GetAddressResponse")) {
									GetPushServerAddressMessages.GetAddressResponse mResponse = GetPushServerAddressMessages.GetAddressResponse
											.parseFrom(datas);
									String addressData = mResponse
											.getAddress();

									// The address is saved before it is checked, so an empty reply
									// also overwrites the stored value.
									PrefsStore
											.setString(
													PushConstants.PUSH_SERVER_IP_DATA,
													addressData);

									if (!"".equals(addressData)) {
										// connectServer runs with a Looper prepared on this worker
										// thread; loop blocks until that looper quits, so the
										// finally block's disconnect waits until then.
										Looper.prepare();
										PushManager.connectServer();
										Looper.loop();
									} else if ("".equals(addressData)) {

										PushLogger.debug("getPushUrl", "服务器地址为空。。。。。");
									}
								}
							} else {
								PushLogger.debug("getPushUrl",
										"获取服务器地址返回流为空。。。。。");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						httpConn.disconnect();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
