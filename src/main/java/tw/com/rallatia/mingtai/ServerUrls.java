/*
 * Supplies server address strings, choosing the base address from a compile-time environment
 * constant; the other two getters return fixed text.
 */
package tw.com.rallatia.mingtai;

public class ServerUrls {

    /**
     * The only switch between the three base addresses that getBaseUrl returns.
     */
    public static final Environment environment = Environment.Production;

    public enum Environment {
        Debug, UAT, Production
    }

    public static String getCmsUrl() {
        return "http://cms.vendor.example/CMS/";
    }

    /**
     * 根據編譯環境區分 server url
     */
    public static String getBaseUrl() {
        if (environment.equals(Environment.Production)) {
            return "https://app.insurer.example";
        } else if (environment.equals(Environment.Debug)) {
            return "http://203.0.113.10";
        } else {
            return "http://203.0.113.20";
        }
    }

    public static String getMlifeInfoUrl() {
        // Returns a format pattern, not a finished address: its three %s slots must be filled, for
        // example with String.format, before use.
        return "http://info.vendor.example:3160/" + "MWebEasyInfo/init.do?APPCODE=%s&CHANNEL=%s;%s";
    }
}
