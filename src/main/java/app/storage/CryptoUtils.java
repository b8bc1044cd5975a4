/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns them as 32 lowercase hex characters.
 */
package app.storage;

import java.security.MessageDigest;

public class CryptoUtils {

	/** MD5 摘要, 小写十六进制 */
	public static String md5(String text) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] bytes = digest.digest(text.getBytes("UTF-8"));
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			// The mask turns a signed byte into 0..255, so byte -1 prints as "ff" and every byte
			// takes exactly two digits.
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}
}
