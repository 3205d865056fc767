/*
 * WebSocket client that drives the push channel through the static state held in PushManager and
 * the flags in PrefsStore. Once the handshake finishes, it sends the hello request. Binary frames
 * go to PushResponseHandler.dispatchMessage, while text frames, fragments and errors are only
 * logged. On close, the "push_right_version_or_wrong" flag picks the path. If the flag is false,
 * it closes PushManager.pushClient. If it is true, it clears the login flag and, when the network
 * is up and push is enabled, schedules a message on PushManager.mHandler.
 */
package com.fennovik.kpush.service;

import java.net.URI;
import java.nio.ByteBuffer;

import android.os.Message;

import com.fennovik.kpush.util.NetworkUtils;
import com.fennovik.kpush.util.PrefsStore;
import com.fennovik.kpush.util.PushLogger;
import com.fennovik.kpush.util.PushMessageBuilder;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * websocket客户端，继承org.java_websocket.client.WebSocketClient
 */
public class PushWebSocketClient extends WebSocketClient {

	public PushWebSocketClient(URI serverURI, Draft draft) {	
		super(serverURI, draft);	
	}
  
	@Override
	public void onOpen(ServerHandshake handshakedata) {
		PushLogger.debug("PushClient", "push isconnection");
		// The hello request is the first thing sent, and it is sent only after the server
		// handshake completes.
		PushMessageBuilder.sendHelloRequest();
	}
 

	@Override
	public void onMessage(String message) {		
		PushLogger.debug("PushClient收到信息String：", message);
	}

	@Override
	public void onMessage(ByteBuffer bb) {
		PushLogger.debug("PushClient", "登录后,websocket接收到数据");
		//转发
		PushResponseHandler.dispatchMessage(bb);
	}
	
  	@Override
	public void onFragment(Framedata fragment) {
		PushLogger.debug("received fragment:","received fragment: " + new String(fragment.getPayloadData().array()));
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		//推送版本不正确时，关闭push通道
		if (!PrefsStore.getBoolean("push_right_version_or_wrong",true)){
			// The null and isOpen checks keep close from running on a missing client or one that
			// is already closed.
			if (PushManager.pushClient != null && PushManager.pushClient.isOpen()){		
				PushManager.pushClient.close();	
			}
		} else {			
			//断开连接时，设置登入标志为false
			PrefsStore.setBoolean("extra_is_logined", false); 
			PushLogger.debug("断开连接啦啦啦", "Connection closed by " + (remote ? "remote peer" : "us"));			
			
			boolean isNeedPush = PrefsStore.getBoolean("is_need_pushed", true);
			if (NetworkUtils.isNetworkConnected(PushManager.pushContext) && isNeedPush) {
				// 有网络且推送打开时，10秒后重连
				PushLogger.debug("PushClient断开连接 ", "由于有网络,推送功能也是打开的，PushClient将在10秒后重连 ");
				// The message has what 0 and no object, and the delay is 10000 ms.
				Message msg = PushManager.mHandler.obtainMessage(0, null);			
				PushManager.mHandler.sendMessageDelayed(msg, 10000);
			}					
		}
		
	}

	@Override
	public void onError(Exception ex) {
		ex.printStackTrace();
		PushLogger.debug("PushClient连接超时 ", "PushClient连接超时 ");
		
	}

}
