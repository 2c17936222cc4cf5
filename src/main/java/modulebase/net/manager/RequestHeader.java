package modulebase.net.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import modulebase.net.config.AppUrls;

/**
 * The headers of a task's requests: the login token and, once set, the app version.
 */
public class RequestHeader {
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = AppUrls.getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }
        if (version != null) {
            headers.put("version", version);
        }
        return headers;
    }
}
