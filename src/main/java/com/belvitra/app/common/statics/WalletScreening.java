/*
 * Formats dates for wallet screens: three methods format the current time, and the others cut
 * fields out of date strings shaped like yyyy-MM-dd HH:mm by locating the first and last '-', the
 * first space and the last ':'. Each call creates its own SimpleDateFormat, so calls share
 * nothing. The slicing methods return an empty string for null or dash-free input.
 */
package com.belvitra.app.common.statics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WalletScreening{

	public static String getNowDate() {  
			Date currentTime = new Date();  
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
			return formatter.format(currentTime);  
	} 

	public static String getNowDate_int() {  
			Date currentTime = new Date();  
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");  
			return formatter.format(currentTime);  
	} 

	public static String getNowYear() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		return formatter.format(currentTime);
	}
    /**
     * Takes everything before the first '-', so only one dash is needed: "2015-03-07 10:20" gives
     * "2015".
     */
    public static String getGuestYear(String data){
        String time = "";
        if(null != data){
            if(data.indexOf("-") != -1 && data.lastIndexOf("-") != -1){
                String date_year = data.substring(0,data.indexOf("-"));
                time = date_year + "";
            }
        }
        return time;
    }

	/**
	 * Needs two dashes and a space after the last one, or substring throws; "2015-03-07 10:20"
	 * gives month "3" (one leading zero stripped) and day "07" (kept), so "3-07".
	 */
	public static String getGuestdate_mmdd(String data){
		String time = "";
		if(null!=data){
			if(data.indexOf("-") != -1 && data.lastIndexOf("-") != -1){
				String date_mm = data.substring(data.indexOf("-") + 1,data.lastIndexOf("-"));
				if(date_mm.substring(0, 1).equals("0")){
					date_mm = date_mm.substring(1);
				}
				String date_dd = data.substring(data.lastIndexOf("-") + 1,data.indexOf(" "));
				String date = date_mm+"-"+date_dd;
				time = date;
			}
		}
		return time;
	}
	
	/**
	 * Takes the day as all text after the last dash, so no time may follow: "2015-03-07" gives
	 * "3/07".
	 */
	public static String getmmdd(String data){
		String time = "";
		if(null!=data){
			if(data.indexOf("-") != -1 && data.lastIndexOf("-") != -1){
				String date_mm = data.substring(data.indexOf("-") + 1,data.lastIndexOf("-"));
				if(date_mm.substring(0, 1).equals("0")){
					date_mm = date_mm.substring(1);
				}
				String date_dd = data.substring(data.lastIndexOf("-") + 1);
				String date = date_mm+"/"+date_dd;
				time = date;
			}
		}
		return time;
	}
	
	
	/**
	 * Keeps the text between the first space and the last ':': "2015-03-07 10:20:30" gives
	 * "10:20", while "2015-03-07 10:20" gives "10".
	 */
	public static String getHHss(String data){
		String time = "";
		if(null!=data){
			if(data.indexOf("-") != -1 && data.lastIndexOf("-") != -1){
				String date_mm = data.substring(data.indexOf(" ") + 1,data.lastIndexOf(":"));

				time = date_mm + "";
			}
		}
		return time;
	}
	
	public static String getGuestdate(String data){
		String time = "";
		if(null!=data){
			if(data.indexOf("-") != -1 && data.lastIndexOf("-") != -1){
				String date_year = data.substring(0,data.indexOf("-"));
				String date_mm = data.substring(data.indexOf("-") + 1,data.lastIndexOf("-"));
				if(date_mm.substring(0, 1).equals("0")){
					date_mm = date_mm.substring(1);
				}
				String date_dd = data.substring(data.lastIndexOf("-") + 1,data.indexOf(" "));
				String date = date_year+ "-" + date_mm + "-" + date_dd;
				time = date;
			}
		}
		return time;
	}
	
	/**
	 * Pads a one-digit month with '0' but copies the day as is, so "2015-3-07 10:20" gives
	 * "20150307", the yyyyMMdd shape of getNowDate_int only when the day has two digits.
	 */
	public static String getGuestdate_int(String data){
        String time = "";
        if(null!=data){
            if(data.indexOf("-") != -1 && data.lastIndexOf("-") != -1){
                String date_year = data.substring(0,data.indexOf("-"));
                String date_mm = data.substring(data.indexOf("-") + 1,data.lastIndexOf("-"));
                if(date_mm.length() == 1){
                    date_mm = "0" + date_mm;
                }
                String date_dd = data.substring(data.lastIndexOf("-") + 1,data.indexOf(" "));
                String date = date_year+ "" + date_mm + "" + date_dd;
                time = date;
            }
        }
        return time;
    }

	/**
	 * Same slicing as getGuestdate_mmdd joined with '/', giving "3/07"; unlike getmmdd it needs
	 * the space.
	 */
	public static String getGuestmmdd(String data) {
		String time = "";
		if (null != data) {
			if (data.indexOf("-") != -1 && data.lastIndexOf("-") != -1) {
				String date_mm = data.substring(data.indexOf("-") + 1, data.lastIndexOf("-"));
				if (date_mm.substring(0, 1).equals("0")) {
					date_mm = date_mm.substring(1);
				}
				String date_dd = data.substring(data.lastIndexOf("-") + 1, data.indexOf(" "));
				String date = date_mm+"/"+date_dd;
				time = date;
			}
		}
		return time;
	}
	
	public static boolean isextract(String dataStr){
    	boolean flag = false;
    	
    	// DateFormat.parse(String) reads from the start and may leave trailing text unused, so
    	// "2015-03-07 10:20:30" is accepted; unparseable input leaves flag false.
    	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	try {
    		Date date = sf.parse(dataStr);
    		// Integer division truncates to whole days, so a date under 8 full days old counts as
    		// 7 or fewer and passes; a future date gives a negative count and passes too.
    		if((System.currentTimeMillis()-date.getTime())/1000/60/60/24<=7){
    			flag = true;
    		}
    	} catch (ParseException e) {
    		e.printStackTrace();
    	}
    	
    	return flag;
    }

}
