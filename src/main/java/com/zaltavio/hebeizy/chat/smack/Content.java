/*
 * Serializable bag of optional string fields for one piece of message content, such as a link, a
 * location given as lat/lon strings, or media by id. No field is required and all default to null.
 */
package com.zaltavio.hebeizy.chat.smack;

import java.io.Serializable;

public class Content implements Serializable {
	public String contenttype;
	public String description;
	public String title,url,pic_url,typeIcon,relation,taskName, taskUrl,object_id;
	/** 地址 */
	public String address;
	public String scene;
	public String instructions;
	public String systemName,flatName;
	
	/** 位置 */
	public String lat, lon;
	public String media_id;
	
	public String event_id;
	
	public String itemId;

	public String len;

	public String size;
}
