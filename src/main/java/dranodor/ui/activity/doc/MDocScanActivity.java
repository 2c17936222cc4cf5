/*
 * Scans a QR code through the base scan activity, has DocIdManager look up a doctor by the scanned
 * value, and opens MDocCardActivity with the result. queryDoctor shows a dialog and sends the
 * request. onBack dismisses the dialog, then either restarts scanning or ends the screen.
 */
package dranodor.ui.activity.doc;

import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;
import modulebase.zxing.activity.BaseScanActivity;

import dranodor.net.manager.doc2.DocIdManager;
import dranodor.ui.activity.card.MDocCardActivity;

/**
 * 描述:扫一扫查询医生扫码查询医生
 */

public class MDocScanActivity extends BaseScanActivity {

    private DocIdManager scanManager;

    @Override
    protected void setupBar() {
        barViewGone();
    }

    @Override
    protected void queryDoctor(String qrcodeval, String qrcodeType, String qrcodedata) {
        // The manager is created on the first scan and reused, so later scans only set a new
        // qrcode value before requesting.
        if (scanManager == null) scanManager = new DocIdManager(this);
        dialogShow();
        scanManager.setQrcodeval(qrcodeval);
        scanManager.request();
    }

    @Override
    public void onBack(int what, Object object, String resultType, String resultMsg) {
        dialogDismiss();
        // Every code other than 300 restarts scanning. For 300, a null result toasts and finishes;
        // otherwise the result's string form is passed to the card screen.
        if (what != 300) {
            // 查询失败时重新开始扫码
            restartScan();
        } else {
            if (object == null) {
                ToastUtil.showToast("查询医生失败");
                finish();
                return;
            }
            ActivityLauncher.startActivity(MDocCardActivity.class,object.toString());
            finish();
        }
        // The base onBack runs on every path except the null-result case, which returns early.
        super.onBack(what, object, resultType, resultMsg);
    }
}
