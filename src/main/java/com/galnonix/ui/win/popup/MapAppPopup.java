package com.galnonix.ui.win.popup;

import android.app.Activity;
import android.view.View;

import com.galnonix.R;

import java.util.List;

import modulebase.ui.win.popup.BasePopup;

/**
 * 选择已安装的地图应用；回调 onPopupBack(0, 应用编号, null)：1 百度，2 腾讯，3 高德
 */
public class MapAppPopup extends BasePopup {

    public MapAppPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mmap_popup_map_app);
        findContentView(R.id.map_app_baidu_tv).setOnClickListener(this);
        findContentView(R.id.map_app_tencent_tv).setOnClickListener(this);
        findContentView(R.id.map_app_gaode_tv).setOnClickListener(this);
        findContentView(R.id.popup_cancel_tv).setOnClickListener(this);
    }

    /**
     * @param packages 已安装地图应用的包名
     */
    public void setMapApps(List<String> packages) {
        findContentView(R.id.map_app_baidu_tv).setVisibility(packages.contains("com.baidu.BaiduMap") ? View.VISIBLE : View.GONE);
        findContentView(R.id.map_app_tencent_tv).setVisibility(packages.contains("com.tencent.map") ? View.VISIBLE : View.GONE);
        findContentView(R.id.map_app_gaode_tv).setVisibility(packages.contains("com.autonavi.minimap") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        int appId = 0;
        if (id == R.id.map_app_baidu_tv) {
            appId = 1;
        } else if (id == R.id.map_app_tencent_tv) {
            appId = 2;
        } else if (id == R.id.map_app_gaode_tv) {
            appId = 3;
        }
        if (appId != 0 && callback != null) {
            callback.onPopupBack(0, appId, null);
        }
    }
}
