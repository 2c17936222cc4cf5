package com.galnonix.ui.activity;

import android.content.Intent;

import java.net.URISyntaxException;

import modulebase.ui.activity.MBaseWebFlyActivity;

/**
 * 网页地图、导航（参数同 MBaseWebFlyActivity："bean" 中的 MBaseWeb）；页面里打开地图应用的链接
 * 交给已安装的应用，没有装就留在网页
 */
public class MapWebActivity extends MBaseWebFlyActivity {

    @Override
    protected boolean shouldInterceptUrl(String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return true;
    }
}
