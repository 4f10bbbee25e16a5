/*
 * Holds one property listing's detail data as strings, arrays and nested beans, and turns the raw
 * values into text ready for display. Most getters replace null or empty values with a blank, a
 * default or a placeholder, and many add brackets, parentheses or unit suffixes, so callers get
 * formatted text rather than stored data. The price is split in two: getHousePrice takes the
 * leading digits and commas, and getHousePriceUnit formats whatever follows, so both read the same
 * housePrice field. The picture arrays and the layout list feed the picture totals, and
 * getHousePic writes a placeholder array back into its field, which changes any count taken
 * afterwards.
 */
package com.belvitra.app.entity.bean;

import android.text.TextUtils;

import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.entity.HouseDetailActivityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源
 */
public class HouseDetailBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * These fields start as empty strings, but the setters accept null, so the getters still guard
	 * against null.
	 */
	private String houseId = "";
	private String houseName = "";
	private String houseRegion = "";
	private String housePrice = "";
	private String belvitraDiscount = "";
	private String houseMoney = "";
	private String houseTj = "";
	private String housetjtime = "";
	private String houseYuyue = "";
	private String infoOpentime = "";
	private String houseBuilding = "";
	private String houseFeature = "";
	private String houseBj = "";
	private String houseAddress = "";
	private String houseX = "";
	private String houseY = "";
	private String houseDesc = "";
	private String houseJt = "";
	private String housePt = "";
	private String infoTraffic = "";
	private String houseProperty = "";
	private String infoChecktime = "";
	private String houseCq = "";
	private String infoDecoration = "";
	private String houseMain = "";
	private String houseDevelopers = "";

	/**
	 * Fields from here on start as null, and the getters below supply the defaults.
	 */
	private String houseFs;
	/**
	 * housePic, picSj, picYb and picJt, together with the picHx layouts, are the five sources
	 * added up by the picture-count getters.
	 */
	private String[] housePic;
	/**
	 * Written by setHousePiccount, while the count getters compute their totals from the picture
	 * sources instead.
	 */
	String housePiccount;
	private String[] picSj;
	private String[] picYb;
	/**
	 * Exposed through getHasAttention and setHasAttention rather than through accessors of its own
	 * name.
	 */
	private String collectState;
	private String shareContent;
	private String shareWapUrl;
	private String shareWeiboUrl;
	ArrayList<LikeHouseListBean> likeHouse;
	List<HouseDetail_HUXING> picHx;
	private String[] picJt;
	String lotteryUrl;
	String infoMaterials;
	String infoBloor;
	String infoCar;
	String infoOther;
	String infoArea;
	String infoFees;
	String salesAddress;
	String smallPic;
	String xmjlName;
	String xmjlPhone;
	private String houseType;
	private String groupType;
	String housing_numbers;
	HaiwaiHouseDetailAddBean haiwai;//海外独有的参数
	HouseDetailActivityBean activity;//活动类型

	public String getHouseName() {
		return houseName == null ? "" : houseName;
	}
	public void setHouseName(String housename) {
		this.houseName = housename;
	}
	
	public String getHouseRegion() {
		// Always adds the brackets, so a null or empty region still yields "[]".
		return "[" + (houseRegion == null ? "" : houseRegion) + "]";
	}
	public void setHouseRegion(String housearea) {
		this.houseRegion = housearea;
	}
	//从价格开头截取数字和逗号，遇到其他字符停止，60.00万元 -> 60
	public String getHousePrice() {
		// The value is trimmed before scanning so leading spaces do not end the scan, and a price
		// that starts with a non-digit yields an empty string.
		String strPrice = "";
		if (!CheckUtil.isEmpty(housePrice)) {
			char[] price = CheckUtil.trim(housePrice).toCharArray();
			for (char ch : price) {
				String chStr = String.valueOf(ch);
				// Each character is tested on its own, so TextUtils.isDigitsOnly acts as a
				// per-character digit check, and a comma keeps the scan going, so "1,200万" gives
				// "1,200".
				if(TextUtils.isDigitsOnly(chStr) || ",".equals(chStr)){
					strPrice += chStr;
				}else{
					// Stops at the first other character, such as the decimal point in "60.00万元".
					return strPrice;
				}
			}
			return strPrice;
		}
		return "";
	}
	
	//价格中数字之后的部分，数字和句点加颜色，60.00万元 -> .00万元
	public String getHousePriceUnit(){
		String strPriceUnit="";
		// The length of the numeric prefix marks where the unit part starts, and both methods trim
		// housePrice the same way, so the offset lines up: "60.00万元" gives prefix "60" of length
		// 2, leaving ".00万元".
		int length = getHousePrice().length();
		if (!CheckUtil.isEmpty(housePrice)) {
			// The second trim drops any spaces between the number and the unit before formatting.
			char[] strUnitPrice = CheckUtil.trim(CheckUtil.trim(housePrice).substring(length)).toCharArray();
			for (char ch : strUnitPrice) {
				String chStr = String.valueOf(ch);
				if(TextUtils.isDigitsOnly(chStr)||".".equals(chStr)){
					// Each digit or period gets its own font tag, so ".00万元" becomes three
					// coloured characters followed by plain 万元, and the result is HTML markup for
					// the caller to render.
					strPriceUnit +="<font color=\"#fd6f26\">"+chStr+"</font>";
				}else{
					strPriceUnit += chStr;
				}
			}
		}
		return strPriceUnit;
	}

	//完整价格，不加颜色属性
	public String getHousePriceUnitBlack(){
		// Returns the stored price unchanged, with no split and no markup.
		return CheckUtil.isEmpty(housePrice) ? "" : housePrice;
	}

	public void setHousePrice(String houseprice) {
		housePrice = houseprice;
	}
	public String getBelvitraDiscount() {
		return belvitraDiscount == null ? "" : belvitraDiscount;
	}
	public void setBelvitraDiscount(String houseyouhui) {
		this.belvitraDiscount = houseyouhui;
	}
	public String getHouseMoney() {
		return houseMoney == null ? "" : houseMoney;
	}
	public void setHouseMoney(String housemoney) {
		this.houseMoney = housemoney;
	}
	public String getHouseTj() {
		// A non-null value always gets the 次 suffix, even when it is empty.
		return houseTj == null ? "" : houseTj + "次";
	}
	public void setHouseTj(String housetj) {
		this.houseTj = housetj;
	}
	
	public String getHousetjtime() {
		return housetjtime == null ? "" : housetjtime;
	}
	public void setHousetjtime(String housetjtime) {
		this.housetjtime = housetjtime;
	}

	public String getHouseYuyue() {
		// As with getHouseTj, any non-null value gets the 人 suffix, even an empty one.
		return houseYuyue == null ? "" : houseYuyue + "人";
	}
	public void setHouseYuyue(String houseyuyue) {
		this.houseYuyue = houseyuyue;
	}
	public String getInfoOpentime() {
		return infoOpentime == null ? "" : infoOpentime;
	}
	public void setInfoOpentime(String infoopentime) {
		this.infoOpentime = infoopentime;
	}
	public String getHouseBuilding() {
		return houseBuilding == null ? "" : houseBuilding;
	}
	public void setHouseBuilding(String housebuilding) {
		this.houseBuilding = housebuilding;
	}
	public String getHouseFeature() {
		return houseFeature == null ? "" : houseFeature;
	}
	public void setHouseFeature(String housefeature) {
		this.houseFeature = housefeature;
	}
	public String getHouseBj() {
		return CommonUtil.replaceEmptyString(houseBj, "");
	}
	public void setHouseBj(String houseBj) {
		this.houseBj = houseBj;
	}
	public String getHouseAddress() {
		// Adds parentheses only when an address exists, while getCheckedHouseaddress shows
		// placeholder text instead of a blank.
		return CheckUtil.isEmpty(houseAddress) ? "" : "("+houseAddress+")";
	}
    public String getCheckedHouseaddress(){
        return CheckUtil.isEmpty(houseAddress) ? "暂无数据" : houseAddress;
    }
	public void setHouseAddress(String houseaddress) {
		this.houseAddress = houseaddress;
	}
	public String[] getHousePic() {
		// Replaces a null or zero-length array with a one-element array holding an empty string
		// and stores it, so callers always get at least one entry, and after this call the picture
		// counts include that placeholder.
		if(housePic==null){
			housePic=new String[]{""};
		}else if(housePic.length==0){
			housePic=new String[]{""};
		}
		return housePic;
	}
	public String getHouseFs() {
		return CommonUtil.replaceEmptyString(houseFs, "");
	}
	public void setHouseFs(String housefs) {
		this.houseFs = housefs;
	}
	public String getHousePiccount() {
		// Adds up every picture source, counting null ones as zero: 3 house pictures, 2 layouts
		// and 1 picJt picture give "共6张".
		return "共"+((housePic!=null ?housePic.length : 0)
				+(picHx!=null ?picHx.size():0)
				+(picJt!=null ?picJt.length:0)
				+(picSj!=null ?picSj.length:0)
				+(picYb!=null ?picYb.length:0))+"张";
	}

    public int getPiccount(){
        // The same sum as getHousePiccount, returned as a bare int for numeric use.
        return (housePic!=null ?housePic.length : 0)
                +(picHx!=null ?picHx.size():0)
                +(picJt!=null ?picJt.length:0)
                +(picSj!=null ?picSj.length:0)
                +(picYb!=null ?picYb.length:0);
    }


	public void setHousePic(String[] housepic) {
		housePic = housepic;
	}
	public String getHouseX() {
		// An empty coordinate becomes "0", so the double getters parse 0.0, while a non-numeric
		// value still makes Double.parseDouble throw NumberFormatException.
		return CheckUtil.isEmpty(houseX) ? "0" : houseX;
	}
	public double getHousexdouble() {
		// Gives the same result as getHouseXDouble.
		return Double.parseDouble(getHouseX());
	}
	public void setHouseX(String housex) {
		this.houseX = housex;
	}
	public String getHouseY() {
		return CheckUtil.isEmpty(houseY) ? "0" : houseY;
	}

    public double getHouseXDouble() {
        return Double.parseDouble(getHouseX());
    }

    public double getHouseYDouble() {
        return Double.parseDouble(getHouseY());
    }

	/**
	 * Gives the same result as getHouseYDouble.
	 */
	public double getHouseydouble() {
		return Double.parseDouble(getHouseY());
	}
	public void setHouseY(String housey) {
		this.houseY = housey;
	}
	public String getHouseDesc() {
		return houseDesc == null ? "" : houseDesc;
	}
	public void setHouseDesc(String housedesc) {
		this.houseDesc = housedesc;
	}
	public String getInfoTraffic() {
		return infoTraffic == null ? "" : infoTraffic;
	}
	public void setInfoTraffic(String infotraffic) {
		this.infoTraffic = infotraffic;
	}
	public String getHouseJt() {
		return houseJt == null ? "" : houseJt;
	}
	public void setHouseJt(String housejt) {
		this.houseJt = housejt;
	}
	public String getHousePt() {
		return housePt == null ? "" : housePt;
	}
	public void setHousePt(String housept) {
		this.housePt = housept;
	}
	public String getHouseProperty() {
		// Treats the literal text "null" like an empty value, so it prints as blank.
		return CheckUtil.isEmpty(houseProperty)||"null".equals(houseProperty)? "" 
				:houseProperty == null ? "" : houseProperty;
	}
	public void setHouseProperty(String houseproperty) {
		this.houseProperty = houseproperty;
	}
	public String getInfoChecktime() {
		return infoChecktime == null ? "" : infoChecktime;
	}
	
	public void setInfoChecktime(String infochecktime) {
		this.infoChecktime = infochecktime;
	}
	public String getHouseCq() {
		return houseCq == null ? "" : houseCq;
	}
	public void setHouseCq(String housecq) {
		this.houseCq = housecq;
	}
	public String getInfoDecoration() {
		return infoDecoration == null ? "" : infoDecoration;
	}
	public void setInfoDecoration(String infodecoration) {
		this.infoDecoration = infodecoration;
	}
	public String getHouseMain() {
		return houseMain == null ? "" : houseMain;
	}
	public void setHouseMain(String housemain) {
		this.houseMain = housemain;
	}
	public String getHouseDevelopers() {
		return houseDevelopers == null ? "" : houseDevelopers;
	}
	public void setHouseDevelopers(String housedevelopers) {
		this.houseDevelopers = housedevelopers;
	}
	public String[] getPichxArray(){
		// Stores an empty list when none is set, then copies each layout's getPic() value into the
		// array in list order.
		if(picHx==null){
			picHx=new ArrayList<HouseDetail_HUXING>();
		}
		String[] pichxs=new String[picHx.size()];
		for(int i=0;i<picHx.size();i++){
			HouseDetail_HUXING huxing=picHx.get(i);
			pichxs[i]=huxing.getPic();
		}
		return pichxs;
	}
	public String[] getPicJt() {
		// Returns a new empty array without storing it, unlike getHousePic, so these counts stay
		// unchanged.
		return picJt == null ? new String[]{} : picJt;
	}
	public void setPicJt(String[] picjt) {
		this.picJt = picjt;
	}
	public String[] getPicSj() {
		return picSj == null ? new String[]{} : picSj;
	}
	public void setPicSj(String[] picsj) {
		this.picSj = picsj;
	}
	public String[] getPicYb() {
		return picYb == null ? new String[]{} : picYb;
	}
	public void setPicYb(String[] picyb) {
		this.picYb = picyb;
	}
	public String getHouseId() {
		return houseId == null ? "" : houseId;
	}
	public void setHouseId(String houseid) {
		this.houseId = houseid;
	}
	public String getHasAttention() {
		return collectState == null ? "" : collectState;
	}
	public void setHasAttention(String hasattention) {
		this.collectState = hasattention;
	}
	public String getShareContent() {
		return CommonUtil.replaceEmptyString(shareContent, "");
	}
	public void setShareContent(String sharecontent) {
		this.shareContent = sharecontent;
	}
	public String getShareWapUrl() {
		return CommonUtil.replaceEmptyString(shareWapUrl, "");
	}
	public void setShareWapUrl(String sharewapurl) {
		this.shareWapUrl = sharewapurl;
	}
	public String getShareWeiboUrl() {
		return CommonUtil.replaceEmptyString(shareWeiboUrl, "");
	}
	public void setShareWeiboUrl(String shareweibourl) {
		this.shareWeiboUrl = shareweibourl;
	}
	public ArrayList<LikeHouseListBean> getLikeHouse() {
		// May return null, because no default is supplied.
		return likeHouse;
	}
	public void setLikeHouse(ArrayList<LikeHouseListBean> likehouse) {
		this.likeHouse = likehouse;
	}
	public List<HouseDetail_HUXING> getPicHx() {
		// Returns a fresh empty list when none is set but does not store it, so items added to
		// that list are not kept.
		return picHx  == null ? new ArrayList<HouseDetail_HUXING>() : picHx;
	}
	public void setPicHx(List<HouseDetail_HUXING> pichx) {
		this.picHx = pichx;
	}
	public String getLotteryUrl() {
		return CommonUtil.replaceEmptyString(lotteryUrl, "");
	}
	public void setLotteryUrl(String lotteryurl) {
		this.lotteryUrl = lotteryurl;
	}
	public String getInfoMaterials() {
		return CommonUtil.replaceEmptyString(infoMaterials, "");
	}
	public void setInfoMaterials(String infomaterials) {
		this.infoMaterials = infomaterials;
	}
	public String getInfoBloor() {
		return CommonUtil.replaceEmptyString(infoBloor, "");
	}
	public void setInfoBloor(String infobloor) {
		this.infoBloor = infobloor;
	}
	public String getInfoCar() {
		return CommonUtil.replaceEmptyString(infoCar, "");
	}
	public void setInfoCar(String infocar) {
		this.infoCar = infocar;
	}
	public String getInfoOther() {
		return CommonUtil.replaceEmptyString(infoOther, "");
	}
	public void setInfoOther(String infoother) {
		this.infoOther = infoother;
	}
	public String getInfoArea() {
		return CommonUtil.replaceEmptyString(infoArea, "");
	}
	public void setInfoArea(String infoarea) {
		this.infoArea = infoarea;
	}
	public String getInfoFees() {
		return CommonUtil.replaceEmptyString(infoFees, "");
	}
	public void setInfoFees(String infofees) {
		this.infoFees = infofees;
	}
	public String getSalesAddress() {
		return CommonUtil.replaceEmptyString(salesAddress, "");
	}
	public void setSalesAddress(String salesaddress) {
		this.salesAddress = salesaddress;
	}
	public String getSmallPic() {
		return CommonUtil.replaceEmptyString(smallPic, "");
	}
	public void setSmallPic(String smallpic) {
		this.smallPic = smallpic;
	}
	public String getXmjlName() {
		// Adds the (项目经理) suffix only when a name exists.
		return CheckUtil.isEmpty(xmjlName) ? "" : xmjlName+"(项目经理)";
	}
	public String getXmjlrealname(){
        // Falls back to a fixed display name when no name is set.
        return CheckUtil.isEmpty(xmjlName) ? "示例客服" : xmjlName;
    }
	public void setXmjlName(String xmjlname) {
		this.xmjlName = xmjlname;
	}
	public String getXmjlMobile() {
		// Falls back to a fixed contact number when no phone is set.
		return CheckUtil.isEmpty(xmjlPhone) ? "4000000000" : xmjlPhone;
	}
	public void setXmjlMobile(String xmjlPhone) {
		this.xmjlPhone = xmjlPhone;
	}
	public String getActivityNumDesc() {
		// With no activity the count reads 0, and otherwise the activity's number is placed into
		// the sentence.
		return activity==null?"已有0人被推荐":"已有"+activity.getActivityNum()+"人被推荐";
	}
	public String getHouseType() {
		return CommonUtil.replaceEmptyString(houseType, "");
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
	public HaiwaiHouseDetailAddBean getHaiwai() {
		// Returns a new default bean when none is set, without storing it, so changes made to that
		// instance are lost.
		return haiwai==null ? new HaiwaiHouseDetailAddBean() : haiwai;
	}
	public void setHaiwai(HaiwaiHouseDetailAddBean haiwai) {
		this.haiwai = haiwai;
	}
	public void setHousePiccount(String housePiccount) {
		this.housePiccount = housePiccount;
	}
	public HouseDetailActivityBean getActivity() {
		// Like getHaiwai, a missing activity yields a fresh unstored bean.
		return activity==null ? new HouseDetailActivityBean() : activity;
	}
	public void setActivity(HouseDetailActivityBean activity) {
		this.activity = activity;
	}
	public String getGroupType() {
		// Unlike most getters here, this may return null.
		return groupType;
	}
	public void setGroupType(String houseGroup) {
		this.groupType = houseGroup;
	}
}
