/*
 * Stand-in for the product list request, of the phone maker's HMS payment service, which no registry serves.
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductDetailRequest {
	public String merchantId;
	public String applicationID;
	public String requestId;
	public String productNos;
}
