/*
 * Plain serializable value object. Constructors set only dpID, cName and fName; the parent ids,
 * position and offset come through setters and are null or 0 until set.
 */
package com.zaltavio.hebeizy.contact;

import java.io.Serializable;

/**
 * A unit (department) of the organisation tree: id, name, full name and parent; a screen that
 * browses into it keeps the list position and offset it left, to return there.
 */
public class Unit implements Serializable {
	/**
	 * Fixed version id, so a serialized Unit stays readable while the fields match.
	 */
	private static final long serialVersionUID = 1L;
	private String dpID;
	private String cName;
	private String fName;
	private String parentId;
	private String parent_dpid;
	private int position;
	private int offset;

	public Unit() {
	}

	public Unit(String dpID, String cName) {
		this.dpID = dpID;
		this.cName = cName;
	}

	public Unit(String dpID, String cName, String fName) {
		this(dpID, cName);
		this.fName = fName;
	}

	public String getDpID() {
		return dpID;
	}

	public String getcName() {
		return cName;
	}

	public String getfName() {
		return fName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParent_dpid() {
		return parent_dpid;
	}

	public void setParent_dpid(String parent_dpid) {
		this.parent_dpid = parent_dpid;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public String toString() {
		return cName;
	}
}
