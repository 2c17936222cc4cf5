package com.baidu.aip.fp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mocr.ui.event.IDCardEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Baidu ID-card OCR SDK stand-in: shows the name and ID number it is given (arg0, arg1), lets the
 * user choose the ID card picture and hands its file back to the caller (arg3 "0": IDCardEvent to
 * MAccountUserDataActivity, "1": to CardDetailsActivity), whose server checks it.
 */
public class IdCardActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(text("身份证识别", 18));
        layout.addView(text("姓名：" + getIntent().getStringExtra("arg0"), 15));
        layout.addView(text("身份证号：" + getIntent().getStringExtra("arg1"), 15));
        Button choose = new Button(this);
        choose.setText("选择身份证照片");
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK);
            }
        });
        layout.addView(choose);
        setContentView(layout);
    }

    private TextView text(String text, int sp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(0xff333333);
        view.setPadding(0, 0, 0, (int) (12 * getResources().getDisplayMetrics().density));
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = new File(getCacheDir(), "idcard_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            if (in == null) return;
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return;
        }
        if ("0".equals(getIntent().getStringExtra("arg3"))) {
            IDCardEvent event = new IDCardEvent();
            event.idCardPath = file.getAbsolutePath();
            event.setTargets("MAccountUserDataActivity");
            EventBus.getDefault().post(event);
        } else {
            IDCardEvent event = new IDCardEvent();
            event.idCardPath = file.getAbsolutePath();
            event.setTargets("CardDetailsActivity");
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
