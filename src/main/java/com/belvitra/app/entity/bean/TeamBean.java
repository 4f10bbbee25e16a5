/*
 * Holds one page of team members: paging metadata as strings plus a list of TemeContent entries.
 * The getters do not all behave alike. sort, totalElements and number go through
 * CommonUtil.replaceEmptyString. firstPage, totalPages, numberOfElements, lastPage and size return
 * the raw field, which stays null until set.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

import java.util.ArrayList;

/**
 * 团队计划
 * 
 */
public class TeamBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	/** 是否是末页 */
	private String lastPage;

	/** 总页数 */
	private String totalPages;

	/** 页码 */
	private String number;

	/** 页面显示的数据条数 */
	private String size;

	/** 是否是首页 */
	private String firstPage;

	/** 总共的数据条数 */
	private String totalElements;

	/** 排序 */
	private String sort;

	/** 当前页面中的条数 */
	private String numberOfElements;

	/** 团队内容 */
	private ArrayList<TemeContent> content;

	public ArrayList<TemeContent> getContent() {
		// A missing list yields a new empty list on each call; items added to it are not stored,
		// so attach items with setContent.
		return content == null ? new ArrayList<TemeContent>() : content;
	}

	public void setContent(ArrayList<TemeContent> content) {
		this.content = content;
	}

	public String getSort() {
		return CommonUtil.replaceEmptyString(sort, "");
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getTotalElements() {
		return CommonUtil.replaceEmptyString(totalElements, "");
	}

	public void setTotalElements(String totalElements) {
		this.totalElements = totalElements;
	}

	public String getFirstPage() {
		// These paging flags and counts are strings that may be null, so callers must null-check
		// them and parse or compare them as text.
		return firstPage;
	}

	public void setFirstPage(String firstPage) {
		this.firstPage = firstPage;
	}

	public String getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	public String getNumberOfElements() {
		return numberOfElements;
	}

	public void setNumberOfElements(String numberOfElements) {
		this.numberOfElements = numberOfElements;
	}

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getNumber() {
		return CommonUtil.replaceEmptyString(number, "");
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
