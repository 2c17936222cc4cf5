package dranodor.ui.activity.hos;

import android.text.TextUtils;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;

import com.common.json.JsonUtil;

import dranodor.ui.activity.pay.HosMedicalPayActivity;
import dranodor.ui.bean.MedicalPayBean;

public class HosMedicalActivity extends MBaseWebFlyActivity {

    /**
     * Returns true when the URL is handled here (dial, close or open payment), and false to let
     * the web view load it.
     */
    @Override
    protected boolean shouldInterceptUrl(String url) {
        AppLog.log(url);
        if (TextUtils.isEmpty(url)) return false;
        String phoneUrl = "tel:";
        String dial = "";
        // "tel:" can sit anywhere in the URL. Every occurrence is removed and whatever remains is
        // dialed.
        if (url.contains(phoneUrl)) {
            dial = url.replace(phoneUrl, "");
        }
        if (!TextUtils.isEmpty(dial)) {
            ActivityLauncher.dial(dial);
            return true;
        }
        if ("tyapp://medical/index".equals(url)) {
            finish();
            return true;
        }
        MedicalPayBean res = null;
        // The text after the marker is URL-escaped JSON for a MedicalPayBean. If parsing yields
        // null, the URL falls through to the web view.
        if (url.contains("tyapp://medical/orderPay?")) {
            String json = url.replace("tyapp://medical/orderPay?", "");
            json = urlDecode(json);
            res = JsonUtil.fromJson(json, MedicalPayBean.class);
        }
        if (res != null) {
            ActivityLauncher.startActivity(HosMedicalPayActivity.class, res);
            return true;
        }
        return false;
    }


    // decodes %uXXXX and %XX escapes
    private String urlDecode(String url) {
        if (TextUtils.isEmpty(url)) return url;
        StringBuffer res = new StringBuffer();
        res.ensureCapacity(url.length());
        int i = 0;
        while (i < url.length()) {
            int j = url.indexOf("%", i);
            if (j == i && url.charAt(j + 1) == 'u') {
                res.append((char) Integer.parseInt(url.substring(j + 2, j + 6), 16));
                i = j + 6;
            } else {
                if (j == i) {
                    res.append(
                            (char) Integer.parseInt(url.substring(j + 1, j + 3), 16));
                    i = j + 3;
                } else {
                    if (j == -1) {
                        res.append(url.substring(i));
                        i = url.length();
                    } else {
                        res.append(url.substring(i, j));
                        i = j;
                    }
                }
            }
        }
        return res.toString();
    }

}
