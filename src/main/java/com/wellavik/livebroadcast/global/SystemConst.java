/*
 * Holds process-wide constants: the API base URL, the signing key and secret, the image base URL,
 * the selected environment, and enums naming upload image kinds and environments.
 */
package com.wellavik.livebroadcast.global;

public class SystemConst {

    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public static final String apiBaseUrl = "http://203.0.113.50:8080/liveApi/";
    public static final String signAppKey = "YOUR_APP_KEY";
    public static final String signSecret = "YOUR_SIGN_SECRET";
    public static final String imageBaseUrl = "http://images.example/";


    /**
     * This value is fixed at compile time, so switching environment means editing this line.
     */
    public static final Environment currentEnvironment = Environment.Develop;


    public static enum UploadImageType {
        IMG_UPLOAD_LIVE_COVER,
        IMG_UPLOAD_USER_PIC
    }

    public static enum Environment {
        Develop,
        TEST,
        Release
    }
}
