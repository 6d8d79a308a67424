/*
 * Stand-in for the handler of HMSAgent.Game.login, of the phone maker's HMS game service, which no registry serves.
 */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
	void onResult(int retCode, GameUserData info);

	void onChange();
}
