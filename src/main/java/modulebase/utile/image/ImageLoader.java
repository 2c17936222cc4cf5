/*
 * Wraps Glide calls that load a URL, resource id, bitmap or any model into an ImageView. Variants
 * apply a CircleTransform, rounded or speech-bubble shape, show a placeholder, or append an avatar
 * suffix to the URL. Most entry points first call isActivityAlive and do nothing when the context
 * is a finishing or destroyed Activity. Several set the placeholder directly for an empty URL
 * instead of starting a request.
 */
package modulebase.utile.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;

public class ImageLoader {

    /**
     * 加载图片，若url为空，展示占位图
     */
    public static void loadWithPlaceholder(Context context, String resourceUrl, int placeholder, ImageView image) {
        // The placeholder is set before the Activity check, so it is applied even for a finishing
        // Activity; only a real load is guarded.
        if (TextUtils.isEmpty(resourceUrl)) {
            image.setImageResource(placeholder);
        } else {
            if (!isActivityAlive(context)) return;
            Glide.with(context)
                    .load(resourceUrl)
                    .placeholder(placeholder)
                    .transform(new CircleTransform(context))
                    .into(image);
        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, String resourceUrl, ImageView image) {
        if (!isActivityAlive(context)) return;
        // There is no empty check here, so a null or empty URL goes straight to Glide.
        Glide.with(context)
                .load(resourceUrl)
                .transform(new CircleTransform(context))
                .into(image);
    }

    /**
     * 加载资源图片
     */
    public static void loadResource(Context context, int resourceId, ImageView image) {
        if (!isActivityAlive(context)) return;
        Glide.with(context)
                .load(resourceId)
                .transform(new CircleTransform(context))
                .into(image);
    }

    public static void loadRounded(Context context, String resourceUrl, int placeholder, ImageView image) {
        loadRoundedWithRadius(context, resourceUrl, placeholder, 10, image);
    }

    public static void loadRoundedWithRadius(Context context, String resourceUrl, int placeholder, int radius, ImageView image) {
        if (!isActivityAlive(context)) return;
        RoundedTransform roundedTransform;
        // A radius of 0 falls back to RoundedTransform's default of 4 dp, and other values are
        // taken as dp; loadRounded passes 10.
        if (radius == 0) {
            roundedTransform = new RoundedTransform(context);
        } else {
            roundedTransform = new RoundedTransform(context, radius);
        }
        Glide.with(context)
                .load(resourceUrl)
                .placeholder(placeholder)
                .transform(roundedTransform)
                .into(image);
    }

    public static void loadAny(Context context, Object model, ImageView image) {
        if (!isActivityAlive(context)) return;
        Glide.with(context)
                .load(model)
                .into(image);
    }

    public static void loadBitmap(Context context, Bitmap bitmap, int placeholder, ImageView view) {
        if (!isActivityAlive(context)) return;
        if (bitmap == null) {
            view.setImageResource(placeholder);
        } else {
            // The bitmap is re-encoded as lossless PNG bytes so that Glide can load it as a
            // byte-array model.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapByte = baos.toByteArray();
            Glide.with(context)
                    .load(bitmapByte)
                    .placeholder(placeholder)
                    .into(view);
        }
    }

    //加载普通图片
    public static void loadPlain(Context context, String resourceUrl, int placeholder, ImageView image) {
        loadWithOptionalAvatar(context, resourceUrl, placeholder, image, false);
    }

    public static void loadWithOptionalAvatar(Context context, String resourceUrl, int placeholder, ImageView image, boolean isAvatar) {
        if (!isActivityAlive(context)) return;
        if (TextUtils.isEmpty(resourceUrl)) {
            image.setImageResource(placeholder);
        } else {
            // Only URLs starting with "http", which includes https, get the suffix, so one ending
            // in a.jpg becomes one ending in a.jpg!avatar.
            if (isAvatar) resourceUrl = appendAvatarSuffix(resourceUrl);
            // dontAnimate makes the image replace the placeholder without a fade.
            Glide.with(context)
                    .load(resourceUrl)
                    .placeholder(placeholder)
                    .dontAnimate()
                    .into(image);
        }
    }

    public static void loadOrPlaceholder(Context context, String resourceUrl, int placeholder, ImageView image) {
        if (!isActivityAlive(context)) return;
        if (TextUtils.isEmpty(resourceUrl)) {
            image.setImageResource(placeholder);
        } else {
            Glide.with(context)
                    .load(resourceUrl)
                    .placeholder(placeholder)
                    .into(image);
        }
    }


    public static void loadBubble(Context context, String resourceUrl, final int placeholder, final ImageView image, final int direction) {
        // The placeholder is shown at once, before the Activity check, and the view is
        // only updated when a bitmap arrives.
        image.setImageResource(placeholder);
        if (!isActivityAlive(context)) return;
        Glide.with(context)
                .load(resourceUrl)
                .asBitmap()
                .placeholder(placeholder)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Each result is scaled to 200 pixels wide, keeping its aspect ratio, then
                        // cut into the bubble for the given direction. A SimpleTarget is used
                        // instead of the view, so Glide does not size the load to the ImageView.
                        Bitmap bitmap = new BubbleTransform(direction).drawScaled(resource, 200);
                        image.setImageBitmap(bitmap);
                    }
                });
    }


    private static String appendAvatarSuffix(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            return url + "!avatar";
        } else return url;
    }

    /**
     * A context that is not an Activity, such as the application context, always counts as alive.
     * isDestroyed was added in API 17, so older devices check only isFinishing.
     */
    private static boolean isActivityAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
