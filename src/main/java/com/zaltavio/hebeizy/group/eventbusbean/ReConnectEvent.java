package com.zaltavio.hebeizy.group.eventbusbean;

/**
 * 此事件用于表示已经断开后重新登陆
 */
public class ReConnectEvent {
}
