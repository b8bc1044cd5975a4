/*
 * Static helpers only: neither Codec nor Encoder can be instantiated, so callers use
 * Codec.Encoder.encode.
 */
package app.charset;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Text codecs. Encoder turns text into Base64 of its UTF-8 bytes, on one line.
 */
public final class Codec {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Codec() {
    }

    public static final class Encoder {

        private Encoder() {
        }

        public static String encode(String text) {
            // Example: "hi" gives "aGk="; a null text throws NullPointerException.
            return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
        }
    }
}
