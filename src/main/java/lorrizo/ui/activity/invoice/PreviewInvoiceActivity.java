/*
 * Shows an invoice image and lets the user save it. The invoice arrives as a PreviewInvoiceRes
 * extra named "bean", and its obj field is decoded from Base64 into a bitmap shown in a zoomable
 * PhotoView. The bar's "保存" (Save) button opens a confirm dialog. Choosing that dialog's save
 * button writes the stored bitmap to storage.
 */
package lorrizo.ui.activity.invoice;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;

import com.app.R;
import com.media.ui.thing.photoview.PhotoView;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.image.BitmapUtils;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.image.ImageSaver;

import lorrizo.net.res.invoice.PreviewInvoiceRes;

//发票预览
public class PreviewInvoiceActivity extends BaseActivity {

    private PhotoView photoView;

    private Bitmap bitmap;
    private ConfirmDialog saveDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_preview_invoice);

        setBarBack();
        setBarColor();
        setBarTvText(1, "发票预览");
        // This second bar text is the save button, and tapping it reaches option().
        setBarTvText(2, 0xFF0893FF, "保存");

        showInvoice();

    }

    private void showInvoice() {
        PreviewInvoiceRes invoice = (PreviewInvoiceRes) getObjectExtra("bean");
        photoView = (PhotoView) findViewById(R.id.image_iv);
        // The decoded bitmap is kept in a field so the save action can reuse it.
        bitmap = BitmapUtils.decodeBase64(invoice.obj);
        ImageLoader.loadBitmap(this, bitmap, R.drawable.default_image, photoView);
    }

    @Override
    protected void option() {
        super.option();
        // The dialog is built on the first tap and reused on later ones.
        if (saveDialog == null) {
            saveDialog = new ConfirmDialog(this);
            saveDialog.setButtons("取消", "保存");
            saveDialog.setMessage("保存图片？");
            saveDialog.setMsgGravity(Gravity.CENTER);
            saveDialog.setButtonColors(0xFF999999, 0xFFFF4859);
            // Button presses come back to this activity's onDialogBack.
            saveDialog.setOnDialogBackListener(this);
        }
        saveDialog.show();
    }

    @Override
    public void onDialogBack(int tag, int position, String... txt) {
        super.onDialogBack(tag, position, txt);
        // Position 2 is the "保存" button; the null check skips saving when no bitmap was decoded.
        if (position == 2 && bitmap != null) {
            ImageSaver.imageSaver(this, bitmap);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bitmap = null;
    }
}
