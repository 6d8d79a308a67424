/*
 * Stand-in for the handler of HMSAgent.Pay.getOrderDetail, of the phone maker's HMS payment service, which no registry serves.
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

public interface GetOrderHandler {
	void onResult(int retCode, OrderResult orderInfo);
}
