/*
 * Stand-in for the handler of HMSAgent.checkUpdate, of the phone maker's HMS agent, which no registry serves.
 */
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
	void onResult(int rtnCode);
}
