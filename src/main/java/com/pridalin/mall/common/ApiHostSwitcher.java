/*
 * Cycles one base URL through four fixed scheme and host variants, advancing one step for each
 * call to rotateHost that the time gate accepts. The index, the URL and the last switch time are
 * static, so every instance shares them.
 */
package com.pridalin.mall.common;

public class ApiHostSwitcher {
    private static final String HTTPS_WWW_HOST = "https://www.shop.example";
    private static final String HTTPS_HOST = "https://shop.example";
    private static final String HTTP_WWW_HOST = "http://www.shop.example";
    private static final String HTTP_HOST = "http://shop.example";
    /**
     * This is set at class load, so a call within 1.5 seconds of loading changes nothing.
     */
    private static long lastSwitchTime = System.currentTimeMillis();
    private static String currentHost = HTTPS_WWW_HOST;
    private static int hostIndex = 0;

    // Moves to the next of the four base URLs, at most once every 1.5 seconds.
    public synchronized void rotateHost() {
        long currentTime = System.currentTimeMillis();
        // The comparison is strict, so a gap of exactly 1500 ms is still refused.
        if (currentTime - lastSwitchTime > 1500) {
            lastSwitchTime = currentTime;
            // The modulo wraps the index after the last variant: index 3 becomes 4 % 4 = 0, which
            // restores the https www URL.
            hostIndex = (++hostIndex) % 4;
            switch(hostIndex) {
                case 0:
                    currentHost = HTTPS_WWW_HOST;
                    break;
                case 1:
                    currentHost = HTTPS_HOST;
                    break;
                case 2:
                    currentHost = HTTP_WWW_HOST;
                    break;
                case 3:
                    currentHost = HTTP_HOST;
                    break;
            }
        }
    }
}
