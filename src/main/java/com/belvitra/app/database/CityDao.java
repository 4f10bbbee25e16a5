/*
 * Stores and reads city records in the CITY_LIST table of the database opened through
 * DBOpenHelper.getHelper. Each CityEntity maps to one row of string columns, and its area list is
 * saved as Gson JSON and rebuilt as an ArrayList of AreaBean on read. Every method gets its
 * database handle, then does its work inside a block on one static lock shared by all instances,
 * so these calls run one at a time across threads. The list insert wraps its rows in one
 * transaction; the other methods run single statements.
 */
package com.belvitra.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvitra.app.entity.bean.AreaBean;
import com.belvitra.app.entity.bean.CityEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CityDao {

	private static Object OSSLock = new Object();
	private DBOpenHelper helper;

	public CityDao(Context context) {
		this.helper = DBOpenHelper.getHelper(context);
	}

	/**
	 * 插入数据库
	 * @param c 城市实体
	 * @return 返回-1表示插入失败
	 */
	public long insert(CityEntity c) {
		// Holds the row id from db.insert, which is -1 when the insert fails.
		long result = -1;
		SQLiteDatabase db = helper.getWritableDatabase();
		synchronized (OSSLock) {
			ContentValues values = new ContentValues();
			values.put("city_name", c.getCity_name());
			values.put("city_code", c.getCity_code());
			values.put("city_pinyin", c.getCity_pinyin());
			values.put("city_landmarks", c.getCity_landmarks());
			values.put("landmarks_x", c.getLandmarks_x());
			values.put("landmarks_y", c.getLandmarks_y());
			
			Gson gson = new Gson();
			// A null area list is written as the JSON text null, which the query methods read back
			// as a null list.
			String areaJson = gson.toJson(c.getArea());
			values.put("area", areaJson);
			
			result = db.insert(DBOpenHelper.TABLE_CITY_LIST, null, values);
		}
		return result;
	}
	
	/**
	 * 将数据插入到数据库
	 * @param list
	 * @return 是否成功
	 */
	public boolean insert(List<CityEntity> list){
		boolean isSuccess =true;
		SQLiteDatabase db = helper.getWritableDatabase();
		synchronized (OSSLock) {
			try {
				// If anything in the loop throws, isSuccess becomes false,
				// setTransactionSuccessful is skipped, and endTransaction in finally rolls back
				// every row of the batch.
				db.beginTransaction();
				Gson gson = new Gson();
				for (CityEntity c : list) {
					ContentValues values = new ContentValues();
					values.put("city_name", c.getCity_name());
					values.put("city_code", c.getCity_code());
					values.put("city_pinyin", c.getCity_pinyin());
					values.put("city_landmarks", c.getCity_landmarks());
					values.put("landmarks_x", c.getLandmarks_x());
					values.put("landmarks_y", c.getLandmarks_y());
					String areaJson = gson.toJson(c.getArea());
					values.put("area", areaJson);
					db.insert(DBOpenHelper.TABLE_CITY_LIST, null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				isSuccess = false;
			}finally{
				db.endTransaction();
			}
			return isSuccess;
		}
	}

	
	
	/**
	 * 
	 * @param city_name 城市中文名称
	 * @return 返回对应的实体类
	 */
	public CityEntity query(String city_name) {
		SQLiteDatabase db = helper.getReadableDatabase();
		synchronized (OSSLock) {
			// The name is passed as a bound argument, so it is matched as a literal value, not as
			// SQL.
			Cursor cursor = db.query(DBOpenHelper.TABLE_CITY_LIST, null,
					"city_name=?", new String[] { city_name }, null, null, null);
			CityEntity cityEntity =null;
			Gson gson = new Gson();
			// Only the first row the cursor returns is read; further rows with the same name are
			// ignored, and no match returns null.
			if(cursor.moveToNext()){
				cityEntity = new CityEntity();
				cityEntity.setCity_code(cursor.getString(cursor.getColumnIndex("city_code")));
				cityEntity.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
				cityEntity.setCity_pinyin(cursor.getString(cursor.getColumnIndex("city_pinyin")));
				cityEntity.setCity_landmarks(cursor.getString(cursor.getColumnIndex("city_landmarks")));
				cityEntity.setLandmarks_x(cursor.getString(cursor.getColumnIndex("landmarks_x")));
				cityEntity.setLandmarks_y(cursor.getString(cursor.getColumnIndex("landmarks_y")));
			
				String areaJson = cursor.getString(cursor.getColumnIndex("area"));
				// The TypeToken carries the generic element type so Gson builds AreaBean objects
				// rather than untyped maps.
				Type type = new TypeToken<ArrayList<AreaBean>>(){}.getType();
				List<AreaBean> areaBeans = gson.fromJson(areaJson, type);
				cityEntity.setArea(areaBeans);
			}
			cursor.close();
			return cityEntity;
		}
	}
	
	
	
	/**
	 * 将整个表查询出来
	 * @return 返回 List<CityEntity> 集合 。按城市拼音排序
	 */
	public List<CityEntity> queryAll(){
		SQLiteDatabase db = helper.getReadableDatabase();
		synchronized (OSSLock) {
			// Sorted by city_pinyin ascending with SQLite's default binary text comparison.
			Cursor cursor = db.query(DBOpenHelper.TABLE_CITY_LIST, null, null, null, null, null, "city_pinyin" + " ASC");
			// An empty table yields an empty list, not null.
			List<CityEntity> citys = new ArrayList<CityEntity>();
			Gson gson = new Gson();
			while(cursor.moveToNext()){
				CityEntity cityEntity = new CityEntity();
				cityEntity.setCity_code(cursor.getString(cursor.getColumnIndex("city_code")));
				cityEntity.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
				cityEntity.setCity_pinyin(cursor.getString(cursor.getColumnIndex("city_pinyin")));
				cityEntity.setCity_landmarks(cursor.getString(cursor.getColumnIndex("city_landmarks")));
				cityEntity.setLandmarks_x(cursor.getString(cursor.getColumnIndex("landmarks_x")));
				cityEntity.setLandmarks_y(cursor.getString(cursor.getColumnIndex("landmarks_y")));
				
				String areaJson = cursor.getString(cursor.getColumnIndex("area"));
				Type type = new TypeToken<ArrayList<AreaBean>>(){}.getType();
				List<AreaBean> areaBeans = gson.fromJson(areaJson, type);
				cityEntity.setArea(areaBeans);
				citys.add(cityEntity);
			}
			cursor.close();
			return citys;
		}
	}

	/**
	 * 删除所有数据
	 * @return 删除的行数
	 */
	public int deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		synchronized (OSSLock) {
			int result = -1 ;
			// A null where clause removes every row of the table; the -1 set above is always
			// replaced by this call's result.
			result = db.delete(DBOpenHelper.TABLE_CITY_LIST, null, null) ;
			return result;
		}
	}
	
}
