/*
 * A shared in-memory event queue, with the disk caching and HTTP upload logic that every report
 * strategy uses. The queue and its lock are static, so all strategy instances share one queue.
 * cacheEvent adds events to it. upload checks flags and ids, sends the whole queue as one JSON
 * array, clears it, and requeues on failure. saveToDisk trims the queue to cacheMaxNum and writes
 * it to a new file. loadFromDisk reads every cache file back into the queue and deletes it.
 * Subclasses decide when these steps run.
 */
package com.jalvirex.analytics.report;

import android.support.annotation.NonNull;

import com.jalvirex.analytics.AnalyticsContext;
import com.jalvirex.analytics.StatisticAgent;
import com.jalvirex.analytics.device.FileCache;
import com.jalvirex.analytics.device.NetworkUtil;
import com.jalvirex.analytics.device.UniqueList;
import com.jalvirex.analytics.event.AppUsageEvent;
import com.jalvirex.analytics.event.BaseEvent;
import com.jalvirex.analytics.event.ExceptionEvent;
import com.jalvirex.analytics.event.NetworkExceptionEvent;
import com.jalvirex.analytics.event.OperationEvent;
import com.jalvirex.analytics.event.PageEvent;
import com.jalvirex.analytics.event.StartEvent;
import com.jalvirex.analytics.http.HttpCallback;
import com.jalvirex.analytics.http.RequestParams;
import com.jalvirex.analytics.http.ThreadPoolManager;
import com.jalvirex.analytics.log.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReportStrategy implements ReportStrategy {
    /**
     * A single static lock guards the queue across upload, saveToDisk and loadFromDisk, and across
     * all strategy instances.
     */
    protected static Object lock = new Object();

    protected static UniqueList<BaseEvent> eventQueue = new UniqueList<>();
    /**
     * events is the same list object as eventQueue.items, so clearing or removing through events
     * changes the queue that addIfAbsent fills.
     */
    protected static volatile List<BaseEvent> events = eventQueue.items;

    /**
     * This flag is true from dispatch until the HTTP callback, and upload returns early while it
     * is set.
     */
    public static AtomicBoolean uploading = new AtomicBoolean(false);

	@Override
	public void resume() {
		loadFromDisk();
	}

	@Override
	public void stop() {
		
	}

	// Events without a stamp id or suid take the current user's; false while those are still unknown
	private boolean fillStampIds(@NonNull List<BaseEvent> events) {
		// The scan runs in order and stops at the first event that needs ids while the user's ids
		// are still "-1". Events before that one keep the ids just filled in.
		for (BaseEvent baseEvent : events) {
			String stampId = baseEvent.getStampId();
			String suid = baseEvent.getSuid();
			if (!"-1".equals(stampId) && !"-1".equals(suid)) {
                continue;
            }
			if ("-1".equals(AnalyticsContext.userInfo.getStampId()) || "-1".equals(AnalyticsContext.userInfo.getSuid())) {
                return false;
            }
			
			baseEvent.setStampId(AnalyticsContext.userInfo.getStampId());
			baseEvent.setSuid(AnalyticsContext.userInfo.getSuid());
		}
		
		return true;
	}

	private void clearEvents() {
		events.clear();
	}

	protected void cacheEvent(@NonNull BaseEvent event) {
		Logger2.json(new JSONObject(event.getParams()).toString());
    	eventQueue.addIfAbsent(event);
	}

	protected void upload() {
		// The check, copy and clear sequence runs under the lock, so saveToDisk and loadFromDisk
		// cannot interleave with it.
		synchronized (lock) {
			if (uploading.get()) {
				Logger2.log("batchUploadRecord() hasRequest");
				return;
			}

			if (!ReportConfig.reportEnabled) {
				Logger2.log("!ReportPolicyManager.isOpen");
				return;
			}

			if (events != null && events.size() == 0) { 
				Logger2.log("events list 为空！");
				return;
			}
			
			if (ReportConfig.onlyWifi) {
				if (!NetworkUtil.isWifi(StatisticAgent.context)) {
					Logger2.log("当前不是wifi 网络!!!");
					return;
		        }
			}
			
			// If any event is blocked, nothing is sent and all events stay queued for a later
			// call.
			boolean canUpload = fillStampIds(events);
			if (!canUpload) {
				Logger2.log("event stampId = -1 can't upload !!!");
				return;
			}
			Logger2.debug("canUpload  = " + canUpload);
			
			RequestParams requestParams = new RequestParams();
			JSONArray dataArray = new JSONArray();
			
			HashMap<String, String> params = null;
			BaseEvent baseEvent = null;
			for (int i = 0; i < events.size(); i++) {
				baseEvent = events.get(i);
				params = baseEvent.getParams();
				// Events with null or empty params are left out of the array, but they are still
				// cleared from the queue below.
				if (params != null && params.size() > 0) {
					dataArray.put(baseEvent.toJsonObject(params));
				}
			}

			params = new HashMap<>();
			params.put("data", dataArray.toString());
			Logger2.json(dataArray.toString());
			
			// funcNo is taken from the first event only, so the whole batch is sent under that
			// value.
			params.put("funcNo", events.get(0).getFuncNo());
			params.put("token", "");
			
			requestParams.setParams(params);
			requestParams.setUrl(AnalyticsContext.serverUrl);
			
			// The queue is snapshotted before clearing so the failure callback can requeue it.
			// Events queued while the request is in flight are not part of this batch.
			final ArrayList<BaseEvent> pending = new ArrayList<>();
			pending.addAll(events);
			clearEvents();
			
			// The flag is set before execute, so a fast callback's reset to false is not
			// overwritten afterwards.
			uploading.getAndSet(true);
			ThreadPoolManager.getInstance().execute(requestParams, new HttpCallback() {
				@Override
				public void onSuccess(String result) {
					uploading.getAndSet(false);
					Logger2.debug("埋点数据上传成功，服务响应 ："
							+ result);
				}

				@Override
				public void onFailure(Exception ex) {
					// On failure, every pending event is added back under the lock. On success,
					// the batch is simply dropped.
					uploading.getAndSet(false);
					ex.printStackTrace();
					synchronized (lock) {
						for (BaseEvent pendingEvent : pending) {
							cacheEvent(pendingEvent); 
						}
					}
				}
			});
		}

	}

	@Override
	public void saveToDisk() {
		synchronized (lock) {
			Logger2.debug("saveAllEvent eventList.size() = "
					+ events.size());

			if (events.size() == 0) {
				return;
			}
			
			if (events.size() > ReportConfig.cacheMaxNum) {
				// drop the oldest events beyond the cache limit
				int remove = events.size() - ReportConfig.cacheMaxNum;
				// For example, 2100 queued events with cacheMaxNum 2000 removes index 0 a hundred
				// times.
				for (int removeIndex = 0; removeIndex < remove; removeIndex++) {
					events.remove(0);
				}
			} 

			// Each save writes a new file named by the current time in milliseconds, and
			// loadFromDisk reads every file in this directory.
			String absolutePath = AnalyticsContext.cacheDir + File.separator
					+ System.currentTimeMillis();
			
			BaseEvent baseEvent = null;
			List<JSONObject> dataList = new ArrayList<>();
			
			HashMap<String, String> params = null;
			for (int i = 0; i < events.size(); i++) {
				baseEvent = events.get(i);
				params = baseEvent.getParams();
				if (baseEvent != null && params != null
						&& params.size() > 0) {
					dataList.add(baseEvent.toJsonObject(params));
				}
			}
			
			if (dataList.size() > 0) {
				FileCache.getInstance().writeLines(dataList, absolutePath);
			}
			// The queue is cleared even when no line was written because every event had empty
			// params.
			events.clear();
		}
	}

	protected void loadFromDisk() {
		synchronized (lock) {
			String diskCacheDir = AnalyticsContext.cacheDir;
			File folder = new File(diskCacheDir);
			// listFiles returns null when the directory is missing or unreadable, which the else
			// branch logs.
			File[] sub = folder.listFiles();
			if (sub != null && sub.length > 0) {
				for (File cache : sub) {
					String filePath = cache.getPath();
					List<String> perFileContents = FileCache
							.getInstance().readLines(filePath);

					for (String content : perFileContents) {
						try {
							JSONObject obj = new JSONObject(content);
							@SuppressWarnings("rawtypes")
							Iterator it = obj.keys();

							HashMap<String, String> param = new HashMap<>();
							while (it.hasNext()) {
								String key = (String) it.next();
								// Every value comes back as a string through optString, so numeric
								// JSON fields return as their text.
								String value = obj.optString(key);
								param.put(key, value);
							}

							BaseEvent event = null;
							// eventType values "1" to "6" map to event classes; any other or
							// missing type is dropped.
							String eventType = param.get("eventType");
							if ("1".equals(eventType)) {
								event = new AppUsageEvent();
							} else if ("2".equals(eventType)) {
								event = new ExceptionEvent();
							} else if ("3".equals(eventType)) {
								event = new OperationEvent();
							} else if ("4".equals(eventType)) {
								event = new StartEvent();
							} else if ("5".equals(eventType)) {
								event = new PageEvent();
							} else if ("6".equals(eventType)) {
								event = new NetworkExceptionEvent();
							}

							if (event != null) {
								event.setParams(param);
								event.setEventType(eventType);
					        	cacheEvent(event);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					// The file is deleted after reading even if some lines failed to parse, so
					// those lines are lost.
					cache.delete();
					Logger2
							.log("file.delete() startIteratorFileDir end eventListSize =  "
									+ events.size());
				}
			} else {
				Logger2.log("subFiles == null !");
			}
		}
	}

}
