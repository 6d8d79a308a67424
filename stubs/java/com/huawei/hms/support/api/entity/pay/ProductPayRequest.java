/*
 * Stand-in for the request to buy a store product, of the phone maker's HMS payment service, which no registry serves.
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductPayRequest {
	public String merchantId;
	public String applicationID;
	public String productNo;
	public String requestId;
	public int sdkChannel;
	public String urlVer;
	public String merchantName;
	public String serviceCatalog;
	public String extReserved;
	public String sign;
}
