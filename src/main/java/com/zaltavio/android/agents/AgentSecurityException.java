package com.zaltavio.android.agents;

/**
 * Agent的登录信息异常
 * 
 */
public class AgentSecurityException extends Exception {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both fields are final, so the credentials attached at construction are what every catch site
	 * sees; any of them may be null when a shorter constructor is used.
	 */
	private final String uid;
	private final String password;

	/**
	 * 空构造函数
	 */
	public AgentSecurityException() {
		// Every convenience constructor delegates with null uid and password, so callers must not
		// assume getUid or getPassword are non-null.
		this(null, null);
	}

	/**
	 * 
	 * @param msg
	 *            异常消息
	 */
	public AgentSecurityException(String msg) {
		this(null, null, msg);
	}

	/**
	 * 
	 * @param e
	 *            上一个异常对象
	 */
	public AgentSecurityException(Throwable e) {
		this(null, null, e);
	}

	/**
	 * 
	 * @param msg
	 *            异常信息
	 * @param e
	 *            上一个异常对象
	 */
	public AgentSecurityException(String msg, Throwable e) {
		this(null, null, msg, e);
	}

	/**
	 * 
	 * @param uid
	 *            用户名
	 * @param password
	 *            密码
	 * @param msg
	 *            异常信息
	 */
	public AgentSecurityException(String uid, String password, String msg) {
		super(msg);
		this.uid = uid;
		this.password = password;
	}

	/**
	 * 
	 * @param uid
	 *            用户名
	 * @param password
	 *            密码
	 * @param e
	 *            上一个异常对象
	 */
	public AgentSecurityException(String uid, String password, Throwable e) {
		super(e);
		this.uid = uid;
		this.password = password;
	}

	/**
	 * 
	 * @param uid
	 *            用户名
	 * @param password
	 *            密码
	 * @param msg
	 *            异常信息
	 * @param e
	 *            上一个异常对象
	 */
	public AgentSecurityException(String uid, String password, String msg,
			Throwable e) {
		super(msg, e);
		this.uid = uid;
		this.password = password;
	}

	/**
	 * 
	 * @return 返回用户名
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * 
	 * @return 返回用户密码
	 */
	public String getPassword() {
		return password;
	}

}
