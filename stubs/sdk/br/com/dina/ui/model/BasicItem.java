/*
 * Stand-in for the UITableView library's BasicItem (br.com.dina.ui, a small UI library no registry
 * serves): one row of an IOS7_Like_UITableView: icon, title and a count or text on the right.
 */
package br.com.dina.ui.model;

public class BasicItem {
	private String title;
	private int drawable;
	private String count;
	private String text;

	public BasicItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
