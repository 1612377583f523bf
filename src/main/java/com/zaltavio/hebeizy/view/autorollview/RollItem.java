/*
 * Serializable value object for one banner entry, with a getter and setter for each string.
 */
package com.zaltavio.hebeizy.view.autorollview;

import java.io.Serializable;

/**
 * One picture of the rolling banner: its image URL, title and the page it opens.
 */
public class RollItem implements Serializable {
	/**
	 * A fixed id keeps stored items readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String imageUrl;
	private String title;
	private String linkUrl;

	/**
	 * Leaves all three fields null until the setters fill them.
	 */
	public RollItem() {
	}

	public RollItem(String imageUrl, String title, String linkUrl) {
		this.imageUrl = imageUrl;
		this.title = title;
		this.linkUrl = linkUrl;
	}

	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getLinkUrl() { return linkUrl; }
	public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
}
