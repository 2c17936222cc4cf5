package modulebase.zxing.activity;

import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import mbase.R;
import modulebase.ui.base.BaseActivity;

/**
 * 扫码：后置摄像头预览，识别出二维码后交给queryDoctor，识别失败或查询失败后restartScan继续
 * 二维码内容可带参数 qrcodeval、qrcodeType、qrcodedata；不带参数时整段内容为qrcodeval
 */
public class BaseScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private boolean scanning = true;
    private MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_scan);
        setBarColor();
        setBarBack();
        setBarTvText(1, "扫一扫");
        setupBar();
        ((SurfaceView) findViewById(R.id.scan_sv)).getHolder().addCallback(this);
    }

    /**
     * 设置标题栏
     */
    protected void setupBar() {
    }

    /**
     * 识别出二维码
     */
    protected void queryDoctor(String qrcodeval, String qrcodeType, String qrcodedata) {
    }

    /**
     * 重新开始识别
     */
    protected void restartScan() {
        scanning = true;
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            restartScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!scanning || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            scanning = false;
            onScanned(result.getText());
        } catch (Exception e) {
            // No code in this frame: the next frame is tried.
            camera.setOneShotPreviewCallback(this);
        } finally {
            reader.reset();
        }
    }

    private void onScanned(String text) {
        Uri uri = Uri.parse(text);
        String qrcodeval = uri.isHierarchical() ? uri.getQueryParameter("qrcodeval") : null;
        if (qrcodeval == null) {
            queryDoctor(text, "", "");
            return;
        }
        queryDoctor(qrcodeval, uri.getQueryParameter("qrcodeType"), uri.getQueryParameter("qrcodedata"));
    }
}
