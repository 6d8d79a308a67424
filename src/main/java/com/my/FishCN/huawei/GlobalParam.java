/*
 * Holds one constant shared by the package: the payment signing key.
 */
package com.my.FishCN.huawei;

public class GlobalParam {
	// 商户的支付私钥（base64 PKCS#8）不在项目中，请填入自己的
	public static final String PAY_RSA_PRIVATE = "YOUR_PAY_RSA_PRIVATE";
}
