package com.galnonix.ui.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.galnonix.ui.activity.MapWebActivity;

import modulebase.ui.bean.MBaseWeb;
import modulebase.utile.other.ActivityLauncher;

/**
 * 步行、骑行导航：装了百度地图就交给它，否则打开网页地图的路线
 */
public class NavigationLauncher {

    private static NavigationLauncher instance;

    public static synchronized NavigationLauncher getInstance() {
        if (instance == null) {
            instance = new NavigationLauncher();
        }
        return instance;
    }

    /**
     * @param type 0 步行，1 骑行
     */
    public void navigate(Activity activity, int type, LatLng start, LatLng end) {
        String mode = type == 1 ? "riding" : "walking";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
                + start.latitude + "," + start.longitude + "&destination=" + end.latitude + "," + end.longitude
                + "&coord_type=bd09ll&mode=" + mode + "&src=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            return;
        }
        MBaseWeb web = new MBaseWeb();
        web.type = 1;
        web.title = type == 1 ? "骑行导航" : "步行导航";
        web.url = "https://api.map.baidu.com/direction?origin=latlng:" + start.latitude + "," + start.longitude
                + "|name:我的位置&destination=latlng:" + end.latitude + "," + end.longitude
                + "|name:目的地&mode=" + mode + "&coord_type=bd09ll&output=html&src=" + activity.getPackageName();
        ActivityLauncher.startActivity(MapWebActivity.class, web);
    }
}
