/*
 * Stand-in for the handler of HMSAgent.Pay.productPay, of the phone maker's HMS payment service, which no registry serves.
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.ProductPayResultInfo;

public interface ProductPayHandler {
	void onResult(int rst, ProductPayResultInfo payResultInfo);
}
