package com.zaltavio.android.agents;

/**
 * 认证方式, 仅表明客户端支持哪些认证类型
 * 
 */
public enum AgentAuthType {
	/** 表单认证 */
	FORM_AUTH,
	/** Basic认证*/
	BASIC_AUTH,
	/** Digest认证 */
	DIGEST_AUTH
}
