/*
 * Holds one page of wallet records; getContent returns the list as stored, which may be null.
 */
package com.belvitra.app.entity.bean;

import java.util.ArrayList;

/**
 * 钱包收支记录（一页）
 */
public class WalletBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 收支记录 */
	private ArrayList<WalletContent> content;

	public ArrayList<WalletContent> getContent() {
		return content;
	}
}
