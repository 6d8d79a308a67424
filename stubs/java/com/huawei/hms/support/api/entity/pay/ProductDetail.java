/*
 * Stand-in for a product the store knows, of the phone maker's HMS payment service, which no registry serves.
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductDetail {
	private final String productNo;
	private final String productName;
	private final String productDesc;
	private final String price;

	public ProductDetail(String productNo, String productName, String productDesc, String price) {
		this.productNo = productNo;
		this.productName = productName;
		this.productDesc = productDesc;
		this.price = price;
	}

	public String getProductNo() {
		return productNo;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getPrice() {
		return price;
	}
}
