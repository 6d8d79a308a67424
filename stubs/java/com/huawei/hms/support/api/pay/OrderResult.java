/*
 * Stand-in for the answer to an order query, signed by the store, of the phone maker's HMS payment service, which no registry serves.
 */
package com.huawei.hms.support.api.pay;

public class OrderResult {
	public int returnCode;
	public String requestId;
	public String sign;

	public int getReturnCode() {
		return returnCode;
	}
}
