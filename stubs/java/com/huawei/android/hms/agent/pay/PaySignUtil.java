/*
 * Stand-in for the payment signature helper of the phone maker's HMS agent, which no registry serves:
 * SHA256withRSA over a request's or result's non-empty fields but sign, sorted by name as name=value
 * joined by '&'. It holds no key.
 */
package com.huawei.android.hms.agent.pay;

import android.util.Log;

import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public final class PaySignUtil {
	private static final String TAG = "PaySignUtil";
	private static final String ALGORITHM = "SHA256withRSA";

	public static String getStringForSign(Object request) {
		Map<String, Object> fields = new TreeMap<>();
		try {
			for (Field field : request.getClass().getFields()) {
				Object value = field.get(request);
				if (!field.getName().equals("sign") && value != null && !value.toString().isEmpty()) {
					fields.put(field.getName(), value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		StringJoiner content = new StringJoiner("&");
		fields.forEach((name, value) -> content.add(name + "=" + value));
		return content.toString();
	}

	/** Base64 SHA256withRSA signature of content with a base64 PKCS#8 private key; null when the key can't be read. */
	public static String rsaSign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Log.e(TAG, "rsaSign: the private key can't be read: " + e);
			return null;
		}
	}

	public static boolean checkSign(ProductPayResultInfo result, String publicKey) {
		return verify(getStringForSign(result), result.sign, publicKey);
	}

	public static boolean checkSign(OrderResult result, String publicKey) {
		return verify(getStringForSign(result), result.sign, publicKey);
	}

	private static boolean verify(String content, String sign, String publicKey) {
		if (sign == null) {
			return false;
		}
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.getDecoder().decode(sign));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Log.e(TAG, "checkSign: " + e);
			return false;
		}
	}
}
