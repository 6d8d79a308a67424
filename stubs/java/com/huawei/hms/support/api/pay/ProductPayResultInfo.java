/*
 * Stand-in for the answer to a product payment, signed by the store, of the phone maker's HMS payment service, which no registry serves.
 */
package com.huawei.hms.support.api.pay;

public class ProductPayResultInfo {
	public int returnCode;
	public String requestId;
	public String productNo;
	public String sign;
}
