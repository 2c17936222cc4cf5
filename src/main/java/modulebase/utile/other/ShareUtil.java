package modulebase.utile.other;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pay.wechat.WechatApiHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;

import modulebase.utile.image.ImageDownloader;

/**
 * desc : 分享网页到微信好友、朋友圈；缩略图取imageUrl，取不到时用defaultIconRes
 */
public class ShareUtil {
    private static ShareUtil instance;

    public static ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    public void shareToFriend(Activity activity, String title, String desc, String url, String imageUrl, int defaultIconRes) {
        share(activity, SendMessageToWX.Req.WXSceneSession, title, desc, url, imageUrl, defaultIconRes);
    }

    public void shareToMoments(Activity activity, String title, String desc, String url, String imageUrl, int defaultIconRes) {
        share(activity, SendMessageToWX.Req.WXSceneTimeline, title, desc, url, imageUrl, defaultIconRes);
    }

    private void share(final Activity activity, final int scene, final String title, final String desc, final String url, String imageUrl, final int defaultIconRes) {
        ImageDownloader.getInstance().download(imageUrl, new ImageDownloader.DownloadCallback() {
            @Override
            public void onComplete(int resultCode, String u, File file) {
                Bitmap thumb = null;
                if (resultCode == 0 && file != null) {
                    thumb = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
                if (thumb == null) {
                    thumb = BitmapFactory.decodeResource(activity.getResources(), defaultIconRes);
                }
                send(scene, title, desc, url, thumb);
            }
        });
    }

    private void send(int scene, String title, String desc, String url, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            // The SDK limits the thumbnail to 32 KB, so it is scaled down first.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        if (!WechatApiHelper.getInstance().send(req)) {
            ToastUtil.showToast("分享失败，请确认已安装微信");
        }
    }
}
