/*
 * Writes a whole byte array to a stream and flushes it. An IOException becomes a false result
 * after its stack trace is printed; the stream is left open.
 */
package ioutils;

import java.io.IOException;
import java.io.OutputStream;

public class StreamUtils {

	/**
	 * 写入全部字节并 flush, 成功返回 true
	 */
	public static boolean write(OutputStream out, byte[] data) {
		try {
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
