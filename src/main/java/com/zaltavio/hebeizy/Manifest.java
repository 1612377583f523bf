/*
 * Holds custom permission names as string constants in a nested permission class, so code can pass
 * these exact strings wherever a permission name is needed instead of repeating the literals.
 */
package com.zaltavio.hebeizy;

public final class Manifest 
{
	public static final class permission 
	{
		public static final String C2D_MESSAGE = "com.zaltavio.hebeizy.permission.C2D_MESSAGE";
		/**
		 * Some names use a prefix other than this app's package. They match only as exact strings.
		 */
		public static final String DELETE_MESSAGES_HEBEIZY="com.melletix.k9.permission.DELETE_MESSAGES_HEBEIZY";
		public static final String READ_ATTACHMENT_HEBEIZY="com.melletix.k9.permission.READ_ATTACHMENT_HEBEIZY";
		public static final String READ_MESSAGES_HEBEIZY="com.melletix.k9.permission.READ_MESSAGES_HEBEIZY";
		public static final String REMOTE_CONTROL_HEBEIZY="com.melletix.k9.permission.REMOTE_CONTROL_HEBEIZY";
	    public static final String integrate="getui.permission.GetuiService.com.HBuilder.integrate";
		public static final String MESSAGE="com.zaltavio.hebeizy.push.permission.MESSAGE";
		public static final String MIPUSH_RECEIVE="com.zaltavio.hebeizy.permission.MIPUSH_RECEIVE";
	}
}
