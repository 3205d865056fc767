package com.jalvirex.analytics.event;

import com.android.thinkive.framework.network.socket.SocketException;
import com.android.volley.TimeoutError;
import com.jalvirex.analytics.config.ConfigManager2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 网络异常事件
 */
public class NetworkExceptionEvent extends BaseEvent{
    private String reqUrl;          //请求地址
    private long reqTime;           //请求/响应 时间戳
    private long respTime;
    private String functionNo;      //方法号
    private String errorNo = "-1";      //异常码
    private String errorInfo = "网络异常了";  //异常信息
    private Exception exception;    //异常

    /**
     * eventType "6". error_state is computed before resp_time and error_info are put, because
     * getErrorState may set respTime and errorInfo. time_consuming is in ms, e.g. resp 1500 minus
     * req 1000 gives "500".
     */
    @Override
    public void fillParams() {
        super.fillParams();
        String actionId = ConfigManager2.getInstance().getConfigValue("netWorkExceptionAction");
        params.put("action_id",actionId);
        params.put("function_no",functionNo);
        params.put("error_state",getErrorState());
        params.put("req_time",formatTime(reqTime));
        params.put("resp_time",formatTime(respTime));
        params.put("req_url", reqUrl);
        params.put("error_no", errorNo);
        params.put("error_info", errorInfo);
        long timeConsuming = respTime - reqTime;    //请求耗时
        params.put("time_consuming", String.valueOf(timeConsuming));
        eventType = "6";
    }

    /**
     * If formatting throws, the raw millisecond number is sent instead.
     */
    private String formatTime(long timestamp) {
        String timeStr;
        try {
            SimpleDateFormat sdfOfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            timeStr = sdfOfNow.format(new Date(timestamp));
        }catch (Exception e){
            e.printStackTrace();
            timeStr = String.valueOf(timestamp);
        }
        return timeStr;
    }

    /**
     * 获取请求状态
     * @return error_state  请求结果状态类型
     */
    public String getErrorState() {
        // A missing or non-numeric "network_time_consuming" value throws NumberFormatException.
        // Any exception first sets respTime to now. An instance of TimeoutError gives "0". A SocketException
        // gives "0" when its message contains the timeout text and "2" otherwise. Any other case
        // is judged on elapsed time: with a threshold of 3000, req 1000 and resp 5000, 4000 > 3000
        // gives "1"; 3000 or less gives "2".
        String timeConsumingStr = ConfigManager2.getInstance().getConfigValue("network_time_consuming");
        long timeConsuming = Long.parseLong(timeConsumingStr);
        if (exception != null) {
            setRespTime(System.currentTimeMillis());
            if (exception instanceof TimeoutError){
                setErrorInfo(exception.getMessage());
                return exception instanceof TimeoutError ? "0" : "2";
            }else if (exception instanceof SocketException){
                setErrorInfo(exception.getMessage());
                return exception.getMessage().contains("网络连接超时") ? "0" : "2";
            }
        }
        if (respTime - reqTime > timeConsuming) {
            return "1";
        } else {
            return "2";
        }
    }

    @Override
    public String getFuncNo() {
        return "1107000";
    }

    public void setRespTime(long respTime) {
        this.respTime = respTime;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
