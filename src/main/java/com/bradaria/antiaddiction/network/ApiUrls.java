/*
 * Builds endpoint URLs by joining the host string for a UrlHost with a fixed path; every getter
 * shown uses the RealNameAuth host.
 */
package com.bradaria.antiaddiction.network;

public class ApiUrls {
    // 服务器地址
    public enum UrlHost {
        RealNameAuth    // 实名认证
    }

    /**
     * The host gets the path appended directly, because addSign returns its argument unchanged, so
     * each path has to begin with a slash.
     */
    private static String buildUrl(UrlHost urlHost, String urlPath) {
        return getBaseUrl(urlHost) + addSign(urlPath);
    }

    private static String addSign(String url) {
        return url;
    }

    public static String getUrlHost(UrlHost urlHost) {
        switch (urlHost) {
            case RealNameAuth:
                return "https://realname.example";
            // No current constant reaches this case, since UrlHost has only RealNameAuth.
            default:
                return "";
        }
    }

    public static String getBaseUrl(UrlHost urlHost) {
        return getUrlHost(urlHost);
    }

    public static String getHolidayCheckUrl() {
        return buildUrl(UrlHost.RealNameAuth, "/maple/notoken/realname/holiday/check");
    }

    public static String getPaymentRecordUrl() {
        return buildUrl(UrlHost.RealNameAuth, "/maple/notoken/realname/payment/record");
    }

    public static String getPaymentReportingUrl() {
        return buildUrl(UrlHost.RealNameAuth, "/maple/notoken/realname/payment/reporting");
    }
}
