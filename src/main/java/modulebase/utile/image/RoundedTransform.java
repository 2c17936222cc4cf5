/*
 * Glide transformation that center-crops the loaded bitmap to the requested size, then redraws it
 * with rounded corners. The radius is given in dp and converted to pixels once at construction.
 */
package modulebase.utile.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class RoundedTransform extends BitmapTransformation {

  private float radius = 0f;

  public RoundedTransform(Context context) {
    this(context, 4);
  }

  public RoundedTransform(Context context, int dp) {
    super(context);
    // For example, 10 dp at density 2.0 gives 20.5, truncated to 20 pixels.
    this.radius = dpToPx(context, dp);
  }

  @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // The pooled target uses the source's config, or ARGB_8888 when the source reports none.
    Bitmap avatar = TransformationUtils.centerCrop(pool.get(outWidth, outHeight,
            toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888),
            toTransform, outWidth, outHeight);
    return roundBitmap(pool, avatar);
  }

    @Override
    public String getId() {
      // The radius is part of the id, so Glide caches results of different radii separately.
      return getClass().getName() + Math.round(radius);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // A fresh bitmap is created when the pool has none of this size.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Only pixels inside the rounded rectangle are painted through the shader, and the corners
        // are not drawn.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);

        return result;
    }

    private int dpToPx(Context context, float dp){
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
