package modulebase.ui.view.images;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 一张图片：本地路径path，上传后的服务端id（urlId）与地址url
 */
public class ImagePath implements Serializable {
    public String path;
    public String url;
    public String urlId;

    public void setUrl(String urlId, String url) {
        this.urlId = urlId;
        this.url = url;
    }

    /**
     * 已上传的显示网络地址，否则显示本地文件
     */
    public String getShowUrl() {
        return TextUtils.isEmpty(url) ? path : url;
    }
}
