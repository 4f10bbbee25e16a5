/*
 * Holds one news item from the latest-updates list: id, title, description, picture and detail
 * link, all as strings. Each getter returns its field through CommonUtil.replaceEmptyString with
 * "" as the fallback, and no field is parsed or checked.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 最新动态的实体类
 */
public class NewsListBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	private String dynamicId;	//************动态的Id	 
	private String newsDescription;//***********内容描述  
	private String newsPic;  //***************图片  
	private String newsDetailUrl; //************新闻详情链接 
	private String title; //**************新闻标题
	
	
	public String getDynamicId() {
		return CommonUtil.replaceEmptyString(dynamicId, "");
	}
	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}
	public String getNewsDescription() {
		return CommonUtil.replaceEmptyString(newsDescription, "");
	}
	public void setNewsDescription(String newsDescription) {
		this.newsDescription = newsDescription;
	}
	public String getNewsPic() {
		return CommonUtil.replaceEmptyString(newsPic, "");
	}
	public void setNewsPic(String newsPic) {
		this.newsPic = newsPic;
	}
	public String getNewsDetailUrl() {
		return CommonUtil.replaceEmptyString(newsDetailUrl, "");
	}
	public void setNewsDetailUrl(String newsDetailUrl) {
		this.newsDetailUrl = newsDetailUrl;
	}
	public String getTitle() {
		return CommonUtil.replaceEmptyString(title, "");
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Static accessor for the fixed serialization id 1L; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
