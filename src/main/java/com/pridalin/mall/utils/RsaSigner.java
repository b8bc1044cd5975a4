/*
 * Produces an RSA signature over a string. The private key is decoded with BytesCodec into PKCS#8
 * bytes, the UTF-8 bytes of the content are signed with SHA1WithRSA, and the signature is encoded
 * back with BytesCodec. Any failure is logged and gives null.
 */
package com.pridalin.mall.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	private static final String ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHM = "SHA1WithRSA";
	private static final String CHARSET = "UTF-8";

	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(BytesCodec.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(pkcs8EncodedKeySpec);
			java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(priKey);
			signature.update(content.getBytes(CHARSET));
			byte[] signed = signature.sign();
			return BytesCodec.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getSignType() {
		// Always returns sign_type="RSA" with the quotes included.
		return "sign_type=\"" + "RSA" + "\"";
	}
}
