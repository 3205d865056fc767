/*
 * Searches a prebuilt stock table, KeyBoardElf, which initDatabase copies from the app's assets
 * when the on-device file does not open. Both search methods build LIKE patterns from the input
 * and choose the columns to match by whether the input is all digits. They read each row into a
 * StockBean and let the OnSearchListener set the button flags and produce the final array. Each
 * search opens the database through the helper inside a transaction, and closeResources ends the
 * transaction and closes the handle, so no connection outlives a call.
 */
package com.fennovik.stocksearch.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennovik.stocksearch.OnSearchListener;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.util.NumberUtils;

import java.io.File;
import java.io.IOException;

public class StockSearchDao {


    private SQLiteOpenHelper sqliteOpenHelper;

    public StockSearchDao(Context context) {
        super();
        // Every search reads through this helper from DatabaseHelperFactory.
        this.sqliteOpenHelper = DatabaseHelperFactory.createHelper(context);
    }

    /**
     * 初始化创建数据库
     */
    public static boolean initDatabase(Context mContext,String dbName,String descFileName) {
        // Returns true only when a fresh copy was written. It returns false when the existing file
        // already opened or when the copy failed.
        boolean shouldWrite = false;//文件已经存在了
        // 初始化数据库文件
        File databaseFile = mContext.getDatabasePath(dbName);
        try {
            // If the existing file opens, nothing is copied, so any valid file already on the
            // device stays in place.
            if (!DatabaseFileUtils.isDatabaseValid(databaseFile.getAbsolutePath())) {
                // 如果数据库文件无效就从assets复制到内置空间
				new StockSearchDao(mContext);

                // The asset is looked up under the same name as the database file.
                DatabaseFileUtils.copyAssetFile(mContext, dbName,
                        databaseFile.getAbsolutePath());

                shouldWrite = true;//创建了新文件

            }
        } catch (IOException ioException) {
            // After a failed copy the partial file is deleted, so the next call finds the file
            // invalid again and retries.
            ioException.printStackTrace();
            // 复制失败时删除不完整的文件，下次重新复制
            databaseFile.delete();
        }
        return shouldWrite;
    }



    public StockBean[] searchStocks(OnSearchListener listener, String strInput){

        StockBean[] beans = null;
        Cursor cursor = null;

        SQLiteDatabase db = sqliteOpenHelper.getReadableDatabase();
        try{
            db.beginTransaction();
            String searchStr = strInput;
            // Contains match: input "600" becomes "%600%" and matches any value holding 600
            // anywhere. A % or _ typed by the user also acts as a LIKE wildcard.
            String strSearch = "%"+searchStr+"%";
            // All-digit input searches only stockCode; any other input also searches py and
            // stockName. Both queries order by stockCode.
            if(NumberUtils.isDigits(strInput)) {
                cursor = db.rawQuery("SELECT * from KeyBoardElf where stockCode like ? order by stockCode", new String[]{strSearch});
            } else {
                cursor = db.rawQuery("SELECT * from KeyBoardElf where py like ? or stockCode like ? or stockName like ?  order by stockCode", new String[]{strSearch,strSearch,strSearch});
            }
            beans = new StockBean[cursor.getCount()];

            // Columns 0 to 5 are read by position, so the table must keep this column order.
            for (int i = 0; cursor.moveToNext(); i++) {
                beans[i] = new StockBean();
                beans[i].stockCode = cursor.getString(0);
                beans[i].stockName = cursor.getString(1);
                beans[i].py = cursor.getString(2);
                beans[i].marketId = cursor.getString(3);
                beans[i].codeType = cursor.getString(4);
                beans[i].stockMark = cursor.getString(5);
                if(listener != null){
                    beans[i].isShowDelBtn = listener.onShowDellBtn(beans[i]);
                    beans[i].isHideAddDelBtn = listener.isHideAddDelBtn(beans[i]);
                }
            }
            // The listener's onSearchFuzzyResult decides the returned array. With no listener the
            // method returns null, even when rows matched.
            if(listener != null){
                beans = listener.onSearchFuzzyResult(strInput,beans);
            } else {
                beans = null;
            }
            db.setTransactionSuccessful();
        }finally {
            // cursor is still null here if the query threw, and closeResources allows that.
            closeResources(cursor, db);
        }


        return  beans;
    }

    /**
     * Works like searchStocks, but keeps only rows whose marketId is 32 or 33 and matches by
     * prefix instead of containment.
     */
    public StockBean[] searchHkStocks(OnSearchListener listener, String strInput){
        StockBean[] results = null;
        Cursor cursor = null;

        SQLiteDatabase db = sqliteOpenHelper.getReadableDatabase();
        try{
            db.beginTransaction();
            if(NumberUtils.isDigits(strInput)) {
                // Prefix match: the format "%s%%" turns "007" into "007%", so only codes starting
                // with 007 match.
                cursor = db.rawQuery("SELECT * from KeyBoardElf where (marketId=33 or marketId=32) and stockCode like ? order by stockCode", new String[]{String.format("%s%%", strInput)});
            }else {
                String strSearch = String.format("%s%%", strInput);
                cursor = db.rawQuery("SELECT * from KeyBoardElf where (marketId=33 or marketId=32) and (py like ? or stockcode like ? or stockName like ?) order by stockcode", new String[]{strSearch,strSearch,strSearch});
            }
            StockBean[] beans = new StockBean[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                beans[i] = new StockBean();
                beans[i].stockCode = cursor.getString(0);
                beans[i].stockName = cursor.getString(1);
                beans[i].py = cursor.getString(2);
                beans[i].marketId = cursor.getString(3);
                beans[i].codeType = cursor.getString(4);
                beans[i].stockMark = cursor.getString(5);
                if(listener != null){
                    beans[i].isShowDelBtn = listener.onShowDellBtn(beans[i]);
                    beans[i].isHideAddDelBtn = listener.isHideAddDelBtn(beans[i]);
                }
            }
            // Without a listener, results stays null.
            if(listener != null){
                results = listener.onSearchFuzzyResult(strInput,beans);
            }
            db.setTransactionSuccessful();
        }finally {
            closeResources(cursor, db);
        }

        return results;
    }


    /**
     * endTransaction commits only if setTransactionSuccessful ran. The handle is then closed, and
     * the helper opens it again on the next getReadableDatabase call.
     */
    private void closeResources(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null)
            cursor.close();

        if (db != null){
            db.endTransaction();
            db.close();
        }
    }
}
