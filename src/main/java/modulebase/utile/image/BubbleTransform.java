/*
 * Renders a bitmap into a speech-bubble shape: a rounded rectangle with a triangular arrow on the
 * left or right. Both are filled through a BitmapShader, so the image shows only inside the shape
 * and the rest of the output stays transparent. The arrow side is fixed per instance by the
 * constructor argument.
 */
package modulebase.utile.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public class BubbleTransform {
    /**
     * 0 draws the left bubble and 1 the right; any other value yields an empty transparent bitmap
     * of the source size.
     */
    private int direction; //0,左侧；1右侧
    /**
     * With inset 0 the shapes reach the bitmap's edges.
     */
    private int inset = 0;
    private int arrowWidth = 15;
    private int arrowHeight = 30;
    private int arrowOffset = 20; //箭头偏移的高度距离

    public BubbleTransform(int direction) {
        this.direction = direction;
    }

    public Bitmap drawScaled(Bitmap bitmap, int scaledWidth) {
        bitmap = BitmapUtils.scaleToWidth(bitmap, scaledWidth);
        return draw(bitmap);
    }

    public Bitmap draw(Bitmap bitmap) {
        int scaledWidth = bitmap.getWidth();
        int scaledHeight = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(inset);

        Bitmap shader = Bitmap.createBitmap(bitmap, 0, 0, scaledWidth, scaledHeight);
        BitmapShader bitmapShader = new BitmapShader(shader, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);

        if (0 == direction) {
            drawLeftBubble(canvas, paint, scaledWidth, scaledHeight);
        }
        if (1 == direction) {
            drawRightBubble(canvas, paint, scaledWidth, scaledHeight);
        }

        return output;
    }

    private void drawLeftBubble(Canvas canvas, Paint paint, int width, int height) {
        Path p = new Path();
        int left = inset;
        int top = inset;
        int right = width - inset;
        int bottom = height - inset;
        // With the defaults, the arrow tip sits at x = left, y = 20 + 30 / 2 = 35, and its base
        // runs from y = 20 to y = 50 at x = 15, where the rounded rectangle begins.
        p.moveTo(left, arrowOffset + arrowHeight / 2);
        p.lineTo(left + arrowWidth, arrowOffset);
        p.lineTo(left + arrowWidth, arrowOffset + arrowHeight);
        p.close();
        canvas.drawPath(p, paint);

        RectF rect = new RectF(left + arrowWidth, top, right, bottom);
        canvas.drawRoundRect(rect, 10, 10, paint);
    }

    private void drawRightBubble(Canvas canvas, Paint paint, int width, int height) {
        Path p = new Path();
        int left = inset;
        int top = inset;
        int right = width - inset;
        int bottom = height - inset;
        RectF rect = new RectF(left, top, right - arrowWidth, bottom);
        canvas.drawRoundRect(rect, 10, 10, paint);

        // This mirrors the left arrow: the tip is at the right edge and the base is at right -
        // arrowWidth, where the rectangle ends.
        p.moveTo(right, arrowOffset + arrowHeight / 2);
        p.lineTo(right - arrowWidth, arrowOffset);
        p.lineTo(right - arrowWidth, arrowOffset + arrowHeight);
        p.close();
        canvas.drawPath(p, paint);

        canvas.drawRoundRect(rect, 10, 10, paint);
    }

}
