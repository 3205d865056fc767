/*
 * Chooses the default server by pinging candidate servers, then calls the inherited reqInit to
 * continue start-up. When the test server URL resource is non-empty, ping skips measuring and
 * calls reqInit at once. Otherwise it splits the server list into domain and IP hosts, pings the
 * domain hosts first, and falls back to the IP hosts only after every domain ping has failed.
 * PingListener handles each result: a reply naming a station IP makes the matching entry the
 * default for every function type, while failures count down per group until the first listed
 * server stays the default.
 */
package com.fennovik.android.phone;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.PINGReq;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ping.PINGProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kds.szkingdom.modeinit.android.phone.KdsInitActivity;

public class HLKdsInitActivity extends KdsInitActivity{
	/**
	 * Filled by classifyIP with servers whose URL host is a dotted IPv4 address; mainServerList
	 * holds every other entry with a non-empty URL.
	 */
	List<ServerInfo> ipServerList = new ArrayList<ServerInfo>();
	List<ServerInfo> mainServerList = new ArrayList<ServerInfo>();
	/**
	 * Pings still outstanding in each group; classifyIP sets them and pingError decrements them,
	 * so zero means every ping in that group failed.
	 */
	private int mainServerCount;
	private int ipServerCount;
	/**
	 * Set once a successful reply has led to reqInit, so replies from the other servers pinged in
	 * parallel are ignored.
	 */
	private boolean isReqed;
	
	@Override
	protected void ping() {
		isPing = true;
		Logger2.d("zxgtb", "发送测速请求");
		if (getNetWorkType()) {
			pingTime = 8000;
		}
		// A configured test server URL bypasses speed testing and keeps whatever default is
		// already set.
		if(!StringUtils.isEmpty(Res.getString(com.dravenor.me.R.string.kds_test_serverurl))){
			reqInit();
		}else{
			serverList = ServerInfoMgr.getInstance().getServerInfoList(204);
			// classifyIP must run before the loops, because it fills both lists and resets the
			// counters that pingError relies on.
			classifyIP();
			reqCount = mainServerList.size();
			if(mainServerList!=null&&mainServerList.size()>0){
				for (int i = 0; i < mainServerList.size(); i++) {
					ServerInfo curServerInfo = mainServerList.get(i);
					curServerInfo.setStartTime(System.currentTimeMillis());
					// Each request gets its own listener and a tag built from its list index, such
					// as ping_0 or ping_1; the start time is stamped just before sending.
					PINGReq.reqPing(new PingListener(this), curServerInfo, String.format("ping_%s", i));
					Logger2.d("", "-------域名测速请求="+curServerInfo.getUrl());
				}
			}else{
				for (int i = 0; i < ipServerList.size(); i++) {
					ServerInfo curServerInfo = ipServerList.get(i);
					curServerInfo.setStartTime(System.currentTimeMillis());
					PINGReq.reqPing(new PingListener(this), curServerInfo, String.format("ping_%s", i));
					Logger2.d("", "-------域名测速请求="+curServerInfo.getUrl());
				}
			}
		}
	}
	
	private void pingIP(){
		// Called from pingError once the last domain ping has failed.
		if(ipServerList!=null&&ipServerList.size()>0){
			for (int i = 0; i < ipServerList.size(); i++) {
				ServerInfo curServerInfo = ipServerList.get(i);
				curServerInfo.setStartTime(System.currentTimeMillis());
				PINGReq.reqPing(new PingListener(this), curServerInfo, String.format("ping_%s", i));
				Logger2.d("", "-------IP测速请求="+curServerInfo.getUrl());
			}
		}
	}
	
