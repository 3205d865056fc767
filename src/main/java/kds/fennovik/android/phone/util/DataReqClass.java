/*
 * Fetches K-line data for a list of stocks, one stock at a time. When a stock-list response
 * arrives, the listener fills the shared hqData and colors arrays and posts message 0 to mHandler.
 * The handler then reads one row per message, sends a K-line request through reqKLineData,
 * advances position and schedules itself again 2 seconds later until every row is used. Each
 * K-line response is logged bar by bar and counted in successRequestCount.
 */
package kds.fennovik.android.phone.util;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.fennovik.android.phone.cache.CacheUtils;
import com.fennovik.android.phone.cache.KlineCacheUtil;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.common.protocol.hq.HQKXZHProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.commons.data.StringChecker;
import com.fennovik.commons.log.Logger2;

import java.lang.reflect.Array;

import kds.szkingdom.android.phone.util.HQViewControl;

/**
 *  请求K线数据
 */

public class DataReqClass {

    Activity mActivity;
    int wMarketId;
    int wType;

    // 每只股票的数据列数
    protected int dataLen = 18;
//     显示数据的长度
    protected int showDataLen = 18;
//     股票排名 名称、代码、现价、涨跌、涨幅%等数据集合
    private String[][] hqData = new String[0][dataLen];
//    行情数据涨跌停、自定义的颜色
    private int[][] colors = new int[0][showDataLen];
    // 请求股票行情的总股票条数
    protected int pageCount = 500;
    // 从第几只股票开始请求
    private int beginIndex = 0;
    /**
     * Index of the next hqData row the handler will request; it is reset to 0 once every row has
     * been sent.
     */
    private int position = 0;

    /**
     * Handles replies for both request kinds; for K-line replies mainType holds the uType computed
     * in reqKLineData.
     */
    private class NetListener extends UINetReceiveListener {
        int mainType;
        public NetListener(Activity activity, int mainType) {
            super(activity);
            this.activity = activity;
            this.mainType = mainType;
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol anyProtocol) {
            if (anyProtocol instanceof HQPXProtocol) {
                //返回股票列表信息
                HQPXProtocol prot = (HQPXProtocol) anyProtocol;
                Log.d("tag","DataReqClass-0 股票列表总条数："+prot.resp_wCount);
                // 当前类型设置股票条数
                if(prot.resp_wCount == 0){
                }else {
                    // Both arrays are replaced, not extended, so a later list response discards
                    // the rows still waiting in the handler; position is not reset here.
                    hqData = new String[prot.resp_wCount][dataLen];
                    colors = new int[prot.resp_wCount][showDataLen];
                    HQViewControl.hqData(prot, hqData, colors,706);
                    // 获取K线数据
                    mHandler.sendEmptyMessage(0);
                }
            } else if (anyProtocol instanceof HQKXZHProtocol) {
                //返回K线数据
                HQKXZHProtocol prot = (HQKXZHProtocol) anyProtocol;

                // After the loop nCount equals resp_nZgcj_s.length; the loop also reads
                // resp_nZdcj_s at the same index, so that array must be at least as long.
                int nCount = 0;
                for (int i = 0; i < prot.resp_nZgcj_s.length; i++) {
                    // 打印数据
                    Log.d("tag","DataReqClass-2 股票代码："+prot.resp_sPszCode + ",最高价："+new KFloat(prot.resp_nZgcj_s[i]).toString()+",最低价："+new KFloat(prot.resp_nZdcj_s[i]).toString());
                    nCount++;
                }
                // Counts successful K-line replies across all stocks for the life of this object.
                successRequestCount++;
                Log.d("tag","DataReqClass-3 股票代码："+prot.resp_sPszCode + ",该只股票K线条数："+nCount+",请求成功K线的股票只数： "+successRequestCount);

                if(mainType == 1){
                }else if(mainType==0){
                }
            }
        }
        @Override
        protected void onSentTimeout(NetMsg arg0) {
        }
        @Override
        protected void onServerError(NetMsg netMsg) {

        }
        @Override
        protected void onParseError(NetMsg netMsg) {

        }

        @Override
        protected void onNetError(NetMsg netMsg) {

        }
        @Override
        protected void onConnError(NetMsg netMsg) {

        }
    }
    /**
     * 暂停时间
     */
    private final int TIME_PAUSE = 2000;
    /**
     * Built without a Looper, so it binds to the Looper of the thread that constructs
     * DataReqClass; that thread must have one.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case 0:
                    // Once position passes the last row it goes back to 0 and no further message
                    // is scheduled, which ends the run.
                    if(position < hqData.length){
                        Log.d("tag","DataReqClass-1 股票代码："+hqData[position][1]
                                +",市场ID："+hqData[position][16]+",股票类型："+hqData[position][17]
                                +",请求K线数据计数 = "+(position+1));
                        // Columns 16 and 17 are the last two of the 18 per row. Casting to short
                        // keeps only the low 16 bits, so values up to 32767 pass unchanged.
                        short wMarkID = (short) StringChecker.toInt(hqData[position][16]);
                        short wType = (short) StringChecker.toInt(hqData[position][17]);
                        short wInfo = (short) 513;
                        reqKLineData(hqData[position][1], wMarkID, wType, wInfo);
                        // position moves on before the delay is scheduled, so each delayed message
                        // handles the next row; with 500 rows the run takes about 500 × 2 s ≈ 17
                        // minutes.
                        position++;
                        sendEmptyMessageDelayed(0,TIME_PAUSE);//每只股票请求后休息2秒
                    }else{
                        position=0;
                    }
                    break;
            }
        };

    };

    public DataReqClass() {

    }


    /**
     * 请求K线数据
     *
     * @param stockCode 股票代码
     * @param wMarkId   市场Id
     * @param wType     股票类型
     */
    private void reqKLineData(String stockCode, int wMarkId, int wType, short wInfo) {
        // uType is passed both into the request and to the listener as its mainType.
        int uType = ProtocolUtils.getTypeAsMarketIdWType(wMarkId, wType);

        // Both stay 0 when kLineType is neither 0 nor 1, which requests without a cached start
        // point.
        int dwdate = 0;
        int dwtime = 0;
        int kLineType = KlineCacheUtil.getInstance().getKlineType(wInfo);
        switch (kLineType) {
            case 0:
//                本地最后的K线数据
                dwtime = KlineCacheUtil.getInstance().selLastDwtime(stockCode, wMarkId, wInfo);
//                本地没有取过数据
                if (dwtime == 0) {
                    dwdate = 0;

                } else {
                    dwdate = CacheUtils.getServerDate(); // 获取服务器日期
                }
                break;
            case 1:
//                本地最后的K线数据
                dwtime = KlineCacheUtil.getInstance().selLastDwtime(stockCode, wMarkId, wInfo);
//                本地没有取过数据
                if (dwtime == 0) {
                    dwdate = 0;

                } else {
                    dwdate = CacheUtils.getServerDate(); // 获取服务器日期
                }
                break;
        }
        Logger2.i("","------dwdate---"+dwdate+"--dwtime---"+dwtime);
        // A fresh listener is created for each stock, so replies for different stocks do not share
        // listener state.
        HQReq.reqKLine(new NetListener(mActivity, uType), (short) wMarkId, stockCode, uType, wInfo, dwdate, dwtime, false);
    }

    int successRequestCount = 0;

}
