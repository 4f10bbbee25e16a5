/*
 * Wraps a team member's contribution entries.
 */
package com.belvitra.app.entity.bean;

import java.util.ArrayList;

/**
 * 团队成员的贡献
 */
public class TeamContributionBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 贡献内容 */
	private ArrayList<TeamContributionContent> content;

	public ArrayList<TeamContributionContent> getContent() {
		// Never null. When content is missing, each call returns a new empty list, so items added
		// to it are not kept.
		return content == null ? new ArrayList<TeamContributionContent>() : content;
	}
}
