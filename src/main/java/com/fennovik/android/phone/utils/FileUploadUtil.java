/*
 * Uploads form fields and files to a URL in one multipart/form-data POST and reports the result on
 * the main thread. A single shared client does the network work on OkHttp's background threads.
 * Every outcome is posted through mMainHandler, so the listener can touch views directly. A bad
 * URL, a connection error, a non-2xx status or an unreadable body all end in onFailure. Only a
 * readable 2xx body reaches onSuccess.
 */
package com.fennovik.android.phone.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件（如头像）：表单字段和文件按 multipart/form-data 提交，结果在主线程回调。
 */
public class FileUploadUtil {

	public interface FileNetListener {
		/** 服务器应答（HTTP 200）的正文。 */
		void onSuccess(String json);

		/** 连接失败或应答不是 200。 */
		void onFailure();
	}

	/**
	 * Every file is sent with this generic binary type, whatever its real kind.
	 */
	private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
	private static FileUploadUtil mInstance;
	private final OkHttpClient mClient;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread called upload.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The write timeout is the longest, at 60 s, to leave room for large file bodies; connecting
	 * may take 15 s and reading the reply 30 s.
	 */
	private FileUploadUtil() {
		mClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(60, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
	}

	public static synchronized FileUploadUtil getInstance() {
		if (mInstance == null) {
			mInstance = new FileUploadUtil();
		}
		return mInstance;
	}

	/**
	 * @param params 表单字段
	 * @param files 字段名到文件
	 */
	public void upload(String url, Map<String, String> params, Map<String, File> files,
			final FileNetListener listener) {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value is sent as an empty field, not dropped, so the server still sees
				// the key.
				body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				// Each entry becomes a file part named by the map key, with the file's own name as
				// the filename; a null File here would throw.
				body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
			}
		}
		Request request;
		// OkHttp rejects a URL it cannot parse as http or https by throwing
		// IllegalArgumentException when the request is built, so this catch turns it into an
		// ordinary failure callback.
		try {
			request = new Request.Builder().url(url).post(body.build()).build();
		} catch (IllegalArgumentException e) {
			// 地址不是 http(s) 地址
			postFailure(listener);
			return;
		}
		mClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				postFailure(listener);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Only 2xx counts as success. The response is closed here because its body is
				// never read on this path.
				if (!response.isSuccessful()) {
					response.close();
					postFailure(listener);
					return;
				}
				final String json;
				try {
					// string() reads the whole body and closes it; a read error mid-stream is
					// reported as failure.
					json = response.body().string();
				} catch (IOException e) {
					postFailure(listener);
					return;
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(json);
					}
				});
			}
		});
	}

	private void postFailure(final FileNetListener listener) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure();
			}
		});
	}
}
