/*
 * Routes the user to one of two launch screens, chosen by whether the cached launch image file
 * exists, and then finishes itself. If the intent carries a data URI, it also fires ACTION_VIEW
 * for a fixed custom-scheme URI. If that URI has a doc_id query parameter, it also schedules the
 * card screen for that id two seconds later.
 */
package com.app.ui.activity.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;

import com.app.ui.activity.base.MDocHomeActivity;

import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppConfig;

import dranodor.ui.activity.card.MDocCardActivity;

public class LaunchActivity extends MDocHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断启动页面缓存图片文件是否存在
        String path = AppConfig.getLaunchCachePath();
        File file = new File(path);
        // Non-null intent data means the app was opened from an external link.
        if(getIntent().getData() != null){
            //处理外部链接打开
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url= "caishilive://caishi:8080/loadtooldetail?";
            intent.setData(Uri.parse(url));
            startActivity(intent);

            // A null docId means the link had no doc_id parameter, so no card screen is scheduled.
            final String docId = getIntent().getData().getQueryParameter("doc_id");
            if(docId!= null){
                final Handler handler = new Handler();
                // Two seconds later this opens MDocCardActivity with docId as its only string
                // parameter; the Handler was built here, so it runs on this thread's looper.
                handler.postDelayed(new Runnable(){
                    public void run() {
                        ActivityLauncher.startActivity(MDocCardActivity.class, new String[]{docId});
                    }
                }, 2000L);
            }
        }
        // If the cached image exists, the recommend screen opens and shows it; otherwise the
        // default launch screen opens.
        if (file.exists()) {
            ActivityLauncher.startActivity(LaunchRecommendActivity.class);
        } else {
            ActivityLauncher.startActivity(LaunchDefaultActivity.class);
        }
        // Finishing takes this routing screen off the back stack.
        this.finish();
    }

}
