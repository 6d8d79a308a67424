/*
 * Stand-in for the handler of HMSAgent.Pay.getProductDetails, of the phone maker's HMS payment service, which no registry serves.
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.ProductDetailResult;

public interface GetProductDetailsHandler {
	void onResult(int rst, ProductDetailResult info);
}
