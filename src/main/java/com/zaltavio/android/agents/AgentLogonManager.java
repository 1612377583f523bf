package com.zaltavio.android.agents;

import java.io.IOException;

/**
 * Agent的登录认证管理
 * 
 */
public interface AgentLogonManager {
	/**
	 * 登录Agent，并且如果Agent返回的Message中包含当前登录用户的SECUTOKEN，
	 * <p>则同时也解析出当前登录用户，可以通过{@link #getLoggedUser()}得到当前用户</p>
	 * 
	 * @param uid
	 *            用户名
	 * @param password
	 *            用户密码
	 * @return 返回当前登录用户
	 * @throws AgentSecurityException
	 *             登录失败抛出异常，可以通过异常得到用户名和密码
	 * @throws IOException
	 *             任何IO异常
	 */
	public User logonAgent(String uid, String password)
			throws AgentSecurityException, IOException;

	/**
	 * 保持Session保活
	 * @throws AgentSecurityException 如果发现Session失效，抛出该异常
	 * @throws IOException 任何IO异常
	 */
	public void keepAliveLogged() throws AgentSecurityException, IOException;

	/**
	 * 登录Agent
	 * 
	 * @param uid
	 *            用户名
	 * @param password
	 *            用户密码
	 * @param rememberMe
	 *            记住密码
	 * @return 返回当前登录用户
	 * @throws AgentSecurityException
	 *             登录失败抛出异常，可以通过异常得到用户名和密码
	 * @throws IOException
	 *             任何IO异常
	 */
	public User logonAgent(String uid, String password, boolean rememberMe)
			throws AgentSecurityException, IOException;

	/**
	 * 判断cookie是否有效
	 * @return 有效则返回true
	 * @throws IOException 任何IO异常
	 */
	public boolean isLoggedCookieValidity() throws IOException;
	
	/**
	 * 用户是否登录
	 * 
	 * @return 如果已经登录，返回true
	 */
	public boolean isUserLogged();
	
	/**
	 * 获取当前登录的用户
	 * 
	 * @return 如果用户登录，返回当前用户
	 */
	public User getLoggedUser();

	/**
	 * 用户注销
	 */
	public void userLogout();
}
