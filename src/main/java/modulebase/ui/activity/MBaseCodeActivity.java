package modulebase.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.client.utile.QRCodeUtil;

import mbase.R;
import modulebase.ui.base.BaseActivity;

/**
 * 就诊二维码：arg0为就诊号
 */
public class MBaseCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_code);
        setBarColor();
        setBarBack();
        setBarTvText(1, "就诊码");
        String code = getStringExtra("arg0");
        int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        ((ImageView) findViewById(R.id.code_iv)).setImageBitmap(QRCodeUtil.createQRCode(code, size));
        ((TextView) findViewById(R.id.code_tv)).setText(code);
    }
}