	private void classifyIP(){
		Logger2.d("", "------IP分类");
		ipServerList.clear();
		mainServerList.clear();
		for (int i = 0; i < serverList.size(); i++) {
			ServerInfo curServerInfo = serverList.get(i);
			if(curServerInfo!=null){
				String localUrl = curServerInfo.getUrl();
				if(!StringUtils.isEmpty(localUrl)){
					String url = cutUrl(localUrl);
					if(isIP(url)){
						ipServerList.add(curServerInfo);
					}else {
						mainServerList.add(curServerInfo);
					}
				}
			}
		}
		
		// Before any ping answers, the first listed server becomes the default for every function
		// type, so a later reqInit without a match still has a server.
		ServerInfo curServerInfo = serverList.get(0);
		Logger2.d("", "----------------设置默认站点="+curServerInfo.getUrl());
		curServerInfo.setSubFunUrl("");
		for (int functionType : allFunction) {
			curServerInfo.setServerType(functionType);
			ServerInfoMgr.getInstance().setDefaultServerInfo(curServerInfo);
		}
		mainServerCount = mainServerList.size();
		ipServerCount = ipServerList.size();
	}
	
	/**
	 * Counts the failure against the group of the failed server's host; for example, two failing
	 * domain servers take mainServerCount from 2 to 0 and start pingIP, and when the last IP ping
	 * fails reqInit runs with the default from classifyIP.
	 */
	private void pingError(ServerInfo serverInfo){
		String url = cutUrl(serverInfo.getUrl());
		if(isIP(url)){
			ipServerCount--;
			Logger2.d("", "--------IP站点测速失败="+url);
			if(ipServerCount==0){
				Logger2.d("", "----------------使用默认站点");
				reqInit();
			}
		}else{
			mainServerCount--;
			Logger2.d("", "--------域名站点测速失败="+url);
			if(mainServerCount==0){
				pingIP();
			}
		}
	}
	
	private String cutUrl(String url){
		String result = "";
		// strip "http://" (7 chars) or "https://" (8 chars)
		if(url.contains("http") && !url.contains("https")){
			result = url.substring(7);
		}else {
			result = url.substring(8);
		}
		if(result.lastIndexOf(":") > 5){
			result = result.substring(0, result.lastIndexOf(":"));
		}
		return result;
	}

	public boolean isIP(String IP) {
		boolean b = false;
		if((IP.length() >= 7 && IP.length() <=15) && (!("".equals(IP)) )){
			String rexp = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$" ;
			Pattern pat = Pattern.compile(rexp);
			Matcher mat = pat.matcher(IP);
			b = mat.find();
		}
		return b;
	}
	
	
	private class PingListener extends UINetReceiveListener {

