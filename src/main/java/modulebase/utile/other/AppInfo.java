package modulebase.utile.other;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * desc : 应用信息（版本、包名、签名）
 */
public class AppInfo {
    private static AppInfo instance;
    /**
     * 发布签名证书的SHA-1（十六进制）；本工程没有发布密钥，故为空，校验不通过
     */
    private static final String RELEASE_SIGNATURE = "";
    private Application application;
    private String versionName = "";
    private String versionCode = "0";

    public static AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getBundleId() {
        return application.getPackageName();
    }

    public float dpToPx(int dp) {
        return dp * application.getResources().getDisplayMetrics().density;
    }

    /**
     * 校验应用签名与发布签名是否一致（未配置发布签名时不通过）
     */
    public boolean verifySignature(Context context) {
        if (RELEASE_SIGNATURE.length() == 0) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                if (RELEASE_SIGNATURE.equalsIgnoreCase(SignUtil.toHex(digest.digest(signature.toByteArray())))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
