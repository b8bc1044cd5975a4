/*
 * Plain JUnit checks of the CommonUtils and PasswordValidator helpers, run without Robolectric.
 */
package com.pridalin.mall.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void aDurationSplitsIntoDaysHoursMinutesAndSeconds() {
        // The gap is 86400 + 7200 + 180 + 4 = 93784 s, which splits into 1 day, 2 h, 3 min and 4
        // s.
        assertArrayEquals(new Long[]{1L, 2L, 3L, 4L},
                CommonUtils.splitDuration(1514736000L, 1514736000L + 86400 + 2 * 3600 + 3 * 60 + 4));
    }

    @Test
    public void phoneNumbersAndPasswordsFollowTheirPatterns() {
        // An 11-digit number starting with 13 passes, while the same length starting with 12 and a
        // 10-digit number fail. Six letters and digits pass as a password; five fail, an
        // underscore fails and empty fails.
        assertTrue(CommonUtils.isPhoneNumber("13800000001"));
        assertFalse(CommonUtils.isPhoneNumber("12800000001"));
        assertFalse(CommonUtils.isPhoneNumber("1380000000"));
        assertTrue(PasswordValidator.isValidPassword("abc123"));
        assertFalse(PasswordValidator.isValidPassword("abc12"));
        assertFalse(PasswordValidator.isValidPassword("abc_123"));
        assertFalse(PasswordValidator.isValidPassword(""));
    }

    @Test
    public void theSchemeIsStrippedAndTheSaltedHashIsTheMd5OfTheSaltedText() throws Exception {
        assertEquals("www.shop.example/index.php", CommonUtils.stripScheme("https://www.shop.example/index.php"));
        // An empty URL gives null rather than an empty string.
        assertEquals(null, CommonUtils.stripScheme(""));
        assertEquals("519475228fe35ad067744465c42a19b2", CommonUtils.encryptSalted("123456"));
    }
}