		public PingListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg rcvMsg, AProtocol ptl) {
			super.onSuccess(rcvMsg, ptl);
			PINGProtocol pingPtl = (PINGProtocol)ptl;
			// A non-zero server error code, or an empty station IP in the reply, counts the same
			// as a network failure.
			if(ptl.serverErrCode != 0){
				pingError(rcvMsg.getConnInfo().getServerInfo());
			}else{
				String resp_station_ip = pingPtl.resp_station_ip;
				if(StringUtils.isEmpty(resp_station_ip)){
					pingError(rcvMsg.getConnInfo().getServerInfo());
				}else{
					if(isReqed)return;
					for (int i = 0; i < mainServerList.size(); i++) {
						ServerInfo curServerInfo = mainServerList.get(i);
						String url = curServerInfo.getUrl();
						// The host part is matched exactly, and domain entries are searched before IP
						// entries, so the first URL whose host is the IP wins.
						if(cutUrl(url).equals(resp_station_ip)){
							for (int functionType : allFunction) {
								curServerInfo.setSubFunUrl("");
								curServerInfo.setServerType(functionType);
								ServerInfoMgr.getInstance().setDefaultServerInfo(curServerInfo);
							}
							Logger2.d("",  "----------------选中站点"+curServerInfo.getUrl());
							reqInit();
							isReqed = true;
							return;
						}
					}
					for (int i = 0; i < ipServerList.size(); i++) {
						ServerInfo curServerInfo = ipServerList.get(i);
						String url = curServerInfo.getUrl();
						if(cutUrl(url).equals(resp_station_ip)){
							for (int functionType : allFunction) {
								curServerInfo.setSubFunUrl("");
								curServerInfo.setServerType(functionType);
								ServerInfoMgr.getInstance().setDefaultServerInfo(curServerInfo);
							}
							Logger2.d("",  "----------------选中站点"+curServerInfo.getUrl());
							reqInit();
							isReqed = true;
							return;
						}
					}
					// No entry's host equals the reported IP, so the default set in classifyIP is
					// kept.
					Logger2.d("", "----------------使用默认站点");
					reqInit();
					isReqed = true;
					return;
				}
			}
			
		}
		/**
		 * Every error callback forwards the failed request's server to pingError, so each failed
		 * ping lowers one group counter.
		 */
		@Override protected void onServerError(NetMsg rcvMsg) {
			super.onServerError(rcvMsg);
			pingError(rcvMsg.getConnInfo().getServerInfo());
		}
		@Override protected void onParseError(NetMsg rcvMsg) {
			super.onParseError(rcvMsg);
			pingError(rcvMsg.getConnInfo().getServerInfo());
		}
		@Override protected void onConnError(NetMsg rcvMsg) {
			super.onConnError(rcvMsg);
			pingError(rcvMsg.getConnInfo().getServerInfo());
		}
		@Override protected void onNetError(NetMsg rcvMsg) {
			super.onNetError(rcvMsg);
			pingError(rcvMsg.getConnInfo().getServerInfo());
		}
		@Override protected void onSentTimeout(NetMsg rcvMsg) {
			super.onSentTimeout(rcvMsg);
			pingError(rcvMsg.getConnInfo().getServerInfo());
		}
		@Override	protected void onShowStatus(int status, NetMsg rcvMsg) {
			super.onShowStatus(status, rcvMsg);
		}
	}
	
	/**
	 * Copies the text through a StringWriter and writes it under kds/state_select as
	 * file-<date>-<millis>.txt, but only when external storage is mounted; the file name is
	 * returned even if nothing was written, and null if an exception occurs.
	 */
	private String saveCrashInfo2File(String crashInfo) {
		StringBuffer sb = new StringBuffer();
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		printWriter.write(crashInfo);
		printWriter.close();
		String result = writer.toString();
		sb.append(result);

		try {
			long timestamp = System.currentTimeMillis();
			Date date = new Date(timestamp);
			String time = new SimpleDateFormat("yyyy-MM-dd:HH-mm-ss")
					.format(date);
			String fileName = "file-" + time + "-" + timestamp + ".txt";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = getCacheRootDir(this, "state_select").getPath()
						+ "/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
		}
		return null;
	}
	
	

	/**
	 * On mounted external storage the directory is kds/<subDir> under the storage root; otherwise
	 * it is <subDir> directly under the app cache directory, with a null subDir treated as empty.
	 */
	private File getCacheRootDir(Context context, String subDir) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory();
			if (subDir == null) {
				subDir = "";
			}
			subDir = "kds/" + subDir;
			File childs = createChildsDir(dir, subDir);
			return childs;
		} else {
			dir = context.getCacheDir();
			if (subDir == null) {
				subDir = "";
			}
			File childs = createChildsDir(dir, subDir);
			return childs;
		}
	}
	
	/**
	 * Creates each path segment in turn, so "kds/state_select" makes parent/kds and then
	 * parent/kds/state_select, granting read, write and execute to all users; returns the last
	 * segment, or null when parent is not a directory.
	 */
	private File createChildsDir(File parent, String childsDirStr) {
		File childs = null;
		if(parent.isDirectory()) {
			String parentPath = parent.getPath();
			String[] simpleDirs = childsDirStr.split("/");
			for(int i = 0; i< simpleDirs.length; i++) {
				parentPath += ("/" + simpleDirs[i]);
				childs =  new File(parentPath);
				if(!childs.exists()) {
					childs.mkdir();
					childs.setExecutable(true, false);
					childs.setReadable(true, false);
					childs.setWritable(true, false);
				}
			}
		}
		return childs;
	}
}
