package modulebase.net.config;

import android.net.Uri;
import android.text.TextUtils;

import modulebase.R;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.PrefsStore;

/**
 * The gateway address (a setting: the "select_url" preference, else the app_base_url string), the
 * pages built on it, and the login token.
 */
public class AppUrls {
    public static String getBaseUrl() {
        String url = PrefsStore.getFromPrefs(PrefsStore.keySelectUrl);
        if (TextUtils.isEmpty(url)) {
            url = ModuleApplication.appContext.getString(R.string.app_base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static boolean isRelease() {
        return false;
    }

    public static String getToken() {
        return PrefsStore.getFromPrefs(PrefsStore.keyToken);
    }

    public static void setToken(String token) {
        PrefsStore.saveToPrefs(PrefsStore.keyToken, token == null ? "" : token);
    }

    public static String getArticleUrl() {
        return getBaseUrl() + "h5.html#/article?id=";
    }

    public static String getShareUrl() {
        return getBaseUrl() + "h5.html#/doc/share?id=";
    }

    public static String getShareUrl(String id, String title) {
        return getBaseUrl() + "h5.html#/news?id=" + id + "&title=" + Uri.encode(title);
    }

    public static String getBirthDocCardUrl() {
        return getBaseUrl() + "h5.html#/doc/card?id=";
    }

    public static String getWxDocCardUrl() {
        return getBaseUrl() + "h5.html#/doc/wxcard?id=";
    }

    public static String getShopShareBase() {
        return getBaseUrl() + "h5.html#/shop/goods?id=";
    }

    public static String getComboShareUrl() {
        return getBaseUrl() + "h5.html#/healthcheck/combo?id=%s&phone=%s";
    }

    public static String getNavigationUrl() {
        return getBaseUrl() + "h5.html#/navigation";
    }

    public static String getNavigationHosUrl() {
        return getBaseUrl() + "h5.html#/navigation/hos?code=";
    }

    public static String getEvaluateUrl() {
        return getBaseUrl() + "h5.html?token=" + getToken() + "#/evaluate";
    }

    public static String medicalCenterUrl() {
        return getBaseUrl() + "h5.html?token=" + getToken() + "#/healthcheck";
    }
}
