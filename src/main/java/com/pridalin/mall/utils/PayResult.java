/*
 * Splits the Alipay SDK's answer on semicolons and pulls out the text between key={ and the last
 * closing brace of each part. A null or empty answer leaves all three fields null.
 */
package com.pridalin.mall.utils;

/**
 * 支付宝支付结果: parses the SDK's answer resultStatus={..};result={..};memo={..}.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        String[] parts = rawResult.split(";");
        for (String part : parts) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // Uses the last closing brace, so braces inside the value are kept; for example,
        // result={a{b}} yields a{b}.
        int end = content.lastIndexOf("}");
        // A missing prefix or closing brace gives an empty string, not null.
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
