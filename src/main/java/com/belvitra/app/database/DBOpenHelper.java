package com.belvitra.app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.umeng.common.Log;

/**
 * This is the single helper for belvitra.db, and each table name constant here must match the SQL in
 * onCreate, in onUpgrade and in the DAOs.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private String TAG = this.getClass().getSimpleName();

	// 首页启动图片保存地址数据库
	public static final String TABLE_INDEX_IMG = "INDEX_IMG";

	// 城市信息数据库
	public static final String TABLE_CITY_LIST = "CITY_LIST";
	
	// 收藏楼盘数据库
	public static final String TABLE_HOUSE_FAVOUR = "HOUSE_FAVOUR";

	
	// 首页工艺流程数据库
	public static final String TABLE_TECH_PROCESS_LIST = "TECH_PROCESS_LIST";
	// 工艺流程详情数据库
	public static final String TABLE_TECH_DETAIL = "TECH_DETAIL";
	// 首页新闻资讯数据库
	public static final String TABLE_NEWS_LIST = "NEWS_LIST";
	// 首页楼盘数据库,所有楼盘
	public static final String TABLE_HOUSE_LIST = "HOUSE_LIST";
		// 城市区域数据库,所有区域
	public static final String TABLE_AREA = "AREA";
	//各种操作的标签表
	public static final String TABLE_TAG_OPERATE ="TAG_OPERATE";
	//定位保存的地址
	public static final String TABLE_LOCATION ="LOCATION";
	//我的优惠券
	public static final String TABLE_MY_COUPONS ="MY_COUPONS";
	
	// 数据库版本号
	public static final int DATABASE_VERSION = 4;
	
	// 数据库名
	public static final String DATABASE_NAME = "belvitra.db";
	
	private static DBOpenHelper instance =null;
	
	private DBOpenHelper(Context context) {
		// Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on existing installs, and
		// onUpgrade drops every table with its cached data.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Later calls return the first helper and ignore the context they pass.
	 */
	public static DBOpenHelper getHelper(Context context) {
		if (instance == null) {
			instance = new DBOpenHelper(context);
		}

		return instance;
	}

	/**
	 * This runs when belvitra.db does not exist yet, and again from onUpgrade after all tables are
	 * dropped. A new table needs its CREATE here and a matching drop in onUpgrade. CityDao never
	 * writes the city table's price column, so that column stays null.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 城市信息表
		String citySQL = "CREATE TABLE " + TABLE_CITY_LIST + "(_id INTEGER primary key autoincrement ,"
				+ "city_code VARCHAR(10)," //城市编码
				+ "city_name VARCHAR(20)," //市名称
				+ "city_pinyin VARCHAR(30)," //拼音
				+ "city_landmarks VARCHAR,"  //地标json
				+ "area VARCHAR,"   //区域json
				+ "price VARCHAR,"   //价格
				+ "landmarks_x VARCHAR(10)," //地标X坐标
				+ "landmarks_y VARCHAR(10)" //地标Y坐标
				+ ");";
		
		String indexImgSQL = "CREATE TABLE " + TABLE_INDEX_IMG + "(_id INTEGER primary key autoincrement ,"
				+ "city_name VARCHAR(10)," //所在城市
				+ "cityImgJson VARCHAR" //json字符串
				+ ");";

		// 首页工艺流程
		String techProcessSQL = "CREATE TABLE " + TABLE_TECH_PROCESS_LIST
				+ "(_id INTEGER primary key autoincrement ,"
				+ "tech_process_id VARCHAR," + "tech_process_subject VARCHAR,"
				+ "tech_process_title VARCHAR" + ");";
		// 首页工艺详情表
		String techDetailSQL = "CREATE TABLE " + TABLE_TECH_DETAIL
				+ "(_id INTEGER primary key autoincrement ,"
				+ "tech_detail_id VARCHAR," + "content VARCHAR" + ");";
		// 首页新闻资讯表
		String newsListSQL = "CREATE TABLE " + TABLE_NEWS_LIST
				+ "(_id INTEGER primary key autoincrement ,"
				+ "news_id VARCHAR," + "news_title VARCHAR,"
				+ "news_url VARCHAR," + "news_description VARCHAR,"
				+ "news_detail_url VARCHAR" + ");";
		// 首页所有楼盘表
		String houselistSQL = "CREATE TABLE " + TABLE_HOUSE_LIST
				+ "(_id INTEGER primary key autoincrement ,"
				+ "city_name VARCHAR," // 所在城市
				+ "house_id VARCHAR,"    // id
				+ "house_pic VARCHAR,"   // 图片
				+ "house_name VARCHAR,"    // 楼盘名
				+ "house_price VARCHAR,"    // 均价
				+ "house_address VARCHAR,"    //地址
				+ "house_youhui VARCHAR,"    // 优惠
				+ "house_area VARCHAR," // 面积
				+ "yongjin VARCHAR,"
				+ "house_fs VARCHAR,"

				+ "lottery VARCHAR,"   //抽奖机会
				+ "house_x VARCHAR,"   //X坐标
				+ "house_y VARCHAR,"  //Y坐标
				+ "teihui_number VARCHAR,"     //优惠数量
				+ "share_content VARCHAR,"		//分享微博时需要的正文文字
				+ "share_weibo_url VARCHAR,"   //分享文章时需要的链接
				+ "share_wap_url VARCHAR,"
				+ "house_number VARCHAR"
				+ ");";
		//某个城市的区域表
		String areaSQL = "CREATE TABLE " + TABLE_AREA
				+ "(_id INTEGER primary key autoincrement ,"
				+ "city_name VARCHAR," // 所在城市
				+ "area_json VARCHAR"
				+ ");";
		//标签操作表
		String tagOperateSQL = "CREATE TABLE " + TABLE_TAG_OPERATE
				+ "(_id INTEGER primary key autoincrement ,"
				+ "tag_name VARCHAR," // 标签名称
				+ "type VARCHAR" //标签类型
				+ ");";
		String locationSQL = "CREATE TABLE " + TABLE_LOCATION //定位表
				+ "(_id INTEGER primary key autoincrement ,"
				+ "city_name VARCHAR," // 所在城市
				+ "addr VARCHAR," 
				+ "longitude VARCHAR," 
				+ "latitude VARCHAR,"
				+ "time VARCHAR"		//定位时间
				+ ");";
		String houseFavourSQL = "CREATE TABLE " + TABLE_HOUSE_FAVOUR
				+ "(_id INTEGER primary key autoincrement ,"
				+ "city_name VARCHAR," // 所在城市
				+ "house_id VARCHAR,"    // id
				+ "house_name VARCHAR,"    // 楼盘名
				+ "house_pic VARCHAR,"   // 图片
				+ "house_area VARCHAR," // 面积
				+ "house_price VARCHAR,"    // 均价
				+ "house_youhui VARCHAR,"    // 优惠
				+ "yongjin VARCHAR"
				+ ");";
		//我的优惠券
		String my_couponsSQL = "CREATE TABLE " + TABLE_MY_COUPONS
				+ "(_id INTEGER primary key autoincrement ,"
				+ "couponNo VARCHAR," // 优惠券编号
				+ "couponName VARCHAR," // 优惠券名称
				+ "startTime VARCHAR," // 优惠券有效期（开始）
				+ "endTime VARCHAR," // 优惠券有效期（截至）
				+ "usage VARCHAR," // 优惠券使用范围
				+ "status VARCHAR," // 优惠券状态
				+ "type VARCHAR" // 优惠券类型
				+ ");";

		// The eleven CREATE statements share one transaction, so they are kept together or not at
		// all.
		db.beginTransaction();
		try {
			db.execSQL(citySQL);
			db.execSQL(indexImgSQL);
			db.execSQL(techProcessSQL);
			db.execSQL(techDetailSQL);
			db.execSQL(newsListSQL);
			db.execSQL(houselistSQL);
			db.execSQL(areaSQL);
			db.execSQL(tagOperateSQL);
			db.execSQL(locationSQL);
			db.execSQL(houseFavourSQL);
			db.execSQL(my_couponsSQL);

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e(TAG, ":insert fail" + e.getMessage());
			// The return still runs the finally block, so endTransaction ends without success and
			// the creates are rolled back.
			return;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped whatever oldVersion and newVersion are, so all stored rows are
		// lost on any upgrade. onCreate then rebuilds the current schema.
		db.execSQL("drop table if exists " + TABLE_CITY_LIST);
		db.execSQL("drop table if exists " + TABLE_INDEX_IMG);
		db.execSQL("drop table if exists " + TABLE_TECH_PROCESS_LIST);
		db.execSQL("drop table if exists " + TABLE_TECH_DETAIL);
		db.execSQL("drop table if exists " + TABLE_NEWS_LIST);
		db.execSQL("drop table if exists " + TABLE_HOUSE_LIST);
		db.execSQL("drop table if exists " + TABLE_AREA);
		db.execSQL("drop table if exists " + TABLE_TAG_OPERATE);
		db.execSQL("drop table if exists " + TABLE_LOCATION);
		db.execSQL("drop table if exists " + TABLE_HOUSE_FAVOUR);
		db.execSQL("drop table if exists " + TABLE_MY_COUPONS);
		onCreate(db);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase(){
		try {
			// Exceptions from closing are only logged, never passed on to the caller.
			close();
		} catch (Exception e) {
			Log.e(TAG, "closeDatabase close fail-->>"+e.getMessage());
		}
	}
	
	/**
	 * 关闭db
	 */
	public void close(SQLiteDatabase db){
		try {
			// A null or already closed handle is skipped, so repeated calls do nothing.
			if(db!=null&&db.isOpen()){
				db.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "close fail--->>"+e.getMessage());
		}
	} 
}
