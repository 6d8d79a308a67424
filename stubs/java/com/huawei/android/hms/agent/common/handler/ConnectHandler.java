/*
 * Stand-in for the handler of HMSAgent.connect, of the phone maker's HMS agent, which no registry serves.
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
	void onConnect(int rst);
}
