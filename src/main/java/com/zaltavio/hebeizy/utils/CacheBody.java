/*
 * Serializable holder that pairs a stored object with a Date.
 */
package com.zaltavio.hebeizy.utils;

import java.io.Serializable;
import java.util.Date;

class CacheBody implements Serializable {
	private static final long serialVersionUID = 4653948707335338906L;
	public Object obj;
    public Date d;
}
