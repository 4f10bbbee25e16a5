/*
 * Holds one entry of the home-page activity list. Activity, project and share data arrive as
 * strings through the setters, and most getters pass them through CommonUtil.replaceEmptyString
 * with "" as the fallback for text and "0" for the money fields. Some getters build display text
 * instead of returning a field. getFreezeTimeShowTxt turns freezeRemainMillis into minutes or
 * hour:minute, and getShareButtonTxt weighs sharedMoney against restMoney and shareState to choose
 * an amount label, which convert shortens into 千 or 万 form. Derived values are recomputed on each
 * call and nothing is cached.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;

//首页数据model即推荐礼金项目model(activityList)
public class Index_Activity_List_Bean extends BaseBean {

	
	private static final long serialVersionUID = 4577216073086618238L;
	
	String activityId; //活动id
	String shareLinkTitle; //链接分享的题目
	String activityTitle; //活动名称
	String houseAddress; //项目地址

	String houseAvgPrice; //项目单价
	String houseId; //项目ID
	String houseName; //项目名称
	String housePromo; //项目优惠
	String restMoney; //活动剩余的总分享金额
	String shareState; //是否已分享
	String sharedMoney; //当前用户已分享到的金额
	String totalMoney; //该项目的所有分销商设定的分销金额之和
	String shareContent; //分享的内容
	String shareUrl; //分享的路径地址
	String housePic; //项目图片
	String activityContent; //活动详情连接。
	/**
	 * Remaining freeze time in milliseconds, kept as text; getFreezeTimeShowTxt reads it with
	 * Long.parseLong.
	 */
	String freezeRemainMillis;
	private boolean started = false;
	private String shareMethod;//无:没有红包 A:海外定时 B:按费比例C:抢收费D:定额拼手气 
	private String maxSharedMoney;//当前用户获得分享的最大金额
	private String restNum;//拼手气剩余份数
	String haiwaiCountry;
	
	
	/**
	 * Checks with CheckUtil.isEmpty rather than replaceEmptyString, returning "" when that check
	 * holds and the stored code otherwise.
	 */
	public String getShareMethod() {
		return CheckUtil.isEmpty(shareMethod)?"":shareMethod;
	}
	public void setShareMethod(String shareMethod) {
		this.shareMethod = shareMethod;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Returns the stored text only when it parses as an int above zero. For example "3" gives "3",
	 * while "0", "-2", "abc" or a value beyond int range all give "0". The original string is
	 * returned, not the parsed number, so "03" comes back as "03".
	 */
	public String getRestNum() {
		String restNum_t = "0";
		try {
			if(!CheckUtil.isEmpty(restNum)){
				Integer temp = Integer.parseInt(restNum);
				if(temp > 0){
					restNum_t = restNum;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return restNum_t;
	}
	public void setRestNum(String restNum) {
		this.restNum = restNum;
	}
	public String getMaxSharedMoney() {
		return CheckUtil.isEmpty(maxSharedMoney)?"0":maxSharedMoney;
	}
	public void setMaxSharedMoney(String maxSharedMoney) {
		this.maxSharedMoney = maxSharedMoney;
	}
	public boolean getStarted() {
		return started;
	}
	public void setStarted(boolean started) {
		this.started = started;
	}
	public String getFreezeRemainMillis() {
		return freezeRemainMillis;
	}
	public void setFreezeRemainMillis(String freezeRemainMillis) {
		this.freezeRemainMillis = freezeRemainMillis;
	}
	
	/**
	 * 剩余冻结时间的显示文本（不足一小时显示分钟，否则显示 时:分）
	 */
	public String getFreezeTimeShowTxt(){
		long remainMillis = 0;
		try {
			// Unparsable or null input leaves remainMillis at 0, which displays as "1分钟".
			remainMillis = Long.parseLong(freezeRemainMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Splits the total by integer division. For example 5,430,000 ms gives hour 1, minute 30,
		// second 30.
		long hour = remainMillis/(60*60*1000);
		long minute = (remainMillis-hour*60*60*1000)/(60*1000);
		long second = (remainMillis-hour*60*60*1000-minute*60*1000)/1000;
		
		// For any non-negative input, second lands in 0..59, so one minute is always added, even
		// with zero seconds. For example 90,000 ms shows 2分钟 and 120,000 ms shows 3分钟.
		if(second >=0 && second < 60)
			minute = minute+1;
		
		String hourStr;
		// Under an hour only minutes are shown, unless the added minute reached 60. For example
		// 3,599,000 ms gives 59 plus one, which carries into the hour as "01:00".
		if(hour==0){
			if(minute==60){
				minute = 0;
				hour = hour+1;
				hourStr = "0"+hour+":0"+minute;
			}else{
				hourStr = minute+"分钟";
			}
		}else{
			// Same carry for longer times. For example 2 h 59 min 10 s becomes "03:00", and 9 h 59
			// min becomes "10:00" with no leading zero.
			if(minute==60){
				minute = 0;
				hour = hour + 1;
				if(hour > 9)
					hourStr = hour+":0"+minute;
				else
					hourStr = "0"+hour+":0"+minute;
			}else{
				// Minutes below 10 and hours up to 9 get a leading zero. For example 1 h 5 min
				// shows "01:06" and 12 h 15 min shows "12:16".
				if(minute < 10){
					if(hour > 9)
						hourStr = hour+":0"+minute;
					else
						hourStr = "0"+hour+":0"+minute;
				}else{
					if(hour > 9)
						hourStr = hour+":"+minute;
					else
						hourStr = "0"+hour+":"+minute;
				}
				
			}
		}
		
		return hourStr;
		
	}
	
	
	public String getHaiwaiCountry() {
		return CommonUtil.replaceEmptyString(haiwaiCountry, "");
	}
	public void setHaiwaiCountry(String haiwaiCountry) {
		this.haiwaiCountry = haiwaiCountry;
	}
	public String getActivityId() {
		return CommonUtil.replaceEmptyString(activityId, "");
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getShareLinkTitle() {
		return CommonUtil.replaceEmptyString(shareLinkTitle,"");
	}
	public void setShareLinkTitle(String shareLinkTitle) {
		this.shareLinkTitle = shareLinkTitle;
	}
	public String getActivityTitle() {
		return CommonUtil.replaceEmptyString(activityTitle, "");
	}
	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getHouseAddress() {
		return CommonUtil.replaceEmptyString(houseAddress, "");
	}
	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}
	public String getHouseAvgPrice() {
		return CommonUtil.replaceEmptyString(houseAvgPrice, "");
	}
	public void setHouseAvgPrice(String houseAvgPrice) {
		this.houseAvgPrice = houseAvgPrice;
	}
	public String getHouseId() {
		return CommonUtil.replaceEmptyString(houseId, "");
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
	public String getHouseName() {
		return CommonUtil.replaceEmptyString(houseName, "");
	}
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
	public String getHousePromo() {
		return CommonUtil.replaceEmptyString(housePromo, "");
	}
	public void setHousePromo(String housePromo) {
		this.housePromo = housePromo;
	}
	/**
	 * Money getters pass "0" rather than "" as the fallback, so getShareButtonTxt has numeric text
	 * to parse.
	 */
	public String getRestMoney() {
		return CommonUtil.replaceEmptyString(restMoney, "0");
	}
	public void setRestMoney(String restMoney) {
		this.restMoney = restMoney;
	}
	public String getTotalMoney() {
		return CommonUtil.replaceEmptyString(totalMoney, "0");
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getShareState() {
		return CommonUtil.replaceEmptyString(shareState,"");
	}
	
	/**
	 * Parses both amounts from their getters, and a NumberFormatException leaves 0. A label
	 * appears only when the shared amount is above zero and no larger than the remaining amount.
	 */
	public String getShareButtonTxt(){
		double sharedMoney_t = 0;
		try {
			sharedMoney_t = Double.parseDouble(getSharedMoney());
		} catch (NumberFormatException e) {
			
		}
		String buttonStr = "";
		if(sharedMoney_t > 0){
			double restMoney_t = 0;
			try {
				restMoney_t = Double.parseDouble(getRestMoney());
			} catch (NumberFormatException e) {
				
			}
			
			// For example, rest 2000 with shared 1500 gives 500 and a label is built, but shared
			// 2500 gives -500 and "" is returned.
			Double result = restMoney_t - sharedMoney_t;
			
			// shareState is read raw, not through getShareState. "1" and null yield the amount
			// label, while "0" and any other value, including "", leave it empty.
			if(result>=0){
				//已分享
				if(shareState!=null && shareState.equals("1")){
					
					if(sharedMoney_t == 0){
						buttonStr="";
					}else{
					String buttonStr_t = sharedMoney_t+"";
					// Amounts from 1000 to 99999 are shortened by convert, so 1500 becomes "¥1.5千"
					// and 12000 becomes "¥1.2万". Other amounts go through
					// CommonUtil.saveDouleLength with 2.
					if(sharedMoney_t>=1000 && sharedMoney_t<=99999){
						buttonStr = "¥"+convert(sharedMoney_t);
					}else{
						buttonStr = "¥"+CommonUtil.saveDouleLength(2, sharedMoney_t);
					}
					}
				//待审核
				}else if(shareState != null && shareState.equals("0")){
					buttonStr = "";
				//待分享
				}else if(shareState == null){
					if(sharedMoney_t == 0){
						buttonStr = "";
					}else{
					String buttonStr_t = sharedMoney_t+"";
					if(sharedMoney_t>=1000 && sharedMoney_t<=99999){
						buttonStr = "¥"+convert(sharedMoney_t);
					}else{
						buttonStr = "¥"+CommonUtil.saveDouleLength(2, sharedMoney_t);
					}
					}
				}
			}
		}
		
		return buttonStr;
	}
	
	public void setShareState(String shareState) {
		this.shareState = shareState;
	}
	public String getSharedMoney() {
		return CommonUtil.replaceEmptyString(sharedMoney, "0");
	}
	public void setSharedMoney(String sharedMoney) {
		this.sharedMoney = sharedMoney;
	}
	public String getShareContent() {
		return CommonUtil.replaceEmptyString(shareContent, "");
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public String getShareUrl() {
		return CommonUtil.replaceEmptyString(shareUrl, "");
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getHousePic() {
		return CommonUtil.replaceEmptyString(housePic, "");
	}
	public void setHousePic(String housePic) {
		this.housePic = housePic;
	}
	public String getActivityContent() {
		return CommonUtil.replaceEmptyString(activityContent, "");
	}
	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

		/**
		 * Reads the first two characters of the Double's text as the leading digit and one
		 * decimal. For example 1500.0 gives "1.5千", while 1000.0 gives "1千" because the second
		 * digit is 0. Later digits are dropped, not rounded, so 99999 gives "9.9万".
		 */
		public String convert(Double strMoney) {
			String endMoney = ""+ strMoney;
			String Money = ""+ strMoney;
			
			if (strMoney >= 1000 && strMoney <= 9999) {
				if (Integer.parseInt(Money.charAt(0)+"") >0) {
					if (Integer.parseInt(Money.charAt(1)+"") >0) {
						endMoney = Money.charAt(0)+"."+Money.charAt(1)+ "千";
					} else {
						endMoney = Money.charAt(0)+ "千";
					}
				} else {
					endMoney ="";
				}
			} else if (strMoney >= 10000 && strMoney <= 99999) {
				if (Integer.parseInt(Money.charAt(0)+"") >0) {
					if (Integer.parseInt(Money.charAt(1)+"") >0) {
						endMoney = Money.charAt(0)+"."+Money.charAt(1)+ "万";
					} else {
						endMoney = Money.charAt(0)+ "万";
					}
				} else {
					endMoney ="";
				}
			} 

			// Values outside both ranges, including those between 9999 and 10000 such as 9999.5,
			// come back as plain Double text like "9999.5".
			return endMoney;
		}
	
	

	
}
