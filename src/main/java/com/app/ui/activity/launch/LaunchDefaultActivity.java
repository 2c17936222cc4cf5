package com.app.ui.activity.launch;

import android.os.Bundle;

import com.app.R;

/**
 * 没有启动页广告图时的启动页
 */
public class LaunchDefaultActivity extends LaunchBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_default);
        startLaunchFlow();
    }

}
