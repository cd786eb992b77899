/*
 * Static endpoint strings; the splash and exit links end with AppID, joined once when the class is
 * initialised, so changing AppID later leaves them unchanged.
 */
package rendanix.livetrainstatus.allsplashdata.util;

public class Utility {
    public static String AppID = "12";
    public static String SplashLink = "http://backend.example/api/service/app_link/splash_1/" + AppID;
    public static String ExitLink = "http://backend.example/api/service/app_link/exit_1/" + AppID;
    public static String ImageLink = "http://backend.example/api/images/";
    public static String GCMLink = "http://backend.example/api/service/storeGCM/sample_store";
    public static String AccountLink = "https://play.google.com/store/apps/developer?id=Sample+Developer";
    public static String PrivacyPolicy = "https://policy.example/";
}
