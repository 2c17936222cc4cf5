package modulebase.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.library.base.thread.pool.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import mbase.R;
import modulebase.ui.base.BaseActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载并安装新版本：arg0下载地址，arg1版本号，arg2更新说明
 */
public class MBaseAppUpdateActivity extends BaseActivity implements Runnable {
    private ProgressBar progressBar;
    private TextView progressTv;
    private File apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_app_update);
        setBarColor();
        setBarBack();
        setBarTvText(1, "版本更新");
        ((TextView) findViewById(R.id.update_version_tv)).setText("新版本：" + getStringExtra("arg1"));
        ((TextView) findViewById(R.id.update_notes_tv)).setText(getStringExtra("arg2"));
        progressBar = (ProgressBar) findViewById(R.id.update_pb);
        progressTv = (TextView) findViewById(R.id.update_progress_tv);
        findViewById(R.id.update_btn).setOnClickListener(this);
        apkFile = new File(getCacheDir(), "update.apk");
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.update_btn) {
            findViewById(R.id.update_btn).setEnabled(false);
            progressTv.setText("正在下载...");
            ThreadPoolManager.getInstance().execute(this);
        }
    }

    /**
     * 下载，进度以百分比发给界面（what 1），完成为what 2，失败为what 3
     */
    @Override
    public void run() {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(getStringExtra("arg0")).build()).execute();
            long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    getHandler().obtainMessage(1, (int) (done * 100 / total), 0).sendToTarget();
                }
            }
            out.close();
            in.close();
            getHandler().sendEmptyMessage(response.isSuccessful() ? 2 : 3);
        } catch (Exception e) {
            e.printStackTrace();
            getHandler().sendEmptyMessage(3);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                progressBar.setProgress(msg.arg1);
                progressTv.setText(msg.arg1 + "%");
                break;
            case 2:
                progressTv.setText("下载完成");
                install();
                break;
            case 3:
                progressTv.setText("下载失败，请重试");
                findViewById(R.id.update_btn).setEnabled(true);
                break;
        }
    }

    private void install() {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".media.provider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
